// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMManager. The real SDK runs natively on a device; this
// in-process replacement logs in locally, keeps conversations in memory and hands incoming messages to the
// registered listeners. deliverIncoming lets a run play the other side.
package com.tencent.imsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private Context context;
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig;
    private String loginUser = "";
    private long lastMsgUniqueId;
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();

    public static TIMManager getInstance() {
        return instance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        this.context = context;
        this.sdkConfig = config;
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    /**
     * Succeeds for a non-empty user id and sig and records the login user; otherwise fails with 6017 (invalid
     * parameters).
     */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(6017, "invalid parameters");
            return;
        }
        loginUser = identifier;
        callback.onSuccess();
    }

    /**
     * The logged-in user id, or "" when nobody is logged in.
     */
    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /**
     * For runs and tests: delivers msg as if sender had sent it to the conversation (type, peer) — for C2C the
     * peer is the sender, for Group it is the group id. The message is kept in that conversation and handed to
     * each registered TIMMessageListener.
     */
    public void deliverIncoming(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        msg.sender = sender;
        getConversation(type, peer).keep(msg);
        List<TIMMessage> msgs = new ArrayList<>();
        msgs.add(msg);
        for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
            listener.onNewMessages(msgs);
        }
    }

    long nextMsgUniqueId() {
        return ++lastMsgUniqueId;
    }
}
