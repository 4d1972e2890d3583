/*
 * Logs the current user into the IM SDK and turns incoming IM messages into EventBus events.
 * autoLogin is the entry point. It reuses the app id, user id and signature cached in SPUtils, or
 * it fetches new ones through fetchUserSig. fetchUserSig caches what it gets and hands off to
 * initSdk. initSdk configures the SDK and its listeners in the main process while no init has yet
 * succeeded, then calls login. login's error branches can loop back to fetchUserSig or initSdk,
 * and the singleton's fields carry state between these callbacks and the message listener.
 */
package com.evvorix.xuanyuyi.feature.login;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.evvorix.xuanyuyi.AppBootstrap;
import com.evvorix.xuanyuyi.data.bean.CustomScene;
import com.evvorix.xuanyuyi.data.bean.chat.MediaUserSig;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.SessionManager;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.session.SessionWrapper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class LoginManager {

    /**
     * Created eagerly when the class loads; getInstance still builds one if the field is ever
     * null.
     */
    private static volatile LoginManager instance = new LoginManager();
    /**
     * Becomes true only when the SDK init call reports success; while it is false, the next
     * initSdk call in the main process repeats the whole setup block.
     */
    private boolean sdkInitialized;//标志sdk是否已经初始化
    /**
     * Unique id of the last conversation message handled by onNewMessages, starting at zero; a
     * message whose conversation still ends with this id is skipped.
     */
    private long lastMessageId;//最后一条消息id（防止重复收消息）
    /**
     * Set while the single re-login after a 6017 error is in progress.
     */
    private boolean initRetried;


    /**
     * 单例模式
     */
    public synchronized static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }


    /**
     * 获取消息签名
     */
    private void fetchUserSig(LoginCallback callback) {
        // Without a stored app token no request is sent, and the callback gets neither onSuccess
        // nor onFailure.
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
            return;
        }
        RetrofitClient.getInstance().getService()
                .getUserSig()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<MediaUserSig>() {
                    @Override
                    public void onSuccess(MediaUserSig bean) {
                        MediaUserSig.DataBean dataBean = bean.data;
                        if (dataBean != null) {
                            String sdkAppId = dataBean.sdkAppid;
                            String accountType = dataBean.accountType;
                            String userId = dataBean.userId;
                            String sign = dataBean.userSig;
                            // All four values are cached before they are checked, so an incomplete
                            // reply still overwrites the cache; autoLogin then finds an empty
                            // value and fetches again on its next call.
                            SPUtils.getInstance().put("Sdk_AppId", sdkAppId);
                            SPUtils.getInstance().put("AccountType", accountType);
                            SPUtils.getInstance().put("TX_UserID", userId);
                            SPUtils.getInstance().put("TX_UserSig", sign);

                            if (StringUtils.isAnyEmpty(sdkAppId, accountType, userId, sign)) {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                                return;
                            }
                            initSdk(sdkAppId, userId, sign, callback);
                        } else {
                            // A reply without data only shows the server message, and the callback
                            // is not invoked.
                            ToastUtils.showShort(bean.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets the base observer run its default error handling before failure is
                        // reported.
                        super.onError(e);

                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * 初始化sdk
     */
    private void initSdk(String sdkAppId, String userId, String sign, LoginCallback callback) {
        // 只初始化一次，在主进程初始化
        if (SessionWrapper.isMainProcess(Utils.getApp()) && !sdkInitialized) {
            // sdkAppId must be a decimal integer string, or parseInt throws NumberFormatException
            // here before anything is configured.
            TIMSdkConfig config = new TIMSdkConfig(Integer.parseInt(sdkAppId))
                    .enableLogPrint(true)
                    .setLogLevel(3);
            // 初始化 SDK
            sdkInitialized = TIMManager.getInstance().init(Utils.getApp(), config);
            LogUtils.i("初始化  " + sdkInitialized);
            // 用户配置
            TIMUserConfig userConfig = new TIMUserConfig()
                    // 用户状态监听器
                    .setUserStatusListener(new TIMUserStatusListener() {
                        @Override
                        public void onForceOffline() {
                            //被其他终端踢下线
                            LogUtils.i("onForceOffline");
                            SessionManager.getInstance().forceLogout("您的账号已在其他设备登录，请重新登录");
                        }

                        @Override
                        public void onUserSigExpired() {
                            //票据过期
                            SessionManager.getInstance().forceLogout("当前登录已过期，请重新登录");
                        }
                    });
            //设置配置
            TIMManager.getInstance().setUserConfig(userConfig);
            // The listener's boolean result is whatever onNewMessages returns, which is true on
            // every path.
            TIMManager.getInstance().addMessageListener(messages -> onNewMessages(messages));
        }

        // Runs whether or not the setup block ran, so outside the main process, or once init has
        // succeeded, this is a plain login with the given credentials.
        login(sdkAppId, userId, sign, callback);
    }

    /**
     * 收到新消息
     *
     * @param msgs 消息
     */
    private boolean onNewMessages(List msgs) {
        // An empty or null batch is acknowledged with true, and nothing is posted.
        if (msgs == null || msgs.size() == 0) {
            return true;
        }
        LogUtils.i("收到新消息 " + ((TIMMessage) msgs.get(0)).toString());
        for (int i = 0; i < msgs.size(); i++) {
            TIMMessage msg = (TIMMessage) msgs.get(i);
            TIMConversation timConversation = msg.getConversation();//获取会话
            // A message without a conversation, or a conversation without a last message, ends the
            // whole batch, so later messages in it are not posted.
            if (timConversation == null) {
                return true;
            }
            TIMMessage timMessage = timConversation.getLastMsg();//获取最后一条消息
            if (timMessage == null) {
                return true;
            }
            // The check uses the conversation's last message, not msg itself. If two messages in
            // one batch share a conversation, the first iteration stores that conversation's last
            // id and the second matches it, so only the first raw message is posted.
            if (lastMessageId == timMessage.getMsgUniqueId()) {
                continue;
            }
            lastMessageId = timMessage.getMsgUniqueId();
            // Custom elements are read from the conversation's last message. Each element's bytes
            // are decoded with the platform default charset, parsed as JSON into a CustomScene and
            // posted before the raw message.
            for (int m = 0; m < timMessage.getElementCount(); m++) {
                TIMElem v2TIMElem = timMessage.getElement(m);
                //获取消息中的自定义消息
                if (v2TIMElem.getType() == TIMElemType.Custom) {
                    TIMCustomElem customMessage = (TIMCustomElem) v2TIMElem;
                    byte[] bytes = customMessage.getData();
                    CustomScene customScene = GsonUtils.fromJson(new String(bytes), CustomScene.class);
                    EventBus.getDefault().post(customScene);
                }
            }

            //处理消息
            EventBus.getDefault().post(msgs.get(i));
        }

        return true;
    }

    /**
     * 登录
     */
    private void login(String appId, String userId, String appToken, LoginCallback callback) {
        // appToken carries the user signature cached as TX_UserSig; appId is used only to pass
        // back into initSdk on the 6017 retry.
        TIMManager.getInstance().login(userId, appToken, new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.i("登录失败 " + msg + "  code  " + code);
                // On 70001 the signature is fetched again, and the callback is answered by that
                // new fetch chain instead of here.
                if (code == 70001) {
                    //重新获取sig
                    fetchUserSig(callback);
                    return;
                }
                // initRetried allows one 6017 retry per chain. A first 6017 sets the flag and
                // reruns initSdk; a second 6017 falls through, clears the flag and reports
                // failure.
                if (code == 6017 && !initRetried) {
                    //重新登录
                    initRetried = true;
                    initSdk(appId, userId, appToken, callback);
                    return;
                }
                // Cleared on every final failure so the next login attempt gets its own retry.
                initRetried = false;
                // 6206 forces a logout and still reports failure to the callback below.
                if (code == 6206) {
                    SessionManager.getInstance().forceLogout("当前登陆已过期,请重新登陆");
                }
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess() {
                LogUtils.i("登录成功");
                // Reset on success as well; the caller's callback runs before the app-level
                // post-login hook.
                initRetried = false;
                if (callback != null) {
                    callback.onSuccess();
                }
                AppBootstrap.onImLoggedIn();
            }
        });
    }

    /**
     * 是否登录
     *
     * @return 登录状态
     */
    public boolean isLoggedIn() {
        // Counts as logged in only when the SDK reports a non-empty login user; cached credentials
        // alone do not count.
        return StringUtils.isNotEmpty(TIMManager.getInstance().getLoginUser());
    }

    /**
     * 自动登录
     */
    public void autoLogin(LoginCallback callback) {
        // Reads the values that fetchUserSig caches; the cached account type is not needed for
        // login.
        String appId = SPUtils.getInstance().getString("Sdk_AppId");
        String userId = SPUtils.getInstance().getString("TX_UserID");
        String appToken = SPUtils.getInstance().getString("TX_UserSig");
        if (StringUtils.isAnyEmpty(appId, userId, appToken)) {
            // Any missing value triggers the full fetch, configure and login path.
            fetchUserSig(callback);
        } else {
            if (isLoggedIn()) {
                LogUtils.i("已经登录");
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                LogUtils.i("登录失效,重新登录");
                // Logs in with cached values directly and skips initSdk, so SDK configuration and
                // listeners are set up only on the fetch path.
                login(appId, userId, appToken, callback);
            }
        }

    }

    /**
     * A login chain ends in at most one of these calls, and in neither when fetchUserSig stops
     * early.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailure();
    }
}
