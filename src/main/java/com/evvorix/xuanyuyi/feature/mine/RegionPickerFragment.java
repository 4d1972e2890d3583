/*
 * Shows a dialog that walks the user through province, city and area in one RecyclerView, swapping
 * among three adapters. The province list loads asynchronously through RegionDataLoader, and until
 * it arrives every item click and the province tab do nothing. Picking a province stores its
 * children in cities and shows the city tab. Picking a city stores its children in areas and shows
 * the area tab, and each tab reopens the list kept for its level. Choosing an area reports the
 * three RegionSelection objects to the listener and closes the dialog.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseDialogFragment;
import com.evvorix.xuanyuyi.data.bean.CommonArea;
import com.evvorix.xuanyuyi.util.RegionDataLoader;

import java.util.List;
import java.util.Objects;

public class RegionPickerFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Lists held for each level. provinces comes from the loader; cities and areas are taken from
     * the last picked province and city. cities and areas stay null until that pick happens, which
     * the tab clicks check.
     */
    private List<CommonArea.ProvidenceBean> provinces;
    private List<CommonArea.ProvidenceBean.CityBean> cities;
    private List<CommonArea.ProvidenceBean.CityBean.AreaBean> areas;
    private RegionSelectedListener regionListener;

    private FrameLayout provinceTab;
    private FrameLayout cityTab;
    private FrameLayout areaTab;
    private TextView provinceNameView;
    private TextView cityNameView;
    private TextView areaNameView;
    private RecyclerView regionList;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;

    /**
     * Filled in place as the user picks. The listener receives these same three instances, not
     * copies.
     */
    private RegionSelection selectedProvince = new RegionSelection();
    private RegionSelection selectedCity = new RegionSelection();
    private RegionSelection selectedArea = new RegionSelection();

    /**
     * Shows the areas of the tapped city. The city fields and labels change only when the name
     * differs from the city tab's current text. Re-picking the same city keeps the area label and
     * just reopens its list.
     */
    private void onCityItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (provinces == null) return;
        Object item = adapter.getItem(position);
        if (item instanceof CommonArea.ProvidenceBean.CityBean) {
            CommonArea.ProvidenceBean.CityBean cityBean = (CommonArea.ProvidenceBean.CityBean) item;
            areas = cityBean.child;
            provinceTab.setSelected(false);
            cityTab.setSelected(false);
            areaTab.setSelected(true);
            if (!cityNameView.getText().equals(cityBean.name)) {
                selectedCity.id = cityBean.id;
                selectedCity.name = cityBean.name;
                cityNameView.setText("" + cityBean.name);
                areaTab.setVisibility(View.VISIBLE);
                areaNameView.setText("请选择");
            }
            regionList.setAdapter(areaAdapter);
            areaAdapter.setNewData(areas);
        }
    }

    /**
     * Completes the pick: records the area, notifies the listener if one is set, then closes the
     * dialog.
     */
    private void onAreaItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (provinces == null) return;
        Object item = adapter.getItem(position);
        if (item instanceof CommonArea.ProvidenceBean.CityBean.AreaBean) {
            CommonArea.ProvidenceBean.CityBean.AreaBean areaBean = (CommonArea.ProvidenceBean.CityBean.AreaBean) item;
            areaNameView.setText("" + areaBean.name);
            selectedArea.name = areaBean.name;
            selectedArea.id = areaBean.id;
            if (regionListener != null) {
                regionListener.onRegionSelected(selectedProvince, selectedCity, selectedArea);
            }
            // dismissAllowingStateLoss does not throw when the instance state has already been
            // saved, which a plain dismiss would.
            dismissAllowingStateLoss();
        }
    }

    /**
     * The arguments Bundle is empty; all state is set up in onViewCreated.
     */
    public static RegionPickerFragment newInstance() {
        Bundle arguments = new Bundle();
        RegionPickerFragment fragment = new RegionPickerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * requireNonNull throws if the fragment is not attached. The loader gets the application
     * context, and onSuccess both keeps the list for the province tab and shows it.
     */
    private void loadProvinces() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        RegionDataLoader.getInstance(activity.getApplicationContext()).loadRegions(new RegionDataLoader.LoadCallback() {
            @Override
            public void onSuccess(List<CommonArea.ProvidenceBean> provinces) {
                RegionPickerFragment.this.provinces = provinces;
                provinceAdapter.setNewData(RegionPickerFragment.this.provinces);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Shows the cities of the tapped province. A different name resets the flow: the city tab
     * appears with a placeholder label and the area tab is hidden. The same name keeps the earlier
     * city choice.
     */
    private void onProvinceItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (provinces == null) return;
        Object item = adapter.getItem(position);
        if (item instanceof CommonArea.ProvidenceBean) {
            CommonArea.ProvidenceBean provinceBean = (CommonArea.ProvidenceBean) item;
            cities = provinceBean.child;
            provinceTab.setSelected(false);
            cityTab.setSelected(true);
            areaTab.setSelected(false);
            if (!provinceNameView.getText().equals(provinceBean.name)) {
                selectedProvince.name = provinceBean.name;
                selectedProvince.id = provinceBean.id;
                provinceNameView.setText("" + provinceBean.name);
                cityTab.setVisibility(View.VISIBLE);
                cityNameView.setText("请选择");
                areaTab.setVisibility(View.GONE);
            }
            regionList.setAdapter(cityAdapter);
            cityAdapter.setNewData(cities);
        }
    }

    /**
     * Must be set before an area is chosen. With no listener, the dialog still closes but reports
     * nothing.
     */
    public void setRegionSelectedListener(RegionSelectedListener listener) {
        this.regionListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ivClose).setOnClickListener(v -> {
            onCloseClick(v);
        });

        provinceTab = view.findViewById(R.id.flProvinceTab);
        cityTab = view.findViewById(R.id.flCityTab);
        areaTab = view.findViewById(R.id.flAreaTab);
        provinceNameView = view.findViewById(R.id.tvProvinceName);
        cityNameView = view.findViewById(R.id.tvCityName);
        areaNameView = view.findViewById(R.id.tvAreaName);
        provinceTab.setOnClickListener(this);
        cityTab.setOnClickListener(this);
        areaTab.setOnClickListener(this);

        // The province tab starts selected because the province list is shown first.
        provinceTab.setSelected(true);

        regionList = view.findViewById(R.id.region_list);
        ViewGroup.LayoutParams layoutParams = regionList.getLayoutParams();
        // The list height is 60% of ScreenUtils.getScreenHeight(). For example, 1000 gives 600.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.6f);
        regionList.setLayoutParams(layoutParams);
        regionList.setLayoutManager(new LinearLayoutManager(getContext()));
        provinceAdapter = new ProvinceAdapter();
        regionList.setAdapter(provinceAdapter);

        cityAdapter = new CityAdapter();
        areaAdapter = new AreaAdapter();

        // Each adapter forwards its clicks to the handler for its own level.
        provinceAdapter.setOnItemClickListener((adapter, view1, position) -> onProvinceItemClick(adapter, view1, position));
        cityAdapter.setOnItemClickListener((adapter, view12, position) -> onCityItemClick(adapter, view12, position));
        areaAdapter.setOnItemClickListener((adapter, view13, position) -> onAreaItemClick(adapter, view13, position));

        // Loading starts only after the adapters exist, because onSuccess calls
        // provinceAdapter.setNewData.
        loadProvinces();
    }

    @Override
    public void onClick(View view) {
        // Each tab returns early while its list is null; for example, the city tab does nothing
        // before any province is picked. Otherwise the tab marks itself selected, restores its
        // adapter and reloads the list it holds.
        if (view == provinceTab) {
            if (provinces == null) return;
            provinceTab.setSelected(true);
            cityTab.setSelected(false);
            areaTab.setSelected(false);
            regionList.setAdapter(provinceAdapter);
            provinceAdapter.setNewData(provinces);
        } else if (view == cityTab) {
            if (cities == null) return;
            provinceTab.setSelected(false);
            cityTab.setSelected(true);
            areaTab.setSelected(false);
            regionList.setAdapter(cityAdapter);
            cityAdapter.setNewData(cities);
        } else if (view == areaTab) {
            if (areas == null) return;
            provinceTab.setSelected(false);
            cityTab.setSelected(false);
            areaTab.setSelected(true);
            regionList.setAdapter(areaAdapter);
            areaAdapter.setNewData(areas);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // With a non-null parent, LayoutInflater.inflate(resource, root) attaches the layout and
        // returns the parent rather than the inflated root.
        return inflater.inflate(R.layout.dialog_region_select, parent);
    }

    public interface RegionSelectedListener {

        void onRegionSelected(RegionSelection province, RegionSelection city, RegionSelection area);
    }

    /**
     * All three adapters share item_trivial_address and differ only in item type; each shows the
     * name in tvRegionName.
     */
    private class ProvinceAdapter extends BaseQuickAdapter<CommonArea.ProvidenceBean, BaseViewHolder> {

        public ProvinceAdapter() {
            super(R.layout.item_trivial_address);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommonArea.ProvidenceBean item) {
            helper.setText(R.id.tvRegionName, "" + item.name);
        }
    }

    private class CityAdapter extends BaseQuickAdapter<CommonArea.ProvidenceBean.CityBean, BaseViewHolder> {

        public CityAdapter() {
            super(R.layout.item_trivial_address);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommonArea.ProvidenceBean.CityBean item) {
            helper.setText(R.id.tvRegionName, "" + item.name);
        }
    }

    private class AreaAdapter extends BaseQuickAdapter<CommonArea.ProvidenceBean.CityBean.AreaBean, BaseViewHolder> {

        public AreaAdapter() {
            super(R.layout.item_trivial_address);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommonArea.ProvidenceBean.CityBean.AreaBean item) {
            helper.setText(R.id.tvRegionName, "" + item.name);
        }
    }

    /**
     * Holds one level's choice; id stays 0 and name stays null until that level is picked.
     */
    public static class RegionSelection {
        public String name;
        public int id;
    }
}
