/*
 * Excipient record with four string fields (id, title, price, content) that can be passed between
 * components as a Parcelable.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import android.os.Parcel;
import android.os.Parcelable;

public class ExcipientInfo implements Parcelable {
    /**
     * Defaults are "", so a newly constructed instance has no null fields; unparceling can still
     * restore null values that were written.
     */
    public String excipientId = "";
    public String excipientTitle = "";
    public String excipientPrice = "";
    public String excipientContent = "";

    public ExcipientInfo() {

    }

    /**
     * Reads the four strings in the order writeToParcel writes them: id, title, price, content.
     * Reordering either side would mix up the fields.
     */
    protected ExcipientInfo(Parcel in) {
        excipientId = in.readString();
        excipientTitle = in.readString();
        excipientPrice = in.readString();
        excipientContent = in.readString();
    }

    public static final Creator<ExcipientInfo> CREATOR = new Creator<ExcipientInfo>() {
        @Override
        public ExcipientInfo createFromParcel(Parcel in) {
            return new ExcipientInfo(in);
        }

        @Override
        public ExcipientInfo[] newArray(int size) {
            return new ExcipientInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(excipientId);
        dest.writeString(excipientTitle);
        dest.writeString(excipientPrice);
        dest.writeString(excipientContent);
    }
}
