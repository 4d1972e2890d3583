/*
 * Gson target for the full sph data: the "default" key mapped onto defaultX, because default is a
 * Java keyword, and the list of SphInfo choices. Both are null when absent.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SphAllData extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public SphBean sph;

        public static class SphBean {

            @SerializedName("default")
            public SphInfo defaultX;
            public ArrayList<SphInfo> list;

        }
    }
}
