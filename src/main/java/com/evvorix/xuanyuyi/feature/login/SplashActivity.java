/*
 * Routes the app at start. It caches the user agent once, then opens the guide on first entry, the
 * login screen when no token is stored, or otherwise the main screen. It finishes itself in every
 * case.
 */
package com.evvorix.xuanyuyi.feature.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.util.AppInfoUtils;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.evvorix.xuanyuyi.util.statusbarutil.StatusBarUtils;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(StringUtils.isEmpty(SPUtils.getInstance("public_name").getString("USER_AGENT"))){  //缓存userAgent
            String userAgent = AppInfoUtils.getUserAgent(this);
            SPUtils.getInstance("public_name").put("USER_AGENT",userAgent);
        }
        StatusBarUtils.init(this);
        // "first_enter" defaults to 0 when absent, so a fresh install goes to the guide. The token
        // is read from the default preference file, where registration stores it.
        if(SPUtils.getInstance("public_name").getInt("first_enter",0)==0){
            GuideActivity.start(this);
        }else {
            if (StringUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
                LoginActivity.start(this);
            } else {
                MainFrameActivity.launch(this);
            }
        }
        finish();
    }
}
