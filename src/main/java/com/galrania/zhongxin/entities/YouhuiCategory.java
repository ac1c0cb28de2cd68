/*
 * Holds one category as an integer id and a display name, set directly or through the two-argument
 * constructor.
 */
package com.galrania.zhongxin.entities;

public class YouhuiCategory {

	public int	 daycategoryid;				// 分类id
	public String categoryname;             // 分类名称
	
	public YouhuiCategory(){}
	
	public YouhuiCategory(int daycategoryid, String categoryname)
	{
		this.daycategoryid = daycategoryid;
		this.categoryname = categoryname;
	}

	@Override
	public String toString()
	{
		return "YouhuiCategory [daycategoryid=" + daycategoryid + ", categoryname=" + categoryname
				+ "]";
	}
}
