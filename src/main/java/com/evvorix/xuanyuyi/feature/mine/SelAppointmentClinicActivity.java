/*
 * Lets the user pick a room, and then a clinic inside that room, for an appointment time window,
 * and posts the choice on the default EventBus before closing. onCreate reads the start and end
 * times from the intent, builds the list, wires the tab group and item clicks, and then fetches
 * the rooms for that window. One mutable list backs the adapter. It is refilled with either the
 * rooms or the chosen room's clinics, depending on which radio button is checked. The current
 * choice is kept on the adapter's selected fields, where -1 means nothing is chosen. The submit
 * button shows only on the clinic tab and needs both ids.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.mine.AppointmentClinicListBean;
import com.evvorix.xuanyuyi.data.bean.mine.AppoitmentBaseBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.mine.adapter.AppointmentClinicAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelAppointmentClinicActivity extends BaseActivity {
    @BindView(R.id.title_bar_view) TitleBarView titleBarView;

    @BindView(R.id.rb_first) RadioButton rbFirst;
    @BindView(R.id.rb_second) RadioButton rbSecond;
    @BindView(R.id.rv) RecyclerView rv;
    @BindView(R.id.btn_submit) Button btnSubmit;
    @BindView(R.id.rg) RadioGroup rg;

    private AppointmentClinicAdapter clinicAdapter;
    private String startTime;
    private String endTime;
    /**
     * List handed to the adapter in initRecyclerView. It holds room beans on the first tab and
     * clinic beans on the second, so onItemClicked casts each entry according to the tab that is
     * checked.
     */
    private List<AppoitmentBaseBean> items = new ArrayList<>();
    /**
     * This is the last successful response. It stays null until the first load returns, and
     * until then onRoomTabChecked keeps the group on the room tab.
     */
    private AppointmentClinicListBean clinicListResponse;

    /**
     * The keys must match those written by start. A missing extra leaves the field null, and that
     * null is passed unchanged to the list request.
     */
    private void readIntentExtras() {
        startTime = getIntent().getStringExtra("stime");
        endTime = getIntent().getStringExtra("etime");
    }

    /**
     * Switches back to the room tab and clears both selected ids before the request, so a reload
     * starts with no choice. If the tab change fires the listener before any data has arrived,
     * onRoomTabChecked returns early because clinicListResponse is still null. On a success code
     * the whole response is kept for later tab switches; any other code only shows the server
     * message and leaves the list as it was.
     */
    private void loadClinicList() {
        rg.check(R.id.rb_first);
        clinicAdapter.selectedClinicId = -1;
        clinicAdapter.selectedDataId = -1;
        // Threading comes from RetrofitClient.applySchedulers. Errors other than a non-success
        // code go to BaseObserver's default handling, because onError is not overridden here.
        RetrofitClient.getInstance().getService().getAppointmentClinicList(startTime, endTime)
                .compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver<AppointmentClinicListBean>() {
            @Override
            public void onSuccess(AppointmentClinicListBean appointmentClinicListBean) {
                if (appointmentClinicListBean.code == BaseResponse.SUCCESS) {
                    clinicListResponse = appointmentClinicListBean;
                    List<AppointmentClinicListBean.DataBean> roomList = appointmentClinicListBean.data;
                    // Clearing first keeps a reload from adding rooms after entries that are
                    // already there.
                    items.clear();
                    items.addAll(roomList);
                    clinicAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(appointmentClinicListBean.message);
                }
            }
        });
    }

    /**
     * Must run after initRecyclerView, because it attaches a click listener to clinicAdapter.
     */
    private void bindListeners() {
        rg.setOnCheckedChangeListener((radioGroup, i) -> onRoomTabChecked(radioGroup, i));

        clinicAdapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(adapter, view, position));
    }

    private void initRecyclerView() {
        clinicAdapter = new AppointmentClinicAdapter(items);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(clinicAdapter);
    }

    /**
     * Refills the shared list whenever the tab changes. The room tab restores the full room list
     * and hides submit. The clinic tab needs a chosen room; without one it checks rb_first again,
     * which re-enters this listener with the room tab.
     */
    private void onRoomTabChecked(RadioGroup radioGroup, int checkedId) {
        if (clinicListResponse == null) {
            // With no data yet, the clinic tab is refused and the group goes back to the room tab.
            if (checkedId == R.id.rb_second) rg.check(R.id.rb_first);
            return;
        }
        switch (checkedId) {
            case R.id.rb_first:
                items.clear();
                items.addAll(clinicListResponse.data);
                clinicAdapter.notifyDataSetChanged();
                btnSubmit.setVisibility(View.GONE);
                break;
            case R.id.rb_second:
                int selectedRoomId = clinicAdapter.selectedDataId;
                if (selectedRoomId == -1) {
                    rg.check(R.id.rb_first);
                    return;
                }
                // Example: with rooms of ids 3 and 7 and selectedDataId 7, the list becomes room
                // 7's clinicList.
                List<AppointmentClinicListBean.DataBean.ClinicListBean> classDataList = findClinicsForRoom(clinicListResponse, selectedRoomId);
                items.clear();
                items.addAll(classDataList);
                clinicAdapter.notifyDataSetChanged();
                btnSubmit.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The checked tab decides how the tapped item is cast: rooms on the first tab, clinics on the
     * second.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        AppoitmentBaseBean tItem = clinicAdapter.getItem(position);
        if (rg.getCheckedRadioButtonId() == R.id.rb_first) {
            AppointmentClinicListBean.DataBean roomData = (AppointmentClinicListBean.DataBean) tItem;
            // Picking a room resets the clinic id and code, so a clinic from another room can't be
            // submitted with it.
            clinicAdapter.selectedDataId = roomData.id;
            clinicAdapter.selectedName = roomData.name;
            clinicAdapter.selectedCode = "";
            clinicAdapter.selectedClinicId = -1;
            // Checking rb_second also runs onRoomTabChecked, which shows the submit button for the
            // clinic tab.
            rg.check(R.id.rb_second);
            List<AppointmentClinicListBean.DataBean.ClinicListBean> clinicData = roomData.clinicList;
            items.clear();
            items.addAll(clinicData);
            clinicAdapter.notifyDataSetChanged();
        } else {
            AppointmentClinicListBean.DataBean.ClinicListBean clinic = (AppointmentClinicListBean.DataBean.ClinicListBean) tItem;
            clinicAdapter.selectedClinicId = clinic.id;
            clinicAdapter.selectedCode = clinic.title;
            // Only the selection changes, so the list is redrawn to let the rows reflect the new
            // selectedClinicId.
            clinicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Entry point for callers. The times travel as the stime and etime extras that
     * readIntentExtras reads back.
     */
    public static void start(Context context, String startTime, String endTime) {
        Intent starter = new Intent(context, SelAppointmentClinicActivity.class);
        starter.putExtra("stime", startTime);
        starter.putExtra("etime", endTime);
        context.startActivity(starter);
    }

    /**
     * Scans the rooms in order and returns the clinicList of the first room whose id matches. A
     * null response, or no match, yields a new empty list, which leaves the clinic tab empty.
     */
    private List<AppointmentClinicListBean.DataBean.ClinicListBean> findClinicsForRoom(AppointmentClinicListBean clinicListBean, int roomId) {
        if (clinicListBean == null) return new ArrayList<>();
        List<AppointmentClinicListBean.DataBean> roomList = clinicListBean.data;
        for (AppointmentClinicListBean.DataBean room : roomList) {
            if (room.id == roomId) {
                return room.clinicList;
            }
        }
        return new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_appointment_clinic);
        // Views must be bound before anything touches them, and the adapter must exist before
        // bindListeners and loadClinicList use it.
        ButterKnife.bind(this);
        titleBarView.setOnLeftBtnClickListener(() -> finish());
        readIntentExtras();
        initRecyclerView();
        bindListeners();

        loadClinicList();

    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        // Both ids must be set. -1 is the unset value written by loadClinicList, and picking a new
        // room resets the clinic id to it.
        if (clinicAdapter.selectedDataId == -1 || clinicAdapter.selectedClinicId == -1) {
            ToastUtils.showShort("请选择房间和诊室");
        } else {
            SelectedClinicEvent event = new SelectedClinicEvent();
            // The label joins the room name and the clinic code with a comma; for example, name A
            // and code 12 give A,12.
            event.label = clinicAdapter.selectedName + "," + clinicAdapter.selectedCode;
            event.roomId = clinicAdapter.selectedDataId;
            event.clinicId = clinicAdapter.selectedClinicId;

            // SelectedClinicEvent subscribers receive the choice, and the screen closes right
            // after posting.
            EventBus.getDefault().post(event);

            finish();
        }
    }

    /**
     * Carries the final choice to EventBus subscribers: a display label plus the room and clinic
     * ids.
     */
    public class SelectedClinicEvent {
        public String label;
        public int roomId;
        public int clinicId;
    }
}
