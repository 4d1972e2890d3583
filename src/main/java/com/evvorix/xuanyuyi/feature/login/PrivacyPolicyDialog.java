/*
 * Asks the user to accept the privacy statement in a dialog that touches outside and the back key
 * cannot dismiss. The body text carries a colored link with no underline over the statement's
 * title, and the link opens PrivatePolicyActivity. The agree and disagree buttons each report to
 * the optional listener and then close the dialog.
 */
package com.evvorix.xuanyuyi.feature.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseCenterDialogFragment;

public class PrivacyPolicyDialog extends BaseCenterDialogFragment implements View.OnClickListener {

    private OnPolicyActionListener policyListener;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        setOutsideTouchCancelable(false);
        setCancelable(false);
        return inflater.inflate(R.layout.dialog_privacy_policy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView hyperLinkText = ((TextView) view.findViewById(R.id.tv_content));
        // The span offsets below are counted against this exact sentence, so any change to the
        // wording means recounting them.
        SpannableString spannableString = new SpannableString("请您审慎阅读、充分理解《个人隐私保护声明》各条款。如您同意，请点击同意接受我们的服务");
        ClickableSpan policyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivatePolicyActivity.start(getActivity());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setColor(Color.parseColor("#008BCB"));
                ds.setUnderlineText(false);
            }
        };
        // Offsets 11 to 21 cover 《个人隐私保护声明》. The opening bracket is character index 11, and the
        // end index 21 is exclusive, so the link ends right after the closing bracket and both
        // brackets are included.
        spannableString.setSpan(policyClickableSpan,11,21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hyperLinkText.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // the link would not respond.
        hyperLinkText.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.tv_disagree).setOnClickListener(this);
        view.findViewById(R.id.tv_agree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button first notifies the listener, if one is set, and then falls through to
        // dismiss below.
        switch (v.getId()){
            case R.id.tv_disagree:
                if(null != policyListener){
                    policyListener.onDisagree();
                }
                break;
            case R.id.tv_agree:
                if(null != policyListener){
                    policyListener.onAgree();
                }
                break;
            // Any other view id returns early and leaves the dialog open.
            default:
                return;
        }
        dismiss();
    }

    public void setPolicyListener(OnPolicyActionListener policyListener) {
        this.policyListener = policyListener;
    }

    public interface OnPolicyActionListener{
        void onAgree();
        void onDisagree();
    }
}
