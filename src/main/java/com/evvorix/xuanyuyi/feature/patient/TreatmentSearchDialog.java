/*
 * A dialog that lists treatment types and reports the one the user taps. newInstance stores the
 * types and an optional title in the arguments under "TreatmentSearch" and "title". onCreate reads
 * them back and dismisses when the list is missing or empty. onViewCreated fills the list, and a
 * tap passes the type to the listener set through setOnTypeSelectedListener and then closes the
 * dialog. The listener is a plain field, not an argument, so it has to be set again on any new
 * instance.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseDialogFragment;
import com.evvorix.xuanyuyi.data.bean.patient.TreatmentSearch;

import java.util.ArrayList;

public class TreatmentSearchDialog extends BaseDialogFragment {

    private ArrayList<TreatmentSearch.DataBeanType> treatmentTypes;
    private TextView titleView;
    private String title;
    private TreatmentTypeAdapter typeAdapter;
    private OnTypeSelectedListener typeListener;

    /**
     * Without a title, the title view keeps the text from the layout.
     */
    public static TreatmentSearchDialog newInstance(ArrayList<TreatmentSearch.DataBeanType> treatmentTypes) {
        Bundle args = new Bundle();
        TreatmentSearchDialog fragment = new TreatmentSearchDialog();
        args.putParcelableArrayList("TreatmentSearch", treatmentTypes);
        fragment.setArguments(args);
        return fragment;
    }

    public static TreatmentSearchDialog newInstance(ArrayList<TreatmentSearch.DataBeanType> treatmentTypes, String title) {
        Bundle args = new Bundle();
        TreatmentSearchDialog fragment = new TreatmentSearchDialog();
        args.putParcelableArrayList("TreatmentSearch", treatmentTypes);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // These keys must match the ones written in newInstance.
            treatmentTypes = arguments.getParcelableArrayList("TreatmentSearch");
            title = arguments.getString("title");
            if (treatmentTypes == null || treatmentTypes.size() == 0) {
                // An absent or empty list closes the dialog straight away. Null arguments skip
                // this check.
                dismiss();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv_treatment_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.iv_treatment_type_close).setOnClickListener(this::onCloseClicked);
        titleView = view.findViewById(R.id.tv_treatment_search_title);
        // An empty or null title leaves the layout's default text.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        typeAdapter = new TreatmentTypeAdapter();
        recyclerView.setAdapter(typeAdapter);
        typeAdapter.setNewData(treatmentTypes);
        typeAdapter.setOnItemClickListener(this::onTypeItemClick);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_treatment_type, container, false);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        // The type check also returns early for a null item at that position.
        if (!(item instanceof TreatmentSearch.DataBeanType)) {
            return;
        }
        TreatmentSearch.DataBeanType type = (TreatmentSearch.DataBeanType) item;
        if (typeListener != null) {
            // The listener is notified before dismiss; with no listener the tap only closes the
            // dialog.
            typeListener.onTypeSelected(type);
        }
        dismiss();
    }


    public void setOnTypeSelectedListener(OnTypeSelectedListener typeListener) {
        this.typeListener = typeListener;
    }

    private class TreatmentTypeAdapter extends BaseQuickAdapter<TreatmentSearch.DataBeanType, BaseViewHolder> {

        public TreatmentTypeAdapter() {
            super(R.layout.item_treatment_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, TreatmentSearch.DataBeanType item) {
            // Concatenating with an empty string turns the name into a String for setText.
            helper.setText(R.id.tv_patient_info_name, item.name + "");
        }
    }

    /**
     * Receives the tapped type; the dialog dismisses itself right after the call.
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(TreatmentSearch.DataBeanType type);
    }


}
