/*
 * Lists prescriptions of the "usual" type ten at a time, with keyword search and load-more. A row
 * can either open its detail screen or be invoked through its button. loadPrescriptions is the
 * single request path: onViewCreated calls it for page 1, a search resets page to 1 first, and
 * onLoadMore raises page before calling it. The shared page and keyword fields therefore decide
 * how each response is applied. A successful invoke posts an InvokeResultEvent on the default
 * EventBus and closes screens back to QuickTreatmentActivity.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle2.android.FragmentEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePrescriptionUtils;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePrescriptionUtils.InvokePrescriptionListener;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePrescriptionUtils.InvokeResultEvent;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescriptionListResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescriptionListResponse.DataBean.ListBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PrescriptionListFragment extends BaseFragment {
    /**
     * Host context, held from onAttach and used for the layout manager and the detail screen.
     */
    private Context context;

    /**
     * Id read from the arguments. It is forwarded both when opening a detail screen and when
     * invoking a prescription.
     */
    private String oid;
    /**
     * Keyword of the last search, reused by every load-more. It stays empty until a search is made
     * with text.
     */
    private String keyword = "";
    /**
     * Starts at 1; a search resets it to 1 and each load-more adds one.
     */
    private int page = 1;

    private RecyclerView recyclerView;
    private PrescriptionListAdapter adapter;

    private LoadingView loadingView;

    public static PrescriptionListFragment newInstance(String oid) {
        Bundle args = new Bundle();
        PrescriptionListFragment fragment = new PrescriptionListFragment();
        args.putString("Oid", oid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            oid = args.getString("Oid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feature_fragment_usual_prescriptions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadingView = findView(R.id.lv);
        recyclerView = findView(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        adapter = new PrescriptionListAdapter();
        recyclerView.setAdapter(adapter);

        EditText edtKeyword = findView(R.id.edt_keyword);
        edtKeyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard's action key is set to search, and only that action triggers a request.
        edtKeyword.setOnEditorActionListener((v, actionId, event) -> onSearchAction(edtKeyword, v, actionId, event));
        adapter.setOnItemClickListener((adapter, v, position) -> onItemClick(adapter, v, position));
        adapter.setOnItemChildClickListener((adapter, v, position) -> onItemChildClick(adapter, v, position));
        // Load-more is registered at once, and the adapter calls onLoadMore when the list reaches
        // its footer.
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);

        loadPrescriptions(keyword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // context is only set between onAttach and onDetach, and item clicks pass it on to start the detail
        // screen.
        context = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Asks for page `page` with a page size of 10. bindUntilEvent disposes the request when the
     * view is destroyed, so late responses do not reach the adapter.
     */
    private void loadPrescriptions(String keyword) {
        RetrofitClient.getInstance()
                .getService()
                .prescriptionList("usual", keyword, page, 10)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<PrescriptionListResponse>() {
                    @Override
                    public void onSuccess(PrescriptionListResponse prescriptionListResponse) {
                        PrescriptionListResponse.DataBean data = prescriptionListResponse.data;
                        if (data != null) {
                            List<ListBean> list = data.list;
                            if (list != null) {
                                // Only page 1 replaces the rows. Any later page appends. Both
                                // update the load-more state.
                                if (page == 1) {
                                    adapter.setNewData(list);
                                } else {
                                    adapter.addData(list);
                                }
                                // Paging ends once the number of rows held equals data.pageCount;
                                // any other count keeps load-more open. For example, a pageCount
                                // of 23 is reached after pages of 10, 10 and 3 rows.
                                if (data.pageCount == adapter.getData().size()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The empty view is set after each request that completes, and the adapter
                        // shows it only while it holds no rows.
                        adapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed first page leaves the list as it was. A failed later page steps
                        // page back, so a retry asks for the same page again.
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Returns true to consume the search action and false for every other action, leaving those to
     * the EditText.
     */
    private boolean onSearchAction(EditText editText, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideSoftInput(editText);
            // The text is read only at search time and kept for later pages, so editing the box
            // without searching leaves load-more on the old keyword.
            keyword = editText.getText().length() > 0 ? editText.getText().toString() : "";
            // Page is reset before the request so that the response replaces the list instead of
            // appending to it.
            page = 1;
            loadPrescriptions(keyword);
        } else {
            return false;
        }
        return true;
    }

    private void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof ListBean) {
            ListBean bean = (ListBean) item;
            // Opens the detail screen for this row with the same type string and oid, using the
            // attached context.
            PrescriptionDetailActivity.start(context, "usual", oid, bean.id);
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof ListBean) {
            ListBean bean = (ListBean) item;
            // Only the invoke button inside a row acts here; it is the one child view registered
            // in convert.
            if (v.getId() == R.id.tv_invoke_prescription) {
                // Shown for the length of the request. Only the error path hides it again.
                loadingView.setVisibility(View.VISIBLE);
                InvokePrescriptionUtils.invokePrescription(oid, bean.id, new InvokePrescriptionListener() {
                    @Override
                    public void onSuccess() {
                        // The event carries the type string and the row's title to subscribers on
                        // the default bus.
                        InvokeResultEvent event = new InvokeResultEvent("usual");
                        event.invokeTitle = bean.title;
                        EventBus.getDefault().post(event);
                        // finishToActivity finishes the activities above QuickTreatmentActivity,
                        // keeps that activity open and plays the exit animation.
                        com.blankj.utilcode.util.ActivityUtils.finishToActivity(QuickTreatmentActivity.class, false, true);
                    }

                    @Override
                    public void onError(String message) {
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.showShort(message);
                    }
                });
            }
        }
    }

    /**
     * The page is raised before the request, and onError lowers it again if a later page fails.
     */
    private void onLoadMore() {
        page++;
        loadPrescriptions(keyword);
    }

    private class PrescriptionListAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {
        public PrescriptionListAdapter() {
            super(R.layout.feature_item_prescription_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, ListBean item) {
            // Appending an empty string makes a null title show as the word null.
            helper.setText(R.id.tv_title, item.title + "");
            // setGone shows each section only when its text is non-empty and removes it from the
            // layout otherwise.
            helper.setGone(R.id.tv_zhuzhi_section, StringUtils.isNotEmpty(item.treat));
            helper.setGone(R.id.tv_shiyingzheng_section, StringUtils.isNotEmpty(item.labelName));
            // Both sections are filled even when hidden. Each text is a fixed label followed by
            // the value.
            helper.setText(R.id.tv_zhuzhi_section, String.format("主治：%s", item.treat));
            helper.setText(R.id.tv_shiyingzheng_section, String.format("适应症：%s", item.labelName));
            helper.addOnClickListener(R.id.tv_invoke_prescription);
        }
    }
}
