/*
 * Holds the banks a server response lists, each an id and a name, writable to and readable from a
 * Parcel.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.ArrayList;

/**
 * Banks offered for the payout account. Each bank is Parcelable because ReceiptBankDialog
 * receives the list as an argument.
 */
public class ReceiptBankBean extends BaseResponse {

    public ArrayList<DataBean> data;

    public static class DataBean implements Parcelable {
        public String id = "";
        public String name = "";

        public DataBean() {

        }

        /**
         * Reads id then name, the order writeToParcel writes them in; swapping either side would
         * swap the two strings.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        /**
         * Rebuilds each bank when the list is read back from a Parcel.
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
            dest.writeString(id);
            dest.writeString(name);
        }
    }
}
