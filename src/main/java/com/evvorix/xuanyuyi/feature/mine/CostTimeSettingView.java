/*
 * Lets a user set business hours in one of two modes: a single fixed start-end range, or a list of
 * free time slots. The fixed range exists only as "start--end" text in tvFixedTime, and the free
 * slots exist only in freeTimeAdapter. The selected state of the two mode tabs decides what
 * getFixedTime and getTimeType report. Tapping the fixed row, the add button or a list item opens
 * ConsultingTimeSetActivity with a position code, and setConsultingTimeData later uses the same
 * code to decide where an edited value goes. Call setCostTimeType before setDefaultData and before
 * any editing, because both the launches and the incoming data are keyed on that type.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.DrawableCenterTextView;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultingTimeData;
import com.evvorix.xuanyuyi.data.bean.consulation.CostSettingContract;
import com.evvorix.xuanyuyi.data.bean.consulation.ServiceCfgData;
import com.evvorix.xuanyuyi.feature.consulting.ConsultingFreeTimeAdapter;
import com.evvorix.xuanyuyi.feature.consulting.ConsultingTimeSetActivity;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CostTimeSettingView extends FrameLayout {
    @BindView(R.id.tv_select_fixed_time)
    TextView tvSelectFixedTime;
    @BindView(R.id.tv_select_free_time)
    TextView tvSelectFreeTime;
    @BindView(R.id.tv_fixed_time)
    TextView tvFixedTime;
    @BindView(R.id.ll_fixed_time)
    LinearLayout llFixedTime;
    @BindView(R.id.rv_free_times)
    RecyclerView rvFreeTimes;
    @BindView(R.id.tv_add_free_time)
    DrawableCenterTextView tvAddFreeTime;
    @BindView(R.id.ll_free_time)
    LinearLayout llFreeTime;
    @BindView(R.id.tv_time_type)
    TextView tvTimeType;
    /**
     * Holds the free-time slots. Its list is what getFreeTime serializes and what the edit screen
     * receives, and edits replace entries in it in place.
     */
    private ConsultingFreeTimeAdapter freeTimeAdapter;
    /**
     * Stays 0 until setCostTimeType is called. It is sent with every launch of
     * ConsultingTimeSetActivity, and setConsultingTimeData drops data whose type differs.
     */
    private int costTimeType;


    public CostTimeSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CostTimeSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.consulting_time_setting_layout, this);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Only the fixed tab is marked selected here, so getTimeType returns "1" and getFixedTime
     * reads the fixed text until selectTimeMode(true) runs.
     */
    private void initView() {
        tvSelectFixedTime.setSelected(true);
        rvFreeTimes.setLayoutManager(new LinearLayoutManager(getContext()));
        freeTimeAdapter = new ConsultingFreeTimeAdapter();
        rvFreeTimes.setAdapter(freeTimeAdapter);
        freeTimeAdapter.setOnItemChildClickListener((adapter, view, position) -> handleChildClick(adapter, view, position));
        freeTimeAdapter.setOnItemClickListener((adapter, view, position) -> handleItemClick(adapter, view, position));
    }

    /**
     * A tap on the delete child removes that slot from the adapter at once. Taps on any other
     * child ID are ignored.
     */
    private void handleChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_consulting_free_delete:
                freeTimeAdapter.remove(position);
                break;
        }
    }

    /**
     * Passes the tapped slot's position along with the whole slot list, so setConsultingTimeData
     * can later replace the entry at that index.
     */
    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = adapter.getItem(position);
        if (obj instanceof ConsultingTimeData) {
            ConsultingTimeData data = (ConsultingTimeData) obj;
            ConsultingTimeSetActivity.startForEdit(getContext(), costTimeType, position, (ArrayList) adapter.getData(), data);
        }
    }

    /**
     * The tab selection and the panel visibility flip together. The selected flags, not the
     * visibility, are what getFixedTime and getTimeType read.
     */
    public void selectTimeMode(boolean isFreeMode) {
        tvSelectFixedTime.setSelected(!isFreeMode);
        tvSelectFreeTime.setSelected(isFreeMode);
        llFixedTime.setVisibility(isFreeMode ? GONE : VISIBLE);
        llFreeTime.setVisibility(isFreeMode ? VISIBLE : GONE);
    }

    /**
     * Returns the two halves of the fixed text only when the fixed tab is selected and the text
     * splits into exactly two parts. For example, "09:00--18:00" gives {"09:00", "18:00"}, while
     * "09:00", empty text or free mode gives null.
     */
    public String[] getFixedTime() {
        String[] ret = null;
        // The do-while(false) lets break skip the reset to null below, so any path that falls
        // through to that reset counts as a failure.
        do {
            if (tvSelectFixedTime.isSelected()) {
                String fixedTimes = tvFixedTime.getText().toString();
                if (StringUtils.isNotEmpty(fixedTimes)) {
                    ret = fixedTimes.split("--");
                    if (ret.length == 2) {
                        break;
                    }
                }
            } else {
                break;
            }
            ret = null;
        } while (false);
        return ret;
    }

    /**
     * Returns an empty string when there are no slots. Otherwise it returns a JSON array with one
     * stime/etime/date object per slot, in list order. It does not check the selected mode.
     */
    public String getFreeTime() {
        String ret = "";
        do {
            List<ConsultingTimeData> freeTimes = freeTimeAdapter.getData();
            if (freeTimes.size() > 0) {
                List<CostSettingContract.FreeTime> ss = new ArrayList<>();
                for (int i = 0; i < freeTimes.size(); i++) {
                    ConsultingTimeData item = freeTimes.get(i);
                    CostSettingContract.FreeTime freeTime = new CostSettingContract.FreeTime();
                    freeTime.stime = item.startTime;
                    freeTime.etime = item.endTime;
                    freeTime.date = item.repeatDay;
                    ss.add(freeTime);
                }
                ret = GsonUtils.toJson(ss);
            }
        } while (false);
        return ret;
    }

    /**
     * Fixed mode maps to "1" and free mode to "2".
     */
    public String getTimeType() {
        return tvSelectFixedTime.isSelected() ? "1" : "2";
    }

    @OnClick({R.id.tv_select_fixed_time, R.id.tv_select_free_time, R.id.ll_fixed_time, R.id.tv_add_free_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_fixed_time:
                selectTimeMode(false);
                break;
            case R.id.tv_select_free_time:
                selectTimeMode(true);
                break;
            // Position -2 marks the fixed range. Current text that splits into two parts is passed
            // as the starting values; anything else opens the screen with empty start and end.
            case R.id.ll_fixed_time:
                String fixedTimes = tvFixedTime.getText().toString();
                if (StringUtils.isNotEmpty(fixedTimes)) {
                    String[] times = fixedTimes.split("--");
                    if (times.length == 2) {
                        ConsultingTimeSetActivity.startForAdd(getContext(), costTimeType, -2, times[0], times[1]);
                        break;
                    }
                }
                ConsultingTimeSetActivity.startForAdd(getContext(), costTimeType, -2, "", "");
                break;
            // Position -1 with no item means a new slot, which setConsultingTimeData appends.
            case R.id.tv_add_free_time:
                ConsultingTimeSetActivity.startForEdit(getContext(), costTimeType, -1, (ArrayList) freeTimeAdapter.getData(), null);
                break;
        }
    }

    public void setConsultingTimeData(ConsultingTimeData data) {
        if (data.costTimeType == costTimeType) {
            // -2: fixed time, -1: new free time, otherwise index of an edited free time
            if (data.position == -2) {
                tvFixedTime.setText(data.startTime + "--" + data.endTime);
            } else if (data.position == -1) {
                freeTimeAdapter.addData(data);
            } else {
                List<ConsultingTimeData> freeTimeDataList = freeTimeAdapter.getData();
                // An index at or past the end of the list is skipped; for example, position 3 with
                // three slots changes nothing. A valid index replaces the entry and redraws only
                // that row.
                if (data.position < freeTimeDataList.size()) {
                    freeTimeDataList.set(data.position, data);
                    freeTimeAdapter.notifyItemChanged(data.position);
                }
            }
        }
    }

    /**
     * A value of 1 picks the first label text, and any other value picks the second. Set this
     * before setDefaultData, whose slots are built with the current type.
     */
    public void setCostTimeType(int costTimeType) {
        this.costTimeType = costTimeType;
        tvTimeType.setText(costTimeType == 1 ? "远程会诊营业时间：" : "线上诊室营业时间：");
    }

    /**
     * Null or empty input leaves the view untouched. Entries typed "free" become slots. Every
     * other entry overwrites the fixed text, so the last such entry wins.
     */
    public void setDefaultData(List<ServiceCfgData.OnlineUpBean> data) {
        if (data != null && data.size() != 0) {
            List<ConsultingTimeData> freeTimes = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                ServiceCfgData.OnlineUpBean item = data.get(i);
                if ("free".equals(item.type)) {
                    ConsultingTimeData temp = new ConsultingTimeData(costTimeType);
                    temp.endTime = item.etime;
                    temp.startTime = item.stime;
                    String day = item.weekDay;
                    // Each digit 1 to 7 found anywhere in weekDay adds the matching weekday label,
                    // always in ascending order and at most once. For example, "5,1,1" and "1,5"
                    // both give the first and fifth labels joined by a comma.
                    StringBuilder dayBuilder = new StringBuilder();
                    if (day.contains("1")) {
                        dayBuilder.append("周一").append(",");
                    }
                    if (day.contains("2")) {
                        dayBuilder.append("周二").append(",");
                    }
                    if (day.contains("3")) {
                        dayBuilder.append("周三").append(",");
                    }
                    if (day.contains("4")) {
                        dayBuilder.append("周四").append(",");
                    }
                    if (day.contains("5")) {
                        dayBuilder.append("周五").append(",");
                    }
                    if (day.contains("6")) {
                        dayBuilder.append("周六").append(",");
                    }
                    if (day.contains("7")) {
                        dayBuilder.append("周日").append(",");
                    }
                    day = dayBuilder.toString();
                    // Drops the trailing comma. A weekDay with no digit 1 to 7 leaves an empty
                    // string.
                    if (day.length() > 1) {
                        day = day.substring(0, day.length() - 1);
                    }
                    temp.repeatDay = day;
                    freeTimes.add(temp);
                } else {
                    tvFixedTime.setText(item.stime + "--" + item.etime);
                }
            }
            // Free mode is chosen only when at least one free slot came in; otherwise the current
            // mode is kept.
            if (freeTimes.size() > 0) {
                freeTimeAdapter.setNewData(freeTimes);
                selectTimeMode(true);
            }
        }
    }
}
