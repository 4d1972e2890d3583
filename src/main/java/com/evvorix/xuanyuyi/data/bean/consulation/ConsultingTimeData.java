/*
 * A Parcelable consulting time slot holding a cost time type, a position and three strings for
 * start, end and repeat day. writeToParcel and the Parcel constructor share the order
 * costTimeType, position, startTime, endTime, repeatDay.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsultingTimeData implements Parcelable {
    public int costTimeType;
    public int position;
    public String startTime = "";
    public String endTime = "";
    public String repeatDay = "";

    /**
     * Only costTimeType is set. position starts at 0, and the strings start as "".
     */
    public ConsultingTimeData(int costTimeType) {
        this.costTimeType = costTimeType;
    }

    /**
     * These reads must follow the write order in writeToParcel. Swapping the two ints would
     * silently exchange type and position.
     */
    protected ConsultingTimeData(Parcel in) {
        costTimeType = in.readInt();
        position = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
        repeatDay = in.readString();
    }

    public static final Creator<ConsultingTimeData> CREATOR = new Creator<ConsultingTimeData>() {
        @Override
        public ConsultingTimeData createFromParcel(Parcel in) {
            return new ConsultingTimeData(in);
        }

        @Override
        public ConsultingTimeData[] newArray(int size) {
            return new ConsultingTimeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags
    ) {
        // The write order fixes the layout the Parcel constructor reads. A null string written
        // here comes back as null, not "".
        dest.writeInt(costTimeType);
        dest.writeInt(position);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(repeatDay);
    }
}
