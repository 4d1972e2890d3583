/*
 * Holds the dictionary entries a server response returns, each an id, a numeric code and a name,
 * writable to and readable from a Parcel.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.ArrayList;

/**
 * Dictionary entries of one type (titles, academic degrees, honors). Each entry is Parcelable
 * because the pickers receive the list as an argument.
 */
public class DictGetBean extends BaseResponse {

    public ArrayList<DataBean> data;

    public static class DataBean implements Parcelable {
        public int id;
        public int code;
        public String name = "";

        public DataBean() {

        }

        /**
         * Reads id, code and name in exactly the order writeToParcel writes them; a different
         * order would mix up the two ints.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            code = in.readInt();
            name = in.readString();
        }

        /**
         * Used when the list is read back out of a Bundle or other Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(code);
            dest.writeString(name);
        }
    }
}
