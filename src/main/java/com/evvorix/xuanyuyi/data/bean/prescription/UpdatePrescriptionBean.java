/*
 * Models the server response for a prescription being edited and lets its payload move between
 * Android components as a Parcel. Gson fills DataBean and its nested beans from JSON through their
 * public no-argument constructors. Each bean's writeToParcel writes its fields in a fixed order,
 * and its protected Parcel constructor, called from its CREATOR, reads them back in that same
 * order. DataBean's writeToParcel hands each nested bean to writeParcelable or writeTypedList, so
 * one call flattens the whole tree and one createFromParcel rebuilds it. The Parcel stores no
 * field names, so the two sides of every bean must change together.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level response whose prescription payload sits in data; Gson leaves data null when the JSON
 * has no data key.
 */
public class UpdatePrescriptionBean extends BaseResponse {

    public DataBean data;

    /**
     * Root of the parcelable tree. String fields start as empty strings, so a key missing from the
     * JSON leaves "" instead of null. Nested beans and lists have no initializer and stay null
     * unless the JSON or a caller sets them.
     */
    public static class DataBean implements Parcelable {
        public String oid = "";// "string",
        public String mobile = "";// "string",
        public String name = "";// "string",
        public int sex;// 0,
        public String sexName = "";// "string",
        public int age;// 0,
        public PatientInfo patient;
        public MedicineTypeBean medicinType;// { 剂型类型 },
        public SphBean sph;// {全局偏方},
        public UsePrescriptionBean usePrescription;// {使用历史处方},
        public MedicalInfoBean medicalInfo;// {病历信息}
        public PrescriptionDescBean prescriptionDesc;
        public PrescriptionInfoBean prescriptionInfo;
        public PrescriptionPrice priceInfo;
        public ExcipientBean excipient;// {辅料},
        public ArrayList<ProcessInfo> processType;// { 工艺信息 },
        public List<MedicineInfo> medicines;// { 药品信息 },
        public List<PayObjBean> payObj;

        /**
         * Android looks up this exact field name to rebuild DataBean instances and arrays, for
         * example when reading an Intent extra or a Bundle.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {

            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }

        };

        /**
         * Reads fields in exactly the order writeToParcel writes them: six scalar fields, nine
         * nested parcelables, then three typed lists. Adding, removing or moving a field on only
         * one side shifts every later read and corrupts the rest of the object.
         */
        protected DataBean(Parcel in) {
            this.oid = in.readString();
            this.mobile = in.readString();
            this.name = in.readString();
            this.sex = in.readInt();
            this.sexName = in.readString();
            this.age = in.readInt();
            // readParcelable reads the class name that writeParcelable stored and loads it with
            // this class loader; a bean written as null comes back as null.
            this.patient = in.readParcelable(PatientInfo.class.getClassLoader());
            this.medicinType = in.readParcelable(MedicineTypeBean.class.getClassLoader());
            this.sph = in.readParcelable(SphBean.class.getClassLoader());
            this.usePrescription = in.readParcelable(UsePrescriptionBean.class.getClassLoader());
            this.medicalInfo = in.readParcelable(MedicalInfoBean.class.getClassLoader());
            this.prescriptionDesc = in.readParcelable(PrescriptionDescBean.class.getClassLoader());
            this.prescriptionInfo = in.readParcelable(PrescriptionInfoBean.class.getClassLoader());
            this.priceInfo = in.readParcelable(PrescriptionPrice.class.getClassLoader());
            this.excipient = in.readParcelable(ExcipientBean.class.getClassLoader());
            // createTypedArrayList builds elements with the given CREATOR; a list written as null
            // comes back null, and medicines and payObj come back as ArrayList whatever List type
            // was written.
            this.processType = in.createTypedArrayList(ProcessInfo.CREATOR);
            this.medicines = in.createTypedArrayList(MedicineInfo.CREATOR);
            this.payObj = in.createTypedArrayList(PayObjBean.CREATOR);
        }

        /**
         * No-argument constructor for plain construction and for Gson, which keeps the field
         * initializers when it instantiates through it.
         */
        public DataBean() {

        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor; the other beans here return 0
            // for the same reason.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.oid);
            dest.writeString(this.mobile);
            dest.writeString(this.name);
            dest.writeInt(this.sex);
            dest.writeString(this.sexName);
            dest.writeInt(this.age);
            // flags are passed unchanged to every nested writeParcelable, so the nested beans are
            // written with the same flags this call received.
            dest.writeParcelable(this.patient, flags);
            dest.writeParcelable(this.medicinType, flags);
            dest.writeParcelable(this.sph, flags);
            dest.writeParcelable(this.usePrescription, flags);
            dest.writeParcelable(this.medicalInfo, flags);
            dest.writeParcelable(this.prescriptionDesc, flags);
            dest.writeParcelable(this.prescriptionInfo, flags);
            dest.writeParcelable(this.priceInfo, flags);
            dest.writeParcelable(this.excipient, flags);
            // writeTypedList writes the size and then each element without its class name, so the
            // reader must use the matching element CREATOR; a null list is written as size -1.
            dest.writeTypedList(this.processType);
            dest.writeTypedList(this.medicines);
            dest.writeTypedList(this.payObj);
        }
    }

    /**
     * Four case-record strings, parceled in declaration order; a null string written here is read
     * back as null.
     */
    public static class MedicalInfoBean implements Parcelable {
        public String chiefComplaint = "";// "xx",
        public String diagnose = "";// "string",
        public String doctorAdvice = "";// "string",
        public String updated_at = "";// "2020-08-26 13:57:50"

        public static final Parcelable.Creator<MedicalInfoBean> CREATOR = new Parcelable.Creator<MedicalInfoBean>() {

            @Override
            public MedicalInfoBean createFromParcel(Parcel source) {
                return new MedicalInfoBean(source);
            }

            @Override
            public MedicalInfoBean[] newArray(int size) {
                return new MedicalInfoBean[size];
            }

        };

        protected MedicalInfoBean(Parcel in) {
            this.chiefComplaint = in.readString();
            this.diagnose = in.readString();
            this.doctorAdvice = in.readString();
            this.updated_at = in.readString();
        }

        public MedicalInfoBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.chiefComplaint);
            dest.writeString(this.diagnose);
            dest.writeString(this.doctorAdvice);
            dest.writeString(this.updated_at);
        }
    }

    /**
     * Four description strings, written and read in declaration order with writeString and
     * readString.
     */
    public static class PrescriptionDescBean implements Parcelable {
        public String memberDesc = "";// "string",
        public String doctorDesc = "";// "string",
        public String assistantDesc = "";// "string",
        public String sphDesc = "";// "string"

        public static final Parcelable.Creator<PrescriptionDescBean> CREATOR = new Parcelable.Creator<PrescriptionDescBean>() {

            @Override
            public PrescriptionDescBean createFromParcel(Parcel source) {
                return new PrescriptionDescBean(source);
            }

            @Override
            public PrescriptionDescBean[] newArray(int size) {
                return new PrescriptionDescBean[size];
            }

        };

        protected PrescriptionDescBean(Parcel in) {
            this.memberDesc = in.readString();
            this.doctorDesc = in.readString();
            this.assistantDesc = in.readString();
            this.sphDesc = in.readString();
        }

        public PrescriptionDescBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.memberDesc);
            dest.writeString(this.doctorDesc);
            dest.writeString(this.assistantDesc);
            dest.writeString(this.sphDesc);
        }
    }

    /**
     * Mixes ints and strings, so the Parcel sequence int, String, int, String, String must be the
     * same in both directions; reading an int where a String was written would misread every later
     * field.
     */
    public static class PrescriptionInfoBean implements Parcelable {
        public int oid;
        public String sourceType = "";// 1,处方来源
        public int number;// 4,煎数/份数/袋数/贴数
        public String sourceSrc = "";// "FYM",5
        public String sourcePath = "";

        public static final Parcelable.Creator<PrescriptionInfoBean> CREATOR = new Parcelable.Creator<PrescriptionInfoBean>() {
            public PrescriptionInfoBean createFromParcel(Parcel in) {
                return new PrescriptionInfoBean(in);
            }

            public PrescriptionInfoBean[] newArray(int size) {
                return new PrescriptionInfoBean[size];
            }
        };

        public PrescriptionInfoBean() {
        }

        protected PrescriptionInfoBean(Parcel in) {
            this.oid = in.readInt();
            this.sourceType = in.readString();
            this.number = in.readInt();
            this.sourceSrc = in.readString();
            this.sourcePath = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Text for logging that shows oid, sourceType, number and sourceSrc.
         */
        @Override
        public String toString() {
            return "PrescriptionInfoBean{" +
                    "oid=" + oid +
                    ", sourceType='" + sourceType + '\'' +
                    ", number=" + number +
                    ", sourceSrc='" + sourceSrc + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.oid);
            dest.writeString(this.sourceType);
            dest.writeInt(this.number);
            dest.writeString(this.sourceSrc);
            dest.writeString(this.sourcePath);
        }
    }

    /**
     * Holds two strings and four ints. secert and readonly are kept as ints rather than booleans,
     * so they parcel with writeInt and callers compare them as numbers.
     */
    public static class UsePrescriptionBean implements Parcelable {
        public int prescriptionId;// 9,
        public String prescriptionName = "";// "ceshi",
        public String prescriptionType = "";// "通用版",
        public int prescriptionDoctorId;// 26,
        public int secert;// 0,
        public int readonly;// 1

        public UsePrescriptionBean() {

        }

        public static final Parcelable.Creator<UsePrescriptionBean> CREATOR = new Parcelable.Creator<UsePrescriptionBean>() {

            @Override
            public UsePrescriptionBean createFromParcel(Parcel source) {
                return new UsePrescriptionBean(source);
            }

            @Override
            public UsePrescriptionBean[] newArray(int size) {
                return new UsePrescriptionBean[size];
            }

        };

        /**
         * Same order as writeToParcel: int, String, String, int, int, int.
         */
        protected UsePrescriptionBean(Parcel in) {
            this.prescriptionId = in.readInt();
            this.prescriptionName = in.readString();
            this.prescriptionType = in.readString();
            this.prescriptionDoctorId = in.readInt();
            this.secert = in.readInt();
            this.readonly = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.prescriptionId);
            dest.writeString(this.prescriptionName);
            dest.writeString(this.prescriptionType);
            dest.writeInt(this.prescriptionDoctorId);
            dest.writeInt(this.secert);
            dest.writeInt(this.readonly);
        }
    }

    /**
     * Pairs one default ExcipientInfo with a list of ExcipientInfo entries.
     */
    public static class ExcipientBean implements Parcelable {
        /**
         * default is a Java keyword, so the JSON key "default" is mapped onto defaultX through
         * this annotation; without it Gson would not fill the field.
         */
        @SerializedName("default")
        public ExcipientInfo defaultX;
        public List<ExcipientInfo> list;

        public static final Parcelable.Creator<ExcipientBean> CREATOR = new Parcelable.Creator<ExcipientBean>() {

            @Override
            public ExcipientBean createFromParcel(Parcel source) {
                return new ExcipientBean(source);
            }

            @Override
            public ExcipientBean[] newArray(int size) {
                return new ExcipientBean[size];
            }

        };

        protected ExcipientBean(Parcel in) {
            this.defaultX = in.readParcelable(ExcipientInfo.class.getClassLoader());
            // Read with ExcipientInfo.CREATOR, matching the writeTypedList in writeToParcel.
            this.list = in.createTypedArrayList(ExcipientInfo.CREATOR);
        }

        public ExcipientBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.defaultX, flags);
            dest.writeTypedList(this.list);
        }
    }

    public static class SphBean implements Parcelable {
        @SerializedName("default")
        public DefaultBean defaultX;
        public ArrayList<SphInfo> list;

        public static final Parcelable.Creator<SphBean> CREATOR = new Parcelable.Creator<SphBean>() {

            @Override
            public SphBean createFromParcel(Parcel source) {
                return new SphBean(source);
            }

            @Override
            public SphBean[] newArray(int size) {
                return new SphBean[size];
            }

        };

        /**
         * This list goes through writeList and readList instead of the typed-list calls: writeList
         * stores a type tag before each element, and readList fills the list it is given. The
         * constructor allocates that list first, so after unparceling list is never null, even
         * though a SphBean built with the no-argument constructor starts with it null.
         */
        protected SphBean(Parcel in) {
            this.defaultX = in.readParcelable(DefaultBean.class.getClassLoader());
            this.list = new ArrayList<>();
            in.readList(this.list, SphInfo.class.getClassLoader());
        }

        public SphBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.defaultX, flags);
            dest.writeList(this.list);
        }

    }

    /**
     * Holds an embedded SphInfo item, two switches, a reason string, the dontHave list and a group
     * of plain id, name and text fields on the same object.
     */
    public static class DefaultBean implements Parcelable {
        public SphInfo item;
        public boolean oneClickReplace;// false,
        public boolean noSph;// false,
        public String noSphReason = "";// "",
        public List<DontHaveBean> dontHave;
        /**
         * 当前全局偏方信息  start
         */

        public int id;// 16,
        public String sphId = "";// "BT6EBS7T8vOxm6YE",库中编号
        public String name = "";// "风寒包"
        public String sphName = "";// "风寒包"
        public String address = "";//"地址"
        public String desc = "";//"描述"
        public String distance = "";//"距离"

        /*
         * 当前全局偏方信息  end
         * */
        public static final Parcelable.Creator<DefaultBean> CREATOR = new Parcelable.Creator<DefaultBean>() {

            @Override
            public DefaultBean createFromParcel(Parcel source) {
                return new DefaultBean(source);
            }

            @Override
            public DefaultBean[] newArray(int size) {
                return new DefaultBean[size];
            }

        };

        protected DefaultBean(Parcel in) {
            this.item = in.readParcelable(SphInfo.class.getClassLoader());
            // Each boolean travels as one byte: writeToParcel stores true as 1 and false as 0, and
            // reading treats any non-zero byte as true, so oneClickReplace = true is written as
            // byte 1 and read back as 1 != 0, which is true.
            this.oneClickReplace = in.readByte() != 0;
            this.noSph = in.readByte() != 0;
            this.noSphReason = in.readString();
            this.dontHave = in.createTypedArrayList(DontHaveBean.CREATOR);
            // The fields between the start and end markers come after dontHave in the Parcel, in
            // the same order as in writeToParcel.
            this.id = in.readInt();
            this.sphId = in.readString();
            this.name = in.readString();
            this.sphName = in.readString();
            this.address = in.readString();
            this.desc = in.readString();
            this.distance = in.readString();
        }

        public DefaultBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order here must mirror the Parcel constructor: item, two boolean bytes, noSphReason,
            // dontHave, id, then six strings.
            dest.writeParcelable(this.item, flags);
            dest.writeByte(this.oneClickReplace ? (byte) 1 : (byte) 0);
            dest.writeByte(this.noSph ? (byte) 1 : (byte) 0);
            dest.writeString(this.noSphReason);
            dest.writeTypedList(this.dontHave);
            dest.writeInt(this.id);
            dest.writeString(this.sphId);
            dest.writeString(this.name);
            dest.writeString(this.sphName);
            dest.writeString(this.address);
            dest.writeString(this.desc);
            dest.writeString(this.distance);
        }

        /**
         * One dontHave entry of four strings, parceled through its own CREATOR as the element type
         * of DefaultBean's typed list.
         */
        public static class DontHaveBean implements Parcelable {
            public String dictId = "";// "bxjB8wJoYQP0L7Mz",
            public String name = "";// "熟地黄",
            public String replaceName = "";// "熟地黄",
            public String replaceId = "";// "jBQqp8xoeLyVRzPa",

            public static final Parcelable.Creator<DontHaveBean> CREATOR = new Parcelable.Creator<DontHaveBean>() {

                @Override
                public DontHaveBean createFromParcel(Parcel source) {
                    return new DontHaveBean(source);
                }

                @Override
                public DontHaveBean[] newArray(int size) {
                    return new DontHaveBean[size];
                }

            };

            /**
             * Reads dictId, name, replaceName and replaceId in the order writeToParcel writes
             * them.
             */
            protected DontHaveBean(Parcel in) {
                this.dictId = in.readString();
                this.name = in.readString();
                this.replaceName = in.readString();
                this.replaceId = in.readString();
            }

            public DontHaveBean() {

            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.dictId);
                dest.writeString(this.name);
                dest.writeString(this.replaceName);
                dest.writeString(this.replaceId);
            }
        }

    }
}
