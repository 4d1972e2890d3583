/*
 * Connects ConsulationEvaluationActivity's fields to its layout views with ButterKnife. The
 * constructor looks up and type-checks each required view and puts a debouncing listener on submit
 * that calls onViewClicked. unbind clears the fields and that listener, and it can run only once.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class ConsulationEvaluationActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null so a second call throws.
   */
  private ConsulationEvaluationActivity target;

  /**
   * Held so unbind can detach the submit listener.
   */
  private View submitView;

  public ConsulationEvaluationActivity_ViewBinding(ConsulationEvaluationActivity target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw with the field name in its message.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
    target.rbEvaluateServiceScore = Utils.findRequiredViewAsType(source, R.id.rb_evaluate_service_score, "field 'rbEvaluateServiceScore'", RatingBar.class);
    target.rbEvaluateEffectScore = Utils.findRequiredViewAsType(source, R.id.rb_evaluate_effect_score, "field 'rbEvaluateEffectScore'", RatingBar.class);
    target.tvEvaluateContentCount = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_content_count, "field 'tvEvaluateContentCount'", TextView.class);
    target.etEvaluateContent = Utils.findRequiredViewAsType(source, R.id.et_evaluate_content, "field 'etEvaluateContent'", EditText.class);
    target.rvCommonEvaluate = Utils.findRequiredViewAsType(source, R.id.rv_common_evaluate, "field 'rvCommonEvaluate'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    // Only the first of several rapid taps reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ConsulationEvaluationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields are cleared so the check above rejects repeat calls.
    this.target = null;

    target.titleBarView = null;
    target.rbEvaluateServiceScore = null;
    target.rbEvaluateEffectScore = null;
    target.tvEvaluateContentCount = null;
    target.etEvaluateContent = null;
    target.rvCommonEvaluate = null;
    target.tvSubmit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
