/*
 * Drives the doctor's mine tab and the settings screens it opens under Robolectric, with each
 * server reply registered beforehand through backend.answer and each request read back through
 * backend.last to check the fields a screen sent. A test starts a screen, waits on visible text
 * for the asynchronous load, then acts through clicks and text edits. It checks toasts, started
 * intents, SPUtils values or request fields. Replies can be swapped between steps, as the hospital
 * picker and upgrade tests do, so a reply only has to be registered before the action that
 * requests it. The static helpers at the end are also used by MineServicesTest.
 */
package com.evvorix.xuanyuyi.feature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.SwitchButton;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.login.LoginActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import backend.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The mine tab and the doctor's own settings: profile, fees, service, consultation, about, password. */
@RunWith(RobolectricTestRunner.class)
public class MineProfileTest extends AppTestBase {
    /**
     * Personal-centre reply used by each mine-tab test; 10001 is the code every accepted reply in
     * these tests carries, and the long hospital name lets the first test see how the tab shortens
     * it.
     */
    private static final String INFO = "{\"code\":10001,\"data\":{\"name\":\"张三丰\",\"sex\":1,\"hospitalName\":\"北京协和医院国际医疗部东院区\","
            + "\"professionalTitle\":\"主任医师\",\"auditFlag\":2,\"auditFlagName\":\"已认证\",\"evaluationScore\":\"4.5\","
            + "\"patientNum\":7,\"interrogationNum\":12,\"doctorType\":\"doctor\"}}";

    /**
     * Stores a token and the given AuditFlag before MainFrameActivity starts, so the home screen
     * opens logged in and the menu sees that flag; waiting for the 费用设置 row makes sure the mine
     * tab's views are drawn before callers click rows.
     */
    private MainFrameActivity openMineTab(int auditFlag) {
        SPUtils.getInstance().put("token", "t");
        SPUtils.getInstance().put("AuditFlag", auditFlag);
        backend.answer("doctor/personal/center", INFO);
        MainFrameActivity home = start(MainFrameActivity.class);
        home.findViewById(R.id.tab3).performClick();
        waitFor(() -> findText(home.getWindow().getDecorView(), "费用设置") != null);
        return home;
    }

    @Test
    public void mineTabShowsProfileAndEachMenuEntryOpensItsScreen() {
        MainFrameActivity home = openMineTab(2);
        // Expected formatting of INFO: the name keeps only its first character and masks the rest,
        // so 张三丰 becomes 张**, and the hospital name is cut to its first ten characters plus "...",
        // while the counts get 次 and 位 appended.
        assertEquals("张**", text(home, R.id.tvName));
        assertEquals("北京协和医院国际医疗...", text(home, R.id.tvHosp));
        assertEquals("12次", text(home, R.id.tvTime));
        assertEquals("7位", text(home, R.id.tvCustom));
        // Each pair is a menu label and the simple class name of the screen it should start, all
        // in the mine package.
        String[][] entries = {{"我的钱包", "MineWalletActivity"}, {"我的名片", "MyVCardActivity"},
                {"电子签名", "ElectronicSignatureActivity"}, {"费用设置", "CostSettingActivity"},
                {"服务设置", "ServiceSetupActivity"}, {"收货地址", "HarvestAddressActivity"},
                {"问病模板", "QuestionTemplateListActivity"}, {"修改密码", "ForgetPwdActivity"}};
        for (String[] entry : entries) {
            clickRow(home, entry[0]);
            // The label doubles as the assertion message, so a failure names the row whose click
            // started the wrong screen or none.
            assertEquals(entry[0], "com.evvorix.xuanyuyi.feature.mine." + entry[1], nextStarted(home));
        }
        home.findViewById(R.id.tvEdit).performClick();
        assertEquals(PersonalDataActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void unauditedDoctorMayOnlyChangePassword() {
        // With flag 1 the wallet row only toasts a prompt to open a clinic first and the edit link
        // starts nothing, while the password row still opens ForgetPwdActivity.
        MainFrameActivity home = openMineTab(1);
        clickRow(home, "我的钱包");
        assertEquals("请您先完成诊室开设~", latestToast());
        home.findViewById(R.id.tvEdit).performClick();
        assertNull(nextStarted(home));
        clickRow(home, "修改密码");
        assertEquals(ForgetPwdActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void servicePhoneIsFetchedThenDialled() {
        // The number is fetched only when ivCall is tapped, so the dial intent appears after the
        // reply; peekNextStartedActivity polls without taking the intent, which
        // getNextStartedActivity then removes and checks.
        backend.answer("doctor/service/mobile", "{\"code\":10001,\"data\":{\"mobile\":\"4008001234\"}}");
        MainFrameActivity home = openMineTab(2);
        home.findViewById(R.id.ivCall).performClick();
        waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Intent dial = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getData().toString());
        // The fetched number is also expected to be cached under Service_Mobile.
        assertEquals("4008001234", SPUtils.getInstance().getString("Service_Mobile"));
    }

    @Test
    public void logoutEndsSessionAndOpensLogin() {
        backend.answer("doctor/auth/logout", "{\"code\":10001,\"message\":\"\"}");
        MainFrameActivity home = openMineTab(2);
        // ivSet opens a confirm dialog and only its positive button sends the logout request.
        home.findViewById(R.id.ivSet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_positive).performClick();
        // SPUtils.getString returns an empty string for a missing key, so this wait passes whether
        // the token is removed or blanked.
        waitFor(() -> SPUtils.getInstance().getString("token").isEmpty());
        // The login intent is read from the application-level record of started activities rather
        // than from the home screen's.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Profile reply whose photo is a full URL and whose hospital is id 5 named 协和; the save tests
     * check what is sent back in place of these.
     */
    private static final String PROFILE = "{\"code\":10001,\"data\":{\"personalDataInfo\":{\"name\":\"张三\",\"photo\":\"http://img/doctor/old.png\","
            + "\"hospital\":5,\"hospitalName\":\"协和\",\"departmentName\":\"内科\",\"profile\":\"简介\",\"goodDisease\":\"感冒\",\"otherAdvantage\":\"\"}}}";

    /**
     * Both the load and the save reply are registered up front; waiting for the hospital text
     * means the profile load has been applied before any click.
     */
    private PersonalDataActivity openProfile() {
        backend.answer("doctor/personal-data/info", PROFILE);
        backend.answer("doctor/personal-data/edit", "{\"code\":10001,\"message\":\"\"}");
        PersonalDataActivity profile = launch(PersonalDataActivity::start);
        waitFor(() -> text(profile, R.id.tv_doc_hospital).equals("协和"));
        return profile;
    }

    @Test
    public void profileHospitalIsPickedThroughThreeLevelsAndSaved() {
        PersonalDataActivity profile = openProfile();
        profile.findViewById(R.id.ll_doc_name).performClick();
        // The name row is read-only and only toasts; idle then lets that click's posted work
        // finish before the hospital row is clicked.
        assertEquals("姓名不允许修改", latestToast());
        idle();
        // The hospital endpoint answers one level per request, so each reply is set just before
        // the click that asks for it: level 0 id 1, level 1 id 11, level 2 id 111.
        hospitals("北京", "1", 0);
        Activity picker = launch(c -> profile.findViewById(R.id.ll_doc_hospital).performClick());
        waitFor(() -> findText(picker.getWindow().getDecorView(), "北京") != null);
        hospitals("东城区", "11", 1);
        clickRow(picker, "北京");
        waitFor(() -> findText(picker.getWindow().getDecorView(), "东城区") != null);
        hospitals("北京协和医院国际医疗部", "111", 2);
        clickRow(picker, "东城区");
        waitFor(() -> findText(picker.getWindow().getDecorView(), "北京协和医院国际医疗部") != null);
        // pid 11 shows the third request asked for the children of the district picked above it.
        assertEquals("11", backend.last("doctor/personal/hospital").fields.get("pid"));
        clickRow(picker, "北京协和医院国际医疗部");
        findText(picker.getWindow().getDecorView(), "确认").performClick();
        assertTrue(picker.isFinishing());
        idle();
        // The profile shows the ten-character cut name, while the save below still sends the full
        // name.
        assertEquals("北京协和医院国际医疗...", text(profile, R.id.tv_doc_hospital));
        ((EditText) profile.findViewById(R.id.et_introduction)).setText("擅长中医内科");
        profile.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "保存成功".equals(latestToast()));
        java.util.Map<String, String> sent = backend.last("doctor/personal-data/edit").fields;
        assertEquals("111", sent.get("hospital"));
        assertEquals("北京协和医院国际医疗部", sent.get("hospitalName"));
        // areaId joins the ids of the two picked region levels, 1 and 11, and hospital carries the
        // level-2 id 111.
        assertEquals("1,11", sent.get("areaId"));
        assertEquals("擅长中医内科", sent.get("profile"));
        assertEquals("doctor/old.png", sent.get("photo"));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void profileDepartmentAndDiseasesArePickedAndSaved() {
        backend.answer("doctor/consultation/department", "{\"code\":10001,\"data\":{\"list\":[{\"id\":1,\"name\":\"内科\","
                + "\"child\":[{\"id\":12,\"name\":\"心内科\"}]}]}}");
        backend.answer("doctor/consultation/disease", "{\"code\":10001,\"data\":{\"list\":[{\"id\":\"1\",\"name\":\"内科\","
                + "\"child\":[{\"id\":\"21\",\"name\":\"高血压\"}]}]}}");
        PersonalDataActivity profile = openProfile();
        Activity departments = launch(c -> profile.findViewById(R.id.ll_doc_dept).performClick());
        waitFor(() -> findText(departments.getWindow().getDecorView(), "心内科") != null);
        clickRow(departments, "心内科");
        departments.findViewById(R.id.tv_confirm).performClick();
        idle();
        Activity diseases = launch(c -> clickRow(profile, "常用病症"));
        waitFor(() -> findText(diseases.getWindow().getDecorView(), "高血压") != null);
        clickRow(diseases, "高血压");
        diseases.findViewById(R.id.tv_confirm).performClick();
        idle();
        // The picked disease is appended after the loaded 感冒 with a comma rather than replacing
        // it.
        assertEquals("感冒,高血压", text(profile, R.id.et_GoodDisease));
        profile.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "保存成功".equals(latestToast()));
        java.util.Map<String, String> sent = backend.last("doctor/personal-data/edit").fields;
        // departmentName joins the parent and the picked child department, 内科 and 心内科.
        assertEquals("内科,心内科", sent.get("departmentName"));
        assertEquals("感冒,高血压", sent.get("goodDisease"));
    }

    /**
     * Builds a one-row hospital reply whose pid is the id without its first character: id 111
     * gives pid 11, id 11 gives 1, and the top-level id 1 gives an empty pid.
     */
    private void hospitals(String name, String id, int level) {
        backend.answer("doctor/personal/hospital", "{\"code\":10001,\"data\":[{\"id\":\"" + id + "\",\"name\":\"" + name
                + "\",\"pid\":\"" + id.substring(1) + "\",\"level\":" + level + "}]}");
    }

    @Test
    public void profilePhotoIsUploadedThroughCosAndSaved() throws Exception {
        // Sets the COS endpoint system property to the test backend, so uploads arrive as calls
        // whose path starts with cos/.
        System.setProperty("cos.endpoint", backend.baseUrl() + "cos");
        // Temporary credentials expire 600000 ms, ten minutes, after now, and their bucket URL
        // also points at the test backend.
        backend.answer("comsystem/cos/get-singcos", "{\"code\":10001,\"data\":{\"expiredTime\":" + (System.currentTimeMillis() + 600000)
                + ",\"credentials\":{\"sessionToken\":\"s\",\"tmpSecretId\":\"i\",\"tmpSecretKey\":\"k\"},"
                + "\"info\":{\"region\":\"ap-beijing\",\"bucketName\":\"b\",\"url\":\"" + backend.baseUrl() + "cos/\"}}}");
        PersonalDataActivity profile = openProfile();
        profile.findViewById(R.id.iv_head).performClick();
        // Tapping the avatar opens the album picker; its result is then delivered by calling
        // AlbumActivity.sResult directly with one picked file.
        assertEquals(AlbumActivity.class.getName(), nextStarted(profile));
        File photo = File.createTempFile("face", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        AlbumFile picked = new AlbumFile();
        picked.setPath(photo.getPath());
        ArrayList<AlbumFile> pickedList = new ArrayList<>();
        pickedList.add(picked);
        AlbumActivity.sResult.onAction(pickedList);
        // Waits both for the upload under cos/doctor/avatar/ and for the loading view to hide, so
        // save is not pressed while the upload runs.
        waitFor(() -> backend.calls().stream().anyMatch(call -> call.path.startsWith("cos/doctor/avatar/"))
                && profile.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        profile.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "保存成功".equals(latestToast()));
        String sentPhoto = backend.last("doctor/personal-data/edit").fields.get("photo");
        // The sent key starts with doctor/avatar/ and ends with an underscore and the temp file's
        // name; the same key is expected under Doctor_Photo.
        assertTrue(sentPhoto, sentPhoto.startsWith("doctor/avatar/") && sentPhoto.endsWith("_" + photo.getName()));
        assertEquals(sentPhoto, SPUtils.getInstance().getString("Doctor_Photo"));
    }

    /**
     * Fee reply with min 1, max 60, one advice charge opened at price 20, and two fixed hour
     * ranges, 08:00-12:00 and 14:00-18:00.
     */
    private static final String COST = "{\"code\":10001,\"data\":{\"min\":\"1\",\"max\":\"60\",\"attendanceFee\":\"100\","
            + "\"chargeList\":[{\"type\":\"advice\",\"opening\":\"1\",\"price\":\"20\"}],"
            + "\"onlineUp\":[{\"type\":\"fixed\",\"stime\":\"08:00\",\"etime\":\"12:00\"}],"
            + "\"onlineUpConsultation\":[{\"type\":\"fixed\",\"stime\":\"14:00\",\"etime\":\"18:00\"}]}}";

    @Test
    public void costSettingSavesFeesHoursAndAreaPickedInRegionPicker() {
        backend.answer("doctor/service-cfg/data", COST);
        backend.answer("doctor/service-cfg/edit", "{\"code\":10001,\"message\":\"\"}");
        CostSettingActivity cost = launch(c -> CostSettingActivity.start(c, 0));
        waitFor(() -> text(cost, R.id.et_min_medical_num).equals("1"));
        // The server's max of 60 is expected to show as 50, and 50 is what the save sends below.
        assertEquals("50", text(cost, R.id.et_max_medical_num));
        cost.findViewById(R.id.tv_save).performClick();
        // Save is refused first because no offline clinic area has been picked yet.
        assertEquals("请选择线下诊室意向地址", latestToast());
        idle();
        cost.findViewById(R.id.ll_area_choice).performClick();
        // The region picker is a dialog that loads its levels in turn, so each region's row is
        // waited for before it is clicked.
        for (String region : new String[]{"北京市", "市辖区", "东城区"}) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), region) != null);
            clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), region);
        }
        assertEquals("北京市 市辖区 东城区", text(cost, R.id.tv_area_address));
        cost.findViewById(R.id.tv_save).performClick();
        waitFor(cost::isFinishing);
        String body = backend.last("doctor/service-cfg/edit").body;
        // chargeList goes out as a JSON string nested in the body, hence the escaped quotes around
        // price, while the two hour ranges arrive flattened as stime and stimeConsultation.
        assertTrue(body, body.contains("\"areaId\":\"110000,110100,110101\"") && body.contains("\"stime\":\"08:00\"")
                && body.contains("\"stimeConsultation\":\"14:00\"") && body.contains("\"max\":\"50\"") && body.contains("\\\"price\\\":\\\"20\\\""));
    }

    @Test
    public void costSettingRefusesMissingPatientNumbersAndUnpricedService() {
        // Blanks both price and min; price is checked first, so entering a price moves the refusal
        // on to the missing patient number.
        backend.answer("doctor/service-cfg/data", COST.replace("\"price\":\"20\"", "\"price\":\"\"").replace("\"min\":\"1\"", "\"min\":\"\""));
        CostSettingActivity cost = launch(c -> CostSettingActivity.start(c, 0));
        // Waits on max, the field that is still loaded, since min now comes back empty.
        waitFor(() -> text(cost, R.id.et_max_medical_num).equals("50"));
        cost.findViewById(R.id.tv_save).performClick();
        assertEquals("请设置在线咨询价格", latestToast());
        idle();
        ((EditText) cost.findViewById(R.id.et_money)).setText("30");
        cost.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入就诊人数", latestToast());
    }

    private ServiceSetupActivity openServiceSetup() {
        // Quiet hours 22:00 to 07:00 cross midnight and are shown as one range; findMe 1 makes the
        // first switch start checked.
        backend.answer("doctor/consulation-cfg/info", "{\"code\":10001,\"data\":{\"serviceList\":{\"findMe\":1,\"autoTransmission\":0,"
                + "\"insteadDrug\":0,\"welcomeSpeech\":\"您好\",\"stime\":\"22:00\",\"etime\":\"07:00\"}}}");
        ServiceSetupActivity setup = launch(ServiceSetupActivity::start);
        waitFor(() -> text(setup, R.id.tv_time_range).equals("22:00-07:00"));
        return setup;
    }

    @Test
    public void serviceSwitchesAndWelcomeTextAreSent() {
        ServiceSetupActivity setup = openServiceSetup();
        assertTrue(((SwitchButton) setup.findViewById(R.id.switch_find_me)).isChecked());
        ((SwitchButton) setup.findViewById(R.id.switch_find_me)).setChecked(false);
        ((SwitchButton) setup.findViewById(R.id.switch_notice)).setChecked(false);
        setup.findViewById(R.id.tv_edit).performClick();
        ((EditText) setup.findViewById(R.id.et_welcome)).setText("");
        setup.findViewById(R.id.tv_edit).performClick();
        // An empty welcome text is refused with a toast before anything is sent.
        assertEquals("请输入欢迎语", latestToast());
        ((EditText) setup.findViewById(R.id.et_welcome)).setText("欢迎问诊");
        setup.findViewById(R.id.tv_edit).performClick();
        // The welcome text and the two switches go out as three separate requests, so all three
        // are awaited before any field is checked.
        waitFor(() -> backend.last("doctor/consulation-cfg/welcomespeech-edit") != null && backend.last("doctor/consulation-cfg/findme-edit") != null
                && backend.last("doctor/consulation-cfg/image-chat-common-flag-edit") != null);
        // Both switches set to false are expected to send 0, and the second also stores 0 under
        // NoticeMenuOpen.
        assertEquals("0", backend.last("doctor/consulation-cfg/findme-edit").fields.get("findMe"));
        assertEquals("0", backend.last("doctor/consulation-cfg/image-chat-common-flag-edit").fields.get("imageChatCommonFlag"));
        assertEquals(0, SPUtils.getInstance().getInt("NoticeMenuOpen"));
        assertEquals("欢迎问诊", backend.last("doctor/consulation-cfg/welcomespeech-edit").fields.get("welcomeSpeech"));
    }

    @Test
    public void quietHoursArePickedAndSentAndAboutOpens() {
        ServiceSetupActivity setup = openServiceSetup();
        setup.findViewById(R.id.layout_begin_time).performClick();
        // The time picker is started for a result, so the test builds it from that same intent,
        // confirms with tv_rethink and hands its result intent back through receiveResult, which
        // triggers time-edit.
        Intent pick = Shadows.shadowOf(setup).getNextStartedActivityForResult().intent;
        DisturbTimeSetupActivity quiet = Robolectric.buildActivity(DisturbTimeSetupActivity.class, pick).setup().get();
        quiet.findViewById(R.id.tv_rethink).performClick();
        Shadows.shadowOf(setup).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(quiet).getResultIntent());
        waitFor(() -> backend.last("doctor/consulation-cfg/time-edit") != null);
        // With the picker unchanged, the loaded 22:00 and 07:00 are sent back.
        assertEquals("22:00", backend.last("doctor/consulation-cfg/time-edit").fields.get("stime"));
        assertEquals("07:00", backend.last("doctor/consulation-cfg/time-edit").fields.get("etime"));
        setup.findViewById(R.id.layout_about).performClick();
        assertEquals(AboutMeActivity.class.getName(), nextStarted(setup));
    }

    @Test
    public void consultationSettingLoadsAndSavesWithPickedDepartment() {
        backend.answer("doctor/consulation/pre-doctor-cfg", "{\"code\":10001,\"data\":{\"onOff\":1,\"consultation\":\"88\","
                + "\"department\":\"3\",\"departmentName\":\"儿科\",\"disease\":\"9\",\"diseaseName\":\"哮喘\"}}");
        backend.answer("doctor/consulation/pre-doctor-edit", "{\"code\":10001,\"message\":\"\"}");
        ConsultationSettingActivity setting = launch(ConsultationSettingActivity::start);
        waitFor(() -> text(setting, R.id.et_consultation_price).equals("88"));
        setting.findViewById(R.id.ll_department_selected).performClick();
        Intent picker = Shadows.shadowOf(setting).getNextStartedActivity();
        // The department picker receives the current department name, 儿科, as its Department extra.
        assertEquals("儿科", picker.getStringExtra("Department"));
        ((SwitchButton) setting.findViewById(R.id.sb_consultation)).setChecked(false);
        idle();
        setting.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "设置成功".equals(latestToast()));
        java.util.Map<String, String> sent = backend.last("doctor/consulation/pre-doctor-edit").fields;
        // Turning the switch off sends onOff -1, not 0; department keeps the loaded id 3 and
        // diseaseName the loaded 哮喘.
        assertEquals("-1", sent.get("onOff"));
        assertEquals("3", sent.get("department"));
        assertEquals("哮喘", sent.get("diseaseName"));
    }

    @Test
    public void aboutShowsNewVersionAndManualCheckOffersUpgrade() {
        // State 1 is answered while the screen loads, so the new version name shows at once and a
        // tap on cl_version opens the fragment tagged dialog.
        backend.answer("doctor/infrastructure/detection-of-upgrade", "{\"code\":10001,\"data\":{\"state\":\"1\",\"codeName\":\"3.0.0\",\"address\":\"http://a/apk\"}}");
        AboutMeActivity about = launch(AboutMeActivity::start);
        waitFor(() -> text(about, R.id.tv_new_version).equals("3.0.0"));
        about.findViewById(R.id.cl_version).performClick();
        waitFor(() -> about.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        // After the reply changes to state 0, the second manual check only toasts that the app is
        // current.
        backend.answer("doctor/infrastructure/detection-of-upgrade", "{\"code\":10001,\"data\":{\"state\":\"0\"}}");
        idle();
        about.findViewById(R.id.cl_version).performClick();
        waitFor(() -> "当前已是最新版本，无需更新。".equals(latestToast()));
    }

    @Test
    public void passwordIsChangedWithSmsCodeForTheStoredNumber() {
        // The change form reads the mobile number from the public_name preferences and shows it in
        // et_phone.
        SPUtils.getInstance("public_name").put("MobileNumber", "13800000000");
        backend.answer("doctor/personal/updatepwd-verify-code", "{\"code\":10001,\"message\":\"\"}");
        backend.answer("doctor/personal/update-password", "{\"code\":10001,\"message\":\"\"}");
        ForgetPwdActivity change = launch(c -> ForgetPwdActivity.start(c, 2));
        assertEquals("13800000000", text(change, R.id.et_phone));
        change.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> "验证码发送成功".equals(latestToast()));
        // 59s shows the resend countdown started after the code was sent.
        waitFor(() -> text(change, R.id.tv_get_code).equals("59s"));
        ((EditText) change.findViewById(R.id.et_code)).setText("4321");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("newpass");
        ((EditText) change.findViewById(R.id.et_new_pwd2)).setText("newpass");
        idle();
        change.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "修改成功".equals(latestToast()));
        java.util.Map<String, String> sent = backend.last("doctor/personal/update-password").fields;
        assertEquals("13800000000", sent.get("mobile"));
        assertEquals("4321", sent.get("code"));
        // cPassword carries the confirmed new password.
        assertEquals("newpass", sent.get("cPassword"));
        assertTrue(change.isFinishing());
    }

    @Test
    public void forgottenPasswordFormChecksFieldsInOrderAndAFailedResetClearsTheCode() {
        // The reset endpoint refuses with error code 20001, whose message the form is expected to
        // toast.
        backend.answer("doctor/forget/update-password", "{\"code\":20001,\"message\":\"验证码已过期\"}");
        ForgetPwdActivity forget = launch(c -> ForgetPwdActivity.start(c, 1));
        forget.findViewById(R.id.tv_get_code).performClick();
        // Requesting a code with an empty phone is refused before any request.
        assertEquals("请输入正确的手机号", latestToast());
        // Each round fills one more field and saves; the 0 entry fills nothing in the first round,
        // so prompts[i] is the refusal for the first field still empty, in the order phone, code,
        // new password, confirmation.
        int[] fields = {0, R.id.et_phone, R.id.et_code, R.id.et_new_pwd};
        String[] values = {"", "13900000000", "1111", "p"};
        String[] prompts = {"请输入手机号", "请输入验证码", "请输入新密码", "请确认新密码"};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != 0) ((EditText) forget.findViewById(fields[i])).setText(values[i]);
            idle();
            forget.findViewById(R.id.btn_save).performClick();
            assertEquals(prompts[i], latestToast());
        }
        ((EditText) forget.findViewById(R.id.et_new_pwd2)).setText("p");
        idle();
        forget.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "验证码已过期".equals(latestToast()));
        // The failed reset clears the code field but keeps the phone, which was sent as mobile.
        assertEquals("", text(forget, R.id.et_code));
        assertEquals("13900000000", backend.last("doctor/forget/update-password").fields.get("mobile"));
    }

    /** Starts the screen that the caller's action opens (its start helper called with a host activity, or a click in the calling screen). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(java.util.function.Consumer<Activity> starter) {
        // A bare Activity is the Context for start helpers; when the starter clicks in another
        // screen instead, the intent is still found here, which these tests rely on Robolectric
        // recording started activities app-wide.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        try {
            // The class is loaded by name and built with the same intent through setup, so the
            // returned screen has been created, started and resumed with its extras; the cast to T
            // is unchecked, so the caller's declared type must match.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError so the test fails instead of throwing a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** Runs what the main looper has due within the next 100 ms (posted clicks, delayed checks). */
    static void idle() {
        // Moves the paused main looper's clock forward as well, so time-based checks in the
        // screens see 100 ms pass; tests call it between clicks so the previous click's work has
        // run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static String text(Activity activity, int id) {
        // EditText ids work here too since EditText extends TextView; any other view type throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the list row that shows text. */
    static void clickRow(Activity activity, String text) {
        clickRow(activity.getWindow().getDecorView(), text);
    }

    static void clickRow(View root, String text) {
        // The text must be on screen inside a RecyclerView row; the climb stops at the direct
        // child of the RecyclerView, the item view that takes the row click, and fails with an
        // exception if the text is missing or not in a list.
        View view = findText(root, text);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        view.performClick();
    }

    static View findText(View view, String text) {
        // isShown skips text in hidden subtrees, and contentEquals compares characters of any
        // CharSequence, so styled text also matches.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        // Depth-first in child order, so with duplicate texts the first one in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
