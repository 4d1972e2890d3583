/*
 * Connects a CollectionSettingEditActivity to its layout. The constructor finds each required view
 * in the source view by id, casts it to the declared widget type and stores it in the activity's
 * matching field. Four of those views, the scan icon, the save button, the bind-video text and the
 * opening-bank row, also get debouncing click listeners. All four forward to the activity's single
 * onViewClicked handler, which tells them apart by the clicked view. The constructor must run
 * before the activity touches any bound field, and unbind undoes all of this once, nulling the
 * fields and detaching the four listeners.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class CollectionSettingEditActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields; unbind sets it to null, which is how a second
   * unbind is detected.
   */
  private CollectionSettingEditActivity target;

  /**
   * These four View references exist only so unbind can remove the click listeners from the same
   * instances that received them.
   */
  private View ivScanView;

  private View btnSaveView;

  private View tvBindVideoView;

  private View llOpeningBankView;

  public CollectionSettingEditActivity_ViewBinding(final CollectionSettingEditActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description appears only in the exception thrown when no view with this id exists
    // or it is not the requested class, so a layout mismatch fails at bind time rather than later
    // as a null field.
    target.rbWeixin = Utils.findRequiredViewAsType(source, R.id.rb_weixin, "field 'rbWeixin'", CheckBox.class);
    target.rbBank = Utils.findRequiredViewAsType(source, R.id.rb_bank, "field 'rbBank'", CheckBox.class);
    target.tvWeixinTip = Utils.findRequiredViewAsType(source, R.id.tv_weixin_tip, "field 'tvWeixinTip'", TextView.class);
    target.etBankCardNum = Utils.findRequiredViewAsType(source, R.id.et_bank_card_num, "field 'etBankCardNum'", EditText.class);
    // A view with both a field and a click handler is found once as a plain View and then cast, so
    // one instance serves the field, the listener and the reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    ivScanView = view;
    // The debouncing listener drops a repeat click that arrives before the earlier one is handled,
    // so a quick double tap on the scan icon reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etOpeningBank = Utils.findRequiredViewAsType(source, R.id.et_opening_bank, "field 'etOpeningBank'", TextView.class);
    target.etOpeningName = Utils.findRequiredViewAsType(source, R.id.et_opening_name, "field 'etOpeningName'", EditText.class);
    target.etMinAmount = Utils.findRequiredViewAsType(source, R.id.et_min_amount, "field 'etMinAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llWx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
    target.llBank = Utils.findRequiredViewAsType(source, R.id.ll_bank, "field 'llBank'", LinearLayout.class);
    target.tvWeiXinTitle = Utils.findRequiredViewAsType(source, R.id.tv_weixin_title, "field 'tvWeiXinTitle'", TextView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.tvWXBindExplain = Utils.findRequiredViewAsType(source, R.id.tv_wx_bind_explain, "field 'tvWXBindExplain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_video, "field 'tvBindVideo' and method 'onViewClicked'");
    target.tvBindVideo = Utils.castView(view, R.id.tv_bind_video, "field 'tvBindVideo'", TextView.class);
    tvBindVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flBindExplain = Utils.findRequiredViewAsType(source, R.id.fl_bind_explain, "field 'flBindExplain'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_opening_bank, "field 'llOpeningBank' and method 'onViewClicked'");
    target.llOpeningBank = Utils.castView(view, R.id.ll_opening_bank, "field 'llOpeningBank'", LinearLayout.class);
    llOpeningBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivWXAvatar = Utils.findRequiredViewAsType(source, R.id.iv_wx_avatar, "field 'ivWXAvatar'", ImageView.class);
    target.tvWXNickName = Utils.findRequiredViewAsType(source, R.id.tv_wx_nick_name, "field 'tvWXNickName'", TextView.class);
    target.llWXInfo = Utils.findRequiredViewAsType(source, R.id.ll_wx_info, "field 'llWXInfo'", LinearLayout.class);
    target.etIDCardNum = Utils.findRequiredViewAsType(source, R.id.et_id_card_num, "field 'etIDCardNum'", EditText.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first because the field is cleared before the activity's
    // views are released.
    CollectionSettingEditActivity target = this.target;
    // A second call finds the field already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbWeixin = null;
    target.rbBank = null;
    target.tvWeixinTip = null;
    target.etBankCardNum = null;
    target.ivScan = null;
    target.etOpeningBank = null;
    target.etOpeningName = null;
    target.etMinAmount = null;
    target.btnSave = null;
    target.llWx = null;
    target.llBank = null;
    target.tvWeiXinTitle = null;
    target.titleBarView = null;
    target.tvWXBindExplain = null;
    target.tvBindVideo = null;
    target.flBindExplain = null;
    target.llOpeningBank = null;
    target.ivWXAvatar = null;
    target.tvWXNickName = null;
    target.llWXInfo = null;
    target.etIDCardNum = null;

    // Listeners are detached as well as dropped because each listener captures the activity, and a
    // view still held elsewhere would otherwise keep calling into it.
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    tvBindVideoView.setOnClickListener(null);
    tvBindVideoView = null;
    llOpeningBankView.setOnClickListener(null);
    llOpeningBankView = null;
  }
}
