/*
 * Checks the Retrofit client against the shared backend stub. A login request reaches the stub
 * with its form fields, and the answer's token and audit flag are parsed. A non-success code
 * surfaces as an ApiException that carries the backend's message. With no active network, the
 * request fails with an IOException cause. Each test calls Backend.get first, so the stub is
 * running before the client is used.
 */
package com.evvorix.xuanyuyi.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.ConnectivityManager;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.LoginResponse;

import backend.Backend;
import backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void loginReachesBackendAndAnswerIsParsed() {
        BackendStub backend = Backend.get();
        // The stub answers login with this JSON; last then returns the recorded request so its
        // mobile and password fields can be compared with the arguments.
        backend.answer("doctor/auth/login", "{\"code\":10001,\"message\":\"\",\"data\":{\"token\":\"t1\",\"auditFlag\":1}}");
        LoginResponse response = RetrofitClient.getInstance().getService().authLogin("13800000000", "pw").blockingFirst();
        assertEquals("t1", response.data.token);
        assertEquals(1, response.data.auditFlag);
        BackendStub.Call call = backend.last("doctor/auth/login");
        assertEquals("13800000000", call.fields.get("mobile"));
        assertEquals("pw", call.fields.get("password"));
    }

    @Test
    public void nonSuccessCodeBecomesApiException() {
        // Code 12001 is expected to count as an expired login, and the backend's message becomes
        // the exception message.
        Backend.get().answer("doctor/auth/login", "{\"code\":12001,\"message\":\"登录已过期\"}");
        try {
            RetrofitClient.getInstance().getService().authLogin("1", "2").blockingFirst();
            fail();
        } catch (ApiException e) {
            assertTrue(e.isLoginExpired());
            assertEquals("登录已过期", e.getMessage());
        }
        // A BaseResponse whose code was never set counts as invalid, while one set to
        // BaseResponse.SUCCESS does not.
        BaseResponse ok = new BaseResponse();
        ok.code = BaseResponse.SUCCESS;
        assertFalse(ok.isCodeInvalid());
        assertTrue(new BaseResponse().isCodeInvalid());
    }

    @Test
    public void offlineRequestFailsWithNetworkBroken() {
        // Called only to have the stub running; the request is expected to fail on the client
        // side.
        Backend.get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the client reports NetworkBroken as an IOException.
        // blockingFirst rethrows a checked exception wrapped in a RuntimeException, which is why
        // the test checks the cause.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        try {
            RetrofitClient.getInstance().getService().authLogin("1", "2").blockingFirst();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IOException);
            assertEquals("NetworkBroken", e.getCause().getMessage());
        }
    }
}
