// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMConversation. It keeps its messages in memory; sending
// stamps the message as the login user's and keeps it. Nothing leaves the process.
package com.tencent.imsdk;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Fails with 6014 (not logged in) when there is no login user.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        String loginUser = TIMManager.getInstance().getLoginUser();
        if (loginUser.isEmpty()) {
            callback.onError(6014, "not logged in");
            return;
        }
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMImageElem) {
                TIMImageElem imageElem = (TIMImageElem) elem;
                if (imageElem.getPath() != null && imageElem.getImageList().isEmpty()) {
                    String url = Uri.fromFile(new File(imageElem.getPath())).toString();
                    imageElem.getImageList().add(new TIMImage(TIMImageType.Original, url));
                    imageElem.getImageList().add(new TIMImage(TIMImageType.Thumb, url));
                }
            }
        }
        msg.sender = loginUser;
        keep(msg);
        callback.onSuccess(msg);
    }

    void keep(TIMMessage msg) {
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.msgUniqueId = TIMManager.getInstance().nextMsgUniqueId();
        msg.conversation = this;
        messages.add(msg);
    }
}
