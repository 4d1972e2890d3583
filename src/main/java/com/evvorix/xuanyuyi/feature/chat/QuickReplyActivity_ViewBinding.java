/*
 * Connects QuickReplyActivity's annotated fields to views in the given source hierarchy and sends
 * clicks on four of them to onViewClicked. The constructor looks up each view by id and fails if a
 * required view is missing or has the wrong type. It keeps the four clickable views so that unbind
 * can detach their listeners. unbind clears every field and listener, and it may be called once.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class QuickReplyActivity_ViewBinding implements Unbinder {
  private QuickReplyActivity target;

  /**
   * The four clickable views are kept in fields so unbind can remove their listeners.
   */
  private View viewSaveCommonTemplates;

  private View viewSend;

  private View viewCommonTemplates;

  private View viewQuickInput;

  public QuickReplyActivity_ViewBinding(final QuickReplyActivity target, View source) {
    this.target = target;

    View view;
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.tvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tvReplyCount'", TextView.class);
    target.etQuickReply = Utils.findRequiredViewAsType(source, R.id.et_quick_reply, "field 'etQuickReply'", EditText.class);
    // Views that need both a field and a click listener are found first and then cast, and the
    // description string names both in any error.
    view = Utils.findRequiredView(source, R.id.tv_save_common_templates, "field 'tvSaveCommonTemplates' and method 'onViewClicked'");
    target.tvSaveCommonTemplates = Utils.castView(view, R.id.tv_save_common_templates, "field 'tvSaveCommonTemplates'", TextView.class);
    viewSaveCommonTemplates = view;
    // DebouncingOnClickListener filters clicks that arrive in quick succession, so a rapid double
    // tap on a view reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common_templates, "field 'tvCommonTemplates' and method 'onViewClicked'");
    target.tvCommonTemplates = Utils.castView(view, R.id.tv_common_templates, "field 'tvCommonTemplates'", TextView.class);
    viewCommonTemplates = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quick_input, "field 'tvQuickInput' and method 'onViewClicked'");
    target.tvQuickInput = Utils.castView(view, R.id.tv_quick_input, "field 'tvQuickInput'", TextView.class);
    viewQuickInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two lists have no click binding and are looked up by type only.
    target.rvCommonQuickReply = Utils.findRequiredViewAsType(source, R.id.rv_common_quick_reply, "field 'rvCommonQuickReply'", RecyclerView.class);
    target.rvReplyQuickInput = Utils.findRequiredViewAsType(source, R.id.rv_reply_quick_input, "field 'rvReplyQuickInput'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QuickReplyActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.tvReply = null;
    target.tvReplyCount = null;
    target.etQuickReply = null;
    target.tvSaveCommonTemplates = null;
    target.tvSend = null;
    target.tvCommonTemplates = null;
    target.tvQuickInput = null;
    target.rvCommonQuickReply = null;
    target.rvReplyQuickInput = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    viewSaveCommonTemplates.setOnClickListener(null);
    viewSaveCommonTemplates = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewCommonTemplates.setOnClickListener(null);
    viewCommonTemplates = null;
    viewQuickInput.setOnClickListener(null);
    viewQuickInput = null;
  }
}
