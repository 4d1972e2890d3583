/*
 * Shows the privacy policy layout as a screen of its own, opened through start from another
 * activity; the title bar's left button finishes it.
 */
package com.evvorix.xuanyuyi.feature.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class PrivatePolicyActivity extends BaseActivity {

    public static void start(Activity activity){
        Intent intent = new Intent(activity, PrivatePolicyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_policy);
        TitleBarView titleBarView = findViewById(R.id.titleBar);
        // finish is passed as a method reference, so the left-button listener takes no arguments.
        titleBarView.setOnLeftBtnClickListener(this::finish);
    }
}
