/*
 * Dialog that lists the dictionary entries it receives through its arguments bundle, so a user can
 * pick a professional title. onCreate reads the list back from the arguments and closes at once
 * when it is missing or empty. onViewCreated binds the list to an inner adapter. A tapped entry
 * goes to the optional OnDictSelectListener, and the cancel button just closes the dialog.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseDialogFragment;
import com.evvorix.xuanyuyi.data.bean.consulation.DictGetBean;

import java.util.ArrayList;

/**
 * Dialog listing dictionary entries for choosing a professional title. It reports the tapped entry
 * to the listener and then calls dismiss().
 */
public class DictSelectDialogFragment extends BaseDialogFragment {

  /**
   * Read from the arguments in onCreate, so it is restored from the bundle whenever the fragment
   * is recreated.
   */
  private ArrayList<DictGetBean.DataBean> dictList;
  private OnDictSelectListener listener;

  public static DictSelectDialogFragment newInstance(ArrayList<DictGetBean.DataBean> dictList) {
    Bundle args = new Bundle();
    // The "DictGet" key must match the one read in onCreate.
    args.putParcelableArrayList("DictGet", dictList);
    DictSelectDialogFragment fragment = new DictSelectDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    dictList = getArguments().getParcelableArrayList("DictGet");
    // A missing or empty list shows a toast and calls dismiss() right away.
    if (dictList == null || dictList.size() == 0) {
      ToastUtils.showShort("职位列表为空");
      dismiss();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    TextView titleView = view.findViewById(R.id.title_view);
    titleView.setText("请选择专业职称");

    RecyclerView recyclerView = view.findViewById(R.id.dict_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    DictAdapter dictAdapter = new DictAdapter();
    recyclerView.setAdapter(dictAdapter);
    dictAdapter.setNewData(dictList);
    // The adapter is handed the same list object, without a copy.
    dictAdapter.setOnItemClickListener((adapter, view1, position) -> onDictItemClick(adapter, view1, position));

    view.findViewById(R.id.cancel_button).setOnClickListener(v -> onCloseClick(v));
  }

  private void onDictItemClick(BaseQuickAdapter adapter, View view, int position) {
    DictGetBean.DataBean data = (DictGetBean.DataBean) adapter.getItem(position);
    if (listener != null) {
      listener.onSelect(data);
    }
    // dismiss() runs whether or not a listener was set.
    dismiss();
  }

  private void onCloseClick(View v) {
    dismiss();
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    // Supplies the layout that BaseDialogFragment shows as the dialog content.
    return inflater.inflate(R.layout.dialog_fragment_dict_select, container);
  }

  /**
   * A plain field outside the arguments bundle; onDictItemClick skips the callback while it is
   * null.
   */
  public void setOnDictSelectListener(OnDictSelectListener listener) {
    this.listener = listener;
  }

  public interface OnDictSelectListener {
    void onSelect(DictGetBean.DataBean dataBean);
  }

  private class DictAdapter extends BaseQuickAdapter<DictGetBean.DataBean, BaseViewHolder> {

    public DictAdapter() {
      super(R.layout.item_dict);
    }

    @Override
    protected void convert(BaseViewHolder helper, DictGetBean.DataBean item) {
      // Concatenating with an empty string passes the name to setText as a String.
      helper.setText(R.id.text_view, "" + item.name);
    }
  }
}
