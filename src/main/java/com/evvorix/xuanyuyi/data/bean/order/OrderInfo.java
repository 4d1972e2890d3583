/*
 * Bundles an order's master id, prescription id, invoke id and an edit flag into a Parcelable so
 * it can travel between Android components; writeToParcel and the Parcel constructor must handle
 * fields in the same order.
 */
package com.evvorix.xuanyuyi.data.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo implements Parcelable {
    public String masterOid = "";
    public String prescriptionID = "";
    public String invokeID;

    public boolean isEditMedicine = true;

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    public OrderInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the boolean travels as one
     * byte, where nonzero means true.
     */
    protected OrderInfo(Parcel in) {
        masterOid = in.readString();
        prescriptionID = in.readString();
        invokeID = in.readString();
        isEditMedicine = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(masterOid);
        dest.writeString(prescriptionID);
        dest.writeString(invokeID);
        dest.writeByte((byte) (isEditMedicine ? 1 : 0));
    }
}
