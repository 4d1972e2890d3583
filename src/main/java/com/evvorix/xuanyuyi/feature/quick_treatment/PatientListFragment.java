/*
 * Shows a paged list of patients in a dialog, starting from a first page of results passed in
 * through the arguments, and reports the tapped patient to an OnPatientSelectedListener before
 * closing. onCreate unpacks the rows, the mobile number, the page and the total count.
 * onViewCreated fills the adapter and turns on load-more only while fewer rows are shown than the
 * total. Each load-more raises page and calls searchPatients, whose result appends rows, updates
 * the footer state and may fix the list height; a failed load rolls page back by one.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseDialogFragment;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.SearchPatient;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.ArrayList;

public class PatientListFragment extends BaseDialogFragment {
    private ArrayList<PatientInfo> patients;
    private String mobile;
    /**
     * Last page loaded or being loaded. After a successful search it takes the server's
     * currentPage.
     */
    private int page;
    /**
     * Total number of patients. Its default of 0 keeps load-more off, since no row count is below
     * zero.
     */
    private int count;
    /**
     * Pixel height the list is clamped to: 300dp, converted for the device in onCreate.
     */
    private int maxHeight;

    private RecyclerView recyclerView;
    private PatientAdapter adapter;
    private ViewGroup.LayoutParams layoutParams;

    private OnPatientSelectedListener listener;

    /**
     * All four values go into the arguments bundle so they survive the fragment being recreated,
     * which is why the list has to be a Parcelable ArrayList.
     */
    public static PatientListFragment newInstance(ArrayList<PatientInfo> patients, String mobile, int page, int count) {
        Bundle args = new Bundle();
        PatientListFragment fragment = new PatientListFragment();

        args.putParcelableArrayList("PatientInfo", patients);
        args.putString("Mobile", mobile);
        args.putInt("Page", page);
        args.putInt("Count", count);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            patients = args.getParcelableArrayList("PatientInfo");
            mobile = args.getString("Mobile");
            page = args.getInt("Page", 1);
            count = args.getInt("Count", 0);

            // With no patients passed there is nothing to list, so dismiss() runs exactly as the close
            // button does.
            if (patients == null || patients.size() == 0) {
                dismiss();
            }
        }
        maxHeight = SizeUtils.dp2px(300.0F);
    }

    public void setOnPatientSelectedListener(OnPatientSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.feature_fragment_patient_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        recyclerView = view.findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        adapter = new PatientAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(patients);
        // More than eight rows clamps the list to maxHeight, so it scrolls inside the dialog.
        if (adapter.getData().size() > 8) {
            adjustListHeight();
        }
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.disableLoadMoreIfNotFullPage(recyclerView);
        // Paging is attached only when more patients exist than were passed in. For example, 10
        // rows with a count of 25 enable it, while 25 rows with a count of 25 leave it off.
        if (adapter.getData().size() < count) {
            adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        }
    }

    /**
     * Requests the page held in page for the stored mobile number. With no number it returns at
     * once and sends no request.
     */
    private void searchPatients() {
        if (StringUtils.isEmpty(mobile)) {
            return;
        }
        RetrofitClient.getInstance()
                .getService()
                .searchPatientPrescription(mobile, page)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<SearchPatient>() {
                    @Override
                    public void onSuccess(SearchPatient searchPatient) {
                        SearchPatient.DataBean data = searchPatient.data;
                        // A missing body or list counts as a failure, so page steps back and the
                        // footer switches to its failed state.
                        if (data == null || data.patientlist == null) {
                            onLoadMoreFailed();
                            return;
                        }
                        if (data != null) {
                            if (data.patientlist != null) {
                                adapter.addData(data.patientlist);
                                // An empty page means the server returned no further rows, so
                                // paging ends with its footer hidden. Otherwise the adapter is
                                // made ready for the next load.
                                if ((data.patientlist).size() == 0) {
                                    adapter.loadMoreEnd(true);
                                } else {
                                    adapter.loadMoreComplete();
                                }
                                if (adapter.getData().size() > 8) {
                                    adjustListHeight();
                                }
                            }
                            // The server's page number replaces the local counter, so the next
                            // onLoadMore asks for currentPage + 1.
                            page = data.currentPage;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onLoadMoreFailed();
                    }
                });
    }

    /**
     * Undoes the increment made in onLoadMore. For example, a failed request for page 3 leaves
     * page at 2, so a retry through onLoadMore asks for page 3 again.
     */
    private void onLoadMoreFailed() {
        page--;
        adapter.loadMoreFail();
    }

    // Fixes the list to a set height once it holds more than eight rows
    private void adjustListHeight() {
        // The params object is fetched once and reused. The early return skips setting the params
        // again when the height is already maxHeight.
        if (layoutParams == null) {
            layoutParams = recyclerView.getLayoutParams();
        }
        if (layoutParams.height == maxHeight) return;
        layoutParams.height = maxHeight;
        recyclerView.setLayoutParams(layoutParams);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The adapter parameter shadows the field. The instanceof check means a position with no item
     * does nothing.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object object = adapter.getItem(position);
        if (object instanceof PatientInfo) {
            PatientInfo info = (PatientInfo) object;
            if (listener != null) {
                listener.onPatientSelected(info);
            }
            // The listener is notified before dismiss(), and dismiss() runs even when no listener is set.
            dismiss();
        }
    }

    private void onLoadMore() {
        page++;
        searchPatients();
    }

    public interface OnPatientSelectedListener {
        void onPatientSelected(PatientInfo patientInfo);
    }

    private class PatientAdapter extends BaseQuickAdapter<PatientInfo, BaseViewHolder> {

        public PatientAdapter() {
            super(R.layout.feature_item_simple_patient);
        }

        @Override
        protected void convert(BaseViewHolder helper, PatientInfo item) {
            // Joins name, sex and age with spaces. Because of string concatenation, a null field
            // shows as the text null.
            helper.setText(R.id.tv_patient_name, item.name + " " + item.sexName + " " + item.age);
        }
    }
}
