/*
 * Models a message made of an id and content; the content names a scene and carries a DataBean of
 * order, room, doctor and patient fields. The outer class is not Parcelable, but MsgContentBean
 * and DataBean are, so the content alone can pass between Android components. MsgContentBean
 * writes its DataBean through DataBean's own writeToParcel and rebuilds it through DataBean's
 * CREATOR. DataBean is also reused as the consultation field of DoctorStatusCheck's data.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import android.os.Parcel;
import android.os.Parcelable;

public class WSMessageBean {

    /**
     * scene : ticket_affirmed
     * data : {"oid":"","otype":"","roomId":"","sponsorDoctorId":"","sponsorDoctorName":"","sponsorDoctorHeadUrl":"","receiveDoctorId":"","receiveDoctorName":"","receiveDoctorHeadUrl":"","mid":"","patientId":"","patientName":"","actionFlag":0,"myself":"","opposite":""}
     */

    public MsgContentBean msgContent;
    /**
     * msgId : cc8451722b4244e38a746b2626dabbe0msg
     * msgContent : {"scene":"ticket_affirmed","data":{"oid":"","otype":"","roomId":"","sponsorDoctorId":"","sponsorDoctorName":"","sponsorDoctorHeadUrl":"","receiveDoctorId":"","receiveDoctorName":"","receiveDoctorHeadUrl":"","mid":"","patientId":"","patientName":"","actionFlag":0,"myself":"","opposite":""}}
     */

    public String msgId="";


    /**
     * Parcelable content block; data is written before scene and read back in that same order.
     */
    public static class MsgContentBean implements Parcelable {


        /**
         * Empty constructor keeps scene as "" and data as null.
         */
        public MsgContentBean() {
        }

        /**
         * Reads data first, then scene, mirroring writeToParcel; swapping the order on one side
         * alone would misread both values.
         */
        protected MsgContentBean(Parcel in) {
            data = in.readParcelable(DataBean.class.getClassLoader());
            scene = in.readString();
        }

        /**
         * Rebuilds a MsgContentBean from a Parcel, for example out of an Intent extra.
         */
        public static final Creator<MsgContentBean> CREATOR = new Creator<MsgContentBean>() {
            @Override
            public MsgContentBean createFromParcel(Parcel in) {
                return new MsgContentBean(in);
            }

            @Override
            public MsgContentBean[] newArray(int size) {
                return new MsgContentBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records DataBean's class along with its fields and writes a null
            // marker when data is null, which the constructor reads back as null.
            dest.writeParcelable(data, flags);
            dest.writeString(scene);
        }

        public String scene="";
        /**
         * oid :
         * otype :
         * roomId :
         * sponsorDoctorId :
         * sponsorDoctorName :
         * sponsorDoctorHeadUrl :
         * receiveDoctorId :
         * receiveDoctorName :
         * receiveDoctorHeadUrl :
         * mid :
         * patientId :
         * patientName :
         * actionFlag : 0
         * myself :
         * opposite :
         */

        public DataBean data;


    }

    /**
     * Message payload with order, room, doctor, sponsor doctor, consultation doctor, patient and
     * IM user fields; every String starts as "".
     */
    public static class DataBean implements Parcelable {
        public String oid="";
        public String orderNo="";
        public String otype="";
        public String roomId="";
        public String doctorId="";
        public String doctorName="";
        public String doctorHeadUrl="";
        public String sponsorDoctorId="";
        public String sponsorDoctorName="";
        public String consultationDoctorId="";
        public String consultationDoctorName="";
        public String mid="";
        public String patientId="";
        public String patientName="";
        public String myself="";
        public String opposite="";
        public String message="";
        //是否是接受了邀请
        public int actionFlag;
        public String sponsorDoctorImUserId="";
        public String consultationDoctorImUserId="";
        public String sponsorDoctorHeadUrl="";
        public String consultationDoctorHeadUrl="";
        public String guidePrescriptionOid="";

        /**
         * Empty constructor keeps every String at "" and actionFlag at 0.
         */
        public DataBean() {
        }

        /**
         * Reads the 22 strings and one int in writeToParcel's order, which differs from
         * declaration order. sponsorDoctorHeadUrl follows sponsorDoctorName,
         * consultationDoctorHeadUrl follows consultationDoctorName, and actionFlag sits between
         * patientName and guidePrescriptionOid. A new field must go at the same position in both
         * methods.
         */
        protected DataBean(Parcel in) {
            oid = in.readString();
            orderNo = in.readString();
            otype = in.readString();
            roomId = in.readString();
            doctorId = in.readString();
            doctorName = in.readString();
            doctorHeadUrl = in.readString();
            sponsorDoctorId = in.readString();
            sponsorDoctorName = in.readString();
            sponsorDoctorHeadUrl = in.readString();
            consultationDoctorId = in.readString();
            consultationDoctorName = in.readString();
            consultationDoctorHeadUrl = in.readString();
            mid = in.readString();
            patientId = in.readString();
            patientName = in.readString();
            actionFlag = in.readInt();
            guidePrescriptionOid = in.readString();
            message = in.readString();
            myself = in.readString();
            opposite = in.readString();
            sponsorDoctorImUserId = in.readString();
            consultationDoctorImUserId = in.readString();
        }

        /**
         * Used directly and also by MsgContentBean's readParcelable, which finds it through
         * DataBean's class loader.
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

        /**
         * Returns 0 because nothing written is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes exactly the sequence the Parcel constructor reads; a null string is written as a
         * null marker and read back as null, so that field loses its "" default.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(oid);
            dest.writeString(orderNo);
            dest.writeString(otype);
            dest.writeString(roomId);
            dest.writeString(doctorId);
            dest.writeString(doctorName);
            dest.writeString(doctorHeadUrl);
            dest.writeString(sponsorDoctorId);
            dest.writeString(sponsorDoctorName);
            dest.writeString(sponsorDoctorHeadUrl);
            dest.writeString(consultationDoctorId);
            dest.writeString(consultationDoctorName);
            dest.writeString(consultationDoctorHeadUrl);
            dest.writeString(mid);
            dest.writeString(patientId);
            dest.writeString(patientName);
            dest.writeInt(actionFlag);
            dest.writeString(guidePrescriptionOid);
            dest.writeString(message);
            dest.writeString(myself);
            dest.writeString(opposite);
            dest.writeString(sponsorDoctorImUserId);
            dest.writeString(consultationDoctorImUserId);
        }
    }
}
