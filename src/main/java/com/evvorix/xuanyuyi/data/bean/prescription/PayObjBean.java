/*
 * Holds one payment option, such as a payObj code with its display name, a default flag and the
 * people linked to it, and carries it through a Parcel. The parcel order is payObj, payObjName,
 * the children list and then isDefault. That differs from the declaration order, and the Parcel
 * constructor must keep matching writeToParcel.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PayObjBean implements Parcelable {

    /**
     * payObj :
     * 缴费类型        35: 签约居民   36：自费
     * payObjName :
     * 缴费名字
     * children : [{"mobile":"","mid":"","nickname":"","avatar":""}]
     * isDefault : 1                    1 默认                 2非默认
     */
    public String payObj = "";
    public String payObjName = "";
    /**
     * An int where, going by the comment above, 1 marks the default option and 2 any other.
     */
    public int isDefault;
    /**
     * Starts as an empty list on a new object, but a list written as null comes back null from
     * createTypedArrayList, so an unparceled object may hold null here.
     */
    public ArrayList<ChildrenBean> children = new ArrayList<>();

    public PayObjBean() {
    }

    protected PayObjBean(Parcel in) {
        payObj = in.readString();
        payObjName = in.readString();
        // The list is read before isDefault because writeToParcel writes it first.
        children = in.createTypedArrayList(ChildrenBean.CREATOR);
        isDefault = in.readInt();
    }

    public static final Creator<PayObjBean> CREATOR = new Creator<PayObjBean>() {
        @Override
        public PayObjBean createFromParcel(Parcel in) {
            return new PayObjBean(in);
        }

        @Override
        public PayObjBean[] newArray(int size) {
            return new PayObjBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payObj);
        dest.writeString(payObjName);
        dest.writeTypedList(children);
        dest.writeInt(isDefault);
    }

    /**
     * Four strings for one linked person, read back in the order they are written; a string
     * written as null replaces its "" default with null.
     */
    public static class ChildrenBean implements Parcelable {
        /**
         * mobile :
         * mid :
         * nickname :
         * avatar :
         */

        public String mobile = "";
        public String mid = "";
        public String nickname = "";
        public String avatar = "";

        public ChildrenBean() {
        }

        protected ChildrenBean(Parcel in) {
            mobile = in.readString();
            mid = in.readString();
            nickname = in.readString();
            avatar = in.readString();
        }

        public static final Creator<ChildrenBean> CREATOR = new Creator<ChildrenBean>() {
            @Override
            public ChildrenBean createFromParcel(Parcel in) {
                return new ChildrenBean(in);
            }

            @Override
            public ChildrenBean[] newArray(int size) {
                return new ChildrenBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mobile);
            dest.writeString(mid);
            dest.writeString(nickname);
            dest.writeString(avatar);
        }
    }
}
