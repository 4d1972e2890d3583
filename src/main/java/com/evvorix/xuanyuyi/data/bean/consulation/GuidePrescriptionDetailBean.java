/*
 * Carries one guide prescription's detail (patient fields, medical notes and medicine list) and
 * lets it travel between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel form a pair: the constructor reads fields in exactly the order writeToParcel
 * writes them, nesting MedicalInfoBean through its own CREATOR and the medicines through
 * MedicineInfo.CREATOR. The same bean serves as the data of the detail response and as each
 * element of the prescription list response.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;

import java.util.List;

public class GuidePrescriptionDetailBean implements Parcelable {
    //     "oid": 80,
    //             "orderNo": "PN2021040120481085644968",
    //             "patientName": "患者昵称",
    //             "age": 25,
    //             "sexName": "男",
    //             "sex": 0,
    //             "patientId": "1",
    //             "mid": "1",
    //             "created_at": "2013-06-25 07:23:46",
    //             "sphName": "二类精神药品处方",
    //             "medicalInfo": { "chiefComplaint": "主诉", "doctorAdvice": "建议", "diagnose": "印象" },
    //       "medicineTypeName": "中成药",
    //               "excipientTitle": "",
    //               "excipientContent": "自备辅料",
    //               "number": 1,
    //               "sourceType": "zr",
    //               "sourceSrc": "",
    //               "processType": "kefu",
    //               "processTypeName": "客服来源",
    //               "signImg": "",
    //               "guideDoctor": "",
    //               "title": "主任医师",
    //               "officialSeal": "",
    //               "btn_usage": 1,
    //       medicines:[]
    public int oid;
    public String orderNo="";
    public String patientName="";
    public int age;
    public String sexName="";
    public int sex;
    public String patientId="";
    public String mid="";
    public String created_at="";
    public String sphName="";
    /**
     * chiefComplaint : 主诉
     * doctorAdvice : 建议
     * diagnose : 印象
     */

    public MedicalInfoBean medicalInfo;
    public String medicineTypeName="";
    public String excipientTitle="";
    public String excipientContent="";
    public int number;
    public String sourceType="";
    public String sourceSrc="";
    public String processType="";
    public String processTypeName="";
    public String signImg="";
    public String guideDoctor="";
    public String title="";
    public String officialSeal="";
    /**
     * ifAssistDecocting is declared here, but in the parcel it sits between processTypeName and
     * signImg; its slot is fixed by writeToParcel and the constructor, not by declaration order.
     */
    public int ifAssistDecocting;
    public int btn_usage;
    public List<MedicineInfo> medicines;

    /**
     * Nested Parcelable for the three medical note strings, written and read in the order
     * chiefComplaint, doctorAdvice, diagnose.
     */
    public static class MedicalInfoBean implements Parcelable{
        public String chiefComplaint="";
        public String doctorAdvice="";
        public String diagnose="";

        public MedicalInfoBean() {
        }

        /**
         * Reads the three strings in the order writeToParcel wrote them; a string written as null
         * comes back null, replacing the empty-string default.
         */
        protected MedicalInfoBean(Parcel in) {
            chiefComplaint = in.readString();
            doctorAdvice = in.readString();
            diagnose = in.readString();
        }

        /**
         * Rebuilds instances for the outer constructor's readParcelable call and for arrays of
         * this type.
         */
        public static final Creator<MedicalInfoBean> CREATOR = new Creator<MedicalInfoBean>() {
            @Override
            public MedicalInfoBean createFromParcel(Parcel in) {
                return new MedicalInfoBean(in);
            }

            @Override
            public MedicalInfoBean[] newArray(int size) {
                return new MedicalInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(chiefComplaint);
            dest.writeString(doctorAdvice);
            dest.writeString(diagnose);
        }
    }

    /**
     * Empty constructor keeps the field initialisers, so strings start as "", ints as 0, and
     * medicalInfo and medicines as null.
     */
    public GuidePrescriptionDetailBean() {
    }

    /**
     * Restores every field in writeToParcel's order. Inserting, removing or moving a read without
     * the matching write shifts every later value onto the wrong field; for example, dropping the
     * ifAssistDecocting read would hand its int slot to the signImg read.
     */
    protected GuidePrescriptionDetailBean(Parcel in) {
        oid = in.readInt();
        orderNo = in.readString();
        patientName = in.readString();
        age = in.readInt();
        sexName = in.readString();
        sex = in.readInt();
        patientId = in.readString();
        mid = in.readString();
        created_at = in.readString();
        sphName = in.readString();
        // readParcelable uses MedicalInfoBean's class loader to locate its CREATOR; a null written
        // by writeParcelable comes back as null.
        medicalInfo = in.readParcelable(MedicalInfoBean.class.getClassLoader());
        medicineTypeName = in.readString();
        excipientTitle = in.readString();
        excipientContent = in.readString();
        number = in.readInt();
        sourceType = in.readString();
        sourceSrc = in.readString();
        processType = in.readString();
        processTypeName = in.readString();
        ifAssistDecocting = in.readInt();
        signImg = in.readString();
        guideDoctor = in.readString();
        title = in.readString();
        officialSeal = in.readString();
        btn_usage = in.readInt();
        // createTypedArrayList rebuilds each medicine through MedicineInfo.CREATOR and returns
        // null when writeTypedList was given a null list.
        medicines = in.createTypedArrayList(MedicineInfo.CREATOR);
    }

    /**
     * Entry point Android uses to rebuild this bean from a Parcel, for example when it is passed
     * as an Intent extra or inside a Bundle.
     */
    public static final Creator<GuidePrescriptionDetailBean> CREATOR = new Creator<GuidePrescriptionDetailBean>() {
        @Override
        public GuidePrescriptionDetailBean createFromParcel(Parcel in) {
            return new GuidePrescriptionDetailBean(in);
        }

        @Override
        public GuidePrescriptionDetailBean[] newArray(int size) {
            return new GuidePrescriptionDetailBean[size];
        }
    };

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the fixed order the Parcel constructor reads them; flags are passed on to
     * the nested medicalInfo write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(oid);
        dest.writeString(orderNo);
        dest.writeString(patientName);
        dest.writeInt(age);
        dest.writeString(sexName);
        dest.writeInt(sex);
        dest.writeString(patientId);
        dest.writeString(mid);
        dest.writeString(created_at);
        dest.writeString(sphName);
        dest.writeParcelable(medicalInfo, flags);
        dest.writeString(medicineTypeName);
        dest.writeString(excipientTitle);
        dest.writeString(excipientContent);
        dest.writeInt(number);
        dest.writeString(sourceType);
        dest.writeString(sourceSrc);
        dest.writeString(processType);
        dest.writeString(processTypeName);
        dest.writeInt(ifAssistDecocting);
        dest.writeString(signImg);
        dest.writeString(guideDoctor);
        dest.writeString(title);
        dest.writeString(officialSeal);
        dest.writeInt(btn_usage);
        // writeTypedList writes a length, or a null marker for a null list, then each element
        // through MedicineInfo's own writeToParcel.
        dest.writeTypedList(medicines);
    }
}
