/*
 * Shows the pending-audit step of a multi-step flow, step 2 on the step view, and lets the user
 * leave or phone customer service. The finish button and the title back button both close the
 * screen. The call button runs callService, which dials the stored service number or fetches it
 * first and dials from the callback.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.StepView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.feature.login.ServiceMobileFetcher;

public class AwaitingAuditActivity extends BaseActivity {

    private void onFinishClick(View v) {
        finish();
    }

    private void onCallClick(View v) {
        callService();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, AwaitingAuditActivity.class);
        context.startActivity(starter);
    }

    private void initViews() {
        TitleBarView titleBarView = findView(R.id.title_bar);
        titleBarView.setOnLeftBtnClickListener(this::finish);

        StepView stepView = findView(R.id.step_view);
        stepView.setCurrentStep(2);
        findView(R.id.cons_free_time_submit).setOnClickListener(v -> onFinishClick(v));
        findView(R.id.tv_call_service).setOnClickListener(v -> onCallClick(v));
    }

    /**
     * ACTION_DIAL only opens the phone app with the number filled in. The user still places the
     * call, and only mobile goes into the tel: URI.
     */
    private void dial(final String mobile, String freeMobile) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mobile);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awaiting_audit);
        initViews();
    }

    /**
     * Uses the stored "Service_Mobile" number. When it is empty, the number is fetched first
     * and dial runs from the callback.
     */
    public void callService() {
        String sp_mobile = SPUtils.getInstance().getString("Service_Mobile");
        if (StringUtils.isEmpty(sp_mobile)) {
            ServiceMobileFetcher.getInstance().fetchServiceMobile(mobile -> dial(mobile, sp_mobile));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + sp_mobile);
        intent.setData(data);
        startActivity(intent);
    }
}
