/*
 * Shows the item held in a DefaultBean passed through the arguments (its name, address and
 * description) together with the names from its dontHave list, and asks for confirmation. The
 * dialog cannot be closed by back or by an outside tap, so it closes only through its buttons. The
 * buttons report to a Listener that the host sets.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseCenterDialogFragment;
import com.evvorix.xuanyuyi.data.bean.prescription.RefreshSph;
import com.evvorix.xuanyuyi.data.bean.prescription.RefreshSph.DefaultBean;
import com.evvorix.xuanyuyi.data.bean.prescription.RefreshSph.DontHaveBean;

import java.util.List;

public class SphDefaultDialog extends BaseCenterDialogFragment implements View.OnClickListener {
    private Context context;

    private DefaultBean defaultBean;
    private Listener listener;

    private TextView nameView;
    private TextView addressView;
    private TextView descriptionView;
    private TextView dontHaveView;
    private TextView extraView;

    /**
     * The bean goes into the arguments so it can be restored on recreation, and it is read back in
     * onCreate.
     */
    public static SphDefaultDialog newInstance(DefaultBean defaultBean) {
        SphDefaultDialog dialog = new SphDefaultDialog();
        Bundle args = new Bundle();
        args.putParcelable("DefaultBean", defaultBean);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            defaultBean = args.getParcelable("DefaultBean");
            // A missing bean closes the dialog straight away.
            if (defaultBean == null) {
                dismiss();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        nameView = view.findViewById(R.id.tv_sph_name);
        addressView = view.findViewById(R.id.tv_sph_address);
        descriptionView = view.findViewById(R.id.tv_sph_description);
        extraView = view.findViewById(R.id.tv_sph_extra);
        dontHaveView = view.findViewById(R.id.tv_sph_dont_have);

        // The bean's item has to be non-null here. Appending an empty string turns null fields
        // into the text null.
        nameView.setText(defaultBean.item.name + "");
        addressView.setText(defaultBean.item.address + "");
        descriptionView.setText(defaultBean.item.desc + "");

        List<DontHaveBean> list = defaultBean.dontHave;
        int size;
        // Builds the fixed prefix followed by each name and a full-width comma. For example, the
        // names A and B give the prefix then A，B once the final comma is cut. With no names the
        // view keeps its layout text.
        if ((list != null) && ((size = list.size()) > 0)) {
            StringBuilder builder = new StringBuilder("药房缺药：");
            for (int i = 0; i < size; i++) {
                builder.append(list.get(i).name + "，");
            }
            // Drop the trailing separator
            String text = builder.substring(0, builder.length() - 1);
            dontHaveView.setText(text);
        }

        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Both back-press and outside-tap cancellation are switched off here, before the content
        // view is returned.
        setOutsideTouchCancelable(false);
        setCancelable(false);
        return inflater.inflate(R.layout.feature_fragment_sph_default_confirm, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Not stored in the arguments, so a recreated dialog has no listener and either button just
     * closes it.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Without a listener either button just closes the dialog. Confirm runs dismiss() after
        // the callback, while cancel leaves the dialog open for the listener to handle.
        if (listener == null) {
            dismiss();
            return;
        }
        switch (view.getId()) {
            case R.id.tv_confirm:
                listener.onConfirmClick();
                dismiss();
                break;
            case R.id.tv_cancel:
                listener.onCancelClick();
                break;
            default:
                break;
        }
    }

    public interface Listener {
        void onConfirmClick();

        void onCancelClick();
    }
}
