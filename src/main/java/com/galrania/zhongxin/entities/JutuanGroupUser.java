/*
 * Plain record for one member of a group chat; ChatUserEntity.covertGroupUserList turns these into
 * chat users, using participantid as id, unreadnum as hasNewMsg and status as isComfirm.
 */
package com.galrania.zhongxin.entities;

public class JutuanGroupUser {
	public JutuanGroupUser(String icon, int participantid, int unreadnum,
			int status) {
		super();
		this.icon = icon;
		this.participantid = participantid;
		this.unreadnum = unreadnum;
		this.status = status;
	}

	public JutuanGroupUser() {
		super();
	}
	
	public String icon; //群用户头像
	public int participantid; //用户id
	public int unreadnum;//未读消息条数
	public int status;//状态

	@Override
	public String toString() {
		return "GroupUser [icon=" + icon + ", participantid=" + participantid
				+ ", unreadnum=" + unreadnum + ", status=" + status + "]";
	}
	
	
}
