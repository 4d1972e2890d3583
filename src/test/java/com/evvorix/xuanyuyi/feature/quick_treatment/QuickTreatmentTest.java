/*
 * Drives the quick-treatment screens end to end under Robolectric against a backend whose answers
 * each test registers first. Each test feeds JSON answers to endpoint paths, opens the order
 * through `open`, then types, clicks and follows started activities by hand. It checks screen
 * texts, toasts, dialogs and the fields each request carried. `click` idles the main looper after
 * every tap so posted work has run, and `waitFor` polls until asynchronous answers land. Answers
 * must be registered before the call that fetches them, and they can be swapped in the middle of a
 * test so the next fetch of the same path returns new data.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.ActionDialogFragment;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import backend.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs on the Robolectric runner so the activities, fragments and views are real Android objects
 * on the JVM. `backend`, `waitFor` and `latestToast` come from `AppTestBase`. `backend.answer`
 * sets the reply for a path, and `backend.last(path).fields` reads back the fields of the latest
 * request to it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickTreatmentTest extends AppTestBase {

    /**
     * The base order every test opens. Its `oid` "p1" is checked later on add-advice and
     * write-sign. Its default sph "一号药房" fills sph_view, and its `processType` entry with
     * `isDefault` 1 shows "代煎". The second `payObj` entry, "doctor", is what the submit test picks
     * at payment row 1. Plan id 2 comes back as `planId` on the photo order.
     */
    static final String RX = "{\"code\":10001,\"message\":\"\",\"data\":{\"oid\":\"p1\","
            + "\"medicinType\":{\"typeId\":1,\"typeName\":\"饮片\",\"contentList\":{\"id\":2,\"name\":\"代煎\",\"medicineType\":\"herbal\",\"processType\":\"assistDecocting\"}},"
            + "\"sph\":{\"default\":{\"item\":{\"sphId\":\"s1\",\"sphName\":\"一号药房\",\"name\":\"一号\"}},"
            + "\"list\":[{\"sphId\":\"s1\",\"sphName\":\"一号药房\"},{\"sphId\":\"s2\",\"sphName\":\"二号药房\"}]},"
            + "\"processType\":[{\"code\":1,\"name\":\"代煎\",\"isDefault\":1},{\"code\":0,\"name\":\"不代煎\"}],"
            + "\"excipient\":{\"default\":{\"excipientId\":\"e1\",\"excipientTitle\":\"蜂蜜\"}},"
            + "\"payObj\":[{\"payObj\":\"patient\",\"payObjName\":\"患者支付\",\"isDefault\":1},{\"payObj\":\"doctor\",\"payObjName\":\"医生代付\"}]}}";
    /**
     * A pharmacy answer template: `%1$s` fills `sphId`, and `%2$s` fills both `sphName` and
     * `name`. For example, `String.format(SPH, "s2", "二号药房")` makes s2 the default. The list
     * always offers s1 and s2.
     */
    static final String SPH = "{\"code\":10001,\"data\":{\"sph\":{\"default\":{\"item\":{\"sphId\":\"%1$s\",\"sphName\":\"%2$s\",\"name\":\"%2$s\"}},"
            + "\"list\":[{\"sphId\":\"s1\",\"sphName\":\"一号药房\"},{\"sphId\":\"s2\",\"sphName\":\"二号药房\"}]}}}";
    /** RX with one herb and an advice already on the order. */
    static final String RX_HERB = RX.substring(0, RX.length() - 2)
            + ",\"medicines\":[{\"medicineDictId\":\"31\",\"medicineName\":\"当归\",\"quantity\":\"12\",\"unit\":\"g\"}],"
            + "\"medicalInfo\":{\"doctorAdvice\":\"忌辛辣\"}}}";
    /**
     * A signature answer carrying a `signId`; submit tests need it to get past the signature
     * check. The same path answered with an empty `data` brings up the "no electronic signature"
     * dialog instead.
     */
    static final String SIGNED = "{\"code\":10001,\"data\":{\"signId\":\"g1\",\"signImg\":\"http://sign.png\"}}";
    /**
     * Two matches for a mobile search: 张三 at row 0 (picked by `choosePatient`) and 李四 at row 1 (40
     * years, shown as "40岁").
     */
    static final String PATIENTS = "{\"code\":10001,\"data\":{\"currentPage\":1,\"pageCount\":2,\"patientlist\":["
            + "{\"patientId\":\"7\",\"mid\":\"m7\",\"name\":\"张三\",\"sex\":\"1\",\"sexName\":\"男\",\"age\":\"30\"},"
            + "{\"patientId\":\"8\",\"mid\":\"m8\",\"name\":\"李四\",\"sex\":\"2\",\"sexName\":\"女\",\"age\":\"40\"}]}}";

    /**
     * Before each test, puts a "token" value into SPUtils' default store, so every screen starts
     * with one present.
     */
    @Before
    public void loggedIn() {
        SPUtils.getInstance().put("token", "t");
    }

    /** Clicks and lets the main looper run what the click posted. */
    static void click(View v) {
        // `performClick` runs the listener at once, but dialogs, fragment transactions and toasts
        // it posts only run when the main looper is idled. Without idling, the next assertion
        // would see the screen as it was before the tap.
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the pharmacy refresh the order started: its late answer would lay the screen out in the next test's setup, which has no application yet. */
    static void refreshed(Activity activity) {
        // Polls until loadingView is GONE. It is called at the end of tests whose last step
        // started a refresh.
        waitFor(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
    }

    static Activity host() {
        // A bare Activity brought to resumed. It only serves as the caller of `launch`, so the
        // intent it started can be read from its shadow.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts what activity started last and runs it to the resumed state. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // `getNextStartedActivity` removes the intent from the shadow's queue, so a second
        // `follow` on the same activity reads the next started intent. If nothing was started,
        // this throws on null.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails when a different screen was started than the one the test expects to reach.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Robolectric does not create started activities itself, so the target is built from the
        // captured intent. Results it sets must be handed back by hand, as the invoked-patient
        // test does.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Opens an order of the given type. In these tests, 3 lands on `PrescriptionFragment`
     * (isPatent "0") and 7 on `PrescriptionEditFragment` (isPatent "1"). The create-prescription
     * answer must be registered first, since the tab appears only after it.
     */
    static QuickTreatmentActivity open(int orderType) {
        Activity host = host();
        QuickTreatmentActivity.launch(host, orderType, "", null);
        QuickTreatmentActivity activity = follow(host, QuickTreatmentActivity.class);
        // Waits for either tab fragment to be attached, because which one appears depends on the
        // order type.
        waitFor(() -> shown(activity, PrescriptionFragment.class) != null || shown(activity, PrescriptionEditFragment.class) != null);
        return activity;
    }

    static String text(Activity a, int id) {
        // Casts to TextView, so it also reads EditText fields, since EditText extends TextView. A
        // view of any other type throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * `setText` fires the field's TextWatchers synchronously but runs no looper. Callers therefore
     * `waitFor` whatever the text starts, such as the patient search.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Waits for the toast (utilcode shows it through the main looper), failing with what was shown instead. */
    static void seeToast(String expected) {
        // `waitFor` throws an AssertionError on timeout. That error is caught and replaced by
        // `assertEquals`, so the failure names the toast that was actually shown, or null.
        try {
            waitFor(() -> expected.equals(latestToast()));
        } catch (AssertionError timedOut) {
            assertEquals(expected, latestToast());
        }
    }

    /** The row view at position, after laying the list out. */
    static View row(RecyclerView rv, int position) {
        // An unattached RecyclerView binds no rows until it is measured and laid out. An exact
        // 1080×6000 area is tall enough for every row these lists hold.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        // Returns null for a position that was not bound, which ends in a NullPointerException
        // instead of a click.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Plays the soft keyboard coming up and going away: while it is up the decor view reaches below the visible frame. */
    static void keyboardUpAndDown(Activity a) {
        View decor = a.getWindow().getDecorView();
        // Keeps the decor's current bounds so the second layout puts them back exactly.
        int l = decor.getLeft(), t = decor.getTop(), r = decor.getRight(), b = decor.getBottom();
        // Stretching the bottom by 800 makes the decor reach past the visible frame, which a
        // global-layout listener reads as the keyboard being up.
        decor.layout(l, t, r, b + 800);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // Restoring the bounds and dispatching again plays the keyboard closing. The dose-count
        // test relies on this step to send `selected-number`.
        decor.layout(l, t, r, b);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /** The rows a list's adapter holds (its empty view not counted). */
    static int rows(RecyclerView rv) {
        // Counts `getData()` of a BaseQuickAdapter, so header and empty views are left out. A list
        // with any other adapter type throws ClassCastException.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    static <T extends Fragment> T shown(androidx.fragment.app.FragmentActivity a, Class<T> type) {
        // Looks only at the activity's own fragment manager. Dialogs shown by a tab need `shown`
        // on that tab's child manager.
        return shown(a.getSupportFragmentManager(), type);
    }

    static <T extends Fragment> T shown(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        // Returns the first attached fragment that is an instance of `type` (subclasses match
        // too), or null when there is none. The null is what the polling conditions wait on.
        for (Fragment f : manager.getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void herbalOpensPrescriptionTab() {
        // The herbal order asks create-prescription with isPatent "0", shows RX's default pharmacy
        // and the preview-and-submit label, and makes the herbal tab visible.
        backend.answer("doctor/prescription/create-prescription", RX);
        QuickTreatmentActivity activity = open(3);
        assertEquals("0", backend.last("doctor/prescription/create-prescription").fields.get("isPatent"));
        assertEquals("一号药房", text(activity, R.id.sph_view));
        assertEquals("预览并提交", text(activity, R.id.tv_quick_treatment_commit));
        assertTrue(shown(activity, PrescriptionFragment.class).isVisible());
    }

    @Test
    public void mobileWithPatientsOpensPickerAndFillsChosenPatient() {
        backend.answer("doctor/prescription/create-prescription", RX);
        backend.answer("doctor/quicktreatment/search-patient", PATIENTS);
        QuickTreatmentActivity activity = open(3);
        // Typing a mobile number starts the patient search. With matches found, the picker
        // fragment opens on the activity.
        type(activity, R.id.et_quick_treatment_patient_mobile, "13800000000");
        waitFor(() -> shown(activity, PatientListFragment.class) != null);
        PatientListFragment picker = shown(activity, PatientListFragment.class);
        // Row 1 is 李四, so the name field takes 李四 and the age field takes "40" with the "岁"
        // suffix.
        click(row(picker.getView().findViewById(R.id.rv), 1));
        assertEquals("13800000000", backend.last("doctor/quicktreatment/search-patient").fields.get("mobile"));
        assertEquals("李四", text(activity, R.id.tv_quick_treatment_patient_name));
        assertEquals("40岁", text(activity, R.id.tv_quick_treatment_patient_age));
    }

    @Test
    public void unknownMobileAsksForPatientDetails() {
        backend.answer("doctor/prescription/create-prescription", RX);
        // An empty `patientlist` makes the form reveal its own name, age and sex inputs.
        backend.answer("doctor/quicktreatment/search-patient", "{\"code\":10001,\"data\":{\"patientlist\":[]}}");
        QuickTreatmentActivity activity = open(3);
        // With no patient at all, submit stops at the first check.
        click(activity.findViewById(R.id.tv_quick_treatment_commit));
        seeToast("请先填写患者信息~");
        type(activity, R.id.et_quick_treatment_patient_mobile, "13800000000");
        waitFor(() -> activity.findViewById(R.id.ll_quick_treatment_patient_info_input).getVisibility() == View.VISIBLE);
        type(activity, R.id.et_quick_treatment_patient_name, "王五");
        // A name alone is not enough, so the check for incomplete patient details fires.
        click(activity.findViewById(R.id.tv_quick_treatment_commit));
        seeToast("请完善患者信息");
        type(activity, R.id.et_quick_treatment_patient_age, "20");
        click(activity.findViewById(R.id.tv_quick_treatment_patient_sex_select));
        // The sex chooser is looked up by its class name used as the fragment tag. `changeView`
        // picks "男".
        ActionDialogFragment sex = (ActionDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ActionDialogFragment.class.getName());
        click(sex.getView().findViewById(R.id.changeView));
        assertEquals("男", text(activity, R.id.tv_quick_treatment_patient_sex_select));
        click(activity.findViewById(R.id.tv_quick_treatment_commit));
        // With name, age and sex complete, the checks move on to the chief complaint.
        seeToast("请填写主诉信息");
    }

    @Test
    public void invokedPatientComesBackToTheForm() {
        backend.answer("doctor/prescription/create-prescription", RX);
        // One letter group holding one patient. The list then holds two rows, so the patient sits
        // at position 1.
        backend.answer("doctor/patients-records/list", "{\"code\":10001,\"data\":[{\"letter\":\"Z\",\"list\":["
                + "{\"patientId\":\"7\",\"name\":\"张三\",\"sexName\":\"男\",\"age\":\"30\"}]}]}");
        QuickTreatmentActivity activity = open(3);
        click(activity.findViewById(R.id.tv_quick_treatment_patient_invoke));
        InvokePatientActivity invoke = follow(activity, InvokePatientActivity.class);
        waitFor(() -> backend.last("doctor/patients-records/list") != null
                && rows(invoke.findViewById(R.id.rv_patient_list)) == 2);
        click(row(invoke.findViewById(R.id.rv_patient_list), 1));
        // Picking a patient finishes the picker with a result.
        assertTrue(invoke.isFinishing());
        // Robolectric does not deliver results across activities built by hand, so the picker's
        // result intent is passed back to the form.
        Shadows.shadowOf(activity).receiveResult(new Intent(activity, InvokePatientActivity.class),
                Activity.RESULT_OK, Shadows.shadowOf(invoke).getResultIntent());
        assertEquals("张三", text(activity, R.id.tv_quick_treatment_patient_name));
    }

    @Test
    public void complaintLabelsAppendAndDiagnosisLabelReplaces() {
        backend.answer("doctor/prescription/create-prescription", RX);
        backend.answer("doctor/consultation/complaint", "{\"code\":10001,\"data\":[{\"id\":1,\"name\":\"头部\","
                + "\"child\":[{\"name\":\"头痛\"},{\"name\":\"头晕\"}]}]}");
        backend.answer("doctor/consulation/diagnosis-label", "{\"code\":10001,\"data\":{\"pageCount\":1,\"dataList\":[{\"name\":\"感冒\"}]}}");
        QuickTreatmentActivity activity = open(3);
        // The text typed here is kept: complaint labels are added after it, joined with "，".
        type(activity, R.id.et_quick_treatment_patient_complaint, "发热");
        click(activity.findViewById(R.id.tv_quick_treatment_main_suit_label));
        ComplaintLabelActivity complaint = follow(activity, ComplaintLabelActivity.class);
        RecyclerView children = complaint.findViewById(R.id.rvLabelDetail);
        waitFor(() -> rows(children) == 2);
        click(row(children, 0));
        click(row(children, 1));
        click(complaint.findViewById(R.id.tvQuickDoseSave));
        // Typed "发热" plus the two picked children gives "发热，头痛，头晕", in click order.
        assertEquals("发热，头痛，头晕", text(activity, R.id.et_quick_treatment_patient_complaint));

        click(activity.findViewById(R.id.tv_quick_treatment_diagnosis_label));
        DiagnosisLabelActivity diagnosis = follow(activity, DiagnosisLabelActivity.class);
        RecyclerView labels = diagnosis.findViewById(R.id.rvDiagnosisLabel);
        waitFor(() -> rows(labels) == 1 && backend.last("doctor/consulation/diagnosis-label") != null);
        click(row(labels, 0));
        // Unlike complaints, a diagnosis label replaces the field's text instead of adding to it.
        assertEquals("感冒", text(activity, R.id.et_quick_treatment_diagnosis_commonly));
    }

    @Test
    public void doctorCardShowsTheDoctorAndSharesToWeChat() {
        backend.answer("doctor/prescription/create-prescription", RX);
        // `goodDisease` is a comma-separated string. The card lists it as tags, so row 1 holds
        // "失眠".
        backend.answer("doctor/personal/card", "{\"code\":10001,\"data\":{\"name\":\"赵医生\",\"hospitalName\":\"一院\",\"goodDisease\":\"咳嗽,失眠\"}}");
        backend.answer("doctor/recommend/get-wx-qrcode", "{\"code\":10001,\"data\":{\"url\":\"\"}}");
        QuickTreatmentActivity activity = open(3);
        click(activity.findViewById(R.id.tv_quick_treatment_patient_invite));
        DoctorVCardActivity card = follow(activity, DoctorVCardActivity.class);
        waitFor(() -> "赵医生".equals(text(card, R.id.tv_doctor_name)) && backend.last("doctor/recommend/get-wx-qrcode") != null);
        // The QR code request carries type "member".
        assertEquals("member", backend.last("doctor/recommend/get-wx-qrcode").fields.get("type"));
        assertEquals("失眠", text(row(card.findViewById(R.id.rv_good_disease), 1), R.id.tv_disease_tag));
        // No layout attribute gives TitleBarView its share icon, so its (hidden) right button is tapped directly.
        click(((com.evvorix.xuanyuyi.custom_view.TitleBarView) card.findViewById(R.id.title_bar_view)).getTitleBarRightBtn());
        ActionChoiceDialog share = shown(card, ActionChoiceDialog.class);
        click(share.getView().findViewById(R.id.tv_launch));
        // Accepts the dialog either mid-removal or already gone, since dismissal can finish within
        // the same looper run.
        assertTrue(share.isRemoving() || !share.isAdded());
    }

    @Test
    public void patentOrderOpensPatentTabWithPresetPlanAndCount() {
        backend.answer("doctor/prescription/create-prescription", RX);
        QuickTreatmentActivity activity = open(7);
        waitFor(() -> backend.last("doctor/prescription/selected-number") != null && backend.last("doctor/prescription/selected-medicine-plan") != null);
        assertEquals("1", backend.last("doctor/prescription/create-prescription").fields.get("isPatent"));
        assertEquals("13", backend.last("doctor/prescription/selected-medicine-plan").fields.get("planId"));
        assertEquals("1", backend.last("doctor/prescription/selected-number").fields.get("num"));
        // The patent tab shows its medicine type as "成药-中成药".
        assertEquals("成药-中成药", text(activity, R.id.tv_medicine_type));
        assertTrue(shown(activity, PrescriptionEditFragment.class).isVisible());
    }

    /**
     * A medicines answer holding one herb, 当归 with id 31, whose quantity `%s` each test fills in,
     * for example "12" or "0" or "".
     */
    static final String ONE_HERB = "{\"code\":10001,\"data\":{\"medicines\":[{\"medicineDictId\":\"31\",\"medicineName\":\"当归\",\"quantity\":\"%s\",\"unit\":\"g\"}]}}";

    @Test
    public void herbsPickedInTheEditorReachTheTab() {
        backend.answer("doctor/prescription/create-prescription", RX);
        // The editor starts with an empty herb list.
        backend.answer("doctor/prescription/medicines", "{\"code\":10001,\"data\":{\"medicines\":[]}}");
        backend.answer("doctor/prescription/search-medicine", "{\"code\":10001,\"data\":[{\"medicineDictId\":31,\"name\":\"当归\",\"unit\":\"g\",\"price\":\"0.5\"}]}");
        backend.answer("doctor/prescription/selected-medicine", "{\"code\":10001,\"data\":{\"ifAsk\":0}}");
        QuickTreatmentActivity activity = open(3);
        click(activity.findViewById(R.id.edit_medicine_view));
        MedicineListEditActivity editor = follow(activity, MedicineListEditActivity.class);
        type(editor, R.id.et_input_medicine_name, "当归");
        RecyclerView found = editor.findViewById(R.id.rv_medicine_search);
        waitFor(() -> rows(found) == 1);
        // The price line joins price and unit: 0.5 and g give "0.5元/g".
        assertEquals("0.5元/g", text(row(found, 0), R.id.txtPrice));
        // Swapped before the click, so the herb list the editor reloads after selecting holds the
        // herb at quantity 12.
        backend.answer("doctor/prescription/medicines", String.format(ONE_HERB, "12"));
        click(row(found, 0));
        RecyclerView herbs = editor.findViewById(R.id.rv_medicine_edit);
        waitFor(() -> rows(herbs) == 1);
        // Selecting a search result posts `selected-medicine` with its dict id. `ifAsk` 0 in that
        // answer means no confirmation dialog appears.
        assertEquals("31", backend.last("doctor/prescription/selected-medicine").fields.get("medicineDictId"));
        click(editor.findViewById(R.id.tv_confirm));
        assertTrue(editor.isFinishing());
        // Confirming hands the herbs back to the tab, which shows quantity plus unit, here "12g".
        waitFor(() -> rows(activity.findViewById(R.id.recycler_view_medicine)) == 1);
        assertEquals("12g", text(row(activity.findViewById(R.id.recycler_view_medicine), 0), R.id.tv_quantity));
        refreshed(activity);
    }

    /**
     * A herb at quantity "0" is refused and the editor stays open.
     */
    @Test
    public void editorRefusesHerbsWithoutQuantity() {
        // A herb at 0 opens the number pad 500 ms later; the pad's animations are missing (README), so the clock is not run on.
        assertFalse(confirmedHerbAt("0").isFinishing());
    }

    /**
     * An empty quantity is refused with the same toast. The helper does the asserting.
     */
    @Test
    public void editorRefusesHerbsWithAnEmptyQuantity() {
        confirmedHerbAt("");
    }

    /** Opens the herb editor on one herb at this quantity, confirms, and sees the quantity asked for. */
    private MedicineListEditActivity confirmedHerbAt(String quantity) {
        backend.answer("doctor/prescription/create-prescription", RX);
        backend.answer("doctor/prescription/medicines", String.format(ONE_HERB, quantity));
        QuickTreatmentActivity activity = open(3);
        click(activity.findViewById(R.id.edit_medicine_view));
        MedicineListEditActivity editor = follow(activity, MedicineListEditActivity.class);
        waitFor(() -> rows(editor.findViewById(R.id.rv_medicine_edit)) == 1);
        // Confirming with a quantity the editor rejects keeps it open and names the herb in 【】 in
        // the toast.
        click(editor.findViewById(R.id.tv_confirm));
        seeToast("请输入【当归】数量");
        return editor;
    }

    @Test
    public void doseCountIsSentWhenTheKeyboardClosesAndPricesFollow() {
        backend.answer("doctor/prescription/create-prescription", RX);
        // Dose count is sent only when the keyboard goes down, so typing alone posts nothing.
        backend.answer("doctor/prescription/selected-number", "{\"code\":10001}");
        // `showYS` 1 makes the YS price line show. Each amount is shown with a "¥" prefix, so 88
        // becomes "¥88".
        backend.answer("doctor/prescription/reflush-price", "{\"code\":10001,\"data\":{\"total\":\"88\",\"medicinePrice\":\"80\",\"showYS\":1,\"YS\":\"3\"}}");
        QuickTreatmentActivity activity = open(3);
        type(activity, R.id.medicine_quantity_input, "7");
        keyboardUpAndDown(activity);
        waitFor(() -> "¥88".equals(text(activity, R.id.total_price_view)));
        assertEquals("7", backend.last("doctor/prescription/selected-number").fields.get("num"));
        assertEquals("¥80", text(activity, R.id.total_medicine_price_view));
        assertEquals("¥3", text(activity, R.id.total_ys_price_view));

        // A non-10001 answer for the count. The screen then shows its own "please enter dose
        // count" toast, not the server's message.
        backend.answer("doctor/prescription/selected-number", "{\"code\":422,\"message\":\"剂数错误\"}");
        type(activity, R.id.medicine_quantity_input, "900");
        keyboardUpAndDown(activity);
        seeToast("请输入药品剂数");
    }

    @Test
    public void decoctingChoiceReachesTheTab() {
        backend.answer("doctor/prescription/create-prescription", RX);
        backend.answer("doctor/prescription/selected-assist-decocting", "{\"code\":10001}");
        QuickTreatmentActivity activity = open(3);
        // The default label comes from RX's `processType` entry marked `isDefault`.
        assertEquals("代煎", text(activity, R.id.process_view));
        click(activity.findViewById(R.id.process_container));
        // The decocting dialog is a child of the herbal tab, so it is looked up through the tab's
        // child fragment manager.
        AssistDecoctingFragment dialog = shown(shown(activity, PrescriptionFragment.class).getChildFragmentManager(), AssistDecoctingFragment.class);
        click(dialog.getView().findViewById(R.id.txtNoAssistDecocting));
        waitFor(() -> "不代煎".equals(text(activity, R.id.process_view)));
        // Choosing no decocting sends code "0", matching RX's second `processType` entry.
        assertEquals("0", backend.last("doctor/prescription/selected-assist-decocting").fields.get("code"));
    }

    @Test
    public void excipientPickedReachesTheTab() {
        backend.answer("doctor/prescription/create-prescription", RX);
        // Two excipients with prices. The default e1 is the one already on the order in RX.
        backend.answer("doctor/prescription/reflush-excipient", "{\"code\":10001,\"data\":{\"excipient\":{\"default\":{\"excipientId\":\"e1\",\"excipientTitle\":\"蜂蜜\"},"
                + "\"list\":[{\"excipientId\":\"e1\",\"excipientTitle\":\"蜂蜜\",\"excipientPrice\":\"20\"},{\"excipientId\":\"e2\",\"excipientTitle\":\"黄酒\",\"excipientPrice\":\"30\"}]}}}");
        backend.answer("doctor/prescription/selected-excipient", "{\"code\":10001}");
        QuickTreatmentActivity activity = open(3);
        click(activity.findViewById(R.id.excipient_container));
        ExcipientChangeActivity picker = follow(activity, ExcipientChangeActivity.class);
        RecyclerView list = picker.findViewById(R.id.rv_excipient);
        waitFor(() -> rows(list) == 2);
        // The row price is shown with "￥" and a per-kg suffix, so 30 becomes "￥30/kg".
        assertEquals("￥30/kg", text(row(list, 1), R.id.tv_excipient_price));
        click(row(list, 1));
        waitFor(picker::isFinishing);
        // Picking a row sends its id in the `excipientsId` field, closes the picker, and puts the
        // title on the tab.
        assertEquals("e2", backend.last("doctor/prescription/selected-excipient").fields.get("excipientsId"));
        assertEquals("黄酒", text(activity, R.id.excipient_view));
    }

    @Test
    public void excipientsWithoutADefaultAreListedUnselected() {
        backend.answer("doctor/prescription/create-prescription", RX);
        // The excipient answer carries a list but no `default` entry.
        backend.answer("doctor/prescription/reflush-excipient", "{\"code\":10001,\"data\":{\"excipient\":{\"list\":[{\"excipientId\":\"e1\",\"excipientTitle\":\"蜂蜜\",\"excipientPrice\":\"20\"}]}}}");
        QuickTreatmentActivity activity = open(3);
        click(activity.findViewById(R.id.excipient_container));
        ExcipientChangeActivity picker = follow(activity, ExcipientChangeActivity.class);
        RecyclerView list = picker.findViewById(R.id.rv_excipient);
        waitFor(() -> rows(list) == 1);
        // With no default, the only row is shown unselected.
        assertFalse(row(list, 0).findViewById(R.id.iv_excipient).isSelected());
    }

    @Test
    public void pharmacyPickedRefreshesTheTab() {
        backend.answer("doctor/prescription/create-prescription", RX);
        // The picker's first load returns s1 as default.
        backend.answer("doctor/prescription/reflush-sph", String.format(SPH, "s1", "一号药房"));
        backend.answer("doctor/prescription/selected-sph", "{\"code\":10001}");
        QuickTreatmentActivity activity = open(3);
        click(activity.findViewById(R.id.sph_view));
        SphChangeActivity picker = follow(activity, SphChangeActivity.class);
        RecyclerView list = picker.findViewById(R.id.rv_sph_change);
        waitFor(() -> rows(list) == 2);
        // Swapped before the pick, so the refresh that follows the selection returns s2 and the
        // tab shows its name.
        backend.answer("doctor/prescription/reflush-sph", String.format(SPH, "s2", "二号药房"));
        click(row(list, 1).findViewById(R.id.btnSelected));
        waitFor(() -> "二号药房".equals(text(activity, R.id.sph_view)));
        assertEquals("s2", backend.last("doctor/prescription/selected-sph").fields.get("sphId"));
        // The herbal order asks for pharmacies with isPatent "0".
        assertEquals("0", backend.last("doctor/prescription/reflush-sph").fields.get("isPatent"));
    }

    @Test
    public void medicinePlanPickedReachesTheTab() {
        backend.answer("doctor/prescription/create-prescription", RX);
        // The first plan has no `medicineType`; the second has "herbal".
        backend.answer("doctor/prescription/medicine-plan", "{\"code\":10001,\"data\":{\"medicineType\":["
                + "{\"typeId\":1,\"typeName\":\"饮片\",\"contentList\":[{\"planId\":2,\"planName\":\"代煎\"},{\"planId\":5,\"planName\":\"颗粒\",\"medicineType\":\"herbal\"}]}]}}");
        backend.answer("doctor/prescription/selected-medicine-plan", "{\"code\":10001}");
        // The plan change is followed by a pharmacy refresh, which `refreshed` waits out at the
        // end.
        backend.answer("doctor/prescription/reflush-sph", String.format(SPH, "s1", "一号药房"));
        QuickTreatmentActivity activity = open(3);
        click(activity.findViewById(R.id.medicine_type_view));
        MedicineChangeActivity picker = follow(activity, MedicineChangeActivity.class);
        RecyclerView plans = picker.findViewById(R.id.rv_plan);
        waitFor(() -> rows(plans) == 2);
        click(row(plans, 1));
        // The tab label joins type name and plan name with "-": 饮片 and 颗粒 give "饮片-颗粒".
        waitFor(() -> "饮片-颗粒".equals(text(activity, R.id.medicine_type_view)));
        assertEquals("5", backend.last("doctor/prescription/selected-medicine-plan").fields.get("planId"));
        assertTrue(picker.isFinishing());
        refreshed(activity);
    }

    @Test
    public void adviceWrittenReachesTheTabOnceAPatientIsChosen() {
        backend.answer("doctor/prescription/create-prescription", RX);
        backend.answer("doctor/quicktreatment/search-patient", PATIENTS);
        backend.answer("doctor/consultation/add-advice", "{\"code\":10001}");
        backend.answer("doctor/consultation/common-medical", "{\"code\":10001,\"data\":{\"doctor_common_list\":[{\"content\":\"多喝水\"}]}}");
        QuickTreatmentActivity activity = open(3);
        // Advice cannot be written before a patient is chosen.
        click(activity.findViewById(R.id.doctor_advice_view));
        seeToast("请先填写患者信息~");
        choosePatient(activity);
        click(activity.findViewById(R.id.doctor_advice_view));
        DoctorAdviceEditActivity advice = follow(activity, DoctorAdviceEditActivity.class);
        RecyclerView common = advice.findViewById(R.id.rv_common_medical_orders);
        waitFor(() -> rows(common) == 1);
        type(advice, R.id.et_medical_order, "忌辛辣");
        // The common phrase is added after the typed text with "，" between them.
        click(row(common, 0));
        click(advice.findViewById(R.id.tv_send));
        waitFor(advice::isFinishing);
        assertEquals("p1", backend.last("doctor/consultation/add-advice").fields.get("oid"));
        // The advice is posted against RX's `oid` "p1" with `orderIdentification` "1".
        assertEquals("1", backend.last("doctor/consultation/add-advice").fields.get("orderIdentification"));
        assertEquals("忌辛辣，多喝水", text(activity, R.id.doctor_advice_view));
        // The counter shows characters against a 200 limit: "忌辛辣，多喝水" is 3 + 1 + 3 = 7 characters,
        // so "7/200".
        assertEquals("7/200", text(activity, R.id.doctor_advice_counter_view));
    }

    /** The title of the dialog showing last. */
    static String dialogTitle() {
        // Robolectric keeps the latest dialog even after it is dismissed, so `isShowing` decides.
        // It returns null when no dialog is up. A showing dialog without util_confirm_title
        // throws.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.util_confirm_title)).getText().toString() : null;
    }

    /** Fills the herbal tab's form (order RX_HERB) for the patient found first and submits it. */
    static QuickTreatmentActivity submitHerbal() {
        // Needs the create-prescription and search-patient answers registered beforehand. Filling
        // patient, complaint, diagnosis and count in this order passes the form checks, so the
        // submit reaches the signature check.
        QuickTreatmentActivity activity = open(3);
        choosePatient(activity);
        type(activity, R.id.et_quick_treatment_patient_complaint, "头痛");
        type(activity, R.id.et_quick_treatment_diagnosis_commonly, "感冒");
        type(activity, R.id.medicine_quantity_input, "7");
        click(activity.findViewById(R.id.tv_quick_treatment_commit));
        return activity;
    }

    /** Picks the first patient found for a mobile. */
    static void choosePatient(QuickTreatmentActivity activity) {
        // PATIENTS puts 张三 first, so row 0 chooses 张三 with mobile 13800000000.
        type(activity, R.id.et_quick_treatment_patient_mobile, "13800000000");
        waitFor(() -> shown(activity, PatientListFragment.class) != null);
        // Waits for the picker before laying out its list, since the search answer arrives
        // asynchronously.
        click(row(shown(activity, PatientListFragment.class).getView().findViewById(R.id.rv), 0));
    }

    @Test
    public void herbalSubmitChecksTheFormInOrder() {
        backend.answer("doctor/prescription/create-prescription", RX);
        backend.answer("doctor/quicktreatment/search-patient", PATIENTS);
        // RX carries no medicines, so even a complete form ends at the medicines check.
        QuickTreatmentActivity activity = open(3);
        choosePatient(activity);
        // Each submit shows only the first missing item, so the toasts come one per click, in this
        // order: complaint, diagnosis, medicines.
        click(activity.findViewById(R.id.tv_quick_treatment_commit));
        seeToast("请填写主诉信息");
        type(activity, R.id.et_quick_treatment_patient_complaint, "头痛");
        click(activity.findViewById(R.id.tv_quick_treatment_commit));
        seeToast("请填写诊断");
        type(activity, R.id.et_quick_treatment_diagnosis_commonly, "感冒");
        click(activity.findViewById(R.id.tv_quick_treatment_commit));
        seeToast("请添加药品");
    }

    @Test
    public void herbalSubmitNeedsCountAndSignatureThenPreviews() {
        // RX_HERB brings one herb and the advice "忌辛辣", so the form can pass the medicines check.
        backend.answer("doctor/prescription/create-prescription", RX_HERB);
        backend.answer("doctor/quicktreatment/search-patient", PATIENTS);
        // An empty signature answer makes submit stop with the set-up-signature dialog.
        backend.answer("doctor/personal/sign", "{\"code\":10001,\"data\":{}}");
        QuickTreatmentActivity activity = submitHerbal();
        waitFor(() -> "您还没有电子签名，请先完成设置".equals(dialogTitle()));
        // Emptying the count makes submit stop at the count check before the signature is asked
        // again.
        type(activity, R.id.medicine_quantity_input, "");
        click(activity.findViewById(R.id.tv_quick_treatment_commit));
        seeToast("请输入药品剂数");

        backend.answer("doctor/personal/sign", SIGNED);
        type(activity, R.id.medicine_quantity_input, "7");
        // Choosing payment row 1 (doctor pays) first asks for confirmation in a dialog titled
        // "特别提示".
        click(row(activity.findViewById(R.id.recycler_view_payment), 1));
        assertEquals("特别提示", dialogTitle());
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_positive));
        click(activity.findViewById(R.id.tv_quick_treatment_commit));
        // `peekNextStartedActivity` leaves the intent queued, so `getNextStartedActivity` below
        // still finds it.
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewCommitActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the whole form as a serializable Map under "map": patient,
        // complaint, advice from RX_HERB, payer and mobile.
        java.util.Map<?, ?> map = (java.util.Map<?, ?>) preview.getSerializableExtra("map");
        assertEquals("张三", map.get("name"));
        assertEquals("头痛", map.get("selfComplain"));
        assertEquals("忌辛辣", map.get("doctorAdvice"));
        assertEquals("doctor", map.get("payObj"));
        assertEquals("13800000000", map.get("mobile"));
    }

    @Test
    public void pharmacyShortageOffersAnotherPharmacy() {
        backend.answer("doctor/prescription/create-prescription", RX);
        // The default pharmacy lists herbs it lacks under `dontHave` and carries an address.
        backend.answer("doctor/prescription/reflush-sph", "{\"code\":10001,\"data\":{\"sph\":{\"default\":{\"item\":{\"sphId\":\"s1\",\"sphName\":\"一号药房\",\"name\":\"一号药房\",\"address\":\"北街\"},"
                + "\"dontHave\":[{\"name\":\"甘草\"},{\"name\":\"黄芪\"}]},\"list\":[{\"sphId\":\"s1\",\"sphName\":\"一号药房\"},{\"sphId\":\"s2\",\"sphName\":\"二号药房\"}]}}}");
        QuickTreatmentActivity activity = open(3);
        click(activity.findViewById(R.id.sph_view));
        SphChangeActivity picker = follow(activity, SphChangeActivity.class);
        waitFor(() -> rows(picker.findViewById(R.id.rv_sph_change)) == 2);
        // Child 0 of the title bar closes the picker without a choice, which brings up the
        // default-pharmacy dialog on the tab.
        click(((android.view.ViewGroup) picker.findViewById(R.id.titleBarView)).getChildAt(0));
        PrescriptionFragment tab = shown(activity, PrescriptionFragment.class);
        waitFor(() -> shown(tab.getChildFragmentManager(), SphDefaultDialog.class) != null);
        View dialog = shown(tab.getChildFragmentManager(), SphDefaultDialog.class).getView();
        // The missing herb names are joined with "，" after the "药房缺药：" prefix.
        assertEquals("药房缺药：甘草，黄芪", text(dialog, R.id.tv_sph_dont_have));
        assertEquals("北街", text(dialog, R.id.tv_sph_address));
        click(dialog.findViewById(R.id.tv_cancel));
        // Cancelling the dialog opens the pharmacy picker again, and `follow` fails if anything
        // else was started.
        follow(activity, SphChangeActivity.class);
    }

    /** Opens the herbal order and switches to its photo tab. */
    static QuickTreatmentActivity openUploadTab() {
        // Switches the herbal order to its photo tab. It waits until the upload fragment is both
        // attached and visible.
        QuickTreatmentActivity activity = open(3);
        click(activity.findViewById(R.id.tv_quick_treatment_right_tab));
        waitFor(() -> shown(activity, UploadTreatmentFragment.class) != null && shown(activity, UploadTreatmentFragment.class).isVisible());
        return activity;
    }

    @Test
    public void photoPrescriptionIsUploadedAndSubmitted() throws Exception {
        // Points the COS client at the stub server, so the image PUT is recorded like every other
        // call.
        System.setProperty("cos.endpoint", backend.baseUrl() + "cos");
        // Temporary credentials with an expiry of `Long.MAX_VALUE`. The bucket `url` leads back to
        // the stub's "cos/" path.
        backend.answer("comsystem/cos/get-singcos", "{\"code\":10001,\"data\":{\"expiredTime\":" + Long.MAX_VALUE + ","
                + "\"credentials\":{\"sessionToken\":\"s\",\"tmpSecretId\":\"i\",\"tmpSecretKey\":\"k\"},"
                + "\"info\":{\"region\":\"ap-guangzhou\",\"bucketName\":\"b\",\"url\":\"" + backend.baseUrl() + "cos/\"}}}");
        backend.answer("doctor/prescription/create-prescription", RX);
        backend.answer("doctor/quicktreatment/search-patient", PATIENTS);
        backend.answer("doctor/personal/sign", SIGNED);
        backend.answer("doctor/quicktreatment/create-image-order", "{\"code\":10001,\"data\":{}}");
        QuickTreatmentActivity activity = openUploadTab();
        // On the photo tab the commit button reads "提交" instead of the preview label.
        assertEquals("提交", text(activity, R.id.tv_quick_treatment_commit));
        choosePatient(activity);
        type(activity, R.id.et_quick_treatment_patient_complaint, "头痛");
        type(activity, R.id.et_quick_treatment_diagnosis_commonly, "感冒");
        click(activity.findViewById(R.id.tv_quick_treatment_commit));
        seeToast("请添加处方照片");

        RecyclerView photos = activity.findViewById(R.id.rv_prescribe_images);
        // The grid starts with a single row. Tapping it opens the album picker.
        click(row(photos, 0));
        assertEquals(AlbumActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        java.io.File photo = java.io.File.createTempFile("prescription", ".png");
        // Writes a real 40×30 PNG, so there is an actual file at the path handed to the screen.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        AlbumFile picked = new AlbumFile();
        picked.setPath(photo.getAbsolutePath());
        // The album result is delivered by calling its static `sResult` callback directly, instead
        // of running the album screen.
        AlbumActivity.sResult.onAction(new java.util.ArrayList<>(java.util.Collections.singletonList(picked)));
        // Waits for the grid to hold two rows with a type-0 item first, which shows the picked
        // photo was added.
        waitFor(() -> rows(photos) == 2 && ((com.evvorix.xuanyuyi.data.bean.prescription.UploadImageBean)
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) photos.getAdapter()).getItem(0)).type == 0);

        click(activity.findViewById(R.id.tv_quick_treatment_commit));
        waitFor(() -> backend.last("doctor/quicktreatment/create-image-order") != null);
        backend.BackendStub.Call order = backend.last("doctor/quicktreatment/create-image-order");
        String img = order.fields.get("img");
        // The order names the uploaded object under "prescription/", and a PUT to that same key
        // must have reached the stub.
        assertTrue(img, img.startsWith("prescription/"));
        assertTrue(backend.calls().stream().anyMatch(c -> c.method.equals("PUT") && c.path.equals("cos/" + img)));
        // Plan "2" and pharmacy "s1" come from RX's defaults, because no picker was used on this
        // tab.
        assertEquals("2", order.fields.get("planId"));
        assertEquals("s1", order.fields.get("sphId"));
        assertEquals("感冒", order.fields.get("diagnosis"));
        // A successful image order finishes the form and starts the success screen.
        waitFor(activity::isFinishing);
        follow(activity, PrescribeSuccessActivity.class);
    }

    @Test
    public void photoTabTakesPlanAndPharmacyFromItsPickers() {
        backend.answer("doctor/prescription/create-prescription", RX);
        // The plan marked `selected` 1 is what the tab shows first, here "饮片-代煎".
        backend.answer("doctor/prescription/medicine-plan-all", "{\"code\":10001,\"data\":{\"medicineType\":["
                + "{\"typeId\":1,\"typeName\":\"饮片\",\"contentList\":[{\"planId\":2,\"planName\":\"代煎\",\"selected\":1},{\"planId\":6,\"planName\":\"膏方\"}]}]}}");
        backend.answer("doctor/prescription/reflush-all-sph", "{\"code\":10001,\"data\":{\"sph\":{\"default\":{\"sphId\":\"s3\",\"sphName\":\"三号药房\"},"
                + "\"list\":[{\"sphId\":\"s3\",\"sphName\":\"三号药房\"},{\"sphId\":\"s4\",\"sphName\":\"四号药房\"}]}}}");
        QuickTreatmentActivity activity = openUploadTab();
        assertEquals("饮片-代煎", text(activity, R.id.tv_change_medicines));
        click(activity.findViewById(R.id.tv_change_medicines));
        MedicineChangeAllActivity plans = follow(activity, MedicineChangeAllActivity.class);
        RecyclerView grid = plans.findViewById(R.id.planRecyclerView);
        waitFor(() -> rows(grid) == 2);
        // Picking plan 6 requests pharmacies for that plan, and the answer's default s3 becomes
        // the tab's pharmacy.
        click(row(grid, 1));
        waitFor(() -> "三号药房".equals(text(activity, R.id.tv_change_sph)));
        assertEquals("饮片-膏方", text(activity, R.id.tv_change_medicines));
        assertEquals("6", backend.last("doctor/prescription/reflush-all-sph").fields.get("planId"));

        click(activity.findViewById(R.id.tv_change_sph));
        UploadSphChangeActivity pharmacies = follow(activity, UploadSphChangeActivity.class);
        // This pick updates the tab and finishes the picker without any request, so no wait is
        // needed before asserting.
        click(row(pharmacies.findViewById(R.id.rv_sph_change), 1).findViewById(R.id.btnSelected));
        assertEquals("四号药房", text(activity, R.id.tv_change_sph));
        assertTrue(pharmacies.isFinishing());
    }

    @Test
    public void patentSubmitWaitsForThePharmacyTheEditorBringsThenPreviews() {
        backend.answer("doctor/prescription/create-prescription", RX_HERB);
        backend.answer("doctor/quicktreatment/search-patient", PATIENTS);
        backend.answer("doctor/prescription/medicines", String.format(ONE_HERB, "2"));
        backend.answer("doctor/prescription/reflush-sph", String.format(SPH, "s2", "二号药房"));
        backend.answer("doctor/personal/sign", SIGNED);
        QuickTreatmentActivity activity = open(7);
        choosePatient(activity);
        type(activity, R.id.et_quick_treatment_patient_complaint, "头痛");
        type(activity, R.id.et_quick_treatment_diagnosis_commonly, "感冒");
        click(activity.findViewById(R.id.tv_quick_treatment_commit));
        // The patent tab refuses to submit until a pharmacy is set.
        seeToast("请选择药房");

        click(activity.findViewById(R.id.tv_medicine_edit));
        MedicineListEditActivity editor = follow(activity, MedicineListEditActivity.class);
        // The editor opened from the patent tab hides `tv_invoke_square`.
        assertEquals(View.GONE, editor.findViewById(R.id.tv_invoke_square).getVisibility());
        waitFor(() -> rows(editor.findViewById(R.id.rv_medicine_edit)) == 1);
        // Confirming herbs on the patent order triggers a pharmacy refresh with isPatent "1". Its
        // default s2 fills the tab.
        click(editor.findViewById(R.id.tv_confirm));
        waitFor(() -> "二号药房".equals(text(activity, R.id.tv_medicine)));
        assertEquals("1", backend.last("doctor/prescription/reflush-sph").fields.get("isPatent"));
        click(activity.findViewById(R.id.tv_quick_treatment_commit));
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewCommitActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is told the order type, here 7.
        assertEquals(7, preview.getIntExtra("OrderType", 0));
    }

    @Test
    public void conflictingHerbIsGivenUpOrUsedAfterSigning() {
        backend.answer("doctor/prescription/create-prescription", RX);
        backend.answer("doctor/prescription/medicines", "{\"code\":10001,\"data\":{\"medicines\":[]}}");
        backend.answer("doctor/prescription/search-medicine", "{\"code\":10001,\"data\":[{\"medicineDictId\":31,\"name\":\"甘遂\",\"unit\":\"g\"}]}");
        // `ifAsk` 1 with an `againstList` makes selecting the herb ask the doctor about the
        // conflict in a dialog.
        backend.answer("doctor/prescription/selected-medicine", "{\"code\":10001,\"data\":{\"ifAsk\":1,\"signId\":\"g1\","
                + "\"againstList\":[{\"againstType\":\"fan\",\"ask\":\"甘遂反甘草，是否签名后使用？\"}]}}");
        backend.answer("doctor/prescription/delete-medicine", "{\"code\":10001}");
        backend.answer("doctor/prescription/write-sign", "{\"code\":10001}");
        QuickTreatmentActivity activity = open(3);
        click(activity.findViewById(R.id.edit_medicine_view));
        MedicineListEditActivity editor = follow(activity, MedicineListEditActivity.class);
        // Two rounds with the same herb: the first answers no, the second answers yes.
        for (int button : new int[]{R.id.util_confirm_negative, R.id.util_confirm_positive}) {
            type(editor, R.id.et_input_medicine_name, "甘遂");
            // Waits until the search list is visible as well as filled, so a row from a hidden
            // list is not clicked.
            waitFor(() -> rows(editor.findViewById(R.id.rv_medicine_search)) == 1 && editor.findViewById(R.id.rv_medicine_search).getVisibility() == View.VISIBLE);
            click(row(editor.findViewById(R.id.rv_medicine_search), 0));
            waitFor(() -> dialogMessage() != null);
            assertEquals("甘遂反甘草，是否签名后使用？", dialogMessage());
            // The negative button gives up the herb (`delete-medicine` with id 31). The positive
            // button signs with the `signId` from the answer (`write-sign` on oid p1).
            click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(button));
        }
        // Only the second round's request is waited for. The first round's request is read
        // afterwards.
        waitFor(() -> backend.last("doctor/prescription/write-sign") != null);
        assertEquals("31", backend.last("doctor/prescription/delete-medicine").fields.get("medicineDictId"));
        assertEquals("g1", backend.last("doctor/prescription/write-sign").fields.get("signId"));
        assertEquals("p1", backend.last("doctor/prescription/write-sign").fields.get("oid"));
    }

    /** The message of the dialog showing last, or null. */
    static String dialogMessage() {
        // Same rules as `dialogTitle`, but reads the util_confirm_message view of a showing
        // dialog.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.util_confirm_message)).getText().toString() : null;
    }
}
