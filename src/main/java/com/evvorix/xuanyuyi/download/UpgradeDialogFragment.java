/*
 * Update prompt showing the new version and a list of change notes. The close buttons dismiss it;
 * the upgrade button first asks for storage permissions, then on Android 8.0 and later checks the
 * unknown-sources install permission, sending the user to settings when it is missing and
 * continuing from onResume once granted. When both checks pass it opens DownloadDialogFragment and
 * dismisses itself, while a storage denial shows a dialog linking to app settings.
 */
package com.evvorix.xuanyuyi.download;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.util.dialog.PermissionDialogHelper;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class UpgradeDialogFragment extends DialogFragment implements View.OnClickListener {
    private String versionName;
    private ArrayList<String> tips;
    private String downloadPath;
    /**
     * Set before opening the install-source settings so onResume knows the user is returning from
     * there; cleared once the permission is seen.
     */
    private boolean waitingInstallPermission;

    /**
     * Tips may be null; onCreate replaces null with an empty list.
     */
    public static UpgradeDialogFragment newInstance(String versionName,
                                                    ArrayList<String> tips,
                                                    String downLoadPath) {
        UpgradeDialogFragment f = new UpgradeDialogFragment();
        Bundle args = new Bundle();
        args.putString("versionName", versionName);
        args.putStringArrayList("tips", tips);
        args.putString("downLoadPath",downLoadPath);
        f.setArguments(args);
        return f;
    }

    private void checkInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Storage permission has already been granted when this runs; this is the second gate
            // before the download dialog.
            if (!getContext().getPackageManager().canRequestPackageInstalls()) {
                //未安装来源权限，则开启设置界面让用户自己打开权限
                openInstallSettings(getActivity());
            } else {
                //已有安装来源权限，则开始下载
                showDownloadDialog();
            }
        } else {
            //安卓8.0以下版本，直接开始下载
            showDownloadDialog();
        }
    }

    private void openInstallSettings(Context context) {
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        waitingInstallPermission = true;
        // The result is picked up in onResume by re-checking the permission rather than through
        // this request code.
        startActivityForResult(intent, 10);
    }

    private void requestStoragePermission() {
        // Asks through this fragment, so results come back to onStorageGranted or onStorageDenied.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, // 读取外部存储权限
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) // 写入外部存储权限
                .onGranted(this::onStorageGranted)
                .onDenied(this::onStorageDenied)
                .start();
    }

    private void showDownloadDialog() {
        DownloadDialogFragment f = DownloadDialogFragment.newInstance(versionName, downloadPath);
        // The download dialog is shown in the same fragment manager before this prompt is
        // dismissed.
        f.show(getFragmentManager(), "dialog");
        dismiss();
    }

    // 权限授予方法
    private void onStorageGranted(List<String> permissions) {
        checkInstallPermission();
    }

    // 拒绝权限的回调
    private void onStorageDenied(List<String> permissions) {
        // 处理拒绝权限的情况
        PermissionDialogHelper.showPermissionDialog(getContext(),
                "请允许使用权限",
                this::onPermissionSettingsClick,
                (dialog, which) -> {
                    ToastUtils.showShort("获取权限失败,无法下载最新版本");
                });
    }

    private void onPermissionSettingsClick(DialogInterface dialogInterface, int i) {
        // 打开权限设置界面
        PermissionDialogHelper.openAppSettings(getContext());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        versionName = args.getString("versionName");
        tips = args.getStringArrayList("tips");
        // A null list becomes empty so the adapter always has data to bind.
        if(tips==null) {
            tips = new ArrayList<>();
        }
        downloadPath = args.getString("downLoadPath");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Back press and outside touches cannot close it; only the close and delete buttons or
        // moving on to the download do.
        getDialog().setCancelable(false);
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_upgrade, container);
        TextView tvVersion = view.findViewById(R.id.tv_upgrade_version);
        tvVersion.setText(versionName);
        RecyclerView recyclerView = view.findViewById(R.id.rv_upgrade_tips);
        UpgradeAdapter upgradeAdapter = new UpgradeAdapter(tips);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(upgradeAdapter);
        view.findViewById(R.id.tv_upgrade_close).setOnClickListener(this);
        view.findViewById(R.id.tv_upgrade_now).setOnClickListener(this);
        view.findViewById(R.id.iv_upgrade_delete).setOnClickListener(this);
        return view;
    }

    /**
     * Runs after returning from settings; if the permission is still missing the flag stays set
     * and the prompt stays open, so the user can tap upgrade again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (waitingInstallPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getContext().getPackageManager().canRequestPackageInstalls()) {
            waitingInstallPermission = false;
            showDownloadDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Close and delete both dismiss, while the upgrade button starts the permission chain.
        switch (v.getId()) {
            case R.id.tv_upgrade_close:
            case R.id.iv_upgrade_delete:
                dismiss();
                break;
            case R.id.tv_upgrade_now:
                requestStoragePermission();
                break;
        }
    }

    /**
     * Binds each tip string to one row of the item_upgrade_tip layout.
     */
    public class UpgradeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public UpgradeAdapter(List<String> data) {
            super(R.layout.item_upgrade_tip, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_item_upgrade,item);
        }
    }

}
