/*
 * Lets callers make a popup with a few chained calls. PopupBuilder only stores a content view and
 * two flags; build copies them onto a new window that wraps its content and has a transparent
 * background. Each call to build makes a new window from the builder's current values, so one
 * builder can produce more than one popup.
 */
package com.evvorix.xuanyuyi.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow sized to its content, built with PopupBuilder.
 */
public class CustomPopupWindow extends PopupWindow {

    /**
     * Private, so windows are made only through PopupBuilder.build.
     */
    private CustomPopupWindow(Context context) {
        super(context);
    }

    public static class PopupBuilder {
        private final Context context;
        private View view;
        private boolean focusable;
        /**
         * Both flags stay false unless their setters are called; build passes them to the window
         * as they stand.
         */
        private boolean outsideTouchable;

        public PopupBuilder(Context context) {
            this.context = context;
        }

        public PopupBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * The view stored by setView becomes the content view; it is null if setView was never
         * called.
         */
        public CustomPopupWindow build() {
            CustomPopupWindow popup = new CustomPopupWindow(context);
            popup.setContentView(view);
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(focusable);
            popup.setOutsideTouchable(outsideTouchable);
            // The content view draws its own background; a window background is still needed
            // for touches outside to close the popup.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return popup;
        }
    }
}
