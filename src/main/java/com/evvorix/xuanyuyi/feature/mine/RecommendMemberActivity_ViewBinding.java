/*
 * Butter Knife binding for RecommendMemberActivity. The constructor looks up each of the ten bound
 * views in source by id and assigns it to the matching activity field, and unbind sets them all
 * back to null. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type,
 * with the field description in the message.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class RecommendMemberActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private RecommendMemberActivity target;

  public RecommendMemberActivity_ViewBinding(RecommendMemberActivity target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_cul_name, "field 'tvName'", TextView.class);
    target.tvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tvTopTip'", TextView.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    target.tvQrcodeTipTop = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_tip_top, "field 'tvQrcodeTipTop'", TextView.class);
    target.tvQrcodeTipBottom = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_tip_bottom, "field 'tvQrcodeTipBottom'", TextView.class);
    target.tvBottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tip, "field 'tvBottomTip'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    RecommendMemberActivity target = this.target;
    // Calling unbind twice fails fast instead of silently clearing an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.titleBarView = null;
    target.tvName = null;
    target.tvTopTip = null;
    target.ivQrcode = null;
    target.clTop = null;
    target.tvQrcodeTipTop = null;
    target.tvQrcodeTipBottom = null;
    target.tvBottomTip = null;
    target.ivPic = null;
    target.clRoot = null;
  }
}
