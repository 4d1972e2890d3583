/*
 * Drives the forms of the consulting area under Robolectric: each test answers stub paths, opens a
 * form through its start helper with launch(), taps views, and checks toasts, text, visibility and
 * the fields or JSON body the stub recorded. Photo slots are filled by answering
 * AlbumActivity.sResult directly with a generated PNG after answerCosSign() points COS uploads at
 * the stub, so they arrive there as PUT requests. Child screens are reached with follow(), which
 * builds whatever activity the click started; dialog fragments are found by type with dialog() and
 * list rows by their text with rowWithText(), both waiting until they appear.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import static com.evvorix.xuanyuyi.feature.mine.MineProfileTest.launch;
import static com.evvorix.xuanyuyi.feature.consulting.ConsultingRoomTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.wheelview.WheelView;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultingTimeData;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.feature.mine.ConsultationSettingActivity;
import com.evvorix.xuanyuyi.feature.mine.CostSettingActivity;
import com.evvorix.xuanyuyi.feature.patient.PatientMedicalRecordActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import backend.AppTestBase;
import backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** The forms of the consulting area: qualifications, department/disease choice, time slots, medical record. */
@RunWith(RobolectricTestRunner.class)
public class ConsultingFormsTest extends AppTestBase {
    /**
     * A saved certification answer; tests build variants from it by string replacement, such as
     * blanking q2.png or swapping the title text.
     */
    private static final String CERTIFICATION = "{\"code\":10001,\"data\":{\"name\":\"张三\",\"idCard\":\"110101199001011234\","
            + "\"idCardFront\":\"doctor/idcard/f.png\",\"idCardReverse\":\"doctor/idcard/b.png\",\"professional\":21,"
            + "\"professionalTitle\":\"主任医师\",\"academic\":31,\"academicTitle\":\"博士\",\"professionalPhoto1\":\"p1.png\","
            + "\"qualificationPics1\":\"q1.png\",\"qualificationPics2\":\"q2.png\",\"qualificationCert1\":\"c1.png\",\"qualificationCert2\":\"c2.png\"}}";

    // ---- qualifications ----

    @Test
    public void certificatePhotosUploadThroughCos() throws Exception {
        answerCosSign();
        SubmitQualificationsActivity form = launch(host -> SubmitQualificationsActivity.launch(host, false));
        pick(form, R.id.iv_id_card_front, photo());
        // The slot's imgTag holds the object key of the uploaded photo; an ID-card front key
        // starts with doctor/idcard/.
        String front = (String) form.findViewById(R.id.iv_id_card_front).getTag(R.id.imgTag);
        assertTrue(front, front.startsWith("doctor/idcard/"));
        // The upload reaches the stub as a PUT to cos/ plus that key, because answerCosSign() set
        // the endpoint to the stub.
        assertTrue(backend.calls().stream().anyMatch(c -> c.method.equals("PUT") && c.path.equals("cos/" + front)));
        // Picking the photo leaves the name field empty.
        assertEquals("", text(form, R.id.et_name));

        pick(form, R.id.iv_qualifications1, photo());
        // The first qualification slot uploads under doctor/special/ instead.
        assertTrue(((String) form.findViewById(R.id.iv_qualifications1).getTag(R.id.imgTag)).startsWith("doctor/special/"));
    }

    @Test
    public void titlePickerLeadsToEducationOrCountryDoctorPhotos() {
        // Every dict request gets this same list, so each picker offers both titles and the
        // education 本科.
        backend.answer("doctor/dict/get", "{\"code\":10001,\"data\":[{\"id\":1,\"code\":11,\"name\":\"主治医师\"},"
                + "{\"id\":2,\"code\":12,\"name\":\"乡村医生\"},{\"id\":3,\"code\":31,\"name\":\"本科\"}]}");
        SubmitQualificationsActivity form = launch(host -> SubmitQualificationsActivity.launch(host, false));
        form.findViewById(R.id.layout_zhicheng).performClick();
        clickRow(dialog(form, DictSelectDialogFragment.class), R.id.dict_list, "主治医师");
        View education = dialog(form, DictSelectFragment.class);
        // Choosing 主治医师 opens the education picker, whose dict request asks for academicTitle.
        assertEquals("academicTitle", backend.last("doctor/dict/get").fields.get("dictType"));
        clickRow(education, R.id.rv_dict, "本科");
        education.findViewById(R.id.tv_confirm).performClick();
        // Title and education are joined with "--", and the registration photo area appears.
        assertEquals("主治医师--本科", text(form, R.id.tv_professional_title));
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_registration).getVisibility());

        form.findViewById(R.id.layout_zhicheng).performClick();
        // Choosing 乡村医生 skips the education step: the title stands alone, the country-doctor
        // layout shows and the professional layout is hidden.
        clickRow(dialog(form, DictSelectDialogFragment.class), R.id.dict_list, "乡村医生");
        assertEquals("乡村医生", text(form, R.id.tv_professional_title));
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_layout).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.layout_professional).getVisibility());
    }

    @Test
    public void otherHonorIsTypedIn() {
        backend.answer("doctor/dict/get", "{\"code\":10001,\"data\":[{\"id\":5,\"code\":51,\"name\":\"全国名医\"},"
                + "{\"id\":6,\"code\":59,\"name\":\"其他\"}]}");
        SubmitQualificationsActivity form = launch(host -> SubmitQualificationsActivity.launch(host, false));
        form.findViewById(R.id.layout_honor).performClick();
        // Choosing 其他 opens a free-text dialog instead of setting the honor directly; the dict
        // request asked for the honor type.
        clickRow(dialog(form, HonorSelectFragment.class), R.id.rv_honor, "其他");
        assertEquals("honor", backend.last("doctor/dict/get").fields.get("dictType"));
        View input = dialog(form, HonorOtherInputDialogFragment.class);
        input.findViewById(R.id.tv_confirm).performClick();
        // Confirming with an empty field is refused with a toast.
        assertEquals("请输入其他荣誉", latestToast());
        // Idles the main looper between the two confirm taps so the second tap is handled.
        ShadowLooper.idleMainLooper();
        ((EditText) input.findViewById(R.id.et_other_honor)).setText("省级名医");
        input.findViewById(R.id.tv_confirm).performClick();
        assertEquals("省级名医", text(form, R.id.tv_honor));
    }

    @Test
    public void savedCertificationIsShownAndResubmitted() {
        backend.answer("doctor/entering/getcertification", CERTIFICATION);
        backend.answer("doctor/entering/certification", "{\"code\":10001,\"message\":\"\"}");
        // Launched with true, the form loads the saved certification and fills itself from it.
        SubmitQualificationsActivity form = launch(host -> SubmitQualificationsActivity.launch(host, true));
        waitFor(() -> "张三".equals(text(form, R.id.et_name)));
        assertEquals("主任医师--博士", text(form, R.id.tv_professional_title));
        form.findViewById(R.id.btn_next).performClick();
        waitFor(form::isFinishing);
        // The certification is sent as a JSON body, so it is parsed rather than read from fields.
        JsonObject sent = JsonParser.parseString(backend.last("doctor/entering/certification").body).getAsJsonObject();
        // The title and education codes 21 and 31 from the loaded answer are sent back unchanged.
        assertEquals("21", sent.get("professional").getAsString());
        assertEquals("31", sent.get("academic").getAsString());
        assertEquals("q1.png", sent.get("qualificationPics1").getAsString());
        assertEquals("110101199001011234", sent.get("idCard").getAsString());
        // A successful submit stores 1 as AuditFlag and opens the awaiting-audit screen.
        assertEquals(1, SPUtils.getInstance().getInt("AuditFlag"));
        assertEquals(AwaitingAuditActivity.class.getName(), nextStarted(form));
    }

    @Test
    public void submitStopsAtTheFirstMissingField() {
        SubmitQualificationsActivity empty = launch(host -> SubmitQualificationsActivity.launch(host, false));
        empty.findViewById(R.id.btn_next).performClick();
        // Checks run in a fixed order: name first, then the ID-card front photo, each stopping
        // with its own toast.
        assertEquals("请输入正确姓名", latestToast());
        ((EditText) empty.findViewById(R.id.et_name)).setText("张三");
        empty.findViewById(R.id.btn_next).performClick();
        assertEquals("请上传身份证正面照片", latestToast());

        // Only qualificationPics2 is blanked, so every earlier check passes and the licence check
        // is the first to fail.
        backend.answer("doctor/entering/getcertification", CERTIFICATION.replace("\"q2.png\"", "\"\""));
        SubmitQualificationsActivity noLicence = launch(host -> SubmitQualificationsActivity.launch(host, true));
        waitFor(() -> "张三".equals(text(noLicence, R.id.et_name)));
        noLicence.findViewById(R.id.btn_next).performClick();
        assertEquals("请上传执业证书", latestToast());

        // Only the title text changes to 乡村医生 while the professional code stays 21; submit then
        // asks for the country-doctor certificate.
        backend.answer("doctor/entering/getcertification", CERTIFICATION.replace("主任医师", "乡村医生"));
        SubmitQualificationsActivity country = launch(host -> SubmitQualificationsActivity.launch(host, true));
        waitFor(() -> "张三".equals(text(country, R.id.et_name)));
        country.findViewById(R.id.btn_next).performClick();
        assertEquals("请上传乡村医生证书", latestToast());
    }

    // ---- department and disease choice ----

    @Test
    public void departmentChoiceReturnsToTheCaller() {
        // The caller already holds 内科 with id 11; its id must survive alongside the newly picked
        // one.
        backend.answer("doctor/consulation/pre-doctor-cfg", "{\"code\":10001,\"data\":{\"departmentName\":\"内科\",\"department\":\"11\"}}");
        // The chosen 内科 sits in a group that is never opened: its id still goes back.
        backend.answer("doctor/consultation/department", "{\"code\":10001,\"data\":{\"list\":[{\"id\":2,\"name\":\"儿科系\","
                + "\"child\":[{\"id\":12,\"name\":\"儿科\"}]},{\"id\":1,\"name\":\"内科系\",\"child\":[{\"id\":11,\"name\":\"内科\"}]}]}}");
        ConsultationSettingActivity setting = launch(host -> ConsultationSettingActivity.start(host));
        waitFor(() -> "内科".equals(text(setting, R.id.tv_department)));
        DepartmentSelectedActivity select = follow(setting, R.id.ll_department_selected);
        // The root becomes visible once the department list has loaded; before that rows cannot be
        // found.
        waitFor(() -> select.findViewById(R.id.ll_department_root).getVisibility() == View.VISIBLE);
        clickRow(select.findViewById(R.id.rv_department), "儿科");
        select.findViewById(R.id.tv_confirm).performClick();
        assertTrue(select.isFinishing());
        // Names are joined with a comma, the existing 内科 first.
        assertEquals("内科,儿科", text(setting, R.id.tv_department));
        String ids = save(setting).fields.get("department");
        // The ids are sent as a comma-joined string whose order the test does not fix, so both
        // orders pass.
        assertTrue(ids, ids.equals("11,12") || ids.equals("12,11"));
    }

    @Test
    public void departmentsStopAtTenAndResetClears() {
        backend.answer("doctor/consultation/department", "{\"code\":10001,\"data\":{\"list\":[{\"id\":1,\"name\":\"外科系\","
                + "\"child\":[{\"id\":21,\"name\":\"骨科\"}]}]}}");
        // Ten entries are passed in, a to j, so any further department goes over the limit.
        DepartmentSelectedActivity select = launch(host -> DepartmentSelectedActivity.launch(host, "a,b,c,d,e,f,g,h,i,j"));
        waitFor(() -> select.findViewById(R.id.ll_department_root).getVisibility() == View.VISIBLE);
        clickRow(select.findViewById(R.id.rv_department), "骨科");
        assertEquals("科室最多选择10个", latestToast());
        select.findViewById(R.id.tv_reset).performClick();
        clickRow(select.findViewById(R.id.rv_department), "骨科");
        // After reset the same tap succeeds, shown by the row's name view being selected.
        waitFor(() -> rowWithText(select.findViewById(R.id.rv_department), "骨科").findViewById(R.id.tv_name).isSelected());
    }

    @Test
    public void diseaseChoiceReturnsToTheCaller() {
        backend.answer("doctor/consultation/disease", "{\"code\":10001,\"data\":{\"list\":[{\"id\":\"1\",\"name\":\"内科\","
                + "\"child\":[{\"id\":\"101\",\"name\":\"感冒\"}]}]}}");
        ConsultationSettingActivity setting = launch(host -> ConsultationSettingActivity.start(host));
        DiseaseSelectedActivity select = follow(setting, R.id.ll_disease_selected);
        waitFor(() -> select.findViewById(R.id.ll_disease_root).getVisibility() == View.VISIBLE);
        clickRow(select.findViewById(R.id.rv_disease), "感冒");
        select.findViewById(R.id.tv_confirm).performClick();
        assertEquals("感冒", text(setting, R.id.tv_disease));
        // The disease is sent back by its id, not its name.
        assertEquals("101", save(setting).fields.get("disease"));
    }

    @Test
    public void diseasesOpenAtTheChosenDepartmentAndStopAtTwenty() {
        backend.answer("doctor/consultation/disease", "{\"code\":10001,\"data\":{\"list\":[{\"id\":\"1\",\"name\":\"内科\","
                + "\"child\":[{\"id\":\"101\",\"name\":\"感冒\"}]},{\"id\":\"2\",\"name\":\"儿科\",\"child\":[{\"id\":\"201\",\"name\":\"手足口\"}]}]}}");
        // Builds d0,d1,…,d19: twenty entries, so one more disease goes over the limit.
        StringBuilder twenty = new StringBuilder("d0");
        for (int i = 1; i < 20; i++) twenty.append(",d").append(i);
        // Opening at the 儿科 department puts 手足口 among the shown rows without opening its group
        // first.
        DiseaseSelectedActivity select = launch(host -> DiseaseSelectedActivity.launchWithFilters(host, "儿科", twenty.toString()));
        waitFor(() -> select.findViewById(R.id.ll_disease_root).getVisibility() == View.VISIBLE);
        clickRow(select.findViewById(R.id.rv_disease), "手足口");
        assertEquals("病症最多选择20个", latestToast());
    }

    // ---- consulting time ----

    @Test
    public void timeSlotsReturnToTheCostSetting() {
        CostSettingActivity cost = launch(host -> CostSettingActivity.start(host, 1));
        // The time settings are a view inside the cost screen, so follow() starts from that view.
        View hours = cost.findViewById(R.id.csv_consulation_cost_time_setting);
        ConsultingTimeSetActivity add = follow(hours, R.id.tv_add_free_time);
        ((ViewGroup) add.findViewById(R.id.week_layout)).getChildAt(1).performClick();
        add.findViewById(R.id.tv_submit).performClick();
        assertTrue(add.isFinishing());
        RecyclerView free = hours.findViewById(R.id.rv_free_times);
        waitFor(() -> free.getChildCount() == 1);
        // Without touching the wheels, a new free slot spans the default 09:00 to 19:00.
        assertEquals("09:00--19:00", text(free.getChildAt(0), R.id.item_consulting_free_time));
        // The week text ends with a space after each day.
        assertEquals("周一 ", text(free.getChildAt(0), R.id.item_consulting_free_week));

        ConsultingTimeSetActivity fixed = follow(hours, R.id.ll_fixed_time);
        assertEquals(View.GONE, fixed.findViewById(R.id.start_time_tip_layout).getVisibility());
        ((WheelView<?>) fixed.findViewById(R.id.wheel_hour_end)).setSelectedItemPosition(12);
        fixed.findViewById(R.id.tv_submit).performClick();
        assertEquals("09:00--12:00", text(hours, R.id.tv_fixed_time));
    }

    @Test
    public void timeSlotMustEndLaterHaveADayAndNotOverlap() {
        ConsultingTimeData monday = new ConsultingTimeData(1);
        monday.repeatDay = "周一";
        monday.startTime = "10:00";
        monday.endTime = "12:00";
        ArrayList<ConsultingTimeData> list = new ArrayList<>();
        list.add(monday);
        // Edits with one existing 周一 10:00–12:00 slot, against which overlaps are checked.
        ConsultingTimeSetActivity set = launch(host -> ConsultingTimeSetActivity.startForEdit(host, 1, -1, list, null));
        set.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择重复日期", latestToast());
        ((ViewGroup) set.findViewById(R.id.week_layout)).getChildAt(1).performClick();
        // The default 09:00–19:00 on 周一 covers 10:00–12:00, so it is refused as overlapping.
        set.findViewById(R.id.tv_submit).performClick();
        assertEquals("时间重复，请重新选择", latestToast());
        ((WheelView<?>) set.findViewById(R.id.wheel_hour_end)).setSelectedItemPosition(8);
        set.findViewById(R.id.tv_submit).performClick();
        assertEquals("结束时间要晚于开始时间", latestToast());
        ((WheelView<?>) set.findViewById(R.id.wheel_hour_end)).setSelectedItemPosition(10);
        set.findViewById(R.id.tv_submit).performClick();
        assertTrue(set.isFinishing());
    }

    // ---- medical record ----

    @Test
    public void medicalRecordIsAddedToTheOrder() throws Exception {
        answerCosSign();
        backend.answer("doctor/patients-records/add", "{\"code\":10001,\"message\":\"\"}");
        PatientInfo patient = new PatientInfo();
        patient.patientId = "p1";
        patient.name = "李四";
        // Opens the record list for order o1 and patient 李四; the add screen shows that name.
        PatientMedicalRecordActivity records = launch(host -> PatientMedicalRecordActivity.start(host, 2, "o1", patient));
        AddMedicalRecordActivity add = follow(records, R.id.tv_add_medical_record);
        assertEquals("李四", text(add, R.id.tv_prescription_patient_name));
        add.findViewById(R.id.tv_submit).performClick();
        // Submit is refused with a toast while the diagnosis is empty.
        assertEquals("请填写诊断信息", latestToast());

        RecyclerView images = add.findViewById(R.id.rv_medical_record_enclosure_img);
        // The image list holds one cell before any photo; tapping it opens the album, answered
        // here with one generated photo.
        waitFor(() -> images.getChildCount() == 1);
        images.getChildAt(0).performClick();
        AlbumActivity.sResult.onAction(files(photo()));
        // After the upload the list holds the photo plus the first cell, two items in all.
        waitFor(() -> images.getAdapter().getItemCount() == 2);
        ((EditText) add.findViewById(R.id.et_diagnose)).setText("风寒感冒");
        add.findViewById(R.id.tv_submit).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", latestToast());
        BackendStub.Call sent = backend.last("doctor/patients-records/add");
        assertEquals("风寒感冒", sent.fields.get("diagnosis"));
        assertEquals("o1", sent.fields.get("relatedOid"));
        assertEquals("yes", sent.fields.get("isRevisit"));
        // The photo is sent as a key under doctor/record/, with the order id as relatedOid and
        // isRevisit as "yes".
        assertTrue(sent.fields.get("pics"), sent.fields.get("pics").startsWith("doctor/record/"));
    }

    // ---- helpers ----

    /** Taps the caller's save and returns what it sent. */
    private BackendStub.Call save(ConsultationSettingActivity setting) {
        String path = "doctor/consulation/pre-doctor-edit";
        // Counts earlier saves so that the wait below ends only on a new request, not on one
        // already recorded.
        long before = backend.calls().stream().filter(c -> c.path.equals(path)).count();
        // Idles the looper first so pending updates from the chooser reach the form before the
        // save tap.
        ShadowLooper.idleMainLooper();
        setting.findViewById(R.id.tv_save).performClick();
        waitFor(() -> backend.calls().stream().filter(c -> c.path.equals(path)).count() > before);
        return backend.last(path);
    }

    private void answerCosSign() {
        // Points the COS endpoint system property at the stub, so uploads are recorded as stub
        // requests.
        System.setProperty("cos.endpoint", backend.baseUrl() + "cos");
        // The sign answer uses the largest long as expiredTime and returns the stub's cos/ URL as
        // the bucket address.
        backend.answer("comsystem/cos/get-singcos", "{\"code\":10001,\"data\":{\"expiredTime\":" + Long.MAX_VALUE + ","
                + "\"credentials\":{\"sessionToken\":\"s\",\"tmpSecretId\":\"i\",\"tmpSecretKey\":\"k\"},"
                + "\"info\":{\"region\":\"ap-guangzhou\",\"bucketName\":\"b\",\"url\":\"" + backend.baseUrl() + "cos/\"}}}");
    }

    private static File photo() throws Exception {
        // A fresh 40 by 30 RGB PNG in a temp file, enough to pass as a picked photo.
        File file = File.createTempFile("card", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static ArrayList<AlbumFile> files(File file) {
        AlbumFile picked = new AlbumFile();
        picked.setPath(file.getAbsolutePath());
        ArrayList<AlbumFile> list = new ArrayList<>();
        list.add(picked);
        return list;
    }

    /** Taps a photo slot, answers the album picker with file as the picked photo and waits for its upload. */
    private static void pick(Activity form, int slot, File file) {
        form.findViewById(slot).performClick();
        // The tap must have opened the album picker; its intent is consumed here.
        assertEquals(AlbumActivity.class.getName(), Shadows.shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The picker is never built: its static result callback is invoked directly with the file.
        AlbumActivity.sResult.onAction(files(file));
        // The upload is finished once the slot has a key tag and the loading view is gone.
        waitFor(() -> form.findViewById(slot).getTag(R.id.imgTag) != null
                && form.findViewById(R.id.loadingView).getVisibility() == View.GONE);
    }

    /** Clicks the view id inside root and builds the activity that started. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(View root, int id) {
        root.findViewById(id).performClick();
        // Takes the intent the click started off the application queue; the built screen is not
        // tracked for teardown.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T follow(Activity from, int id) {
        // Searches the whole window, so id may lie anywhere on the screen.
        return follow(from.getWindow().getDecorView(), id);
    }

    /** The content view of the shown dialog fragment of type. */
    private static View dialog(FragmentActivity activity, Class<? extends Fragment> type) {
        // A one-element array carries the view out of the wait lambda.
        View[] view = new View[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only resumed fragments count, so a dialog still opening is awaited; if several
                // match, the last wins.
                if (type.isInstance(f) && f.isResumed()) view[0] = f.getView();
            }
            return view[0] != null;
        });
        return view[0];
    }

    private static void clickRow(View root, int listId, String text) {
        clickRow(root.findViewById(listId), text);
    }

    private static void clickRow(RecyclerView list, String text) {
        rowWithText(list, text).performClick();
    }

    /** The row of list that shows text (waits for the list to lay it out). */
    private static View rowWithText(RecyclerView list, String text) {
        View[] row = new View[1];
        // Only rows that are laid out are searched; the wait retries until the list has laid out a
        // row showing text, and the last matching row wins.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), text)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static boolean hasText(View view, String text) {
        // Matches only a TextView whose whole text equals text, searching the view tree depth
        // first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
