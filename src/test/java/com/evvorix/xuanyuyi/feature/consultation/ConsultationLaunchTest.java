/*
 * Drives the consultation-launch screens under Robolectric: each test scripts stub answers by
 * request path, starts a screen through its own start helper, clicks views and checks the next
 * started intent, view text, toasts, the last dialog and the fields of recorded requests. Screens
 * come from open(), which waits for a started intent and builds that activity from its class name,
 * so a click that starts something must come before open(null). Two pieces of static state join
 * the helpers: mark limits sent() to this test's requests, and opened collects every built screen
 * so the @After teardown can destroy it.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.CommonLabelResult;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.feature.chat.CallSessionManager;
import com.evvorix.xuanyuyi.feature.consulting.DepartmentSelectedActivity;
import com.evvorix.xuanyuyi.feature.pay.ConfirmationOrderActivity;
import com.evvorix.xuanyuyi.feature.pay.PayByMemberActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.ComplaintLabelActivity;

import com.tencent.trtc.TRTCCloud;

import backend.AppTestBase;
import backend.Backend;
import backend.BackendStub;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Launching a consultation: the doctor lists, the doctor studio and paying for the order. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationLaunchTest extends AppTestBase {

    /**
     * One doctor record reused as a list row, as the studio answer and as a search hit; its
     * doctorId d9 is the value the tests expect back in relatedDoctorId and guideDoctorId.
     */
    static final String DOCTOR = "{\"doctorId\":\"d9\",\"doctorName\":\"王医生\",\"onlineState\":1,\"onlineStateName\":\"在线\",\"btn_invite\":1}";
    /**
     * Size of the stub's call list when the test began; sent() only scans from this index, so
     * requests left by earlier tests in the same JVM cannot satisfy its wait.
     */
    static int mark;

    /**
     * Every controller built through setUp(), in build order; it is static and shared by all
     * tests, so closeOpened() must empty it after each one.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void markCalls() {
        // Runs before each test so that mark and the call singletons are reset before any screen
        // starts.
        freshCallState();
    }

    @After
    public void closeScreens() {
        // Runs after each test, even when an assertion failed, so no screen outlives its test.
        closeOpened();
    }

    /**
     * Records the current call count as mark, destroys the shared TRTC instance and passes null as
     * the CallSessionManager activity class, so call state from a previous test cannot carry over.
     */
    static void freshCallState() {
        mark = Backend.get().calls().size();
        TRTCCloud.destroySharedInstance();
        CallSessionManager.getInstance().setActivityClass(null);
    }

    /** Screens left open would still take this JVM's EventBus events and call state in the next test. */
    static void closeOpened() {
        for (ActivityController<?> screen : opened) {
            // Screens that are already destroyed are skipped so their lifecycle is not driven a
            // second time; the others go through pause, stop and destroy in that order.
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        opened.clear();
    }

    @Test
    public void recommendedDoctorOpensStudioThenInviteOpensPay() {
        // The recommend answer holds one doctor, the studio answer returns the same doctor, and
        // the invitation check returns an empty message, which lets the invite go on to payment.
        backend.answer("doctor/remote/consultation/recommend/doctor", "{\"code\":10001,\"data\":{\"consultationList\":[" + DOCTOR + "]}}");
        backend.answer("doctor/consultation/see-doctor-studio", "{\"code\":10001,\"data\":" + DOCTOR + "}");
        backend.answer("doctor/remote-treatment/invitation-check", "{\"code\":10001,\"data\":{\"message\":\"\"}}");
        ConsultationLaunchActivity launch = open(() -> ConsultationLaunchActivity.start(host(), patient()));
        ((EditText) launch.findViewById(R.id.et_self_complain)).setText("头痛三天");
        RecyclerView list = launch.findViewById(R.id.rv_recommend_doctors);
        // The recommend list fills asynchronously from the stub, so the test waits for the adapter
        // to hold the single doctor before clicking its row.
        waitFor(() -> count(list) == 1);
        row(list, 0).performClick();
        // The row click started the studio, so open(null) builds it from that pending intent.
        DoctorStudioActivity studio = open(null);
        waitFor(() -> "王医生".contentEquals(text(studio, R.id.tv_doctor_name)));
        studio.findViewById(R.id.tv_invite_consulting).performClick();
        // Inviting starts the pay screen only after the invitation-check request comes back, so
        // the intent is awaited rather than taken at once.
        Intent pay = nextWaited();
        assertEquals(ConsultationPayActivity.class.getName(), pay.getComponent().getClassName());
        // The complaint typed on the launch screen passes through the studio and arrives at the
        // pay screen as the Complaint extra.
        assertEquals("头痛三天", pay.getStringExtra("Complaint"));
        assertEquals("d9", sent("doctor/remote-treatment/invitation-check").fields.get("relatedDoctorId"));
    }

    @Test
    public void labelsPickedForTheComplaintAreAppended() {
        ConsultationLaunchActivity launch = open(() -> ConsultationLaunchActivity.start(host(), patient()));
        ((EditText) launch.findViewById(R.id.et_self_complain)).setText("咳嗽");
        launch.findViewById(R.id.tv_commonly_label).performClick();
        Intent picker = next();
        assertEquals(ComplaintLabelActivity.class.getName(), picker.getComponent().getClassName());
        CommonLabelResult result = new CommonLabelResult();
        // Copies the EnterType extra the picker was started with into the result, so the posted
        // event carries the same entry type the picker would send back.
        result.enter = picker.getIntExtra("EnterType", 0);
        result.mLabels.addAll(Arrays.asList("头痛", "发热"));
        // The assertions run right after the post with no looper idle, so the test relies on the
        // launch screen handling the event during the post itself.
        EventBus.getDefault().post(result);
        // Labels are joined to the typed text with full-width commas.
        assertEquals("咳嗽，头痛，发热", text(launch, R.id.et_self_complain));
        // The counter shows the length of the whole text: 咳嗽 (2) + ， (1) + 头痛 (2) + ， (1) + 发热 (2)
        // = 8, out of a 500 limit.
        assertEquals("8/500", text(launch, R.id.tv_complaint_count));
    }

    @Test
    public void guideDoctorsSearchAndDelete() {
        backend.answer("doctor/guide-doctor/list", "{\"code\":10001,\"data\":{\"page\":1,\"total\":1,\"guideList\":[" + DOCTOR + "]}}");
        backend.answer("doctor/remotely/consultation/search-doctor", "{\"code\":10001,\"data\":{\"page\":1,\"total\":0,\"searchList\":[]}}");
        ConsultationLaunchActivity launch = open(() -> ConsultationLaunchActivity.start(host(), patient()));
        launch.findViewById(R.id.tv_my_guidance_doctor).performClick();
        // The guide-doctor list may not be in the view tree until its tab is opened, so the wait
        // checks for null before counting rows.
        waitFor(() -> launch.findViewById(R.id.rv_guide_doctors) != null && count(launch.findViewById(R.id.rv_guide_doctors)) == 1);
        RecyclerView list = launch.findViewById(R.id.rv_guide_doctors);
        row(list, 0).performLongClick();
        assertEquals("删除指导医生【王医生】", dialogText());
        dialogButton(R.id.util_confirm_positive).performClick();
        assertEquals("d9", sent("doctor/guide-doctor/delete").fields.get("guideDoctorId"));
        // The same RecyclerView is counted after the delete is confirmed, and the test expects the
        // row to be gone without another list request.
        assertEquals(0, count(list));
        // click() idles the looper so the debounced search button accepts the later performClick;
        // the first tap, with an empty keyword, only shows a toast.
        click(launch.findViewById(R.id.tv_search));
        assertEquals("请输入关键字搜索", latestToast());
        ((EditText) launch.findViewById(R.id.et_search_consulting_doctor)).setText("李");
        launch.findViewById(R.id.tv_search).performClick();
        BackendStub.Call search = sent("doctor/remotely/consultation/search-doctor");
        assertEquals("李", search.fields.get("keyWord"));
        // Request fields are recorded as strings, so the page size is compared as "15".
        assertEquals("15", search.fields.get("pageSize"));
    }

    @Test
    public void moreDoctorsFilterByDepartmentAndInviteIsChecked() {
        backend.answer("doctor/remotely/consultation/search-doctor", "{\"code\":10001,\"data\":{\"page\":1,\"searchList\":[" + DOCTOR + "]}}");
        // A non-empty invitation-check message makes the invite show this message in a dialog
        // instead of starting the pay screen.
        backend.answer("doctor/remote-treatment/invitation-check", "{\"code\":10001,\"data\":{\"message\":\"该医生今日会诊已满\"}}");
        backend.answer("doctor/consultation/department", "{\"code\":10001,\"data\":{\"list\":[{\"name\":\"内科\",\"child\":[{\"id\":3,\"name\":\"心内科\"}]}]}}");
        ConsultationLaunchActivity launch = open(() -> ConsultationLaunchActivity.start(host(), patient()));
        launch.findViewById(R.id.tv_more_doctor).performClick();
        ConsultationMoreDoctorListActivity more = open(null);
        RecyclerView list = more.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(list) == 1);
        more.findViewById(R.id.fl_disease_selected).performClick();
        // Filtering by disease is refused with a toast until a department has been chosen.
        assertEquals("请先选择科室", latestToast());
        more.findViewById(R.id.fl_department_selected).performClick();
        DepartmentSelectedActivity picker = open(null);
        RecyclerView departments = picker.findViewById(R.id.rv_department);
        waitFor(() -> count(departments) == 1);
        // The only row is the group's single child, so confirming makes 心内科 the current
        // department.
        row(departments, 0).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("心内科", text(more, R.id.tv_cur_department));
        // Choosing a department re-runs the search, which lands after the picker closes, hence the
        // wait for a search request carrying the new department.
        waitFor(() -> "心内科".equals(sent("doctor/remotely/consultation/search-doctor").fields.get("department")));
        row(list, 0).findViewById(R.id.tvAnnounceTime).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该医生今日会诊已满", dialogText());
        // The refused invite starts nothing, so the queue of started activities stays empty.
        assertNull(next());
    }

    @Test
    public void studioAddsGuideDoctor() {
        backend.answer("doctor/consultation/see-doctor-studio", "{\"code\":10001,\"data\":" + DOCTOR + "}");
        DoctorStudioActivity studio = open(() -> DoctorStudioActivity.startWithConsultation(host(), "d9", "p1", "m1", "", "头痛", true));
        // Started through startWithConsultation with these arguments, the studio hides the invite
        // button until the doctor is added as a guide.
        assertEquals(View.GONE, studio.findViewById(R.id.tv_invite_consulting).getVisibility());
        studio.findViewById(R.id.tv_add_my_guide).performClick();
        waitFor(() -> "已添加为我的指导医生".equals(latestToast()));
        assertEquals("d9", sent("doctor/guide-doctor/add").fields.get("guideDoctorId"));
        // After the add request succeeds the two buttons swap: invite is shown and add-guide is
        // hidden.
        assertEquals(View.VISIBLE, studio.findViewById(R.id.tv_invite_consulting).getVisibility());
        assertEquals(View.GONE, studio.findViewById(R.id.tv_add_my_guide).getVisibility());
    }

    @Test
    public void studioInviteNeedsAComplaint() {
        // An empty complaint argument makes the invite tap end in a toast and close the studio.
        DoctorStudioActivity studio = open(() -> DoctorStudioActivity.startWithConsultation(host(), "d9", "p1", "m1", "", "", false));
        studio.findViewById(R.id.tv_invite_consulting).performClick();
        assertEquals("请先填写主诉", latestToast());
        assertTrue(studio.isFinishing());
    }

    // ---- paying ----

    @Test
    public void wechatPayWithoutWeChatInstalledStaysUnpaid() {
        // The only pay method is doctor pay, and it is also the default.
        answerPayInfo("[{\"payObj\":\"doctor\",\"payObjName\":\"医生代付\"}]", "doctor");
        backend.answer("doctor/consulation/sub-order", "{\"code\":10001,\"data\":{\"oid\":\"o5\"}}");
        backend.answer("doctor/pay/payment-config", "{\"code\":10001,\"data\":{\"payOrderNo\":\"P77\",\"totalAmount\":\"50.00\"}}");
        backend.answer("doctor/pay/doctor-pay", "{\"code\":10001,\"data\":{\"payOrderNo\":\"P77\",\"params\":{\"appId\":\"wx1\",\"partnerId\":\"1\",\"prepayId\":\"pp\",\"package\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"paySign\":\"s\"}}}");
        ConsultationPayActivity pay = open(() -> ConsultationPayActivity.startForMember(host(), "d9", "p1", "m1", "头痛", true));
        // The cost of "50" is shown as ¥50; waiting for it ensures the confirm-wxpay answer has
        // been applied before submit.
        waitFor(() -> "¥50".contentEquals(text(pay, R.id.tv_consultation_amount)));
        // The patient line joins name, sex and age with 岁 appended, as taken from the patientlist
        // answer.
        assertEquals("张三 男 30岁", text(pay, R.id.tv_consultation_patient));
        pay.findViewById(R.id.submit).performClick();
        // The confirmation screen goes through setUp() so the @After teardown also closes it.
        ConfirmationOrderActivity confirm = setUp(Robolectric.buildActivity(ConfirmationOrderActivity.class, nextWaited()));
        assertEquals("50", sent("doctor/consulation/sub-order").fields.get("price"));
        assertEquals("doctor", sent("doctor/pay/payment-config").fields.get("type"));
        // The confirmation price comes from the payment-config totalAmount, kept with two
        // decimals, not from the cost.
        assertEquals("¥50.00", text(confirm, R.id.tv_price));
        confirm.findViewById(R.id.tv_pay).performClick();
        // The confirmation screen closes after the doctor-pay request even though no WeChat app is
        // present under Robolectric.
        waitFor(confirm::isFinishing);
        assertEquals("P77", sent("doctor/pay/doctor-pay").fields.get("payOrderNo"));
        // Nothing else is started and the pay screen stays open, so the order is still unpaid.
        assertNull(next());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void memberPayOffersOnlyThePatientsAccountAndWaitsForIt() {
        // Two member accounts are offered; only m1 matches the mid passed to startForMember, which
        // is the account the test expects in both requests.
        answerPayInfo("[{\"payObj\":\"member\",\"payObjName\":\"会员支付\",\"children\":[{\"mid\":\"m0\",\"nickname\":\"别人\"},{\"mid\":\"m1\",\"nickname\":\"张三\"}]}]", "member");
        backend.answer("doctor/consulation/sub-order", "{\"code\":10001,\"data\":{\"oid\":\"o6\"}}");
        backend.answer("doctor/pay/payment-config", "{\"code\":10001,\"data\":{\"state\":true}}");
        ConsultationPayActivity pay = open(() -> ConsultationPayActivity.startForMember(host(), "d9", "p1", "m1", "头痛", true));
        waitFor(() -> "¥50".contentEquals(text(pay, R.id.tv_consultation_amount)));
        pay.findViewById(R.id.submit).performClick();
        // A successful payment-config answer (state true) leads to the screen that waits for the
        // member's payment.
        Intent waiting = nextWaited();
        assertEquals(PayByMemberActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("m1", sent("doctor/consulation/sub-order").fields.get("mid"));
        assertEquals("m1", sent("doctor/pay/payment-config").fields.get("mid"));
    }

    @Test
    public void memberPayRefusedWithoutAccountOrWhenPushFails() {
        answerPayInfo("[{\"payObj\":\"member\",\"children\":[{\"mid\":\"m0\"},{\"mid\":\"m1\"}]}]", "member");
        backend.answer("doctor/pay/payment-config", "{\"code\":10001,\"data\":{\"state\":false}}");
        // Started with false as the last argument, submit is refused with a toast asking for a
        // member account.
        ConsultationPayActivity pay = open(() -> ConsultationPayActivity.startForMember(host(), "d9", "p1", "m1", "头痛", false));
        waitFor(() -> "¥50".contentEquals(text(pay, R.id.tv_consultation_amount)));
        pay.findViewById(R.id.submit).performClick();
        assertEquals("请选择本次缴费的会员账号", latestToast());
        // A second pay screen is started with an existing order id o6 and the member method, so
        // this time submit reaches payment-config.
        ConsultationPayActivity again = open(() -> ConsultationPayActivity.start(host(), "o6", "d9", "p1", "m1", "member"));
        waitFor(() -> "¥50".contentEquals(text(again, R.id.tv_consultation_amount)));
        again.findViewById(R.id.submit).performClick();
        // payment-config answers state false, and the test expects the failure toast about pushing
        // the fee to the patient.
        waitFor(() -> "推送患者交费失败,请稍后再试".equals(latestToast()));
    }

    @Test
    public void qrCodePayPollsUntilPaidThenStartsTheCall() {
        answerPayInfo("[{\"payObj\":\"qrcode\",\"payObjName\":\"扫码支付\"}]", "qrcode");
        backend.answer("doctor/pay/payment-config", "{\"code\":10001,\"data\":{\"qrcode\":\"http://127.0.0.1/qr.png\"}}");
        // The first poll already reports success, so the screen starts the call without further
        // polls.
        backend.answer("doctor/remotely/consultation/getPayFlag", "{\"code\":10001,\"data\":{\"payFlag\":\"success\"}}");
        ConsultationPayActivity pay = open(() -> ConsultationPayActivity.start(host(), "o7", "d9", "p1", "m1", "qrcode"));
        waitFor(() -> "¥50".contentEquals(text(pay, R.id.tv_consultation_amount)));
        pay.findViewById(R.id.submit).performClick();
        Intent call = nextWaited();
        assertEquals(TRTCConsultationLaunchActivity.class.getName(), call.getComponent().getClassName());
        // The call screen receives the same order id that the poll sent as remoteTreatmentOid.
        assertEquals("o7", call.getStringExtra("Oid"));
        assertEquals("o7", sent("doctor/remotely/consultation/getPayFlag").fields.get("remoteTreatmentOid"));
        assertTrue(pay.isFinishing());
    }

    private void answerPayInfo(String methods, String defaultMethod) {
        // Builds the confirm-wxpay answer: cost 50, one doctor, the patient 张三 and the given
        // pay-method list and default method, which each pay screen loads first.
        backend.answer("doctor/consulation/confirm-wxpay", "{\"code\":10001,\"data\":{\"cost\":\"50\",\"doctorlist\":{\"name\":\"王医生\",\"professionalTitle\":\"主任医师\"},"
                + "\"patientlist\":{\"name\":\"张三\",\"sexName\":\"男\",\"age\":\"30\"},\"payMethodList\":" + methods + ",\"defaultPayMethod\":\"" + defaultMethod + "\"}}");
    }

    // ---- helpers shared by the consultation tests ----

    static PatientInfo patient() {
        // patientId p1 and mid m1 match the literals the pay tests pass to their start helpers and
        // expect back in requests.
        PatientInfo p = new PatientInfo();
        p.patientId = "p1";
        p.mid = "m1";
        p.name = "张三";
        p.sexName = "男";
        p.age = "30";
        p.mobile = "13800000000";
        return p;
    }

    /** An activity to start screens from, as their callers do. */
    static Activity host() {
        // A fresh, set-up plain Activity per call; it is not added to opened.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static Intent next() {
        // Takes the next started intent off the application's queue, consuming it; returns null
        // when nothing was started.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent nextWaited() {
        // Peeks without consuming until an intent appears, then takes it with next().
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    /** Runs the caller's start helper (or takes what was started last, for null) and sets the started screen up. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Runnable startHelper) {
        if (startHelper != null) startHelper.run();
        Intent intent = nextWaited();
        try {
            // The class is loaded from the intent's component name, so a test cannot build a
            // different class than the one that was started.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return setUp(Robolectric.buildActivity(type, intent));
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an assertion error instead of a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T setUp(ActivityController<T> screen) {
        // Registered before setup so that closeOpened() destroys it after the test.
        opened.add(screen);
        return screen.setup().get();
    }

    /** The last request to path made by this test, waiting for it. */
    static BackendStub.Call sent(String path) {
        BackendStub stub = Backend.get();
        // Waits until a matching request exists at or after mark; stub.last(path) then returns the
        // newest one, which is therefore one of this test's requests.
        waitFor(() -> {
            List<BackendStub.Call> calls = stub.calls();
            for (int i = mark; i < calls.size(); i++) if (calls.get(i).path.equals(path)) return true;
            return false;
        });
        return stub.last(path);
    }

    /** Clicks and lets the debounced listener take the next click. */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static int count(RecyclerView list) {
        // Counts the adapter's data rather than laid-out rows, so it is valid before layout; the
        // list must use a BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    static View row(RecyclerView list, int position) {
        // Measures and lays out the list at an exact 1080 by 1920 so view holders exist; position
        // must be a row that fits in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the ConfirmDialog shown last, or null when the last dialog is another kind. */
    static String dialogText() {
        // Looks up the ConfirmDialog message id in the last dialog; any other dialog yields null.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_message);
        return message == null ? null : message.getText().toString();
    }

    static View dialogButton(int id) {
        // Returns the view with id from the last shown dialog, or null when that dialog lacks it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }
}
