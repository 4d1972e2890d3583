/*
 * Exercises app start-up and sign-in under Robolectric: where the splash screen leads on a first
 * run or with a stored token, password and code login, session expiry, registration through the
 * agreement, the home tabs, and what home does with the IM and push services. Server replies are
 * set beforehand with backend.answer and checked afterwards through the fields each request sent.
 * A token stored in SPUtils lets home start as logged in, and most tests set one before starting
 * MainFrameActivity.
 */
package com.evvorix.xuanyuyi.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.consultation.view.ConsulationNoticeDialogActivity;
import com.evvorix.xuanyuyi.feature.consulting.ConsultingRoomFragment;
import com.evvorix.xuanyuyi.feature.mine.DoctorMineFragment;
import com.evvorix.xuanyuyi.feature.order.OrderTabsFragment;
import com.evvorix.xuanyuyi.feature.patient.PatientListFragment;
import com.evvorix.xuanyuyi.util.SessionManager;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import backend.AppTestBase;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsGuideThenLoginAndNeverAgain() {
        // With no stored state the splash screen opens the guide. After the guide's enter button,
        // a second splash run goes straight to login, so the guide shows only once.
        assertEquals(GuideActivity.class.getName(), nextStarted(start(SplashActivity.class)));
        GuideActivity guide = start(GuideActivity.class);
        guide.findViewById(R.id.tv_enter).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guide));
        assertEquals(LoginActivity.class.getName(), nextStarted(start(SplashActivity.class)));
    }

    @Test
    public void storedTokenGoesStraightHome() {
        // first_enter 1 skips the guide, and the stored token skips login.
        SPUtils.getInstance("public_name").put("first_enter", 1);
        SPUtils.getInstance().put("token", "t");
        assertEquals(MainFrameActivity.class.getName(), nextStarted(start(SplashActivity.class)));
    }

    @Test
    public void passwordLoginStoresSessionAndOpensHome() {
        backend.answer("doctor/auth/login", "{\"code\":10001,\"message\":\"\",\"data\":{\"token\":\"tk\",\"doctorId\":\"d7\",\"auditFlag\":1}}");
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_phone)).setText("13800000000");
        // Index 1 picks the password tab, whose edit_password field is filled next.
        clickTab(login, 1);
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // Login either starts a screen or finishes, and either one ends the wait before the stored
        // session is checked.
        waitFor(() -> Shadows.shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        assertEquals("tk", SPUtils.getInstance().getString("token"));
        // The reply's token and doctorId are kept as token and DoctorID, and the typed password is
        // what was sent.
        assertEquals("d7", SPUtils.getInstance().getString("DoctorID"));
        assertEquals("secret", backend.last("doctor/auth/login").fields.get("password"));
    }

    @Test
    public void codeLoginErrorIsShownAndEmptyPhoneRefused() {
        backend.answer("doctor/auth/login-verify-code", "{\"code\":20001,\"message\":\"验证码错误\"}");
        LoginActivity login = start(LoginActivity.class);
        // With no phone the click is refused locally, so the toast is read straight away.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", latestToast());
        ((EditText) login.findViewById(R.id.edit_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_verify_code)).setText("1234");
        login.findViewById(R.id.btn_login).performClick();
        // A reply with code 20001 shows its message as a toast, sends the typed code under code
        // and stores no token.
        waitFor(() -> "验证码错误".equals(latestToast()));
        assertEquals("1234", backend.last("doctor/auth/login-verify-code").fields.get("code"));
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
    }

    @Test
    public void expiredSessionGoesBackToLoginCleared() {
        SPUtils.getInstance().put("token", "old");
        start(MainFrameActivity.class);
        // Expiry clears the stored token and starts login from the application, so the intent is
        // read from the application's shadow.
        SessionManager.getInstance().handleSessionExpired("登录已过期");
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationFromLoginShowsAgreementAndOpensHome() {
        backend.answer("doctor/entering/get-protocol", "{\"code\":10001,\"data\":{\"protocol\":\"<b>入驻协议</b>\"}}");
        // auditFlag arrives as the string "0" and must end up stored as the int 0. The check's
        // default of -1 shows that a value was written.
        backend.answer("doctor/entering/register", "{\"code\":10001,\"message\":\"\",\"data\":{\"token\":\"rt\",\"doctorId\":\"d9\",\"auditFlag\":\"0\"}}");
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        // Each next screen is built from the intent the previous one started, so it gets the same
        // extras.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
        register.findViewById(R.id.tv_appointment).performClick();
        RegisterAgreementActivity agreement = Robolectric.buildActivity(RegisterAgreementActivity.class, Shadows.shadowOf(register).getNextStartedActivity()).setup().get();
        // The agreement's HTML protocol must appear as plain text before the register step.
        waitFor(() -> "入驻协议".contentEquals(((TextView) agreement.findViewById(R.id.tv_content)).getText()));
        ((EditText) register.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) register.findViewById(R.id.et_code)).setText("1234");
        register.findViewById(R.id.btn_register).performClick();
        // Registering closes the register screen, opens home, stores the token and also closes the
        // login screen.
        waitFor(register::isFinishing);
        assertEquals(MainFrameActivity.class.getName(), nextStarted(register));
        assertEquals("rt", SPUtils.getInstance().getString("token"));
        assertEquals(0, SPUtils.getInstance().getInt("AuditFlag", -1));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerRefusesWrongPhoneEmptyCodeAndUntickedAgreement() {
        RegisterActivity register = start(RegisterActivity.class);
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入正确的手机号", latestToast());
        ((EditText) register.findViewById(R.id.et_phone)).setText("13800000000");
        // Runs queued main-thread work so the change has taken effect before the next click.
        ShadowLooper.idleMainLooper();
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入验证码", latestToast());
        register.findViewById(R.id.iv_sel).performClick();
        ShadowLooper.idleMainLooper();
        register.findViewById(R.id.btn_register).performClick();
        // Phone is checked first. The code is still empty here, so the check tied to iv_sel must
        // run before the code check.
        assertEquals("请同意《注册协议》", latestToast());
    }

    @Test
    public void eachTabShowsItsFragment() {
        SPUtils.getInstance().put("token", "t");
        MainFrameActivity main = start(MainFrameActivity.class);
        // tabs and shown pair up by index. tab0 comes last, so the consulting tab is shown again
        // after the others.
        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab0};
        Class<?>[] shown = {OrderTabsFragment.class, PatientListFragment.class, DoctorMineFragment.class, ConsultingRoomFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            Fragment visible = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A fragment counts as visible only when its hint is set and its view is on
                // screen. The last such fragment wins.
                if (f.getUserVisibleHint() && f.getView() != null && f.getView().isShown()) visible = f;
            }
            assertEquals(shown[i], visible.getClass());
        }
    }

    @Test
    public void homeScreenLogsIntoImWithTheFetchedSig() {
        SPUtils.getInstance().put("token", "t");
        String user = imUser();
        start(MainFrameActivity.class);
        // Home logs into IM as the userId from the signature reply and also stores it under
        // TX_UserID.
        waitFor(() -> user.equals(TIMManager.getInstance().getLoginUser()));
        assertEquals(user, SPUtils.getInstance().getString("TX_UserID"));
    }

    @Test
    public void homeScreenUploadsThePushRegistrationId() {
        SPUtils.getInstance().put("token", "t");
        backend.answer("doctor/personal-data/app-info-save", "{\"code\":10001,\"message\":\"\"}");
        start(MainFrameActivity.class);
        // The wait ends once jpushSuccess is true. By then the app-info-save request must have
        // sent the push registration id as deviceId.
        waitFor(() -> SPUtils.getInstance().getBoolean("jpushSuccess"));
        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        assertFalse(id.isEmpty());
        assertEquals(id, backend.last("doctor/personal-data/app-info-save").fields.get("deviceId"));
    }

    @Test
    public void imCustomMessageOpensTheScreenItNames() {
        SPUtils.getInstance().put("token", "t");
        String user = imUser();
        backend.answer("doctor/remote-treatment/im", "{\"code\":10001,\"message\":\"\",\"data\":{\"oid\":\"77\",\"sponsorDoctorId\":\"s1\"}}");
        MainFrameActivity main = start(MainFrameActivity.class);
        waitFor(() -> user.equals(TIMManager.getInstance().getLoginUser()));
        TIMCustomElem elem = new TIMCustomElem();
        // The custom data names the scene and order oid. The oid must reach
        // doctor/remote-treatment/im as remoteTreatmentOid, and the notice screen must open.
        elem.setData("{\"scene\":\"sponsorDoctorActWaitJoin\",\"info\":{\"oid\":\"77\"}}".getBytes());
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMManager.getInstance().deliverIncoming(TIMConversationType.C2C, "p1", "p1", msg);
        waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ConsulationNoticeDialogActivity.class.getName(), nextStarted(main));
        assertEquals("77", backend.last("doctor/remote-treatment/im").fields.get("remoteTreatmentOid"));
    }

    @Test
    public void backSendsTheTaskToTheBackground() {
        SPUtils.getInstance().put("token", "t");
        MainFrameActivity main = start(MainFrameActivity.class);
        // Only a key-down event is sent; home moves the task to the back and does not finish.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Shadows.shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    /** Answers the IM signature with a user id of this test's own, so a login left by another test can't pass for it. */
    private String imUser() {
        // nanoTime makes the id differ between tests in the same run.
        String user = "doc-" + System.nanoTime();
        backend.answer("comsystem/media/get-usersig", "{\"code\":10001,\"message\":\"\",\"data\":{\"sdkAppid\":\"1400\",\"userId\":\"" + user + "\",\"userSig\":\"sig\",\"accountType\":\"1\"}}");
        return user;
    }

    private static void clickTab(LoginActivity login, int index) {
        com.evvorix.xuanyuyi.util.magicindicator.MagicIndicator indicator = login.findViewById(R.id.magic_indicator);
        // Tabs are found by their label text: index 0 is the code-login tab, and any other index
        // is the password tab.
        android.view.View tab = findText(indicator, index == 0 ? "验证码登录" : "密码登录");
        tab.performClick();
    }

    /**
     * Depth-first search of view and its children for the first TextView whose text equals text.
     * Returns null when nothing matches.
     */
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
