/*
 * Holds the result of creating a prescription: Gson fills it from JSON, and Parcelable lets it
 * travel between Android components. Each nested class writes its fields to a Parcel in a fixed
 * order, and its Parcel constructor reads them back in that same order. Nested objects go through
 * writeParcelable and readParcelable, and lists go through writeList and readList, so the whole
 * tree is flattened and rebuilt recursively from this top-level bean downward.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * code and message come from BaseResponse; this class writes them to the parcel after data.
 */
public class CreatePrescriptionBean extends BaseResponse implements Parcelable {

    public DataBean data;

    /**
     * No-argument constructor, used for direct construction and by Gson; the Parcel constructor is
     * used only by CREATOR.
     */
    public CreatePrescriptionBean() {
    }

    /**
     * Reads data, then code, then message, matching writeToParcel. Swapping two reads would shift
     * the stream, for example reading the bytes of message as code.
     */
    protected CreatePrescriptionBean(Parcel in) {
        data = in.readParcelable(DataBean.class.getClassLoader());
        code = in.readInt();
        message = in.readString();
    }

    /**
     * Android finds this public static final field by the name CREATOR and uses it to rebuild the
     * object from a Parcel.
     */
    public static final Creator<CreatePrescriptionBean> CREATOR = new Creator<CreatePrescriptionBean>() {
        @Override
        public CreatePrescriptionBean createFromParcel(Parcel in) {
            return new CreatePrescriptionBean(in);
        }

        @Override
        public CreatePrescriptionBean[] newArray(int size) {
            return new CreatePrescriptionBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the class name, so readParcelable can rebuild a DataBean
        // with DataBean's class loader; the same flags are passed to the nested writes.
        dest.writeParcelable(data, flags);
        dest.writeInt(code);
        dest.writeString(message);
    }

    /**
     * Holds the created prescription's oid, its medicine type, the sph block and the payObj list.
     */
    public static class DataBean implements Parcelable {

        public int oid;
        public MedicinTypeBean medicinType;
        public SphBean sph;
        public List<PayObjBean> payObj;

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            oid = in.readInt();
            medicinType = in.readParcelable(MedicinTypeBean.class.getClassLoader());
            sph = in.readParcelable(SphBean.class.getClassLoader());
            // readList appends into the list it is given, so a fresh list is created first; after
            // unparceling, payObj is never null, even if it was null when written.
            payObj = new ArrayList<>();
            // The PayObjBean class loader lets readList rebuild the elements that writeList stored
            // together with their class information.
            in.readList(payObj,PayObjBean.class.getClassLoader());
        }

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
            // The write order here (oid, medicinType, sph, payObj) must stay in step with the
            // Parcel constructor above.
            dest.writeInt(oid);
            dest.writeParcelable(medicinType, flags);
            dest.writeParcelable(sph, flags);
            dest.writeList(payObj);
        }
    }

    /**
     * Medicine type: an integer id, a name, and one ContentListBean.
     */
    public static class MedicinTypeBean implements Parcelable {

        public int typeId;
        public String typeName;
        public ContentListBean contentList;

        public MedicinTypeBean() {
        }

        /**
         * Reads typeId, typeName and contentList in the order writeToParcel writes them.
         */
        protected MedicinTypeBean(Parcel in) {
            typeId = in.readInt();
            typeName = in.readString();
            contentList = in.readParcelable(ContentListBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<MedicinTypeBean> CREATOR = new Parcelable.Creator<MedicinTypeBean>() {
            @Override
            public MedicinTypeBean createFromParcel(Parcel in) {
                return new MedicinTypeBean(in);
            }

            @Override
            public MedicinTypeBean[] newArray(int size) {
                return new MedicinTypeBean[size];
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
            dest.writeParcelable(contentList, flags);
        }

        /**
         * A single content entry with id, pid and three strings, parcelled in field order.
         */
        public static class ContentListBean implements Parcelable {

            public int id;
            public int pid;
            public String name;
            public String medicineType;
            public String processType;

            public ContentListBean() {
            }

            /**
             * Two ints come first, then three strings. Adding a field means adding it at the same
             * position here and in writeToParcel.
             */
            protected ContentListBean(Parcel in) {
                id = in.readInt();
                pid = in.readInt();
                name = in.readString();
                medicineType = in.readString();
                processType = in.readString();
            }

            public static final Parcelable.Creator<ContentListBean> CREATOR = new Parcelable.Creator<ContentListBean>() {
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
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeInt(pid);
                dest.writeString(name);
                dest.writeString(medicineType);
                dest.writeString(processType);
            }
        }
    }

    /**
     * Holds one default entry and a list of entries with the same shape.
     */
    public static class SphBean implements Parcelable {

        /**
         * The JSON key "default" is a Java keyword, so Gson maps it onto defaultX.
         */
        @SerializedName("default")
        public DefaultBean defaultX;
        public List<ListBean> list;

        public SphBean() {
        }

        /**
         * Reads defaultX first, then fills a freshly created list, so list is non-null after
         * unparceling.
         */
        protected SphBean(Parcel in) {
            defaultX = in.readParcelable(DefaultBean.class.getClassLoader());
            list = new ArrayList<>();
            in.readList(list,ListBean.class.getClassLoader());
        }

        public static final Creator<SphBean> CREATOR = new Creator<SphBean>() {
            @Override
            public SphBean createFromParcel(Parcel in) {
                return new SphBean(in);
            }

            @Override
            public SphBean[] newArray(int size) {
                return new SphBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(defaultX, flags);
            dest.writeList(list);
        }

        /**
         * Entry with two int ids and four strings; distance is kept as a string.
         */
        public static class DefaultBean implements Parcelable{

            public int id;
            public int sphId;
            public String name;
            public String address;
            public String desc;
            public String distance;

            public DefaultBean() {
            }

            /**
             * The read order id, sphId, name, address, desc, distance must match writeToParcel.
             */
            protected DefaultBean(Parcel in) {
                id = in.readInt();
                sphId = in.readInt();
                name = in.readString();
                address = in.readString();
                desc = in.readString();
                distance = in.readString();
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
                dest.writeInt(id);
                dest.writeInt(sphId);
                dest.writeString(name);
                dest.writeString(address);
                dest.writeString(desc);
                dest.writeString(distance);
            }
        }

        /**
         * Has the same fields as DefaultBean but is a separate class with its own CREATOR, so list
         * elements are rebuilt as ListBean.
         */
        public static class ListBean implements Parcelable {

            public int id;
            public int sphId;
            public String name;
            public String address;
            public String desc;
            public String distance;

            public ListBean() {
            }

            /**
             * Reads the same six fields in the same order as writeToParcel below.
             */
            protected ListBean(Parcel in) {
                id = in.readInt();
                sphId = in.readInt();
                name = in.readString();
                address = in.readString();
                desc = in.readString();
                distance = in.readString();
            }

            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeInt(sphId);
                dest.writeString(name);
                dest.writeString(address);
                dest.writeString(desc);
                dest.writeString(distance);
            }
        }
    }

    /**
     * One payment option: a payObj value, a display name, and an integer isDefault flag.
     */
    public static class PayObjBean implements Parcelable{

        public String payObj;
        public String payObjName;
        public int isDefault;

        public PayObjBean() {

        }

        /**
         * Reads two strings, then the int flag, in the order writeToParcel writes them.
         */
        protected PayObjBean(Parcel in) {
            payObj = in.readString();
            payObjName = in.readString();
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
            dest.writeInt(isDefault);
        }
    }
}
