package com.evvorix.xuanyuyi.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.util.SessionManager;

import backend.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsGuideThenLoginAndNeverAgain() {
        assertEquals(GuideActivity.class.getName(), nextStarted(start(SplashActivity.class)));
        GuideActivity guide = start(GuideActivity.class);
        guide.findViewById(R.id.tv_enter).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guide));
        assertEquals(LoginActivity.class.getName(), nextStarted(start(SplashActivity.class)));
    }

    @Test
    public void storedTokenGoesStraightHome() {
        SPUtils.getInstance("public_name").put("first_enter", 1);
        SPUtils.getInstance().put("token", "t");
        assertEquals(MainFrameActivity.class.getName(), nextStarted(start(SplashActivity.class)));
    }

    @Test
    public void passwordLoginStoresSessionAndOpensHome() {
        backend.answer("doctor/auth/login", "{\"code\":10001,\"message\":\"\",\"data\":{\"token\":\"tk\",\"doctorId\":\"d7\",\"auditFlag\":1}}");
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_phone)).setText("13800000000");
        clickTab(login, 1);
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> Shadows.shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        assertEquals("tk", SPUtils.getInstance().getString("token"));
        assertEquals("d7", SPUtils.getInstance().getString("DoctorID"));
        assertEquals("secret", backend.last("doctor/auth/login").fields.get("password"));
    }

    @Test
    public void codeLoginErrorIsShownAndEmptyPhoneRefused() {
        backend.answer("doctor/auth/login-verify-code", "{\"code\":20001,\"message\":\"验证码错误\"}");
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", latestToast());
        ((EditText) login.findViewById(R.id.edit_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_verify_code)).setText("1234");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "验证码错误".equals(latestToast()));
        assertEquals("1234", backend.last("doctor/auth/login-verify-code").fields.get("code"));
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
    }

    @Test
    public void expiredSessionGoesBackToLoginCleared() {
        SPUtils.getInstance().put("token", "old");
        start(MainFrameActivity.class);
        SessionManager.getInstance().handleSessionExpired("登录已过期");
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private static void clickTab(LoginActivity login, int index) {
        com.evvorix.xuanyuyi.util.magicindicator.MagicIndicator indicator = login.findViewById(R.id.magic_indicator);
        android.view.View tab = findText(indicator, index == 0 ? "验证码登录" : "密码登录");
        tab.performClick();
    }

    private static android.view.View findText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
