/*
 * Drives the consultation screens end to end under Robolectric with canned backend answers,
 * covering the call itself from both sides and the record, evaluation, complaint and prescription
 * screens that follow it. Each test primes backend.answer for the paths it needs, opens a screen
 * through open(...), acts on its views, then checks the request captured by sent(path).fields or
 * the Intent started next. The @Before method logs in and waits until an IM user signature is
 * stored, so every test runs as a logged-in doctor, and the @After method closes what was opened.
 * IM traffic is driven both ways: imScene delivers an incoming custom message and sceneSentTo
 * reads the last outgoing one, while the TRTC room is driven by calling remoteUserEnter and
 * remoteUserLeave directly.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import static com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchTest.DOCTOR;
import static com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchTest.click;
import static com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchTest.count;
import static com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchTest.dialogButton;
import static com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchTest.dialogText;
import static com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchTest.host;
import static com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchTest.next;
import static com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchTest.nextWaited;
import static com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchTest.open;
import static com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchTest.row;
import static com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchTest.setUp;
import static com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchTest.sent;
import static com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.consultation.view.ConsulationNoticeDialogActivity;
import com.evvorix.xuanyuyi.feature.login.LoginManager;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.trtc.TRTCCloud;

import backend.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

/** The consultation call (both sides, driven by IM scenes and the TRTC stand-in) and what follows it. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationCallTest extends AppTestBase {

    /**
     * Answer for doctor/remote-treatment/im: it ties order o1 and room 321 to the sponsor d1/im1
     * and the consulted doctor d9/im9, the ids the tests below dial, expect scenes for and compare
     * against.
     */
    private static final String IM = "{\"code\":10001,\"data\":{\"oid\":\"o1\",\"roomId\":\"321\",\"actionFlag\":1,\"patientId\":\"p1\",\"mid\":\"m1\","
            + "\"sponsorDoctorId\":\"d1\",\"sponsorDoctorImUserId\":\"im1\",\"consultationDoctorId\":\"d9\",\"consultationDoctorImUserId\":\"im9\",\"consultationDoctorName\":\"王医生\"}}";

    /**
     * Every test starts logged in with an IM signature stored, since the call screens and the IM
     * scenes both rely on it.
     */
    @Before
    public void loggedInToIm() {
        // Call state kept across tests is reset before anything else runs, so one test's call
        // cannot leak into the next.
        ConsultationLaunchTest.freshCallState();
        // Camera, microphone and phone-state permissions are granted up front so the call screens
        // are not held at a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        // A token is stored in shared preferences before autoLogin runs.
        SPUtils.getInstance().put("token", "t");
        // The signature answer names userId im1, so this doctor acts as the sponsor im1 and the
        // other party is im9.
        backend.answer("comsystem/media/get-usersig", "{\"code\":10001,\"data\":{\"sdkAppid\":\"1400\",\"userId\":\"im1\",\"userSig\":\"sig\",\"accountType\":\"1\"}}");
        backend.answer("doctor/remote-treatment/im", IM);
        // Default answer for call-state reports with an empty hangup; the callee-refusing test
        // overrides it with "first" to reach the refund scene.
        backend.answer("doctor/remote-treatment/initiated", "{\"code\":10001,\"data\":{\"hangup\":\"\"}}");
        backend.answer("doctor/consultation/see-doctor-studio", "{\"code\":10001,\"data\":" + DOCTOR + "}");
        LoginManager.getInstance().autoLogin(null);
        // Login completes asynchronously, so the wait holds until both the logged-in flag and the
        // stored TX_UserSig are set.
        waitFor(() -> LoginManager.getInstance().isLoggedIn() && !SPUtils.getInstance().getString("TX_UserSig").isEmpty());
    }

    @After
    public void closeScreens() {
        // Screens opened by a test are closed so they cannot receive scenes or events in the next
        // one.
        ConsultationLaunchTest.closeOpened();
    }

    // ---- the call ----

    @Test
    public void callerDialsAndTalksUntilTheOtherSideDrops() {
        // The call below starts with an empty room id, so a room answer is primed here; tests that
        // pass 321 directly do not prime it.
        backend.answer("comsystem/media/init", "{\"code\":10001,\"data\":{\"room\":{\"roomId\":\"321\"}}}");
        // Arguments are consulted doctor d9, order o1, patient p1, mid m1, an empty room and flag
        // 1.
        TRTCConsultationLaunchActivity call = open(() -> TRTCConsultationLaunchActivity.startConsultationCall(host(), "d9", "o1", "p1", "m1", "", 1));
        // Opening the call reports apiType dial.
        assertEquals("dial", sent("doctor/remote-treatment/initiated").fields.get("apiType"));
        // The invitation reaches the other doctor as an IM scene to im9, read back from the
        // conversation's last message.
        waitFor(() -> sceneSentTo("im9").contains("consultationDoctorActOpenVideoWelcome"));
        // The enter is repeated inside the wait because it only takes effect after the caller is
        // in the room; the guide-prescription view shows once the remote side is present.
        waitFor(() -> {
            TRTCCloud.sharedInstance(call).remoteUserEnter("im9");
            ShadowLooper.idleMainLooper();
            return call.findViewById(R.id.tv_guide_prescription) != null;
        });
        // The other doctor leaves the room, which should end the call on this side.
        TRTCCloud.sharedInstance(call).remoteUserLeave("im9", 1);
        // Ten seconds of main-looper time let delayed work after the leave run.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        // The leave is reported with apiType suspend.
        waitFor(() -> "suspend".equals(sent("doctor/remote-treatment/initiated").fields.get("apiType")));
        // The call hands off to the notice dialog and closes itself.
        Intent notice = nextWaited();
        assertEquals(ConsulationNoticeDialogActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(call.isFinishing());
    }

    @Test
    public void callerHangsUpAndLandsOnTheRecords() {
        // Room 321 is passed in, so no comsystem/media/init answer is needed.
        TRTCConsultationLaunchActivity call = open(() -> TRTCConsultationLaunchActivity.startConsultationCall(host(), "d9", "o1", "p1", "m1", "321", 1));
        waitFor(() -> sceneSentTo("im9").contains("consultationDoctorActOpenVideoWelcome"));
        // The remote side joins once the caller is in the room (the stand-in ignores it before).
        waitFor(() -> {
            TRTCCloud.sharedInstance(call).remoteUserEnter("im9");
            ShadowLooper.idleMainLooper();
            return call.findViewById(R.id.tv_hang_up) != null;
        });
        // Hanging up asks for confirmation first; only the positive button ends the call.
        call.findViewById(R.id.tv_hang_up).performClick();
        assertEquals("您确认要结束通话吗？", dialogText());
        dialogButton(R.id.util_confirm_positive).performClick();
        // Confirming lands on the consultation records.
        assertEquals(ConsulationRecordActivity.class.getName(), next().getComponent().getClassName());
        // Requests leave on their own threads, so the report is looked for among all, not only the last.
        waitFor(() -> backend.calls().stream().anyMatch(c -> c.path.equals("doctor/remote-treatment/initiated")
                && "hangup".equals(c.fields.get("apiType"))));
    }

    @Test
    public void callerWaitingTooLongGetsARefund() {
        // Empty room id again, so the room comes from this answer.
        backend.answer("comsystem/media/init", "{\"code\":10001,\"data\":{\"room\":{\"roomId\":\"321\"}}}");
        TRTCConsultationLaunchActivity call = open(() -> TRTCConsultationLaunchActivity.startConsultationCall(host(), "d9", "o1", "p1", "m1", "", 1));
        // The name is waited for so that the long-wait dialog built below includes it.
        waitFor(() -> "王医生".contentEquals(text(call, R.id.tv_doctor_name)));
        // 61 seconds of main-looper time pass the waiting limit, so the long-wait dialog appears.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("您邀请会诊的【王医生】医生长时间未进入，是否继续？", dialogText());
        // The negative button declines to keep waiting, which requests an immediate refund for
        // order o1.
        dialogButton(R.id.util_confirm_negative).performClick();
        assertEquals("o1", sent("doctor/remote-treatment/refund-now").fields.get("remoteTreatmentOid"));
        assertEquals("非常抱歉，王医生医生此时不方便处理，您支付的费用将由原路返回。", dialogText());
        // Acknowledging the refund notice leads to the records, and the call is reported with
        // apiType cancel.
        dialogButton(R.id.util_confirm_positive).performClick();
        assertEquals(ConsulationRecordActivity.class.getName(), next().getComponent().getClassName());
        waitFor(() -> "cancel".equals(sent("doctor/remote-treatment/initiated").fields.get("apiType")));
    }

    @Test
    public void incomingCallFromImIsAnsweredUntilTheSponsorLeaves() {
        // The home screen runs during the call so the incoming scene has a screen to start from;
        // the last assertion checks it outlives the call.
        MainFrameActivity home = setUp(Robolectric.buildActivity(MainFrameActivity.class));
        // A welcome scene from im9 for order o1 makes this doctor the callee.
        imScene("{\"scene\":\"consultationDoctorActOpenVideoWelcome\",\"info\":{\"oid\":\"o1\"}}");
        // Given no launcher, open takes the receiving screen the scene just started.
        TRTCLongRangeReceiveActivity call = open(null);
        assertEquals("立即处理", text(call, R.id.tv_answer));
        // Answering reports apiType answer and switches to the in-call layout with its own hang-up
        // button.
        call.findViewById(R.id.tv_answer).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("answer", sent("doctor/remote-treatment/initiated").fields.get("apiType"));
        assertNotNull(call.findViewById(R.id.tv_answer_hangUp));
        // The sponsor's refusal scene closes the call and opens the notice dialog.
        imScene("{\"scene\":\"consultationDoctorActSponsorDoctorRefuse\",\"info\":{\"oid\":\"o1\"}}");
        ShadowLooper.idleMainLooper();
        assertTrue(call.isFinishing());
        Intent notice = nextWaited();
        assertEquals(ConsulationNoticeDialogActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(!home.isFinishing());
    }

    @Test
    public void calleeRefusingFirstAsksTheSponsorToRefund() {
        // A hangup of "first" in the report answer is what leads this side to ask the sponsor for
        // a refund.
        backend.answer("doctor/remote-treatment/initiated", "{\"code\":10001,\"data\":{\"hangup\":\"first\"}}");
        // Started directly as callee with sponsor d1, order o1, patient p1, mid m1, room 321, flag
        // true and 1.
        TRTCLongRangeReceiveActivity call = open(() -> TRTCLongRangeReceiveActivity.start(host(), "d1", "o1", "p1", "m1", "321", true, 1));
        call.findViewById(R.id.tv_hang_up).performClick();
        assertEquals("您确认要挂断吗？", dialogText());
        dialogButton(R.id.util_confirm_positive).performClick();
        // Confirming the hang-up reports apiType hangup; the refund request then goes as an IM
        // scene to the sponsor im1.
        assertEquals("hangup", sent("doctor/remote-treatment/initiated").fields.get("apiType"));
        waitFor(() -> sceneSentTo("im1").contains("sponsorDoctorRefundOfConsultationFee"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void phoneCallWhileWaitingCancelsTheConsultation() {
        backend.answer("comsystem/media/init", "{\"code\":10001,\"data\":{\"room\":{\"roomId\":\"321\"}}}");
        TRTCConsultationLaunchActivity call = open(() -> TRTCConsultationLaunchActivity.startConsultationCall(host(), "d9", "o1", "p1", "m1", "", 1));
        Context app = RuntimeEnvironment.getApplication();
        // The phone goes off-hook and the state-change broadcast is sent, as a real incoming call
        // would.
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        // A phone call while waiting closes the call screen and reports apiType cancel.
        assertTrue(call.isFinishing());
        waitFor(() -> "cancel".equals(sent("doctor/remote-treatment/initiated").fields.get("apiType")));
    }

    @Test
    public void networkLossOffersToLeaveTheCall() {
        TRTCConsultationLaunchActivity call = open(() -> TRTCConsultationLaunchActivity.startConsultationCall(host(), "d9", "o1", "p1", "m1", "321", 1));
        Context app = RuntimeEnvironment.getApplication();
        // No active network is set and NETWORK_NO is posted on the default EventBus; the screen
        // reacts to the event.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EventBus.getDefault().post(NetworkUtils.NetworkType.NETWORK_NO);
        // Five seconds of main-looper time let the disconnect dialog appear.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("网络已断开，是否要退出通话？", dialogText());
        // Confirming the dialog leaves the call.
        dialogButton(R.id.util_confirm_positive).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void pushScenesOpenTheNoticeWithItsWayOn() {
        // The home screen is running so pushed scenes can open the notice dialog.
        setUp(Robolectric.buildActivity(MainFrameActivity.class));
        // A wait-join scene opens a notice whose right button re-enters the call.
        imScene("{\"scene\":\"sponsorDoctorActWaitJoin\",\"info\":{\"oid\":\"o1\"}}");
        ConsulationNoticeDialogActivity waitJoin = open(null);
        assertEquals("再次进入", text(waitJoin, R.id.tvRightBtn));
        waitJoin.findViewById(R.id.tvRightBtn).performClick();
        Intent call = next();
        assertEquals(TRTCConsultationLaunchActivity.class.getName(), call.getComponent().getClassName());
        // DoctorId d9 comes from the IM answer's consultationDoctorId, since the scene itself only
        // carries the order oid.
        assertEquals("d9", call.getStringExtra("DoctorId"));
        // Here guidePrescriptionOid sits beside info, and its value g5 is passed on when the
        // notice's single button is tapped.
        imScene("{\"scene\":\"sponsorDoctorActConsultationDoctorPrescriptioned\",\"guidePrescriptionOid\":\"g5\",\"info\":{\"oid\":\"o1\"}}");
        ConsulationNoticeDialogActivity done = open(null);
        // The title names the consulted doctor from the IM answer.
        assertEquals("王医生医生已开完医嘱处方,请点击查看", text(done, R.id.tvTitle));
        done.findViewById(R.id.tvOneBtn).performClick();
        assertEquals("g5", next().getStringExtra("GuidePrescriptionOid"));
    }

    // ---- after the call ----

    private static final String RECORD = "{\"orderNo\":\"N1\",\"doctorName\":\"王医生\",\"patient\":\"张三\",\"status\":\"进行中\",\"key\":\"acting\",\"remoteTreatmentOid\":\"o1\","
            + "\"doctorId\":\"d9\",\"patientId\":\"p1\",\"mid\":\"m1\",\"roomId\":\"321\",\"actionFlag\":2,\"hasPrescription\":true,"
            + "\"btn_end\":1,\"btn_eva\":1,\"btn_join_again\":1,\"btn_cancel_order\":1}";

    @Test
    public void recordsFilterByStateAndSearch() {
        // The status dictionary holds one state, acting, which becomes the picker's only row.
        backend.answer("doctor/remote-treatment/treatment-log-record-status-dict", "{\"code\":10001,\"data\":[{\"code\":\"acting\",\"name\":\"进行中\"}]}");
        backend.answer("doctor/remote-treatment/treatment-log-record", "{\"code\":10001,\"data\":{\"page\":1,\"total\":1,\"orderList\":[" + RECORD + "]}}");
        ConsulationRecordActivity records = open(() -> ConsulationRecordActivity.start(host()));
        RecyclerView list = records.findViewById(R.id.rv_record);
        waitFor(() -> count(list) == 1);
        // The title's count, 1, matches the total in the record answer.
        assertEquals("会诊发起记录(1)", ((TitleBarView) records.findViewById(R.id.titlebar)).getTitle());
        // The picker opens once the states have loaded (a request of its own).
        String tag = com.evvorix.xuanyuyi.feature.consultation.fragment.ConsulateOrderSelectFragment.class.getName();
        // Tapping is retried until the picker fragment is added, since it only opens after the
        // states have loaded.
        waitFor(() -> {
            records.findViewById(R.id.tv_consultation_status).performClick();
            ShadowLooper.idleMainLooper();
            return records.getSupportFragmentManager().findFragmentByTag(tag) != null;
        });
        DialogFragment picker = (DialogFragment) records.getSupportFragmentManager().findFragmentByTag(tag);
        // Choosing the first state shows it on the status label and refetches the records with
        // code acting.
        row(picker.getView().findViewById(R.id.recycler), 0).performClick();
        assertEquals("会诊状态:  进行中", text(records, R.id.tv_consultation_status));
        waitFor(() -> "acting".equals(sent("doctor/remote-treatment/treatment-log-record").fields.get("code")));
        ((EditText) records.findViewById(R.id.et_search_record)).setText("张三");
        records.findViewById(R.id.tv_search).performClick();
        // A search sends the typed name, and the state filter chosen earlier is still sent with
        // it.
        waitFor(() -> "张三".equals(sent("doctor/remote-treatment/treatment-log-record").fields.get("name")));
        assertEquals("acting", sent("doctor/remote-treatment/treatment-log-record").fields.get("code"));
    }

    @Test
    public void recordActionsCancelEndEvaluateAndCallAgain() {
        // Two records, o1 and o2, with every action button enabled.
        backend.answer("doctor/remote-treatment/treatment-log-record", "{\"code\":10001,\"data\":{\"page\":1,\"total\":2,\"orderList\":["
                + RECORD + "," + RECORD.replace("o1", "o2") + "]}}");
        ConsulationRecordActivity records = open(() -> ConsulationRecordActivity.start(host()));
        RecyclerView list = records.findViewById(R.id.rv_record);
        waitFor(() -> count(list) == 2);
        // Cancelling the second row sends its oid o2, and the list drops to one row once the
        // cancel succeeds.
        click(row(list, 1).findViewById(R.id.tvBtnCancelOrder));
        assertEquals("o2", sent("doctor/remote-treatment/consultation-cancel-order").fields.get("remoteTreatmentOid"));
        waitFor(() -> count(list) == 1);
        // Ending asks for confirmation, then sends the remaining record's oid o1 to
        // end-consultation.
        click(row(list, 0).findViewById(R.id.tvBtnEnd));
        assertEquals("结束问诊后，您将不能再开具处方，已开具的处方将提交至药房，您确认要结束问诊吗？", dialogText());
        dialogButton(R.id.util_confirm_positive).performClick();
        assertEquals("o1", sent("doctor/remote-treatment/end-consultation").fields.get("oid"));
        // Evaluate opens the evaluation screen for that record.
        click(row(list, 0).findViewById(R.id.tvEvaluate));
        assertEquals(ConsulationEvaluationActivity.class.getName(), next().getComponent().getClassName());
        // Join again restarts the call with the record's roomId 321.
        click(row(list, 0).findViewById(R.id.tvBtnJoinAgain));
        Intent call = next();
        assertEquals(TRTCConsultationLaunchActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("321", call.getStringExtra("RoomID"));
    }

    @Test
    public void recordDetailTracksTheExpressAndDialsTheCarrier() {
        // One shipped prescription with oid 88 and its logistics button enabled.
        backend.answer("doctor/remote-treatment/treatment-log-record-detail", "{\"code\":10001,\"data\":{\"basic\":{\"orderNo\":\"N1\"},"
                + "\"sponsorPrescription\":[{\"oid\":88,\"prescriptionOrderNo\":\"R1\",\"status\":\"已发货\",\"btn_logistics_log_for_app\":1}]}}");
        backend.answer("doctor/logistics/transport", "{\"code\":10001,\"data\":{\"result\":{\"expName\":\"顺丰\",\"expPhone\":\"95338\",\"number\":\"SF1\","
                + "\"list\":[{\"time\":\"10:00\",\"status\":\"已签收\"}]}}}");
        ConsulationTreatmentDetailActivity detail = open(() -> ConsulationTreatmentDetailActivity.start(host(), "o1"));
        RecyclerView prescriptions = detail.findViewById(R.id.rvTreatmentRecord);
        waitFor(() -> count(prescriptions) == 1);
        // The logistics button opens the express screen, which looks up transport by the
        // prescription oid.
        row(prescriptions, 0).findViewById(R.id.tvCheckLogistics).performClick();
        ExpressTrackingActivity express = open(null);
        waitFor(() -> "物流单号：SF1".equals(text(express, R.id.tv_express_order_num)));
        // The numeric oid 88 is sent as the string orderId "88".
        assertEquals("88", sent("doctor/logistics/transport").fields.get("orderId"));
        // Company and hotline are joined into one label from expName and expPhone.
        assertEquals("物流公司：顺丰(客服热线：95338)", text(express, R.id.tv_express_company));
        express.findViewById(R.id.tv_mobile_call).performClick();
        // Calling the carrier starts ACTION_DIAL with tel: and the hotline 95338, which only fills
        // in the dialer.
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95338", dial.getDataString());
    }

    @Test
    public void evaluationNeedsTextThenSendsBothScores() {
        // One common evaluation tag is offered.
        backend.answer("doctor/remotely/consultation/evaluation-tag", "{\"code\":10001,\"data\":[{\"id\":1,\"content\":\"耐心细致\"}]}");
        ConsulationEvaluationActivity evaluation = open(() -> ConsulationEvaluationActivity.start(host(), "o1"));
        // Submitting with no text is refused with a toast and sends nothing.
        click(evaluation.findViewById(R.id.tv_submit));
        assertEquals("请填写评价内容!", latestToast());
        RecyclerView tags = evaluation.findViewById(R.id.rv_common_evaluate);
        waitFor(() -> count(tags) == 1);
        // Tapping the tag supplies the evaluation text sent below.
        row(tags, 0).performClick();
        ((RatingBar) evaluation.findViewById(R.id.rb_evaluate_service_score)).setRating(4);
        // The service rating of 4 is sent as curativeScore "4.0", the float rating written as
        // text.
        click(evaluation.findViewById(R.id.tv_submit));
        assertEquals("耐心细致", sent("doctor/remotely/consultation/evaluation").fields.get("evaluation"));
        assertEquals("4.0", sent("doctor/remotely/consultation/evaluation").fields.get("curativeScore"));
        // The screen closes itself after a successful submit.
        waitFor(evaluation::isFinishing);
    }

    @Test
    public void complaintNeedsTypeAndDetailThenSends() {
        // One complaint type with id 7.
        backend.answer("doctor/remotely/consultation/complaint-type", "{\"code\":10001,\"data\":[{\"id\":\"7\",\"name\":\"态度差\"}]}");
        ConsulationComplaintActivity complaint = open(() -> ConsulationComplaintActivity.start(host(), "o1"));
        // Submit checks the type first, then the detail text, and shows a toast for the first one
        // missing.
        click(complaint.findViewById(R.id.tv_submit));
        assertEquals("请选择投诉类型!", latestToast());
        RecyclerView types = complaint.findViewById(R.id.rv_complaint_type);
        waitFor(() -> count(types) == 1);
        row(types, 0).performClick();
        click(complaint.findViewById(R.id.tv_submit));
        assertEquals("请输入详情描述!", latestToast());
        ((EditText) complaint.findViewById(R.id.et_detail_content)).setText("迟到");
        click(complaint.findViewById(R.id.tv_submit));
        // The chosen type's id and the typed detail are sent, and the screen moves on to the
        // records.
        assertEquals("7", sent("doctor/remotely/consultation/order-complain").fields.get("type"));
        assertEquals("迟到", sent("doctor/remotely/consultation/order-complain").fields.get("content"));
        assertEquals(ConsulationRecordActivity.class.getName(), nextWaited().getComponent().getClassName());
    }

    @Test
    public void prescriptionsArePagedOneByOne() {
        // Two image prescriptions, so the pager shows one of two.
        backend.answer("doctor/remote-treatment/prescription-list-for-app", "{\"code\":10001,\"data\":[{\"sourceType\":\"image\",\"medicineTypeName\":\"饮片\"},{\"sourceType\":\"image\",\"medicineTypeName\":\"颗粒\"}]}");
        ConsulationPrescriptionListActivity prescriptions = open(() -> ConsulationPrescriptionListActivity.start(host(), "o1"));
        waitFor(() -> "1/2".equals(text(prescriptions, R.id.tvPageSize)));
        prescriptions.findViewById(R.id.ivOnRightPage).performClick();
        // One second lets the page change settle before the counter is read, moving it from 1/2 to
        // 2/2.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("2/2", text(prescriptions, R.id.tvPageSize));
        assertEquals("o1", sent("doctor/remote-treatment/prescription-list-for-app").fields.get("remoteTreatmentOid"));
    }

    /**
     * An electronic guide prescription with oid 5, guided by the consulted doctor, with its usage
     * button enabled.
     */
    private static final String GUIDE = "{\"oid\":5,\"sourceType\":\"electronic\",\"medicineTypeName\":\"饮片\",\"guideDoctor\":\"王医生\",\"btn_usage\":1,\"patientId\":\"p1\",\"mid\":\"m1\"}";

    @Test
    public void guidePrescriptionAdoptedWholeNeedsASignature() {
        backend.answer("doctor/guidePrescription/list", "{\"code\":10001,\"data\":{\"page\":1,\"prescriptionList\":[" + GUIDE + "]}}");
        // The first save answer makes the screen show the missing-signature dialog instead of
        // succeeding.
        backend.answer("doctor/remote-treatment/prescription/direct-save-guide-prescription", "{\"code\":12099,\"message\":\"未签名\"}");
        GuidePrescriptionListActivity list = open(() -> GuidePrescriptionListActivity.start(host(), "o1"));
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rows) == 1);
        row(rows, 0).performClick();
        GuidePrescriptionDetailActivity detail = open(null);
        assertEquals("本处方的指导医生为王医生（会诊医生）", text(detail, R.id.tv_consulation_doctor_hint));
        detail.findViewById(R.id.tv_confirm).performClick();
        // Adopting the prescription unchanged needs a confirmation, then sends
        // guidePrescriptionOid 5.
        dialogButton(R.id.util_confirm_positive).performClick();
        assertEquals("5", sent("doctor/remote-treatment/prescription/direct-save-guide-prescription").fields.get("guidePrescriptionOid"));
        waitFor(() -> "您还没有电子签名，请先完成设置".equals(dialogText()));
        // With the answer switched, the same steps succeed and open the success screen with
        // OrderType 605.
        backend.answer("doctor/remote-treatment/prescription/direct-save-guide-prescription", "{\"code\":10001}");
        detail.findViewById(R.id.tv_confirm).performClick();
        dialogButton(R.id.util_confirm_positive).performClick();
        Intent success = nextWaited();
        assertEquals(ConsulationPrescribeSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(605, success.getIntExtra("OrderType", 0));
    }

    @Test
    public void guidePrescriptionModifiedOpensTreatment() {
        backend.answer("doctor/guidePrescription/detail", "{\"code\":10001,\"data\":" + GUIDE + "}");
        // Using the guide prescription returns prescriptionOid 42, which becomes the
        // PrescriptionId handed to treatment.
        backend.answer("doctor/remote-treatment/prescription/use-guide-prescription", "{\"code\":10001,\"data\":{\"prescriptionOid\":42}}");
        // Patient info is answered because the treatment screen is opened for that patient.
        backend.answer("doctor/patients-records/info", "{\"code\":10001,\"data\":{\"patientInfo\":{\"patientId\":\"p1\",\"name\":\"张三\"}}}");
        GuidePrescriptionDetailActivity detail = open(() -> GuidePrescriptionDetailActivity.startByOid(host(), "o1", "5"));
        // The hint is waited for so the detail has loaded before editing starts.
        waitFor(() -> !text(detail, R.id.tv_consulation_doctor_hint).isEmpty());
        // Editing copies guide prescription 5 through use-guide-prescription and then opens
        // QuickTreatmentActivity.
        detail.findViewById(R.id.tv_edit_prescription).performClick();
        Intent treatment = nextWaited();
        assertEquals(QuickTreatmentActivity.class.getName(), treatment.getComponent().getClassName());
        assertEquals("5", sent("doctor/remote-treatment/prescription/use-guide-prescription").fields.get("guidePrescriptionOid"));
        assertEquals("42", treatment.getStringExtra("PrescriptionId"));
    }

    @Test
    public void afterPrescribingTheConsultationIsEnded() {
        // With OrderType 605 the success screen shows the guide-prescription list link.
        ConsulationPrescribeSuccessActivity done = open(() -> ConsulationPrescribeSuccessActivity.start(host(), 605, "o1", "p1", "m1"));
        assertEquals(android.view.View.VISIBLE, done.findViewById(R.id.tvGuidePrescriptionList).getVisibility());
        // Ending the consultation needs confirmation, sends oid o1, and returns to the records.
        done.findViewById(R.id.tvConsulationEnd).performClick();
        dialogButton(R.id.util_confirm_positive).performClick();
        assertEquals("o1", sent("doctor/remote-treatment/end-consultation").fields.get("oid"));
        assertEquals(ConsulationRecordActivity.class.getName(), nextWaited().getComponent().getClassName());
    }

    // ---- IM ----

    /** The other side sends a custom IM message (a CustomScene) to this doctor. */
    private static void imScene(String json) {
        // The JSON is carried as UTF-8 bytes in one custom element, the form the app reads scenes
        // from.
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        // Delivered as a one-to-one message from im9, the consulted doctor's IM id.
        TIMManager.getInstance().deliverIncoming(TIMConversationType.C2C, "im9", "im9", msg);
    }

    /** The custom data this doctor sent last to peer, or "". */
    private static String sceneSentTo(String peer) {
        // Only the last message in the one-to-one conversation with peer is read, so an earlier
        // scene is lost once a newer one is sent.
        TIMMessage last = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getLastMsg();
        // With no message, no element, or a first element that is not custom, the result is "", so
        // waits on contains keep polling.
        if (last == null || last.getElementCount() == 0 || !(last.getElement(0) instanceof TIMCustomElem)) return "";
        // The first element's bytes are decoded as UTF-8, matching how imScene encodes them.
        return new String(((TIMCustomElem) last.getElement(0)).getData(), StandardCharsets.UTF_8);
    }
}
