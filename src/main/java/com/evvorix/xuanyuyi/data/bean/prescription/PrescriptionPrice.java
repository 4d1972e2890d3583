/*
 * Holds a price breakdown as six strings plus the int showYS. It implements Parcelable, so the
 * same object that ReflushPrice parses from JSON can be placed directly in an Intent or Bundle.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import android.os.Parcel;
import android.os.Parcelable;

public class PrescriptionPrice implements Parcelable {

    public String total = "";
    public String medicinePrice = "";
    public String excipientPrice = "";
    public String processPrice = "";
    public String YS = "";
    public String medicinePriceAndYS = "";
    public int showYS;

    public PrescriptionPrice() {
    }

    /**
     * The first string read is taken as total because total is the first one written. Reordering
     * either side would silently assign each amount to the wrong field.
     */
    protected PrescriptionPrice(Parcel in) {
        total = in.readString();
        medicinePrice = in.readString();
        excipientPrice = in.readString();
        processPrice = in.readString();
        YS = in.readString();
        medicinePriceAndYS = in.readString();
        // showYS is written last with writeInt, so it must be read last with readInt. Reading it
        // as a string would break the stream.
        showYS = in.readInt();
    }

    public static final Creator<PrescriptionPrice> CREATOR = new Creator<PrescriptionPrice>() {
        @Override
        public PrescriptionPrice createFromParcel(Parcel in) {
            return new PrescriptionPrice(in);
        }

        @Override
        public PrescriptionPrice[] newArray(int size) {
            return new PrescriptionPrice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(total);
        dest.writeString(medicinePrice);
        dest.writeString(excipientPrice);
        dest.writeString(processPrice);
        dest.writeString(YS);
        dest.writeString(medicinePriceAndYS);
        dest.writeInt(showYS);
    }
}
