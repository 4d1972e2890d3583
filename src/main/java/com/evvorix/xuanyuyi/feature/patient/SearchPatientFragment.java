/*
 * Shows a dialog listing the patients passed in through newInstance and reports the user's choice
 * to a listener. The list and an ID-number flag travel in the fragment arguments and are read in
 * onCreate. createContentView inflates and binds the views, onViewCreated fills the list, and
 * onDestroyView releases the bindings. Picking a patient passes that patient to the listener, the
 * continue text passes null, and both close the dialog.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseDialogFragment;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;

import java.util.ArrayList;

/**
 * 搜索患者页
 */

public class SearchPatientFragment extends BaseDialogFragment {

    /**
     * Set in createContentView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_search_patients)
    RecyclerView rvSearchPatients;
    @BindView(R.id.tv_add_continue)
    TextView tvAddContinue;

    private OnPatientSelectedListener listener;

    private ArrayList<PatientInfo> patientInfos;
    /**
     * True when the search was by ID number; in that case the continue option is hidden.
     */
    private boolean isIdNumber;

    /**
     * The dialog closes even when the item or the listener is null, so a tap always ends the
     * selection.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        PatientInfo item = (PatientInfo) adapter.getItem(position);
        if (null != item && null != listener) {
            listener.onPatientSelected(item);
        }
        dismiss();
    }


    /**
     * The argument keys PatientInfos and isIDNumber must match the ones read in onCreate.
     */
    public static SearchPatientFragment newInstance(boolean isIdNumber, ArrayList<PatientInfo> patientInfos) {
        Bundle args = new Bundle();
        SearchPatientFragment fragment = new SearchPatientFragment();
        args.putParcelableArrayList("PatientInfos", patientInfos);
        args.putBoolean("isIDNumber", isIdNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            patientInfos = args.getParcelableArrayList("PatientInfos");
            isIdNumber = args.getBoolean("isIDNumber", false);
        }

        // Missing or empty arguments leave nothing to pick, so the dialog is closed at once.
        if (patientInfos == null || patientInfos.size() == 0) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tvAddContinue.setVisibility(isIdNumber ? View.GONE : View.VISIBLE);
        rvSearchPatients.setLayoutManager(new LinearLayoutManager(getContext()));

        BaseQuickAdapter adapter = new PatientInfoAdapter();
        rvSearchPatients.setAdapter(adapter);
        adapter.setNewData(patientInfos);

        adapter.setOnItemClickListener((adapter1, view1, position) -> onItemClicked(adapter1, view1, position));
    }

    /**
     * The listener receives null here, which is how it tells this choice apart from a picked
     * patient.
     */
    @OnClick(R.id.tv_add_continue)
    public void onViewClicked() {
        if (null != listener) {
            listener.onPatientSelected(null);
        }
        dismiss();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_search_patients, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private class PatientInfoAdapter extends BaseQuickAdapter<PatientInfo, BaseViewHolder> {

        public PatientInfoAdapter() {
            super(R.layout.item_search_patient);
        }

        @Override
        protected void convert(BaseViewHolder helper, PatientInfo item) {
            // Each row shows name, sex and age separated by single spaces.
            helper.setText(R.id.tv_patient_name, item.name + " " + item.sexName + " " + item.age);
        }
    }

    public interface OnPatientSelectedListener {
        void onPatientSelected(PatientInfo patientInfo);
    }

    /**
     * Must be set before the user taps; without a listener, any choice only closes the dialog.
     */
    public void setListener(OnPatientSelectedListener listener) {
        this.listener = listener;
    }
}
