/*
 * Describes a medicine type and one chosen content entry, and carries both through a Parcel. The
 * static constants give the id and names that the code uses for the patent medicine type. The
 * Parcel constructor reads typeId, typeName and then the nested ContentListBean in the order
 * writeToParcel writes them, so the two must change together.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import android.os.Parcel;
import android.os.Parcelable;

public class MedicineTypeBean implements Parcelable {

    /**
     * These three constants match the MedicinePlan sample, where typeId 13 is named "成药" and holds
     * the plan "中成药", so code can spot the patent medicine type by id or by name.
     */
    public static final String PatentMedicineName = "成药";
    /**
     * 成药
     */
    public static final int PatentMedicineID = 13;
    public static final String PatentMedicinePlanName = "中成药";

    /**
     * typeId : 1
     * typeName : 中药
     * selected : 1
     * contentList : [{"id":2,"pid":1,"name":"颗粒剂","medicineType":"1","processType":"03","selected":1},{"id":3,"pid":1,"name":"滴剂","medicineType":"1","processType":"02","selected":0},{"id":4,"pid":1,"name":"口服液","medicineType":"1","processType":"01","selected":0},{"id":5,"pid":1,"name":"汤剂","medicineType":"1","processType":"13","selected":0},{"id":11,"pid":1,"name":"打粉","medicineType":"1","processType":"4","selected":0},{"id":12,"pid":1,"name":"中药注射剂","medicineType":"3","processType":"20","selected":0}]
     */

    public int typeId;
    public String typeName = "";
    /**
     * Holds one ContentListBean, not a list, even though the sample shows an array under this key.
     * It has no initializer, so it is null until it is set or read from a parcel.
     */
    public ContentListBean contentList;

    public MedicineTypeBean() {
    }

    /**
     * A typeName written as null comes back null in place of the "" default.
     */
    protected MedicineTypeBean(Parcel in) {
        typeId = in.readInt();
        typeName = in.readString();
        // Uses ContentListBean's class loader so the nested object can be rebuilt from its class
        // name inside the parcel.
        contentList = in.readParcelable(ContentListBean.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "MedicineTypeBean{" +
                "typeId=" + typeId +
                ", typeName='" + typeName + '\'' +
                ", contentList=" + contentList +
                '}';
    }


    public static final Creator<MedicineTypeBean> CREATOR = new Creator<MedicineTypeBean>() {
        @Override
        public MedicineTypeBean createFromParcel(Parcel in) {
            return new MedicineTypeBean(in);
        }

        @Override
        public MedicineTypeBean[] newArray(int size) {
            return new MedicineTypeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeId);
        dest.writeString(typeName);
        // The flags are passed through to the nested object; a null contentList is written as null
        // and read back as null.
        dest.writeParcelable(contentList, flags);
    }

    /**
     * One content choice under a type, with pid linking it to a parent entry (in the sample, pid 1
     * under typeId 1). It also carries planName and planId, so it can hold a plan chosen from a
     * MedicinePlan list.
     */
    public static class ContentListBean implements Parcelable {
        /**
         * id : 2
         * pid : 1
         * name : 颗粒剂
         * medicineType : 1
         * processType : 03
         * selected : 1
         */

        public int id;
        public int pid;
        public String name = "";
        public String medicineType = "";
        public String processType = "";
        public String planName = "";
        public int planId;

        public ContentListBean() {
        }

        /**
         * Fields are read as int, int, five strings and then int, mirroring writeToParcel; adding
         * a field means adding it at the same spot in both places.
         */
        protected ContentListBean(Parcel in) {
            id = in.readInt();
            pid = in.readInt();
            name = in.readString();
            medicineType = in.readString();
            processType = in.readString();
            planName = in.readString();
            planId = in.readInt();
        }

        public static final Creator<ContentListBean> CREATOR = new Creator<ContentListBean>() {
            @Override
            public ContentListBean createFromParcel(Parcel in) {
                return new ContentListBean(in);
            }

            @Override
            public ContentListBean[] newArray(int size) {
                return new ContentListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "ContentListBean{" +
                    "id=" + id +
                    ", pid=" + pid +
                    ", name='" + name + '\'' +
                    ", medicineType='" + medicineType + '\'' +
                    ", processType='" + processType + '\'' +
                    ", planName='" + planName + '\'' +
                    ", planId='" + planId + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(pid);
            dest.writeString(name);
            dest.writeString(medicineType);
            dest.writeString(processType);
            dest.writeString(planName);
            dest.writeInt(planId);
        }
    }
}
