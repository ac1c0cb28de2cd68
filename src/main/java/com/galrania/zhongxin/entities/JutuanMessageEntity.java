/*
 * Plain record for one group chat message with sender id, text, reply flag, nickname, time and a
 * private status.
 */
package com.galrania.zhongxin.entities;

/** 聚团消息实体类 */
public class JutuanMessageEntity {

	public JutuanMessageEntity(int participantid, String dialoguecontent,
			int isreply, String nichen, String operatetime) {
		super();
		this.participantid = participantid;
		this.dialoguecontent = dialoguecontent;
		this.isreply = isreply;
		this.nichen = nichen;
		this.operatetime = operatetime;
	}
	
	/**
	 * Calls the five-argument constructor and then sets status; the five-argument form leaves
	 * status at 0.
	 */
	public JutuanMessageEntity(int participantid, String dialoguecontent,
			int isreply, String nichen, String operatetime, int status) {
		this(participantid, dialoguecontent, isreply, nichen, operatetime);
		this.status = status;
	}

	public JutuanMessageEntity() {
		super();
	}

	/**
	 * No constructor sets this field, so it stays 0 until assigned directly.
	 */
	public int dialogueid; //对话编号
	public int participantid; //参与用户id
	public String dialoguecontent; //消息内容
	public int isreply;//是否回复
	public String nichen;//昵称
	public String operatetime;//时间

	
	/**
	 * status is private, so outside code can read and change it only through this getter and
	 * setStatus.
	 */
	public int getStatus() {
		return status;
	}



	public void setStatus(int status) {
		this.status = status;
	}

	// 自定义属性
	private int status = 0;	// 消息状态



	@Override
	public String toString() {
		return "JutuanMessageEntity [dialogueid=" + dialogueid
				+ ", participantid=" + participantid + ", dialoguecontent="
				+ dialoguecontent + ", isreply=" + isreply + ", nichen="
				+ nichen + ", operatetime=" + operatetime + ", status="
				+ status + "]";
	}
	
	
}
