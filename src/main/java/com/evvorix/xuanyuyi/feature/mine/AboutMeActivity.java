/*
 * Screen that shows the app icon and version name and compares the installed version with the
 * server's. onCreate runs checkVersion silently and stores the server reply in versionInfo.
 * Tapping the version row runs the check again and then either opens the upgrade dialog or shows
 * an up-to-date toast. Tapping the version name five times quickly appends the stored patch
 * version and relaunch flag to the displayed name.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.VersionBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.download.UpgradeDialogFragment;
import com.evvorix.xuanyuyi.util.AppInfoUtils;

import java.util.ArrayList;

//关于我们页面
public class AboutMeActivity extends BaseActivity {
    @BindView(R.id.cl_version)
    ConstraintLayout clVersion;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.iv_icon_image)
    ImageView ivIconImage;
    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;
    /**
     * Sliding window of the last five tap times from uptimeMillis; it holds zeros until filled.
     */
    long[] tapTimestamps = new long[5];
    private VersionBean.DataBean versionInfo;

    public static void start(Context packageContext) {
        Intent intent = new Intent(packageContext, AboutMeActivity.class);
        packageContext.startActivity(intent);
    }

    /**
     * Shifts the window left, appends now, and fires when the oldest stored tap is within 1500 ms
     * of now. For example, taps at 10000, 10300, 10600, 10900 and 11200 give 10000 >= 11200 -
     * 1500, so it fires. The array is then replaced with a zeroed one of length count, so the next
     * trigger needs a fresh run of taps.
     */
    private void handleRapidTaps(int count, long window) {
        System.arraycopy(tapTimestamps, 1, tapTimestamps, 0, tapTimestamps.length - 1);
        tapTimestamps[tapTimestamps.length - 1] = SystemClock.uptimeMillis();
        if (tapTimestamps[0] >= (SystemClock.uptimeMillis() - 1500)) {
            tapTimestamps = new long[count];
            SharedPreferences sharedPreferences = context.getSharedPreferences("sophix", 0);
            String key = "sophix_path_version";   //修复补丁版本
            String patchVersion = sharedPreferences.getString(key, "0");
            String key1 = "sophix_relaunch";    //热修复成功之后是否需要重启
            boolean needReboot = sharedPreferences.getBoolean(key1, false);
            // Appends to the current text, so each trigger adds another suffix. With patch version
            // 3 and the relaunch flag set the suffix is (3#); with nothing stored it is (0).
            tvVersionName.setText(String.format("%s(%s%s)", tvVersionName.getText().toString(), patchVersion, needReboot ? "#" : ""));
        }
    }

    private void showUpgradeDialog() {
        // versionInfo is set only by a successful checkVersion, so a tap before the reply arrives
        // does nothing.
        if (versionInfo == null) {
            return;
        }
        ArrayList<String> explain = versionInfo.explain;
        if (explain == null) {
            // A missing explanation list becomes an empty list before it is handed to the dialog.
            explain = new ArrayList<>();
        }
        UpgradeDialogFragment.newInstance(versionInfo.codeName, explain, versionInfo.address).show(getSupportFragmentManager(), "dialog");
    }

    private void onVersionNameClicked(View v) {
        handleRapidTaps(5, 1500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        ButterKnife.bind(this);
        // Runs after binding because the reply writes into ivStatus and tvNewVersion.
        checkVersion(false);
        ivIconImage.setImageResource(AppInfoUtils.getAppIconRes());
        tvVersionName.setText(String.format("版本%s", AppInfoUtils.getVersionName(context)));
        titleBarView.setOnLeftBtnClickListener(this::onBackPressed);
        tvVersionName.setOnClickListener(this::onVersionNameClicked);
    }

    @OnClick(R.id.cl_version)
    public void onViewClicked() {
        checkVersion(true);
    }

    /**
     * clicked separates the tap on the version row, which gives visible feedback, from the silent
     * check on open.
     */
    private void checkVersion(boolean clicked) {
        try {
            int versionCode = AppInfoUtils.getVersionCode(context);
            RetrofitClient.getInstance().getService()
                    .getDownloadApk(versionCode)
                    .compose(RetrofitClient.applySchedulers())
                    .subscribe(new BaseObserver<VersionBean>() {
                        @Override
                        public void onSuccess(VersionBean bean) {
                            // A null body or null data leaves the views and versionInfo unchanged.
                            if (bean != null && bean.data != null) {
                                versionInfo = bean.data;
                                // State "1" marks a newer version on the server; any other value,
                                // including null, is treated as up to date.
                                if ("1".equals(versionInfo.state)) {
                                    ivStatus.setVisibility(View.VISIBLE);
                                    tvNewVersion.setText(versionInfo.codeName);
                                    if (clicked) {
                                        showUpgradeDialog();
                                    }
                                } else {
                                    ivStatus.setVisibility(View.GONE);
                                    tvNewVersion.setText(AppInfoUtils.getVersionName(context));
                                    if (clicked) {
                                        ToastUtils.showLong("当前已是最新版本，无需更新。");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, no request is sent and the user sees nothing.
            e.printStackTrace();
        }
    }
}
