/*
 * Shows complaint labels as a two-level picker and reports the chosen label names to whoever
 * listens on EventBus. The labels come from one network request. The left list holds parent
 * groups, and the flexbox list on the right shows the children of the selected parent.
 * selectedParent decides which parent row is highlighted and which children are shown.
 * selectedLabels collects toggled child names across every parent until the save view posts a
 * CommonLabelResult and closes the screen. While the screen is registered on EventBus, call-state
 * events can show the calling tip again.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.CommonLabelResult;
import com.evvorix.xuanyuyi.data.bean.consulation.ComplaintLabel;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * It implements View.OnClickListener so that initViews can send the save view's clicks to onClick.
 */
public class ComplaintLabelActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cvCallingTip)
    CallingTipView callingTipView;

    @BindView(R.id.rvLabelDetail)
    RecyclerView rvLabelDetail;

    @BindView(R.id.rvPatientComplaintLabel)
    RecyclerView rvPatientComplaintLabel;

    @BindView(R.id.tvQuickDoseSave)
    TextView tvSave;

    @BindView(R.id.tvQuickMedicalTitle)
    TextView tvCommonlyLabelMsg;

    @BindView(R.id.titleBarQuickTreatmentComplaintLabel)
    TitleBarView titleBarView;

    private Context mContext;

    /**
     * Both adapters are created in initViews. They are filled only by handleLabelData and the
     * click handlers.
     */
    private ComplaintParentAdapter parentAdapter;
    private ComplaintChildAdapter childAdapter;
    /**
     * Holds child names, not ids. Each name is kept at most once, and the list is handed over
     * as-is in the saved result.
     */
    private ArrayList<String> selectedLabels = new ArrayList<>();
    /**
     * Stays null until the first successful load. handleLabelData then sets it to the first
     * parent, and parent clicks change it after that.
     */
    private ComplaintLabel.DataBean selectedParent;
    /**
     * Read from the "EnterType" extra and copied into the posted result, so the receiver can tell
     * which entry point opened the picker.
     */
    private int enterType = 0;

    /**
     * Renders each parent group as a row. The row is white when it is the selected parent and grey
     * otherwise.
     */
    private class ComplaintParentAdapter extends BaseQuickAdapter<ComplaintLabel.DataBean, BaseViewHolder> {
        public ComplaintParentAdapter() {
            super(R.layout.item_quick_complaint_parent);
        }

        @Override
        protected void convert(BaseViewHolder helper, ComplaintLabel.DataBean item) {
            TextView tvParent = helper.getView(R.id.tvComplaintParent);
            String name = item.name;
            tvParent.setText(name + "");
            String color = "#ffffff";
            // Parents are matched by id, not by reference. This dereferences selectedParent, which
            // is safe here because handleLabelData sets it before any parent rows are bound.
            if (!(item.id == selectedParent.id)) {
                color = "#EEEEEE";
            }
            tvParent.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Renders each child label as a chip. Its selected state comes from selectedLabels.
     */
    private class ComplaintChildAdapter extends BaseQuickAdapter<ComplaintLabel.ChildBean, BaseViewHolder> {
        public ComplaintChildAdapter() {
            super(R.layout.item_quick_complaint_child);
        }

        @Override
        protected void convert(BaseViewHolder helper, ComplaintLabel.ChildBean item) {
            TextView tvChild = helper.getView(R.id.tvComplaintChild);
            String name = item.name;
            tvChild.setText(name + "");
            // Selection is keyed by name. A chip that shares a name with a label chosen under
            // another parent also shows as selected, and selections survive a switch between
            // parents.
            tvChild.setSelected(selectedLabels.contains(name));
        }
    }


    /**
     * Makes the tapped parent the selected one. It redraws every parent row to move the highlight,
     * then swaps the right-hand list to that parent's children.
     */
    private void onParentItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = adapter.getItem(position);
        if (obj instanceof ComplaintLabel.DataBean) {
            selectedParent = (ComplaintLabel.DataBean) obj;
            parentAdapter.notifyDataSetChanged();
            List<ComplaintLabel.ChildBean> childData = selectedParent.child;
            childAdapter.setNewData(childData);
        }
    }

    /**
     * Adds the tapped child's name to selectedLabels, or removes it if it is already there.
     */
    private void onChildItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = adapter.getItem(position);
        if (obj instanceof ComplaintLabel.ChildBean) {
            ComplaintLabel.ChildBean child = (ComplaintLabel.ChildBean) obj;
            String name = child.name;
            // Toggle the label's selection
            if (selectedLabels.contains(name)) {
                selectedLabels.remove(name);
            } else {
                selectedLabels.add(name);
            }
            // Rebinds all chips so that convert re-reads selectedLabels and updates the selected
            // state.
            childAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callers must pass a non-zero enterType, because onCreate closes the screen when the extra is
     * 0 or absent.
     */
    public static void start(Context context, int enterType) {
        Intent intent = new Intent(context, ComplaintLabelActivity.class);
        intent.putExtra("EnterType", enterType);
        context.startActivity(intent);
    }

    /**
     * Acts only on a success code with at least one parent. A failed or empty response leaves both
     * lists empty and selectedParent null.
     */
    private void handleLabelData(ComplaintLabel label) {
        if (label.code == BaseResponse.SUCCESS) {
            List<ComplaintLabel.DataBean> data = label.data;
            if (data != null && data.size() > 0) {
                // This must happen before parentAdapter.setNewData, because binding the parent
                // rows compares each id against selectedParent.
                selectedParent = data.get(0);
                parentAdapter.setNewData(data);
                childAdapter.setNewData(selectedParent.child);
            }
        }
    }

    /**
     * Runs asynchronously through the shared Retrofit service with the app's scheduler
     * transformer. The result reaches handleLabelData through onSuccess.
     */
    private void loadComplaintLabels() {
        RetrofitClient.getInstance().getService().complaintLabel()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<ComplaintLabel>() {
                    @Override
                    public void onSuccess(ComplaintLabel result) {
                        handleLabelData(result);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    private void initViews() {
        TitleBarView titleBar = findView(R.id.titleBarQuickTreatmentComplaintLabel);
        callingTipView.show(this);
        // ButterKnife.bind has already given this view a debouncing listener that calls
        // onViewClicked. Setting this listener afterwards replaces it, so saves are handled by
        // onClick.
        findView(R.id.tvQuickDoseSave).setOnClickListener(this);
        titleBar.setOnLeftBtnClickListener(this::finish);
        rvPatientComplaintLabel.setLayoutManager(new LinearLayoutManager(mContext));
        parentAdapter = new ComplaintParentAdapter();
        rvPatientComplaintLabel.setAdapter(parentAdapter);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        // In the flexbox library, wrap is 1 and row direction is 0. Chips flow left to right and
        // start a new line when they run out of width.
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setFlexDirection(0);
        rvLabelDetail.setLayoutManager(flexboxLayoutManager);
        childAdapter = new ComplaintChildAdapter();
        rvLabelDetail.setAdapter(childAdapter);

        // The request is asynchronous, so attaching the click listeners just after starting it
        // still happens before any data arrives.
        loadComplaintLabels();
        parentAdapter.setOnItemClickListener(this::onParentItemClick);
        childAdapter.setOnItemClickListener(this::onChildItemClick);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (event == null) {
            return;
        }
        // Only state 1 re-shows the calling tip. Every other state is ignored.
        if (event.state == 1) {
            callingTipView.show(this);
            return;
        }
    }

    @OnClick({R.id.tvQuickDoseSave})
    public void onViewClicked() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvQuickDoseSave) {
            CommonLabelResult result = new CommonLabelResult();
            result.type = CommonLabelResult.COMPLAIN;
            result.enter = enterType;
            // Passes the live list rather than a copy. Every name toggled on under any parent is
            // included, and with no toggles the list is empty.
            result.mLabels = selectedLabels;
            EventBus.getDefault().post(result);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterType = getIntent().getIntExtra("EnterType", 0);
        if (enterType == 0) {
            finish();
        }
        mContext = this;
        setContentView(R.layout.activity_quick_treatment_complaint_label);
        // The bind must come before initViews, which uses the bound callingTipView and
        // RecyclerView fields. mContext is set first because initViews passes it to the layout
        // managers.
        ButterKnife.bind(this);
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the destroyed activity receives no more
        // call-state events.
        EventBus.getDefault().unregister(this);
    }
}
