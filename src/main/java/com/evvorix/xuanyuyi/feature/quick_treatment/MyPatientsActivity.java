/*
 * Lists patients in a vertical list, one line per patient, for a phone number passed in the
 * intent. onCreate reads the number, asks to close when it is empty, then builds the list.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.util.StringUtils;

public class MyPatientsActivity extends BaseActivity {

    private String mobile;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_my_patients);

        // The "Mobile" key must match the one the starting intent used.
        mobile = getIntent().getStringExtra("Mobile");

        // finish() only asks the activity to close, so setupList below still runs in this call.
        if (StringUtils.isEmpty(mobile)) {
            finish();
        }

        setupList();
    }

    private void setupList() {
        RecyclerView recyclerView = findView(R.id.recycler_view_patients);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is created here with no items.
        recyclerView.setAdapter(new PatientAdapter());

    }

    private class PatientAdapter extends BaseQuickAdapter<PatientInfo,BaseViewHolder>{

        public PatientAdapter() {
            super(R.layout.view_patient_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, PatientInfo item) {

            // Name, sex and age are joined with single spaces into one line.
            helper.setText(R.id.tv_patient_info,item.name+" "+item.sex+" "+item.age);

        }
    }

}
