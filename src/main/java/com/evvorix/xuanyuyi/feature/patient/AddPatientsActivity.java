/*
 * Builds a screen of tappable entry rows from a fixed table of title and subtitle pairs, and opens
 * a different screen for each row. The launcher passes an "EnterType" extra that only changes the
 * title-bar text. onCreate binds the views and sets the title first, then adds the rows, because
 * populateEntries adds them to the bound container. Each row carries its table index as a view
 * tag, and the click handler reads that tag to choose the destination.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.feature.quick_treatment.DoctorVCardActivity;

public class AddPatientsActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.ll_add_patient)
    LinearLayout llAddPatient;

    /**
     * Each entry is {title, subtitle}. Its index becomes the row's tag, which onEntryClicked maps
     * to a destination, so reordering entries changes where a tap leads.
     */
    private String[][] itemTexts = {
            {"邀请患者扫描我的名片", "出示工作室二维码，面对面绑定患者资源"},
            {"通知患者进入我的诊室", "绑定医患资源，复诊更加便捷"},
            {"我要导入患者信息", "实时管理健康档案，不再担心患者流失"}
    };
    /**
     * Taken from the "EnterType" extra, which defaults to 0 when absent. Zero selects one title
     * and any other value selects the other.
     */
    private int enterType;

    private void populateEntries() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // One params object with dp-to-pixel margins is shared by every row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = SizeUtils.dp2px(25.0F);
        params.leftMargin = SizeUtils.dp2px(35.0F);
        params.rightMargin = SizeUtils.dp2px(35.0F);

        for (int i = 0; i < itemTexts.length; i++) {
            String[] texts = itemTexts[i];
            // The row is inflated without a parent, so its layout params have to be set before it
            // is added to the container.
            View view = inflater.inflate(R.layout.item_add_patient, null, false);
            view.setLayoutParams(params);
            // The same tag key is read back in onEntryClicked. Both places must stay in step.
            view.setTag(2131755193, i);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvSubTitle = view.findViewById(R.id.tv_sub_title);
            tvTitle.setText(texts[0]);
            tvSubTitle.setText(texts[1]);
            view.setOnClickListener(v -> onEntryClicked(v));
            llAddPatient.addView(view);
        }
    }

    private void onEntryClicked(View v) {
        // The unboxing cast expects the Integer that populateEntries stored. A tag outside 0..2
        // matches no branch, so the tap does nothing.
        int tag = (int) v.getTag(2131755193);
        if (tag == 0) {
            // 邀请患者扫描我的名片
            DoctorVCardActivity.start(context);
        } else if (tag == 1) {
            // 通知患者进入我的诊室
            NoticePatientEnterRoomActivity.launch(context);
        } else if (tag == 2) {
            // 我要导入患者信息
            ImportPatientActivity.start(context);
        }
    }

    public static void start(Context context, int enterType) {
        Intent intent = new Intent(context, AddPatientsActivity.class);
        // The key must match the one onCreate reads.
        intent.putExtra("EnterType", enterType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patients);
        ButterKnife.bind(this);

        enterType = getIntent().getIntExtra("EnterType", 0);

        titleBarView.setOnLeftBtnClickListener(this::finish);
        if (enterType == 0) {
            titleBarView.setTitle("添加患者");
        } else {
            titleBarView.setTitle("导入患者");
        }
        // This runs after ButterKnife.bind so that llAddPatient is already set.
        populateEntries();
    }
}
