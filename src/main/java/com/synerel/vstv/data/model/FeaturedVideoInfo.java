/*
 * Featured video entry that Gson fills from JSON, where the keys object and url land in leVideoId
 * and videoImageUrl. It is also a Parcelable, so it can pass between Android components.
 */
package com.synerel.vstv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FeaturedVideoInfo implements Parcelable {

	//品牌列表
	public static final String TYPE_BRAND_LIST = "1";
	//商品列表
	public static final String TYPE_PRODUCT_LIST = "2";

	public int id;
	public String title;
	public String desc;
	public String type;

	/**
	 * 乐视视频ID
	 */
	@SerializedName(value = "object")
	public String leVideoId;

	@SerializedName(value = "url")
	public String videoImageUrl;

	@Override
	public int describeContents() {
		// Returns 0 because nothing written to the parcel is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in the Parcel constructor exactly: int id, then
		// title, desc, type, leVideoId and videoImageUrl. Adding or reordering a field on only one
		// side shifts every value after it.
		dest.writeInt(this.id);
		dest.writeString(this.title);
		dest.writeString(this.desc);
		dest.writeString(this.type);
		dest.writeString(this.leVideoId);
		dest.writeString(this.videoImageUrl);
	}

	public FeaturedVideoInfo() {
	}

	protected FeaturedVideoInfo(Parcel in) {
		this.id = in.readInt();
		this.title = in.readString();
		this.desc = in.readString();
		this.type = in.readString();
		this.leVideoId = in.readString();
		this.videoImageUrl = in.readString();
	}

	/**
	 * Parcelable needs this: the platform rebuilds instances through createFromParcel and sizes
	 * typed arrays through newArray.
	 */
	public static final Creator<FeaturedVideoInfo> CREATOR = new Creator<FeaturedVideoInfo>() {
		public FeaturedVideoInfo createFromParcel(Parcel source) {
			return new FeaturedVideoInfo(source);
		}

		public FeaturedVideoInfo[] newArray(int size) {
			return new FeaturedVideoInfo[size];
		}
	};
}
