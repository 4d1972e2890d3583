/*
 * Binds the dialog's seven views into the target's fields. It wires the left, right and one
 * buttons to onViewClicked through debouncing listeners. Each button is kept in its own field so
 * unbind can detach its listener after clearing the target's fields. unbind may run only once.
 */
package com.evvorix.xuanyuyi.feature.consultation.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;

public class ConsulationNoticeDialogActivity_ViewBinding implements Unbinder {
  private ConsulationNoticeDialogActivity target;

  /**
   * The three button fields are held only so unbind can remove the listeners attached in the
   * constructor.
   */
  private View leftBtnView;

  private View rightBtnView;

  private View oneBtnView;

  public ConsulationNoticeDialogActivity_ViewBinding(final ConsulationNoticeDialogActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    // One required lookup serves both the field, after a checked cast to TextView, and the click
    // listener. A missing id fails with a message naming the field and the method.
    view = Utils.findRequiredView(source, R.id.tvLeftBtn, "field 'tvLeftBtn' and method 'onViewClicked'");
    target.tvLeftBtn = Utils.castView(view, R.id.tvLeftBtn, "field 'tvLeftBtn'", TextView.class);
    leftBtnView = view;
    // Forwards the tapped view to onViewClicked, whose id picks the handler. ButterKnife's
    // debouncing drops a repeat tap that arrives before the previous one is reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRightBtn, "field 'tvRightBtn' and method 'onViewClicked'");
    target.tvRightBtn = Utils.castView(view, R.id.tvRightBtn, "field 'tvRightBtn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTwoBtn = Utils.findRequiredViewAsType(source, R.id.llTwoBtn, "field 'llTwoBtn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvOneBtn, "field 'tvOneBtn' and method 'onViewClicked'");
    target.tvOneBtn = Utils.castView(view, R.id.tvOneBtn, "field 'tvOneBtn'", TextView.class);
    oneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llDialogRoot = Utils.findRequiredViewAsType(source, R.id.llDialogRoot, "field 'llDialogRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConsulationNoticeDialogActivity target = this.target;
    // Clearing target first makes a second unbind throw before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMsg = null;
    target.tvLeftBtn = null;
    target.tvRightBtn = null;
    target.llTwoBtn = null;
    target.tvOneBtn = null;
    target.llDialogRoot = null;

    // Detaching the listeners stops later taps from calling into the activity whose fields were
    // just cleared.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    oneBtnView.setOnClickListener(null);
    oneBtnView = null;
  }
}
