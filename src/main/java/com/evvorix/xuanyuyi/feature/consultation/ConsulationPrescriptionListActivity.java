/*
 * Pages through the prescriptions of one consultation order, one fragment per prescription, with a
 * page counter and left and right arrows. The order id comes from the Oid extra.
 * loadPrescriptionList fetches the list and, only when it is non-empty, sets the adapter and
 * pageCount. currentPage is shared between the arrow clicks and the page listener, which rewrites
 * it on every page change. Call state events from EventBus re-show the calling tip while the
 * activity is registered.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationPrescriptionListBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.fragment.ConsulationPrescriptionFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsulationPrescriptionListActivity extends BaseActivity {
    @BindView(R.id.tvPageSize)
    TextView tvPageSize;
    @BindView(R.id.vpConsulationPrescription)
    ViewPager vpConsulationPrescription;
    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    @BindView(R.id.ivOnLeftPage)
    ImageView ivOnLeftPage;
    @BindView(R.id.ivOnRightPage)
    ImageView ivOnRightPage;
    @BindView(R.id.callingTipView)
    CallingTipView callingTipView;



    /**
     * Starts empty but is overwritten in onCreate, where it becomes null if the Oid extra is
     * missing.
     */
    private String oid = "";

    /**
     * Stays 0 until a non-empty list loads; with 0, the right arrow check returns early and
     * onPageSelected never fires.
     */
    private int pageCount;
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        oid = intent.getStringExtra("Oid");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulation_prescription_list);
        ButterKnife.bind(this);


        EventBus.getDefault().register(this);
        initViewPager();
    }


    private void initViewPager() {
        titleBarView.setOnLeftBtnClickListener(() -> finish());
        callingTipView.show(this);

        // Keeps up to four pages on each side of the current one alive, so moving between nearby
        // prescriptions does not recreate their fragments.
        vpConsulationPrescription.setOffscreenPageLimit(4);
        vpConsulationPrescription.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            // onPageSelected receives the new page index and keeps currentPage in step with swipes. For
            // example, with 3 pages, index 2 shows "3/3" and hides the right arrow, while index 0
            // hides the left arrow.
            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                tvPageSize.setText(String.format("%s/%s", i + 1, pageCount));
                ivOnLeftPage.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
                ivOnRightPage.setVisibility(i == pageCount - 1 ? View.GONE : View.VISIBLE);
            }
        });

        loadPrescriptionList();
    }
    public static void start(Context context, String oid) {
        Intent starter = new Intent(context, ConsulationPrescriptionListActivity.class);
        starter.putExtra("Oid", oid);
        context.startActivity(starter);
    }
    private void loadPrescriptionList() {
        loadingView.show();
        RetrofitClient.getInstance().getService().consulationPrescriptionList(oid)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<ConsulationPrescriptionListBean>() {
                    @Override
                    public void onSuccess(ConsulationPrescriptionListBean data) {
                        ArrayList<ConsulationPrescriptionListBean.DataBean> dataList = data.data;
                        // A null or empty list leaves the pager without an adapter, pageCount at 0
                        // and the counter as the layout sets it.
                        if (dataList != null && dataList.size() > 0) {
                            PrescriptionPagerAdapter pagerAdapter = new PrescriptionPagerAdapter(getSupportFragmentManager(), data.data);
                            vpConsulationPrescription.setAdapter(pagerAdapter);
                            pageCount = data.data.size();
                            // The pager opens on index 0, so the counter starts at 1; for example,
                            // 3 prescriptions show 1/3.
                            tvPageSize.setText(String.format("1/%s", pageCount));

                            // The right arrow is shown only when a second page exists; the left
                            // arrow keeps its layout state until onPageSelected runs.
                            if (pageCount > 1) {
                                ivOnRightPage.setVisibility(View.VISIBLE);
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

    @OnClick({R.id.ivOnLeftPage, R.id.ivOnRightPage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivOnLeftPage:
                // Moves currentPage one step after checking it. When the check passes, the pager
                // is moved, and the page listener then rewrites currentPage from the pager.
                if (currentPage - 1 < 0) {
                    return;
                }
                currentPage--;
                break;
            case R.id.ivOnRightPage:
                // For example, with pageCount 3 and currentPage 2, 3 >= 3 returns without moving
                // the pager.
                if (currentPage + 1 >= pageCount) {
                    return;
                }
                currentPage++;
                break;
            default:
                return;
        }
        // Animates to the new index; onPageSelected then refreshes the counter and both arrows.
        vpConsulationPrescription.setCurrentItem(currentPage, true);
    }

    /**
     * Builds a ConsulationPrescriptionFragment for each list entry on demand; FragmentPagerAdapter
     * keeps created fragments in the fragment manager and reuses them by position.
     */
    private class PrescriptionPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<ConsulationPrescriptionListBean.DataBean> dataList;

        public PrescriptionPagerAdapter(FragmentManager fm, ArrayList<ConsulationPrescriptionListBean.DataBean> dataList) {
            super(fm);
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // Relies on a non-null list; the only caller builds the adapter from a list already
            // checked as non-empty.
            return dataList.size();
        }

        @Override
        public Fragment getItem(int i) {
            if (dataList != null) {
                return ConsulationPrescriptionFragment.newInstance(dataList.get(i));
            }
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    // 呼叫状态监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        // Only state 1 re-shows the calling tip; other states are ignored.
        if (event == null) return;
        switch (event.state) {
            case 1:
                callingTipView.show(this);
                break;
        }
    }
}
