/*
 * Holds the order states a server response offers, each with a code and display name, in a form
 * that can be written to and read from a Parcel.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.ArrayList;

/**
 * Consultation order states offered as a filter. Each state is Parcelable because the list is
 * handed to ConsulateOrderSelectFragment as an argument.
 */
public class ConsulateOrderState extends BaseResponse {

    public ArrayList<DataBean> data;

    public static class DataBean implements Parcelable {
        public String code = "";
        public String name = "";

        public DataBean() {

        }

        /**
         * Fields must be read in the same order writeToParcel writes them: code, then name.
         */
        protected DataBean(Parcel in) {
            code = in.readString();
            name = in.readString();
        }

        /**
         * Parcel readers such as Bundle argument lookups use this creator to rebuild each entry.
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
            dest.writeString(code);
            dest.writeString(name);
        }
    }
}
