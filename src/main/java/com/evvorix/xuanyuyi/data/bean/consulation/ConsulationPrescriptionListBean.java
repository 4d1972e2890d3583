/*
 * A response whose data is a list of prescription entries; each entry has nested medical details,
 * logistics details and medicines. The entry type and both nested types implement Parcelable, so
 * they can be written to a Parcel and rebuilt from it. Each type's protected Parcel constructor
 * reads its fields in exactly the order its writeToParcel writes them. Its CREATOR hands that
 * constructor to the platform. The field names follow the JSON keys, and the Gson annotation reads
 * the "code" key into codeX.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConsulationPrescriptionListBean extends BaseResponse {

    /**
     * There is no initializer, so the list stays null when the response has no data key, and
     * callers must check before iterating.
     */
    public ArrayList<DataBean> data;

    /**
     * One prescription entry. The parcel layout is the field order shared by the Parcel
     * constructor and writeToParcel, so any new field must be added to both at the same position.
     */
    public static class DataBean implements Parcelable {
        public int oid;
        /**
         * The empty-string defaults are kept when Gson builds the object through the no-arg
         * constructor and the JSON omits the key. A field that is null when written comes back
         * from the Parcel as null, not as "".
         */
        public String orderNo = "";
        public String prescriptionOrderNo = "";
        public int payFlag;
        public String payObj = "";
        public String patientName = "";
        public int age;
        public String sexName = "";
        public int sex;
        public String created_at = "";
        public String sphName = "";
        /**
         * Can be null. writeParcelable records a null marker, and readParcelable then returns
         * null, so a missing medical block survives the round trip.
         */
        public MedicalInfoBean medicalInfo;
        public String medicineTypeName = "";
        public LogisticsInfoBean logisticsInfo;
        public String excipientTitle = "";
        public String excipientContent = "";
        public String processType = "";
        public int number;
        public String sourceType = "";
        public String sourceSrc = "";
        public String sign = "";
        public String sign2 = "";
        public int dispenseId;
        public String dispenseName = "";
        public int priceMakerId;
        public String priceMakerName = "";
        public int pharmacistId;
        public String pharmacistName = "";
        public String memberDesc = "";
        public String assistantDesc = "";
        public String totalPrice = "";
        public String title = "";
        public String officialSeal = "";
        public String status = "";
        public String key = "";
        /**
         * Gson reads the JSON key "code" into this field, so the Java name differs from the key.
         */
        @SerializedName("code")
        public int codeX;
        public int modify_sign_btn;
        public int modify_prescription_btn;
        public int recommit_btn;
        public int btn_act;
        public int btn_end;
        public int btn_pay;
        public boolean showTimes;
        public int failFlag;
        public String failFlagName = "";
        public String failMsg = "";
        /**
         * Written with writeTypedList and read with createTypedArrayList. A null list comes back
         * as null, and an empty list comes back as an empty ArrayList.
         */
        public List<MedicineInfo> medicines;
        public String prescriptionName = "";
        public String prescriptionType = "";

        /**
         * The no-arg constructor lets Gson create entries so that the field initializers run.
         */
        public DataBean() {
        }

        /**
         * Every read must match the type and position of the write in writeToParcel. If one string
         * were read as an int, every later field would be shifted and the data would be garbled.
         * For example, swapping the reads of age and sexName would put the sex-name bytes into
         * age.
         */
        protected DataBean(Parcel in) {
            oid = in.readInt();
            orderNo = in.readString();
            prescriptionOrderNo = in.readString();
            payFlag = in.readInt();
            payObj = in.readString();
            patientName = in.readString();
            age = in.readInt();
            sexName = in.readString();
            sex = in.readInt();
            created_at = in.readString();
            sphName = in.readString();
            // The class loader is taken from MedicalInfoBean so that readParcelable can resolve
            // the class whose name was written to the parcel and find its CREATOR.
            medicalInfo = in.readParcelable(MedicalInfoBean.class.getClassLoader());
            medicineTypeName = in.readString();
            logisticsInfo = in.readParcelable(LogisticsInfoBean.class.getClassLoader());
            excipientTitle = in.readString();
            excipientContent = in.readString();
            processType = in.readString();
            number = in.readInt();
            sourceType = in.readString();
            sourceSrc = in.readString();
            sign = in.readString();
            sign2 = in.readString();
            dispenseId = in.readInt();
            dispenseName = in.readString();
            priceMakerId = in.readInt();
            priceMakerName = in.readString();
            pharmacistId = in.readInt();
            pharmacistName = in.readString();
            memberDesc = in.readString();
            assistantDesc = in.readString();
            totalPrice = in.readString();
            title = in.readString();
            officialSeal = in.readString();
            status = in.readString();
            key = in.readString();
            codeX = in.readInt();
            modify_sign_btn = in.readInt();
            modify_prescription_btn = in.readInt();
            recommit_btn = in.readInt();
            btn_act = in.readInt();
            btn_end = in.readInt();
            btn_pay = in.readInt();
            // A boolean travels as one byte: true is written as 1, and reading 1 gives 1 != 0,
            // which is true.
            showTimes = in.readByte() != 0;
            failFlag = in.readInt();
            failFlagName = in.readString();
            failMsg = in.readString();
            // MedicineInfo.CREATOR rebuilds each element in turn. This pairs with writeTypedList
            // in writeToParcel, which writes the element count first.
            medicines = in.createTypedArrayList(MedicineInfo.CREATOR);
            prescriptionName = in.readString();
            prescriptionType = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(oid);
            dest.writeString(orderNo);
            dest.writeString(prescriptionOrderNo);
            dest.writeInt(payFlag);
            dest.writeString(payObj);
            dest.writeString(patientName);
            dest.writeInt(age);
            dest.writeString(sexName);
            dest.writeInt(sex);
            dest.writeString(created_at);
            dest.writeString(sphName);
            // The flags are passed on so that the nested object receives the same write context.
            dest.writeParcelable(medicalInfo, flags);
            dest.writeString(medicineTypeName);
            dest.writeParcelable(logisticsInfo, flags);
            dest.writeString(excipientTitle);
            dest.writeString(excipientContent);
            dest.writeString(processType);
            dest.writeInt(number);
            dest.writeString(sourceType);
            dest.writeString(sourceSrc);
            dest.writeString(sign);
            dest.writeString(sign2);
            dest.writeInt(dispenseId);
            dest.writeString(dispenseName);
            dest.writeInt(priceMakerId);
            dest.writeString(priceMakerName);
            dest.writeInt(pharmacistId);
            dest.writeString(pharmacistName);
            dest.writeString(memberDesc);
            dest.writeString(assistantDesc);
            dest.writeString(totalPrice);
            dest.writeString(title);
            dest.writeString(officialSeal);
            dest.writeString(status);
            dest.writeString(key);
            dest.writeInt(codeX);
            dest.writeInt(modify_sign_btn);
            dest.writeInt(modify_prescription_btn);
            dest.writeInt(recommit_btn);
            dest.writeInt(btn_act);
            dest.writeInt(btn_end);
            dest.writeInt(btn_pay);
            // Writes 1 for true and 0 for false, to match the != 0 test when reading.
            dest.writeByte((byte) (showTimes ? 1 : 0));
            dest.writeInt(failFlag);
            dest.writeString(failFlagName);
            dest.writeString(failMsg);
            dest.writeTypedList(medicines);
            dest.writeString(prescriptionName);
            dest.writeString(prescriptionType);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        /**
         * Required by Parcelable. createFromParcel delegates to the protected constructor, and
         * newArray sizes arrays of entries.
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
    }

    /**
     * Medical details of an entry. Its three strings have no defaults, so they stay null when
     * absent from the JSON or when written as null.
     */
    public static class MedicalInfoBean implements Parcelable {
        public String chiefComplaint;
        public String doctorAdvice;
        public String diagnose;

        public MedicalInfoBean() {
        }

        /**
         * The read order chiefComplaint, doctorAdvice, diagnose must match writeToParcel below.
         */
        protected MedicalInfoBean(Parcel in) {
            chiefComplaint = in.readString();
            doctorAdvice = in.readString();
            diagnose = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(chiefComplaint);
            dest.writeString(doctorAdvice);
            dest.writeString(diagnose);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readParcelable uses this creator when a DataBean is rebuilt.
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
    }

    /**
     * Delivery details of an entry as eleven strings with no defaults. Its logisticsInfo is a
     * String and is a different thing from the DataBean field of the same name.
     */
    public static class LogisticsInfoBean implements Parcelable {
        public String contacts;
        public String mobile;
        public String areaName;
        public String address;
        public String logisticsName;
        public String logisticsNo;
        public String logisticsType;
        public String pickupTime;
        public String pickUpTimeSlot;
        public String logisticsInfo;
        public String sphAddress;

        public LogisticsInfoBean() {
        }

        /**
         * The reads follow the write order of the eleven strings in writeToParcel, so both lists
         * must change together.
         */
        protected LogisticsInfoBean(Parcel in) {
            contacts = in.readString();
            mobile = in.readString();
            areaName = in.readString();
            address = in.readString();
            logisticsName = in.readString();
            logisticsNo = in.readString();
            logisticsType = in.readString();
            pickupTime = in.readString();
            pickUpTimeSlot = in.readString();
            logisticsInfo = in.readString();
            sphAddress = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(contacts);
            dest.writeString(mobile);
            dest.writeString(areaName);
            dest.writeString(address);
            dest.writeString(logisticsName);
            dest.writeString(logisticsNo);
            dest.writeString(logisticsType);
            dest.writeString(pickupTime);
            dest.writeString(pickUpTimeSlot);
            dest.writeString(logisticsInfo);
            dest.writeString(sphAddress);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readParcelable uses this creator to rebuild the logisticsInfo field of a DataBean.
         */
        public static final Creator<LogisticsInfoBean> CREATOR = new Creator<LogisticsInfoBean>() {
            @Override
            public LogisticsInfoBean createFromParcel(Parcel in) {
                return new LogisticsInfoBean(in);
            }

            @Override
            public LogisticsInfoBean[] newArray(int size) {
                return new LogisticsInfoBean[size];
            }
        };
    }

}
