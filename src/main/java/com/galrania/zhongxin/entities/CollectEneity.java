/*
 * Plain record for one saved merchant, pairing the collection id with the merchant's id, logo,
 * name, title and update time. Unlike most records here it implements neither Serializable nor
 * Parcelable, so it cannot be put into an Intent extra as it is.
 */
package com.galrania.zhongxin.entities;

/** 收藏实体类 */
public class CollectEneity {
	
	public CollectEneity() {
		super();
	}
	
	public CollectEneity(int collectid, int companyid, String companylogo,
			String companyname, String companytitle, String companyupdatetime) {
		super();
		this.collectid = collectid;
		this.companyid = companyid;
		this.companylogo = companylogo;
		this.companyname = companyname;
		this.companytitle = companytitle;
		this.companyupdatetime = companyupdatetime;
	}
	
	public int collectid;
	public int companyid;
	public String companylogo;
	public String companyname;
	public String companytitle;
	public String companyupdatetime;
	
	@Override
	public String toString() {
		return "CollectEneity [collectid=" + collectid + ", companyid="
				+ companyid + ", companylogo=" + companylogo + ", companyname="
				+ companyname + ", companytitle=" + companytitle
				+ ", companyupdatetime=" + companyupdatetime + "]";
	}
	
	
	
	
}
