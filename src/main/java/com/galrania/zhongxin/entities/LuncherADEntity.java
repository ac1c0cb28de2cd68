/*
 * Serializable record for the launch-screen advertisement, with the same four fields as AdEntity
 * but without Parcelable support and with companyid as the first constructor argument.
 */
package com.galrania.zhongxin.entities;

import java.io.Serializable;

/** 闪屏广告实体类 */
public class LuncherADEntity implements Serializable {
	private static final long serialVersionUID = -1308062897507351463L;

	public LuncherADEntity() {
		super();
	}

	/**
	 * Unlike AdEntity's constructor, this one also sets advertisementid, so all four fields are
	 * filled.
	 */
	public LuncherADEntity(int companyid, int advertisementid,
			String advertisingimage, int advertisinglink) {
		super();
		this.companyid = companyid;
		this.advertisementid = advertisementid;
		this.advertisingimage = advertisingimage;
		this.advertisinglink = advertisinglink;
	}

	public int companyid;
	public int advertisementid;
	public String advertisingimage;
	public int advertisinglink;

	@Override
	public String toString() {
		return "LuncherADEntity [companyid=" + companyid + ", advertisementid="
				+ advertisementid + ", advertisingimage=" + advertisingimage
				+ ", advertisinglink=" + advertisinglink + "]";
	}
}
