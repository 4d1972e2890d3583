/*
 * Response whose data holds one advice record: complaint, advice, diagnosis, last update date and
 * the creator and updater names, all strings that start empty.
 */
package com.evvorix.xuanyuyi.data.bean.patient;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class DoctorAdviceInfoResponse extends BaseResponse {

    /**
     * data : {"chiefComplaint":"发烧","doctorAdvice":"tttt","diagnose":"dX","updated_at":"2019/01/17","creatorName":"删除删除","updaterName":"同意同意","btn_usage":1}
     * msg : 获取成功
     */

    public DataBean data;

    public static class DataBean {
        /**
         * chiefComplaint : 发烧
         * doctorAdvice : tttt
         * diagnose : dX
         * updated_at : 2019/01/17
         * creatorName : 删除删除
         * updaterName : 同意同意
         * btn_usage : 1
         */

        public String chiefComplaint = "";
        public String doctorAdvice = "";
        public String diagnose = "";
        public String updated_at = "";
        public String creatorName = "";
        public String updaterName = "";
        /**
         * Int flag, 1 in the sample; unlike the strings it defaults to 0 when absent.
         */
        public int btn_usage;
    }
}
