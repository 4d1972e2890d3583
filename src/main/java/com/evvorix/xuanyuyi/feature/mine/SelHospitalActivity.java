/*
 * Walks the user through a three-step choice (province, then city or district, then hospital) and
 * posts the result on the default EventBus. Each step has its own list and adapter. Tapping an
 * item stores it as that level's selection, clears the deeper selections, requests its children
 * with loadLev, and moves to the next tab through switchLevel. loadLev sends each response to the
 * adapter one step below the parent's level value. The last step also offers a search box and a
 * footer where a hospital that is not listed can be typed in. The title bar's right button then
 * confirms the choice.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.mine.HospitalListLevBean;
import com.evvorix.xuanyuyi.data.bean.mine.PersonalHospitalListBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.mine.adapter.PersonalHospitalLevListAdapter;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.evvorix.xuanyuyi.util.magicindicator.IndicatorHelper;
import com.evvorix.xuanyuyi.util.magicindicator.MagicIndicator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.DensityUtils;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.CommonNavigator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.CommonNavigatorAdapter;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.PagerIndicator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.PagerTitleView;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.indicators.LinePagerIndicator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.titles.ColorTransitionTitleView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelHospitalActivity extends BaseActivity {

    @BindView(R.id.title_bar_view) TitleBarView titleBarView;
    @BindView(R.id.rv_level1) RecyclerView rvLevel1;
    @BindView(R.id.rv_level2) RecyclerView rvLevel2;
    @BindView(R.id.rv_level3) RecyclerView rvLevel3;
    @BindView(R.id.et_search) EditText etSearch;
    @BindView(R.id.tv_search) TextView tvSearch;
    @BindView(R.id.fl_search) FrameLayout flSearch;

    private IndicatorHelper indicatorHelper;
    private MagicIndicator indicator;
    private View footerView;
    private EditText et;
    private ImageView btn;
    private CommonNavigator commonNavigator;
    private PersonalHospitalLevListAdapter adapterLev1;
    private PersonalHospitalLevListAdapter adapterLev2;
    private PersonalHospitalLevListAdapter adapterLev3;

    /**
     * Current choice at each level; null means nothing is chosen there. A new choice at one level
     * resets the levels beneath it.
     */
    private HospitalListLevBean itemLev1;
    private HospitalListLevBean itemLev2;
    private HospitalListLevBean itemLev3;

    /**
     * Tab titles. Their count sets the number of tabs, and switchLevel treats the last index as
     * the hospital step.
     */
    private String[] mTitles = new String[]{"省份", "市/区县", "医院/机构"};

    /**
     * Fetches the children of data by its id, filtered by keywords, and fills the adapter chosen
     * by data.level. -1 is the root whose children are provinces, 0 is a province, and 1 is a
     * city. Any other level still shows the loading indicator but updates no list.
     */
    private void loadLev(HospitalListLevBean data, String keywords) {
        showLoading();
        RetrofitClient.getInstance().getService().getHospitalList(data.id, keywords)
                .compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver<PersonalHospitalListBean>() {
            @Override
            public void onSuccess(PersonalHospitalListBean hospitalListBean) {
                List<HospitalListLevBean> list = hospitalListBean.data;
                // A null data field is treated as an empty result, so the list is cleared rather
                // than left showing the old entries.
                if (list == null) list = new ArrayList<>();
                switch (data.level) {
                    case -1:
                        adapterLev1.setNewData(list);
                        break;
                    case 0:
                        adapterLev2.setNewData(list);
                        break;
                    case 1:
                        adapterLev3.setNewData(list);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the target list is emptied, so entries from a previous parent don't
                // stay on screen.
                switch (data.level) {
                    case -1:
                        adapterLev1.setNewData(new ArrayList<>());
                        break;
                    case 0:
                        adapterLev2.setNewData(new ArrayList<>());
                        break;
                    case 1:
                        adapterLev3.setNewData(new ArrayList<>());
                        break;
                }
                super.onError(e);
            }

            @Override
            public void onComplete() {
                // Closes the loading indicator opened at the top of loadLev.
                dismissLoading();
                super.onComplete();
            }
        });
    }

    /**
     * Must follow initRecyclerViews, which creates the three adapters these listeners attach to.
     */
    private void bindListeners() {
        tvSearch.setOnClickListener(v -> onSearchClicked(v));

        adapterLev1.setOnItemClickListener((adapter, view, position) -> onLevelOneItemClicked(adapter, view, position));
        adapterLev2.setOnItemClickListener((adapter, view, position) -> onLevelTwoItemClicked(adapter, view, position));
        adapterLev3.setOnItemClickListener((adapter, view, position) -> onLevelThreeItemClicked(adapter, view, position));

        titleBarView.setOnRightBtnClickListener(() -> confirmSelection());
    }

    private void initMagicIndicator() {
        indicator = findView(R.id.indicator);
        indicatorHelper = new IndicatorHelper(indicator);
        // 初始化
        commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);

        // The titles and the line indicator share the same selected colour. Each title's click
        // goes through handleTabClick.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionTitleView colorTransitionTitleView = new ColorTransitionTitleView(context);
                colorTransitionTitleView.setPadding(0, 0, 0, 0);
                colorTransitionTitleView.setText(mTitles[index]);
                colorTransitionTitleView.setTextSize(13);
                colorTransitionTitleView.setNormalColor(Color.parseColor("#666666"));
                colorTransitionTitleView.setSelectedColor(Color.parseColor("#A47240"));
                colorTransitionTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleTabClick(index, view);
                    }
                });
                return colorTransitionTitleView;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dpToPx(context, 1));
                indicator.setLineWidth(DensityUtils.dpToPx(context, 44));
                indicator.setRoundRadius(DensityUtils.dpToPx(context, 1));
                indicator.setYOffset(20);
                indicator.setColors(Color.parseColor("#A47240"));
                return indicator;
            }

            // Tabs 0 and 1 need a province, tab 2 needs a city before switching
            private void handleTabClick(int index, View view) {
                // An index outside 0 to 2 leaves currentData null, so the click is ignored.
                Object currentData = null;
                switch (index) {
                    case 0:
                    case 1:
                        currentData = itemLev1;
                        break;
                    case 2:
                        currentData = itemLev2;
                        break;
                    default:
                }
                if (currentData == null) {
                    //等级地址还没有选择，不能切换tab选项卡
                } else {
                    switchLevel(index);
                }
            }
        });

        indicatorHelper.attachMagicIndicator(indicator);
        indicator.setNavigator(commonNavigator);
    }

    private void initRecyclerViews() {
        titleBarView.setOnLeftBtnClickListener(() -> finish());
        adapterLev1 = new PersonalHospitalLevListAdapter(new ArrayList<>());
        rvLevel1.setLayoutManager(new LinearLayoutManager(context));
        rvLevel1.setAdapter(adapterLev1);

        adapterLev2 = new PersonalHospitalLevListAdapter(new ArrayList<>());
        rvLevel2.setLayoutManager(new LinearLayoutManager(context));
        rvLevel2.setAdapter(adapterLev2);

        adapterLev3 = new PersonalHospitalLevListAdapter(new ArrayList<>());
        rvLevel3.setLayoutManager(new LinearLayoutManager(context));
        rvLevel3.setAdapter(adapterLev3);
        // The footer sits below the hospital list and holds the text box and button for entering a
        // hospital by hand. et and btn are kept for confirmSelection and for the selection resets.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_view_add_hospital, null);
        et = footerView.findViewById(R.id.et);
        btn = footerView.findViewById(R.id.btn);
        btn.setOnClickListener((view) -> onAddHospitalClicked(view));
        adapterLev3.addFooterView(footerView);
    }

    /**
     * Searches only within the chosen city by passing the keyword to loadLev with that city as
     * parent. Nothing happens before a city is picked.
     */
    private void onSearchClicked(View v) {
        if (itemLev2 != null) {
            loadLev(itemLev2, etSearch.getText().toString());
        }
    }

    /**
     * Choosing a province clears the city and hospital, unmarks the footer button, and loads the
     * province's cities. Example: a province item with level 0 has its children sent to
     * adapterLev2, and switchLevel(1) shows that list.
     */
    private void onLevelOneItemClicked(BaseQuickAdapter adapter, View view, int position) {
        HospitalListLevBean itemData = adapterLev1.getItem(position);
        itemLev1 = itemData;
        itemLev2 = null;
        itemLev3 = null;
        btn.setSelected(false);
        adapterLev1.setSelectedItem(itemData);
        adapter.notifyDataSetChanged();
        loadLev(itemData, "");

        switchLevel(itemData.level + 1);
    }

    /**
     * Same steps one level down: a city with level 1 sends its hospitals to adapterLev3, and
     * switchLevel(2) opens the hospital tab with search and the confirm text.
     */
    private void onLevelTwoItemClicked(BaseQuickAdapter adapter, View view, int position) {
        HospitalListLevBean itemData = adapterLev2.getItem(position);
        itemLev2 = itemData;
        itemLev3 = null;
        btn.setSelected(false);
        adapterLev2.setSelectedItem(itemData);
        adapter.notifyDataSetChanged();
        loadLev(itemData, "");

        switchLevel(itemData.level + 1);
    }

    /**
     * A listed hospital replaces any typed-in one, so the footer button is unmarked. No request is
     * made at this last level.
     */
    private void onLevelThreeItemClicked(BaseQuickAdapter adapter, View view, int position) {
        HospitalListLevBean itemData = adapterLev3.getItem(position);
        btn.setSelected(false);
        itemLev3 = itemData;
        adapterLev3.setSelectedItem(itemData);
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs a hospital. One with an empty id is the typed-in entry from onAddHospitalClicked and
     * takes its name from the footer text box, trimmed. Its full name is the city's full name plus
     * that name; for example, P,C and H give P,C,H.
     */
    private void confirmSelection() {
        if (itemLev3 == null) {
            ToastUtils.showShort("请选择医院");
            return;
        }

        if (StringUtils.isEmpty(itemLev3.id)) {
            String scannedHospital = et.getText().toString().trim();
            if (StringUtils.isEmpty(scannedHospital)) {
                ToastUtils.showShort("请输入医院名称");
                return;
            }
            itemLev3.name = scannedHospital;
            itemLev3.fullName = itemLev2.fullName + "," + itemLev3.name;
        }
        SelectedHospitalEvent event = new SelectedHospitalEvent();
        event.hospitalId = itemLev3.id;
        event.parentId = itemLev3.pid;
        event.fullName = itemLev3.fullName;
        event.name = itemLev3.name;
        // Province and city go out as comma-joined pairs; for example, ids 11 and 1101 give
        // 11,1101.
        event.levelIds = itemLev1.id + "," + itemLev2.id;
        event.levelNames = itemLev1.name + "," + itemLev2.name;

        // Subscribers receive the choice, and the screen closes.
        EventBus.getDefault().post(event);

        finish();
    }

    /**
     * Creates an entry for a hospital that is not in the list. The empty id marks it as typed in,
     * and its parent is the chosen city. Nothing happens until both a province and a city are
     * chosen. confirmSelection fills in the name later.
     */
    private void onAddHospitalClicked(View view) {
        if (itemLev2 == null || itemLev1 == null) {
            return;
        }

        HospitalListLevBean hospitalListLevBean = new HospitalListLevBean();
        itemLev3 = hospitalListLevBean;
        hospitalListLevBean.id = "";
        hospitalListLevBean.pid = itemLev2.id;

        adapterLev3.setSelectedItem(hospitalListLevBean);
        adapterLev3.notifyDataSetChanged();
        // The selected state marks the typed-in entry as the current choice. Each of the three
        // list tap handlers clears it.
        btn.setSelected(true);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SelHospitalActivity.class);
        context.startActivity(intent);
    }

    /**
     * Payload posted to EventBus subscribers on confirm: the hospital id, its parent id, its
     * names, and the province and city ids and names as comma-joined pairs.
     */
    public class SelectedHospitalEvent {
        public String fullName = "";
        public String parentId = "";
        public String hospitalId = "";
        public String name = "";
        public String levelIds = "";
        public String levelNames = "";
    }

    /**
     * Shows the list for tab index and moves the indicator. The search bar appears only on the
     * last tab. Its text is cleared only when the bar was hidden before, so a keyword survives
     * while the user stays on that tab. Index 2 returns early to keep rvLevel3 visible and set the
     * confirm text. An unknown index returns without touching the lists.
     */
    public void switchLevel(int index) {
        if (indicatorHelper != null) {
            indicatorHelper.handlePageSelected(index);
        }

        if (index == mTitles.length - 1) {
            if (flSearch.getVisibility() != View.VISIBLE) {
                etSearch.setText("");
            }
            flSearch.setVisibility(View.VISIBLE);
        } else {
            flSearch.setVisibility(View.GONE);
        }

        switch (index) {
            case 0:
                rvLevel1.setVisibility(View.VISIBLE);
                rvLevel2.setVisibility(View.GONE);
                break;
            case 1:
                rvLevel1.setVisibility(View.GONE);
                rvLevel2.setVisibility(View.VISIBLE);
                break;
            case 2:
                rvLevel1.setVisibility(View.GONE);
                rvLevel2.setVisibility(View.GONE);
                rvLevel3.setVisibility(View.VISIBLE);
                titleBarView.setRightText("确认");
                return;
            default:
                return;
        }
        // Reached only for tabs 0 and 1, both of which hide the hospital list.
        rvLevel3.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_hospital);
        ButterKnife.bind(this);
        // Views and adapters come first, then the indicator, then the listeners, since each step
        // uses what the one before it built.
        initRecyclerViews();
        initMagicIndicator();
        bindListeners();

        // Root entry with id 0 and level -1. switchLevel(0) shows the province tab, and loadLev
        // sends the root's children to adapterLev1.
        HospitalListLevBean hospitalListLevBean = new HospitalListLevBean();
        hospitalListLevBean.fullName = "";
        hospitalListLevBean.name = "";
        hospitalListLevBean.id = "0";
        hospitalListLevBean.pid = "";
        hospitalListLevBean.level = -1;

        switchLevel(hospitalListLevBean.level + 1);
        loadLev(hospitalListLevBean, "");
    }
}
