/*
 * Binds the share sheet's five TextViews into the fragment and routes each one's click to the
 * fragment's single onClick, which switches on the view id. The constructor finds and wires all
 * five views in one pass. unbind undoes that once, clearing the fragment fields and the listeners,
 * and a second unbind throws.
 */
package com.evvorix.xuanyuyi.share;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;

public class ShareBottomSheet_ViewBinding implements Unbinder {
  private ShareBottomSheet target;

  /**
   * Each view field keeps its view so that unbind can still remove the listener after the
   * fragment's own fields are nulled.
   */
  private View view2131232302;

  private View view2131232304;

  private View view2131232303;

  private View view2131232301;

  private View view2131232300;

  public ShareBottomSheet_ViewBinding(final ShareBottomSheet target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, naming the field and method in its
    // message; castView fails in the same way if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_share_qqzone, "field 'tvShareQqzone' and method 'onClick'");
    target.tvShareQqzone = Utils.castView(view, R.id.tv_share_qqzone, "field 'tvShareQqzone'", TextView.class);
    view2131232302 = view;
    // DebouncingOnClickListener ignores further debounced clicks until the main thread re-enables
    // them, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wxf, "field 'tvShareWxf' and method 'onClick'");
    target.tvShareWxf = Utils.castView(view, R.id.tv_share_wxf, "field 'tvShareWxf'", TextView.class);
    view2131232304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wx, "field 'tvShareWx' and method 'onClick'");
    target.tvShareWx = Utils.castView(view, R.id.tv_share_wx, "field 'tvShareWx'", TextView.class);
    view2131232303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "field 'tvShareQq' and method 'onClick'");
    target.tvShareQq = Utils.castView(view, R.id.tv_share_qq, "field 'tvShareQq'", TextView.class);
    view2131232301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShareCancle, "field 'tvShareCancle' and method 'onClick'");
    target.tvShareCancle = Utils.castView(view, R.id.tvShareCancle, "field 'tvShareCancle'", TextView.class);
    view2131232300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareBottomSheet target = this.target;
    // Guards against a second unbind, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareQqzone = null;
    target.tvShareWxf = null;
    target.tvShareWx = null;
    target.tvShareQq = null;
    target.tvShareCancle = null;

    // Clearing each listener drops the anonymous listener's hold on the fragment, and nulling the
    // field drops the view.
    view2131232302.setOnClickListener(null);
    view2131232302 = null;
    view2131232304.setOnClickListener(null);
    view2131232304 = null;
    view2131232303.setOnClickListener(null);
    view2131232303 = null;
    view2131232301.setOnClickListener(null);
    view2131232301 = null;
    view2131232300.setOnClickListener(null);
    view2131232300 = null;
  }
}
