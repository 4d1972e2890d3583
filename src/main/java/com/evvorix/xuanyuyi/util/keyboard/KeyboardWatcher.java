package com.evvorix.xuanyuyi.util.keyboard;

import android.app.Activity;

import com.blankj.utilcode.util.KeyboardUtils;

/**
 * Reports when the soft keyboard of an activity's window opens or closes.
 */
public class KeyboardWatcher {

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * The listener gets true when the keyboard opens and false when it closes. It stays attached
     * for the life of the activity's window.
     */
    public static void register(Activity activity, OnKeyboardVisibilityListener listener) {
        KeyboardUtils.registerSoftInputChangedListener(activity,
                height -> listener.onVisibilityChanged(height > 0));
    }

    public static void watch(Activity activity, OnKeyboardVisibilityListener listener) {
        register(activity, listener);
    }
}
