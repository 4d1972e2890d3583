/*
 * Holds one patient record that is passed between screens through a Parcel and shown in a
 * multi-type list. The adapter library calls getItemType, which returns itemType, to pick the row
 * layout. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * with itemType at the end although it is declared first. Most strings default to "", but id and
 * callType start as null, and dispatchNotice starts as "0".
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PatientInfo implements Parcelable, MultiItemEntity {

    /**
     * Chooses the row layout through getItemType. It is written to the parcel last, so it must
     * stay last in both parcel methods.
     */
    public int itemType;

    /**
     * 患者记录id
     */
    public String id;
    /*
     * 患者id
     * id 或 patientId 它们之间是不同的
     */
    public String patientId = "";
    /**
     * 头像
     */
    public String avatar = "";
    /**
     * 用户id
     */
    public String mid = "";
    /**
     * 成员id
     */
    public String memberId = "";
    /**
     * 手机号
     */
    public String mobile = "";
    /**
     * 名字
     */
    public String name = "";
    /**
     * 1=男，2=女
     */
    public String sex = "";
    public String sexName = "";
    /**
     * 年龄
     */
    public String age = "";

    public String idNumber = "";
    public String relationshipId = "";
    /**
     * 主诉症状
     */
    public String complaint = "";
    /**
     * 体征信息
     */
    public String diagnosis = "";
    public String hadTreatmentTimes = "";
    public String lastTreatmentTime = "";

    public String photo = "";
    /**
     * 报告
     */
    public String chart = "";
    /**
     * 推荐信
     */
    public String letter = "";
    /**
     * Starts as "0" rather than "", so a new object already holds a value here before any response
     * fills it.
     */
    public String dispatchNotice = "0";

    /**
     * 会话 id
     */
    public String roomId = "";
    /**
     * 诊断p2pRoomId
     */
    public String oppositeId = "";
    /**
     * 通道
     */
    public String callType;

    /**
     * 如果为 > 0  的其他值则代表是从首页推过来的
     * <p>
     * 1-咨询中，2-待派单，3-诊中，4-已完成，5-待发货，6-派送中",
     */
    public int orderType;

    /**
     * Leaves every field at its declared default, so a new object has null id and callType, "0"
     * for dispatchNotice, and 0 for orderType and itemType.
     */
    public PatientInfo() {
    }

    @Override
    public String toString() {
        return "PatientInfo{" +
                "itemType=" + itemType +
                ", id='" + id + '\'' +
                ", patientId='" + patientId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", mid='" + mid + '\'' +
                ", memberId='" + memberId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", sexName='" + sexName + '\'' +
                ", age='" + age + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", complaint='" + complaint + '\'' +
                ", diagnosis='" + diagnosis + '\'' +
                ", hadTreatmentTimes='" + hadTreatmentTimes + '\'' +
                ", lastTreatmentTime='" + lastTreatmentTime + '\'' +
                ", photo='" + photo + '\'' +
                ", chart='" + chart + '\'' +
                ", letter='" + letter + '\'' +
                ", dispatchNotice='" + dispatchNotice + '\'' +
                ", roomId='" + roomId + '\'' +
                ", oppositeId='" + oppositeId + '\'' +
                ", callType='" + callType + '\'' +
                ", orderType=" + orderType +
                '}';
    }

    /**
     * 23 strings and then two ints, in the same order as writeToParcel. A string written as null
     * comes back null and replaces the "" default.
     */
    protected PatientInfo(Parcel in) {
        id = in.readString();
        patientId = in.readString();
        avatar = in.readString();
        mid = in.readString();
        memberId = in.readString();
        mobile = in.readString();
        name = in.readString();
        sex = in.readString();
        sexName = in.readString();
        age = in.readString();
        idNumber = in.readString();
        relationshipId = in.readString();
        complaint = in.readString();
        diagnosis = in.readString();
        hadTreatmentTimes = in.readString();
        lastTreatmentTime = in.readString();
        photo = in.readString();
        chart = in.readString();
        letter = in.readString();
        dispatchNotice = in.readString();
        roomId = in.readString();
        oppositeId = in.readString();
        callType = in.readString();
        // The two ints follow all the strings, in the order orderType then itemType, matching the
        // end of writeToParcel.
        orderType = in.readInt();
        itemType = in.readInt();
    }

    /**
     * Rebuilds a PatientInfo from a parcel, for example when one is passed in an Intent extra.
     */
    public static final Creator<PatientInfo> CREATOR = new Creator<PatientInfo>() {
        @Override
        public PatientInfo createFromParcel(Parcel in) {
            return new PatientInfo(in);
        }

        @Override
        public PatientInfo[] newArray(int size) {
            return new PatientInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(patientId);
        dest.writeString(avatar);
        dest.writeString(mid);
        dest.writeString(memberId);
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(sexName);
        dest.writeString(age);
        dest.writeString(idNumber);
        dest.writeString(relationshipId);
        dest.writeString(complaint);
        dest.writeString(diagnosis);
        dest.writeString(hadTreatmentTimes);
        dest.writeString(lastTreatmentTime);
        dest.writeString(photo);
        dest.writeString(chart);
        dest.writeString(letter);
        dest.writeString(dispatchNotice);
        dest.writeString(roomId);
        dest.writeString(oppositeId);
        dest.writeString(callType);
        dest.writeInt(orderType);
        dest.writeInt(itemType);
    }

    /**
     * Returns the raw itemType, so any value the code stores there becomes the layout key.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
