/*
 * Downloads an APK through the system DownloadManager, reports progress to one bound listener and
 * installs the file when it completes. Binding with a "url" extra stores the address and, when the
 * top activity is a FragmentActivity, asks for storage permissions; on grant a completion receiver
 * is registered and the request enqueued. A content observer on the downloads provider starts a
 * one-second poll of bytes and total size, which progressHandler turns into a fraction for the
 * listener. The completion broadcast stops polling and, on success, installs the file, reports 2.0
 * and stops the service.
 */
package com.evvorix.xuanyuyi.download;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownLoadService extends  Service{

    /**
     * Created in onCreate and returned from onBind; clients in the same process cast it to reach
     * this service directly.
     */
    private LocalBinder localBinder;

    public class LocalBinder extends Binder {
        public DownLoadService getService() {
            return DownLoadService.this;
        }
    }

    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue; both the completion receiver and the poller filter on it. It stays 0
     * until a request is enqueued.
     */
    private long downloadId;
    private ContentObserver downloadObserver;
    private BroadcastReceiver completeReceiver;
    /**
     * Single-thread executor created by the DownloadObserver constructor; pollProgress runs on it,
     * off the main thread.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Receives a fraction from 0 to 1 while downloading and 2.0 once the download succeeded.
     */
    public ProgressListener progressListener;
    private String downloadUrl=null;

    // 进度回调接口
    public interface ProgressListener {
        void onProgress(float progress);
    }

    @SuppressLint("HandlerLeak")
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressListener != null && 1 == msg.what) {
                int bytesSoFar = msg.arg1;
                int totalSize = msg.arg2;
                // Unknown sizes come back as -1 and a zero total would divide by zero, so such
                // polls are skipped; for example 512 of 2048 bytes gives 0.25.
                if (bytesSoFar >= 0 && totalSize > 0) {
                    float progress = (float) bytesSoFar / totalSize;
                    progressListener.onProgress(progress);
                }
            }
        }
    };

    /**
     * Its onChange runs on progressHandler's thread; constructing it replaces the shared
     * scheduler.
     */
    private class DownloadObserver extends ContentObserver {
        private boolean polling;

        public DownloadObserver() {
            super(progressHandler);
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            // 轮询只需启动一次，停止后不再启动
            if (!polling && !scheduler.isShutdown()) {
                polling = true;
                scheduler.scheduleAtFixedRate(progressPoller, 0, 1,
                        TimeUnit.SECONDS);
            }
        }
    }

    private Runnable progressPoller = new Runnable() {
        @Override
        public void run() {
            pollProgress();
        }
    };

    /**
     * shutdown stops further scheduled polls, and clearing the handler discards progress messages
     * still queued.
     */
    private void stopScheduler() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    private void startDownload() {
        // Register receiver for download completion
        completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                stopScheduler();
                if (cursor != null && cursor.moveToFirst()) {
                    //下载完成状态
                    if (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        installApk(context);
                        if (progressListener != null) {
                            progressListener.onProgress(2.0f);
                        }
                        stopSelf();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        };
        // Registered before the request is enqueued so the completion broadcast cannot arrive
        // before a receiver exists; it stays registered until onDestroy.
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        String downloadUrl = this.downloadUrl;
        // Without a URL only a toast is shown, so no observer, scheduler or request is created.
        if(StringUtils.isEmpty(downloadUrl)) {
            ToastUtils.showShort("下载地址获取失败");
        } else {
            enqueueDownload(downloadUrl);
        }
    }

    /**
     * Returns {bytes so far, total bytes, status}; -1, -1 and 0 stay when no row is found, and the
     * cursor is closed in every case.
     */
    private int[] queryProgress(long downloadId) {
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                bytesAndStatus[0] = cursor.getInt(cursor
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = cursor.getInt(cursor
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * Runs on the scheduler thread; the message has what 1, bytes in arg1, total in arg2 and the
     * boxed status as obj, which the handler does not read.
     */
    private void pollProgress() {
        int[] bytesAndStatus = queryProgress(downloadId);
        progressHandler.sendMessage(progressHandler.obtainMessage(1, bytesAndStatus[0],
                bytesAndStatus[1], bytesAndStatus[2]));
    }


    /**
     * From Android 8.0 installing needs the per-app unknown-sources permission; without it only
     * the settings screen is opened.
     */
    private void installApk(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                //未安装来源权限，则开启设置界面让用户自己打开权限
                openInstallSettings(context);
            } else {
                //已安装来源权限，则执行安装逻辑
                installPackage(context);
            }
        } else {
            //安卓8.0以下版本，则执行安装逻辑
            installPackage(context);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs only for startService calls, not for binding.
        return START_STICKY; // 确保服务在被杀死后能自动重启
    }

    /**
     * The prompt is hosted by the current top activity; a denial does nothing, so no download
     * starts.
     */
    private void requestPermissionAndDownload() {
        AndPermission.with(ActivityUtils.getTopActivity())
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, // 读取外部存储权限
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) // 写入外部存储权限
                .onGranted(this::onPermissionsGranted)
                .onDenied(it->{})
                .start();
    }

    // 权限授予方法
    private void onPermissionsGranted(List<String> permissions) {
        startDownload();
    }


    private void registerObserver() {
        if (downloadObserver != null) {
            getContentResolver().registerContentObserver(
                    Uri.parse("content://downloads/my_downloads"), false, downloadObserver);
        }
    }

    private void enqueueDownload(String url) {
        // Observer and scheduler are created and registered before enqueue so the first provider
        // change already starts polling.
        downloadObserver = new DownloadObserver();
        registerObserver();

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "xuanyuyi.apk");
        // Deleting the old file keeps the fixed path that installPackage reads tied to this
        // download.
        if (file.exists()) {
            file.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "xuanyuyi.apk");
        request.setNotificationVisibility(1);
        request.setTitle(getAppLabel(getApplicationContext())+"下载新版本");
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is the service, not an
     * activity; nothing here retries the install after the user grants.
     */
    private void openInstallSettings(Context context) {
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Resolves the label resource through the package info; returns null when the package lookup
     * fails.
     */
    public String getAppLabel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            int labelRes = applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 反注册广播
    @Override
    public void onDestroy() {
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
        unregisterObserver();
        stopScheduler();
        super.onDestroy();
    }

    //获取apk的下载路径，并调用系统方式安装
    public void installPackage(Context context) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "xuanyuyi.apk");
        AndPermission.with(context).install()
                .file(file)
                .start();
    }

    private void unregisterObserver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Stores the url that startDownload reads; when the top activity is not a FragmentActivity
        // the binder is still returned but nothing is enqueued.
        if(intent!=null){
            downloadUrl = intent.getStringExtra("url");
        }
        if (ActivityUtils.getTopActivity() instanceof FragmentActivity) {
            requestPermissionAndDownload();
        }
        return localBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localBinder = new LocalBinder();
    }


    // 设置进度监听器
    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }
}
