/*
 * Models the response that seeds a prescription form: one DataBean carries the oid and num
 * strings, the medicine type with its nested content record, the sph block with the entries it
 * lacks, the patient, the medicine list, and the payObj, processType and excipient option lists.
 * Only MedicinTypeBean and its ContentListBean implement Parcelable, so that pair alone can be put
 * into a Bundle or Intent. The other nested beans are plain Gson targets. Each field name is its
 * JSON key unless @SerializedName gives another one.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrescriptionDefaultData extends BaseResponse {

    /**
     * No default is set, so this stays null when the JSON has no data object.
     */
    public DataBean data;

    public static class DataBean {

        /**
         * Strings start empty, so a key missing from the JSON leaves them non-null, because Gson
         * builds the object through its no-arg constructor. An explicit JSON null still overwrites
         * them.
         */
        public String oid = "";
        public String num = "";
        public MedicinTypeBean medicinType;
        public SphBean sph;
        /**
         * The annotation fixes the key to "patient", so renaming the field later does not change
         * which JSON key fills it.
         */
        @SerializedName("patient")
        public PatientInfo patient;
        public List<MedicineInfo> medicines;
        public List<PayObjBean> payObj;
        public List<ProcessTypeBean> processType;
        public ExcipientBean excipient;


        /**
         * Parcel layout in order: typeId as an int, typeName, then contentList as a nested
         * Parcelable. The Parcel constructor and writeToParcel must keep this order.
         */
        public static class MedicinTypeBean implements Parcelable {

            public int typeId;
            public String typeName = "";
            public ContentListBean contentList;

            public MedicinTypeBean() {
            }

            /**
             * Reads the fields in exactly the order writeToParcel writes them. A field added to
             * only one side would shift every later value into the wrong slot.
             */
            protected MedicinTypeBean(Parcel in) {
                typeId = in.readInt();
                typeName = in.readString();
                // readParcelable reads back the class name that writeParcelable stored and
                // rebuilds the object through that class's CREATOR. It returns null when null was
                // written.
                contentList = in.readParcelable(ContentListBean.class.getClassLoader());
            }

            /**
             * The Parcel framework finds this field by its name, so it must stay public, static,
             * final and named CREATOR.
             */
            public static final Creator<MedicinTypeBean> CREATOR = new Creator<MedicinTypeBean>() {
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
                // Passes the same flags down to the nested write. A null contentList is written as
                // a null marker and read back as null.
                dest.writeParcelable(contentList, flags);
            }

            /**
             * The Parcel constructor and writeToParcel both handle the same eleven fields, the int
             * id and then ten strings, in declaration order.
             */
            public static class ContentListBean implements Parcelable {

                public int id;
                public String pid = "";
                public String level = "";
                public String name = "";
                public String medicineType = "";
                public String processType = "";
                public String state = "";
                public String creator = "";
                public String updater = "";
                public String created_at = "";
                public String updated_at = "";

                public ContentListBean() {
                }

                /**
                 * readString returns null for a string that was written as null. A field that JSON
                 * set to null therefore stays null after a round trip, even though its default is
                 * empty.
                 */
                protected ContentListBean(Parcel in) {
                    id = in.readInt();
                    pid = in.readString();
                    level = in.readString();
                    name = in.readString();
                    medicineType = in.readString();
                    processType = in.readString();
                    state = in.readString();
                    creator = in.readString();
                    updater = in.readString();
                    created_at = in.readString();
                    updated_at = in.readString();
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
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(id);
                    dest.writeString(pid);
                    dest.writeString(level);
                    dest.writeString(name);
                    dest.writeString(medicineType);
                    dest.writeString(processType);
                    dest.writeString(state);
                    dest.writeString(creator);
                    dest.writeString(updater);
                    dest.writeString(created_at);
                    dest.writeString(updated_at);
                }
            }
        }

        /**
         * The "item" key fills mSphInfo. oneClickReplace defaults to false, and dontHave stays
         * null when its key is absent.
         */
        public static class SphBean {

            @SerializedName("item")
            public SphInfo mSphInfo;
            public boolean oneClickReplace;
            public List<DontHaveBean> dontHave;


            /**
             * Each entry pairs a dictId and name with a replaceName and replaceId. All four start
             * empty.
             */
            public static class DontHaveBean {

                public String dictId = "";
                public String name = "";
                public String replaceName = "";
                public String replaceId = "";
            }
        }


        /**
         * One element of the payObj list. Its inner payObj string is a separate key that happens
         * to share the outer field's name.
         */
        public static class PayObjBean {

            public int isDefault;
            public String payObj = "";
            public String payObjName = "";
        }

        public static class ProcessTypeBean {

            public int code;
            public String name = "";
            public String desc = "";
            public int isDefault;
        }

        public static class ExcipientBean {

            @SerializedName("default")
            public ExcipientInfo defaultX;
            public List<ExcipientInfo> list;

        }
    }
}
