/*
 * Holds one consultation record: the question text, a date-time string, a title, a new-message
 * flag and a string request id.
 */
package com.galrania.zhongxin.entities;

public class ZixunRecordEntity
{

	public String	question;
	public String	datetime;
	public String	title;
	/**
	 * This is an int flag rather than a boolean, and the class itself gives no meaning to its
	 * values.
	 */
	public int		isnewmessage;
	public String	requestid;			// 消息ID

	public ZixunRecordEntity()
	{
	}

	public ZixunRecordEntity(String question, String datetime, String title,
			int isnewmessage, String requestid)
	{
		this.question = question;
		this.datetime = datetime;
		this.title = title;
		this.isnewmessage = isnewmessage;
		this.requestid = requestid;
	}

	@Override
	public String toString()
	{
		return "ZixunRecordEntity [question=" + question + ", datetime=" + datetime + ", title=" + title
				+ ", isnewmessage=" + isnewmessage + ", requestid=" + requestid + "]";
	}
}
