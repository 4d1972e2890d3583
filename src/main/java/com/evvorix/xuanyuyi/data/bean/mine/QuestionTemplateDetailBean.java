/*
 * Response for one questionnaire template: type, id, title, desc and a list of questions. Each
 * question has a type with its name, a placeholder, a required flag, min and max lengths, a sort
 * order, its questionnaireId and a list of options. Each option has an id, a parent pid, a title,
 * a sort order and isDefault.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class QuestionTemplateDetailBean extends BaseResponse{

    public DataBean data;

    public static class DataBean {

        public String type;
        public int id;
        public String title;
        public String desc;
        public List<QuestionTemplateListBean> questionTemplateList;

        /**
         * Also used as the question type by QuestionOptionDetailBean.
         */
        public static class QuestionTemplateListBean {

            public int id;
            public String title;
            public String type;
            public String typeName;
            public String placeholder;
            public int required;
            public int minLen;
            public int maxLen;
            public int sort;
            public int questionnaireId;
            public List<OptionBean> option;

            public static class OptionBean {

                public int id;
                public int pid;
                public String title;
                public int sort;
                public int isDefault;
            }
        }
    }
}
