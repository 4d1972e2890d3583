/*
 * Checks the electronic signature page: a drawn signature is uploaded through COS and its object
 * path is submitted to sign-create, while an empty pad or a refused COS credential request leaves
 * the page open. openSignature grants storage permissions and starts the page from a plain host
 * activity; draw feeds one down-move-up stroke to the pad. The cos.endpoint property points
 * uploads at the same local server, so the object PUT is recorded alongside the API calls.
 */
package com.evvorix.xuanyuyi.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.feature.mine.ElectronicSignatureActivity;

import backend.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends AppTestBase {

    private ElectronicSignatureActivity openSignature() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the page starts, so any permission check on start sees both storage
        // permissions held.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ElectronicSignatureActivity.start(host);
        return Robolectric.buildActivity(ElectronicSignatureActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        // One stroke from (10,10) to (60,40) over 40 ms; all three events share downTime t and
        // metaState 0.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 60, 40, 0));
    }

    @Test
    public void drawnSignatureIsStoredThroughCosAndItsPathSubmitted() {
        // The base URL ends in /api/, so this yields .../api/cos, and the server strips /api/ from
        // recorded paths.
        System.setProperty("cos.endpoint", backend.baseUrl() + "cos");
        // expiredTime lies 600000 ms after now, so the temporary credentials are still valid when
        // the upload runs.
        backend.answer("comsystem/cos/get-singcos", "{\"code\":10001,\"data\":{\"expiredTime\":" + (System.currentTimeMillis() + 600000)
                + ",\"credentials\":{\"sessionToken\":\"s\",\"tmpSecretId\":\"i\",\"tmpSecretKey\":\"k\"},"
                + "\"info\":{\"region\":\"ap-beijing\",\"bucketName\":\"b\",\"url\":\"" + backend.baseUrl() + "cos/\"}}}");
        backend.answer("doctor/personal/sign-create", "{\"code\":10001,\"message\":\"\"}");
        ElectronicSignatureActivity page = openSignature();
        draw(page.findViewById(R.id.signature_pad));
        page.findViewById(R.id.btn_right).performClick();
        waitFor(page::isFinishing);
        assertEquals("保存成功", latestToast());
        String path = backend.last("doctor/personal/sign-create").fields.get("signImg");
        // The object path must be doctor/other/, then today's date as eight yyyyMMdd digits, then
        // a slash; the path is printed if the check fails.
        assertTrue(path, path.startsWith("doctor/other/" + CosImageUploader.getInstance().formatCurrentTime("yyyyMMdd") + "/"));
        // The upload must appear as a PUT whose recorded path is cos/ followed by exactly the path
        // sent to sign-create.
        assertTrue(backend.calls().stream().anyMatch(c -> c.method.equals("PUT") && c.path.equals("cos/" + path)));
    }

    @Test
    public void emptyPadIsRefusedAndARefusedCosSignKeepsThePageOpen() {
        // 20001 is not the 10001 success code, so the credential request fails and its message is
        // expected as a toast.
        backend.answer("comsystem/cos/get-singcos", "{\"code\":20001,\"message\":\"签名服务不可用\"}");
        ElectronicSignatureActivity page = openSignature();
        page.findViewById(R.id.btn_right).performClick();
        // Checked right after the click with no wait, so the empty-pad refusal happens
        // synchronously.
        assertEquals("签名不能为空", latestToast());
        ShadowLooper.idleMainLooper();
        draw(page.findViewById(R.id.signature_pad));
        page.findViewById(R.id.btn_right).performClick();
        waitFor(() -> "签名服务不可用".equals(latestToast()));
        // After the failure the loading view must be hidden again and the page must stay open.
        assertEquals(View.GONE, page.findViewById(R.id.loadingView).getVisibility());
        assertFalse(page.isFinishing());
    }
}
