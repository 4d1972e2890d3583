/*
 * Lets the user pick a medicine plan from two levels: types in a vertical list, and the plans of
 * one type in a two-column grid. On start it fetches every type with its plans from the network
 * service, fills the type list and preselects the type and plan whose entry is flagged as
 * selected. Both adapters read the shared SelectionState to mark the current type and plan.
 * Tapping a type updates that state and swaps the grid's data. Tapping a plan completes the state,
 * posts it on EventBus and closes the screen, while call-state events re-show the calling tip.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.common.event.SelectionState;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicinePlan;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicineChangeAllActivity extends BaseActivity {

    private LoadingView loadingView;
    private CallingTipView callingTipView;

    /**
     * Only tested against zero; a missing "EnterType" extra yields 0 and the screen closes.
     */
    private int enterType;

    private RecyclerView typeRecyclerView;
    private RecyclerView planRecyclerView;
    private MedicineTypeAdapter typeAdapter;
    private MedicinePlanAdapter planAdapter;

    private String text = "";
    /**
     * Type fields come from a type tap or the preload, and plan fields from a plan tap or the
     * preload; this same instance is what gets posted.
     */
    private SelectionState selection = new SelectionState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_change_all);
        enterType = getIntent().getIntExtra("EnterType", 0);
        // finish() does not return from onCreate, so registration and view setup below still run,
        // and onDestroy later unregisters.
        if (enterType == 0){
            finish();
        }
        // Paired with the unregister in onDestroy, so the subscriber lives exactly as long as the
        // activity.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        loadingView = findView(R.id.loadingView);
        ((TitleBarView) findView(R.id.titleBarView)).setOnLeftBtnClickListener(() -> goBack());
        callingTipView = findView(R.id.callingTipView);
        callingTipView.show(this);

        typeRecyclerView = findView(R.id.typeRecyclerView);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        planRecyclerView = findView(R.id.planRecyclerView);
        planRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        typeAdapter = new MedicineTypeAdapter();
        typeRecyclerView.setAdapter(typeAdapter);
        planAdapter = new MedicinePlanAdapter();
        planRecyclerView.setAdapter(planAdapter);
        // The decoration receives the screen density truncated to an int, plus the plan adapter.
        planRecyclerView.addItemDecoration(new SpacingItemDecoration((int) ScreenUtils.getScreenDensity(), planAdapter));


        typeAdapter.setOnItemClickListener((adapter, view, position) -> onTypeItemClick(adapter, view, position));

        planAdapter.setOnItemClickListener((adapter, view, position) -> onPlanItemClick(adapter, view, position));

        loadMedicinePlans();
    }

    private void goBack() {
        finish();
    }

    private void onTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object object = adapter.getItem(position);
        // Skips taps whose item is null or not a type entry.
        if (object == null || !(object instanceof MedicinePlan.DataBean.MedicineTypeBean)) {
            return;
        }
        MedicinePlan.DataBean.MedicineTypeBean bean = (MedicinePlan.DataBean.MedicineTypeBean) object;
        selection.typeId = bean.typeId;
        selection.typeName = bean.typeName;
        // Rebinds every type row, so convert moves the white highlight from the old type to the
        // new one.
        typeAdapter.notifyDataSetChanged();
        // The plan fields are left as they were, so a plan is still marked in the new grid only if
        // its planId equals the previous choice.
        planAdapter.setNewData(bean.contentList);
    }

    private void onPlanItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object object = adapter.getItem(position);
        if (object instanceof MedicinePlan.DataBean.MedicineTypeBean.ContentListBean) {
            MedicinePlan.DataBean.MedicineTypeBean.ContentListBean bean = (MedicinePlan.DataBean.MedicineTypeBean.ContentListBean) object;
            selection.planId = bean.planId;
            selection.planName = bean.planName;

            // Subscribers get the whole state, type and plan together, before the screen closes.
            EventBus.getDefault().post(selection);
            finish();
        }
    }

    /**
     * enterType must be non-zero, or the opened screen closes immediately.
     */
    public static void start(Context context, int enterType) {
        Intent intent = new Intent(context, MedicineChangeAllActivity.class);
        intent.putExtra("EnterType", enterType);
        context.startActivity(intent);
    }

    private void loadMedicinePlans() {
        // Hidden again in onComplete.
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().medicinePlanAll()
                .compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver<MedicinePlan>() {
            @Override
            public void onSuccess(MedicinePlan o) {
                // A missing data block or type list leaves both lists empty.
                if (o.data == null) {
                    return;
                }
                List<MedicinePlan.DataBean.MedicineTypeBean> typeList = o.data.medicineType;
                if (typeList == null) {
                    return;
                }
                // The type list is filled before the scan, so it shows even if no plan is flagged.
                typeAdapter.setNewData(typeList);
                // The inner break stops after the first flagged plan of a type, but the outer loop
                // goes on. If types A and B both hold a flagged plan, the selection and the grid
                // end up on B.
                for (int i = 0; i < typeList.size(); i++) {
                    MedicinePlan.DataBean.MedicineTypeBean bean = typeList.get(i);
                    if (bean == null) {
                        continue;
                    }
                    List<MedicinePlan.DataBean.MedicineTypeBean.ContentListBean> contentList = bean.contentList;
                    if (contentList == null) {
                        continue;
                    }
                    // the plan flagged as selected preselects its type and plan
                    for (int j = 0; j < contentList.size(); j++) {
                        if (contentList.get(j).selected == 1) {
                            selection.typeId = bean.typeId;
                            selection.typeName = bean.typeName;
                            selection.planId = contentList.get(j).planId;
                            selection.planName = contentList.get(j).planName;
                            planAdapter.setNewData(contentList);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (event == null){
            return;
        }
        // Only state 1 re-shows the tip; every other state is ignored.
        if (event.state == 1) {
            callingTipView.show(this);
        }
    }

    private class MedicineTypeAdapter extends BaseQuickAdapter<MedicinePlan.DataBean.MedicineTypeBean, BaseViewHolder> {

        public MedicineTypeAdapter() {
            super(R.layout.layout_medicine_change_item_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, MedicinePlan.DataBean.MedicineTypeBean item) {
            TextView tv_type_name = helper.getView(R.id.tv_type_name);
            tv_type_name.setText(item.typeName);
            // A row is highlighted when its typeId matches the selection; nothing matches until a
            // type is tapped or preselected.
            if (item.typeId == selection.typeId) {
                tv_type_name.setBackgroundColor(Color.WHITE);
            } else {
                // Clearing the background matters because rows are recycled and may still carry
                // white from an earlier bind.
                tv_type_name.setBackground(null);
            }
        }
    }

    private class MedicinePlanAdapter extends BaseQuickAdapter<MedicinePlan.DataBean.MedicineTypeBean.ContentListBean, BaseViewHolder> {

        private RecyclerView.LayoutParams layoutParams;

        public MedicinePlanAdapter() {
            super(R.layout.layout_medicine_change_item_plan);
            // Each cell is a square sized to half the width left after 140dp. On a 1080px screen
            // at density 3, 140dp is 420px, so (1080 − 420) / 2 = 330 and each cell is 330 ×
            // 330px.
            int width = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(140.0f)) / 2.0f);
            // One LayoutParams instance is built here and applied to every cell.
            layoutParams = new RecyclerView.LayoutParams(width, width);
        }

        @Override
        protected void convert(BaseViewHolder helper, MedicinePlan.DataBean.MedicineTypeBean.ContentListBean item) {
            TextView tv_plan_name = helper.getView(R.id.tv_plan_name);
            tv_plan_name.setLayoutParams(layoutParams);
            tv_plan_name.setText(item.planName);
            // The selected state marks only the cell whose planId equals the current choice; the
            // rest are reset when recycled.
            tv_plan_name.setSelected(selection.planId == item.planId);
        }
    }
}
