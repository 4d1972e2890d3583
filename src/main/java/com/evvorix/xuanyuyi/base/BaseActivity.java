/*
 * Base activity that screens can extend to get a Glide request manager tied to the activity, dark
 * status bar icons and one shared loading dialog. showLoading and dismissLoading drive a single
 * LoadingDialog. Each dismiss waits 200 ms, so a showLoading that comes soon after cancels it and
 * the dialog stays up. onDestroy releases the manager and closes the dialog, clearing any pending
 * delayed dismiss first.
 */
package com.evvorix.xuanyuyi.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvorix.xuanyuyi.util.statusbarutil.StatusBarUtils;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

/**
 * Base for activities: holds a Glide request manager and at most one loading dialog per activity,
 * created on first showLoading.
 */
public class BaseActivity extends RxFragmentActivity {
    protected RequestManager requestManager;
    protected Context context;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        //设置黑色图标
        requestManager=Glide.with(this);
        // setLightMode reports false when dark icons could not be applied; the fallback tints the
        // bar black at alpha 0x55, about a third opaque.
        if (!StatusBarUtils.setLightMode(this, true)){
            StatusBarUtils.setStatusBarColor(this,0x55000000);
        }
    }

    @Override
    protected void onDestroy() {
        requestManager.onDestroy();
        if (loadingDialog != null) {
            // Removing the pending delayed dismiss first keeps it from running after the activity
            // is gone.
            loadingDialog.cancelDismissDelayed();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The result is cast to T without a check, so asking for the wrong view type throws
     * ClassCastException where the result is assigned.
     */
    protected  <T extends View> T findView( int id) {
        return findViewById(id);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDelayed();
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }
}
