/*
 * Holds the summary of one consultation item: the reply price, company id, logo and phone, plus
 * the content, time, author and unread count of the latest message. It declares no constructor, so
 * its fields are filled by direct assignment.
 */
package com.galrania.zhongxin.entities;

public class ZixunResponseEntity
{

	public int      feedbacksid; 			// 条目ID
	public float    replyprice; 		    // 回复价格
	public int      companyid;				   // 公司ID
	public String   logo;                       // 公司图标
	public String   lastcontent;                // 最后留言内容
	public String   companytelphone;            // 公司电话
	public String   lasttime;                   // 最后留言时间
	public String 	lastname;                   // 最后留言人
	public int      unreadnum;                  // 未读留言数

	@Override
	public String toString()
	{
		return "ZixunResponseObject [feedbacksid=" + feedbacksid + ", replyprice=" + replyprice + ", companyid="
				+ companyid + ", logo=" + logo + ", lastcontent=" + lastcontent + ", companytelphone=" + companytelphone
				+ ", lasttime=" + lasttime + ", lastname=" + lastname + ", unreadnum=" + unreadnum + "]";
	}
}
