/*
 * Serializable city record holding a name, a code, an id and the list of districts in the city;
 * DistrictEntity is serializable too, so the whole tree serializes together.
 */
package com.galrania.zhongxin.entities;

import java.io.Serializable;
import java.util.ArrayList;

/** 城市实体类 */
public class CityEntity implements Serializable {
	
	private static final long serialVersionUID = -7501319238037023720L;
	
	public CityEntity() {
		super();
	}
	
	public CityEntity(String cityname, String citycode, int cityid,
			ArrayList<DistrictEntity> areas) {
		super();
		this.cityname = cityname;
		this.citycode = citycode;
		this.cityid = cityid;
		this.areas = areas;
	}
	
	public String cityname; //城市名称
	public String citycode; //城市编码
	public int cityid;	//城市id
	/**
	 * The constructor stores the passed list reference, and toString prints each district through
	 * DistrictEntity.toString.
	 */
	public ArrayList<DistrictEntity> areas;
	
	@Override
	public String toString() {
		return "CityEntity [cityname=" + cityname + ", citycode=" + citycode
				+ ", cityid=" + cityid + ", areas=" + areas + "]";
	}
	
	
}
