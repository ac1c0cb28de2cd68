/*
 * Wraps a list of zone entries in the framework's AppType result type, while each ZoneInfo entry
 * can also be sent through a Parcel on its own. ZoneInfo writes and reads id, mZone and sortKey in
 * that fixed order, and its CREATOR rebuilds entries through the Parcel constructor.
 */
package com.galrania.zhongxin.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrania.framework.common.AppType;

import java.util.List;

public class AllZoneEntity extends AppType {
	public AllZoneEntity() {
		zoneList = null;
	}

	public AllZoneEntity(List<ZoneInfo> list) {
		this.zoneList = list;
	}

	// 区域列表
	private List<ZoneInfo> zoneList = null;

	public List<ZoneInfo> getZoneList() {
		return zoneList;
	}

	public void setZoneList(List<ZoneInfo> zoneList) {
		this.zoneList = zoneList;
	}

	public static class ZoneInfo implements Parcelable {
		/**
		 * id and mZone start as empty strings but sortKey starts as null, so getSortKey can return
		 * null on a default-constructed entry.
		 */
		private String id = "";
		private String sortKey;
		private String mZone = "";


		public ZoneInfo() {
		}

		ZoneInfo(Parcel parcel){
			id = parcel.readString();
			mZone = parcel.readString();
			sortKey = parcel.readString();
		}
		
		/**
		 * The arguments come in the order id, mZone, sortKey, which matches the Parcel order
		 * rather than the order of the field declarations.
		 */
		public ZoneInfo(String id, String mZone, String sortKey) {
			super();
			this.id = id;
			this.sortKey = sortKey;
			this.mZone = mZone;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public String getId() {
			return id;
		}

		public String getSortKey() {
			return sortKey;
		}

		public String getmZone() {
			return mZone;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setSortKey(String sortKey) {
			this.sortKey = sortKey;
		}

		public void setmZone(String mZone) {
			this.mZone = mZone;
		}


		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(mZone);
			dest.writeString(sortKey);
		}

		public static final Parcelable.Creator<ZoneInfo> CREATOR = new Parcelable.Creator<ZoneInfo>() {

			@Override
			public ZoneInfo[] newArray(int size) {
				return new ZoneInfo[size];
			}

			@Override
			public ZoneInfo createFromParcel(Parcel source) {
				return new ZoneInfo(source);
			}
		};
	}
}
