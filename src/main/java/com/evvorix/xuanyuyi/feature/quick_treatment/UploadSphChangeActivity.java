/*
 * Lets the user pick one SphInfo from a list passed in the intent, with no network call, and hands
 * the choice back by posting that item on EventBus. onCreate reads the list and default id, and
 * closes at once when the list is null or empty. Otherwise it binds the views with ButterKnife,
 * registers for call-state events and fills the adapter with the default row marked. Selecting a
 * row posts the item and finishes.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.prescription.SphInfo;
import com.evvorix.xuanyuyi.feature.quick_treatment.adapter.SphChangeAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadSphChangeActivity extends BaseActivity {

    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;

    @BindView(R.id.callingTipView)
    CallingTipView callingTipView;

    @BindView(R.id.rv_sph_change)
    RecyclerView rvSphChange;
    @BindView(R.id.loadingView)
    LoadingView loadingView;

    private SphChangeAdapter sphChangeAdapter;
    /**
     * Read from the DefaultId extra; may be null if the caller passed none, in which case no row
     * is marked.
     */
    private String defaultId;
    private ArrayList<SphInfo> defaultBeans;
    /**
     * Set to this in onCreate and used only to build the layout manager.
     */
    private Context context;

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);

        callingTipView.show(this);
        rvSphChange.setLayoutManager(new LinearLayoutManager(context));
        sphChangeAdapter = new SphChangeAdapter();
        // The selected id is set before the data so rows render highlighted on the first bind.
        sphChangeAdapter.setSelectedSphId(defaultId);
        rvSphChange.setAdapter(sphChangeAdapter);
        sphChangeAdapter.setOnItemChildClickListener(this::onItemChildClick);
        sphChangeAdapter.setNewData(defaultBeans);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.btnSelected) {
            Object object = adapter.getItem(position);
            if (object instanceof  SphInfo) {
                SphInfo item = (SphInfo) object;
                // The SphInfo itself is the event, so whatever subscribes to SphInfo receives the
                // chosen item; nothing is sent to the server here.
                EventBus.getDefault().post(item);
                finish();
            }
        }
    }

    /**
     * The list travels as a parcelable extra, so every SphInfo must be Parcelable and is rebuilt
     * on the receiving side.
     */
    public static void start(Context mContext, String DefaultId, ArrayList<SphInfo> DefaultBean) {
        Intent intent = new Intent(mContext, UploadSphChangeActivity.class);
        intent.putExtra("DefaultId", DefaultId);
        intent.putParcelableArrayListExtra("DefaultBean", DefaultBean);
        mContext.startActivity(intent);
    }

    /**
     * 监听通话状态改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (event == null) return;

        if (event.state == 1) {
            callingTipView.show(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;


        defaultBeans = this.getIntent().getParcelableArrayListExtra("DefaultBean");
        com.blankj.utilcode.util.LogUtils.e("mDefaultBeans  " + (defaultBeans == null ? 0 : defaultBeans.size()));
        // A null or empty list ends the screen before setContentView, binding and EventBus
        // registration, so initViews never runs.
        if (defaultBeans == null || defaultBeans.size()==0){
            finish();
            return;
        }

        defaultId = this.getIntent().getStringExtra("DefaultId");

        setContentView(R.layout.activity_refresh_sph);
        // Binding must follow setContentView, or the required view lookups fail.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
