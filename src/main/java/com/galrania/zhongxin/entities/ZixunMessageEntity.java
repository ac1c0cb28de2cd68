/*
 * Holds one message in a feedback conversation: ids, content, a reply flag, the sender name, a
 * time and a private status. The six-argument constructor delegates to the five-argument one and
 * then sets status, so both share one assignment path.
 */
package com.galrania.zhongxin.entities;

/**
 * 聊天记录
 * */
public class ZixunMessageEntity
{

	/**
	 * Neither constructor sets this id, so it stays 0 unless assigned directly.
	 */
	public int   feedbacksdetailid;
	public int	 feedbacksid;					// 反馈信息ID
	public String	feedbackscontent;			// 反馈信息内容
	public int	                isreply;
	public String	            name;						// 反馈名称
	public String               operatetime; 				// 发布时间
	private int			        status;

	public ZixunMessageEntity()
	{
	}

	/**
	 * status keeps its default of 0 when this constructor is used.
	 */
	public ZixunMessageEntity(int feedbacksid, String feedbackscontent, int isreply,
			String name, String operatetime)
	{
		this.feedbacksid = feedbacksid;
		this.feedbackscontent = feedbackscontent;
		this.isreply = isreply;
		this.name = name;
		this.operatetime = operatetime;
	}
	
	public ZixunMessageEntity(int feedbacksid, String feedbackscontent, int isreply,
			String name, String operatetime, int status)
	{
		this(feedbacksid, feedbackscontent, isreply, name, operatetime);
		this.status = status;
	}
	
	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	@Override
	public String toString()
	{
		return "ZixunMessageEntity [feedbacksdetailid=" + feedbacksdetailid 
				+ ", feedbacksid=" + feedbacksid + ", feedbackscontent=" + feedbackscontent
				+ ", isreply=" + isreply + ", name=" + name + ", operatetime=" + operatetime
				+ ", status=" + status + "]";
	}
}
