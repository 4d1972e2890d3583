/*
 * Dialog that lets the user pick one of two processing options for an order, taken from the
 * argument list: entry 0 is shown on txtAssistDecocting and entry 1 on txtNoAssistDecocting.
 * Choosing entry 1 submits it at once. Choosing entry 0 first closes this dialog, then opens a
 * confirmation whose positive button submits entry 0. A submission sends the order id and the
 * option's code to the server, posts the chosen ProcessInfo on the default EventBus when the
 * response code is BaseResponse.SUCCESS, and dismisses the dialog once the request completes.
 * Create it through newInstance so that onCreate finds the order id and the list.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseDialogFragment;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.ProcessInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AssistDecoctingFragment extends BaseDialogFragment implements View.OnClickListener {
    private String orderId;
    /**
     * Filled from the arguments in onCreate; the view setup reads entries 0 and 1, so it must hold
     * at least two items.
     */
    private List<ProcessInfo> assistBeans;
    /**
     * Built on the first call to showTipDialog and reused on later calls.
     */
    private ConfirmDialog tipDialog;

    /**
     * 选择代煎
     */
    private void submitAssistDecocting(ProcessInfo info) {
        RetrofitClient.getInstance().getService()
                .selectedAssistDecoctingPrescription(orderId, info.code)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismiss();
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        int code = response.code;
                        if (code == BaseResponse.SUCCESS) {
                            // The event is posted only for a success code, so subscribers only
                            // receive an option the server accepted; the dismiss in onComplete
                            // closes the dialog whatever code came back.
                            EventBus.getDefault().post(info);
                        }
                    }
                });
    }

    private void onConfirmClick(View v) {
        // The positive button submits entry 0, the same option shown on txtAssistDecocting.
        submitAssistDecocting(assistBeans.get(0));
    }

    /**
     * @param orderId              订单号
     * @param assistDecoctingBeans 代煎状态
     */
    public static AssistDecoctingFragment newInstance(String orderId, ArrayList<ProcessInfo> assistDecoctingBeans) {
        Bundle bundle = new Bundle();
        AssistDecoctingFragment fragment = new AssistDecoctingFragment();
        // Keys must match the ones read back in onCreate.
        bundle.putString("Oid", orderId);
        bundle.putParcelableArrayList("AssistDecoctingBeans", assistDecoctingBeans);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 代煎温馨提示
     */
    private void showTipDialog() {
        if (tipDialog == null) {
            // Back press and outside touches cannot close it, so the user must choose a button;
            // the negative button has no listener and only closes the confirmation.
            tipDialog = new ConfirmDialog(getContext())
                    .setTitle("温馨提示")
                    .setMessage("代煎后长途运输容易造成包装破损或药品变质，是否仍然选择代煎？")
                    .setNegativeButton("不选了", null)
                    .setPositiveButton("坚持选择", this::onConfirmClick)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false);
        }
        tipDialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            orderId = bundle.getString("Oid");
            assistBeans = bundle.getParcelableArrayList("AssistDecoctingBeans");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView txtAssistDecocting = view.findViewById(R.id.txtAssistDecocting);
        TextView txtNoAssistDecocting = view.findViewById(R.id.txtNoAssistDecocting);
        // Appending an empty string makes a null name display as "null" rather than passing null
        // to setText.
        txtAssistDecocting.setText(assistBeans.get(0).name + "");
        txtNoAssistDecocting.setText(assistBeans.get(1).name + "");
        txtAssistDecocting.setOnClickListener(this);
        txtNoAssistDecocting.setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtNoAssistDecocting:
                //不代煎
                submitAssistDecocting(assistBeans.get(1));
                break;
            case R.id.txtAssistDecocting:
                //代煎
                dismiss();
                showTipDialog();
                break;
            case R.id.btn_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_assist_decocting, container, false);
    }
}
