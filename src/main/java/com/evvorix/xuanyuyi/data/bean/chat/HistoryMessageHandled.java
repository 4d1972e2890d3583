/*
 * Processed history view: group name and id, display rows as NoticeMultipleBean, separate member,
 * doctor and assistant entries, and the last message sequence.
 */
package com.evvorix.xuanyuyi.data.bean.chat;

import java.util.List;

public class HistoryMessageHandled {

    public String groupName = "";
    public String groupId = "";
    public List<NoticeMultipleBean> mNoticeMultipleBeans;
    public HistoryMessage.MemberListBean memberInfo;
    public HistoryMessage.MemberListBean doctorInfo;
    public HistoryMessage.MemberListBean assistantInfo;
    public int lastMsgSeq;

}
