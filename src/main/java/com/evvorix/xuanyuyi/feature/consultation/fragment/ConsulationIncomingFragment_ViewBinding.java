/*
 * Binds the incoming-call fragment's three annotated fields to views in its layout and routes
 * clicks on the hang-up and answer views to onViewClicked. It keeps its own references to those
 * two views so that unbind can detach their listeners. Utils throws from the constructor if a
 * required id is missing or has the wrong type. unbind clears everything and may run only once.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;

public class ConsulationIncomingFragment_ViewBinding implements Unbinder {
  private ConsulationIncomingFragment target;

  private View hangUpView;

  private View answerView;

  public ConsulationIncomingFragment_ViewBinding(final ConsulationIncomingFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_hang_up, "field 'tvHangUp' and method 'onViewClicked'");
    target.tvHangUp = Utils.castView(view, R.id.tv_hang_up, "field 'tvHangUp'", TextView.class);
    hangUpView = view;
    // Both views share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer, "field 'tvAnswer' and method 'onViewClicked'");
    target.tvAnswer = Utils.castView(view, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    answerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llLoadingMenu = Utils.findRequiredViewAsType(source, R.id.ll_loading_menu, "field 'llLoadingMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConsulationIncomingFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHangUp = null;
    target.tvAnswer = null;
    target.llLoadingMenu = null;

    // The anonymous listeners capture the fragment, so they are removed from the kept views here.
    hangUpView.setOnClickListener(null);
    hangUpView = null;
    answerView.setOnClickListener(null);
    answerView = null;
  }
}
