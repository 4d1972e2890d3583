/*
 * Drives the consulting-room tab of the home screen, and the audit screens it opens, under
 * Robolectric, with each server reply set beforehand through backend.answer. Most tests open home
 * through the home helper, which stores a token and a status-check reply. They then change the
 * audit state with refresh, which swaps that reply and pulls the tab's refresh layout. Assertions
 * read the tab's views found by room, the next started intent, the latest toast or dialog, and the
 * fields each request sent to the backend.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import static com.evvorix.xuanyuyi.feature.mine.MineProfileTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.common.event.OrderStateEvent;
import com.evvorix.xuanyuyi.data.bean.consulation.WSMessageBean;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.consultation.ConsulationRecordActivity;
import com.evvorix.xuanyuyi.feature.consultation.ConsultationPayActivity;
import com.evvorix.xuanyuyi.feature.consultation.view.ConsulationNoticeDialogActivity;
import com.evvorix.xuanyuyi.feature.mine.CollectionSettingEditActivity;
import com.evvorix.xuanyuyi.feature.mine.CostSettingActivity;
import com.evvorix.xuanyuyi.feature.patient.AddPatientsActivity;
import com.evvorix.xuanyuyi.feature.proved_recipe.ProvedRecipeActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import backend.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The consulting-room tab and the audit screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ConsultingRoomTest extends AppTestBase {
    /**
     * Status-check reply for an approved doctor (auditFlag 2) with service settings and receipt
     * info both set. Tests derive variants from it by replacing single fields as text.
     */
    private static final String APPROVED = "{\"code\":10001,\"data\":{\"auditFlag\":2,\"doctorServiceCfgStatus\":true,"
            + "\"isSetReceiptInfo\":true,\"msg\":\"\"}}";

    @Test
    public void tabShowsAnnouncementBannerAndMenu() {
        // Two pictures are answered, so a banner adapter count of 2 shows both reached it.
        // ifOpenPatent 0 is the case that gives the shorter menu.
        backend.answer("doctor/announce/banner", "{\"code\":10001,\"data\":[{\"title\":\"系统维护通知\"}]}");
        backend.answer("doctor/pictures/get-pictures", "{\"code\":10001,\"data\":[{\"imgUrl\":\"a.png\"},{\"imgUrl\":\"b.png\"}]}");
        backend.answer("doctor/prescription/if-open-patent", "{\"code\":10001,\"data\":{\"ifOpenPatent\":0}}");
        MainFrameActivity home = home(status(0, ""));
        waitFor(() -> ((RecyclerView) room(home).findViewById(R.id.ad_banner)).getAdapter().getItemCount() == 2);
        assertEquals("系统维护通知", text(room(home), R.id.announce_text_view));
        assertEquals(View.VISIBLE, room(home).findViewById(R.id.announce_layout).getVisibility());
        assertEquals("APP", backend.last("doctor/pictures/get-pictures").fields.get("type"));
        assertEquals("doctor", backend.last("doctor/announce/banner").fields.get("type"));
        // With ifOpenPatent 0 the menu holds 4 items and the flag is saved under OpenPatent. With
        // 1, as in the next test, it holds 5.
        waitFor(() -> menu(home).getAdapter().getItemCount() == 4);
        assertEquals(0, SPUtils.getInstance().getInt("OpenPatent", -1));
        assertEquals("导入患者", text(menu(home).getChildAt(0), R.id.tv_menu));
        // auditFlag 0 keeps the unverified banner shown.
        assertEquals(View.VISIBLE, room(home).findViewById(R.id.unverified_layout).getVisibility());
    }

    @Test
    public void menuOpensItsScreenOnlyOnceApproved() {
        backend.answer("doctor/prescription/if-open-patent", "{\"code\":10001,\"data\":{\"ifOpenPatent\":1}}");
        MainFrameActivity home = home(status(1, ""));
        waitFor(() -> menu(home).getAdapter().getItemCount() == 5);
        // While auditFlag is 1 a menu click only shows a toast and starts nothing.
        menu(home).getChildAt(1).performClick();
        assertEquals("请您先完成诊室开设~", latestToast());
        assertEquals(null, nextStarted(home));

        refresh(home, APPROVED);
        // Expected screen for each menu position after approval. Positions 2 and 3 both open
        // QuickTreatmentActivity.
        Class<?>[] screens = {AddPatientsActivity.class, ProvedRecipeActivity.class, QuickTreatmentActivity.class,
                QuickTreatmentActivity.class, ConsulationRecordActivity.class};
        for (int i = 0; i < screens.length; i++) {
            menu(home).getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click opened.
            Intent next = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void statusButtonFollowsTheAuditState() {
        // The unverified button's target follows the flag: 0 leads to the agreement, 1 to the
        // awaiting-audit screen.
        MainFrameActivity home = home(status(0, ""));
        room(home).findViewById(R.id.unverified_button).performClick();
        assertEquals(ReadingAgreementActivity.class.getName(), nextStarted(home));

        refresh(home, status(1, ""));
        room(home).findViewById(R.id.unverified_button).performClick();
        assertEquals(AwaitingAuditActivity.class.getName(), nextStarted(home));

        // Flag -1 raises a rejection dialog at once, and its message is the errorInfo sent in the
        // reply.
        refresh(home, status(-1, "执业证书照片模糊"));
        Dialog reject = ShadowDialog.getLatestDialog();
        assertTrue(reject.isShowing());
        assertEquals("执业证书照片模糊", text(reject.findViewById(R.id.util_confirm_message)));
        reject.findViewById(R.id.util_confirm_positive).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SubmitQualificationsActivity.class.getName(), next.getComponent().getClassName());
        // With a default of false, this passes only if Edit was set to true.
        assertTrue(next.getBooleanExtra("Edit", false));

        refresh(home, APPROVED);
        assertEquals(View.GONE, room(home).findViewById(R.id.unverified_layout).getVisibility());
    }

    @Test
    public void approvedStatusLoadsOrdersAndOrderEventsReloadThem() {
        backend.answer("doctor/order/wait-order", "{\"code\":10001,\"data\":{\"orderList\":[],\"total\":0,\"page\":1}}");
        MainFrameActivity home = home(APPROVED);
        // The approved flag is kept as 2 under AuditFlag.
        assertEquals(2, SPUtils.getInstance().getInt("AuditFlag"));
        // Comparing the count before and after the event shows that the event itself causes a new
        // wait-order request, apart from the initial load.
        int before = waitOrderCalls();
        EventBus.getDefault().post(new OrderStateEvent());
        // The loading view is checked right after the post and then awaited to hide, which
        // brackets the reload.
        assertEquals(View.VISIBLE, room(home).findViewById(R.id.loading_view).getVisibility());
        waitFor(() -> room(home).findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertTrue(waitOrderCalls() > before);
    }

    @Test
    public void pendingConsultationOpensItsNotice() {
        // status(2, "") contains a single "}}", at its end, so the replace puts
        // doctorServiceCfgStatus and a consultation object inside data. The added text ends in
        // three braces to close consultation, data and the root.
        home(status(2, "").replace("}}", ",\"doctorServiceCfgStatus\":true,\"consultation\":"
                + "{\"oid\":\"c1\",\"sponsorDoctorId\":\"d1\",\"doctorId\":\"d1\"}}}"));
        // The notice is started from the application, not from home, so its intent is read from
        // the application's shadow.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConsulationNoticeDialogActivity.class.getName(), next.getComponent().getClassName());
        // Here sponsorDoctorId and doctorId are both d1, and the notice must carry the scene
        // sponsorDoctorActWaitJoin.
        assertEquals("sponsorDoctorActWaitJoin", ((WSMessageBean.MsgContentBean) next.getParcelableExtra("MsgContentBean")).scene);
    }

    @Test
    public void unpaidOrderThenClinicSetupArePrompted() {
        // Same replace as above, this time adding an unpaid order with payObj doctor; its prompt
        // is the first dialog shown.
        MainFrameActivity home = home(status(2, "").replace("}}", ",\"doctorServiceCfgStatus\":true,\"isSetReceiptInfo\":true,"
                + "\"unpaidOrder\":{\"oid\":\"o9\",\"relatedDoctorId\":\"d2\",\"patientId\":\"p3\",\"mid\":\"m4\",\"payObj\":\"doctor\"}}}"));
        Dialog unpaid = ShadowDialog.getLatestDialog();
        assertEquals("您有1条远程会诊订单尚未完成", text(unpaid.findViewById(R.id.util_confirm_title)));
        unpaid.findViewById(R.id.util_confirm_positive).performClick();
        Intent pay = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ConsultationPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the unpaid order's oid under Oid.
        assertEquals("o9", pay.getStringExtra("Oid"));

        // This reply leaves out doctorServiceCfgStatus and isSetReceiptInfo. The wait below looks
        // for a new showing dialog, distinct from the unpaid one, instead of using refresh,
        // because the clinic-setup prompt is what matters.
        backend.answer("doctor/status/check", "{\"code\":10001,\"data\":{\"auditFlag\":2,\"doctorType\":\"doctor\"}}");
        ((SmartRefreshLayout) room(home).findViewById(R.id.refresh_layout)).autoRefresh();
        waitFor(() -> ShadowDialog.getLatestDialog() != unpaid && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_positive).performClick();
        Intent cost = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CostSettingActivity.class.getName(), cost.getComponent().getClassName());
        // The clinic-setup prompt opens cost setting with Type 1.
        assertEquals(1, cost.getIntExtra("Type", 0));
    }

    @Test
    public void dailyNoticeShowsOncePerDay() {
        // home stamps first_launch_app_today with the current time, which holds back the daily
        // notices. Removing the key lets the next refresh show them.
        MainFrameActivity home = home(APPROVED);
        SPUtils.getInstance("public_name").remove("first_launch_app_today");
        // Only isSetReceiptInfo turns false, which brings up the receipt-info prompt.
        refresh(home, APPROVED.replace("\"isSetReceiptInfo\":true", "\"isSetReceiptInfo\":false"));
        Dialog receipt = ShadowDialog.getLatestDialog();
        assertTrue(text(receipt.findViewById(R.id.util_confirm_title)).startsWith("您还没有设置收款信息"));
        receipt.findViewById(R.id.util_confirm_positive).performClick();
        assertEquals(CollectionSettingEditActivity.class.getName(), nextStarted(home));

        // splitFlag 1 together with a msg gives the split-account notice, whose title is that msg.
        String unbound = APPROVED.replace("\"msg\":\"\"", "\"msg\":\"分账未绑定\",\"splitFlag\":1");
        refresh(home, unbound);
        // The key was not removed again, so no second daily notice appears and the latest dialog
        // is still the receipt one.
        assertEquals(receipt, ShadowDialog.getLatestDialog());

        SPUtils.getInstance("public_name").remove("first_launch_app_today");
        refresh(home, unbound);
        Dialog binding = ShadowDialog.getLatestDialog();
        assertEquals("分账未绑定", text(binding.findViewById(R.id.util_confirm_title)));
        // Clicking the message view itself, not a button, opens the help video.
        binding.findViewById(R.id.util_confirm_message).performClick();
        assertEquals(VideoShowHowActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void agreementThenCodeCheckOpensQualifications() {
        // The code dialog shows this stored number masked: 13812345678 keeps 138 and 5678 around
        // four stars.
        SPUtils.getInstance("public_name").put("MobileNumber", "13812345678");
        backend.answer("doctor/entering/get-protocol", "{\"code\":10001,\"data\":{\"protocol\":\"<b>入驻协议</b>\"}}");
        backend.answer("doctor/entering/get-verify-code", "{\"code\":10001,\"message\":\"\"}");
        ReadingAgreementActivity agreement = launch(host -> ReadingAgreementActivity.start(host));
        waitFor(() -> agreement.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        // The protocol arrives as HTML and is shown with its tags rendered, leaving only the text.
        assertEquals("入驻协议", text(agreement, R.id.tv_content));

        agreement.findViewById(R.id.tv_consent).performClick();
        // Consent requests a code, and the success toast shows that request has finished before
        // the dialog is looked up.
        waitFor(() -> "验证码发送成功,请注意查收".equals(latestToast()));
        View dialog = codeDialog(agreement);
        assertEquals("您138****5678的手机", text(dialog, R.id.tv_phone));

        // A true reply to the code check finishes the agreement screen and opens qualifications.
        backend.answer("doctor/entering/check-verify-code", "{\"code\":10001,\"data\":true}");
        ((EditText) dialog.findViewById(R.id.edit_code)).setText("123456");
        dialog.findViewById(R.id.tv_submit).performClick();
        waitFor(agreement::isFinishing);
        assertEquals("123456", backend.last("doctor/entering/check-verify-code").fields.get("verifyCode"));
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubmitQualificationsActivity.class.getName(), next.getComponent().getClassName());
        // With a default of true, this passes only if Edit was set to false.
        assertFalse(next.getBooleanExtra("Edit", true));
    }

    @Test
    public void shortOrWrongCodeIsRefused() {
        ReadingAgreementActivity agreement = launch(host -> ReadingAgreementActivity.start(host));
        agreement.findViewById(R.id.tv_consent).performClick();
        View dialog = codeDialog(agreement);
        EditText code = dialog.findViewById(R.id.edit_code);
        // A three-digit code is refused before any request is made, so the toast is read at once
        // without waitFor.
        code.setText("123");
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确的验证码", latestToast());

        // A false reply counts as a wrong code: the toast shows, the field is cleared and the
        // screen stays open.
        backend.answer("doctor/entering/check-verify-code", "{\"code\":10001,\"data\":false}");
        code.setText("654321");
        dialog.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "验证码输入有误，请重新输入".equals(latestToast()));
        assertEquals("", code.getText().toString());
        assertFalse(agreement.isFinishing());
    }

    @Test
    public void awaitingAuditDialsServiceAndFinishes() {
        backend.answer("doctor/service/mobile", "{\"code\":10001,\"data\":{\"mobile\":\"4001234567\"}}");
        AwaitingAuditActivity waiting = launch(host -> AwaitingAuditActivity.start(host));
        waiting.findViewById(R.id.tv_call_service).performClick();
        // The dial number comes from the doctor/service/mobile reply, and the intent is awaited
        // because it is not there right after the click.
        waitFor(() -> Shadows.shadowOf(waiting).peekNextStartedActivity() != null);
        Intent dial = Shadows.shadowOf(waiting).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getData().toString());
        // The cons_free_time_submit button closes the waiting screen.
        waiting.findViewById(R.id.cons_free_time_submit).performClick();
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void helpVideoIsPreparedWithItsUri() {
        VideoShowHowActivity video = launch(host -> VideoShowHowActivity.start(host));
        com.google.android.exoplayer2.Player player = ((com.google.android.exoplayer2.ui.PlayerView) video.findViewById(R.id.player_view)).getPlayer();
        assertNotNull(player);
        assertEquals("https://resource.example/help/operateVideo/receiptConfigDoctor.mp4",
                player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());
    }

    // ---- helpers ----

    private static String status(int auditFlag, String errorInfo) {
        // Builds a status-check reply with errorInfo placed into the JSON text as given. For
        // example, status(-1, "x") gives {"code":10001,"data":{"auditFlag":-1,"errorInfo":"x"}}.
        return "{\"code\":10001,\"data\":{\"auditFlag\":" + auditFlag + ",\"errorInfo\":\"" + errorInfo + "\"}}";
    }

    /** Logs in, answers the status check with status and opens home on the consulting tab, waiting for the status. */
    private MainFrameActivity home(String status) {
        SPUtils.getInstance().put("token", "t");
        // A stamp of the current time marks today's notice as already shown, so daily dialogs stay
        // away unless a test removes the key.
        SPUtils.getInstance("public_name").put("first_launch_app_today", System.currentTimeMillis());
        backend.answer("doctor/status/check", status);
        MainFrameActivity home = start(MainFrameActivity.class);
        // Some status replies raise a dialog, so a showing dialog also ends the wait, not only the
        // hidden loading view.
        waitFor(() -> room(home).findViewById(R.id.loading_view).getVisibility() == View.GONE
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return home;
    }

    private void refresh(MainFrameActivity home, String status) {
        backend.answer("doctor/status/check", status);
        SmartRefreshLayout layout = room(home).findViewById(R.id.refresh_layout);
        layout.autoRefresh();
        // The layout returns to RefreshState.None once the refresh has finished, so the tab has
        // handled the new reply by then.
        waitFor(() -> layout.getState() == RefreshState.None);
    }

    private int waitOrderCalls() {
        // Counts every request to doctor/order/wait-order recorded so far.
        return (int) backend.calls().stream().filter(c -> c.path.equals("doctor/order/wait-order")).count();
    }

    private static RecyclerView menu(MainFrameActivity home) {
        return room(home).findViewById(R.id.menu_recycler_view);
    }

    /** The consulting tab's own view (other tabs hold views under the same ids). */
    private static View room(MainFrameActivity home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConsultingRoomFragment) return f.getView();
        }
        // Fails the test when home holds no consulting fragment.
        throw new AssertionError("no consulting tab");
    }

    private static View codeDialog(ReadingAgreementActivity agreement) {
        // One-element array so the lambda can hand the found view back.
        View[] view = new View[1];
        waitFor(() -> {
            for (androidx.fragment.app.Fragment f : agreement.getSupportFragmentManager().getFragments()) {
                // The code dialog is a fragment of the agreement screen. Polling continues until
                // one has been added and has its view.
                if (f instanceof VerifyCodeDialog) view[0] = f.getView();
            }
            return view[0] != null;
        });
        return view[0];
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    /**
     * Both overloads above end here, reading the view's text as a String.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
