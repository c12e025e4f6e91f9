/*
 * Carries one search hit across an Android Parcel: an id, name, number, location and account text,
 * two integer type codes, a hit-info byte array, a photo id and a last-call time. writeToParcel
 * and readFromParcel use one fixed field order, so a field added, removed or moved in one must be
 * mirrored in the other. The CREATOR rebuilds instances through the Parcel constructor, which
 * delegates to readFromParcel.
 */
package com.daltedex.fenritro.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableSearchResult implements Parcelable 
{
	private long id;
	private String name;
	private String number;
	private String location;
	private String accountname;
	private int type;
	private int callType;
	private byte[] hitInfo;
	/**
	 * Kept equal to hitInfo.length and written ahead of the array so the reader can size its
	 * buffer before reading the bytes.
	 */
	private int hitInfoCount;
	private long photoId;
	private long lastCallTime;

	public ParcelableSearchResult(long id, String name, String number, String location, String accountname, int type, int callType, byte[] hitInfo,
			long photoId, long lastCallTime)
	{
		this.id = id;
		this.name = name;
		this.number = number;
		this.location = location;
		this.accountname = accountname;
		this.type = type;
		this.callType = callType;
		this.hitInfo = hitInfo;
		// hitInfo must not be null here, since its length is read to set the count.
		this.hitInfoCount = hitInfo.length;
		this.photoId = photoId;
		this.lastCallTime = lastCallTime;
	}

	public ParcelableSearchResult(Parcel in)
	{
		readFromParcel(in);
	}

	public void readFromParcel(Parcel in)
	{
		this.id = in.readLong();
		this.name = in.readString();
		this.number = in.readString();
		this.location = in.readString();
		this.accountname = in.readString();
		this.type = in.readInt();
		this.callType = in.readInt();
		this.hitInfoCount = in.readInt();
		byte[] temp = new byte[this.hitInfoCount];
		// Parcel.readByteArray fills a preallocated array and requires its length to equal the
		// stored array's length, so the count read just above must match what writeByteArray
		// recorded.
		in.readByteArray(temp);
		this.hitInfo = temp;
		this.photoId = in.readLong();
		this.lastCallTime = in.readLong();
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(this.id);
		dest.writeString(this.name);
		dest.writeString(this.number);
		dest.writeString(this.location);
		dest.writeString(this.accountname);
		dest.writeInt(this.type);
		dest.writeInt(this.callType);
		// The count goes before the array because readFromParcel reads it first to allocate the
		// buffer.
		dest.writeInt(this.hitInfoCount);
		dest.writeByteArray(this.hitInfo);
		dest.writeLong(this.photoId);
		dest.writeLong(this.lastCallTime);
	}

	/**
	 * Android finds this static field by the name CREATOR when it unparcels instances of this
	 * class.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		public ParcelableSearchResult createFromParcel(Parcel in)
		{
			return new ParcelableSearchResult(in);
		}

		public ParcelableSearchResult[] newArray(int size)
		{
			return new ParcelableSearchResult[size];
		}
	};

	public long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getNumber()
	{
		return number;
	}

	public String getLocation()
	{
		return location;
	}

	public String getAccountName()
	{
		return accountname;
	}

	public int getType()
	{
		return type;
	}

	public int getCallType()
	{
		return callType;
	}

	public byte[] getHitInfo()
	{
		// Returns the stored array itself, so a caller's changes alter this object.
		return hitInfo;
	}
	
	public long getPhotoId()
	{
		return photoId;
	}
	
	public long getLastCallTime()
	{
		return lastCallTime;
	}
}
