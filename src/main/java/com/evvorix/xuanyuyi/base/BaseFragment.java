/*
 * Fragment counterpart of BaseActivity. It offers a Glide request manager bound to the fragment,
 * the attached Context in a public field, and the same show and delayed-dismiss handling for the
 * loading dialog. onDestroy clears the context and closes any dialog, removing a pending delayed
 * dismiss first.
 */
package com.evvorix.xuanyuyi.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class BaseFragment extends RxFragment {
    public Context context;
    private LoadingDialog loadingDialog;
    protected RequestManager requestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = Glide.with(this);
    }

    @Override
    public void onDestroy() {
        context = null;
        if (loadingDialog != null) {
            loadingDialog.cancelDismissDelayed();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    protected  <T extends View> T findView(int id) {
        // getView() is null before onCreateView returns and after the view is destroyed, so a call
        // outside that window throws NullPointerException.
        return getView().findViewById(id);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDelayed();
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            // Built once from getContext() and reused for later calls.
            loadingDialog = new LoadingDialog(getContext());
        }
        // Set on every call so the back key cannot close the loading dialog.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Context passed in here stays set until onDestroy clears it.
        this.context = context;
    }
}
