// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMMessage, a list of elements. Sender, time, unique id and
// conversation are set when TIMConversation sends it or TIMManager.deliverIncoming delivers it.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    String sender;
    long timestamp;
    long msgUniqueId;
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int getElementCount() {
        return elements.size();
    }

    public String getSender() {
        return sender;
    }

    /**
     * Seconds since the epoch.
     */
    public long timestamp() {
        return timestamp;
    }

    public long getMsgUniqueId() {
        return msgUniqueId;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void getSenderProfile(TIMValueCallBack<TIMUserProfile> callback) {
        callback.onSuccess(new TIMUserProfile());
    }

    @Override
    public String toString() {
        return "TIMMessage{sender=" + sender + ", msgUniqueId=" + msgUniqueId + ", elements=" + elements.size() + "}";
    }
}
