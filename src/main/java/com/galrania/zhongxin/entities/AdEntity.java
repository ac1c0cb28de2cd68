/*
 * Holds one advertisement record that can move between Android components either as a Parcel or
 * through Java serialization. The parcel writer and the package-private Parcel constructor handle
 * the four fields in the same order, and CREATOR passes incoming parcels to that constructor.
 */
package com.galrania.zhongxin.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AdEntity implements Parcelable, Serializable {

	private static final long serialVersionUID = -5807033978014170810L;

	public AdEntity() {
		super();
	}

	/**
	 * Leaves advertisementid at its default of 0; assign the field directly when it is needed.
	 */
	public AdEntity(int advertisinglink, String advertisingimage, int companyid) {
		super();
		this.advertisinglink = advertisinglink;
		this.advertisingimage = advertisingimage;
		this.companyid = companyid;
	}

	public int advertisinglink;
	public String advertisingimage;
	public int companyid;
	
	public int advertisementid;

	@Override
	public String toString() {
		return "AdEntity [advertisinglink=" + advertisinglink
				+ ", advertisingimage=" + advertisingimage
				+ ", companyid=" + companyid + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor must read in exactly this order, because Parcel values carry no
		// field names.
		dest.writeInt(advertisinglink);
		dest.writeString(advertisingimage);
		dest.writeInt(companyid);
		dest.writeInt(advertisementid);
	}
	
	AdEntity(Parcel parcel) {
		advertisinglink = parcel.readInt();
		advertisingimage = parcel.readString();
		companyid = parcel.readInt();
		advertisementid = parcel.readInt();
	}

	public static final Parcelable.Creator<AdEntity> CREATOR = new Creator<AdEntity>() {
		
		@Override
		public AdEntity[] newArray(int size) {
			return new AdEntity[size];
		}
		
		@Override
		public AdEntity createFromParcel(Parcel source) {
			return new AdEntity(source);
		}
	};
}
