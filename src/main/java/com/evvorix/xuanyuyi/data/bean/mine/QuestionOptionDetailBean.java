/*
 * Response for a filled questionnaire: its name, a chief complaint, three picture strings and a
 * question list.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class QuestionOptionDetailBean extends BaseResponse{

    public DataBean data;

    public static class DataBean {

        public String questionnaireName;
        public String chiefComplaint;
        public String tonguePic;
        public String bedsidePic;
        public String checklistPic;
        /**
         * Reuses the nested question type from QuestionTemplateDetailBean, so both beans share one
         * question and option shape.
         */
        public List<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean> questionTemplateList;

    }
}
