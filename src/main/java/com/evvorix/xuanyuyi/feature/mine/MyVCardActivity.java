/*
 * Offers three entries: recommend doctors, recommend brokers, and the doctor's card screen.
 * initViews makes this activity the click listener for the three buttons, and onClick picks the
 * screen to open by view id.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.feature.quick_treatment.DoctorVCardActivity;

public class MyVCardActivity extends BaseActivity implements View.OnClickListener {

    private void initViews() {
        TitleBarView titleBarView = findView(R.id.title_bar_view);
        titleBarView.setOnLeftBtnClickListener(this::finish);

        findView(R.id.doctor_button).setOnClickListener(this);
        findView(R.id.broker_button).setOnClickListener(this);
        findView(R.id.doctor_vcard_button).setOnClickListener(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyVCardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vcard);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doctor_button:
                // The string tells RecommendMemberActivity which member type to show; the broker
                // button passes "broker" instead.
                RecommendMemberActivity.start(context, "doctor");
                break;
            case R.id.broker_button:
                RecommendMemberActivity.start(context, "broker");
                break;
            case R.id.doctor_vcard_button:
                DoctorVCardActivity.start(context);
                break;
        }
    }
}
