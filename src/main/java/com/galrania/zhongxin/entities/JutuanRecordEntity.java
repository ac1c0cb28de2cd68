/*
 * Plain record for one group purchase entry with its id, requirement text, title, start time and a
 * new-message indicator held as an int rather than a boolean.
 */
package com.galrania.zhongxin.entities;

/** 聚团码记录实体类 */
public class JutuanRecordEntity {

	/**
	 * Sets every field; the no-argument constructor leaves the ints at 0 and the strings null.
	 */
	public JutuanRecordEntity(int groupbuyid, String polycontent,
			String title, String starttime, int isnewmessage) {
		super();
		this.groupbuyid = groupbuyid;
		this.polycontent = polycontent;
		this.title = title;
		this.starttime = starttime;
		this.isnewmessage = isnewmessage;
	}

	public JutuanRecordEntity() {
		super();
	}

	public int groupbuyid; //聚团码id
	public String polycontent; //要求说明
	public String title;//标题
	public String starttime;//开始时间
	public int isnewmessage; //是否有新消息
	

	@Override
	public String toString() {
		return "JutuanRecordEntity [groupbuyid=" + groupbuyid
				+ ", polycontent=" + polycontent + ", title=" + title
				+ ", starttime=" + starttime + ", isnewmessage=" + isnewmessage
				+ "]";
	}

	
}
