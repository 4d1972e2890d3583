/*
 * Default form options: data.defaultList holds entries, and each entry is a MultiItemEntity whose
 * item type is its own type field, so the type number from the response directly picks the row
 * layout. Entries carry a type name, a title, text, a picture name and picture, information, a max
 * string, and a pics list that starts empty and non-null.
 */
package com.evvorix.xuanyuyi.data.bean.chat;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class QuestionOptionDefault extends BaseResponse {


    public DataBean data;

    public static class DataBean {

        public List<DefaultListBean> defaultList;

        public static class DefaultListBean implements MultiItemEntity {
            /**
             * type : 1
             * typeName : 患者信息
             * title : 性别：男；年龄：14周岁；科室：产科；床位：222
             * text :
             * picName : 票据
             * picture :
             * max :
             */
            public int type; //1->4:文字，单图，多图，链接
            public String typeName;
            public String title;
            public String text;
            public String picName;
            public String picture;
            public String information;
            public String max;

            public ArrayList<String> pics = new ArrayList<>();

            @Override
            public int getItemType() {
                return type;
            }
        }
    }
}
