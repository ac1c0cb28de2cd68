/*
 * Serializable merchant record used in lists and extended by AttentionEntity. The four
 * constructors take six, seven, eight and nine arguments, and each adds one field to the previous
 * set, in the order advertising, attentionid, companyupdatetime. Any field the chosen constructor
 * does not take keeps its default of 0 or null.
 */
package com.galrania.zhongxin.entities;

import java.io.Serializable;

/** 商家实体类 */
public class MerchantEntity implements Serializable {

	private static final long serialVersionUID = 2100757083139768581L;

	public MerchantEntity() {
		super();
	}

	public MerchantEntity(int companyid, String companyname,
			String companylogo, String companytitle, String updatetime,
			String areaname) {
		super();
		this.companyid = companyid;
		this.companyname = companyname;
		this.companylogo = companylogo;
		this.companytitle = companytitle;
		this.updatetime = updatetime;
		this.areaname = areaname;
	}

	/**
	 * Repeats the six assignments of the shorter constructor instead of calling it, so a new
	 * common field has to be added to every constructor.
	 */
	public MerchantEntity(int companyid, String companyname,
			String companylogo, String companytitle, String updatetime,
			String areaname, String advertising) {
		super();
		this.companyid = companyid;
		this.companyname = companyname;
		this.companylogo = companylogo;
		this.companytitle = companytitle;
		this.updatetime = updatetime;
		this.areaname = areaname;
		this.advertising = advertising;
	}

	
	/**
	 * For example, this form sets attentionid but leaves companyupdatetime null.
	 */
	public MerchantEntity(int companyid, String companyname,
			String companylogo, String companytitle, String updatetime,
			String areaname, String advertising, int attentionid) {
		super();
		this.companyid = companyid;
		this.companyname = companyname;
		this.companylogo = companylogo;
		this.companytitle = companytitle;
		this.updatetime = updatetime;
		this.areaname = areaname;
		this.advertising = advertising;
		this.attentionid = attentionid;
	}
	
	public MerchantEntity(int companyid, String companyname,
			String companylogo, String companytitle, String updatetime,
			String areaname, String advertising, int attentionid,
			String companyupdatetime) {
		super();
		this.companyid = companyid;
		this.companyname = companyname;
		this.companylogo = companylogo;
		this.companytitle = companytitle;
		this.updatetime = updatetime;
		this.areaname = areaname;
		this.advertising = advertising;
		this.attentionid = attentionid;
		this.companyupdatetime=companyupdatetime;
	}

	public int companyid;	//商家id
	/**
	 * No constructor sets this field, so it is 0 unless assigned directly; toString still prints
	 * it.
	 */
	public int categoryrank;
	public String companyname; // 商家名字
	public String companylogo; // 商家logo
	public String companytitle; // 商家title
	/**
	 * This is a separate field from companyupdatetime, which only the nine-argument constructor
	 * fills.
	 */
	public String updatetime; // 更新时间
	public String areaname; // 所属区域

	public String advertising; // 广告图

	public int attentionid; // 关注id

	public String companyupdatetime; // 公司更新时间
	/**
	 * Stored as a String and never set by any constructor.
	 */
	public String pv;// 浏览量

	@Override
	public String toString() {
		return "MerchantEntity [companyid=" + companyid + ", companyname="
				+ companyname + ", companylogo=" + companylogo
				+ ", companytitle=" + companytitle + ", updatetime="
				+ updatetime + ", areaname=" + areaname + ", advertising="
				+ advertising + ", attentionid=" + attentionid
				+ ", companyupdatetime=" + companyupdatetime + ", pv=" + pv
				+ ", categoryrank=" + categoryrank + "]";
	}
	
	
}
