/*
 * Shows four cyclic wheels for start hour, start minute, end hour and end minute, preset from the
 * "Start" and "End" extras in "HH:mm" form. On confirm it returns the picked times as "sTime" and
 * "eTime" with RESULT_OK. startForResult is the entry point. onCreate must read the extras before
 * calling initWheelViews, because the preset step reads startTime and endTime.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.custom_view.wheelview.WheelView;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DisturbTimeSetupActivity extends BaseActivity {
    private WheelView<String> startHourWheel, startMinuteWheel, endHourWheel, endMinuteWheel;
    /**
     * Raw "HH:mm" strings from the launching Intent. Either may be null, in which case no wheel is
     * preset.
     */
    private String startTime, endTime;

    private void initWheelViews() {
        TitleBarView titleBarView = findView(R.id.title_bar);
        titleBarView.setOnLeftBtnClickListener(this::finish);

        startHourWheel = findViewById(R.id.hour_start_wheel);
        startMinuteWheel = findViewById(R.id.minute_start_wheel);
        endHourWheel = findViewById(R.id.hour_end_wheel);
        endMinuteWheel = findViewById(R.id.minute_end_wheel);
        // All four wheels get the same style and wrap around from the last value to the first.
        WheelView[] wheelViews = {startHourWheel, startMinuteWheel, endHourWheel, endMinuteWheel};
        for (int i = 0; i < wheelViews.length; i++) {
            WheelView item = wheelViews[i];
            item.setSelectedItemTextColor(Color.parseColor("#A27A52"));
            item.setTextSize(24f, true);
            item.setShowDivider(true);
            item.setDividerColor(Color.parseColor("#A27A52"));
            item.setCyclic(true);
        }
        List<String> hours = new ArrayList<>();
        // Labels are zero-padded, "00" to "23" and "00" to "59", so each label's index equals its
        // number and a parsed hour or minute can be used directly as a position.
        for (int i = 0; i < 24; i++) {
            hours.add((i < 10 ? "0" : "") + i);
        }
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add((i < 10 ? "0" : "") + i);
        }
        startHourWheel.setData(hours);
        startMinuteWheel.setData(minutes);
        endHourWheel.setData(hours);
        endMinuteWheel.setData(minutes);
        // Presetting runs only when both strings are non-empty; for example, "08:30" selects
        // positions 8 and 30. Input without a colon, or with non-numbers, throws; the exception is
        // caught and the remaining wheels keep their current position.
        if (!StringUtils.isAnyEmpty(startTime, endTime)) {
            try {
                String[] stime = startTime.split(":");
                String[] etime = endTime.split(":");
                startHourWheel.setSelectedItemPosition(Integer.parseInt(stime[0]));
                startMinuteWheel.setSelectedItemPosition(Integer.parseInt(stime[1]));
                endHourWheel.setSelectedItemPosition(Integer.parseInt(etime[0]));
                endMinuteWheel.setSelectedItemPosition(Integer.parseInt(etime[1]));

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        TextView submitBtn = findView(R.id.tv_rethink);
        submitBtn.setOnClickListener(v -> submitResult(submitBtn, v));
    }

    /**
     * The button is disabled first so a second tap cannot send another result before finish takes
     * effect.
     */
    private void submitResult(TextView submitBtn, View clickView) {
        submitBtn.setEnabled(false);
        // Joining the selected labels keeps the zero padding; for example, hour "07" and minute
        // "05" give "07:05".
        String startT = (String) startHourWheel.getSelectedItemData()
                + ":"
                + (String) startMinuteWheel.getSelectedItemData();
        String endT = (String) endHourWheel.getSelectedItemData()
                + ":"
                + (String) endMinuteWheel.getSelectedItemData();
        Intent intent = new Intent();
        intent.putExtra("sTime", startT);
        intent.putExtra("eTime", endT);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The input keys "Start" and "End" differ from the result keys "sTime" and "eTime".
     */
    public static void startForResult(Activity activity, int requestCode, String startTime, String endTime) {
        Intent intent = new Intent(activity, DisturbTimeSetupActivity.class);
        intent.putExtra("Start", startTime);
        intent.putExtra("End", endTime);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disturb_time_setting_layout);
        Intent intent = getIntent();
        startTime = intent.getStringExtra("Start");
        endTime = intent.getStringExtra("End");
        initWheelViews();
    }
}
