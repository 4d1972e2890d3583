/*
 * Lists the user's duty schedule. onCreate binds the views with ButterKnife, then initViews sets
 * up a vertical list, shows the loading view and requests the duty list. On success the returned
 * days replace the adapter's rows. When the stream completes, the loading view is hidden and an
 * empty view is installed, which shows only if no rows arrived. The request is bound to the
 * activity lifecycle through bindToLifecycle.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.mine.MineDuty;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.StringUtils;

public class MineDutyActivity extends BaseActivity {


    @BindView(R.id.m_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    private DutyAdapter dutyAdapter;

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        // Looks up the same id that ButterKnife bound in onCreate, so the field ends up pointing
        // to the same view.
        mRecyclerView = findView(R.id.m_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        dutyAdapter = new DutyAdapter();
        mRecyclerView.setAdapter(dutyAdapter);
        // Shown before the request starts; onComplete hides it again.
        mLoadingView.show();
        loadDuties();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineDutyActivity.class));
    }

    private void loadDuties() {
        RetrofitClient.getInstance().getService()
                .myDutyList()
                .compose(RetrofitClient.applySchedulers())
                .compose(MineDutyActivity.this.<MineDuty>bindToLifecycle())
                .subscribe(new BaseObserver<MineDuty>() {
                    @Override
                    public void onSuccess(MineDuty mineDuty) {
                        // A null list leaves the current rows as they are instead of clearing
                        // them.
                        if (mineDuty.data != null) {
                            dutyAdapter.setNewData(mineDuty.data);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mLoadingView.setVisibility(View.GONE);
                        // Installed after the data, so a response with no rows shows the empty
                        // layout rather than a blank list.
                        dutyAdapter.setEmptyView(R.layout.item_empty_view,mRecyclerView);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_duty);
        // Must run before initViews, which uses titleBarView and mLoadingView straight away.
        ButterKnife.bind(this);
        initViews();
    }

    private class DutyAdapter extends BaseQuickAdapter<MineDuty.DataBean, BaseViewHolder> {

        public DutyAdapter() {
            super(R.layout.item_duty);
        }

        @Override
        protected void convert(BaseViewHolder helper, MineDuty.DataBean item) {
            // Adding "" turns week into text, whatever its type.
            helper.setText(R.id.tv_week, item.week + "");
            // setGone shows the row when the flag is true and removes it otherwise, so a half-day
            // appears only if it has text.
            helper.setGone(R.id.tv_m, StringUtils.isNotEmpty(item.am));
            helper.setGone(R.id.tv_a, StringUtils.isNotEmpty(item.pm));

            // The text is set even when the row is hidden; an empty am therefore never becomes
            // visible.
            helper.setText(R.id.tv_m, String.format("上午  %s", item.am));
            helper.setText(R.id.tv_a, String.format("下午 %s", item.pm));
        }
    }
}
