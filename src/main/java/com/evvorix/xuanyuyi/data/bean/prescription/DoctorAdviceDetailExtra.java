/*
 * Bundle of values handed to a doctor-advice detail screen: order type, oid, a hint, a menu flag,
 * a patient id and a mid. It is Parcelable so it can travel in an Intent. The Parcel constructor
 * reads the fields in the same order that writeToParcel writes them.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorAdviceDetailExtra implements Parcelable {
    public int mOrderType;
    /**
     * String fields start as "", so a newly constructed extra has no null strings; unparceling
     * replaces them with whatever was written.
     */
    public String oid = "";
    public String hint = "";
    public boolean showMenu;
    public String patientId = "";
    public String mid = "";

    public DoctorAdviceDetailExtra() {

    }

    /**
     * Sets only the order type and oid; the remaining fields keep their defaults ("" and false).
     */
    public DoctorAdviceDetailExtra(int mOrderType, String oid) {
        this.mOrderType = mOrderType;
        this.oid = oid;
    }

    protected DoctorAdviceDetailExtra(Parcel in) {
        mOrderType = in.readInt();
        oid = in.readString();
        hint = in.readString();
        // The boolean is stored as one byte: 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        showMenu = in.readByte() != 0;
        patientId = in.readString();
        mid = in.readString();
    }

    public static final Creator<DoctorAdviceDetailExtra> CREATOR = new Creator<DoctorAdviceDetailExtra>() {
        @Override
        public DoctorAdviceDetailExtra createFromParcel(Parcel in) {
            return new DoctorAdviceDetailExtra(in);
        }

        @Override
        public DoctorAdviceDetailExtra[] newArray(int size) {
            return new DoctorAdviceDetailExtra[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mOrderType);
        dest.writeString(oid);
        dest.writeString(hint);
        dest.writeByte((byte) (showMenu ? 1 : 0));
        dest.writeString(patientId);
        dest.writeString(mid);
    }
}
