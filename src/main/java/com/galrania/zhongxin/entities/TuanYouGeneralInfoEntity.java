/*
 * Holds one conversation summary: the participant id, an unread count, contact fields (phone, qq,
 * vechat), an icon, and the name, date and text of the last message. Fields are public and are set
 * either directly or by the nine-argument constructor in declaration order.
 */
package com.galrania.zhongxin.entities;

/**
 * 最后聊天信息
 */
public class TuanYouGeneralInfoEntity
{

	public int	participantid;
	public int	unreadnum;
	public String phone;
	public String qq;
	public String	vechat;
	public String	icon;
	public String	lastdialoguename;
	public String	lastdialoguedate;
	public String	lastdialoguecontent;
	
	public TuanYouGeneralInfoEntity(){}
	
	public TuanYouGeneralInfoEntity(int participantid, int unreadnum, String phone, String qq, String vechat, String icon,
			String lastdialoguename, String lastdialoguedate, String lastdialoguecontent)
	{
		this.participantid = participantid;
		this.unreadnum = unreadnum;
		this.phone = phone;
		this.qq = qq;
		this.vechat = vechat;
		this.icon = icon;
		this.lastdialoguename = lastdialoguename;
		this.lastdialoguedate = lastdialoguedate;
		this.lastdialoguecontent = lastdialoguecontent;
	}

	@Override
	public String toString()
	{
		// The printed label is LastChatInfo rather than the class name, so log searches should use
		// that prefix.
		return "LastChatInfo [participantid=" + participantid + ", unreadnum=" + unreadnum + ", phone=" + phone
				+ ", qq=" + qq + ", vechat=" + vechat + ", icon=" + icon + ", lastdialoguename=" + lastdialoguename
				+ ", lastdialoguedate=" + lastdialoguedate + ", lastdialoguecontent=" + lastdialoguecontent + "]";
	}
}
