/*
 * Holds the full profile of one merchant: name, logo, title, introduction, contact details,
 * counters and the ids of the current follow and collection records. The class has no constructor,
 * so every field starts at 0 or null and must be assigned directly. It is neither Serializable nor
 * Parcelable.
 */
package com.galrania.zhongxin.entities;

/** 商家详细资料 */
public class MerchantDetailEntity {
	public int companyid;
	public String advertising;
	public String companyname;
	public String logo;
	public String title;
	/**
	 * The counters are ints here, whereas MerchantEntity.pv is a String.
	 */
	public int companypv;
	public String introduce;
	public int companyattentionnum;
	public int companycollectnum;
	public int companyquizzednum;
	public String companyaddress;
	public String companytelphone;
	public int attentionid; // 关注ID（关注这个公司的id）
	public int collectionid;// 收藏ID
	public String url;
	public int categoryrank;

	@Override
	public String toString() {
		return "MerchantDetailEntity [companyid=" + companyid
				+ ", advertising=" + advertising + ", companyname="
				+ companyname + ", logo=" + logo + ", title=" + title
				+ ", companypv=" + companypv + ", introduce=" + introduce
				+ ", companyattentionnum=" + companyattentionnum
				+ ", companycollectnum=" + companycollectnum
				+ ", companyquizzednum=" + companyquizzednum
				+ ", companyaddress=" + companyaddress + ", companytelphone="
				+ companytelphone + ", attentionid=" + attentionid
				+ ", collectionid=" + collectionid + ", url=" + url
				+ ", categoryrank=" + categoryrank + "]";
	}
}
