/*
 * Checks what the app hands to the WeChat SDK when sharing. The SDK starts an activity in WeChat's
 * package with the request as extras, so sentToWeChat takes the sharing activity's next started
 * activity and rebuilds a SendMessageToWX.Req from those extras. One test shares the recommend
 * page through its title-bar menu and expects an image sent to a chat; the other drives
 * ShareMessageBuilder directly for a web page sent to the timeline.
 */
package com.evvorix.xuanyuyi.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.feature.mine.RecommendMemberActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.ActionChoiceDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import backend.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTestBase {

    /** The request the WeChat SDK handed on to WeChat (it starts WeChat's entry activity with the request as extras). */
    private static SendMessageToWX.Req sentToWeChat(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // If nothing was started the intent is null and this line fails; any other package fails
        // the equality.
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return new SendMessageToWX.Req(intent.getExtras());
    }

    @Test
    public void recommendPageIsSharedToAWeChatChatAsAnImage() {
        // Card data for the page; every other path gets the default code 10001 reply.
        backend.answer("doctor/personal/card", "{\"code\":10001,\"data\":{\"name\":\"赵医生\"}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from a plain host so its intent can be captured and used to build the page under
        // test.
        RecommendMemberActivity.start(host, "doctor");
        RecommendMemberActivity page = Robolectric.buildActivity(RecommendMemberActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        // No answer is set for this path, so the page receives the default
        // {"code":10001,"message":""} reply.
        waitFor(() -> backend.last("doctor/recommend/get-wx-qrcode") != null);
        ((TitleBarView) page.findViewById(R.id.title_bar_view)).getTitleBarRightBtn().performClick();
        // Runs pending main-thread work so the dialog fragment is committed and can be found by
        // its tag.
        ShadowLooper.idleMainLooper();
        ActionChoiceDialog choice = (ActionChoiceDialog) page.getSupportFragmentManager().findFragmentByTag(ActionChoiceDialog.class.getName());
        choice.getView().findViewById(R.id.tv_launch).performClick();
        SendMessageToWX.Req req = sentToWeChat(page);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        // The thumbnail must be non-empty and at most 64 * 1024 = 65536 bytes.
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 64 * 1024);
    }

    @Test
    public void webPageNeedsALinkAndGoesWithTitleAndTheAppIcon() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareMessageBuilder noLink = new ShareMessageBuilder(host).setTitle("t");
        // Without a link share throws IllegalStateException before any activity starts, so the
        // next started activity below comes from the second builder.
        assertThrows(IllegalStateException.class, noLink::share);
        new ShareMessageBuilder(host).setLink("https://example.org/r/1").setTitle("验方").setDescription("说明")
                .setScene(ShareMessageBuilder.WXSceneTimeline).share();
        SendMessageToWX.Req req = sentToWeChat(host);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("https://example.org/r/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("验方", req.message.title);
        assertEquals("说明", req.message.description);
        // No thumbnail is set here, so these bytes are supplied by the builder itself.
        assertTrue(req.message.thumbData.length > 0);
    }
}
