/*
 * Shows the address list. onCreate reads an optional oid and flag from the launching intent, then
 * adds a "self" DoctorAddressFragment to the fragment container. The fragments are built lazily
 * from oid and flag, so both fields must be set before any getValue call; that is why onCreate
 * reads the extras before calling initView. The title bar's left button closes the screen and its
 * right button opens EditAddressActivity. Callers open the screen through the static launcher,
 * with or without the two extras.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.util.magicindicator.MagicIndicator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * 收获地址
 */
public final class HarvestAddressActivity extends BaseActivity {

    /**
     * The launcher's constructor is private, so this field is the only instance; the static start
     * methods delegate to it.
     */
    public static final HarvestAddressLauncher launcher = new HarvestAddressLauncher();

    private final Lazy titleBarView = LazyKt.lazy(new Function0<TitleBarView>() {
        @Override
        public TitleBarView invoke() {
            return (TitleBarView) findView(R.id.title_bar_view);
        }
    });

    private final Lazy magicIndicator = LazyKt.lazy(new Function0<MagicIndicator>() {
        @Override
        public MagicIndicator invoke() {
            return (MagicIndicator) findView(R.id.magic_indicator);
        }
    });

    private int flag;
    private String oid;

    /**
     * Two entries, which makes getCount return 2 in the pager adapter.
     */
    private final String[] tabTitles = new String[]{
            "患者地址", "我的地址"
    };

    /**
     * Built lazily so the factory sees the oid and flag read in onCreate rather than their field
     * defaults, null and 0.
     */
    private final Lazy patientFragment = LazyKt.lazy(new Function0<DoctorAddressFragment>() {
        @Override
        public DoctorAddressFragment invoke() {
            return DoctorAddressFragment.Companion.newInstance("patient", oid, flag);
        }
    });
    private final Lazy selfFragment = LazyKt.lazy(new Function0<DoctorAddressFragment>() {
        @Override
        public DoctorAddressFragment invoke() {
            return DoctorAddressFragment.Companion.newInstance("self", oid, flag);
        }
    });
    private final Lazy pagerAdapter = LazyKt.lazy(new Function0<HarvestAddressPagerAdapter>() {
        @Override
        public HarvestAddressPagerAdapter invoke() {
            return new HarvestAddressPagerAdapter(getSupportFragmentManager());
        }
    });

    private DoctorAddressFragment getPatientFragment() {
        return (DoctorAddressFragment) patientFragment.getValue();
    }

    private DoctorAddressFragment getSelfFragment() {
        return (DoctorAddressFragment) selfFragment.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harvest_address);
        // Null when the screen was opened through start(Context), which puts no extras.
        oid = getIntent().getStringExtra("oid");
        // Falls back to 10 when the intent has no "flag" extra, for example after start(Context).
        flag = getIntent().getIntExtra("flag", 10);
        initView();
    }

    private TitleBarView getTitleBar() {
        return (TitleBarView) titleBarView.getValue();
    }

    private void initView() {

        getTitleBar().setOnLeftBtnClickListener(() -> HarvestAddressActivity.this.onBackClicked());
        getTitleBar().setOnRightBtnClickListener(() -> HarvestAddressActivity.this.onEditClicked());

        // commitAllowingStateLoss lets the add go through even after state has been saved; the
        // price is that this transaction may not be restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, getSelfFragment()).commitAllowingStateLoss();
    }

    private void startEditAddress() {
        EditAddressActivity.launcher.start(this, null);
    }

    public static void start(Context context) {
        launcher.start(context);
    }

    public static void startWithParams(Context context, String oid, int flag) {
        launcher.startWithParams(context, oid, flag);
    }

    public static final class HarvestAddressLauncher {

        private HarvestAddressLauncher() {
        }

        public final void start(Context context) {
            Intent intent = new Intent(context, HarvestAddressActivity.class);
            context.startActivity(intent);
        }

        /**
         * These keys must match the ones onCreate reads; a mismatch silently gives a null oid and
         * a flag of 10.
         */
        public final void startWithParams(Context context, String oid, int flag) {
            Intent intent = new Intent(context, HarvestAddressActivity.class);
            intent.putExtra("flag", flag);
            intent.putExtra("oid", oid);
            context.startActivity(intent);
        }
    }

    private void onBackClicked() {
        finish();
    }

    private void onEditClicked() {
        startEditAddress();
    }

    private final class HarvestAddressPagerAdapter extends FragmentPagerAdapter {

        public HarvestAddressPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 0 gives the patient fragment; any other position, for example 1, gives
            // the self fragment.
            return (position == 0) ? getPatientFragment() : getSelfFragment();
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }
}
