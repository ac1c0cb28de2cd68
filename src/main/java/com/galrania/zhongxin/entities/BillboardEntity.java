/*
 * Groups a named billboard with its list of AdEntity items; the whole object is serializable
 * because AdEntity is serializable too.
 */
package com.galrania.zhongxin.entities;

import java.io.Serializable;
import java.util.ArrayList;

/** 广告牌实体类 */
public class BillboardEntity implements Serializable {
	
	private static final long serialVersionUID = -1190005920358180147L;

	public BillboardEntity() {
		super();
	}
	public BillboardEntity(ArrayList<AdEntity> advertisements,
			String billboardname) {
		super();
		this.advertisements = advertisements;
		this.billboardname = billboardname;
	}

	/**
	 * The constructor stores the list reference it is given, so later changes through the caller's
	 * reference also appear here.
	 */
	public ArrayList<AdEntity> advertisements;	//广告集合
	public String billboardname; //广告牌名称
	
	@Override
	public String toString() {
		return "BillboardEntity [advertisements=" + advertisements
				+ ", billboardname=" + billboardname + "]";
	}
	

	
}
