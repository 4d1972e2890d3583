/*
 * Tests the patient chat screen and the screens it opens, all against the shared backend stub:
 * history loading, sending text and images, quick replies, questionnaires, doctor's advice,
 * history prescriptions, dialling, settling and the more menu. openChat logs a doctor in, sets the
 * signature and history answers, and opens the chat for order o1 from a bare host activity. follow
 * builds whichever activity a screen started and records its controller in opened, so closeAll can
 * destroy every screen after each test. The static helpers are shared with CallTest, so the list
 * of opened screens is static too. The row helpers lay a RecyclerView out in full before asking
 * for a row's view.
 */
package com.evvorix.xuanyuyi.feature.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.mine.QuestionTemplateDetailBean;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.feature.chat.adapter.NoticeMenuAdapter;
import com.evvorix.xuanyuyi.feature.consultation.ConsulationRecordActivity;
import com.evvorix.xuanyuyi.feature.consultation.TRTCConsultationLaunchActivity;
import com.evvorix.xuanyuyi.feature.login.LoginManager;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import backend.AppTestBase;
import backend.Backend;
import backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestBase {
    /**
     * A patient text in the JSON form that the get-message answer carries. Its fixed time lies
     * well in the past, so a newer message gets a time row in between.
     */
    private static final String PATIENT_TEXT = "{\"role\":\"member\",\"msgType\":\"TIMTextElem\",\"msgTime\":\"2024-01-01 10:00:00\",\"text\":\"头疼\"}";
    /**
     * patient increments this, so each test gets its own IM group id, starting at 101, and groups
     * from earlier tests do not share this test's room.
     */
    private static int rooms = 100;
    /**
     * Controllers of every activity built by follow, in build order; it is static so the static
     * helpers, also used by CallTest, register their screens here.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Test
    public void historySendAndReceive() {
        PatientInfo patient = patient();
        NoticePatientActivity chat = openChat(patient, 2, PATIENT_TEXT);
        // One history entry gives one row; the history request is expected to carry order o1.
        waitFor(() -> rows(chat) == 1);
        assertEquals("o1", backend.last("comsystem/media/get-message").fields.get("oid"));
        ((EditText) chat.findViewById(R.id.et_input_id)).setText("多喝水");
        // Sending from the input adds a row locally, and receive then hands in the patient's
        // reply.
        chat.findViewById(R.id.tv_view_send).performClick();
        receive(patient, "好的");
        waitFor(() -> rows(chat) == 4); // history, a time row (history is older than 2 min), sent, received
        assertEquals("头疼", rowText(chat, 0));
        assertEquals("多喝水", rowText(chat, 2));
        assertEquals("好的", rowText(chat, 3));
    }

    @Test
    public void blankTextIsRefusedAndControlMessagesHidden() {
        PatientInfo patient = patient();
        NoticePatientActivity chat = openChat(patient, 2);
        // Empty input and input made only of spaces are refused with two different toasts, and no
        // row is added.
        chat.findViewById(R.id.tv_view_send).performClick();
        assertEquals("请输入消息内容", latestToast());
        ((EditText) chat.findViewById(R.id.et_input_id)).setText("   ");
        chat.findViewById(R.id.tv_view_send).performClick();
        assertEquals("不能发送空白消息", latestToast());
        // A text of roomId_video is a control message and gets no row, so only the plain text that
        // follows is shown.
        receive(patient, patient.roomId + "_video");
        receive(patient, "在吗");
        waitFor(() -> rows(chat) == 1);
        assertEquals("在吗", rowText(chat, 0));
    }

    @Test
    public void pickedImageIsSent() throws Exception {
        PatientInfo patient = patient();
        NoticePatientActivity chat = openChat(patient, 2);
        // The image menu opens the album picker. The test then plays the picker's result by
        // calling its static callback with one picked file.
        clickMenu(chat, "图片");
        assertEquals(AlbumActivity.class.getName(), nextStarted(chat));
        // A real 40x40 JPEG is written to the cache, so sending has a readable image file.
        File image = new File(chat.getCacheDir(), "tongue.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFile picked = new AlbumFile();
        picked.setPath(image.getPath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        AlbumActivity.sResult.onAction(result);
        waitFor(() -> rows(chat) == 1);
        // The sent message is the group's last one, and its first element is an image.
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.Group, patient.roomId).getLastMsg();
        assertTrue(sent.getElement(0) instanceof TIMImageElem);
    }

    @Test
    public void quickReplyIsSentAndSavedAsTemplate() {
        // The quick-reply answer holds one entry in each of its two lists.
        backend.answer("doctor/consultation/quick-reply", "{\"code\":10001,\"data\":{\"dataList\":[{\"id\":1,\"content\":\"注意休息\"}],"
                + "\"dataListTemplate\":[{\"id\":2,\"content\":\"多喝水\"}]}}");
        NoticePatientActivity chat = openChat(patient(), 2);
        clickMenu(chat, "快速回复");
        QuickReplyActivity reply = follow(chat, QuickReplyActivity.class);
        waitFor(() -> count(reply, R.id.rv_common_quick_reply) == 1);
        // Picking a common reply and then a quick input joins them with a separator into 8
        // characters, which the counter shows as 8/1000.
        row(reply, R.id.rv_common_quick_reply, 0).performClick();
        reply.findViewById(R.id.tv_quick_input).performClick();
        row(reply, R.id.rv_reply_quick_input, 0).performClick();
        assertEquals("8/1000", text(reply, R.id.tv_reply_count));
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
        reply.findViewById(R.id.tv_send).performClick();
        // The joined text arrives in the chat as one row and is also posted as a doctor template;
        // that request may finish later, hence the second wait.
        waitFor(() -> rows(chat) == 1);
        assertEquals("注意休息，多喝水", rowText(chat, 0));
        waitFor(() -> backend.last("doctor/consultation/add-doctor-template") != null);
        assertEquals("注意休息，多喝水", backend.last("doctor/consultation/add-doctor-template").fields.get("content"));
    }

    @Test
    public void quickReplyWithoutTemplatesShowsLabelsAndNeedsText() {
        // With both lists empty, the common list is hidden and the quick-input tab starts
        // selected.
        backend.answer("doctor/consultation/quick-reply", "{\"code\":10001,\"data\":{\"dataList\":[],\"dataListTemplate\":[]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuickReplyActivity.start(host);
        QuickReplyActivity reply = follow(host, QuickReplyActivity.class);
        waitFor(() -> reply.findViewById(R.id.tv_quick_input).isSelected());
        assertEquals(View.GONE, reply.findViewById(R.id.rv_common_quick_reply).getVisibility());
        // Sending with no text only shows a toast, and the screen stays open.
        reply.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入回复内容", latestToast());
        assertTrue(!reply.isFinishing());
    }

    @Test
    public void questionnaireRowOpensFilledQuestionnaire() {
        // A filled questionnaire with one radio question whose only option is already chosen.
        backend.answer("doctor/question-options/see-question-option", "{\"code\":10001,\"data\":{\"questionnaireName\":\"初诊问诊单\","
                + "\"questionTemplateList\":[{\"title\":\"睡眠\",\"typeName\":\"单选\",\"type\":\"radio\",\"option\":[{\"title\":\"好\",\"isDefault\":1}]}]}}");
        // A doctor history entry carrying oid 9 is a questionnaire row. Tapping it opens that
        // questionnaire read-only, without the submit bar, and fetches it for oid 9.
        NoticePatientActivity chat = openChat(patient(), 2,
                "{\"role\":\"doctor\",\"msgType\":\"TIMTextElem\",\"msgTime\":\"2024-01-01 10:00:00\",\"text\":\"问诊单\",\"oid\":9}");
        waitFor(() -> rows(chat) == 1);
        row(chat, R.id.recycler_index_content, 0).performClick();
        QuestionOptionActivity questionnaire = follow(chat, QuestionOptionActivity.class);
        waitFor(() -> count(questionnaire, R.id.rv_question_option_question) == 1);
        assertEquals("9", backend.last("doctor/question-options/see-question-option").fields.get("oid"));
        assertEquals(View.GONE, questionnaire.findViewById(R.id.rl_submit).getVisibility());
    }

    @Test
    public void filledQuestionnaireIsSentAndStartsTheCall() {
        // The template has one radio question, and question-default adds two default items, so the
        // option list is expected to hold two rows.
        backend.answer("doctor/question-options/question-template-info", QUESTIONS);
        backend.answer("doctor/question-options/add-question-option", "{\"code\":10001,\"message\":\"\"}");
        backend.answer("doctor/question-options/question-default", "{\"code\":10001,\"data\":{\"defaultList\":["
                + "{\"type\":1,\"title\":\"病情描述\",\"max\":\"0-200\"},{\"type\":2,\"title\":\"舌苔照\",\"max\":\"3\",\"picture\":\"\"}]}}");
        QuestionOptionActivity questionnaire = openQuestionnaire("o5");
        waitFor(() -> count(questionnaire, R.id.rv_question_option_question) == 1 && count(questionnaire, R.id.rv_question_option) == 2);
        RecyclerView options = row(questionnaire, R.id.rv_question_option_question, 0).findViewById(R.id.optionsRV);
        // Choosing the second option marks index 1 with isDefault 1 in the answers that are sent.
        row(options, 1).performClick();
        questionnaire.findViewById(R.id.btn_submit).performClick();
        // A successful submit starts the consultation launch screen. The posted fields carry the
        // order, the template title as questionnaireName and the description passed to
        // startForOrder.
        waitFor(() -> Shadows.shadowOf(questionnaire).peekNextStartedActivity() != null);
        assertEquals(TRTCConsultationLaunchActivity.class.getName(), nextStarted(questionnaire));
        java.util.Map<String, String> sent = backend.last("doctor/question-options/add-question-option").fields;
        assertEquals("o5", sent.get("oid"));
        assertEquals("初诊问诊单", sent.get("questionnaireName"));
        assertEquals("头痛", sent.get("diseaseDesc"));
        // questionnaireOption is a JSON array of the answered questions, parsed back with Gson to
        // check the choice.
        List<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean> answers = GsonUtils.fromJson(sent.get("questionnaireOption"),
                GsonUtils.getListType(QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean.class));
        assertEquals(1, answers.get(0).option.get(1).isDefault);
    }

    @Test
    public void questionnairePhotoIsPickedThenRemovedOnceConfirmed() {
        backend.answer("doctor/question-options/question-default", "{\"code\":10001,\"data\":{\"defaultList\":[{\"type\":2,\"title\":\"舌苔照\",\"max\":\"3\",\"picture\":\"\"}]}}");
        QuestionOptionActivity questionnaire = openQuestionnaire("o7");
        waitFor(() -> count(questionnaire, R.id.rv_question_option) == 1);
        // Tapping the first cell of the photo grid opens the album, and the picker's static
        // callback then returns one picked path.
        row((RecyclerView) row(questionnaire, R.id.rv_question_option, 0).findViewById(R.id.rv_pic), 0).performClick();
        assertEquals(AlbumActivity.class.getName(), nextStarted(questionnaire));
        AlbumFile picked = new AlbumFile();
        picked.setPath("/sdcard/tongue.jpg");
        AlbumActivity.sResult.onAction(new ArrayList<>(java.util.Collections.singletonList(picked)));
        RecyclerView pics = row(questionnaire, R.id.rv_question_option, 0).findViewById(R.id.rv_pic);
        // With one photo picked the grid counts 3 items, and after the photo is removed it counts
        // 2.
        assertEquals(3, pics.getAdapter().getItemCount());
        row(pics, 0).findViewById(R.id.ivClose).performClick();
        // Idling runs the pending transaction that shows the delete dialog under the tag
        // delDialog; the second idle lets the removal reach the grid.
        ShadowLooper.idleMainLooper();
        questionnaire.getSupportFragmentManager().findFragmentByTag("delDialog").getView().findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((RecyclerView) row(questionnaire, R.id.rv_question_option, 0).findViewById(R.id.rv_pic)).getAdapter().getItemCount());
    }

    @Test
    public void questionnaireNeedsOrderAndEveryChoiceAnswered() {
        backend.answer("doctor/question-options/question-template-info", QUESTIONS);
        // Without an order id the questionnaire opens as a template, and submitting is refused
        // with a toast. With an order but no choice made, the toast names the first unanswered
        // question, counted from 1.
        QuestionOptionActivity withoutOrder = openQuestionnaire(null);
        waitFor(() -> count(withoutOrder, R.id.rv_question_option_question) == 1);
        withoutOrder.findViewById(R.id.btn_submit).performClick();
        assertEquals("订单id为空", latestToast());
        QuestionOptionActivity questionnaire = openQuestionnaire("o6");
        waitFor(() -> count(questionnaire, R.id.rv_question_option_question) == 1);
        questionnaire.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写问诊单第1问题", latestToast());
    }

    @Test
    public void adviceRowShowsAdviceAndNoMedicationIsSaved() {
        // Advice text together with its creator; the screen shows it and decides from the order
        // type whether its menu is visible.
        backend.answer("doctor/consultation/get-medical-info", "{\"code\":10001,\"data\":{\"doctorAdvice\":\"清淡饮食\",\"creatorName\":\"李医生\",\"btn_usage\":1}}");
        // A custom element whose text is JSON of type advice with oid 33 forms an advice row;
        // tapping it fetches the medical info for oid 33.
        NoticePatientActivity chat = openChat(patient(), 2,
                "{\"role\":\"doctor\",\"msgType\":\"TIMCustomElem\",\"msgTime\":\"2024-01-01 10:00:00\",\"text\":\"{\\\"type\\\":\\\"advice\\\",\\\"oid\\\":33}\"}");
        waitFor(() -> rows(chat) == 1);
        row(chat, R.id.recycler_index_content, 0).performClick();
        DoctorAdviceDetailActivity advice = follow(chat, DoctorAdviceDetailActivity.class);
        waitFor(() -> "清淡饮食".equals(text(advice, R.id.tv_doctor_advice)));
        assertEquals("33", backend.last("doctor/consultation/get-medical-info").fields.get("oid"));
        assertEquals(View.GONE, advice.findViewById(R.id.ll_doctor_advice_menu).getVisibility());
        // Confirming opens the consultation record and posts the advice to add-advice; that
        // request may still be running, so the test waits for it.
        advice.findViewById(R.id.tv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_positive).performClick();
        assertEquals(ConsulationRecordActivity.class.getName(), nextStarted(advice));
        waitFor(() -> backend.last("doctor/consultation/add-advice") != null);
        assertEquals("清淡饮食", backend.last("doctor/consultation/add-advice").fields.get("doctorAdvice"));
    }

    @Test
    public void consultationAdviceNamesItsDoctorAndNeedsAnOrder() {
        backend.answer("doctor/consultation/get-medical-info", "{\"code\":10001,\"data\":{\"doctorAdvice\":\"复诊\",\"creatorName\":\"李医生\",\"btn_usage\":1}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Order type 603 launched with a patient shows the menu and a hint naming the creator as
        // the consultation doctor. An empty order id makes the screen finish at once with a toast.
        DoctorAdviceDetailActivity.launchWithPatient(host, 603, "o7", "p1", "m1");
        DoctorAdviceDetailActivity advice = follow(host, DoctorAdviceDetailActivity.class);
        waitFor(() -> advice.findViewById(R.id.ll_doctor_advice_menu).getVisibility() == View.VISIBLE);
        assertEquals("本医嘱的指导医生为李医生（会诊医生）", text(advice, R.id.tv_doctor_advice_hint));
        DoctorAdviceDetailActivity.launch(host, 2, "");
        assertTrue(follow(host, DoctorAdviceDetailActivity.class).isFinishing());
        assertEquals("订单异常", latestToast());
    }

    @Test
    public void historyPrescriptionsPageAndOpenForReuse() {
        // The first page holds 10 rows of 2 pages. When the list reaches its end it asks for page
        // 2, which is answered with one more row, giving 11 in total.
        backend.answer("doctor/prescription/prescription-list", prescriptions(1, 10));
        backend.answer("doctor/prescription/historical-prescription-content", "{\"code\":10001,\"data\":{\"orderNo\":\"R1\",\"created_at\":\"2024-01-01\","
                + "\"medicinePlan\":\"饮片\",\"medicine\":[]}}");
        NoticePatientActivity chat = openChat(patient(), 2);
        clickMenu(chat, "历史处方");
        HistoryPrescriptionInvokeActivity list = follow(chat, HistoryPrescriptionInvokeActivity.class);
        waitFor(() -> count(list, R.id.rv_history_prescription) == 10);
        assertEquals("p1", backend.last("doctor/prescription/prescription-list").fields.get("patientId"));
        backend.answer("doctor/prescription/prescription-list", prescriptions(2, 1));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the list checks whether it fills the screen
        row(list, R.id.rv_history_prescription, 9); // scrolled to the end
        waitFor(() -> count(list, R.id.rv_history_prescription) == 11);
        assertEquals("2", backend.last("doctor/prescription/prescription-list").fields.get("page"));
        // Opening row 0 fetches its content with oid r0 and shows order number R1 from the content
        // answer, not R0 from the list.
        row(list, R.id.rv_history_prescription, 0).performClick();
        HistoryPrescriptionDetailActivity detail = follow(list, HistoryPrescriptionDetailActivity.class);
        waitFor(() -> "处方单号：R1".equals(text(detail, R.id.tv_prescription_no)));
        assertEquals("r0", backend.last("doctor/prescription/historical-prescription-content").fields.get("oid"));
        // Reusing a prescription from a chat-opened detail leads to the quick treatment screen.
        detail.findViewById(R.id.tv_invoke).performClick();
        assertEquals(QuickTreatmentActivity.class.getName(), nextStarted(detail));
    }

    @Test
    public void prescriptionDetailNeedsIdsAndInvokesForAConsultation() {
        // An empty fourth argument makes the detail finish at once with a toast. With all ids
        // present, reusing posts the last argument as prescriptionId and shows the backend's error
        // message.
        backend.answer("doctor/prescription/use-prescription", "{\"code\":20001,\"message\":\"处方已失效\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryPrescriptionDetailActivity.start(host, 3, "o8", "", "i1");
        assertTrue(follow(host, HistoryPrescriptionDetailActivity.class).isFinishing());
        assertEquals("该处方不存在", latestToast());
        HistoryPrescriptionDetailActivity.start(host, 3, "o8", "r1", "i1");
        HistoryPrescriptionDetailActivity detail = follow(host, HistoryPrescriptionDetailActivity.class);
        detail.findViewById(R.id.tv_invoke).performClick();
        waitFor(() -> "处方已失效".equals(latestToast()));
        assertEquals("i1", backend.last("doctor/prescription/use-prescription").fields.get("prescriptionId"));
    }

    @Test
    public void patientIsDialledThroughTheBoundNumber() {
        // The bound-number answer supplies the number, and the chat starts an ACTION_DIAL intent
        // with a tel: URI for it instead of placing the call.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        backend.answer("comsystem/media/bind-mobile", "{\"code\":10001,\"data\":{\"secretNo\":\"95013\"}}");
        NoticePatientActivity chat = openChat(patient(), 2);
        clickMenu(chat, "切换沟通方式");
        dialogView(chat, R.id.tv_more_question).performClick();
        waitFor(() -> Shadows.shadowOf(chat).peekNextStartedActivity() != null);
        Intent dial = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95013", dial.getData().toString());
    }

    @Test
    public void patientWithoutNumberIsNotDialledAndFirstOrdersCannotSwitch() {
        // An empty number gives a toast instead of a dial intent. For order type 1 the menu holds
        // no switch entry at all, so indexOf returns -1.
        backend.answer("comsystem/media/bind-mobile", "{\"code\":10001,\"data\":{\"secretNo\":\"\"}}");
        NoticePatientActivity chat = openChat(patient(), 2);
        clickMenu(chat, "切换沟通方式");
        dialogView(chat, R.id.tv_more_question).performClick();
        waitFor(() -> "该患者未设置电话".equals(latestToast()));
        assertTrue(menuLabels(openChat(patient(), 1)).indexOf("切换沟通方式") < 0);
    }

    @Test
    public void settlingEndsTheInquiryAndErrorsAreShown() {
        // Settling asks for confirmation and then shows the backend's error message; calling the
        // assistant shows a success toast.
        backend.answer("doctor/consultation/end-inquiring", "{\"code\":20001,\"message\":\"订单已结束\"}");
        NoticePatientActivity chat = openChat(patient(), 2);
        clickMenu(chat, "结算");
        ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_positive).performClick();
        waitFor(() -> "订单已结束".equals(latestToast()));
        assertEquals("o1", backend.last("doctor/consultation/end-inquiring").fields.get("oid"));
        backend.answer("doctor/order/call-assistant", "{\"code\":10001,\"message\":\"\"}");
        clickMenu(chat, "呼叫客服");
        waitFor(() -> "呼叫客服成功".equals(latestToast()));
    }

    @Test
    public void moreMenuOffersPatientActions() {
        NoticePatientActivity chat = openChat(patient(), 2);
        ((com.evvorix.xuanyuyi.custom_view.TitleBarView) chat.findViewById(R.id.title_bar)).getTitleBarRightBtn().performClick();
        // The title bar's right button opens a popup whose menu holds four entries; the first one
        // closes the chat.
        RecyclerView menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_menu);
        assertEquals(4, menu.getAdapter().getItemCount());
        row(menu, 0).performClick();
        assertTrue(chat.isFinishing());
    }

    /**
     * One radio question with two options, neither of them chosen, so submitting without a choice
     * is refused and choosing index 1 selects the second option.
     */
    private static final String QUESTIONS = "{\"code\":10001,\"data\":{\"title\":\"初诊问诊单\",\"questionTemplateList\":[{\"title\":\"睡眠\",\"typeName\":\"单选\","
            + "\"type\":\"radio\",\"option\":[{\"title\":\"好\",\"isDefault\":0},{\"title\":\"差\",\"isDefault\":0}]}]}}";

    /**
     * Builds one page of the answer with size rows whose ids, oids and order numbers count from 0.
     * For example, prescriptions(2, 1) gives a single row i0, r0, R0 on page 2 of pageCount 2.
     */
    private static String prescriptions(int page, int size) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < size; i++) {
            list.append(i == 0 ? "" : ",").append("{\"id\":\"i").append(i).append("\",\"oid\":\"r").append(i).append("\",\"orderNo\":\"R").append(i).append("\"}");
        }
        return "{\"code\":10001,\"data\":{\"page\":" + page + ",\"pageCount\":2,\"list\":[" + list + "]}}";
    }

    /**
     * Each call makes a new patient p1 with a fresh room id from the static counter.
     */
    static PatientInfo patient() {
        PatientInfo patient = new PatientInfo();
        patient.name = "张三";
        patient.patientId = "p1";
        patient.roomId = String.valueOf(++rooms);
        return patient;
    }

    /** A logged-in doctor (IM included) opens the chat of order o1 the way PatientMedicalRecordActivity does. */
    static NoticePatientActivity openChat(PatientInfo patient, int orderType, String... history) {
        // Takes the shared stub directly because this static helper is also called from CallTest.
        BackendStub backend = Backend.get();
        // The token and both answers are set before login and before the chat opens, so the
        // signature and history requests find them.
        SPUtils.getInstance().put("token", "t");
        backend.answer("comsystem/media/get-usersig", "{\"code\":10001,\"data\":{\"sdkAppid\":\"1400\",\"userId\":\"doctor_7\",\"userSig\":\"s\",\"accountType\":\"1\"}}");
        // The history entries are joined into messageList; with none given, the list is empty.
        backend.answer("comsystem/media/get-message", "{\"code\":10001,\"data\":{\"lastMsgSeq\":1,\"messageList\":[" + String.join(",", history) + "]}}");
        LoginManager.getInstance().autoLogin(null);
        // A login left by an earlier test counts as logged in at once: the fetched signature is what this test waits for.
        waitFor(() -> LoginManager.getInstance().isLoggedIn() && !SPUtils.getInstance().getString("Sdk_AppId").isEmpty());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Every chat opened here is for order o1, which the tests later expect in the posted oid
        // fields.
        NoticePatientActivity.start(host, orderType, "o1", patient);
        return follow(host, NoticePatientActivity.class);
    }

    private static QuestionOptionActivity openQuestionnaire(String orderId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (orderId == null) {
            QuestionOptionActivity.startForTemplate(host, "q1", 0, patient());
        } else {
            QuestionOptionActivity.startForOrder(host, "q1", orderId, "d1", "p1", "m1", "头痛", patient());
        }
        return follow(host, QuestionOptionActivity.class);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started screen is followed
     * once. The class check fails the test if a different screen was started first.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        // Recorded so that closeAll can destroy the screen after the test.
        opened.add(controller);
        return controller.get();
    }

    /** Screens left open would still take the IM and EventBus messages of the next test. */
    @After
    public void closeScreens() {
        closeAll();
    }

    /**
     * Screens that are already destroyed are skipped so destroy does not run twice, and the list
     * is emptied so the next test starts with none.
     */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Builds a message with a single text element and delivers it as incoming to the patient's
     * group from member_1, as the patient would send it.
     */
    static void receive(PatientInfo patient, String content) {
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(content);
        message.addElement(text);
        TIMManager.getInstance().deliverIncoming(TIMConversationType.Group, patient.roomId, "member_1", message);
    }

    /**
     * Labels of the chat's side menu in adapter order; both clickMenu and the absence check rely
     * on it.
     */
    private static List<String> menuLabels(NoticePatientActivity chat) {
        List<String> labels = new ArrayList<>();
        for (NoticeMenuAdapter.MenuItem item : ((NoticeMenuAdapter) ((RecyclerView) chat.findViewById(R.id.main_right_RecyclerView)).getAdapter()).getData()) {
            labels.add(item.label);
        }
        return labels;
    }

    static void clickMenu(NoticePatientActivity chat, String label) {
        // Finds the entry by its label, so tests do not depend on the order of the menu.
        row(chat, R.id.main_right_RecyclerView, menuLabels(chat).indexOf(label)).performClick();
    }

    static View dialogView(androidx.fragment.app.FragmentActivity activity, int id) {
        // Runs pending fragment transactions first, so a dialog that was just shown is attached
        // before its views are searched; the first fragment holding a view with the id wins.
        activity.getSupportFragmentManager().executePendingTransactions();
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().findViewById(id) != null) return fragment.getView().findViewById(id);
        }
        throw new AssertionError("no dialog with that view");
    }

    private static int rows(NoticePatientActivity chat) {
        return count(chat, R.id.recycler_index_content);
    }

    /**
     * Counts adapter items rather than laid-out views, so the count is right before the list has
     * been drawn.
     */
    private static int count(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowText(NoticePatientActivity chat, int position) {
        return ((TextView) row(chat, R.id.recycler_index_content, position).findViewById(R.id.msg_tv)).getText().toString();
    }

    private static View row(Activity activity, int listId, int position) {
        return row((RecyclerView) activity.findViewById(listId), position);
    }

    /** Lays the list out in full and gives the view of one row. */
    private static View row(RecyclerView list, int position) {
        // A measure spec of 0 is UNSPECIFIED with size 0, so the list takes the height of all its
        // rows. Laying it out 1000 pixels wide at that height gives every position a bound holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
