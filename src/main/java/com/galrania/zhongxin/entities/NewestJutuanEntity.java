/*
 * Plain record for a newly posted group purchase, with its requirement text, title, deadline,
 * poster name and avatar, plus contact details and a participant count.
 */
package com.galrania.zhongxin.entities;

/** 最新聚团实体类 */
public class NewestJutuanEntity {
	public int groupbuyid;// 聚团码id
	public String polycontent;// 拼购要求说明
	public String title;// 标题
	/**
	 * Held as an int, whereas JutuanRecordEntity keeps starttime as a String.
	 */
	public int stoptime;// 截止时间
	public String username; // 发布者姓名
	public String icon;// 发布者头像

	public String phone;// 手机号码
	public String qq;// qq
	public String vechat;// 微信
	/**
	 * Stored as a String, so it must be parsed before any arithmetic.
	 */
	public String joinnum;// 参与人数
	

	public NewestJutuanEntity() {
		super();
	}

	/**
	 * Leaves phone, qq, vechat and joinnum null; use the ten-argument form when contact details
	 * are known.
	 */
	public NewestJutuanEntity(int groupbuyid, String polycontent, String title,
			int stoptime, String username, String icon) {
		super();
		this.groupbuyid = groupbuyid;
		this.polycontent = polycontent;
		this.title = title;
		this.stoptime = stoptime;
		this.username = username;
		this.icon = icon;
	}

	public NewestJutuanEntity(int groupbuyid, String polycontent, String title,
			int stoptime, String username, String icon, String phone,
			String qq, String vechat, String joinnum) {
		super();
		this.groupbuyid = groupbuyid;
		this.polycontent = polycontent;
		this.title = title;
		this.stoptime = stoptime;
		this.username = username;
		this.icon = icon;
		this.phone = phone;
		this.qq = qq;
		this.vechat = vechat;
		this.joinnum = joinnum;
	}

	/**
	 * Prints phone but not qq, vechat or joinnum.
	 */
	@Override
	public String toString() {
		return "NewestJutuanEntity [groupbuyid=" + groupbuyid
				+ ", polycontent=" + polycontent + ", title=" + title
				+ ", stoptime=" + stoptime + ", username=" + username
				+ ", icon=" + icon + ", phone=" + phone + "]";
	}

}
