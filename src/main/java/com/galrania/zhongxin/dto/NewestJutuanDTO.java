/*
 * Plain data holder; each NewestJutuanEntity in the list has the same type as the single group buy
 * detail reply.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.NewestJutuanEntity;

/**
 * Reply to a page of the newest group buys: object is the list of group buys.
 */
public class NewestJutuanDTO extends AppType {

	public ArrayList<NewestJutuanEntity> object;
}
