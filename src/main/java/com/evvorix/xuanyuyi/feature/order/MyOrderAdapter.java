/*
 * Renders each pending order as a list row. A row shows an avatar and name, online state, order
 * number and time, a colored type badge, the status, and one main action button chosen from flag
 * fields. Rows with showTimes and a pay time run a one-second timer that shows the time elapsed
 * since payment. Each timer is stored both on the row's OrderViewHolder and in a
 * CompositeDisposable, so rebinding a row disposes its old timer and disposeTimers stops them all.
 * Rows without a timer but with prescriptions get a nested PrescriptionAdapter, whose child clicks
 * go through onItemChildClick to the OrderActionListener.
 */
package com.evvorix.xuanyuyi.feature.order;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.order.WaitOrderInfo;
import com.evvorix.xuanyuyi.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 我的订单
 */
public class MyOrderAdapter extends BaseQuickAdapter<WaitOrderInfo, OrderViewHolder> {

    /**
     * convert replaces this with a new drawable on every call, so rows never share one drawable;
     * the field only carries it within that call.
     */
    private PaintDrawable statusBackground;

    /**
     * PaintDrawable reads the values as x/y pairs in the order top-left, top-right, bottom-right,
     * bottom-left. Here that gives 100 px rounded left corners and square right corners.
     */
    private float[] cornerRadii;

    /**
     * 子项点击事件的回调
     */
    private OrderActionListener actionListener;

    private RequestManager glideManager;

    /**
     * Holds every running pay timer. delete removes a single timer when its row is rebound.
     */
    private CompositeDisposable disposables;

    public MyOrderAdapter(RequestManager manager) {
        super(R.layout.adapter_wait_order);
        glideManager = manager;
        cornerRadii = new float[]{100, 100, 0, 0, 0, 0, 100, 100};
        disposables = new CompositeDisposable();
    }


    /**
     * Only the nested prescription lists call this. The instanceof check also rejects a null item.
     * Without a listener, clicks are ignored.
     */
    private void onItemChildClick(String otype, BaseQuickAdapter adapter, View view, int position) {
        Object data = adapter.getItem(position);
        if (!(data instanceof WaitOrderInfo.ContextBean.PrescriptionBean.ListBean)) {
            return;
        }
        if (actionListener == null) {
            return;
        }
        WaitOrderInfo.ContextBean.PrescriptionBean.ListBean prescriptionItem = (WaitOrderInfo.ContextBean.PrescriptionBean.ListBean) data;
        switch (view.getId()) {
            case R.id.tvEdit:
                actionListener.onOrderAction(prescriptionItem.oid + "", otype);
                break;
            case R.id.tvAction:
                // An editable prescription (any modify or recommit flag set to 1) sends the action
                // button to onOrderAction, as tvEdit does. All others go to payment, matching
                // PrescriptionAdapter's labels 修改 and 支付.
                if (prescriptionItem.modify_sign_btn == 1 || prescriptionItem.modify_prescription_btn == 1 || prescriptionItem.recommit_btn == 1) {
                    actionListener.onOrderAction(prescriptionItem.oid + "", otype);
                } else {
                    //支付处方
                    actionListener.onPayOrder(prescriptionItem.oid + "");
                }
                break;
            case R.id.trashIv:
                actionListener.onPrescriptionAction(prescriptionItem.oid + "");
                break;
        }
    }

    /**
     * With a null view or list this returns at once, so the list stays hidden as convert left it.
     * A new adapter and layout manager are built on every bind.
     */
    private void bindPrescriptionList(RecyclerView prescriptionRV, String otype, List<WaitOrderInfo.ContextBean.PrescriptionBean.ListBean> answers) {
        if (prescriptionRV == null) {
            return;
        }
        if (answers == null) {
            return;
        }
        prescriptionRV.setLayoutManager(new LinearLayoutManager(mContext));
        prescriptionRV.setVisibility(View.VISIBLE);
        PrescriptionAdapter adapter = new PrescriptionAdapter();
        prescriptionRV.setAdapter(adapter);
        adapter.setNewData(answers);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> onItemChildClick(otype, baseQuickAdapter, view, i));
    }

    /**
     * 启动一个定时器，每秒刷新距支付时间已过去的时长
     */
    private Disposable startPayTimer(TextView timeTV, String orderTime) {
        // interval(0, 1s) emits at once and then every second, so the text is filled without a
        // one-second blank. Work runs on the computation scheduler and the text is set on the main
        // thread.
        Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> {
                    long current = System.currentTimeMillis();
                    // The pay time string is parsed again on every tick, using TimeUtils' default
                    // date pattern.
                    long orderMillis = TimeUtils.string2Millis(orderTime);
                    // For example, 3,725,000 ms elapsed gives 62 minutes, so hour 1, minute 2 and
                    // second 5, shown as 01:02:05. Hours have no 24 limit, so 100 hours shows as
                    // 100:00:00.
                    long elapsedMinutes = (current - orderMillis) / 60 / 1000;
                    long hour = elapsedMinutes / 60;
                    long minute = elapsedMinutes % 60;
                    long second = (current - orderMillis) / 1000 % 60;
                    return ((hour < 10 ? "0" : "") + hour) + ":" + ((minute < 10 ? "0" : "") + minute) + ":" + (((second < 10 ? "0" : "") + second));
                })
                .subscribe(s -> timeTV.setText(s));
        return disposable;
    }

    /**
     * clear disposes every timer but leaves the container usable, so rows bound later can still
     * add timers.
     */
    public void disposeTimers() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    protected void convert(OrderViewHolder helper, WaitOrderInfo item) {
        ImageView avatarIV = helper.getView(R.id.ivAvatar);
        TextView nameTV = helper.getView(R.id.tvName);
        TextView onlineStatusTV = helper.getView(R.id.tvOnlineStatus);
        TextView orderTimeTV = helper.getView(R.id.tvTime);
        LinearLayout orderTimerLayout = helper.getView(R.id.llOrderTimer);
        TextView orderTimerTV = helper.getView(R.id.tvTimer);
        TextView orderContentTV = helper.getView(R.id.tvOrderContentTip);
        TextView orderStatusTV = helper.getView(R.id.tvStatus);

        TextView rightTV = helper.getView(R.id.tvOperate);
        TextView vEnd = helper.getView(R.id.vEnd);

        helper.addOnClickListener(R.id.tvOperate);
        helper.addOnClickListener(R.id.vEnd);

        if ("consultation".equals(item.otype)) {
            glideManager.load(item.sponsorDoctorPhoto)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .error(R.drawable.ic_avatar_placeholder)
                    .apply(RequestOptions.circleCropTransform())
                    .into(avatarIV);
            nameTV.setText(StringUtils.toDisplayText(item.sponsorDoctorName));
        } else {
            glideManager.load(item.avater)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .error(R.drawable.ic_avatar_placeholder)
                    .apply(RequestOptions.circleCropTransform())
                    .into(avatarIV);
            nameTV.setText(StringUtils.toDisplayText(item.patient));
        }

        // setGone shows the view when passed true. online -1 hides the label; 1 shows green 在线,
        // and any other value shows grey 离线.
        if (item.online == -1) {
            helper.setGone(R.id.tvOnlineStatus, false);
        } else {
            helper.setGone(R.id.tvOnlineStatus, true);
        }
        onlineStatusTV.setTextColor(item.online == 1 ? Color.rgb(0x10, 0x85, 0x01) : Color.rgb(0x66, 0x66, 0x66));
        onlineStatusTV.setText(String.format("[%s]", item.online == 1 ? "在线" : "离线"));

        helper.setText(R.id.tvOrderNo, String.format("订单编号：%s", item.orderNo));
        orderTimeTV.setText(String.format("下单时间：%s", item.createTime));

        // The badge color depends on otype; any type not listed falls back to orange.
        if ("revisit".equals(item.otype)) {
            statusBackground = new PaintDrawable(Color.rgb(0x00, 0x8b, 0xcb));
        } else if ("quickTreatment".equals(item.otype)) {
            statusBackground = new PaintDrawable(Color.rgb(0x10, 0x85, 0x01));
        } else if ("register".equals(item.otype)) {
            statusBackground = new PaintDrawable(Color.rgb(0xf1, 0x40, 0x52));
        } else if ("consultation".equals(item.otype)) {
            statusBackground = new PaintDrawable(Color.rgb(0x07, 0x91, 0x8f));
        } else {
            statusBackground = new PaintDrawable(Color.rgb(0xff, 0x99, 0x14));
        }
        statusBackground.setCornerRadii(cornerRadii);
        orderContentTV.setBackground(statusBackground);
        orderContentTV.setText(item.orderTitle + "");
        orderStatusTV.setVisibility(View.VISIBLE);
        orderStatusTV.setText(item.status + "");

        // The timer row appears only when showTimes is true, and the prescription list starts
        // hidden on every bind.
        helper.setGone(R.id.llOrderTimer, item.showTimes);
        helper.setGone(R.id.rvOrderContentDescription, false);

        // Holders are recycled, so a timer left over from the row's previous item is disposed and
        // removed from the set first. Otherwise it would keep writing the old order's elapsed time
        // into this row.
        if (helper.timerDisposable != null) {
            helper.timerDisposable.dispose();
            disposables.delete(helper.timerDisposable);
        }

        // The timer takes priority. Prescriptions are shown only when there is no timer, and then
        // the status text is hidden.
        if (item.showTimes && StringUtils.isNotEmpty(item.payTime)) {
            helper.timerDisposable = startPayTimer(orderTimerTV, item.payTime);
            disposables.add(helper.timerDisposable);
        } else if (item.context != null && item.context.prescription != null && item.context.prescription.count > 0) {
            RecyclerView prescriptionRV = helper.getView(R.id.rvOrderContentDescription);
            bindPrescriptionList(prescriptionRV, item.otype, item.context.prescription.list);
            orderStatusTV.setVisibility(View.GONE);
        }

        // The button starts hidden on each bind. The first matching flag sets its label, and the
        // modify check below overrides any earlier label; for example, btn_act 1 together with
        // recommit_btn 1 shows 修改.
        rightTV.setVisibility(View.GONE);
        if (item.btn_act == 1) {
            rightTV.setVisibility(View.VISIBLE);
            // A consultation where this doctor is the sponsor gets 进入会诊; every other accepted
            // order gets 接诊.
            String actionText = "consultation".equals(item.otype) && "sponsor".equals(item.doctorType) ? "进入会诊" : "接诊";
            rightTV.setText(actionText);
        } else if (item.btn_pay != 0) {
            rightTV.setVisibility(View.VISIBLE);
            rightTV.setText("待支付");
        } else if (item.btn_quest == 1) {
            rightTV.setVisibility(View.VISIBLE);
            rightTV.setText("填写问诊单");
        }

        if (item.modify_sign_btn == 1 || item.modify_prescription_btn == 1 || item.recommit_btn == 1) {
            rightTV.setVisibility(View.VISIBLE);
            rightTV.setText("修改");
        }

        vEnd.setVisibility(item.btn_end == 1 ? View.VISIBLE : View.GONE);
        // Each of these three buttons appears only when its flag is exactly 1.
        helper.setGone(R.id.tvMakePrescription, item.btn_make_prescription == 1);
        helper.setGone(R.id.tvDoOrder, item.btn_join_again == 1);
        helper.setGone(R.id.tvDelete, item.btn_settle == 1);
        helper.addOnClickListener(R.id.tvMakePrescription);
        helper.addOnClickListener(R.id.tvDoOrder);
        helper.addOnClickListener(R.id.tvDelete);
    }

    /**
     * Without a listener set, prescription clicks are dropped in onItemChildClick.
     */
    void setActionListener(OrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 订单操作的listener
     */
    public interface OrderActionListener {
        /**
         * 支付处方
         *
         * @param oid 处方的唯一ID
         */
        void onPayOrder(String oid);

        /**
         * 处方列表中的其他操作
         *
         * @param oid 处方的唯一ID
         */
        void onPrescriptionAction(String oid);

        /**
         * 订单操作（修改）
         *
         * @param oid   订单的id
         * @param otype 订单类型
         */
        void onOrderAction(String oid, String otype);
    }

    /**
     * 处方列表
     */
    private class PrescriptionAdapter extends BaseQuickAdapter<WaitOrderInfo.ContextBean.PrescriptionBean.ListBean, BaseViewHolder> {

        PrescriptionAdapter() {
            super(R.layout.adapter_order_prescription);
        }

        @Override
        protected void convert(BaseViewHolder helper, WaitOrderInfo.ContextBean.PrescriptionBean.ListBean item) {
            // A null or empty type name becomes an empty prefix, so the span below can start at
            // index 0.
            String temp = StringUtils.isEmpty(item.medicineTypeName) ? "" : item.medicineTypeName;
            StringBuilder preResult = new StringBuilder(temp);
            if (item.btn_pay != 0 && "member".equals(item.payObj)) {
                preResult.append(" (等待患者支付)");
            } else {
                preResult.append(" (" + item.status + ")");
            }
            SpannableString spannableString = new SpannableString(preResult);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
            // Only the appended status is colored red. For example, a 3-character type name gives
            // a span from index 3 to the end, covering the bracketed text.
            spannableString.setSpan(colorSpan, temp.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tvContent, spannableString);
            // Both controls start hidden on every bind, because rows are recycled.
            helper.setGone(R.id.tvAction, false);
            helper.setGone(R.id.ivPrescription, false);
            if (item.modify_sign_btn == 1 || item.modify_prescription_btn == 1 || item.recommit_btn == 1) {
                // In edit mode a recommit item shows the prescription icon instead of the action
                // button; other editable items show the 修改 button.
                helper.setGone(R.id.ivPrescription, item.recommit_btn == 1);
                helper.setGone(R.id.tvAction, item.recommit_btn == 0);
                helper.setText(R.id.tvAction, "修改");
                helper.addOnClickListener(R.id.tvAction);
                helper.addOnClickListener(R.id.trashIv);
                helper.addOnClickListener(R.id.tvEdit);
            } else if (item.btn_pay != 0 && !"member".equals(item.payObj)) {
                helper.setGone(R.id.tvAction, true);
                helper.setText(R.id.tvAction, "支付");
                helper.addOnClickListener(R.id.tvAction);
            }
        }
    }
}
