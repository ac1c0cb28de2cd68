/*
 * Extends the serializable merchant record with one flag saying whether the merchant is followed;
 * the seven-argument constructor fills the six merchant fields through the parent and then sets
 * the flag.
 */
package com.galrania.zhongxin.entities;

/** 关注商家实体类 */
public class AttentionEntity extends MerchantEntity {
	
	
	private static final long serialVersionUID = -7994401363882103827L;
	
	public AttentionEntity() {
		super();
	}

	public AttentionEntity(int companyid, String companyname, String companylogo, String companytitle,
			String updatetime, String areaname,boolean isAttenion) {
		super(companyid, companyname, companylogo, companytitle, updatetime,
				areaname);
		this.isAttenion=isAttenion;
	}

	public boolean isAttenion; //是否关注
	
}
