/*
 * Binds DiseaseSelectedActivity's view fields from a root view and routes taps on reset and
 * confirm to its onViewClicked, which tells them apart by id. The constructor assigns every field
 * with a required lookup. unbind clears the fields and both listeners and may be called only once.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class DiseaseSelectedActivity_ViewBinding implements Unbinder {
  private DiseaseSelectedActivity target;

  /**
   * Held so that unbind can detach the reset listener after the activity's field is nulled.
   */
  private View resetView;

  private View confirmView;

  public DiseaseSelectedActivity_ViewBinding(final DiseaseSelectedActivity target, View source) {
    this.target = target;

    View view;
    // The string names the field in the error raised when the id is missing or the view has the
    // wrong type.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.rvDiseaseType = Utils.findRequiredViewAsType(source, R.id.rv_disease_type, "field 'rvDiseaseType'", RecyclerView.class);
    target.rvDisease = Utils.findRequiredViewAsType(source, R.id.rv_disease, "field 'rvDisease'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onViewClicked'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    resetView = view;
    // The debouncing listener ignores clicks that come before its re-enable runs on the main
    // thread, which guards against a double tap posting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDiseaseRoot = Utils.findRequiredViewAsType(source, R.id.ll_disease_root, "field 'llDiseaseRoot'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    DiseaseSelectedActivity target = this.target;
    // A repeated unbind throws here rather than working on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.rvDiseaseType = null;
    target.rvDisease = null;
    target.tvReset = null;
    target.tvConfirm = null;
    target.llDiseaseRoot = null;
    target.loadingView = null;

    // Detaching the listeners releases the activity captured by the anonymous handlers.
    resetView.setOnClickListener(null);
    resetView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
