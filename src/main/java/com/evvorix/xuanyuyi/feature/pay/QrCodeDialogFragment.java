/*
 * Shows a QR code image in a full-width, borderless dialog that can be closed only through its
 * close button. newInstance stores the image source in the arguments. onCreate reads it back and
 * prepares a Glide request manager, and onCreateView sizes the window and loads the image. The
 * close button calls closeListener and does not dismiss the dialog itself.
 */
package com.evvorix.xuanyuyi.feature.pay;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvorix.xuanyuyi.R;

public class QrCodeDialogFragment extends DialogFragment {
    private RequestManager requestManager;
    private String qrCode;

    /**
     * May be null; onCloseClick checks it before calling.
     */
    public OnCloseListener closeListener;

    public interface OnCloseListener {
        void onClose();
    }

    private void onCloseClick(final View view) {
        if (closeListener != null) closeListener.onClose();
    }



    /**
     * Passing the source through arguments lets it survive when the system recreates the fragment,
     * which a constructor parameter would not.
     */
    public static QrCodeDialogFragment newInstance(final String qrCode) {
        QrCodeDialogFragment f = new QrCodeDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("qrcode", qrCode);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        qrCode = getArguments().getString("qrcode");
        requestManager = Glide.with(getContext());
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // Together with setCanceledOnTouchOutside, this stops back presses and outside taps from
        // dismissing the dialog.
        setCancelable(false);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Width comes from the display, for example 1080 px on a screen 1080 px wide, while the
        // height keeps the window's current value.
        getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
        // A transparent background so that only the layout's own shape shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View layout = inflater.inflate(R.layout.dialog_qr_code_layout, container);
        ImageView iv = layout.findViewById(R.id.iv_qrcode);
        requestManager.load(qrCode).into(iv);

        ImageView closeView = layout.findViewById(R.id.img_close);
        closeView.setOnClickListener(this::onCloseClick);

        return layout;
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
