/*
 * Robolectric tests that drive the herbal prescribing screens end to end against the stubbed
 * backend. Each test registers canned JSON answers by request path before the screens ask for
 * them, then opens or follows activities, clicks views and waits for asynchronous loads. The
 * checks cover both the rendered text and the fields of the last request sent to a path. The flows
 * are: invoking a prescription from each of four tabs, previewing and committing an order,
 * reopening a rejected prescription for edit and resubmission, and the pay screen with its
 * delivery choice and a returned WeChat result. Re-registering a path mid-test changes what later
 * requests to it receive.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import static com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentTest.RX;
import static com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentTest.click;
import static com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentTest.dialogTitle;
import static com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentTest.follow;
import static com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentTest.open;
import static com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentTest.refreshed;
import static com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentTest.row;
import static com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentTest.rows;
import static com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentTest.seeToast;
import static com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentTest.shown;
import static com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;

import backend.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrescribeFlowTest extends AppTestBase {

    /**
     * Runs before each test and stores the token "t" in the default SPUtils preferences, so every
     * flow starts with a token already set.
     */
    @Before
    public void loggedIn() {
        SPUtils.getInstance().put("token", "t");
    }

    /** How many requests went to path. */
    private long sent(String path) {
        // Counts every recorded backend call whose path equals the argument exactly. The re-submit
        // test uses it to require one direct-commit and two check calls.
        return backend.calls().stream().filter(c -> c.path.equals(path)).count();
    }

    /**
     * Depth-first search that checks the view itself before its children, taking children in index
     * order, and returns the first TextView whose text equals the given string, or null if none
     * matches. contentEquals compares characters, so styled text such as a Spanned still matches
     * plain text with the same characters.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The herbal order's tab and the invoke screen its 调用处方 opens, on the tab titled tab. */
    private InvokePrescriptionActivity invokeScreen(QuickTreatmentActivity activity, String tab) {
        // Opens the invoke screen from the order's invoke view and follows the activity it starts.
        // It then clicks the tab whose label matches exactly, found with findText inside the tab
        // view.
        click(activity.findViewById(R.id.invoke_prescription_view));
        InvokePrescriptionActivity invoke = follow(activity, InvokePrescriptionActivity.class);
        click(findText(invoke.findViewById(R.id.tab), tab));
        return invoke;
    }

    @Test
    public void usualPrescriptionInvokedIntoTheOrderOpensTheEditor() {
        // All answers are registered before open(3), so they are in place whenever the screens
        // send the matching requests.
        backend.answer("doctor/prescription/create-prescription", RX);
        backend.answer("doctor/prescription/prescription-list", "{\"code\":10001,\"data\":{\"pageCount\":1,\"list\":[{\"id\":\"u9\",\"title\":\"桂枝汤\",\"treat\":\"风寒\"}]}}");
        backend.answer("doctor/prescription/use-prescription", "{\"code\":10001}");
        QuickTreatmentActivity activity = open(3);
        InvokePrescriptionActivity invoke = invokeScreen(activity, "我的常用方");
        RecyclerView list = shown(invoke, PrescriptionListFragment.class).getView().findViewById(R.id.recycler_view);
        // The list fills asynchronously, so the test waits until the one answered row is bound
        // before reading it.
        waitFor(() -> rows(list) == 1);
        assertEquals("主治：风寒", text(row(list, 0), R.id.tv_zhuzhi_section));
        click(row(list, 0).findViewById(R.id.tv_invoke_prescription));
        waitFor(invoke::isFinishing);
        // The invoke request must carry the picked row's id u9 and the order id p1, in separate
        // fields.
        assertEquals("u9", backend.last("doctor/prescription/use-prescription").fields.get("prescriptionId"));
        assertEquals("p1", backend.last("doctor/prescription/use-prescription").fields.get("oid"));
        // The name view shows the title followed by a bracketed suffix for the source kind. Each
        // invoke test checks its own suffix.
        assertEquals("桂枝汤(常用方名称)", text(activity, R.id.prescription_name_view));
        // Following MedicineListEditActivity shows that a successful invoke from this tab also
        // starts the herb editor.
        follow(activity, MedicineListEditActivity.class);
    }

    @Test
    public void classicalPrescriptionInvokedFromItsDetail() {
        backend.answer("doctor/prescription/create-prescription", RX);
        backend.answer("doctor/consultation/department", "{\"code\":10001,\"data\":{\"list\":[{\"id\":1,\"child\":[{\"id\":4,\"name\":\"内科\"}]}]}}");
        backend.answer("doctor/platform-prescription/invoke/list", "{\"code\":10001,\"data\":{\"page\":1,\"prescriptionListList\":[{\"id\":51,\"title\":\"麻黄汤\"}]}}");
        backend.answer("doctor/platform-prescription/detail", "{\"code\":10001,\"data\":{\"id\":51,\"title\":\"麻黄汤\",\"platformSource\":\"伤寒论\","
                + "\"meidcines\":[{\"medicineName\":\"麻黄\",\"quantity\":\"9\",\"unit\":\"g\"}]}}");
        backend.answer("doctor/prescription/use-prescription", "{\"code\":10001}");
        QuickTreatmentActivity activity = open(3);
        InvokePrescriptionActivity invoke = invokeScreen(activity, "经方");
        RecyclerView list = invoke.findViewById(R.id.rv_classical_prescription);
        // The department answer has one parent (id 1) with one child (id 4), and the test waits
        // until one department row and one prescription row are shown.
        waitFor(() -> rows(list) == 1 && rows(invoke.findViewById(R.id.rv_departments)) == 1);
        click(row(invoke.findViewById(R.id.rv_departments), 0));
        // Clicking the department row re-requests the list with departmentId "4", the child's id
        // rather than the parent's id 1.
        waitFor(() -> "4".equals(backend.last("doctor/platform-prescription/invoke/list").fields.get("departmentId")));
        click(row(list, 0));
        // Clicking a classical row opens its detail screen instead of invoking it directly. The
        // invoke happens from the detail screen.
        PrescriptionDetailActivity detail = follow(invoke, PrescriptionDetailActivity.class);
        // The detail screen shows platformSource behind a label prefix. The test waits for it
        // because the detail loads asynchronously.
        waitFor(() -> "经方来源：伤寒论".equals(text(detail, R.id.tv_platform_source)));
        assertEquals("麻黄", text(row(detail.findViewById(R.id.recycler_view_medicine), 0), R.id.tv_name));
        click(detail.findViewById(R.id.tv_invoke));
        waitFor(detail::isFinishing);
        assertEquals("51", backend.last("doctor/prescription/use-prescription").fields.get("prescriptionId"));
        assertEquals("麻黄汤(经方名称)", text(activity, R.id.prescription_name_view));
        // The editor receives the bare title as PrescribeName, without the suffix shown on the
        // order screen.
        assertEquals("麻黄汤", follow(activity, MedicineListEditActivity.class).getIntent().getStringExtra("PrescribeName"));
    }

    @Test
    public void historyPrescriptionQuotedReloadsTheHerbs() {
        backend.answer("doctor/prescription/create-prescription", RX);
        // A history entry carries its herbs. The row joins name, quantity and unit with no spaces,
        // so 甘草, 6 and g become "甘草6g".
        backend.answer("doctor/prescription/prescription-list", "{\"code\":10001,\"data\":{\"pageCount\":1,\"list\":[{\"id\":\"h3\",\"orderNo\":\"N3\",\"diagnosis\":\"感冒\","
                + "\"medicine\":[{\"medicineName\":\"甘草\",\"quantity\":\"6\",\"unit\":\"g\"}]}]}}");
        backend.answer("doctor/prescription/use-prescription", "{\"code\":10001}");
        backend.answer("doctor/prescription/medicines", "{\"code\":10001,\"data\":{\"medicines\":[{\"medicineDictId\":\"8\",\"medicineName\":\"甘草\",\"quantity\":\"6\",\"unit\":\"g\"}]}}");
        QuickTreatmentActivity activity = open(3);
        InvokePrescriptionActivity invoke = invokeScreen(activity, "历史处方");
        RecyclerView list = invoke.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        assertEquals("甘草6g", text(row(list, 0), R.id.txtMedicine));
        click(row(list, 0).findViewById(R.id.tvViewDetails));
        // Quoting a history prescription reloads the order's herbs from the medicines answer. The
        // test waits for that single herb to appear in the order's own medicine list.
        waitFor(() -> rows(activity.findViewById(R.id.recycler_view_medicine)) == 1);
        assertEquals("h3", backend.last("doctor/prescription/use-prescription").fields.get("prescriptionId"));
        // The invoke screen has closed by then without any further click.
        assertTrue(invoke.isFinishing());
        refreshed(activity);
    }

    @Test
    public void personalRecipeInvokedAfterConfirmationHidesTheHerbs() {
        backend.answer("doctor/prescription/create-prescription", RX);
        backend.answer("doctor/personal-prescription/invoke/list", "{\"code\":10001,\"data\":{\"page\":1,\"prescriptionListList\":[{\"id\":\"r7\",\"title\":\"安神方\",\"name\":\"钱医生\"}]}}");
        backend.answer("doctor/prescription/use-prescription", "{\"code\":10001}");
        QuickTreatmentActivity activity = open(3);
        InvokePrescriptionActivity invoke = invokeScreen(activity, "共享验方");
        RecyclerView list = shown(invoke, PersonalRecipeFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 1);
        // The shared-recipe list request carries medicineTypeCode "herbal", because it is opened
        // from the herbal order.
        assertEquals("herbal", backend.last("doctor/personal-prescription/invoke/list").fields.get("medicineTypeCode"));
        click(row(list, 0).findViewById(R.id.tv_recipe_invoke));
        // Invoking a shared recipe first shows a confirmation dialog, and the invoke only proceeds
        // after its positive button is clicked.
        assertEquals("特别提示", dialogTitle());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_positive));
        waitFor(invoke::isFinishing);
        assertEquals("安神方(验方名称)", text(activity, R.id.prescription_name_view));
        // After a shared recipe is invoked, the herb layout is hidden and the invoke state view is
        // shown in its place.
        assertEquals(View.GONE, activity.findViewById(R.id.medicine_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.invoke_state_view).getVisibility());
        refreshed(activity);
    }

    @Test
    public void refusedInvokeShowsTheServerMessage() {
        backend.answer("doctor/prescription/create-prescription", RX);
        backend.answer("doctor/prescription/prescription-list", "{\"code\":10001,\"data\":{\"pageCount\":1,\"list\":[{\"id\":\"u9\",\"title\":\"桂枝汤\"}]}}");
        // Here use-prescription answers with code 20001 instead of the 10001 the other tests use
        // for success, together with a message.
        backend.answer("doctor/prescription/use-prescription", "{\"code\":20001,\"message\":\"处方已失效\"}");
        QuickTreatmentActivity activity = open(3);
        InvokePrescriptionActivity invoke = invokeScreen(activity, "我的常用方");
        RecyclerView list = shown(invoke, PrescriptionListFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 1);
        click(row(list, 0).findViewById(R.id.tv_invoke_prescription));
        // The server's message is toasted and the invoke screen stays open, so the doctor can pick
        // another prescription.
        seeToast("处方已失效");
        assertFalse(invoke.isFinishing());
    }

    /**
     * Preview answer. Its number 7 is what the preview screen shows as the medicine count.
     */
    static final String PREVIEW = "{\"code\":10001,\"data\":{\"title\":\"中药处方笺\",\"sphName\":\"一号药房\",\"number\":7,"
            + "\"medicine\":[{\"medicineName\":\"当归\",\"quantity\":\"12\",\"unit\":\"g\"}]}}";

    /** The preview the herbal tab's submit opens, once its prescription has loaded. */
    private PreviewCommitActivity submittedPreview() {
        // Registers the answers that the shared submitHerbal flow and the preview screen request.
        // It then waits for a started activity, because the preview is launched only after those
        // asynchronous calls finish.
        backend.answer("doctor/prescription/create-prescription", QuickTreatmentTest.RX_HERB);
        backend.answer("doctor/quicktreatment/search-patient", QuickTreatmentTest.PATIENTS);
        backend.answer("doctor/personal/sign", QuickTreatmentTest.SIGNED);
        backend.answer("doctor/prescription/doctor-prescription-preview", PREVIEW);
        QuickTreatmentActivity activity = QuickTreatmentTest.submitHerbal();
        waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        PreviewCommitActivity preview = follow(activity, PreviewCommitActivity.class);
        // The preview counts as loaded only once the commit button is visible and the loading view
        // is gone. Both conditions are required.
        waitFor(() -> preview.findViewById(R.id.tv_commit).getVisibility() == View.VISIBLE
                && preview.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return preview;
    }

    @Test
    public void previewedPrescriptionIsCommittedAndSuccessOffersToPrescribeAgain() {
        // The create-order answer only has to be registered before tv_commit is clicked, so
        // registering it before submittedPreview is enough.
        backend.answer("doctor/quicktreatment/create-order", "{\"code\":10001}");
        PreviewCommitActivity preview = submittedPreview();
        assertEquals("患者信息：张三 男 30岁", text(preview, R.id.tv_patient_info));
        assertEquals("诊断：感冒", text(preview, R.id.tv_diagnose));
        assertEquals("7", text(preview, R.id.tv_medicine_num));
        // The preview request carries the same order id p1 that the commit sends later.
        assertEquals("p1", backend.last("doctor/prescription/doctor-prescription-preview").fields.get("oid"));
        click(preview.findViewById(R.id.tv_commit));
        waitFor(preview::isFinishing);
        // A recorded request. Its fields map holds the parameters that were sent.
        backend.BackendStub.Call order = backend.last("doctor/quicktreatment/create-order");
        assertEquals("p1", order.fields.get("oid"));
        assertEquals("7", order.fields.get("patientId"));
        assertEquals("感冒", order.fields.get("diagnosis"));

        PrescribeSuccessActivity success = follow(preview, PrescribeSuccessActivity.class);
        RecyclerView actions = success.findViewById(R.id.rv_prescribe_audit);
        // The second action row leads back to the clinic. The first row is the one clicked next.
        assertEquals("返回我的诊室", text(row(actions, 1), R.id.tv_action));
        click(row(actions, 0));
        // Clicking the first action reopens QuickTreatmentActivity with the previewed patient
        // passed as the PatientInfo extra, so a new prescription starts for the same patient.
        assertEquals("张三", ((com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo) follow(success, QuickTreatmentActivity.class)
                .getIntent().getParcelableExtra("PatientInfo")).name);
    }

    @Test
    public void refusedOrderIsExplainedAndBackAsksFirst() {
        // Code 16020 with a message makes the screen show the message in a dialog rather than a
        // toast.
        backend.answer("doctor/quicktreatment/create-order", "{\"code\":16020,\"message\":\"患者今日处方已达上限\"}");
        PreviewCommitActivity preview = submittedPreview();
        click(preview.findViewById(R.id.tv_commit));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("患者今日处方已达上限", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_message)).getText().toString());
        // The refused commit leaves the preview open, and dismissing the dialog does not close it
        // either.
        assertFalse(preview.isFinishing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_positive));
        // Back on the preview asks for confirmation first. The screen finishes only after the
        // positive button is clicked.
        preview.onBackPressed();
        assertEquals("返回后该处方将不会提交，您确认要返回吗？", dialogTitle());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_positive));
        assertTrue(preview.isFinishing());
    }

    /** The order under review as update-prescription answers it: patient, record and an electronic prescription. */
    static final String SAVED = RX.substring(0, RX.length() - 2)
            + ",\"patient\":{\"patientId\":\"7\",\"name\":\"张三\",\"sex\":\"1\",\"sexName\":\"男\",\"age\":\"30\"},"
            + "\"medicalInfo\":{\"chiefComplaint\":\"头痛\",\"diagnose\":\"感冒\",\"doctorAdvice\":\"忌辛辣\"},"
            + "\"prescriptionInfo\":{\"sourceType\":\"electronic\",\"number\":7}}}";

    @Test
    public void rejectedPrescriptionShowsItsReasonAndOpensForEditing() {
        // Rollback answer with failFlag 0, a failure message and modify_prescription_btn 1. With
        // this answer the reason is shown and the edit-sign view stays hidden.
        backend.answer("doctor/prescription/rollback-preview", "{\"code\":10001,\"data\":{\"sourceType\":\"electronic\",\"diagnose\":\"感冒\","
                + "\"patientInfo\":{\"name\":\"张三\",\"sexName\":\"男\",\"age\":\"30\"},"
                + "\"rollbackInfo\":{\"failFlag\":0,\"failMsg\":\"剂量过大\",\"modify_prescription_btn\":1}}}");
        // SAVED cuts the last two characters off RX, counting on them to be the closing braces of
        // data and the root object. It then appends patient, medical and prescription info and
        // closes all three objects again.
        backend.answer("doctor/prescription/update-prescription", SAVED);
        android.app.Activity host = QuickTreatmentTest.host();
        // The rejected prescription's screen is started from a plain host activity with order id
        // p1 and the "treatment" argument.
        PrescriptionVerifyFailActivity.start(host, "p1", "treatment");
        PrescriptionVerifyFailActivity fail = follow(host, PrescriptionVerifyFailActivity.class);
        waitFor(() -> "剂量过大".equals(text(fail, R.id.tv_roll_back_reason)));
        assertEquals("审核不通过原因", text(fail, R.id.tv_roll_back_reason_title));
        assertEquals("诊断：感冒", text(fail, R.id.tv_diagnose));
        assertEquals(View.GONE, fail.findViewById(R.id.tv_edit_sign).getVisibility());
        click(fail.findViewById(R.id.tv_edit_prescription));
        QuickTreatmentActivity edit = follow(fail, QuickTreatmentActivity.class);
        // Editing reopens the order screen with OrderType 900. The re-submit test launches it
        // directly with that same value.
        assertEquals(900, edit.getIntent().getIntExtra("OrderType", 0));
        waitFor(() -> "张三".equals(text(edit, R.id.tv_quick_treatment_patient_name)));
        // The edit screen loads the order through update-prescription with oid p1, and fills
        // complaint and advice from medicalInfo in SAVED.
        assertEquals("p1", backend.last("doctor/prescription/update-prescription").fields.get("oid"));
        assertEquals("头痛", text(edit, R.id.et_quick_treatment_patient_complaint));
        assertEquals("忌辛辣", text(edit, R.id.doctor_advice_view));
    }

    @Test
    public void editedPrescriptionIsResubmittedAndItsAuditShown() {
        backend.answer("doctor/prescription/update-prescription", SAVED);
        backend.answer("doctor/prescription/doctor-prescription-preview", PREVIEW);
        backend.answer("doctor/prescription/update-prescription-commit", "{\"code\":10001}");
        backend.answer("doctor/prescription/check-prescription-commit-res", "{\"code\":10001,\"data\":{\"message\":\"处方已提交，药师审核中\",\"recommit_btn\":1,\"return_clinic\":1}}");
        backend.answer("doctor/prescription/direct-commit", "{\"code\":10001}");
        android.app.Activity host = QuickTreatmentTest.host();
        // Starts editing order p1 directly with order type 900, an empty string and a null
        // argument, skipping the rejection screen.
        QuickTreatmentActivity.launchWithPrescriptionId(host, 900, "", null, "p1");
        QuickTreatmentActivity edit = follow(host, QuickTreatmentActivity.class);
        waitFor(() -> "张三".equals(text(edit, R.id.tv_quick_treatment_patient_name)));
        click(edit.findViewById(R.id.tv_quick_treatment_commit));
        PreviewCommitActivity preview = follow(edit, PreviewCommitActivity.class);
        waitFor(() -> preview.findViewById(R.id.tv_commit).getVisibility() == View.VISIBLE);
        click(preview.findViewById(R.id.tv_commit));
        waitFor(preview::isFinishing);
        // A commit from an edited order goes to update-prescription-commit rather than
        // create-order. commitType comes from sourceType in SAVED, and doctorAdvice comes from its
        // medicalInfo.
        assertEquals("electronic", backend.last("doctor/prescription/update-prescription-commit").fields.get("commitType"));
        assertEquals("忌辛辣", backend.last("doctor/prescription/update-prescription-commit").fields.get("doctorAdvice"));

        PrescribeSuccessActivity success = follow(preview, PrescribeSuccessActivity.class);
        RecyclerView actions = success.findViewById(R.id.rv_prescribe_audit);
        // The check answer sets both recommit_btn and return_clinic to 1, and the test expects two
        // action rows, the first being recommit.
        waitFor(() -> rows(actions) == 2);
        // The hint splits the server message at its full-width comma, so "处方已提交，药师审核中" shows on
        // two lines.
        assertEquals("处方已提交\n药师审核中", text(success, R.id.tv_prescribe_audit_hint));
        assertEquals("重新提交", text(row(actions, 0), R.id.tv_action));
        click(row(actions, 0));
        // Recommitting sends one direct-commit and then checks the result again, which brings the
        // check count from one to two.
        waitFor(() -> sent("doctor/prescription/direct-commit") == 1 && sent("doctor/prescription/check-prescription-commit-res") == 2);
        assertEquals("p1", backend.last("doctor/prescription/direct-commit").fields.get("oid"));
    }

    /** A wait-pay answer: delivery type (2 express, 1 pickup) and total. */
    static final String WAIT_PAY = "{\"code\":10001,\"data\":{\"payObj\":\"member\",\"logisticsType\":%d,\"planId\":2,"
            + "\"price\":{\"total\":\"%s\",\"medicinePriceAndYS\":\"80\",\"processPrice\":\"10\",\"excipientPrice\":\"5\",\"logisticsPrice\":\"5\"}}}";

    /** The prescription pay screen as the orders list opens it, once its prices have loaded. */
    private PrescriptionPayActivity openPay() {
        // Starts the pay screen for order "8" and waits for the total ¥100. Every caller must
        // therefore first register a wait-pay answer whose total is 100.
        android.app.Activity host = QuickTreatmentTest.host();
        PrescriptionPayActivity.start(host, "8");
        PrescriptionPayActivity pay = follow(host, PrescriptionPayActivity.class);
        waitFor(() -> "¥100".equals(text(pay, R.id.tv_total_price)));
        return pay;
    }

    /** Clicks the list row that shows text. */
    static void clickRow(View root, String text) {
        // Climbs from the matching text view up to the view whose parent is a RecyclerView, then
        // clicks that whole row rather than the text inside it.
        View view = findText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        click(view);
    }

    @Test
    public void expressPayNeedsTheAddressPickedFromTheAddressBook() {
        // First answer: logisticsType 2, which is express, with total 100.
        backend.answer("doctor/order/wait-pay", String.format(WAIT_PAY, 2, "100"));
        backend.answer("doctor/address/list", "{\"code\":10001,\"data\":{\"page\":1,\"addressList\":[{\"id\":4,\"name\":\"李四\","
                + "\"mobile\":\"13900000000\",\"areaId1Name\":\"北京市\",\"areaId2Name\":\"市辖区\",\"areaId3Name\":\"东城区\",\"detail\":\"王府井1号\"}]}}");
        PrescriptionPayActivity pay = openPay();
        assertTrue(((android.widget.RadioButton) pay.findViewById(R.id.rb_express)).isChecked());
        // Drug and express prices come from medicinePriceAndYS and logisticsPrice, each prefixed
        // with ¥.
        assertEquals("¥80", text(pay, R.id.tv_drug_price));
        assertEquals("¥5", text(pay, R.id.tv_express_price));
        click(pay.findViewById(R.id.tv_to_pay));
        // With express chosen and no address picked, paying is refused with a toast and no payment
        // request is made.
        seeToast("请选择收货地址");

        click(pay.findViewById(R.id.ll_address));
        com.evvorix.xuanyuyi.feature.mine.HarvestAddressActivity book = follow(pay, com.evvorix.xuanyuyi.feature.mine.HarvestAddressActivity.class);
        waitFor(() -> findText(book.getWindow().getDecorView(), "李四") != null);
        // The answer is swapped to total 120 before the address is picked, so the new total can
        // only come from a wait-pay request sent after the pick.
        backend.answer("doctor/order/wait-pay", String.format(WAIT_PAY, 2, "120"));
        clickRow(book.getWindow().getDecorView(), "李四");
        assertTrue(book.isFinishing());
        // Name and mobile are joined by two spaces.
        assertEquals("李四  13900000000", text(pay, R.id.tv_name_phone));
        waitFor(() -> "¥120".equals(text(pay, R.id.tv_total_price)));
        // The re-price request carries the picked entry's id 4 as addressId.
        assertEquals("4", backend.last("doctor/order/wait-pay").fields.get("addressId"));

        // Switching to pickup re-prices with this answer, logisticsType 1 and total 90.
        backend.answer("doctor/order/wait-pay", String.format(WAIT_PAY, 1, "90"));
        click(pay.findViewById(R.id.rb_only));
        waitFor(() -> "¥90".equals(text(pay, R.id.tv_total_price)));
        assertEquals("1", backend.last("doctor/order/wait-pay").fields.get("logisticsType"));
        // Pickup sends addressId "0" even though an address was picked before, and it hides the
        // address block.
        assertEquals("0", backend.last("doctor/order/wait-pay").fields.get("addressId"));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_address).getVisibility());
    }

    @Test
    public void weChatPayThatComesBackUnpaidKeepsThePayScreen() {
        // Here payObj is "doctor" and only a total is given, so payment goes through the
        // payment-config flow.
        backend.answer("doctor/order/wait-pay", "{\"code\":10001,\"data\":{\"payObj\":\"doctor\",\"logisticsType\":1,\"price\":{\"total\":\"100\"}}}");
        backend.answer("doctor/order/commit-pay", "{\"code\":10001}");
        backend.answer("doctor/pay/payment-config", "{\"code\":10001,\"data\":{\"payOrderNo\":\"P9\",\"totalAmount\":\"100\"}}");
        PrescriptionPayActivity pay = openPay();
        click(pay.findViewById(R.id.tv_to_pay));
        waitFor(() -> org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivity() != null);
        // The confirmation screen receives payOrderNo P9 from the payment-config answer as its
        // orderNo extra.
        assertEquals("P9", follow(pay, com.evvorix.xuanyuyi.feature.pay.ConfirmationOrderActivity.class).getIntent().getStringExtra("orderNo"));
        // The payment-config request's type repeats the payObj from the wait-pay answer.
        assertEquals("doctor", backend.last("doctor/pay/payment-config").fields.get("type"));
        com.tencent.mm.opensdk.modelpay.PayResp unpaid = new com.tencent.mm.opensdk.modelpay.PayResp();
        // errCode -1 is the WeChat SDK's general error code, not its success code 0.
        unpaid.errCode = -1;
        // The result is delivered to a freshly built WXPayEntryActivity, as if WeChat had returned
        // to the app.
        org.robolectric.Robolectric.buildActivity(com.evvorix.xuanyuyi.preTesting.wxapi.WXPayEntryActivity.class).setup().get().onResp(unpaid);
        seeToast("未支付");
        // The unpaid result only toasts, and the pay screen stays open for another try.
        assertFalse(pay.isFinishing());
    }
}
