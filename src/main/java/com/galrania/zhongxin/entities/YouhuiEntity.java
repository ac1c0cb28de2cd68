/*
 * Serializable record for one offer item: its id, the owning company id, a title, a picture path,
 * an integer adslink and an area name.
 */
package com.galrania.zhongxin.entities;

import java.io.Serializable;

public class YouhuiEntity implements Serializable
{

	private static final long	serialVersionUID	= -416953628907920479L;
	public int			        dayprivilegeid;	         // 优惠信息ID
	public int	                companyid;					 // 公司ID
	public String	            title;
	public String	            picpath;
	public int	                adslink;
	public String               areaname; 
	
	public YouhuiEntity(){}
	
	/**
	 * Arguments are assigned in declaration order. The no-argument constructor leaves the int
	 * fields at 0 and the strings null.
	 */
	public YouhuiEntity(int dayprivilegeid, int companyid, String title, String picpath, int adslink, String areaname)
	{
		this.dayprivilegeid = dayprivilegeid;
		this.companyid = companyid;
		this.title = title;
		this.picpath = picpath;
		this.adslink = adslink;
		this.areaname = areaname;
	}

	@Override
	public String toString()
	{
		return "YouhuiEntity [dayprivilegeid=" + dayprivilegeid + ", companyid=" + companyid
				+ ", title=" + title + ", picpath=" + picpath + ", adslink=" + adslink
				+ ", areaname=" + areaname + "]";
	}
}
