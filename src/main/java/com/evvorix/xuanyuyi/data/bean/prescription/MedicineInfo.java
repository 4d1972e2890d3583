/*
 * Holds one prescribed medicine line as the server sends it, and carries it between Android
 * components through a Parcel. Two items are equal when they share medicineDictId, quantity and
 * unit, so a set or map treats the same medicine, amount and unit as one entry whatever its id.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them. The
 * nested AgainstListBean list and the single OverQuantity object ride inside the same parcel
 * through their own CREATORs.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class MedicineInfo implements Parcelable {

    /**
     * id : 468
     * oid : 628
     * medicineName : 布洛芬混悬滴剂
     * medicineDictId : 4671
     * unitPrice : 14.17
     * quantity : 1
     * unit : 瓶
     * sign : 一日一次 一日2次 一次20滴
     * color : -1
     * reason :
     * desc :
     * againstList : []
     */

    public String id = "";
    public String oid = "";
    public String prescriptionId = "";
    public String medicineName = "";
    public String medicineDictId;
    public String unitPrice = "";
    public String quantity = "";
    public String unit = "";
    public String sign = "";
    public int color;
    public String reason = "";
    public String desc = "";
    /**
     * Has no initializer, so it is null on a new object; writeTypedList turns a null list into a
     * marker that createTypedArrayList reads back as null, so callers must check for null before
     * iterating.
     */
    public List<AgainstListBean> againstList;

    /**
     * 用药频次
     */
    public int f;
    /**
     * 重量
     * g
     */
    public int w;
    /**
     * 用法数量
     */
    public int c;
    /**
     * Goes into the parcel as one byte, 1 for true and 0 for false, and is read back by comparing
     * that byte with zero.
     */
    public boolean calc;

    /**
     * 是否签名
     * 1=是
     */
    public int isSign;
    public int isSignF;
    public int isSignW;
    public int isSignC;

    /**
     * Holds a single OverQuantity, not a list. It is null on a new object and stays null after a
     * parcel round trip if it was written as null.
     */
    public OverQuantity overQuantityList;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MedicineInfo)) return false;

        MedicineInfo info = (MedicineInfo) obj;
        // The three values are compared as strings, with null matching only null. For example,
        // dict id "4671", quantity "1" and unit "瓶" match another item with the same three values
        // even if id and price differ, but quantity "1" does not match "1.0".
        return Objects.equals(this.medicineDictId, info.medicineDictId) && Objects.equals(this.quantity, info.quantity) && Objects.equals(this.unit, info.unit);

    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal items always hash alike; changing
        // any of them while the object is a HashSet element or HashMap key makes it unreachable
        // there.
        return Objects.hash(medicineDictId, quantity, unit);
    }

    public MedicineInfo() {
    }

    @Override
    public String toString() {
        return "MedicineInfo{" +
                "id='" + id + '\'' +
                ", oid='" + oid + '\'' +
                ", medicineName='" + medicineName + '\'' +
                ", medicineDictId='" + medicineDictId + '\'' +
                ", unitPrice='" + unitPrice + '\'' +
                ", quantity='" + quantity + '\'' +
                ", unit='" + unit + '\'' +
                ", sign='" + sign + '\'' +
                ", color=" + color +
                ", reason='" + reason + '\'' +
                ", desc='" + desc + '\'' +
                ", againstList=" + againstList +
                '}';
    }

    /**
     * A string written as null is read back as null and replaces the "" default, so fields such as
     * id or unit can be null on a copy made from a parcel.
     */
    protected MedicineInfo(Parcel in) {
        id = in.readString();
        oid = in.readString();
        medicineName = in.readString();
        medicineDictId = in.readString();
        unitPrice = in.readString();
        quantity = in.readString();
        unit = in.readString();
        sign = in.readString();
        color = in.readInt();
        reason = in.readString();
        desc = in.readString();
        // Uses AgainstListBean.CREATOR to rebuild each element, so the element layout must match
        // AgainstListBean.writeToParcel.
        againstList = in.createTypedArrayList(AgainstListBean.CREATOR);
        f = in.readInt();
        w = in.readInt();
        c = in.readInt();

        // The three isSign ints come before calc here and isSign comes after it, which mirrors the
        // write order, not the declaration order.
        isSignF = in.readInt();
        isSignW = in.readInt();
        isSignC = in.readInt();
        calc = in.readByte() != 0;

        isSign = in.readInt();

        // Passing OverQuantity's class loader lets the parcel find that nested class when it
        // rebuilds the object by name.
        overQuantityList = in.readParcelable(OverQuantity.class.getClassLoader());
    }

    public static final Creator<MedicineInfo> CREATOR = new Creator<MedicineInfo>() {
        @Override
        public MedicineInfo createFromParcel(Parcel in) {
            return new MedicineInfo(in);
        }

        @Override
        public MedicineInfo[] newArray(int size) {
            return new MedicineInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(oid);
        dest.writeString(medicineName);
        dest.writeString(medicineDictId);
        dest.writeString(unitPrice);
        dest.writeString(quantity);
        dest.writeString(unit);
        dest.writeString(sign);
        dest.writeInt(color);
        dest.writeString(reason);
        dest.writeString(desc);
        dest.writeTypedList(againstList);
        dest.writeInt(f);
        dest.writeInt(w);
        dest.writeInt(c);

        dest.writeInt(isSignF);
        dest.writeInt(isSignW);
        dest.writeInt(isSignC);
        dest.writeByte((byte) (calc ? 1 : 0));

        dest.writeInt(isSign);

        // The flags are passed through unchanged so the nested object is written with the same
        // options as this one.
        dest.writeParcelable(overQuantityList, flags);
    }

    /**
     * Six strings that travel in the parcel in declaration order; reason and ask have no default,
     * so they are null on a new instance.
     */
    public static class AgainstListBean implements Parcelable {
        /**
         * againstType : dose
         * againstName : 剂量配伍
         * medicineName : 甘草
         * medicineDictId : 4101
         * reason :
         * ask : 点颗粒剂的剂量大于 1.5g
         */

        public String againstType = "";
        public String againstName = "";
        public String medicineName = "";
        public String medicineDictId = "";
        public String reason;
        public String ask;

        public AgainstListBean() {
        }

        protected AgainstListBean(Parcel in) {
            againstType = in.readString();
            againstName = in.readString();
            medicineName = in.readString();
            medicineDictId = in.readString();
            reason = in.readString();
            ask = in.readString();
        }

        public static final Creator<AgainstListBean> CREATOR = new Creator<AgainstListBean>() {
            @Override
            public AgainstListBean createFromParcel(Parcel in) {
                return new AgainstListBean(in);
            }

            @Override
            public AgainstListBean[] newArray(int size) {
                return new AgainstListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(againstType);
            dest.writeString(againstName);
            dest.writeString(medicineName);
            dest.writeString(medicineDictId);
            dest.writeString(reason);
            dest.writeString(ask);
        }
    }

    /**
     * Its medicineDictId is an int here, while MedicineInfo stores the same kind of id as a
     * String.
     */
    public static class OverQuantity implements Parcelable{
        public String againstType = "";
        public String againstName = "";
        public String normalQuantity = "";
        public String medicineName = "";
        public int medicineDictId;
        public String reason = "";

        public OverQuantity() {
        }

        protected OverQuantity(Parcel in) {
            againstType = in.readString();
            againstName = in.readString();
            normalQuantity = in.readString();
            medicineName = in.readString();
            // Read as an int to match writeInt in writeToParcel; the five strings around it keep
            // their relative order.
            medicineDictId = in.readInt();
            reason = in.readString();
        }

        public static final Creator<OverQuantity> CREATOR = new Creator<OverQuantity>() {
            @Override
            public OverQuantity createFromParcel(Parcel in) {
                return new OverQuantity(in);
            }

            @Override
            public OverQuantity[] newArray(int size) {
                return new OverQuantity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(againstType);
            dest.writeString(againstName);
            dest.writeString(normalQuantity);
            dest.writeString(medicineName);
            dest.writeInt(medicineDictId);
            dest.writeString(reason);
        }
    }

}
