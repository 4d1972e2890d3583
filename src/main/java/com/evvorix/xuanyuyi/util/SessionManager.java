package com.evvorix.xuanyuyi.util;

import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

/**
 * The logged-in session: its token, and ending it when the server or IM reports it invalid.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    /**
     * Keys that login (LoginActivity, RegisterActivity, LoginManager) writes to the default store
     * for the signed-in doctor.
     */
    private static final String[] SESSION_KEYS = {"token", "DoctorID", "DoctorType", "AuditFlag",
            "AuditFlagName", "Sdk_AppId", "AccountType", "TX_UserID", "TX_UserSig"};

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the request token. An empty token means the doctor has logged out, so the session is
     * ended and the login screen opens.
     */
    public void setToken(String token) {
        if (StringUtils.isEmpty(token)) {
            forceLogout(null);
            return;
        }
        SPUtils.getInstance().put("token", token);
    }

    public void handleSessionExpired(String msg) {
        forceLogout(msg);
    }

    /**
     * Clears the stored session, shows msg (if any) and opens LoginActivity as a new task, so no
     * screen of the old session stays behind it. The mobile number kept for the login form stays.
     */
    public void forceLogout(String msg) {
        SPUtils sp = SPUtils.getInstance();
        for (String key : SESSION_KEYS) {
            sp.remove(key);
        }
        SPUtils.getInstance("public_name").remove("is_logged");
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
        Intent intent = new Intent().setClassName(Utils.getApp(), "com.evvorix.xuanyuyi.feature.login.LoginActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Utils.getApp().startActivity(intent);
    }
}
