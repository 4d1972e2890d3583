/*
 * Shows a three-choice action dialog and reports the choice through ActionListener. changeView
 * sends 1, intentionView sends 2 and cancelView sends nothing. Every known tap then dismisses the
 * dialog. The content view comes from createContentView for the base class, and setListener must
 * be called before a tap for anything to be reported.
 */
package com.evvorix.xuanyuyi.custom_view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvorix.xuanyuyi.R;

public class ActionDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public interface ActionListener {
        /**
         * 1表示切换，2表示意向码
         */
        void onAction(int action);
    }

    /**
     * May be null; then taps still dismiss the dialog but no action is reported.
     */
    private ActionListener listener;

    /**
     * The arguments Bundle is empty, and the listener is not stored in it, so a new instance has
     * no listener until setListener is called on it.
     */
    public static ActionDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        ActionDialogFragment fragment = new ActionDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wired after the view exists; all three views share the onClick below.
        view.findViewById(R.id.intentionView).setOnClickListener(this);
        view.findViewById(R.id.changeView).setOnClickListener(this);
        view.findViewById(R.id.cancelView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // cancelView reports no action but still reaches dismiss() like the others. An unknown id
        // returns before dismiss() is called.
        switch (v.getId()) {
            case R.id.cancelView:
                break;
            case R.id.changeView:
                if (listener != null) listener.onAction(1);
                break;
            case R.id.intentionView:
                if (listener != null) listener.onAction(2); // 2表示切换到意向码
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false so the caller can place the returned view as the dialog
        // content.
        return inflater.inflate(2131427666, container, false);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
