/*
 * One sph entry, parsed from JSON and passed through Parcels. The Parcel constructor and
 * writeToParcel move the int id and nine strings in the same order.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import android.os.Parcel;
import android.os.Parcelable;

public class SphInfo implements Parcelable {

    /**
     * The read order is id, sphId, name, address, description, distance, sphTypeName, sphName,
     * manufacturer, mobile, which differs from declaration order. writeToParcel uses the same
     * sequence, so the two methods must change together.
     */
    protected SphInfo(Parcel in) {
        id = in.readInt();
        sphId = in.readString();
        name = in.readString();
        address = in.readString();
        description = in.readString();
        distance = in.readString();
        sphTypeName = in.readString();
        sphName = in.readString();
        manufacturer = in.readString();
        mobile = in.readString();
    }

    public static final Creator<SphInfo> CREATOR = new Creator<SphInfo>() {
        @Override
        public SphInfo createFromParcel(Parcel in) {
            return new SphInfo(in);
        }

        @Override
        public SphInfo[] newArray(int size) {
            return new SphInfo[size];
        }
    };

    /**
     * Gson and direct callers build instances through this no-arg constructor, which keeps the
     * empty-string defaults.
     */
    public SphInfo() {

    }


    public int id;
    public String sphId = "";
    public String name = "";
    public String address = "";
    public String description = "";
    public String distance = "";
    public String mobile = "";
    public String sphTypeName = "";
    public String sphName = "";
    public String manufacturer = "";

    /**
     * isExpand is not written to the Parcel, so a copy rebuilt from a Parcel always starts with
     * false.
     */
    public boolean isExpand;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(sphId);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeString(distance);
        dest.writeString(sphTypeName);
        dest.writeString(sphName);
        dest.writeString(manufacturer);
        dest.writeString(mobile);
    }
}
