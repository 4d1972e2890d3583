/*
 * Progress dialog for the app update: it binds DownLoadService with the download URL when its view
 * is created, shows each reported fraction on a seek bar, and unbinds and closes once the service
 * reports 2.0. A binding still held is released in onDestroyView.
 */
package com.evvorix.xuanyuyi.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evvorix.xuanyuyi.R;

public class DownloadDialogFragment extends DialogFragment {
    private String versionName;
    private String downloadPath;

    private SeekBar progressBar;
    private boolean bound = false;

    /**
     * Arguments go in a Bundle so the system can recreate the fragment with the same version and
     * URL.
     */
    public static DownloadDialogFragment newInstance(String versionName, String downLoadPath) {
        DownloadDialogFragment f = new DownloadDialogFragment();
        Bundle args = new Bundle();
        args.putString("downLoadPath",downLoadPath);
        args.putString("versionName", versionName);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        downloadPath = args.getString("downLoadPath");
        versionName = args.getString("versionName");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Back press and outside touches cannot close it; it dismisses itself only in
        // updateProgress.
        getDialog().setCancelable(false);
        setCancelable(false);
        View view = inflater.inflate(R.layout.update_progress_dialog, container);
        TextView tvVersion = view.findViewById(R.id.tv_upgrade_version);
        tvVersion.setText(versionName);
        progressBar = view.findViewById(R.id.seekBar);
        bindDownloadService();
        return view;
    }

    public void bindDownloadService() {
        Intent intent = new Intent(getContext(), DownLoadService.class);
        intent.putExtra("url",downloadPath);
        // bound records whether bindService succeeded, so unbinding happens at most once, either
        // here or in updateProgress.
        bound = getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroyView() {
        if (bound) {
            getContext().unbindService(serviceConnection);
            bound = false;
        }
        super.onDestroyView();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownLoadService.LocalBinder binder = (DownLoadService.LocalBinder) service;
            // The listener is stored on the service and called on the main thread by its handler
            // or completion receiver.
            binder.getService().setProgressListener(progress -> updateProgress(binder.getService(),progress));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        // 进度为2.0表示下载完成
        private void updateProgress(DownLoadService downloadService,float progress) {
            // Fractions map to percent, 0.25 becoming 25; the completion value 2.0 would give 200,
            // so the bar is then set to 100 before unbinding and dismissing.
            progressBar.setProgress((int) (progress * 100));
            if(progress == 2.0f&&bound){
                progressBar.setProgress(100);
                getContext().unbindService(serviceConnection);
                bound = false;
                dismiss();
            }
        }
    };
}
