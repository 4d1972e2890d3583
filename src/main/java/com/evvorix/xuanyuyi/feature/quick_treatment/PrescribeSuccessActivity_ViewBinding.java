/*
 * Connects the bound fields of PrescribeSuccessActivity to views under source by id, and clears
 * them again in unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails for a
 * missing or mismatched view and names the field in its message. unbind can succeed only once: it
 * nulls the target reference before the seven fields, so a second call throws
 * IllegalStateException.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class PrescribeSuccessActivity_ViewBinding implements Unbinder {
  private PrescribeSuccessActivity target;

  public PrescribeSuccessActivity_ViewBinding(PrescribeSuccessActivity target, View source) {
    this.target = target;

    // The ids must match the @BindView ids on the activity; for example, loading_view fills
    // mLoadingView as a LoadingView.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.tvPrescribeAuditHint = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_audit_hint, "field 'tvPrescribeAuditHint'", TextView.class);
    target.rvPrescribeAudit = Utils.findRequiredViewAsType(source, R.id.rv_prescribe_audit, "field 'rvPrescribeAudit'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.callingTipView = Utils.findRequiredViewAsType(source, R.id.calling_tip_view, "field 'callingTipView'", CallingTipView.class);
  }

  @Override
  public void unbind() {
    PrescribeSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated call fail at the check above.
    this.target = null;

    target.titleBarView = null;
    target.tvPrescribeAuditHint = null;
    target.rvPrescribeAudit = null;
    target.mLoadingView = null;
    target.llContent = null;
    target.ivStatus = null;
    target.callingTipView = null;
  }
}
