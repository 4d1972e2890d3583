/*
 * Connects the chat screen to the IM SDK and the app's REST service. It turns history pages and
 * live SDK messages into NoticeMultipleBean rows, sends text, image and custom notice messages,
 * and joins groups. History goes loadHistory, then a map step that builds a HistoryMessageHandled,
 * then listener.onHistoryLoaded and onLoadComplete. Live messages go parseMessage, then
 * buildNotice (which fetches the sender profile), then a handle step, then dispatchNotice and
 * listener.onNotice. Successfully sent group messages re-enter the same buildNotice path. Rows
 * reach the caller only through the single listener field.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.evvorix.xuanyuyi.data.bean.UserIMIdResponse;
import com.evvorix.xuanyuyi.data.bean.chat.CustomData;
import com.evvorix.xuanyuyi.data.bean.chat.HistoryMessage;
import com.evvorix.xuanyuyi.data.bean.chat.HistoryMessageHandled;
import com.evvorix.xuanyuyi.data.bean.chat.NoticeMultipleBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.SessionManager;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 管理聊天
 */
public class ChatManager {

    /**
     * Created lazily on the first getInstance call and never reset afterwards.
     */
    private static ChatManager instance;

    /**
     * Single receiver for live rows, history pages and load-complete signals. setListener replaces
     * it, and anything produced while it is null is discarded.
     */
    private ChatMessageListener listener;

    public static ChatManager getInstance() {

        if (null == instance) {
            instance = new ChatManager();
        }
        return instance;
    }

    /**
     * No prescription id and no result callback, so a send result is only logged. Error 6014 still
     * forces a logout.
     */
    public void sendCustomNotice(String scene, String userId, boolean isSponsor) {
        sendNoticeMessage(scene, userId, isSponsor, null, null);
    }

    /**
     * @param guidePrescriptionOid  导诊处方Id  可为空
     */
    public void sendCustomNoticeWithCallback(String scene, String userId, boolean isSponsor, String guidePrescriptionOid, SendCallback callback) {
        // guidePrescriptionOid goes into the payload only when it is non-empty. callback may be
        // null.
        sendNoticeMessage(scene, userId, isSponsor, guidePrescriptionOid, callback);
    }

    public void joinGroup(String groupId) {
        // The result is only logged, so callers get no success or failure signal from this method.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "join group ", new TIMCallBack() {

            @Override
            public void onSuccess() {
                LogUtils.e("applyJoinGroup  onSuccess");
            }

            @Override
            public void onError(int code, String errmsg) {
                LogUtils.e("applyJoinGroup  " + code + "  reason " + errmsg);
            }
        });
    }


    /**
     * Fetches one page of 10 history messages for groupId, using lastMsgSeq as the paging
     * position, and converts it into a HistoryMessageHandled for the listener. userId is not used
     * here.
     */
    void loadHistory(String groupId, String userId, int lastMsgSeq) {
        RetrofitClient.getInstance().getService().historyMessage(groupId, lastMsgSeq, 10)
                .compose(RetrofitClient.applySchedulers())
                .filter(historyMessage -> null != historyMessage.data)
                .map(historyMessage -> {
                    if (null == historyMessage.data) {
                        return null;
                    }
                    // Copies the group fields, including the server's lastMsgSeq, so the listener
                    // receives the sequence of this page.
                    HistoryMessageHandled messageH5 = new HistoryMessageHandled();
                    messageH5.groupId = historyMessage.data.groupId;
                    messageH5.groupName = historyMessage.data.groupName;
                    messageH5.lastMsgSeq = historyMessage.data.lastMsgSeq;
                    List<HistoryMessage.MemberListBean> memberList = historyMessage.data.memberList;
                    // Only one member is kept per role, and a later entry with the same role
                    // overwrites an earlier one. Roles other than doctor, member and assistant are
                    // ignored.
                    if (null != memberList && memberList.size() > 0) {
                        for (int i = 0; i < memberList.size(); i++) {
                            HistoryMessage.MemberListBean memberListBean = memberList.get(i);
                            if ("doctor".equals(memberListBean.role)) {
                                messageH5.doctorInfo = memberListBean;
                            } else if ("member".equals(memberListBean.role)) {
                                messageH5.memberInfo = memberListBean;
                            } else if ("assistant".equals(memberListBean.role)) {
                                messageH5.assistantInfo = memberListBean;
                            }
                        }
                    }

                    List<HistoryMessage.MessageBean> messageX = historyMessage.data.messageX;
                    if (null != messageX) {
                        ArrayList<NoticeMultipleBean> beans = new ArrayList<>();
                        for (int i = 0; i < messageX.size(); i++) {
                            // Each message gets a view type code from its msgType and role. Doctor
                            // text with oid > 0 is 7, other doctor text is 4 and any other text is
                            // 3. Doctor images are 6 and other images are 5. A custom element
                            // whose JSON type is "advice" is 4. Anything else leaves bean null and
                            // is skipped.
                            NoticeMultipleBean bean = null;
                            HistoryMessage.MessageBean messageBean = messageX.get(i);
                            if ("TIMTextElem".equals(messageBean.msgType)) {
                                if ("doctor".equals(messageBean.role) && messageBean.oid > 0) {
                                    bean = new NoticeMultipleBean(7);
                                    bean.customType = "question";
                                } else if ("doctor".equals(messageBean.role)) {
                                    bean = new NoticeMultipleBean(4);
                                } else {
                                    bean = new NoticeMultipleBean(3);
                                }
                            } else if ("TIMImageElem".equals(messageBean.msgType)) {
                                if ("doctor".equals(messageBean.role)) {
                                    bean = new NoticeMultipleBean(6);
                                } else {
                                    bean = new NoticeMultipleBean(5);
                                }
                            } else if ("TIMCustomElem".equals(messageBean.msgType)) {
                                // Here text holds the custom element's JSON. A null parse result
                                // or any type other than "advice" drops the message.
                                CustomData customData = GsonUtils.fromJson(messageBean.text, CustomData.class);
                                if (null != customData) {
                                    if ("advice".equals(customData.type)) {
                                        bean = new NoticeMultipleBean(4);
                                        bean.customType = "advice";
                                        bean.oid = customData.oid;
                                    }
                                }
                            }
                            if (null != bean) {
                                bean.role = messageBean.role;
                                bean.relationId = messageBean.relationId;
                                bean.msgType = messageBean.msgType;
                                bean.msgTime = messageBean.msgTime;
                                bean.msgSeq = messageBean.msgSeq;
                                bean.imageUrl = messageBean.imageUrl;
                                bean.text = messageBean.text;
                                bean.photo = messageBean.photo;
                                bean.nickname = messageBean.nickname;
                                // Runs for every kind of row, so an advice row that also has oid >
                                // 0 ends up with customType "question" and the message oid in
                                // place of the advice oid.
                                if (messageBean.oid > 0) {
                                    bean.oid = messageBean.oid;
                                    bean.customType = "question";
                                }
                                // 与上一条消息相隔超过120秒时插入时间条目
                                if (beans.size() > 0 && TimeUtils.getTimeSpan(beans.get(0).msgTime, messageBean.msgTime, 1000) > 120L) {
                                    // beans.get(0) is always a message row at this point, because
                                    // the time row is inserted first and the message row is then
                                    // placed in front of it. The first message therefore never
                                    // gets a bar. With unit 1000 the span is in seconds: a
                                    // returned span of 180 adds a bar, while 90 does not.
                                    NoticeMultipleBean timeBean = new NoticeMultipleBean(1);
                                    // The full timestamp is kept only when it is not today and
                                    // matches yyyy-MM-dd HH:mm:ss. Otherwise the first ten
                                    // characters are cut, which for that format leaves " HH:mm:ss"
                                    // with its leading space.
                                    timeBean.msgTime = !TimeUtils.isToday(messageBean.msgTime) && Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}").matcher(messageBean.msgTime).matches() ? messageBean.msgTime : messageBean.msgTime.substring(10);
                                    beans.add(0, timeBean);
                                }
                                // Because each row is inserted at index 0, the final list runs in
                                // reverse messageX order, with each time bar sitting between the
                                // two messages it separates.
                                beans.add(0, bean);
                            }
                        }
                        messageH5.mNoticeMultipleBeans = beans;
                    }
                    return messageH5;
                })
                .subscribe(new BaseObserver<HistoryMessageHandled>() {
                    @Override
                    public void onSuccess(HistoryMessageHandled messageH5) {
                        // A null page is not delivered.
                        if (null != messageH5 && listener != null) {
                            listener.onHistoryLoaded(messageH5);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onLoadComplete runs on completion even when the filter dropped a
                        // response with null data. The listener cannot assume onHistoryLoaded came
                        // first.
                        super.onComplete();
                        if (listener != null) {
                            listener.onLoadComplete();
                        }
                    }
                });

    }

    /**
     * Handles each element of a live message on its own, so a message carrying both text and an
     * image produces two rows. Custom elements whose JSON lacks a type produce none.
     */
    void parseMessage(String msgRole, TIMMessage message) {
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                buildNotice(3, message, bean -> handleTextElem(elem, msgRole, bean));

            } else if (elem instanceof TIMImageElem) {
                // 图片消息
                buildNotice(5, message, bean -> handleImageElem(elem, bean));

            } else if (elem instanceof TIMCustomElem) {
                // 自定义消息
                byte[] data = ((TIMCustomElem) elem).getData();
                // Decoded with the platform default charset, which matches the getBytes() call
                // sendNoticeMessage uses to encode its payload.
                String customData = new String(data);
                final CustomData mCustomData = GsonUtils.fromJson(customData, CustomData.class);
                if (null != mCustomData && StringUtils.isNotEmpty(mCustomData.type)) {
                    // Any non-empty custom type becomes an "advice" row (see handleCustomElem).
                    // loadHistory, by contrast, keeps only the type "advice".
                    buildNotice(4, message, bean -> handleCustomElem(mCustomData, bean));
                }
            }
        }
    }

    /**
     * Replaces the sender time set by buildNotice with the local current time. Empty text is
     * dropped. Text that begins with msgRole plus an underscore is also not dispatched: with
     * msgRole "doctor", a text "doctor_x" is stored on the bean but never reaches the listener.
     */
    private void handleTextElem(TIMElem elem, String msgRole, NoticeMultipleBean bean) {
        bean.msgType = "TIMTextElem";
        bean.msgTime = TimeUtils.getNowString();
        String msg = ((TIMTextElem) elem).getText();
        if (StringUtils.isNotEmpty(msg)) {
            bean.text = msg;
            if (!msg.startsWith(msgRole + "_")) {
                dispatchNotice(bean);

            }
        }
    }

    /**
     * Keeps the SDK image element itself on the row, and replaces the sender time with the current
     * local time.
     */
    private void handleImageElem(TIMElem elem, NoticeMultipleBean bean) {
        bean.msgType = "TIMImageElem";
        bean.msgTime = TimeUtils.getNowString();
        bean.mTIMImageElem = (TIMImageElem) elem;
        dispatchNotice(bean);
    }

    /**
     * customType is always "advice", whatever mCustomData.type holds.
     */
    private void handleCustomElem(CustomData mCustomData, NoticeMultipleBean bean) {
        bean.msgType = "TIMCustomElem";
        bean.msgTime = TimeUtils.getNowString();
        bean.customType = "advice";
        bean.oid = mCustomData.oid;
        dispatchNotice(bean);
    }

    /**
     * Fills in the sender account, role and time, then asks the SDK for the sender profile. The
     * bean is handed to the consumer in both the success and the error callback, so a profile
     * failure only leaves out the photo and nickname. Dispatch therefore happens inside the SDK
     * callback, not directly in the caller.
     */
    private void buildNotice(int type, TIMMessage msg, NoticeConsumer consumer) {
        final NoticeMultipleBean bean = new NoticeMultipleBean(type);
        bean.account = msg.getSender();
        // The role is read from the sender id text. "assistant" is checked before "doctor", so an
        // id containing both counts as assistant, and an id with neither is member.
        bean.role = msg.getSender().contains("assistant") ? "assistant" : msg.getSender().contains("doctor") ? "doctor" : "member";
        bean.msgTime = TimeUtils.millis2String(msg.timestamp());
        msg.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {

            @Override
            public void onSuccess(TIMUserProfile result) {
                bean.photo = result.getFaceUrl();
                bean.nickname = result.getNickName();
                if (null != consumer) {
                    consumer.accept(bean);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (null != consumer) {
                    consumer.accept(bean);
                }
            }
        });

    }

    /**
     * Rows are dropped when no listener is set, and null beans are ignored.
     */
    private void dispatchNotice(NoticeMultipleBean bean) {
        if (listener == null) {
            return;
        }
        if (bean != null) {
            listener.onNotice(bean);
        }
    }


    /**
     * First resolves the IM ids for userId over REST, then sends a C2C custom message. When
     * isSponsor is true it goes to consultationDoctorImUserId, otherwise to sponsorDoctorImUserId.
     * The payload is JSON holding scene, the optional guidePrescriptionOid and the whole data
     * object under "info".
     */
    private void sendNoticeMessage(String scene, String userId, boolean isSponsor, String guidePrescriptionOid, SendCallback callback) {
        RetrofitClient.getInstance().getService().getUserIMId(userId)
                .compose(RetrofitClient.<UserIMIdResponse>applySchedulers())
                .subscribe(new BaseObserver<UserIMIdResponse>() {

                    @Override
                    public void onSuccess(UserIMIdResponse userIMIdResponse) {
                        TIMConversation c2CConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
                                isSponsor ? userIMIdResponse.data.consultationDoctorImUserId : userIMIdResponse.data.sponsorDoctorImUserId);
                        Map<String, Object> params = new HashMap<>();
                        // Sets scene only on the local response object. The value that is actually
                        // sent is the "scene" entry in params.
                        userIMIdResponse.scene = scene;
                        params.put("scene", scene);
                        if (StringUtils.isNotEmpty(guidePrescriptionOid)) {
                            params.put("guidePrescriptionOid", guidePrescriptionOid);
                        }
                        params.put("info", userIMIdResponse.data);
                        TIMMessage message = new TIMMessage();
                        TIMCustomElem customElem = new TIMCustomElem();

                        customElem.setData(GsonUtils.toJson(params).getBytes());
                        message.addElement(customElem);
                        c2CConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {

                            @Override
                            public void onSuccess(TIMMessage timMessage) {
                                Log.e("NoticeHandlerUtil", "SendMsg ok");
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }

                            @Override
                            public void onError(int code, String desc) {
                                Log.d("NoticeHandlerUtil", "send message failed. code: " + code + " errmsg: " + desc);
                                // On error 6014, forceLogout is called before the callback hears
                                // about the failure.
                                if (code == 6014) {
                                    SessionManager.getInstance().forceLogout("视频连接繁忙，请重新登录");
                                }
                                if (callback != null) {
                                    callback.onError(code, desc);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Sends either text or an image, never both, and non-empty content wins over path. If both are
     * empty, or if addElement returns non-zero, nothing is sent and nothing is reported.
     */
    public void sendGroupMessage(String groupId, String content, String path) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        TIMMessage msg = new TIMMessage();
        if (StringUtils.isNotEmpty(content)) {//添加文本内容
            TIMTextElem elem = new TIMTextElem();
            elem.setText(content);
            //将elem添加到消息
            if (msg.addElement(elem) != 0) {
                return;
            }
        } else if (StringUtils.isNotEmpty(path)) {//添加图片内容
            TIMImageElem elem = new TIMImageElem();
            elem.setPath(path);
            //将elem添加到消息
            if (msg.addElement(elem) != 0) {
                return;
            }
        } else {
            return;
        }

        // On success each element becomes a row again through buildNotice: images as type 6 and
        // text as type 4. The sender's own message therefore reaches onNotice the same way as
        // received ones.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                //发送消息成功
                for (int i = 0; i < timMessage.getElementCount(); ++i) {
                    TIMElem elem = timMessage.getElement(i);
                    if (elem instanceof TIMImageElem) {
                        TIMImageElem imageElem = (TIMImageElem) elem;
                        buildNotice(6, timMessage, new NoticeConsumer() {
                            @Override
                            public void accept(NoticeMultipleBean bean) {
                                bean.msgType = "TIMImageElem";
                                bean.mTIMImageElem = imageElem;
                                bean.msgTime = TimeUtils.getNowString();
                                dispatchNotice(bean);
                            }
                        });

                    } else if (elem instanceof TIMTextElem) {
                        TIMTextElem textElem = (TIMTextElem) elem;
                        buildNotice(4, timMessage, new NoticeConsumer() {
                            @Override
                            public void accept(NoticeMultipleBean bean) {
                                bean.msgType = "TIMTextElem";
                                bean.text = textElem.getText();
                                bean.msgTime = TimeUtils.getNowString();
                                dispatchNotice(bean);
                            }
                        });

                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                //消息发送失败
                LogUtils.e("code " + code + ":" + desc);
                // Failure only logs and shows desc as a toast. No row is produced.
                ToastUtils.showShort(desc);
            }
        });
    }

    void setListener(ChatMessageListener listener) {
        this.listener = listener;
    }

    /**
     * Neither method runs if the IM id lookup does not reach onSuccess. Otherwise exactly one
     * runs, based on the SDK send result.
     */
    public interface SendCallback {
        void onError(int code, String desc);

        void onSuccess();
    }

    /**
     * Receives the bean after buildNotice has filled in the sender fields. The consumer sets the
     * type-specific fields and dispatches the row.
     */
    public interface NoticeConsumer {
        void accept(NoticeMultipleBean bean);
    }

    interface ChatMessageListener {
        void onNotice(NoticeMultipleBean bean);

        void onHistoryLoaded(HistoryMessageHandled bean);

        void onLoadComplete();
    }

}
