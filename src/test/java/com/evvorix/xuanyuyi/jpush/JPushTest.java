/*
 * Checks where a tapped push notification leads. tapped sends the application a broadcast with the
 * JPush "notification opened" action and a JSON extra, runs the main looper so receivers handle
 * it, and returns the next activity the application started. A UsePersonalPrescriptionFee scene
 * with a prescriptionId opens the recipe usage records, which then query the backend with that id;
 * any other payload opens the home screen.
 */
package com.evvorix.xuanyuyi.jpush;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.proved_recipe.RecipeUsageRecordActivity;
import com.evvorix.xuanyuyi.R;

import backend.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JPushTest extends AppTestBase {

    /** What the app starts when the user taps a notification that carries extra. */
    private static Intent tapped(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra));
        // Runs the queued broadcast delivery; without it no receiver has run yet and
        // getNextStartedActivity would return null.
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedUsageFeeNotificationOpensTheRecipeUsageRecords() {
        // An empty first page with total 0, so the records page title is expected to read 使用记录(0).
        backend.answer("doctor/personal-prescription/my-record-list", "{\"code\":10001,\"data\":{\"page\":1,\"total\":0,\"usedList\":[]}}");
        Intent next = tapped("{\"params\":{\"scene\":\"UsePersonalPrescriptionFee\",\"prescriptionId\":\"88\"}}");
        // The page is built from the intent the notification produced, so it sees exactly the
        // extras the receiver put there.
        RecipeUsageRecordActivity records = Robolectric.buildActivity(RecipeUsageRecordActivity.class, next).setup().get();
        waitFor(() -> backend.last("doctor/personal-prescription/my-record-list") != null);
        // The recorded fields hold both query and form-encoded body parameters, so the id is found
        // however the request sends it.
        assertEquals("88", backend.last("doctor/personal-prescription/my-record-list").fields.get("prescriptionId"));
        waitFor(() -> "使用记录(0)".equals(((TitleBarView) records.findViewById(R.id.titleBarView)).getTitle()));
    }

    @Test
    public void anyOtherTappedNotificationOpensTheHomeScreen() throws Exception {
        assertEquals(MainFrameActivity.class.getName(), tapped("{\"params\":{\"scene\":\"other\",\"prescriptionId\":\"88\"}}").getComponent().getClassName());
        // The right scene without a prescriptionId still falls back to the home screen.
        assertEquals(MainFrameActivity.class.getName(), tapped("{\"params\":{\"scene\":\"UsePersonalPrescriptionFee\"}}").getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        // getServiceInfo throws NameNotFoundException when PushService is not declared in the
        // manifest, and the throws clause lets that fail the test.
        app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0);
    }
}
