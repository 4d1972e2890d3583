/*
 * Holds image paths for the sponsoring doctor and the consultation doctors; the sample joins
 * several consultation paths with commas in one string.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class RemoteTreatmentDoctorResponse extends BaseResponse {

    /**
     * sponsorDoctor : /Upload/physician/20210506153605jq5u5155uSnSotiXuDwQpHeC.jpg
     * consultationDoctor : /Upload/physician/tjphoto20200509174235.png,/Upload/physician/tjphoto20200509174235.png
     */

    public DataBean data;

    public static class DataBean {
        public String sponsorDoctor="";
        public String consultationDoctor="";
    }
}
