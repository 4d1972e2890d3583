/*
 * Paged response of doctor addresses. DoctorAddress is Parcelable, so single addresses can be
 * passed through Android Parcels. Gson fills dataList from the JSON key addressList through
 * @SerializedName. writeToParcel writes each field, and the Parcel constructor, which CREATOR
 * calls, reads them back in the same order, so the two sequences must stay in step.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorAddressList extends BaseResponse{

    public DataBean data;

    public static class DataBean {

        public int page;
        public int pageSize;
        public int total;
        public int pageCount;
        /**
         * The response key is addressList, and this annotation is what lets the Java field carry a
         * different name; without it, dataList would stay null.
         */
        @SerializedName("addressList")
        public List<DoctorAddress> dataList;

    }
    /**
     * Address entry that Gson can fill from the response and that can also be passed through a
     * Parcel.
     */
    public static class DoctorAddress implements Parcelable {

        /**
         * With the public no-arg constructor in place, any key missing from the response leaves
         * its field at its initializer: 0 for ints and "" for the strings.
         */
        public int id;
        public String utype ="";
        public int utypeId;
        public int extraId;
        public String name  ="";
        public String mobile ="";
        public int areaId1;
        public int areaId2;
        public int areaId3;
        public String areaId1Name ="";
        public String areaId2Name ="";
        public String areaId3Name ="";
        public String detail ="";
        /**
         * Here isDefault is an int, while AddressBean keeps it as a string.
         */
        public int isDefault;
        public int repIsDefault;
        public int state;
        public int flag;
        public int creator;
        public String created_at ="";
        public int updater;
        public String updater_at ="";
        public String adminUser ="";

        /**
         * Parcelable factory: createFromParcel delegates to the protected Parcel constructor, and
         * newArray allocates a typed array of the requested size with all slots null.
         */
        public static final Creator<DoctorAddress> CREATOR = new Creator<DoctorAddress>() {
            @Override
            public DoctorAddress createFromParcel(Parcel in) {
                return new DoctorAddress(in);
            }

            @Override
            public DoctorAddress[] newArray(int size) {
                return new DoctorAddress[size];
            }
        };

        /**
         * No-arg constructor for building an instance directly with the field defaults. It is
         * needed because declaring the Parcel constructor removes the implicit one.
         */
        public DoctorAddress(){}

        /**
         * Reads all 22 fields in exactly the order writeToParcel wrote them. Adding, removing or
         * reordering a field on one side only shifts every later read onto the wrong value, for
         * example reading a string where an int was written.
         */
        protected DoctorAddress(Parcel in) {
            id = in.readInt();
            utype = in.readString();
            utypeId = in.readInt();
            extraId = in.readInt();
            name = in.readString();
            mobile = in.readString();
            areaId1 = in.readInt();
            areaId2 = in.readInt();
            areaId3 = in.readInt();
            areaId1Name = in.readString();
            areaId2Name = in.readString();
            areaId3Name = in.readString();
            detail = in.readString();
            isDefault = in.readInt();
            repIsDefault = in.readInt();
            state = in.readInt();
            flag = in.readInt();
            creator = in.readInt();
            created_at = in.readString();
            updater = in.readInt();
            updater_at = in.readString();
            adminUser = in.readString();
        }

        /**
         * Writes every field in declaration order and ignores flags. A string that is null when
         * written, such as a name the response set to null, reads back as null rather than the ""
         * default.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(utype);
            dest.writeInt(utypeId);
            dest.writeInt(extraId);
            dest.writeString(name);
            dest.writeString(mobile);
            dest.writeInt(areaId1);
            dest.writeInt(areaId2);
            dest.writeInt(areaId3);
            dest.writeString(areaId1Name);
            dest.writeString(areaId2Name);
            dest.writeString(areaId3Name);
            dest.writeString(detail);
            dest.writeInt(isDefault);
            dest.writeInt(repIsDefault);
            dest.writeInt(state);
            dest.writeInt(flag);
            dest.writeInt(creator);
            dest.writeString(created_at);
            dest.writeInt(updater);
            dest.writeString(updater_at);
            dest.writeString(adminUser);
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lists all 22 fields with the string values in single quotes, for example
         * DoctorAddress{id=3, utype='', ...}.
         */
        @Override
        public String toString() {
            return "DoctorAddress{" +
                    "id=" + id +
                    ", utype='" + utype + '\'' +
                    ", utypeId=" + utypeId +
                    ", extraId=" + extraId +
                    ", name='" + name + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", areaId1=" + areaId1 +
                    ", areaId2=" + areaId2 +
                    ", areaId3=" + areaId3 +
                    ", areaId1Name='" + areaId1Name + '\'' +
                    ", areaId2Name='" + areaId2Name + '\'' +
                    ", areaId3Name='" + areaId3Name + '\'' +
                    ", detail='" + detail + '\'' +
                    ", isDefault=" + isDefault +
                    ", repIsDefault=" + repIsDefault +
                    ", state=" + state +
                    ", flag=" + flag +
                    ", creator=" + creator +
                    ", created_at='" + created_at + '\'' +
                    ", updater=" + updater +
                    ", updater_at='" + updater_at + '\'' +
                    ", adminUser='" + adminUser + '\'' +
                    '}';
        }
    }
}
