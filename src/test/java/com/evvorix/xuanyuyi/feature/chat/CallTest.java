/*
 * Tests audio and video calls opened from a patient chat. callFromChat grants the camera and
 * microphone, opens the chat through ChatTest's helpers, taps the end button of the switch dialog
 * and follows the started call activity. lastText reads the newest text in the patient's IM group,
 * where the call screen posts control texts made of the room id plus a suffix such as _audio,
 * _video, _im or _end. Remote users entering and leaving are driven through
 * TRTCCloud.sharedInstance. After each test, ChatTest.closeAll destroys every screen that was
 * opened.
 */
package com.evvorix.xuanyuyi.feature.chat;

import static com.evvorix.xuanyuyi.feature.chat.ChatTest.clickMenu;
import static com.evvorix.xuanyuyi.feature.chat.ChatTest.dialogView;
import static com.evvorix.xuanyuyi.feature.chat.ChatTest.follow;
import static com.evvorix.xuanyuyi.feature.chat.ChatTest.openChat;
import static com.evvorix.xuanyuyi.feature.chat.ChatTest.patient;
import static com.evvorix.xuanyuyi.feature.chat.ChatTest.receive;
import static com.evvorix.xuanyuyi.feature.chat.ChatTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.trtc.TRTCCloud;

import backend.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallTest extends AppTestBase {

    @Test
    public void audioCallFromChatSeesThePatientAndSettles() {
        // Settling a call asks the backend to end the inquiry for order o1, the order every
        // openChat uses.
        backend.answer("doctor/consultation/end-inquiring", "{\"code\":10001,\"message\":\"\"}");
        PatientInfo patient = patient();
        DoctorCloudCallActivity call = callFromChat(patient);
        // Starting the call posts the room id with _audio into the group; for example, room 101
        // gives 101_audio.
        assertEquals(patient.roomId + "_audio", lastText(patient));
        assertEquals("切到视频通话", text(call, R.id.adc_call_room_switch_call_type));
        // A member joining hides the invite hint, shows the audio layout and changes the end
        // button to its in-call label.
        TRTCCloud.sharedInstance(call).remoteUserEnter("member_3");
        assertEquals(View.GONE, call.findViewById(R.id.adc_call_room_invite_hint).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.adc_call_room_audio_layout).getVisibility());
        assertEquals("结束通话", text(call, R.id.adc_call_room_end));
        // Ending after the patient joined asks for confirmation. The roomId_end text appears only
        // after confirming and may come later, so the test waits for it.
        call.findViewById(R.id.adc_call_room_end).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_positive).performClick();
        waitFor(() -> (patient.roomId + "_end").equals(lastText(patient)));
        assertEquals("o1", backend.last("doctor/consultation/end-inquiring").fields.get("oid"));
    }

    @Test
    public void leavingBeforeThePatientJoinsGoesBackToChat() {
        PatientInfo patient = patient();
        DoctorCloudCallActivity call = callFromChat(patient);
        // Switching before anyone joins posts roomId_video and flips the button label to the other
        // choice.
        call.findViewById(R.id.adc_call_room_switch_call_type).performClick();
        assertEquals(patient.roomId + "_video", lastText(patient));
        assertEquals("切到语音通话", text(call, R.id.adc_call_room_switch_call_type));
        // Ending before the patient joins asks nothing: it posts roomId_im and finishes the call
        // screen at once.
        call.findViewById(R.id.adc_call_room_end).performClick();
        assertEquals(patient.roomId + "_im", lastText(patient));
        assertTrue(call.isFinishing());
    }

    @Test
    public void departuresAreReportedAndAssistantGetsTheMode() {
        PatientInfo patient = patient();
        DoctorCloudCallActivity call = callFromChat(patient);
        TRTCCloud room = TRTCCloud.sharedInstance(call);
        // An assistant joining shows the third audio layout.
        room.remoteUserEnter("assistant_2");
        assertEquals(View.VISIBLE, call.findViewById(R.id.adc_call_room_audio_3_layout).getVisibility());
        // When roomId_assistantEnter arrives in the group, the call screen answers with its
        // current mode, here audio.
        receive(patient, patient.roomId + "_assistantEnter");
        assertEquals(patient.roomId + "_audio", lastText(patient));
        // An assistant leaving only shows a toast, while a member leaving brings up a confirm
        // dialog whose positive button finishes the call.
        room.remoteUserLeave("assistant_2", 0);
        assertEquals("客服已退出当前通话", latestToast());
        room.remoteUserEnter("member_3");
        room.remoteUserLeave("member_3", 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_positive).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void otherScreensLeadBackToTheRunningCall() {
        PatientInfo patient = patient();
        DoctorCloudCallActivity call = callFromChat(patient);
        // A bare activity serves as the host, so the prescription list can be launched through its
        // own start method and followed.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryPrescriptionInvokeActivity.start(host, 2, "p1", "o1", patient);
        HistoryPrescriptionInvokeActivity other = follow(host, HistoryPrescriptionInvokeActivity.class);
        // While a call session is running, other screens show a calling tip; tapping it brings the
        // existing call activity to the front instead of starting a new one.
        View tip = other.findViewById(R.id.calling_tip_view);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        Intent back = Shadows.shadowOf(other).getNextStartedActivity();
        assertEquals(DoctorCloudCallActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        call.findViewById(R.id.adc_call_room_end).performClick(); // hang up: the call screen is gone
        // closeAll also destroys the call screen, after which no session is current and the tip,
        // read from the still-held view, is expected to be gone.
        ChatTest.closeAll();
        assertNull(CallSessionManager.getInstance().getCurrentSession());
        assertEquals(View.GONE, tip.getVisibility());
    }

    @After
    public void closeScreens() {
        ChatTest.closeAll();
    }

    /** The chat's "切换沟通方式" dialog: its end button asks for camera and microphone and starts an audio call. */
    private static DoctorCloudCallActivity callFromChat(PatientInfo patient) {
        // Camera and microphone are granted before the chat opens, so the call button goes
        // straight on to the call.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        NoticePatientActivity chat = openChat(patient, 2);
        clickMenu(chat, "切换沟通方式");
        dialogView(chat, R.id.tv_end).performClick();
        // The call activity is started only after the permission check completes asynchronously,
        // so the test waits for a started intent before following it.
        waitFor(() -> Shadows.shadowOf(chat).peekNextStartedActivity() != null);
        return follow(chat, DoctorCloudCallActivity.class);
    }

    private static String lastText(PatientInfo patient) {
        // Reads the last message of the group named by the room id and casts its first element to
        // text, so this helper only fits text messages.
        TIMMessage last = TIMManager.getInstance().getConversation(TIMConversationType.Group, patient.roomId).getLastMsg();
        return ((TIMTextElem) last.getElement(0)).getText();
    }
}
