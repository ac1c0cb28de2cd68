/*
 * Serializable district record made of an id, a name and a code; CityEntity keeps a list of these,
 * and the district selection callback compares areaid and shows areaname.
 */
package com.galrania.zhongxin.entities;

import java.io.Serializable;

/** 区域实体类 */
public class DistrictEntity implements Serializable {
	private static final long serialVersionUID = 8396860217880141122L;

	public DistrictEntity() {
		super();
	}

	public DistrictEntity(int areaid, String areaname, String areacode) {
		super();
		this.areaid = areaid;
		this.areaname = areaname;
		this.areacode = areacode;
	}
	public int areaid;
	public String areaname; 
	public String areacode; 

	@Override
	public String toString() {
		return "DistrictEntity [areaid=" + areaid + ", areacode=" + areacode
				+ ", areaname=" + areaname + "]";
	}
	
	
}
