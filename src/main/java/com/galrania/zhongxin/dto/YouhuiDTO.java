/*
 * Plain data holder for one page of YouhuiEntity items, with no behaviour beyond AppType.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.YouhuiEntity;

/**
 * Reply to a page of discounts: object is the list of discount entries.
 */
public class YouhuiDTO extends AppType {

	public ArrayList<YouhuiEntity> object;
}
