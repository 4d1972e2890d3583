package com.evvorix.xuanyuyi.custom_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.evvorix.xuanyuyi.feature.chat.CallSessionManager;

/**
 * Banner shown while a call is in progress. CallSessionManager holds the call screen's class
 * while that screen is alive; tapping the banner brings that screen back to the front.
 */
public class CallingTipView extends TextView {

    public CallingTipView(Context context) {
        this(context, null);
    }

    public CallingTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (getResources().getDisplayMetrics().density * 10 + 0.5f);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setBackgroundColor(0xFF4CAF50);
        setText("通话中，点击返回通话");
        // Hidden until show finds a call in progress.
        setVisibility(GONE);
    }

    /**
     * Shows the banner while a call screen is registered and hides it otherwise. Screens call this
     * when they are set up and again on CallStateEvent 1, which is posted when the call ends.
     */
    public void show(Activity activity) {
        Class<? extends Activity> callActivity = CallSessionManager.getInstance().getActivityClass();
        if (callActivity == null) {
            setVisibility(GONE);
            setOnClickListener(null);
            return;
        }
        setVisibility(VISIBLE);
        setOnClickListener(v -> {
            // The running call screen is reused, not created again.
            Intent intent = new Intent(activity, callActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        });
    }
}
