package com.evvorix.xuanyuyi.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.trello.rxlifecycle2.components.support.b_2;

/**
 * Fragment counterpart of BaseActivity, with the same loading dialog rules.
 */
public class BaseFragment extends b_2 {
    public Context context;
    private LoadingDialog loadingDialog;
    protected RequestManager requestManager;

    @Override
    public void C0(Bundle savedInstanceState) {
        super.C0(savedInstanceState);
        requestManager = Glide.with(this);
    }

    @Override
    public void H0() {
        context = null;
        // Same teardown as BaseActivity: the pending dismiss is cancelled, the dialog closed and
        // dropped, and context cleared before the super call.
        if (loadingDialog != null) {
            loadingDialog.cancelDismissDelayed();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.H0();
    }

    protected  <T extends View> T findView(int id) {
        return f0().findViewById(id);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDelayed();
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            // Built once from v() and reused for later calls.
            loadingDialog = new LoadingDialog(v());
        }
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void z0(Context context) {
        super.z0(context);
        // The Context passed in here stays set until H0 clears it.
        this.context = context;
    }
}
