/*
 * Lets the user choose how a payment is made and, for member payment, which member pays. Two
 * fields hold the choice: paymentMethod, the selected option key, which starts as "member", and
 * mid, the chosen member id. The setters fill payObjs and pick the starting option, and the outer
 * adapter highlights the row whose key equals paymentMethod. In member mode it also nests a member
 * list under options that have more than one child. Taps on options or members update both fields
 * and redraw, and callers read them through getPaymentMethod and getMid.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.prescription.PayObjBean;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodLayout extends FrameLayout {

    /**
     * Compared by value with each option's payObj key; the keys "member", "qrcode" and "doctor"
     * drive the special cases below.
     */
    private String paymentMethod = "member"; // 默认会员支付
    private List<PayObjBean> payObjs = new ArrayList<>();

    private PayObjAdapter payObjAdapter;

    /**
     * Built on the first confirmation and reused afterwards.
     */
    private ConfirmDialog tipDialog; // 提示对话框

    /**
     * When it is not blank, choosing "doctor" asks for confirmation first.
     */
    private String tipString = "";

    /**
     * Empty means no member has been picked, so getMid may fall back to a single-child option.
     */
    private String mid = "";

    //region 初始化

    public PaymentMethodLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentMethodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_payment_method, this, true);

        initRecycler(context);
    }

    private void initRecycler(Context context) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view_payment);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        payObjAdapter = new PayObjAdapter();
        recyclerView.setAdapter(payObjAdapter);

        // Only child clicks arrive here, and convert registers the row root for them unless the
        // row draws a member list.
        payObjAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onPayObjClick(adapter, view, position);
        });
    }

    private void onPayObjClick(BaseQuickAdapter adapter, View view, int position) {
        PayObjBean payObj = (PayObjBean) adapter.getItem(position);

        if (payObj != null) {
            // "doctor" goes through confirmPayObj, which may show a dialog before switching; any
            // other key switches at once.
            if ("doctor".equals(payObj.payObj)) {
                confirmPayObj(payObj.payObj);
            } else {
                // Leaving "qrcode" drops the stored member id: switching from "qrcode" with mid
                // "m1" to "member" leaves mid empty. From any other key, mid is kept.
                if ("qrcode".equals(paymentMethod)) {
                    mid = "";
                }
                paymentMethod = payObj.payObj;
                // A full refresh is needed because every row's highlight depends on paymentMethod.
                payObjAdapter.notifyDataSetChanged();
            }
        }
    }

    private class PayObjAdapter extends BaseQuickAdapter<PayObjBean, BaseViewHolder> {

        PayObjAdapter() {
            super(R.layout.item_pay_obj);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayObjBean item) {
            helper.setText(R.id.tv_pay_obj_name, item.payObjName);
            LinearLayout llPayObjItem = helper.getView(R.id.ll_item_root);
            llPayObjItem.setSelected(paymentMethod.equals(item.payObj));

            // Both extras are hidden first, so a recycled row does not keep another option's
            // member list.
            helper.setGone(R.id.iv_member_arrow, false);
            helper.setGone(R.id.recycler_view_child, false);

            // The check uses the current method, not this row's key, so while "member" is selected
            // every option with two or more children shows its members. A single child does not
            // count here; getMid covers that case.
            if ("member".equals(paymentMethod)) {
                if (item.children != null && item.children.size() > 1) {
                    RecyclerView recyclerView = helper.getView(R.id.recycler_view_child);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.setVisibility(VISIBLE);
                    helper.setGone(R.id.iv_member_arrow,true);
                    MemberAdapter childAdapter = new MemberAdapter();
                    recyclerView.setAdapter(childAdapter);
                    childAdapter.setNewData(item.children);
                    childAdapter.setOnItemClickListener((a, v, p) -> {
                        onChildClick(a, v, p);
                    });
                    // Returning here skips the click registration, so a row that shows members
                    // sends no child clicks to onPayObjClick.
                    return;
                }
            }
            helper.addOnClickListener(R.id.ll_item_root);
        }

        /**
         * Picking a member switches to member mode and stores its id. Refreshing the outer list
         * rebuilds the nested lists, so the check marks move.
         */
        private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
            PayObjBean.ChildrenBean childrenBean = (PayObjBean.ChildrenBean) adapter.getItem(position);
            if (childrenBean != null) {
                paymentMethod = "member";
                mid = childrenBean.mid;
                notifyDataSetChanged();
            }
        }
    }

    private class MemberAdapter extends BaseQuickAdapter<PayObjBean.ChildrenBean, BaseViewHolder> {
        public MemberAdapter() {
            super(R.layout.view_payment_member);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayObjBean.ChildrenBean item) {
            ImageView avatar = helper.getView(R.id.iv_avatar);
            helper.setText(R.id.tv_nike_name, item.nickname);
            helper.setText(R.id.tv_mobile, item.mobile);
            Glide.with(PaymentMethodLayout.this)
                    .load(item.avatar)
                    .placeholder(R.drawable.head_portrait)
                    .error(R.drawable.head_portrait)
                    .optionalCircleCrop()
                    .into(avatar);
            ImageView ivCheckMark=helper.getView(R.id.iv_check_mark);
            // A member is checked when its id equals the stored mid.
            ivCheckMark.setSelected(mid.equals(item.mid));
        }
    }

    //endregion

    public String getMid() {
        // In member mode with no stored mid, the first option with exactly one child supplies
        // the id. A picked member's stored mid is returned as is.
        if (paymentMethod.equals("member") && StringUtils.isBlank(mid)) {
            if (payObjs != null) {
                // For example, in member mode with a blank mid, options A with two children and B
                // with one child whose mid is "x" return "x".
                for (int i = 0; i < payObjs.size(); i++) {
                    ArrayList<PayObjBean.ChildrenBean> children = payObjs.get(i).children;
                    if (children != null && children.size() == 1) {
                        return children.get(0).mid;
                    }
                }
            }
        }
        return mid;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Run by the dialog's confirm button, and it also clears any member id. The view argument is
     * not read.
     */
    private void selectPayObj(String payObj, View view) {
        paymentMethod = payObj;
        mid = "";
        payObjAdapter.notifyDataSetChanged();
    }

    private void confirmPayObj(String payObj) {
        if (!StringUtils.isBlank(tipString)) {
            // The dialog and its confirm action are built once, so the action keeps the key from
            // the first call; only "doctor" reaches here. The message is set again on each show,
            // so a changed tip appears.
            if (tipDialog == null) {
                tipDialog = new ConfirmDialog(getContext());
                tipDialog.setTitle("特别提示")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (view) -> {
                            selectPayObj(payObj, view);
                        });
            }
            tipDialog.setMessage(tipString)
                    .show();
        } else {
            // Without a tip, the switch happens directly and mid is left as it was.
            paymentMethod = payObj;
            payObjAdapter.notifyDataSetChanged();
        }
    }

    public void setPaymentData(List<PayObjBean> payObjBeans, String defaultPayObj) {
        // Null or empty hides the whole view and keeps the earlier options.
        if (payObjBeans == null || payObjBeans.size() == 0) {
            setVisibility(GONE);
        } else {
            payObjs.clear();
            payObjs.addAll(payObjBeans);
            if (StringUtils.isBlank(defaultPayObj)) {
                // With no explicit default the loop runs to the end, so the last option flagged
                // isDefault 1 wins: flags 1, 0, 1 select the third. If none is flagged,
                // paymentMethod keeps its earlier value.
                for (int i = 0; i < payObjs.size(); i++) {
                    PayObjBean payObjBean = payObjs.get(i);
                    if (payObjBean.isDefault == 1) {
                        paymentMethod = payObjBean.payObj;
                    }
                }
            } else {
                paymentMethod = defaultPayObj;
            }
            payObjAdapter.setNewData(payObjs);
        }
    }

    /**
     * Replaces the options with this single one. For member payment it preselects the first
     * child's id, so getMid returns that id without using its fallback.
     */
    public void setDefaultMethod(PayObjBean payObjBean) {
        if (payObjBean == null) {
            setVisibility(GONE);
        } else {
            paymentMethod = payObjBean.payObj;
            if (paymentMethod.equals("member")) {
                if (payObjBean.children != null && payObjBean.children.size() > 0) {
                    mid = payObjBean.children.get(0).mid;
                }
            }
            payObjs.clear();
            payObjs.add(payObjBean);
            // This also makes the view visible again after an earlier hide.
            setVisibility(VISIBLE);
            payObjAdapter.setNewData(payObjs);
        }
    }

    public void setPaymentMethods(List<PayObjBean> payObjBeans) {
        // A blank default leaves the choice to the isDefault flags.
        setPaymentData(payObjBeans, "");
    }

    public void setTipString(String tipString) {
        this.tipString = tipString;
    }
}
