/*
 * Robolectric tests for the doctor's orders tab and the pay screens reached from it. Each test
 * scripts the test backend with canned JSON replies, then drives the real activities and
 * fragments. It checks three kinds of result: the requests the screens sent, the activity they
 * started, and the toast or dialog they showed. openOrdersTab starts the home screen, opens the
 * orders tab and waits for the waiting list's first page. The row, picker and dialog helpers then
 * click inside that live view tree. Because fields such as main, tabs and callsBefore are set by
 * openOrdersTab, those helpers only work after it has run in the same test.
 */
package com.evvorix.xuanyuyi.feature.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.chat.QuestionOptionActivity;
import com.evvorix.xuanyuyi.feature.consultation.ConsultationPayActivity;
import com.evvorix.xuanyuyi.feature.consultation.TRTCConsultationLaunchActivity;
import com.evvorix.xuanyuyi.feature.consultation.TRTCLongRangeReceiveActivity;
import com.evvorix.xuanyuyi.feature.patient.PatientMedicalRecordActivity;
import com.evvorix.xuanyuyi.feature.patient.TreatmentSearchDialog;
import com.evvorix.xuanyuyi.feature.pay.ConfirmationOrderActivity;
import com.evvorix.xuanyuyi.feature.pay.PayByMemberActivity;
import com.evvorix.xuanyuyi.feature.pay.QrCodeDialogFragment;
import com.evvorix.xuanyuyi.feature.quick_treatment.DoctorAdviceEditActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.PrescriptionPayActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.PrescriptionVerifyFailActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.preTesting.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import backend.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The orders tab (waiting and processed lists, the order actions) and the pay screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTestBase {
    /**
     * Reply envelope with code 10001, the code every successful reply in these tests carries. The
     * error replies use other codes, such as 13055 and 12098.
     */
    private static final String OK = "{\"code\":10001,\"message\":\"\"}";
    /** An advice order with every row button and one prescription to modify. */
    private static final String ADVICE = "{\"id\":5,\"otype\":\"advice\",\"patientId\":\"p5\",\"mid\":\"m5\",\"btn_act\":1,"
            + "\"btn_make_prescription\":1,\"btn_join_again\":1,\"btn_settle\":1,\"btn_end\":1,"
            + "\"context\":{\"prescription\":{\"count\":1,\"list\":[{\"oid\":9,\"modify_sign_btn\":1}]}}}";
    /**
     * Second row in most lists, whose btn_pay flag makes tvOperate lead to
     * ConsultationPayActivity.
     */
    private static final String CONSULTATION = "{\"id\":6,\"otype\":\"consultation\",\"btn_pay\":1}";
    /** A revisit with its questionnaire to fill and a prescription the doctor pays. */
    private static final String REVISIT = "{\"id\":7,\"otype\":\"revisit\",\"btn_quest\":1,"
            + "\"context\":{\"prescription\":{\"count\":1,\"list\":[{\"oid\":8,\"btn_pay\":1,\"payObj\":\"doctor\"}]}}}";

    /**
     * Home screen started by openOrdersTab. It stays null in tests that never open the tab, which
     * makes host() fall back to a plain activity.
     */
    private MainFrameActivity main;
    /**
     * Orders tab fragment found under main; the waiting and processed list fragments are looked up
     * through its child fragment manager.
     */
    private OrderTabsFragment tabs;
    /**
     * Size of backend.calls() when openOrdersTab began, so waitOrderCalls counts only requests
     * made after that point.
     */
    private int callsBefore;

    @Test
    public void ordersTabShowsBothSubTabsWithTheirCounts() {
        // The processed list reports a total of 120, more than 99, so its tab label is expected to
        // read 99+ rather than the number.
        backend.answer("doctor/treatment-log/list", page(1, 120));
        openOrdersTab(3, ADVICE, CONSULTATION, REVISIT);
        TextView processed = tabs.getView().findViewById(R.id.processTab);
        waitFor(() -> "已处理订单(99+)".contentEquals(processed.getText()));
        // unEvaluateCount shows the waiting list's total, 3 here, as passed to openOrdersTab.
        assertEquals("3", ((TextView) tabs.getView().findViewById(R.id.unEvaluateCount)).getText().toString());
        processed.performClick();
        assertEquals(1, ((ViewPager) tabs.getView().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void waitingListLoadsTheNextPageAtItsEndAndStopsAtTheTotal() {
        String[] rows = new String[12];
        // Twelve copies of CONSULTATION with ids 100 to 111, so the first page holds 12 rows of a
        // total of 13.
        for (int i = 0; i < 12; i++) rows[i] = CONSULTATION.replace("\"id\":6", "\"id\":" + (100 + i));
        openOrdersTab(13, rows);
        // Page 2 is queued only after page 1 has loaded; its single REVISIT row brings the list to
        // the total of 13.
        backend.answer("doctor/order/wait-order", page(2, 13, REVISIT));
        // Position 11 is the last row of page 1, so reaching it should trigger the request for
        // page 2.
        scrollWaitListTo(11);
        waitFor(() -> waitAdapter().getData().size() == 13);
        // Scrolling to row 12 once all 13 rows are loaded must not fetch page 3, since the list
        // has reached its total.
        scrollWaitListTo(12);
        assertEquals(1, waitOrderCalls("2"));
        assertEquals(0, waitOrderCalls("3"));
    }

    @Test
    public void processedListIsFilteredByTypeThenStatus() {
        // Two order types, each with one status: index 0 is consultation with status 3, index 1 is
        // prescription with status 100.
        backend.answer("doctor/treatment-log/consultation-order-processedsearch", "{\"code\":10001,\"message\":\"\",\"data\":["
                + "{\"name\":\"问诊\",\"code\":\"consultation\",\"flag\":[{\"name\":\"问诊完成\",\"code\":\"3\"}]},"
                + "{\"name\":\"门诊处方\",\"code\":\"prescription\",\"flag\":[{\"name\":\"门诊处方\",\"code\":\"100\"}]}]}");
        openOrdersTab(0);
        tabs.getView().findViewById(R.id.processTab).performClick();
        openPicker(R.id.orderType);
        // Picking type index 1 (prescription) reloads the list with otype prescription, and the
        // status resets to all.
        pick(1);
        waitFor(() -> "prescription".equals(backend.last("doctor/treatment-log/list").fields.get("otype")));
        assertEquals("all", backend.last("doctor/treatment-log/list").fields.get("flag"));
        openPicker(R.id.orderStatus);
        // Status index 0 of the prescription type has code 100, which the next list request must
        // send as flag.
        pick(0);
        waitFor(() -> "100".equals(backend.last("doctor/treatment-log/list").fields.get("flag")));
        assertEquals("订单状态:  门诊处方", ((TextView) tabs.getView().findViewById(R.id.orderStatus)).getText().toString());
    }

    @Test
    public void eachOrderButtonOpensItsScreen() {
        // actionFlag 0 lets the row buttons go on to their screen; the ended-order test uses 3 to
        // stop them.
        backend.answer("doctor/order/order-flag", "{\"code\":10001,\"message\":\"\",\"data\":{\"actionFlag\":0}}");
        backend.answer("doctor/patients-records/info", "{\"code\":10001,\"message\":\"\",\"data\":{\"patientInfo\":{\"name\":\"王\"}}}");
        backend.answer("doctor/online-treatment/get-order-default-quest-id", "{\"code\":10001,\"message\":\"\",\"data\":{\"templateId\":3}}");
        // Ending the inquiry answers with an error code, and the expected result is that vEnd
        // opens DoctorAdviceEditActivity.
        backend.answer("doctor/consultation/end-inquiring", "{\"code\":13055,\"message\":\"请先编辑医嘱\"}");
        openOrdersTab(3, ADVICE, CONSULTATION, REVISIT);
        // Each case is a row position, a view id in that row and the activity its click must
        // start. Rows 0 to 2 are ADVICE, CONSULTATION and REVISIT in that order.
        Object[][] cases = {
                {0, R.id.tvOperate, PatientMedicalRecordActivity.class}, {0, R.id.tvDoOrder, TRTCLongRangeReceiveActivity.class},
                {0, R.id.tvMakePrescription, QuickTreatmentActivity.class}, {0, R.id.vEnd, DoctorAdviceEditActivity.class},
                {0, R.id.trashIv, PrescriptionPayActivity.class}, {0, R.id.tvEdit, PrescriptionVerifyFailActivity.class},
                {1, R.id.tvOperate, ConsultationPayActivity.class}, {2, R.id.tvOperate, QuestionOptionActivity.class}};
        for (Object[] c : cases) {
            row((int) c[0], (int) c[1]).performClick();
            // peekNextStartedActivity does not consume the start, so nextStarted can still read it
            // after the wait.
            waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(((Class<?>) c[2]).getName(), nextStarted(main));
        }
    }

    @Test
    public void settleAfterConfirmRefreshesTheWaitingList() {
        backend.answer("doctor/order/order-flag", "{\"code\":10001,\"message\":\"\",\"data\":{\"actionFlag\":0}}");
        backend.answer("doctor/remote-treatment/end-settle-now", OK);
        openOrdersTab(1, ADVICE);
        // Queued after the first load, so an empty waiting list afterwards shows that the settle
        // triggered a reload.
        backend.answer("doctor/order/wait-order", page(1, 0));
        row(0, R.id.tvDelete).performClick();
        clickInDialog("您确认要结算吗？", R.id.util_confirm_positive);
        waitFor(() -> waitAdapter().getData().isEmpty());
        // The settled order's id, 5, comes from ADVICE.
        assertEquals("5", backend.last("doctor/remote-treatment/end-settle-now").fields.get("oid"));
    }

    @Test
    public void settleWithoutPrescriptionAsksWhetherToPrescribe() {
        backend.answer("doctor/order/order-flag", "{\"code\":10001,\"message\":\"\",\"data\":{\"actionFlag\":0}}");
        // Code 12098 on settle makes the screen ask whether to prescribe. Taking the negative
        // button then opens DoctorAdviceEditActivity.
        backend.answer("doctor/remote-treatment/end-settle-now", "{\"code\":12098,\"message\":\"未开处方\"}");
        backend.answer("doctor/patients-records/info", "{\"code\":10001,\"message\":\"\",\"data\":{\"patientInfo\":{\"name\":\"王\"}}}");
        openOrdersTab(1, ADVICE);
        row(0, R.id.tvDelete).performClick();
        clickInDialog("您确认要结算吗？", R.id.util_confirm_positive);
        clickInDialog("您尚未开具处方，请问是否需要开方?", R.id.util_confirm_negative);
        waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(DoctorAdviceEditActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void endedOrderAndRefusedPrescriptionCommitAreShown() {
        // actionFlag 3 makes the CONSULTATION row's button show a toast instead of opening a
        // screen.
        backend.answer("doctor/order/order-flag", "{\"code\":10001,\"message\":\"\",\"data\":{\"actionFlag\":3}}");
        // A commit reply with res false shows its inner message as a toast.
        backend.answer("doctor/prescription/direct-commit", "{\"code\":10001,\"message\":\"\",\"data\":{\"res\":false,\"message\":\"处方已失效\"}}");
        openOrdersTab(2, CONSULTATION, REVISIT);
        row(0, R.id.tvOperate).performClick();
        waitFor(() -> "该订单已结束".equals(latestToast()));
        row(1, R.id.tvAction).performClick();
        waitFor(() -> "处方已失效".equals(latestToast()));
        // 8 is the oid of REVISIT's nested prescription, whose tvAction was clicked.
        assertEquals("8", backend.last("doctor/prescription/direct-commit").fields.get("oid"));
    }

    @Test
    public void confirmationOrderShowsNumberAndPriceAndHandsThePayToWeChat() {
        payByDoctor();
        // Builds the activity from the intent payByDoctor left pending, so its extras are the ones
        // the pay screen set.
        ConfirmationOrderActivity confirm = Robolectric.buildActivity(ConfirmationOrderActivity.class, Shadows.shadowOf(app()).getNextStartedActivity()).setup().get();
        assertEquals("支付流水号:P9", ((TextView) confirm.findViewById(R.id.tv_order_no)).getText().toString());
        assertEquals("¥12.50", ((TextView) confirm.findViewById(R.id.tv_total_price)).getText().toString());
        // Queued only now, because the pay request is sent when tv_pay is tapped, not when the
        // screen opens.
        backend.answer("doctor/pay/doctor-pay", "{\"code\":10001,\"message\":\"\",\"data\":{\"params\":{\"appId\":\"YOUR_WECHAT_APP_ID\",\"prepayId\":\"wx1\"}}}");
        confirm.findViewById(R.id.tv_pay).performClick();
        waitFor(confirm::isFinishing);
        assertEquals("P9", backend.last("doctor/pay/doctor-pay").fields.get("payOrderNo"));
        // Order number and price match what payment-config returned in payByDoctor.
        assertEquals("12.50", backend.last("doctor/pay/doctor-pay").fields.get("actualPrice"));
    }

    @Test
    public void weChatPaidAnswerClosesThePayScreenAndRefreshesTheOrders() {
        openOrdersTab(1, REVISIT);
        PrescriptionPayActivity pay = payByDoctor();
        backend.answer("doctor/pay/get-order-payflag", "{\"code\":10001,\"message\":\"\",\"data\":{\"state\":1}}");
        backend.answer("doctor/order/wait-order", page(1, 0));
        // WeChat's errCode 0 means paid. The pay screen then checks the pay flag, which answers
        // state 1, and the orders are reloaded empty.
        weChatAnswers(0);
        // Lets three seconds pass so the screen's timed pay-flag check gets a chance to run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> pay.isFinishing() && waitAdapter().getData().isEmpty());
        assertEquals("P9", backend.last("doctor/pay/get-order-payflag").fields.get("payOrderNo"));
    }

    @Test
    public void weChatCancelledAnswerIsShownOnTheConsultationPayScreen() {
        // The screen must be created before the answer arrives, so it is there to show the cancel
        // toast.
        ConsultationPayActivity.start(host(), "6", "d1", "p1", "m1", "doctor");
        Robolectric.buildActivity(ConsultationPayActivity.class, Shadows.shadowOf(app()).getNextStartedActivity()).setup();
        // errCode -2 is WeChat's user-cancel code.
        weChatAnswers(-2);
        assertEquals("用户取消", latestToast());
    }

    @Test
    public void payByMemberPollsUntilPaidThenOpensTheConsultation() {
        String flag = "doctor/remotely/consultation/getPayFlag";
        backend.answer(flag, "{\"code\":10001,\"message\":\"\",\"data\":{\"payFlag\":\"wait\"}}");
        // Marks where this test's calls start, so the poll count below ignores earlier requests.
        int before = backend.calls().size();
        PayByMemberActivity.start(host(), "d1", "o1", "p1", "m1");
        PayByMemberActivity member = Robolectric.buildActivity(PayByMemberActivity.class, Shadows.shadowOf(app()).getNextStartedActivity()).setup().get();
        // Runs until two getPayFlag polls have seen wait, which shows that polling repeats without
        // closing the screen.
        advanceUntil(() -> backend.calls().subList(before, backend.calls().size()).stream().filter(c -> c.path.equals(flag)).count() == 2);
        assertFalse(member.isFinishing());
        backend.answer(flag, "{\"code\":10001,\"message\":\"\",\"data\":{\"payFlag\":\"success\"}}");
        // Once the flag turns to success, the next poll finishes the screen and starts the
        // consultation.
        advanceUntil(member::isFinishing);
        assertEquals("o1", backend.last(flag).fields.get("remoteTreatmentOid"));
        assertEquals(TRTCConsultationLaunchActivity.class.getName(), nextStarted(member));
    }

    @Test
    public void qrCodePayShowsTheCodeUntilItsCloseIconIsTapped() {
        // payObj qrcode makes tv_to_pay open the QR dialog rather than the confirmation screen.
        backend.answer("doctor/order/wait-pay", "{\"code\":10001,\"message\":\"\",\"data\":{\"payObj\":\"qrcode\",\"logisticsType\":1}}");
        // The QR image URL points at the test backend, so loading it needs no outside network.
        backend.answer("doctor/pay/payment-config", "{\"code\":10001,\"message\":\"\",\"data\":{\"qrcode\":\"" + backend.baseUrl() + "qr.png\"}}");
        PrescriptionPayActivity pay = openPrescriptionPay();
        pay.findViewById(R.id.tv_to_pay).performClick();
        // QrCodeDialogFragment is shown under the tag dialog.
        waitFor(() -> pay.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        QrCodeDialogFragment qr = (QrCodeDialogFragment) pay.getSupportFragmentManager().findFragmentByTag("dialog");
        // Runs pending main-thread work so the dialog is actually showing before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(qr.getDialog().isShowing());
        qr.getDialog().findViewById(R.id.img_close).performClick();
        ShadowLooper.idleMainLooper();
        // After the close tap and an idle pass, the fragment has been removed from the manager.
        assertTrue(pay.getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }

    /** Lets the clock run, a second at a time, until done holds (the pay screens poll every 2 s). */
    private static void advanceUntil(java.util.function.BooleanSupplier done) {
        // Each time waitFor checks the condition, the clock first moves on one second, so a 2 s
        // poll fires about every second check.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return done.getAsBoolean();
        });
    }

    private static String page(int page, int total, String... orders) {
        // For example, page(2, 13, REVISIT) yields page 2, total 13 and an orderList holding
        // REVISIT alone. With no orders, orderList is empty.
        return "{\"code\":10001,\"message\":\"\",\"data\":{\"page\":" + page + ",\"total\":" + total + ",\"orderList\":[" + String.join(",", orders) + "]}}";
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screen the caller starts the next one from: the home screen if open, else a plain activity. */
    private Activity host() {
        // Falling back to a new activity lets the pay-screen tests start their screens without the
        // home screen.
        return main != null ? main : start(Activity.class);
    }

    /** The home screen with the orders tab clicked, once the waiting list has its first page. */
    private void openOrdersTab(int total, String... orders) {
        // Stored before MainFrameActivity is created, so the value is already in preferences when
        // the screen starts.
        SPUtils.getInstance().put("token", "t");
        callsBefore = backend.calls().size();
        // Queued before the screen starts, so the orders tab's first request gets this page.
        backend.answer("doctor/order/wait-order", page(1, total, orders));
        main = start(MainFrameActivity.class);
        main.findViewById(R.id.tab1).performClick();
        tabs = child(main.getSupportFragmentManager(), OrderTabsFragment.class);
        // Waits for the rows and a finished layout, so row() and scrolling find view holders in
        // place.
        waitFor(() -> waitAdapter().getData().size() == orders.length && !waitList().isLayoutRequested());
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
    }

    private RecyclerView waitList() {
        return child(tabs.getChildFragmentManager(), WaitOrderFragment.class).getView().findViewById(R.id.waitOrderRecyclerView);
    }

    private MyOrderAdapter waitAdapter() {
        return (MyOrderAdapter) waitList().getAdapter();
    }

    /** Scrolls as the user does, after the list's 50 ms check whether its rows overflow it. */
    private void scrollWaitListTo(int position) {
        // The first 100 ms idle lets the list's 50 ms check run before the scroll, and the second
        // lets the scroll's effects settle.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitList().scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private long waitOrderCalls(String page) {
        // Page numbers are compared as the string field the request sent.
        return backend.calls().subList(callsBefore, backend.calls().size()).stream().filter(c -> c.path.equals("doctor/order/wait-order") && page.equals(c.fields.get("page"))).count();
    }

    /** A view of the waiting list's row at position (nested prescription rows included). */
    private View row(int position, int viewId) {
        // The row must be scrolled into view and laid out, or findViewHolderForAdapterPosition has
        // no holder to return.
        waitList().scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return waitList().findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /** Taps the row at position in the processed list's open filter dialog. */
    /** The pickers open once the filters have loaded (a request of their own). */
    private void openPicker(int id) {
        // Clicks again on each check, because a click before the filters have loaded opens no
        // picker.
        waitFor(() -> {
            tabs.getView().findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
            return shownPicker() != null;
        });
    }

    private TreatmentSearchDialog shownPicker() {
        FragmentManager fm = child(tabs.getChildFragmentManager(), ProcessedOrderFragment.class).getChildFragmentManager();
        TreatmentSearchDialog dialog = null;
        // Only added fragments count; if several qualify, the last one in the manager's list is
        // used.
        for (Fragment f : fm.getFragments()) if (f instanceof TreatmentSearchDialog && f.isAdded()) dialog = (TreatmentSearchDialog) f;
        return dialog;
    }

    private void pick(int position) {
        // Idles first so the picker's list has bound its rows before one is clicked.
        ShadowLooper.idleMainLooper();
        RecyclerView list = shownPicker().getDialog().findViewById(R.id.rv_treatment_type);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void clickInDialog(String message, int buttonId) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Matching the message makes sure a dialog from an earlier step is not the one tapped.
            return d != null && d.isShowing() && message.contentEquals(((TextView) d.findViewById(R.id.util_confirm_message)).getText());
        });
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    /** The prescription pay screen as the orders list opens it, once its pay info has loaded. */
    private PrescriptionPayActivity openPrescriptionPay() {
        // 8 is the prescription oid that REVISIT's pay button carries.
        PrescriptionPayActivity.start(host(), "8");
        PrescriptionPayActivity pay = Robolectric.buildActivity(PrescriptionPayActivity.class, Shadows.shadowOf(app()).getNextStartedActivity()).setup().get();
        // rb_only being checked marks that the wait-pay reply has been applied to the screen.
        waitFor(((RadioButton) pay.findViewById(R.id.rb_only))::isChecked);
        ShadowLooper.idleMainLooper();
        return pay;
    }

    /** Doctor pays a prescription: the pay screen's button opens ConfirmationOrderActivity for pay order P9. */
    private PrescriptionPayActivity payByDoctor() {
        // payObj doctor makes tv_to_pay start ConfirmationOrderActivity; the start is left pending
        // for the caller to build.
        backend.answer("doctor/order/wait-pay", "{\"code\":10001,\"message\":\"\",\"data\":{\"payObj\":\"doctor\",\"logisticsType\":1}}");
        backend.answer("doctor/pay/payment-config", "{\"code\":10001,\"message\":\"\",\"data\":{\"payOrderNo\":\"P9\",\"totalAmount\":\"12.50\"}}");
        PrescriptionPayActivity pay = openPrescriptionPay();
        pay.findViewById(R.id.tv_to_pay).performClick();
        waitFor(() -> Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        return pay;
    }

    /** WeChat hands its pay answer to the app's WXPayEntryActivity. */
    private static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The entry activity is started and handed the answer directly through onResp, without any
        // real WeChat app.
        start(WXPayEntryActivity.class).onResp(resp);
    }

    private static <T extends Fragment> T child(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) return type.cast(f);
        // A missing fragment fails the test with the type's name instead of a null pointer later
        // on.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
