/*
 * Connects QuestionOptionActivity's view fields to the views of its layout for ButterKnife. The
 * constructor looks up seven views by id in source and assigns them to the activity's fields,
 * which are not private so this class can set them. unbind clears them again.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class QuestionOptionActivity_ViewBinding implements Unbinder {
  private QuestionOptionActivity target;

  /**
   * findRequiredViewAsType is given the field name, which it uses in its error when a required
   * view is missing or has another type.
   */
  public QuestionOptionActivity_ViewBinding(QuestionOptionActivity target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.rvQuestionOption = Utils.findRequiredViewAsType(source, R.id.rv_question_option, "field 'rvQuestionOption'", RecyclerView.class);
    target.rvQuestionOptionQuestion = Utils.findRequiredViewAsType(source, R.id.rv_question_option_question, "field 'rvQuestionOptionQuestion'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.rlSubmit = Utils.findRequiredViewAsType(source, R.id.rl_submit, "field 'rlSubmit'", RelativeLayout.class);
  }

  /**
   * Clearing target first makes a second unbind throw IllegalStateException instead of silently
   * nulling the fields again.
   */
  @Override
  public void unbind() {
    QuestionOptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.rvQuestionOption = null;
    target.rvQuestionOptionQuestion = null;
    target.loadingView = null;
    target.tvTip = null;
    target.btnSubmit = null;
    target.rlSubmit = null;
  }
}
