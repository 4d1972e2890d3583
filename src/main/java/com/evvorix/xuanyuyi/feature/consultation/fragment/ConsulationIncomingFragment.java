/*
 * Shows the incoming-call screen with hang-up and answer buttons and passes the user's choice to
 * the hosting Context when that Context implements ConsultationLoadingListener. newInstance stores
 * two flags in the arguments Bundle, onCreate reads them back, and onViewCreated uses the launch
 * flag to pick the answer button's label. Hang-up goes through a confirmation dialog that is built
 * once and then reused, while answer is forwarded at once. The dialog is dismissed and the view
 * bindings are released in onDestroyView.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.feature.consultation.contract.ConsultationLoadingListener;
import com.evvorix.xuanyuyi.util.ConfirmDialog;

public class ConsulationIncomingFragment extends BaseFragment {
    /**
     * Built on the first hang-up tap and reused for every later tap until the view is destroyed.
     */
    private ConfirmDialog confirmDialog;
    private int actionNum;
    @BindView(R.id.tv_hang_up)
    TextView tvHangUp;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.ll_loading_menu)
    LinearLayout llLoadingMenu;
    private boolean launch;
    Unbinder unbinder;

    private ConsultationLoadingListener listener;

    /**
     * Because the dialog is created only while the field is null, repeated taps reuse one
     * instance. The cancel button gets no handler, and the confirm button routes to
     * onHangUpConfirmed.
     */
    private void showHangUpDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context)
                    .setMessage("您确认要挂断吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认", this::onHangUpConfirmed);
        }
        confirmDialog.show();
    }

    /**
     * Reached only through the dialog, which onViewClicked shows only after it has checked that
     * listener is non-null.
     */
    private void onHangUpConfirmed(View view) {
        listener.onRefuseCall();
    }


    public ConsulationIncomingFragment() {
        // Required empty public constructor
    }

    /**
     * The keys written here must match the ones read in onCreate. For example, newInstance(2,
     * false) gives launch=false and actionNum=2.
     */
    public static ConsulationIncomingFragment newInstance(int actionNum, boolean isLaunch) {
        Bundle args = new Bundle();
        ConsulationIncomingFragment fragment = new ConsulationIncomingFragment();
        args.putBoolean("isLaunch", isLaunch);
        args.putInt("ActionNum", actionNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments Bundle the fields keep their Java defaults (false, 0). A Bundle
            // that lacks a key falls back to true and 1 instead.
            launch = args.getBoolean("isLaunch", true);
            actionNum = args.getInt("ActionNum", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_consulation_incoming, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog, which was built on this fragment's context, before the bound views
        // are released.
        ConfirmDialog.dismissAll(confirmDialog);
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreate runs before this, so launch is already set. true selects the first label and
        // false selects the second.
        tvAnswer.setText(launch ? "接听" : "立即处理");

    }

    @OnClick({R.id.tv_hang_up, R.id.tv_answer})
    public void onViewClicked(View view) {
        // Without a host listener both buttons do nothing, and the hang-up dialog is never shown.
        if (listener == null) return;
        switch (view.getId()) {
            case R.id.tv_hang_up:
                showHangUpDialog();
                break;
            case R.id.tv_answer:
                listener.onAnswerCall();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves listener null, so every click is ignored.
        if (context instanceof ConsultationLoadingListener) {
            listener = (ConsultationLoadingListener) context;
        }
    }
}
