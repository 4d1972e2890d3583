/*
 * Robolectric tests for the patient tab of the home screen and the ways to add a patient: the
 * letter-grouped list, keyword search with refresh, the room-audit gate, the add-patient menu, the
 * notice form, and the import form with its mobile and ID-number lookups. Each test gives the
 * backend a canned JSON answer per request path, then drives views with clicks, typed text and
 * touch events. It checks the next started intent, toasts, and the fields of the requests that
 * were sent. A screen that must be exercised is built from the intent its caller started, using
 * open. The static helpers open, row, tap, layout and texts are reused by PatientRecordTest.
 */
package com.evvorix.xuanyuyi.feature.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.mine.PersonalDataActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.DoctorVCardActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import backend.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PatientListTest extends AppTestBase {
    /**
     * Two letter groups: L holds p1 with relationship r1, sex, age and treatment count, and W
     * holds p2 with only ids and a name. The list puts a letter row before each group's patients,
     * so p1 sits at adapter position 1, which the click tests rely on.
     */
    static final String PATIENTS = "{\"code\":10001,\"data\":[{\"letter\":\"L\",\"list\":[{\"patientId\":\"p1\",\"mid\":\"m1\","
            + "\"relationshipId\":\"r1\",\"name\":\"李四\",\"sexName\":\"女\",\"age\":\"28\",\"hadTreatmentTimes\":\"3\"}]},"
            + "{\"letter\":\"W\",\"list\":[{\"patientId\":\"p2\",\"mid\":\"m2\",\"name\":\"王五\"}]}]}";
    /**
     * A single match for a mobile search. Sex code 2 and age 40 are the values the import test
     * expects in add-patientrecord after this row is picked.
     */
    static final String FOUND = "{\"code\":10001,\"data\":[{\"patientId\":\"p9\",\"name\":\"赵六\",\"sex\":\"2\",\"sexName\":\"女\","
            + "\"age\":\"40\",\"idNumber\":\"110101198001011228\"}]}";

    @Test
    public void tabListsPatientsByLetterAndOpensOne() {
        // With AuditFlag 2 a row opens the patient screen. With 1, the same row leads to
        // PersonalDataActivity instead, as unopenedRoomCannotAddOrOpenPatients shows.
        SPUtils.getInstance().put("AuditFlag", 2);
        backend.answer("doctor/patients-records/list", PATIENTS);
        View tab = patientTab().getView();
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        // The list is filled only after the response arrives. Waiting for the last group's name
        // makes sure both groups are bound before the order is checked.
        waitFor(() -> texts(list).contains("王五"));
        // The expected text is the header L, then p1's name, the count text built from
        // hadTreatmentTimes 3, and sex and age joined by two spaces.
        assertTrue(texts(list).startsWith("L|李四|已诊疗3次|女  28岁"));
        // With A at index 0, index 22 is W. The hint shows the letter while the finger is down and
        // hides on ACTION_UP.
        touchLetter(tab.findViewById(R.id.slideBar), 22, MotionEvent.ACTION_DOWN);
        TextView hint = tab.findViewById(R.id.tv_letter_hint);
        assertEquals("W", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        touchLetter(tab.findViewById(R.id.slideBar), 22, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, hint.getVisibility());
        row(list, 1).performClick();
        // The tab lives inside MainFrameActivity, so its context is the activity whose shadow
        // records the started intent.
        Intent next = Shadows.shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(PatientInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", next.getStringExtra("PatientId"));
        assertEquals("r1", next.getStringExtra("relationshipId"));
    }

    @Test
    public void searchKeywordIsSentAndKeptOnRefresh() {
        View tab = patientTab().getView();
        // The empty list's placeholder layout (shared, generated) holds views with the same ids: take the tab's own.
        ((EditText) own(tab, R.id.et_patient_search)).setText("李");
        // The search button sends the typed keyword in the list request's patient field, so
        // exactly one such request is expected.
        own(tab, R.id.tv_search).performClick();
        waitFor(() -> searches("李") == 1);
        ((SmartRefreshLayout) own(tab, R.id.smartlayout)).autoRefresh();
        // Pull-to-refresh resends the same keyword instead of clearing it, which brings the count
        // to two.
        waitFor(() -> searches("李") == 2);
    }

    @Test
    public void unopenedRoomCannotAddOrOpenPatients() {
        SPUtils.getInstance().put("AuditFlag", 1);
        backend.answer("doctor/patients-records/list", PATIENTS);
        View tab = patientTab().getView();
        Activity home = (Activity) tab.getContext();
        // With the room not yet opened, the add button only toasts, and nothing is started.
        tab.findViewById(R.id.iv_add).performClick();
        assertEquals("请您先完成诊室开设~", latestToast());
        assertNull(nextStarted(home));
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        waitFor(() -> texts(list).contains("李四"));
        // Even once the list is shown, tapping a patient leads to the personal data screen rather
        // than the patient's profile.
        row(list, 1).performClick();
        assertEquals(PersonalDataActivity.class.getName(), nextStarted(home));
        // The flag is read on each click, not when the tab is built, so switching it to 2 lets the
        // same button open AddPatientsActivity.
        SPUtils.getInstance().put("AuditFlag", 2);
        tab.findViewById(R.id.iv_add).performClick();
        assertEquals(AddPatientsActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void listErrorIsShown() {
        // A code other than 10001 makes the tab toast the message carried in the response.
        backend.answer("doctor/patients-records/list", "{\"code\":20001,\"message\":\"列表加载失败\"}");
        patientTab();
        waitFor(() -> "列表加载失败".equals(latestToast()));
    }

    @Test
    public void addPatientRowsOpenEachWay() {
        AddPatientsActivity add = openAddPatients();
        ViewGroup rows = add.findViewById(R.id.ll_add_patient);
        // The first row shows a title and a subtitle, which texts joins with a bar.
        assertEquals("邀请患者扫描我的名片|出示工作室二维码，面对面绑定患者资源", texts(rows.getChildAt(0)));
        // Row order fixes the target: 0 is the doctor card, 1 the notice form and 2 the import
        // form. openAddRow and openImport use the same indices.
        Class<?>[] screens = {DoctorVCardActivity.class, NoticePatientEnterRoomActivity.class, ImportPatientActivity.class};
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), nextStarted(add));
        }
    }

    @Test
    public void doctorCardShowsTheDoctor() {
        backend.answer("doctor/personal/card", "{\"code\":10001,\"data\":{\"name\":\"张医生\",\"hospitalName\":\"一院\",\"goodDisease\":\"失眠,胃病\"}}");
        DoctorVCardActivity card = openAddRow(0, DoctorVCardActivity.class);
        waitFor(() -> texts(card.findViewById(R.id.tv_doctor_name)).equals("张医生"));
        // Opening the card also requests the QR code, sending type member.
        assertEquals("member", backend.last("doctor/recommend/get-wx-qrcode").fields.get("type"));
    }

    @Test
    public void noticeSendsMobileAndCloses() {
        backend.answer("doctor/import-patient/dispatch-notice-to-patient", "{\"code\":10001}");
        NoticePatientEnterRoomActivity notice = openAddRow(1, NoticePatientEnterRoomActivity.class);
        ((EditText) notice.findViewById(R.id.et_input_mobile)).setText("13800000000");
        // tap idles the main looper after the click, so the request is sent before the test waits.
        tap(notice.findViewById(R.id.tv_notice_patient));
        // On success the notice screen finishes itself and toasts.
        waitFor(notice::isFinishing);
        assertEquals("已通知患者", latestToast());
        assertEquals("13800000000", backend.last("doctor/import-patient/dispatch-notice-to-patient").fields.get("mobile"));
    }

    @Test
    public void noticeRefusesEmptyMobileAndShowsError() {
        backend.answer("doctor/import-patient/dispatch-notice-to-patient", "{\"code\":20001,\"message\":\"患者未注册\"}");
        NoticePatientEnterRoomActivity notice = openAddRow(1, NoticePatientEnterRoomActivity.class);
        // The request count is taken before the empty-mobile tap, so the later check proves that
        // this tap sent nothing.
        int calls = backend.calls().size();
        tap(notice.findViewById(R.id.tv_notice_patient));
        assertEquals("请输入手机号", latestToast());
        assertEquals(calls, backend.calls().size());
        ((EditText) notice.findViewById(R.id.et_input_mobile)).setText("13800000000");
        tap(notice.findViewById(R.id.tv_notice_patient));
        waitFor(() -> "患者未注册".equals(latestToast()));
        // An error answer is shown as a toast and keeps the form open.
        assertFalse(notice.isFinishing());
    }

    @Test
    public void importFindsPatientByMobileAndSavesThem() {
        backend.answer("doctor/patient/search-patient-by-mobile", FOUND);
        ImportPatientActivity form = openImport();
        ((EditText) form.findViewById(R.id.et_input_mobile)).setText("13800000000");
        // Typing the mobile is enough to trigger the search, without pressing save. The matches
        // appear in a SearchPatientFragment.
        waitFor(() -> searchDialog(form) != null);
        RecyclerView found = searchDialog(form).getView().findViewById(R.id.rv_search_patients);
        // Each match reads as name, sex name and age.
        assertEquals("赵六 女 40", texts(found));
        row(found, 0).performClick();
        EditText name = form.findViewById(R.id.et_input_name);
        assertEquals("赵六", name.getText().toString());
        // Picking a match fills the name from it and locks the name field.
        assertFalse(name.isEnabled());
        tap(form.findViewById(R.id.tv_save));
        waitFor(form::isFinishing);
        assertEquals("患者导入成功!", latestToast());
        java.util.Map<String, String> sent = backend.last("doctor/import-patient/add-patientrecord").fields;
        // patientId comes from the pick, and sex is sent as code 2, not its name. pics is empty,
        // so nothing follows the last bar.
        assertEquals("p9|13800000000|2|40|", sent.get("patientId") + "|" + sent.get("mobile") + "|" + sent.get("sex") + "|" + sent.get("age") + "|" + sent.get("pics"));
    }

    @Test
    public void mobileChangedAfterAPickNoLongerSavesUnderThatPatient() {
        backend.answer("doctor/patient/search-patient-by-mobile", FOUND);
        ImportPatientActivity form = openImport();
        ((EditText) form.findViewById(R.id.et_input_mobile)).setText("13800000000");
        waitFor(() -> searchDialog(form) != null);
        row(searchDialog(form).getView().findViewById(R.id.rv_search_patients), 0).performClick();
        // The next mobile search is answered with no data, so the new number finds no one.
        backend.answer("doctor/patient/search-patient-by-mobile", "{\"code\":10001}");
        ((EditText) form.findViewById(R.id.et_input_mobile)).setText("13900000000");
        tap(form.findViewById(R.id.tv_save));
        waitFor(form::isFinishing);
        // Changing the mobile drops the earlier pick, so the save goes out with patientId 0 rather
        // than p9.
        assertEquals("0", backend.last("doctor/import-patient/add-patientrecord").fields.get("patientId"));
    }

    @Test
    public void importChecksFieldsInOrderAndReadsIdNumber() {
        backend.answer("doctor/patient/search-patient-by-idnumber", "{\"code\":10001}");
        ImportPatientActivity form = openImport();
        // Save checks mobile first, then name, then sex, and toasts only for the first one
        // missing. The seven-digit mobile set next is enough to pass the mobile check.
        tap(form.findViewById(R.id.tv_save));
        assertEquals("请输入手机号", latestToast());
        ((EditText) form.findViewById(R.id.et_input_mobile)).setText("1380000");
        tap(form.findViewById(R.id.tv_save));
        assertEquals("请输入姓名", latestToast());
        ((EditText) form.findViewById(R.id.et_input_name)).setText("孙七");
        tap(form.findViewById(R.id.tv_save));
        assertEquals("请选择性别", latestToast());
        ((EditText) form.findViewById(R.id.et_input_ID_number)).setText("110101199003071234");
        assertEquals("男", texts(form.findViewById(R.id.tv_sex_name)));
        // Entering a full ID number also sends the ID-number lookup, which is answered here with
        // no data.
        waitFor(() -> sentWith("doctor/patient/search-patient-by-idnumber", "idNumber", "110101199003071234") != null);
        tap(form.findViewById(R.id.tv_save));
        // Matching on name keeps add-patientrecord calls from other tests from satisfying the
        // wait.
        waitFor(() -> sentWith("doctor/import-patient/add-patientrecord", "name", "孙七") != null);
        java.util.Map<String, String> sent = sentWith("doctor/import-patient/add-patientrecord", "name", "孙七").fields;
        // The expected age is the current year minus 1990, the same year taken from the ID number.
        assertEquals("0|1|" + (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990),
                sent.get("patientId") + "|" + sent.get("sex") + "|" + sent.get("age"));
    }

    @Test
    public void mobileMatchesMayBeSkippedIdMatchMustBeTaken() {
        backend.answer("doctor/patient/search-patient-by-mobile", FOUND);
        backend.answer("doctor/patient/search-patient-by-idnumber", "{\"code\":10001,\"data\":{\"patientId\":\"p8\",\"name\":\"周八\","
                + "\"sex\":\"1\",\"sexName\":\"男\",\"age\":\"50\",\"idNumber\":\"110101197001011234\"}}");
        ImportPatientActivity form = openImport();
        ((EditText) form.findViewById(R.id.et_input_mobile)).setText("13800000000");
        waitFor(() -> searchDialog(form) != null);
        // tv_add_continue dismisses the mobile matches without picking one, so the name stays
        // empty and editable.
        tap(searchDialog(form).getView().findViewById(R.id.tv_add_continue));
        EditText name = form.findViewById(R.id.et_input_name);
        assertTrue(name.isEnabled());
        assertEquals("", name.getText().toString());
        ((EditText) form.findViewById(R.id.et_input_ID_number)).setText("110101197001011234");
        waitFor(() -> searchDialog(form) != null);
        // For an ID-number match the continue button is hidden, so the only way on is to pick the
        // row.
        assertEquals(View.GONE, searchDialog(form).getView().findViewById(R.id.tv_add_continue).getVisibility());
        row(searchDialog(form).getView().findViewById(R.id.rv_search_patients), 0).performClick();
        assertEquals("周八", name.getText().toString());
        // Picking the ID match fills the name and locks the ID field.
        assertFalse(form.findViewById(R.id.et_input_ID_number).isEnabled());
    }

    // ---- helpers shared with PatientRecordTest ----

    private static View own(View root, int id) {
        // Only direct children of root are checked, so a view with the same id nested deeper is
        // skipped. It returns null when no child matches.
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            if (((ViewGroup) root).getChildAt(i).getId() == id) return ((ViewGroup) root).getChildAt(i);
        }
        return null;
    }

    /** The last request to path whose field key was value, or null (the stand-in keeps the requests of earlier tests). */
    private backend.BackendStub.Call sentWith(String path, String key, String value) {
        // reduce keeps the later item of each pair, so the result is the newest matching call.
        return backend.calls().stream().filter(c -> c.path.equals(path) && value.equals(c.fields.get(key))).reduce((a, b) -> b).orElse(null);
    }

    /**
     * keyword sits on the left of equals, so a list request without a patient field counts as a
     * miss, not an error.
     */
    private long searches(String keyword) {
        return backend.calls().stream().filter(c -> c.path.equals("doctor/patients-records/list") && keyword.equals(c.fields.get("patient"))).count();
    }

    private PatientListFragment patientTab() {
        SPUtils.getInstance().put("token", "t");
        MainFrameActivity home = start(MainFrameActivity.class);
        home.findViewById(R.id.tab2).performClick();
        // The tab click commits a fragment transaction. Idling the main looper runs it so the
        // fragment is in the manager before the loop below.
        ShadowLooper.idleMainLooper();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PatientListFragment) return (PatientListFragment) f;
        }
        throw new AssertionError("no patients tab");
    }

    private static AddPatientsActivity openAddPatients() {
        // A plain host activity makes the start call, so its shadow holds the intent that open
        // reads.
        Activity host = Robolectric.setupActivity(Activity.class);
        AddPatientsActivity.start(host, 0);
        return open(host, AddPatientsActivity.class);
    }

    /** Opens the screen that row index of the add-patient screen starts. */
    private static <T extends Activity> T openAddRow(int index, Class<T> type) {
        AddPatientsActivity add = openAddPatients();
        ((ViewGroup) add.findViewById(R.id.ll_add_patient)).getChildAt(index).performClick();
        return open(add, type);
    }

    private static ImportPatientActivity openImport() {
        // Row 2 of the add menu opens the import form.
        return openAddRow(2, ImportPatientActivity.class);
    }

    private static SearchPatientFragment searchDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment that has no view or is being removed counts as gone, so waits see only
            // the dialog that is showing.
            if (f instanceof SearchPatientFragment && f.getView() != null && !f.isRemoving()) return (SearchPatientFragment) f;
        }
        return null;
    }

    /** Starts the activity that caller started last. */
    static <T extends Activity> T open(Activity caller, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow, so a second read returns the one
        // started after it.
        Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the real intent, so the
        // screen reads the same extras the caller put in.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The list row at position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        // RecyclerView binds view holders only during layout, so without it the lookup at position
        // would return nothing.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A click on a view bound with @OnClick, then the main looper (ButterKnife ignores a second click in the same frame). */
    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void layout(View view) {
        // A fixed 1080 by 5000 size lets tall lists bind many rows at once. touchLetter computes
        // its y from this height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    /** The shown texts under view, joined by "|". */
    static String texts(View view) {
        // Lists are laid out first so their rows exist when collect walks the tree.
        if (view instanceof RecyclerView) layout(view);
        StringBuilder out = new StringBuilder();
        collect(view, out);
        // collect puts a bar before every text, so substring(1) drops the leading one.
        return out.length() == 0 ? "" : out.substring(1);
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditTexts are left out so that typed input never mixes into the shown texts. Empty texts
        // add no bar.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void touchLetter(View slideBar, int index, int action) {
        layout(slideBar);
        // y is the centre of slot index when the height is split into 27 equal slots. For example,
        // with height 5000 and index 22, y = 5000 * 22.5 / 27 ≈ 4166.7.
        float y = slideBar.getHeight() * (index + 0.5f) / 27;
        slideBar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0));
    }
}
