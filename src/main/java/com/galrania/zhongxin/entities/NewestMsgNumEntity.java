/*
 * Plain holder for two unread counts, one for group purchase messages and one for feedback
 * messages; both are 0 until assigned.
 */
package com.galrania.zhongxin.entities;

/** 获取最新消息数量实体类 */
public class NewestMsgNumEntity {
	public int groupbuynewmessage; // 聚团新消息条数
	public int feedbacksnewmessage;// 反馈新消息条数

	@Override
	public String toString() {
		return "NewestMsgCountObject [groupbuynewmessage="
				+ groupbuynewmessage + ", feedbacksnewmessage="
				+ feedbacksnewmessage + "]";
	}
}
