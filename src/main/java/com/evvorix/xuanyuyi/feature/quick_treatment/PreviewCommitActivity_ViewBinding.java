/*
 * Binds the preview-and-commit screen's views onto a PreviewCommitActivity's fields and sends
 * debounced clicks on the commit view to its no-argument onViewClicked. All lookups run in the
 * constructor against source. unbind clears the fields and the listener, and may run only once.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class PreviewCommitActivity_ViewBinding implements Unbinder {
  private PreviewCommitActivity target;

  private View viewCommit;

  public PreviewCommitActivity_ViewBinding(final PreviewCommitActivity target, View source) {
    this.target = target;

    View view;
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.prescribePreviewView = Utils.findRequiredViewAsType(source, R.id.view_commit_prescribe_preview_view, "field 'prescribePreviewView'", PrescribePreviewView.class);
    // The commit view is fetched untyped and then cast, so the raw View can be kept in viewCommit
    // for removing its listener in unbind.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    target.callingTipView = Utils.findRequiredViewAsType(source, R.id.cv_call_tip, "field 'callingTipView'", CallingTipView.class);
  }

  @Override
  public void unbind() {
    PreviewCommitActivity target = this.target;
    // Because target is copied to a local and the field is nulled right after, a second unbind
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.prescribePreviewView = null;
    target.tvCommit = null;
    target.loadingView = null;
    target.callingTipView = null;

    // The anonymous listener captures the activity, so removing it stops this view from keeping
    // the activity reachable.
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
