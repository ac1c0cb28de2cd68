/*
 * Plain data holder whose single field is the list of YouhuiCategory items; it has no logic.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.YouhuiCategory;

/**
 * Discount categories reply: object is the list of discount categories.
 */
public class YouHuiCategoriesDTO extends AppType {

	public ArrayList<YouhuiCategory> object;
}
