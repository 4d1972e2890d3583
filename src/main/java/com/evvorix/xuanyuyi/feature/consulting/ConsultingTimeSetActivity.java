/*
 * Edits one consulting time slot: four cyclic wheels pick the start and end hour and minute, and a
 * row of seven toggle chips picks the repeat weekdays. Confirming validates the choice and posts a
 * ConsultingTimeData on the default EventBus before closing. startForAdd passes preset start and
 * end strings, while startForEdit passes the slot being edited plus the whole list so overlaps
 * with other slots can be checked. onCreate reads these extras and fills in defaults before
 * initViews builds the wheels and chips that saveTimeRange later reads back. A position of -2
 * skips the weekday requirement and the overlap check, and costTimeType 1 limits minutes to 00 and
 * 30.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.custom_view.wheelview.WheelView;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultingTimeData;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <b>问诊时间段设置界面</b>
 */
public class ConsultingTimeSetActivity extends BaseActivity {

    /**
     * Slot being edited, or null when started for adding. When present, its times replace the
     * Start and End extras and its repeatDay preselects the chips.
     */
    private ConsultingTimeData editData;
    private LinearLayout weekLayout;
    private WheelView<String> wheelStartHour;
    private WheelView<String> wheelStartMinute;
    private WheelView<String> wheelEndHour;
    private WheelView<String> wheelEndMinute;
    private String startTime;
    private String endTime;

    /**
     * Other slots to check for overlap; null when started for adding, which skips the check.
     */
    private ArrayList<ConsultingTimeData> timeDataList;
    /**
     * Index of the edited slot in timeDataList, skipped during the overlap check and copied into
     * the posted data. It defaults to -1, and -2 turns off weekday selection and overlap checking.
     */
    private int position;
    private int costTimeType;
    /**
     * Single-character chip labels starting from Sunday; saveTimeRange prefixes each with "周", and
     * initWeekDays matches them against repeatDay.
     */
    private final String[] weekNames = new String[]{"日", "一", "二", "三", "四", "五", "六",};

    /**
     * The confirm button ends up selected only after a rejected save, because a successful save
     * closes the screen.
     */
    private void onConfirmClick(TextView tv, View v) {
        tv.setSelected(false);
        tv.setSelected(!saveTimeRange());
    }

    public static void startForAdd(Context context, int costTimeType, int position,
                                   String startTime, String endTime) {
        Intent intent = new Intent(context, ConsultingTimeSetActivity.class);
        intent.putExtra("Start", startTime);
        intent.putExtra("End", endTime);
        intent.putExtra("Position", position);
        intent.putExtra("CostTimeType", costTimeType);
        context.startActivity(intent);
    }

    public static void startForEdit(Context context, int costTimeType, int position,
                                    ArrayList<ConsultingTimeData> timeDataList,
                                    ConsultingTimeData data) {
        Intent intent = new Intent(context, ConsultingTimeSetActivity.class);
        intent.putExtra("ConsultingTimeData", data);
        intent.putExtra("Position", position);
        intent.putExtra("TimeDataList", timeDataList);
        intent.putExtra("CostTimeType", costTimeType);
        context.startActivity(intent);
    }

    private boolean saveTimeRange() {
        // 1、提取开始和结束时间 判断合理性
        int startHourIntTime = toInt(wheelStartHour.getSelectedItemData());
        int startMinuteIntTime = toInt(wheelStartMinute.getSelectedItemData());
        int endHourIntTime = toInt(wheelEndHour.getSelectedItemData());
        int endMinuteIntTime = toInt(wheelEndMinute.getSelectedItemData());
        if (startHourIntTime > endHourIntTime
                || (startHourIntTime == endHourIntTime && startMinuteIntTime >= endMinuteIntTime)) {
            ToastUtils.showShort("结束时间要晚于开始时间");
            return false;
        }
        // 2、提取选择的重复日期
        String tmpStartTime = wheelStartHour.getSelectedItemData() + ":" +
                wheelStartMinute.getSelectedItemData();
        String tmpEndTime = wheelEndHour.getSelectedItemData() + ":" +
                wheelEndMinute.getSelectedItemData();
        // Each selected chip adds ",周" plus its label, so Monday and Wednesday give ",周一,周三",
        // which is trimmed below to "周一,周三".
        StringBuilder tmpWeek = new StringBuilder();
        for (int i = 0; i < weekLayout.getChildCount(); i++) {
            TextView weekTv = (TextView) weekLayout.getChildAt(i);
            if (weekTv.isSelected()) {
                tmpWeek.append(",周" + weekTv.getText());
            }
        }
        ConsultingTimeData paramsData = new ConsultingTimeData(costTimeType);
        // With position -2 no weekday is required, repeatDay is left as the constructor set it,
        // and no overlap check runs.
        if (position != -2) {
            if (tmpWeek.length() == 0) {
                ToastUtils.showShort("请选择重复日期");
                return false;
            }
            paramsData.repeatDay = tmpWeek.substring(1);

            // 3、判断与其他可选时间平添是否有重复
            if (timeDataList != null && timeDataList.size() > 0) {
                for (int i = 0; i < timeDataList.size(); i++) {
                    // Skips the slot's own index, so an edited slot is not compared with its old
                    // self.
                    if (position != i) {
                        ConsultingTimeData itemData = timeDataList.get(i);
                        // For each day of the other slot found in the new repeatDay string, a time
                        // overlap on that shared day rejects the save. Matching is by substring,
                        // for example "周三" in "周一,周三".
                        String[] tmpRepeatSp = itemData.repeatDay.split(",");
                        if (tmpRepeatSp.length > 0) {
                            for (int j = 0; j < tmpRepeatSp.length; j++) {
                                if (paramsData.repeatDay.contains(tmpRepeatSp[j])) {
                                    if (isOverlap(tmpStartTime, tmpEndTime, itemData.startTime, itemData.endTime)) {
                                        ToastUtils.showShort("时间重复，请重新选择");
                                        return false;
                                    }
                                }
                            }
                        } else {
                            if (paramsData.repeatDay.contains(itemData.repeatDay)) {
                                if (isOverlap(tmpStartTime, tmpEndTime, itemData.startTime, itemData.endTime)) {
                                    ToastUtils.showShort("时间重复，请重新选择");
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The result leaves through EventBus post. Returning true closes this screen, while false
        // keeps it open with a toast.
        paramsData.position = position;
        paramsData.startTime = tmpStartTime;
        paramsData.endTime = tmpEndTime;
        EventBus.getDefault().post(paramsData);
        finish();
        return true;
    }

    /**
     * Wheel values are zero-padded digits such as "07", which parse to 7; non-numeric text throws
     * NumberFormatException.
     */
    private int toInt(String str) {
        return Integer.parseInt(str);
    }

    private void styleWheels(WheelView... views) {
        for (int i = 0; i < views.length; i++) {
            WheelView itemWheelView = views[i];
            itemWheelView.setSelectedItemTextColor(Color.parseColor("#A27A52"));
            itemWheelView.setTextSize(24f, true);
            itemWheelView.setShowDivider(true);
            itemWheelView.setDividerColor(Color.parseColor("#A27A52"));
            // Cyclic wheels wrap around, so scrolling past 23 returns to 00.
            itemWheelView.setCyclic(true);
        }
    }

    private void initWeekDays() {
        // Clears the old chips first, so a second call does not add another seven.
        weekLayout.removeAllViews();

        // 宽度
        final int weekItemWidth = SizeUtils.dp2px(23f);
        // 间隔
        final int weekItemMargin = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(241f)) / 14.0F);
        LinearLayout.LayoutParams itemParams =
                new LinearLayout.LayoutParams(weekItemWidth, weekItemWidth);
        // One LayoutParams instance is shared by all seven chips, so they all get the same size
        // and margins.
        itemParams.leftMargin = weekItemMargin;
        itemParams.rightMargin = weekItemMargin;
        for (int i = 0; i < weekNames.length; i++) {
            TextView weekItem = new TextView(context);
            weekItem.setTextSize(14f);
            weekItem.setTextColor(ContextCompat.getColor(context, R.color.color_A27A52));
            weekItem.setText(weekNames[i]);
            weekItem.setLayoutParams(itemParams);
            weekItem.setGravity(Gravity.CENTER);
            weekItem.setBackgroundResource(R.drawable.bg_week_item_cons_time_set);

            if (editData != null) {
                // Preselects a chip when its label character appears anywhere in the edited
                // repeatDay, for example "一" and "三" in "周一,周三".
                weekItem.setSelected(editData.repeatDay.contains(weekNames[i]));
            }
            weekItem.setOnClickListener(view -> view.setSelected(!view.isSelected()));
            weekLayout.addView(weekItem);
        }
    }

    private void initViews() {
        TitleBarView titleBarView = findView(R.id.title_bar);
        titleBarView.setOnLeftBtnClickListener(this::finish);

        LinearLayout startTimeTipLayout = findView(R.id.start_time_tip_layout);
        startTimeTipLayout.setVisibility(position != -2 ? View.VISIBLE : View.GONE);
        wheelStartHour = findViewById(R.id.wheel_hour_start);
        wheelStartMinute = findViewById(R.id.wheel_minute_start);
        wheelEndHour = findViewById(R.id.wheel_hour_end);
        wheelEndMinute = findViewById(R.id.wheel_minute_end);
        weekLayout = findView(R.id.week_layout);
        styleWheels(wheelStartHour, wheelStartMinute, wheelEndHour, wheelEndMinute);

        // 时 分 实例化
        List<String> hours = new ArrayList<>();
        // Hours 0 to 23 are zero-padded, so each hour's list index equals its value, which lets
        // the preset time set the wheel position directly.
        for (int i = 0; i < 24; i++) {
            hours.add((i < 10) ? "0" + i : "" + i);
        }
        List<String> minutes = new ArrayList<>();
        // With costTimeType 1 the minute wheel holds only "00" and "30"; any other type lists 00
        // to 59.
        if (costTimeType == 1) {
            minutes.add("00");
            minutes.add("30");
        } else {
            for (int i = 0; i < 60; i++) {
                minutes.add((i < 10) ? "0" + i : "" + i);
            }
        }
        wheelStartHour.setData(hours);
        wheelStartMinute.setData(minutes);
        wheelEndHour.setData(hours);
        wheelEndMinute.setData(minutes);
        initWeekDays();

        if (!StringUtils.isAnyEmpty(startTime, endTime)) {
            // The edit title shows when editing or when the caller passed both Start and End. When
            // only the defaults filled in by onCreate are present, the add title stays.
            titleBarView.setTitle(editData != null || !StringUtils.isAnyEmpty(getIntent().getStringExtra("Start"), getIntent().getStringExtra("End")) ? "修改时间段" : "添加时间段");
            try {
                String[] sp = startTime.split(":");
                String[] sp2 = endTime.split(":");
                wheelStartHour.setSelectedItemPosition(toInt(sp[0]));
                // On the half-hour wheel a minute maps to an index by dividing by 30: 00 gives 0,
                // 30 gives 1, and 45 also gives 1. Otherwise the minute value is the index. A
                // malformed time is logged and the wheels keep their positions.
                wheelStartMinute.setSelectedItemPosition(costTimeType == 1 ? toInt(sp[1]) / 30 : toInt(sp[1]));
                wheelEndHour.setSelectedItemPosition(toInt(sp2[0]));
                wheelEndMinute.setSelectedItemPosition(costTimeType == 1 ? toInt(sp2[1]) / 30 : toInt(sp2[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            titleBarView.setTitle("添加时间段");
        }

        TextView confirmView = findView(R.id.tv_submit);
        confirmView.setOnClickListener(v -> onConfirmClick(confirmView, v));
    }

    /**
     * Returns false when the new range starts at or after the existing end, or ends at or before
     * the existing start, and true otherwise. Ranges that only touch do not clash: new 10:00–12:00
     * against 08:00–10:00 has equal hours and 00 >= 00, so it gives false, while 09:00–11:00
     * against 10:00–12:00 passes both checks and gives true. A parse failure is logged and counts
     * as a clash.
     */
    private boolean isOverlap(final String tmpStartTime, final String tmpEndTime,
                              final String startTime, final String endTime) {
        try {
            // 当前时间段
            String[] tmpStartSp = tmpStartTime.split(":");
            String[] tmpEndSp = tmpEndTime.split(":");
            // 已设置时间段
            String[] startSp = startTime.split(":");
            String[] endSp = endTime.split(":");
            if (toInt(tmpStartSp[0]) >= toInt(endSp[0])) {
                if (toInt(tmpStartSp[0]) > toInt(endSp[0]) || toInt(tmpStartSp[1]) >= toInt(endSp[1])) {
                    return false;
                }
            }
            if (toInt(tmpEndSp[0]) <= toInt(startSp[0])) {
                if (toInt(tmpEndSp[0]) < toInt(startSp[0]) || toInt(tmpEndSp[1]) <= toInt(startSp[1])) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting_time_set);

        Intent data = getIntent();
        startTime = data.getStringExtra("Start");
        endTime = data.getStringExtra("End");
        editData = data.getParcelableExtra("ConsultingTimeData");
        timeDataList = data.getParcelableArrayListExtra("TimeDataList");
        // When the extras are missing, position defaults to -1 and costTimeType to 1.
        position = data.getIntExtra("Position", -1);
        costTimeType = data.getIntExtra("CostTimeType", 1);
        // Edit mode takes its times from the slot, and empty values fall back to 09:00 and 19:00,
        // so initViews always has both times to position the wheels.
        if (editData != null) {
            startTime = editData.startTime;
            endTime = editData.endTime;
        }

        if (StringUtils.isEmpty(startTime)) {
            startTime = "09:00";
        }
        if (StringUtils.isEmpty(endTime)) {
            endTime = "19:00";
        }
        initViews();
    }
}
