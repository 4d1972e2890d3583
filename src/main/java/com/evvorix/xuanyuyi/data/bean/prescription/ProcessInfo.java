package com.evvorix.xuanyuyi.data.bean.prescription;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One decocting choice of a prescription. isDefault 1 marks the chosen one. Also posted on
 * EventBus once a choice has been saved.
 */
public class ProcessInfo implements Parcelable {
    public int code;
    public String name = "";
    public int isDefault;

    public ProcessInfo() {

    }

    protected ProcessInfo(Parcel in) {
        code = in.readInt();
        name = in.readString();
        isDefault = in.readInt();
    }

    public static final Creator<ProcessInfo> CREATOR = new Creator<ProcessInfo>() {
        @Override
        public ProcessInfo createFromParcel(Parcel in) {
            return new ProcessInfo(in);
        }

        @Override
        public ProcessInfo[] newArray(int size) {
            return new ProcessInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(name);
        dest.writeInt(isDefault);
    }
}
