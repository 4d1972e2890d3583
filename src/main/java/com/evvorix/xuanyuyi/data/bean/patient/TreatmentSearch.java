/*
 * Response describing search filter options as a two-level tree: each top-level DataBeanType is a
 * category with a name and a flag list of children, and each child is a leaf with a name and a
 * code such as "1" or "100". One Parcelable class serves both levels.
 */
package com.evvorix.xuanyuyi.data.bean.patient;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class TreatmentSearch extends BaseResponse {

    /**
     * data : [{"name":"问诊","flag":[{"name":"问诊未支付","code":"1"},{"name":"问诊已支付","code":"2"},{"name":"问诊完成","code":"3"},{"name":"问诊已过期","code":"4"},{"name":"问诊进行中","code":"7"}]},{"name":"门诊处方","flag":[{"name":"门诊处方","code":"100"}]},{"name":"专家处方","flag":[{"name":"专家会诊处方","code":"101"}]},{"name":"其他","flag":[{"name":"上门护士","code":"102"},{"name":"微商城订单","code":"103"}]}]
     * msg : 获取成功
     */

    public ArrayList<DataBeanType> data;

    public static class DataBeanType implements Parcelable {

        public String name;
        public String code;
        public List<DataBeanType> flag;

        public static final Creator<DataBeanType> CREATOR = new Creator<DataBeanType>() {
            @Override
            public DataBeanType createFromParcel(Parcel in) {
                return new DataBeanType(in);
            }

            @Override
            public DataBeanType[] newArray(int size) {
                return new DataBeanType[size];
            }
        };

        public DataBeanType() {

        }

        /**
         * Reads name, code, then flag in the order writeToParcel writes them; readTypedList uses
         * CREATOR for each child, recursing into nested lists. flag is always null at this point,
         * so a new list is made, and a leaf written with a null flag comes back with an empty list
         * rather than null.
         */
        protected DataBeanType(Parcel in){
            this.name = in.readString();
            this.code = in.readString();
            if (this.flag == null){
                this.flag = new ArrayList<DataBeanType>();
            }
            in.readTypedList(this.flag,CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.code);
            dest.writeTypedList(this.flag);
        }
    }
}
