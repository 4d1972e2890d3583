/*
 * Shows a centred dialog with one text field for a free-text honor and hands non-empty text to an
 * InputListener. ButterKnife binds the field and both buttons in createContentView, and
 * onDestroyView releases them through the stored Unbinder, so createContentView must run before
 * the view is destroyed. The listener is set from outside before the dialog is shown.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseCenterDialogFragment;

public class HonorOtherInputDialogFragment extends BaseCenterDialogFragment {
    @BindView(R.id.et_other_honor)
    EditText etOtherHonor;

    /**
     * Assigned in createContentView and used without a check in onDestroyView.
     */
    private Unbinder unbinder;

    private InputListener inputListener;

    public static HonorOtherInputDialogFragment newInstance() {
        Bundle args = new Bundle();
        HonorOtherInputDialogFragment fragment = new HonorOtherInputDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Cancel breaks through to dismiss(). Confirm reaches dismiss() only after handing over non-empty
        // text. Any other id returns without it.
        switch (view.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_confirm:
                String other = etOtherHonor.getText().toString();
                if (other.length() == 0) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u5176\u4ed6\u8363\u8a89");
                    return;
                }
                // With no listener the click returns here, leaving the text in place and the
                // dialog open.
                if (inputListener == null) {
                    return;
                }
                // Clearing before the callback means an instance shown again, as
                // HonorSelectFragment reuses it, opens with an empty field.
                etOtherHonor.setText("");
                inputListener.onInput(other);
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_other_honor_input, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface InputListener {
        void onInput(String input);
    }
}
