/*
 * Models a refreshed sph response: DataBean wraps an SphBean holding a default choice and a list
 * of SphInfo options. DefaultBean, SphDefaultItem and DontHaveBean are Parcelable, so the default
 * choice can go into a Bundle together with its item and its list of lacking entries. DefaultBean
 * writes its item with writeParcelable and its dontHave list with writeTypedList. Its Parcel
 * constructor must read them back in that same order. The default's item is an SphDefaultItem,
 * while the option list holds SphInfo.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RefreshSph extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public SphBean sph;
    }

    public static class SphBean {

        @SerializedName("default")
        public DefaultBean defaultX;
        /**
         * Starts as an empty list, so a missing key yields no elements rather than null. An
         * explicit JSON null still sets it to null.
         */
        public ArrayList<SphInfo> list = new ArrayList<>();
    }

    /**
     * Parcel layout in order: item, oneClickReplace as a byte, the dontHave list, noSph as a byte,
     * and noSphReason. Both methods must follow this sequence.
     */
    public static class DefaultBean implements Parcelable {

        @SerializedName("item")
        public SphDefaultItem item;
        public boolean oneClickReplace = false;
        public boolean noSph = false;
        public String noSphReason = "";
        public List<DontHaveBean> dontHave;

        public DefaultBean() {
        }

        /**
         * Must read exactly the sequence writeToParcel writes. For example, reading noSph before
         * dontHave would make createTypedArrayList take the noSph value as its element count.
         */
        protected DefaultBean(Parcel in) {
            // readParcelable reads the class name that writeParcelable stored and rebuilds the
            // object through that class's CREATOR. It returns null when null was written.
            item = in.readParcelable(SphInfo.class.getClassLoader());
            // Any nonzero byte counts as true; writeToParcel writes only 1 or 0.
            oneClickReplace = in.readByte() != 0;
            // createTypedArrayList returns null when writeTypedList was given null. A bean whose
            // dontHave was never set therefore comes back with null, not an empty list.
            dontHave = in.createTypedArrayList(DontHaveBean.CREATOR);
            noSph = in.readByte() != 0;
            noSphReason = in.readString();
        }

        public static final Creator<DefaultBean> CREATOR = new Creator<DefaultBean>() {
            @Override
            public DefaultBean createFromParcel(Parcel in) {
                return new DefaultBean(in);
            }

            @Override
            public DefaultBean[] newArray(int size) {
                return new DefaultBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(item, flags);
            dest.writeByte((byte) (oneClickReplace ? 1 : 0));
            // Writes the element count, then each element through its own writeToParcel, without
            // class names. For that reason the reader must supply DontHaveBean.CREATOR.
            dest.writeTypedList(dontHave);
            dest.writeByte((byte) (noSph ? 1 : 0));
            dest.writeString(noSphReason);
        }


    }

    /**
     * Holds eleven strings, including both desc and description. Unlike SphInfo, its id is a
     * string.
     */
    public static class SphDefaultItem implements Parcelable {
        public String id = "";
        public String sphId = "";
        public String name = "";
        public String address = "";
        public String desc = "";
        public String distance = "";
        public String sphName = "";
        public String sphTypeName = "";
        public String manufacturer = "";
        public String description = "";
        public String mobile = "";

        public SphDefaultItem() {
        }

        /**
         * Reads the eleven strings in declaration order, matching writeToParcel. A string written
         * as null comes back null.
         */
        protected SphDefaultItem(Parcel in) {
            id = in.readString();
            sphId = in.readString();
            name = in.readString();
            address = in.readString();
            desc = in.readString();
            distance = in.readString();
            sphName = in.readString();
            sphTypeName = in.readString();
            manufacturer = in.readString();
            description = in.readString();
            mobile = in.readString();
        }

        public static final Creator<SphDefaultItem> CREATOR = new Creator<SphDefaultItem>() {
            @Override
            public SphDefaultItem createFromParcel(Parcel in) {
                return new SphDefaultItem(in);
            }

            @Override
            public SphDefaultItem[] newArray(int size) {
                return new SphDefaultItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(sphId);
            dest.writeString(name);
            dest.writeString(address);
            dest.writeString(desc);
            dest.writeString(distance);
            dest.writeString(sphName);
            dest.writeString(sphTypeName);
            dest.writeString(manufacturer);
            dest.writeString(description);
            dest.writeString(mobile);
        }
    }

    /**
     * dictId and replaceId have no default, so they are null unless the JSON sets them, while name
     * and replaceName start empty. All four are parcelled in declaration order.
     */
    public static class DontHaveBean implements Parcelable {

        public String dictId;
        public String name = "";
        public String replaceName = "";
        public String replaceId;

        public DontHaveBean() {
        }

        /**
         * writeString and readString both carry null, so a null dictId or replaceId survives the
         * round trip as null.
         */
        protected DontHaveBean(Parcel in) {
            dictId = in.readString();
            name = in.readString();
            replaceName = in.readString();
            replaceId = in.readString();
        }

        public static final Creator<DontHaveBean> CREATOR = new Creator<DontHaveBean>() {
            @Override
            public DontHaveBean createFromParcel(Parcel in) {
                return new DontHaveBean(in);
            }

            @Override
            public DontHaveBean[] newArray(int size) {
                return new DontHaveBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dictId);
            dest.writeString(name);
            dest.writeString(replaceName);
            dest.writeString(replaceId);
        }
    }
}
