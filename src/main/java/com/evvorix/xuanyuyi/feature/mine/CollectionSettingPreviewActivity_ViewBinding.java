/*
 * Connects a CollectionSettingPreviewActivity to its layout. The constructor finds each required
 * view by id, casts it to the field's widget type and assigns it to the activity. Only the
 * bind-video text and the edit button get debouncing click listeners, and both forward to the
 * activity's onViewClicked. The opening-bank row is only looked up here and gets no listener.
 * unbind runs once: it nulls every field and detaches both listeners.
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

public class CollectionSettingPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; unbind sets it to null to mark the binding as
   * released.
   */
  private CollectionSettingPreviewActivity target;

  /**
   * The two View fields hold the clickable views only so unbind can remove their listeners from
   * the same instances.
   */
  private View tvBindVideoView;

  private View btnEditSetView;

  public CollectionSettingPreviewActivity_ViewBinding(final CollectionSettingPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the id is absent from the layout or the view
    // is of another class, so the activity never sees a null bound field.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.rbWeixin = Utils.findRequiredViewAsType(source, R.id.rb_weixin, "field 'rbWeixin'", CheckBox.class);
    target.rbBank = Utils.findRequiredViewAsType(source, R.id.rb_bank, "field 'rbBank'", CheckBox.class);
    target.tvWeiXinTitle = Utils.findRequiredViewAsType(source, R.id.tv_weixin_title, "field 'tvWeiXinTitle'", TextView.class);
    target.tvWeixinTip = Utils.findRequiredViewAsType(source, R.id.tv_weixin_tip, "field 'tvWeixinTip'", TextView.class);
    target.ivWXAvatar = Utils.findRequiredViewAsType(source, R.id.iv_wx_avatar, "field 'ivWXAvatar'", ImageView.class);
    target.tvWXNickName = Utils.findRequiredViewAsType(source, R.id.tv_wx_nick_name, "field 'tvWXNickName'", TextView.class);
    target.llWXInfo = Utils.findRequiredViewAsType(source, R.id.ll_wx_info, "field 'llWXInfo'", LinearLayout.class);
    target.tvWXBindExplain = Utils.findRequiredViewAsType(source, R.id.tv_wx_bind_explain, "field 'tvWXBindExplain'", TextView.class);
    // The view is found once as a plain View and then cast, so the field, the listener and the
    // kept reference all point at one instance.
    view = Utils.findRequiredView(source, R.id.tv_bind_video, "field 'tvBindVideo' and method 'onViewClicked'");
    target.tvBindVideo = Utils.castView(view, R.id.tv_bind_video, "field 'tvBindVideo'", TextView.class);
    tvBindVideoView = view;
    // The debouncing listener drops a repeat tap that arrives before the earlier one is handled,
    // so the video screen opens once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flBindExplain = Utils.findRequiredViewAsType(source, R.id.fl_bind_explain, "field 'flBindExplain'", FrameLayout.class);
    target.llWx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
    target.etBankCardNum = Utils.findRequiredViewAsType(source, R.id.et_bank_card_num, "field 'etBankCardNum'", EditText.class);
    target.etOpeningBank = Utils.findRequiredViewAsType(source, R.id.et_opening_bank, "field 'etOpeningBank'", TextView.class);
    target.llOpeningBank = Utils.findRequiredViewAsType(source, R.id.ll_opening_bank, "field 'llOpeningBank'", LinearLayout.class);
    target.etOpeningName = Utils.findRequiredViewAsType(source, R.id.et_opening_name, "field 'etOpeningName'", EditText.class);
    target.llBank = Utils.findRequiredViewAsType(source, R.id.ll_bank, "field 'llBank'", LinearLayout.class);
    target.etMinAmount = Utils.findRequiredViewAsType(source, R.id.et_min_amount, "field 'etMinAmount'", EditText.class);
    target.etIDCardNum = Utils.findRequiredViewAsType(source, R.id.et_id_card_num, "field 'etIDCardNum'", EditText.class);
    // The edit button is bound last; its click finishes this activity, which then unbinds through
    // the usual lifecycle.
    view = Utils.findRequiredView(source, R.id.btn_edit_set, "field 'btnEditSet' and method 'onViewClicked'");
    target.btnEditSet = Utils.castView(view, R.id.btn_edit_set, "field 'btnEditSet'", Button.class);
    btnEditSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local first because the field is cleared before the views are
    // released.
    CollectionSettingPreviewActivity target = this.target;
    // Calling unbind a second time finds the field already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.rbWeixin = null;
    target.rbBank = null;
    target.tvWeiXinTitle = null;
    target.tvWeixinTip = null;
    target.ivWXAvatar = null;
    target.tvWXNickName = null;
    target.llWXInfo = null;
    target.tvWXBindExplain = null;
    target.tvBindVideo = null;
    target.flBindExplain = null;
    target.llWx = null;
    target.etBankCardNum = null;
    target.etOpeningBank = null;
    target.llOpeningBank = null;
    target.etOpeningName = null;
    target.llBank = null;
    target.etMinAmount = null;
    target.etIDCardNum = null;
    target.btnEditSet = null;

    // Detaching the listeners drops their captured reference to the activity, so a view that
    // outlives it no longer calls back into it.
    tvBindVideoView.setOnClickListener(null);
    tvBindVideoView = null;
    btnEditSetView.setOnClickListener(null);
    btnEditSetView = null;
  }
}
