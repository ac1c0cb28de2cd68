/*
 * Carries one chat participant in the form a chat list uses and builds such lists from two other
 * record types. The two static converters copy fields one to one into new instances. writeToParcel
 * and the Parcel constructor handle id, icon, hasNewMsg and isComfirm in the same order, and
 * CREATOR passes parcels back to that constructor.
 */
package com.galrania.zhongxin.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChatUserEntity implements Parcelable {
	public ChatUserEntity(int id, String icon, int hasNewMsg, int isComfirm) {
		super();
		this.id = id;
		this.icon = icon;
		this.hasNewMsg = hasNewMsg;
		this.isComfirm = isComfirm;
	}

	public ChatUserEntity() {
		super();
	}

	public int id;// 用户id
	public String icon;// 用户头像
	public int hasNewMsg;// 是否有新信息
	public int isComfirm;// 是否确认

	ChatUserEntity(Parcel parcel) {
		id = parcel.readInt();
		icon = parcel.readString();
		hasNewMsg = parcel.readInt();
		isComfirm = parcel.readInt();
	}

	/** 转换为聊天用户列表 */
	public static ArrayList<ChatUserEntity> covertGroupUserList(
			List<JutuanGroupUser> groupUserList) {
		// Returns null for a null input and an empty list for an empty one; participantid, icon,
		// unreadnum and status become id, icon, hasNewMsg and isComfirm.
		ArrayList<ChatUserEntity> list = null;
		if (groupUserList != null) {
			list = new ArrayList<ChatUserEntity>();
			for (JutuanGroupUser u : groupUserList) {
				list.add(new ChatUserEntity(u.participantid, u.icon, u.unreadnum, u.status));
			}
		}
		return list;
	}

	/** 转换为聊天用户列表 */
	public static ArrayList<ChatUserEntity> covertZixunResponseList(List<ZixunResponseEntity> responseList) {
		// Handles null and empty input the same way; feedbacksid and logo become id and icon,
		// unreadnum becomes hasNewMsg, and isComfirm is always 0.
		ArrayList<ChatUserEntity> list = null;
		if (responseList != null) {
			list = new ArrayList<ChatUserEntity>();
			for (ZixunResponseEntity u : responseList) {
				list.add(new ChatUserEntity(u.feedbacksid, u.logo, u.unreadnum, 0));
			}
		}
		return list;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(icon);
		dest.writeInt(hasNewMsg);
		dest.writeInt(isComfirm);
	}

	public static final Parcelable.Creator<ChatUserEntity> CREATOR = new Creator<ChatUserEntity>() {

		@Override
		public ChatUserEntity[] newArray(int size) {
			return new ChatUserEntity[size];
		}

		@Override
		public ChatUserEntity createFromParcel(Parcel source) {
			return new ChatUserEntity(source);
		}
	};
}
