/*
 * Robolectric tests for the screens reached from a patient: the profile with its menu, deletion
 * and consultation, the medical records with photos, reminders and revisit data, the paged and
 * filtered treatment-order list, and the order detail. Each opener gives the backend its canned
 * answer, starts the screen through its static start method from a plain host activity, and builds
 * it with PatientListTest.open. Profile and records openers also wait until the patient's name is
 * shown. Assertions check menu texts, the next started screen, toasts, and the fields of the last
 * request to a path.
 */
package com.evvorix.xuanyuyi.feature.patient;

import static com.evvorix.xuanyuyi.feature.patient.PatientListTest.open;
import static com.evvorix.xuanyuyi.feature.patient.PatientListTest.row;
import static com.evvorix.xuanyuyi.feature.patient.PatientListTest.tap;
import static com.evvorix.xuanyuyi.feature.patient.PatientListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.feature.PhotoBrowseActivity;
import com.evvorix.xuanyuyi.feature.chat.NoticePatientActivity;
import com.evvorix.xuanyuyi.feature.consultation.ConsulationTreatmentDetailActivity;
import com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.DoctorAdviceEditActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;

import backend.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PatientRecordTest extends AppTestBase {
    /**
     * The profile formats this mobile, sex name and age into its phone line and its sex-age line.
     */
    private static final String INFO = "{\"code\":10001,\"data\":{\"patientInfo\":{\"patientId\":\"p1\",\"memberId\":\"m1\",\"name\":\"李四\","
            + "\"mobile\":\"13800000000\",\"sexName\":\"女\",\"age\":\"28\"}}}";
    /**
     * One doctor record with three pics, so the photo test sees two shown and the third only after
     * expanding. patientIdInfo fills the header, and prescriptionInfo supplies the plan name and
     * advice for the revisit test.
     */
    private static final String RECORDS = "{\"code\":10001,\"data\":{\"patientIdInfo\":{\"patientId\":\"p1\",\"mid\":\"m1\",\"name\":\"李四\","
            + "\"sexName\":\"女\",\"age\":\"28\"},\"prescriptionInfo\":{\"doctorAdvice\":\"忌辛辣\",\"prescriptionList\":[{\"planName\":\"方一\"}]},"
            + "\"patientRecode\":{\"patientRecordList\":[{\"type\":\"doctor\",\"info\":{\"created_at\":\"2021-03-01\",\"chiefComplaint\":\"头痛\","
            + "\"orderDetail_btn\":1,\"relatedOid\":\"o9\","
            + "\"pics_list\":[\"http://img/1.png\",\"http://img/2.png\",\"http://img/3.png\"]}}]}}}";
    /**
     * Filled with a total and the comma-joined ORDER items. With total 4 and two items per answer,
     * the list needs two pages.
     */
    private static final String ORDERS = "{\"code\":10001,\"data\":{\"total\":%d,\"orderList\":[%s]}}";
    /**
     * Each order carries an id and an otype. The otype decides which detail screen its row opens
     * in treatmentsPageUntilTotalAndOpenDetail.
     */
    private static final String ORDER = "{\"id\":%d,\"otype\":\"%s\",\"orderTitle\":\"复诊\"}";
    /**
     * Two order types: all with no flags, and prescription with the single flag paid. The filter
     * test picks type index 1, then flag index 0.
     */
    private static final String TYPES = "{\"code\":10001,\"data\":[{\"name\":\"全部\",\"code\":\"all\",\"flag\":[]},"
            + "{\"name\":\"处方\",\"code\":\"prescription\",\"flag\":[{\"name\":\"已支付\",\"code\":\"paid\"}]}]}";

    @Test
    public void profileShowsPatientAndMenuOpensRecordsAndTreatments() {
        PatientInfoActivity info = openInfo("p1", "m1");
        assertEquals("手机号：13800000000", texts(info.findViewById(R.id.tv_phone_number)));
        assertEquals("女  28岁", texts(info.findViewById(R.id.tv_patient_sex_age)));
        RecyclerView menu = info.findViewById(R.id.rv_patient_info);
        // Without OpenPatent the menu has four items, so index 1 is the records screen and index 2
        // the treatment records.
        assertEquals("开具中药处方|查看病历|诊疗记录|发起远程会诊", texts(menu));
        row(menu, 1).performClick();
        assertEquals(PatientMedicalRecordActivity.class.getName(), nextStarted(info));
        row(menu, 2).performClick();
        Intent next = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(TreatmentRecordActivity.class.getName(), next.getComponent().getClassName());
        // The treatment screen receives a PatientInfo parcel whose mid is m1.
        assertEquals("m1", ((PatientInfo) next.getParcelableExtra("PatientInfo")).mid);
    }

    @Test
    public void patentPrescriptionOnlyWhenOpenPatentAndIdsRequired() {
        // OpenPatent 1 inserts a second menu item, which shifts the later items down by one.
        SPUtils.getInstance().put("OpenPatent", 1);
        PatientInfoActivity info = openInfo("p1", "m1");
        RecyclerView menu = info.findViewById(R.id.rv_patient_info);
        assertEquals("开具中药处方|开具成药处方|查看病历|诊疗记录|发起远程会诊", texts(menu));
        row(menu, 1).performClick();
        Intent next = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(QuickTreatmentActivity.class.getName(), next.getComponent().getClassName());
        // The inserted item opens QuickTreatmentActivity with OrderType 7.
        assertEquals(7, next.getIntExtra("OrderType", 0));
        // An empty mid is refused with a toast before anything is started.
        PatientInfoActivity.start(info, "p1", "", "r1");
        assertEquals("患者信息为空", latestToast());
        assertNull(nextStarted(info));
    }

    @Test
    public void deleteAsksFirstThenDeletesByRelationship() {
        PatientInfoActivity info = openInfo("p1", "m1");
        // The right title button only asks. Deletion waits for the positive button of the confirm
        // dialog.
        info.titleBarView.getTitleBarRightBtn().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_positive).performClick();
        waitFor(info::isFinishing);
        // The delete request is keyed by the relationshipId r1 passed at start, not by patientId.
        assertEquals("r1", backend.last("doctor/patients-records/delete").fields.get("relationshipId"));
    }

    @Test
    public void consultationStartsAfterNoticeWithoutMobile() {
        PatientInfoActivity info = openInfo("p1", "m1");
        tap(info.findViewById(R.id.fl_remote_consultation));
        ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_positive).performClick();
        Intent next = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(ConsultationLaunchActivity.class.getName(), next.getComponent().getClassName());
        PatientInfo sent = next.getParcelableExtra("PatientInfo");
        // The launch screen gets the name but an empty mobile, even though the profile loaded one.
        assertEquals("李四|", sent.name + "|" + sent.mobile);
    }

    @Test
    public void recordsShowHeaderAndPhotosOpenInBrowser() {
        PatientMedicalRecordActivity records = openRecords(0, "");
        RecyclerView list = records.findViewById(R.id.rv_patient_record);
        assertEquals("李四|女 28 岁", texts(header(records).findViewById(R.id.tv_patient_name)) + "|" + texts(header(records).findViewById(R.id.tv_patient_info)));
        Map<String, String> sent = backend.last("doctor/patient-record/select").fields;
        // Order type 0 sends type other and asks for page 1 with 10 items.
        assertEquals("other|p1|1|10", sent.get("type") + "|" + sent.get("patientId") + "|" + sent.get("page") + "|" + sent.get("pageSize"));
        // Position 0 holds the header, so the first record is at 1.
        View record = row(list, 1);
        ViewGroup pics = record.findViewById(R.id.ll_patient_record_pic_con);
        // Only two of the three pics are shown until tv_expand_pic is tapped.
        assertEquals(2, pics.getChildCount());
        record.findViewById(R.id.tv_expand_pic).performClick();
        assertEquals(3, pics.getChildCount());
        pics.getChildAt(2).performClick();
        PhotoBrowseActivity photo = open(records, PhotoBrowseActivity.class);
        assertEquals("http://img/3.png", photo.getIntent().getStringExtra("Url"));
        View view = photo.findViewById(R.id.photo_view);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // A down and an up at the same point 50 ms apart form a single tap. Idling 500 ms runs
        // what the tap posted, after which the browser is finishing.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(photo.isFinishing());
    }

    @Test
    public void recordShowsWhatItHoldsAndReadReportOpensTheDetail() {
        PatientMedicalRecordActivity records = openRecords(0, "");
        View record = row(records.findViewById(R.id.rv_patient_record), 1);
        String shown = texts(record);
        // The shown text is passed as the failure message.
        assertTrue(shown, shown.contains("头痛") && shown.contains("2021-03-01"));
        record.findViewById(R.id.btn_read_report).performClick();
        assertEquals(TreatmentRecordDetailActivity.class.getName(), nextStarted(records));
    }

    @Test
    public void emptyPhotoUrlIsRefused() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // An empty url toasts and starts no activity.
        PhotoBrowseActivity.launchPhotoBrowse(host, "");
        assertEquals("无效图片路径", latestToast());
        assertNull(nextStarted(host));
    }

    @Test
    public void moreMenuOpensTreatmentRecords() {
        PatientMedicalRecordActivity records = openRecords(0, "");
        records.titleBarView.getTitleBarRightBtn().performClick();
        // The more button shows a PopupWindow, which is read from the application's shadow rather
        // than the activity's.
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView menu = popup.findViewById(R.id.rv_menu);
        assertEquals("查看病历|诊疗记录|处方医嘱|发起远程会诊", texts(menu));
        // Item 1 of the popup menu opens the treatment records.
        row(menu, 1).performClick();
        assertEquals(TreatmentRecordActivity.class.getName(), nextStarted(records));
    }

    @Test
    public void remindUploadShowsResultOrError() {
        PatientMedicalRecordActivity records = openRecords(0, "");
        // This answer is set after opening, so the first remind request gets the error.
        backend.answer("doctor/patients-records/remind-upload-records", "{\"code\":20001,\"message\":\"今日已提醒\"}");
        header(records).findViewById(R.id.tv_remind_upload_record).performClick();
        waitFor(() -> "今日已提醒".equals(latestToast()));
        backend.answer("doctor/patients-records/remind-upload-records", "{\"code\":10001}");
        header(records).findViewById(R.id.tv_remind_upload_record).performClick();
        waitFor(() -> "已提醒患者更新病历".equals(latestToast()));
        Map<String, String> sent = backend.last("doctor/patients-records/remind-upload-records").fields;
        // openRecords sets only patientId, so memberId m1 comes from the mid in the records
        // response.
        assertEquals("p1|m1", sent.get("patientId") + "|" + sent.get("memberId"));
    }

    @Test
    public void revisitShowsPrescriptionsAdviceAndOpensChat() {
        SPUtils.getInstance().put("token", "t");
        // get-usersig is answered before the chat button is tapped.
        backend.answer("comsystem/media/get-usersig", "{\"code\":10001,\"data\":{\"sdkAppid\":\"1400000001\",\"accountType\":\"1\","
                + "\"userId\":\"d7\",\"userSig\":\"sig\"}}");
        // Order type 2 makes the records request use type revisit, and o5 is the order id carried
        // to the admission notice.
        PatientMedicalRecordActivity records = openRecords(2, "o5");
        assertEquals("revisit", backend.last("doctor/patient-record/select").fields.get("type"));
        assertTrue(texts(header(records).findViewById(R.id.rv_patient_record_prescribe)).contains("方一"));
        assertTrue(texts(header(records).findViewById(R.id.tv_doctor_advice)).contains("忌辛辣"));
        records.findViewById(R.id.tv_prescription_advice).performClick();
        assertEquals(DoctorAdviceEditActivity.class.getName(), nextStarted(records));
        records.findViewById(R.id.tv_patient_communicate).performClick();
        // The chat screen starts only after a later step on the main looper.
        // peekNextStartedActivity leaves the intent in place for nextStarted.
        waitFor(() -> Shadows.shadowOf(records).peekNextStartedActivity() != null);
        assertEquals(NoticePatientActivity.class.getName(), nextStarted(records));
        waitFor(() -> backend.last("doctor/admission-notice") != null);
        assertEquals("o5", backend.last("doctor/admission-notice").fields.get("oid"));
    }

    @Test
    public void treatmentsPageUntilTotalAndOpenDetail() {
        backend.answer("doctor/treatment-log/list", String.format(ORDERS, 4, String.format(ORDER, 11, "prescription") + "," + String.format(ORDER, 12, "consultation")));
        TreatmentRecordActivity treatments = openTreatments();
        RecyclerView list = treatments.findViewById(R.id.mRecyclerView);
        // Each order row contains the order-time label once, so four rows split into five parts.
        // Reaching four rows needs the second page.
        waitFor(() -> texts(list).split("下单时间").length == 5);
        assertEquals("2", backend.last("doctor/treatment-log/list").fields.get("page"));
        // Laying out again and idling must not ask for a third page, since all four orders of
        // total are already loaded.
        texts(list);
        ShadowLooper.idleMainLooper();
        assertEquals("2", backend.last("doctor/treatment-log/list").fields.get("page"));
        // Row 1 is the consultation order and opens the consultation detail. Row 0 is the
        // prescription, whose numeric id 11 arrives as the string extra Oid.
        row(list, 1).performClick();
        assertEquals(ConsulationTreatmentDetailActivity.class.getName(), nextStarted(treatments));
        row(list, 0).performClick();
        Intent next = Shadows.shadowOf(treatments).getNextStartedActivity();
        assertEquals(TreatmentRecordDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("Oid"));
    }

    @Test
    public void filtersReloadFromFirstPage() {
        backend.answer("doctor/treatment-log/search", TYPES);
        // The list answers with total 0, so only the filter options matter here.
        backend.answer("doctor/treatment-log/list", String.format(ORDERS, 0, ""));
        TreatmentRecordActivity treatments = openTreatments();
        // The options arrive beside the first page; until then a tap only says there are none.
        waitFor(() -> {
            tap(treatments.findViewById(R.id.tv_order_type));
            return filterDialog(treatments) != null;
        });
        pick(treatments, 1);
        // The type label shows the picked option's name.
        assertEquals("订单类型:  处方", texts(treatments.findViewById(R.id.tv_order_type)));
        // Picking a type reloads the list with that type's code as otype.
        waitFor(() -> "prescription".equals(backend.last("doctor/treatment-log/list").fields.get("otype")));
        tap(treatments.findViewById(R.id.tv_order_flag));
        // The flag dialog lists the picked type's flags, so index 0 is paid.
        pick(treatments, 0);
        waitFor(() -> "paid".equals(backend.last("doctor/treatment-log/list").fields.get("flag")));
        Map<String, String> sent = backend.last("doctor/treatment-log/list").fields;
        // After both filters the request is back at page 1 and still carries the patient's mid and
        // patientId.
        assertEquals("prescription|1|m1|p1", sent.get("otype") + "|" + sent.get("page") + "|" + sent.get("mid") + "|" + sent.get("patientId"));
    }

    @Test
    public void missingFilterOptionsAreShown() {
        // An empty option list leaves both filter buttons with nothing to offer.
        backend.answer("doctor/treatment-log/search", "{\"code\":10001,\"data\":[]}");
        TreatmentRecordActivity treatments = openTreatments();
        tap(treatments.findViewById(R.id.tv_order_type));
        assertEquals("暂无其他类型选择", latestToast());
        tap(treatments.findViewById(R.id.tv_order_flag));
        assertEquals("暂无其他状态选择", latestToast());
    }

    @Test
    public void treatmentDetailShowsOrder() {
        backend.answer("doctor/treatment-log/info", "{\"code\":10001,\"data\":{\"patientInfo\":{\"name\":\"李四\",\"sexName\":\"女\",\"age\":\"28\"},"
                + "\"diagnosisInfo\":{\"chiefComplaint\":\"头痛\",\"diagnose\":\"\"},\"orderInfo\":{\"orderNo\":\"NO1\",\"otype\":\"prescription\"},"
                + "\"prescription\":{\"count\":1,\"list\":[{\"orderNo\":\"RX1\",\"status\":\"已支付\",\"created_at\":\"2024-01-02\",\"sphName\":\"同仁堂\"}]}}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        // startForOrder passes the order id, which the detail screen sends as oid.
        TreatmentRecordDetailActivity.startForOrder(host, "11");
        TreatmentRecordDetailActivity detail = open(host, TreatmentRecordDetailActivity.class);
        waitFor(() -> texts(detail.findViewById(R.id.tv_patient_info_name)).equals("患者信息：李四 女 28岁"));
        assertEquals("11", backend.last("doctor/treatment-log/info").fields.get("oid"));
        assertEquals("主       诉：头痛", texts(detail.findViewById(R.id.tv_treatment_record_detail_chiefComplaint)));
        // An empty diagnosis shows no text, so texts gives an empty string.
        assertEquals("", texts(detail.findViewById(R.id.tv_treatment_record_detail_diagnosis)));
        String prescription = texts(detail.findViewById(R.id.rv_treatment_record_detail_prescription));
        // The line labelled 辅料 is left out because this prescription item has no value for it.
        assertTrue(prescription, prescription.contains("处        方：RX1|处方状态：已支付") && prescription.contains("开方时间：2024-01-02")
                && prescription.contains("药        房：同仁堂") && !prescription.contains("辅        料"));
        // An empty order id makes the detail screen finish at once and toast.
        TreatmentRecordDetailActivity.startForOrder(host, "");
        assertTrue(open(host, TreatmentRecordDetailActivity.class).isFinishing());
        assertEquals("订单ID为空", latestToast());
    }

    // ---- helpers ----

    private PatientInfoActivity openInfo(String patientId, String mid) {
        backend.answer("doctor/patients-records/info", INFO);
        Activity host = Robolectric.setupActivity(Activity.class);
        PatientInfoActivity.start(host, patientId, mid, "r1");
        PatientInfoActivity info = open(host, PatientInfoActivity.class);
        // The profile fills only after info loads. Waiting on the name makes later reads see the
        // loaded data.
        waitFor(() -> texts(info.findViewById(R.id.tv_patient_name)).equals("李四"));
        return info;
    }

    private PatientMedicalRecordActivity openRecords(int orderType, String orderId) {
        backend.answer("doctor/patient-record/select", RECORDS);
        // Only patientId is set, so any other patient fields the screens use come from the
        // response.
        PatientInfo patient = new PatientInfo();
        patient.patientId = "p1";
        Activity host = Robolectric.setupActivity(Activity.class);
        PatientMedicalRecordActivity.start(host, orderType, orderId, patient);
        PatientMedicalRecordActivity records = open(host, PatientMedicalRecordActivity.class);
        waitFor(() -> texts(header(records).findViewById(R.id.tv_patient_name)).equals("李四"));
        return records;
    }

    /** The info header above the records. */
    private static View header(PatientMedicalRecordActivity records) {
        // Position 0 of the records list is the info header, laid out through row.
        return row(records.findViewById(R.id.rv_patient_record), 0);
    }

    private TreatmentRecordActivity openTreatments() {
        PatientInfo patient = new PatientInfo();
        patient.patientId = "p1";
        // mid and patientId are sent with every treatment-list request, as
        // filtersReloadFromFirstPage checks.
        patient.mid = "m1";
        Activity host = Robolectric.setupActivity(Activity.class);
        TreatmentRecordActivity.start(host, patient);
        return open(host, TreatmentRecordActivity.class);
    }

    private static Fragment filterDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TreatmentSearchDialog && f.getView() != null && !f.isRemoving()) return f;
        }
        return null;
    }

    /** Picks row index in the filter dialog that is showing. */
    private static void pick(FragmentActivity activity, int index) {
        // The type dialog and the flag dialog both list their options under rv_treatment_type.
        row(filterDialog(activity).getView().findViewById(R.id.rv_treatment_type), index).performClick();
        // The main looper is idled after the click, as in tap.
        ShadowLooper.idleMainLooper();
    }
}
