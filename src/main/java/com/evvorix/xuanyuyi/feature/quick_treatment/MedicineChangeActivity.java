/*
 * Lets the user choose a medicine type and then one of its plans for an order, and reports the
 * choice back through an event. onCreate checks the intent extras, registers for call-state events
 * and calls initViews. initViews sets up a type list and a two-column plan grid, then loads the
 * type and plan data for the order. The MedicineTypeBean from the intent is the shared state: the
 * type click handler writes its type fields, the plan click handler writes its contentList fields,
 * and both adapters read it to mark the current choice. A plan click sends the choice to the
 * server; on success it posts a MedicineChangeEvent carrying enterType and that bean, then
 * finishes.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.common.event.MedicineChangeEvent;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicinePlan;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineTypeBean;
import com.evvorix.xuanyuyi.data.bean.prescription.SelectedResult;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicineChangeActivity extends BaseActivity {
    private String oid = "";
    private LoadingView loadingView;
    private int enterType;
    private CallingTipView callingTipView;
    private MedicineTypeAdapter typeAdapter;
    private PlanAdapter planAdapter;
    /**
     * Working copy of the current selection, received through the intent; edits to it reach other
     * screens only through the posted MedicineChangeEvent.
     */
    private MedicineTypeBean medicineTypeBean;
    private RecyclerView typeRecyclerView;
    private RecyclerView planRecyclerView;

    /**
     * The bean travels as a Parcelable extra; onCreate rejects the launch if it is null, if oid is
     * empty or if enterType is 0.
     */
    public static void start(Context context, int enterType, String oid, MedicineTypeBean medicineTypeBean) {
        Intent starter = new Intent(context, MedicineChangeActivity.class);
        starter.putExtra("EnterType", enterType);
        starter.putExtra("MedicineTypeBean", medicineTypeBean);
        starter.putExtra("Oid", oid);
        context.startActivity(starter);
    }

    private void initViews() {
        loadingView = findView(R.id.loading_view);
        TitleBarView titleBarView = findView(R.id.title_bar_view);
        titleBarView.setOnLeftBtnClickListener(this::finish);
        callingTipView = findView(R.id.calling_tip_view);
        callingTipView.show(this);
        typeRecyclerView = findView(R.id.rv_type);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        planRecyclerView = findView(R.id.rv_plan);
        planRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        typeAdapter = new MedicineTypeAdapter();
        typeRecyclerView.setAdapter(typeAdapter);
        planAdapter = new PlanAdapter();
        planRecyclerView.setAdapter(planAdapter);
        planRecyclerView.addItemDecoration(new SpacingItemDecoration((int) ScreenUtils.getScreenDensity(),planAdapter));
        typeAdapter.setOnItemClickListener((adapter, view, position) -> onTypeItemClick(adapter, view, position));
        planAdapter.setOnItemClickListener((adapter, view, position) -> onPlanItemClick(adapter, view, position));
        // Loading starts only after both adapters are attached, so the response has lists to fill.
        loadMedicinePlan(oid);
    }

     /**
      * The instanceof check also skips null items. Only the type fields change, so contentList
      * keeps the previous plan until a plan is clicked. notifyDataSetChanged makes
      * MedicineTypeAdapter rebind every row, which moves the highlight to the clicked type.
      */
     private void onTypeItemClick(BaseQuickAdapter adapter,  View view,  int position) {
        Object object = adapter.getItem(position);
        if (object instanceof MedicinePlan.DataBean.MedicineTypeBean) {
            MedicinePlan.DataBean.MedicineTypeBean bean = (MedicinePlan.DataBean.MedicineTypeBean) object;
            medicineTypeBean.typeId = bean.typeId;
            medicineTypeBean.typeName = bean.typeName;
            typeAdapter.notifyDataSetChanged();
            planAdapter.setNewData(bean.contentList);
        }
    }

    private void onPlanItemClick(BaseQuickAdapter adapter,  View view, int position) {
        Object object = adapter.getItem(position);
        if (object instanceof MedicinePlan.DataBean.MedicineTypeBean.ContentListBean) {
            MedicinePlan.DataBean.MedicineTypeBean.ContentListBean bean = (MedicinePlan.DataBean.MedicineTypeBean.ContentListBean) object;
            // The clicked plan is copied into the bean before the request is sent, so if the
            // server rejects it these fields still hold the clicked plan while the screen stays
            // open.
            medicineTypeBean.contentList.id = bean.planId;
            medicineTypeBean.contentList.name = bean.planName;
            medicineTypeBean.contentList.processType = bean.processType;
            medicineTypeBean.contentList.medicineType = bean.medicineType;
            selectMedicinePlan(bean.planId);
        }
    }

    private void loadMedicinePlan(String oid) {
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService()
                .medicinePlanPrescription(oid)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<MedicinePlan>() {
                    @Override
                    public void onSuccess(MedicinePlan medicinePlan) {
                        // A null data block leaves both lists unchanged.
                        MedicinePlan.DataBean dataBean = medicinePlan.data;
                        if (dataBean != null) {
                            List<MedicinePlan.DataBean.MedicineTypeBean> medicineTypeBeanList = dataBean.medicineType;
                            typeAdapter.setNewData(medicineTypeBeanList);
                            // Shows the plans of the first type whose typeId matches the current
                            // selection. For example, with types 1, 2 and 3 and a current typeId
                            // of 2, the second type's plans appear and the loop stops. With no
                            // match the plan grid keeps what it had.
                            for (int i = 0; i < medicineTypeBeanList.size(); i++) {
                                MedicinePlan.DataBean.MedicineTypeBean bean = medicineTypeBeanList.get(i);
                                if (medicineTypeBean.typeId == bean.typeId) {
                                    planAdapter.setNewData(bean.contentList);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The spinner is hidden in onComplete rather than onSuccess, so it is
                        // hidden whether or not the data block was null.
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void selectMedicinePlan(int planId) {
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService()
                .selectedMedicinePlanPrescription(oid, planId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<SelectedResult>() {
                    @Override
                    public void onSuccess(SelectedResult selectedResult) {
                        // Only a success code posts the event and closes the screen; otherwise the
                        // server message is shown, the screen stays open and the user can pick
                        // again.
                        if (selectedResult.code == BaseResponse.SUCCESS) {
                            MedicineChangeEvent event=new MedicineChangeEvent();
                            event.enterType=enterType;
                            event.medicineType=medicineTypeBean;
                            EventBus.getDefault().post(event);
                            finish();
                        } else {
                            ToastUtils.showShort(selectedResult.message);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Delivered on the main thread; only state 1 shows the calling tip again, and other states and
     * null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (event == null) {
            return;
        }
        if (event.state == 1) {
            callingTipView.show(this);
        }

    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_change);
        medicineTypeBean = getIntent().getParcelableExtra("MedicineTypeBean");
        oid = getIntent().getStringExtra("Oid");
        enterType=getIntent().getIntExtra("EnterType",0);
        // enterType 0 is the default when the extra is missing, so 0 counts as absent. Returning
        // here skips both EventBus registration and view setup.
        if (TextUtils.isEmpty(oid) || medicineTypeBean == null || enterType == 0) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class MedicineTypeAdapter extends BaseQuickAdapter<MedicinePlan.DataBean.MedicineTypeBean, BaseViewHolder> {
        public MedicineTypeAdapter() {
            super(R.layout.item_medicine_change_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, MedicinePlan.DataBean.MedicineTypeBean item) {
            TextView tv = helper.getView(R.id.tv_item_type_name);
            tv.setText(item.typeName);
            // The background is set in both branches because rows are recycled; without clearing
            // it, a reused row would keep the white highlight of the type it showed before.
            if (item.typeId == medicineTypeBean.typeId) {
                tv.setBackgroundColor(Color.WHITE);
            } else {
                tv.setBackground(null);
            }

        }
    }

    private class PlanAdapter extends BaseQuickAdapter<MedicinePlan.DataBean.MedicineTypeBean.ContentListBean, BaseViewHolder> {
        private RecyclerView.LayoutParams itemLayoutParams;

        public PlanAdapter() {
            super(R.layout.item_medicine_change);
            // The two-column cell width is half of what remains after subtracting SizeUtils.dp2px(140.0f) from
            // ScreenUtils.getScreenWidth(). For example, 1080 and 420 give (1080 - 420) / 2 = 330, so each cell is 330 by
            // 330. The width is computed once, when the adapter is built.
            int w= (int) ((ScreenUtils.getScreenWidth()-SizeUtils.dp2px(140.0f))/2.0f);
            // Every plan cell shares this one LayoutParams object, so all cells get the same
            // square size.
            itemLayoutParams = new RecyclerView.LayoutParams(w, w);
        }

        @Override
        protected void convert(BaseViewHolder helper, MedicinePlan.DataBean.MedicineTypeBean.ContentListBean item) {
            TextView tv= helper.getView(R.id.tv_item_name);
            tv.setLayoutParams(itemLayoutParams);
            tv.setText(item.planName);
            // The selected state is reset on each bind, so a recycled cell shows only whether its
            // own planId matches the chosen plan.
            tv.setSelected(medicineTypeBean.contentList.id == item.planId);
        }
    }
}
