/*
 * Server-side chat history: data holds the group's member list and message list, patient and group
 * ids, names, an assistant photo and the last message sequence. Gson fills messageX from the
 * messageList key through SerializedName. Member and message entries both carry role, photo and
 * relationId.
 */
package com.evvorix.xuanyuyi.data.bean.chat;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * description ：imsdk获取历史记录为Null的时候，调用云接口获取
 */
public class HistoryMessage extends BaseResponse {


    public DataBean data;

    public static class DataBean {

        public List<MemberListBean> memberList;
        @SerializedName("messageList")
        public List<MessageBean> messageX;
        public String patientId;
        public String groupId;
        public String doctorName;
        public String assistant_photo;
        public String groupName;
        public int lastMsgSeq;
    }

    public static class MemberListBean {

        public String role;
        public String account;
        public int relationId;
        public String nickName;
        public String photo;
    }

    public static class MessageBean {

        public String role;
        public String msgType;
        public String msgTime;
        /**
         * msgSeq is a string here, while lastMsgSeq in DataBean is an int.
         */
        public String msgSeq;
        public String imageUrl;
        public String text;
        public String photo;
        public String nickname;
        public int relationId;
        public int oid;
    }
}
