/*
 * Checks StringUtils and NumberUtils on edge inputs and how BaseObserver.onError reacts to
 * ApiException codes. Code 12001 clears the token in default SPUtils storage but keeps
 * MobileNumber in the public_name store, shows the message as a toast and starts LoginActivity;
 * code 20001 only shows its message and leaves the token.
 */
package com.evvorix.xuanyuyi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.network.ApiException;
import com.evvorix.xuanyuyi.data.network.BaseObserver;

import backend.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UtilTest extends AppTestBase {

    @Test
    public void stringChecks() {
        assertTrue(StringUtils.isEmpty((CharSequence) null));
        assertTrue(StringUtils.isEmpty(""));
        // A single space counts as non-empty, so blank strings are not treated as empty.
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isMobile("13800000000"));
        // The second digit 2 is refused; the next check refuses ten digits.
        assertFalse(StringUtils.isMobile("12800000000"));
        assertFalse(StringUtils.isMobile("1380000000"));
        // The first 3 and last 4 digits stay and the middle four are masked: 138 1234 5678 gives
        // 138****5678.
        assertEquals("138****5678", StringUtils.maskPhone("13812345678"));
    }

    @Test
    public void numbersParseOrGiveZero() {
        // Surrounding spaces are ignored, while partly numeric text and null give 0 instead of
        // throwing.
        assertEquals(12, NumberUtils.parseInt(" 12 "));
        assertEquals(0, NumberUtils.parseInt("1x"));
        assertEquals(0, NumberUtils.parseInt(null));
        assertEquals(2.5, NumberUtils.parseDouble("2.5"), 0);
        // Delta 0, so the result must be exactly 0.0.
        assertEquals(0, NumberUtils.parseDouble(""), 0);
    }

    @Test
    public void expiredLoginClearsSessionAndOpensLogin() {
        SPUtils.getInstance().put("token", "old");
        SPUtils.getInstance("public_name").put("MobileNumber", "13800000000");
        // onSuccess is left empty because only onError is called.
        new BaseObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
            }
        }.onError(new ApiException(12001, "登录已过期", ""));
        // SPUtils getString gives "" for a missing key, so this shows the token was removed or
        // blanked.
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertEquals("13800000000", SPUtils.getInstance("public_name").getString("MobileNumber"));
        waitFor(() -> "登录已过期".equals(latestToast()));
        // Login is started from the application context, so its shadow records the intent.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.evvorix.xuanyuyi.feature.login.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void otherBusinessErrorIsOnlyShown() {
        SPUtils.getInstance().put("token", "kept");
        new BaseObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
            }
        }.onError(new ApiException(20001, "手机号已注册", ""));
        // The toast is checked only once one has been shown.
        waitFor(() -> latestToast() != null);
        assertEquals("手机号已注册", latestToast());
        assertEquals("kept", SPUtils.getInstance().getString("token"));
    }
}
