/*
 * Edits the patent-medicine list of one order during a quick consultation. It loads the order's
 * medicines into a two-column grid, lets the doctor search and add medicines, set each quantity on
 * a NumberInputPad fragment, delete rows, and settle conflict prompts by signing. Every change is
 * sent to the server first, and then searchMedicineDetailQT reloads the whole list; that is the
 * only place the grid data is replaced. The first load is kept in mInitMedicines so that leaving
 * can tell whether anything changed, and the result goes out over EventBus. The activity
 * subscribes to call-state, signature and type-switch events from onCreate until onDestroy.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.NumberInputPad;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.mine.SignatureBean;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineList;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineSave;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineTypeBean;
import com.evvorix.xuanyuyi.data.bean.prescription.SearchMedicine;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.common.event.MedicineChangeEvent;
import com.evvorix.xuanyuyi.common.event.MedicineEditEvent;
import com.evvorix.xuanyuyi.feature.mine.ElectronicSignatureActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.adapter.MedicineListEditAdapter;
import com.evvorix.xuanyuyi.feature.quick_treatment.adapter.MedicineSearchAdapter;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快速问诊成药编辑
 */
public class MedicineListEditActivity extends BaseActivity implements View.OnClickListener {

    private CallingTipView callingTipView;
    private TextView tvTypeName;
    private LoadingView lv_loading;
    private RecyclerView recyclerMedicines;
    private RecyclerView recyclerSearch;
    private GridLayoutManager mGridLayoutManager;
    private MedicineListEditAdapter mMedicineAdapter;
    private MedicineSearchAdapter mSearchAdapter;

    private LinearLayout llSearchHint;

    private ConfirmDialog againstPromptDialog;

    private ConfirmDialog tipDialog;

    private ConfirmDialog exitTipDialog;

    private EditText edtSearch;

    /**
     * Zero-length array used only as the monitor for the synchronized blocks in scrollToItem and
     * onAgainstNegativeClick.
     */
    private byte[] lock = new byte[0];

    /**
     * Created lazily in showInputPad and then reused; its confirm listener is replaced on each
     * show.
     */
    private NumberInputPad inputPad;

    /**
     * Quantity field of the grid row now being edited, which the pad types into; set by a touch,
     * by the auto-open after a reload, and by the dose-change prompt.
     */
    private EditText mEditText;

    /**
     * True from showInputPad until hideInputPad; while it is set, handleBack gives the pad the
     * back press first and onQuantityTouch ignores other rows.
     */
    private boolean mShowInputPad = false;

    private int orderType;

    private String oid = "";

    private String patientId = "";

    private MedicineTypeBean medicineTypeBean;

    /**
     * Makes only the first non-null medicine list from the server the baseline; later reloads
     * leave mInitMedicines untouched.
     */
    private boolean mIsFirst = true;

    //成药数量列表初始化数据
    private List<MedicineInfo> mInitMedicines = new ArrayList<>();

    /**
     * Non-empty when the list comes from a quoted prescription; handleBack then asks before
     * submitting edits. start() passes an empty string.
     */
    private String prescribeName = "";


    /**
     * 启动
     * @param context
     * @param orderType
     * @param oid
     * @param patientId
     * @param medicineTypeBean
     */
    public static void start(Context context, int orderType, String oid, String patientId, MedicineTypeBean medicineTypeBean) {
        // Delegates with an empty prescription name, so for screens opened this way handleBack
        // never shows the exit prompt.
        startWithPrescribeName(context,orderType, oid, patientId, medicineTypeBean, "");
    }

    /**
     * Stores every value under the keys onCreate reads back; a null or empty patientId is stored
     * as an empty string, and the type bean is read back with getParcelableExtra.
     */
    public static void startWithPrescribeName(Context context, int orderType, String oid, String patientId, MedicineTypeBean medicineTypeBean, String prescribeName) {
        Intent starter = new Intent(context, MedicineListEditActivity.class);
        starter.putExtra("Oid", oid);
        starter.putExtra("OrderType", orderType);
        starter.putExtra("PatientId", StringUtils.isEmpty(patientId) ? "" : patientId);
        starter.putExtra("MedicineTypeBean", medicineTypeBean);
        starter.putExtra("PrescribeName", prescribeName);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(2131427406);
        String oid = getIntent().getStringExtra("Oid");
        orderType = getIntent().getIntExtra("OrderType", 0);
        patientId = getIntent().getStringExtra("PatientId");
        medicineTypeBean = getIntent().getParcelableExtra("MedicineTypeBean");
        prescribeName = getIntent().getStringExtra("PrescribeName");

        // The screen needs a prescription type.
        if (medicineTypeBean == null) {
            finish();
            return;
        }

        // The order id is copied into the field only after the type check passes.
        this.oid = oid;
        //注册事件
        EventBus.getDefault().register(this);
        // initView ends by loading the order's medicines, so every view must exist before that
        // first network callback runs.
        initView();
    }

    /**
     * Dismisses any of the three dialogs still showing so that none outlives the window, then
     * stops receiving events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConfirmDialog.dismissAll(tipDialog, againstPromptDialog, exitTipDialog);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        findView(2131232181).setOnClickListener(this); //返回
        findView(2131232140).setOnClickListener(this);

        /*****************************成药处方**********************************/
        // 标题
        tvTypeName =  findView(2131232180);
        // Only types other than PatentMedicineID get the drop-down icon and a click listener, so
        // only those titles open MedicineChangeActivity.
        if (medicineTypeBean.typeId != MedicineTypeBean.PatentMedicineID) {
            // typeId 为 13 时不显示下箭头，也不可切换
            tvTypeName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131165282, 0);
            tvTypeName.setOnClickListener(this);
        }

        callingTipView = findView(2131230836);
        // Shown again by onCallStateEvent when the call state becomes 1.
        callingTipView.show(this);

        // 加载中
        lv_loading = findView(2131231359);

        llSearchHint= findView(2131231269);

        //添加成药
        recyclerSearch = findView(2131231536);
        recyclerSearch.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));


        mSearchAdapter = new MedicineSearchAdapter();
        recyclerSearch.setAdapter(mSearchAdapter);

        edtSearch = findView(2131230925);
        findView(2131231788).setOnClickListener(this);
        findView(2131232145).setOnClickListener(this);
        TextView tv_invoke_square = findView(2131231945);  //引方
        tv_invoke_square.setOnClickListener(this);

        findView(2131232143).setOnClickListener(this); //确定

        // 列表
        recyclerMedicines =findView(2131231533);
        // Two columns; the data observer below relies on this manager for item counts and row
        // views.
        mGridLayoutManager = new GridLayoutManager(context, 2);
        recyclerMedicines.setLayoutManager(mGridLayoutManager);

        mMedicineAdapter = new MedicineListEditAdapter();
        recyclerMedicines.setAdapter(mMedicineAdapter);

        //设置处方类型
        LogUtils.i("成药处方", medicineTypeBean.toString());
        // Content id 13 hides the quote-prescription entry; the title text is the same in both
        // branches.
        if (medicineTypeBean.contentList.id == 13) {
            tv_invoke_square.setVisibility(View.GONE); // 隐藏引方
            tvTypeName.setText(medicineTypeBean.typeName + "-" + medicineTypeBean.contentList.name);
        } else { //其他
            tvTypeName.setText(medicineTypeBean.typeName + "-" + medicineTypeBean.contentList.name);
        }

        //搜索输入监听器
        edtSearch.setFilters(new InputFilter[]{new InputFilter() {

            // Matches any one character that is not an ASCII letter, a digit, an underscore or a
            // CJK ideograph from U+4E00 to U+9FA5.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If any character fails, the whole inserted chunk is rejected: returning "" drops
                // it and returning null keeps the input as typed. Pasting "ab-c" inserts nothing
                // and shows the toast.
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {//判断是否含有中文、英文、数字和下划线以外的字符
                    ToastUtils.showShort("只能输入汉字,英文，数字");
                    return "";
                } else {
                    return null;
                }
            }
        }});
        edtSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty box brings back the hint; any other text sends a search with the
                // current content id, one request for each edit.
                if (s.length() == 0) {
                    //成药搜索
                    recyclerSearch.setVisibility(View.GONE);
                    llSearchHint.setVisibility(View.VISIBLE);
                } else {
                    //搜索成药
                    searchMedicinesQT("" + medicineTypeBean.contentList.id, s.toString());
                }
            }
        });

        //条目点击事件
        mSearchAdapter.setOnItemClickListener((adapter, view, position) -> onSearchItemClick(adapter, view, position));
        mMedicineAdapter.setOnItemChildClickListener((adapter, view, position) -> onMedicineItemChildClick(adapter, view, position));
        // Rows report touches on their quantity field together with their medicineDictId;
        // onQuantityTouch decides whether to open the pad.
        mMedicineAdapter.setTouchListener((v, event, medicineDictId) -> onQuantityTouch(v, event, medicineDictId));
        // Runs after a full data change such as setNewData, that is after each reload, and moves
        // the doctor's attention to the last row.
        mMedicineAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // This is the item count, not an index. With 3 rows the grid scrolls to index 2,
                // and scrollToItem later checks row 3 - 1 = 2; an empty list stops here.
                int firstPosition = mGridLayoutManager.getItemCount();
                if (firstPosition < 1) {
                    return;
                }
                recyclerMedicines.scrollToPosition(firstPosition - 1);
                // The 500 ms delay gives the grid time to lay out the scrolled-to row so that
                // findViewByPosition can return its view.
                recyclerMedicines.postDelayed(() -> scrollToItem(firstPosition), 500);

            }

            // Opens the pad on the last row only when its quantity is empty or "0", which is the
            // state of a medicine just added with quantity "0"; a row with a quantity is left
            // alone. A failure such as the list shrinking during the delay is caught and logged.
            private void scrollToItem(int position) {
                try {
                    synchronized (lock) {
                        //判断当前条目的数量
                        final List<MedicineInfo> itemList = mMedicineAdapter.getData();
                        MedicineInfo medicineInfo = itemList.get(position - 1);
                        if (!StringUtils.isNotEmpty(medicineInfo.quantity) || "0".equals(medicineInfo.quantity)) { //此条目没有填数量
                            View itemView = mGridLayoutManager.findViewByPosition(position - 1);
                            if (itemView == null) {
                                return;
                            }
                            EditText et_quantity = itemView.findViewById(2131230945);
                            if (et_quantity == null) {
                                return;
                            }
                            mEditText = et_quantity;
                            // Clears the shown "0" so that entry starts from an empty field.
                            et_quantity.setText(""); // 置空
                            showInputPad(medicineInfo.medicineDictId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //快速问诊成药详情
        searchMedicineDetailQT(oid,false);
    }



    /**
     * cid：方式id p：关键字
     */
    private void searchMedicinesQT(String cid, String p) {

        // Results are applied only while the box still holds p, so a slow reply for an earlier
        // keystroke cannot replace newer results.
        lv_loading.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().searchMedicinePrescription(cid, p).compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<SearchMedicine>() {
                    @Override
                    public void onSuccess(SearchMedicine searchMedicine) {
                        List<SearchMedicine.DataBean> list = searchMedicine.data;
                        // A null or empty result, or one for a query the box no longer holds,
                        // leaves the previous results and visibility as they were.
                        if (list != null && list.size() > 0 && p.equals(edtSearch.getText().toString())) {
                            recyclerSearch.setVisibility(View.VISIBLE);
                            llSearchHint.setVisibility(View.GONE);
                            mSearchAdapter.setNewData(list);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        lv_loading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 快速问诊成药详情
     * <p>
     * focusInput 获取焦点
     */
    private void searchMedicineDetailQT(String cid, boolean focusInput) {
        // Every caller passes the order id. This is the reload path after each add, quantity
        // change, delete, signature and type switch, and the data it sets triggers the adapter
        // observer's auto-scroll.
        lv_loading.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().medicinesPrescription(cid).compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<MedicineList>() {
                    @Override
                    public void onSuccess(MedicineList medicineList) {
                        MedicineList.DataBean data = medicineList.data;
                        if (data != null) {
                            List<MedicineInfo> medicines = data.medicines;
                            if (medicines != null) {
                                if (mIsFirst) {
                                    mIsFirst = false;
                                    //记录原始数据
                                    mInitMedicines.addAll(medicines);
                                }
                                // A null data or medicines list keeps the rows that are already
                                // shown.
                                mMedicineAdapter.setNewData(medicines);
                            }
                        }

                        //获取焦点
                        if (focusInput) {
                            // focusInput is true after a positive quantity or a saved signature,
                            // so the doctor can go straight on to search for the next medicine.
                            edtSearch.requestFocus();
                            com.blankj.utilcode.util.KeyboardUtils.showSoftInput(edtSearch);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        lv_loading.setVisibility(View.GONE);

                        //设置空白布局
                        TextView textView = new TextView(context);
                        textView.setLayoutParams(new RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        textView.setText("点击下方输入框添加药品");
                        textView.setGravity(Gravity.CENTER);
                        mMedicineAdapter.setEmptyView(textView);

                    }
                });
    }

    /**
     * 选择成药
     */
    private void selectMedicinesQT(String medicineId, String quantity) {
        // Sends either a new medicine or a new quantity for this order: the search path passes "0"
        // and the input pad passes the typed value.
        lv_loading.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().selectedMedicinePrescription(oid, medicineId, quantity).compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<MedicineSave>() {
                    @Override
                    public void onSuccess(MedicineSave messageSave) {

                        if (messageSave.data != null) {
                            final MedicineSave.DataBean data = messageSave.data;
                            final List<MedicineSave.DataBean.AgainstListBean> againstList = data.againstList;
                            // A reply with ifAsk 1 and a non-empty againstList prompts about its
                            // first entry only and keeps the current rows. Otherwise the pad
                            // closes and the list reloads, with focus on search only when the
                            // quantity parses above zero; the early return leaves the loader for
                            // the reload to hide. Adding from search sends "0", so there is no
                            // focus and the observer opens the pad on the new row.
                            if (data.ifAsk == 1 && againstList != null && againstList.size() > 0) {
                                // 提示
                                showAgainstPromptDialog(data.signId, medicineId, againstList.get(0));
                            } else { // 刷新成药列表
                                //收起键盘
                                hideInputPad();
                                // 刷新列表
                                searchMedicineDetailQT(oid, Integer.valueOf(quantity) > 0);
                                return;
                            }
                        } else {
                            ToastUtils.showShort(messageSave.message);
                        }
                        // Reached after a prompt or a message; no reload follows, so the loader is
                        // hidden here.
                        lv_loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        lv_loading.setVisibility(View.GONE);
                    }
                });
    }



    /**
     * 删除成药
     *
     * @param medicineId
     */
    private void deleteMedicine(String medicineId) {
        // On success the loader stays up until the reload hides it; the clear button sends "0"
        // through this same call.
        lv_loading.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().deleteMedicinePrescription(oid, medicineId).compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        lv_loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BaseResponse messageSave) {
                        searchMedicineDetailQT(oid, false);
                    }

                });
    }

    /**
     * 签名后需要继续填写数量的药品id
     */
    private String mMedicineId;

    /**
     * Runs after the signature screen reports a save: it fetches the signature id and attaches it
     * to this order. A null data stops the chain with nothing saved.
     */
    private void requestSignature() {
        lv_loading.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().getSignature().compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<SignatureBean>() {
                    @Override
                    public void onSuccess(SignatureBean signatureBean) {
                        SignatureBean.DataBean data = signatureBean.data;
                        if (data != null) {
                            writeSignMedicine(oid, data.signId);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        lv_loading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 签名保存
     */
    private void writeSignMedicine(String orderSet, String signId) {
        lv_loading.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().writeSignMedicine(orderSet, signId).compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        lv_loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BaseResponse messageSave) {
                        // On success the list reloads with the search box focused.
                        searchMedicineDetailQT(orderSet, true);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131232181: // 返回
                onBackPressed();
                break;
            case 2131231945: // 引方
                // The quote-prescription screen gets only the content's medicineType, not the
                // whole bean.
                InvokePrescriptionActivity.start(context, orderType, oid, patientId, medicineTypeBean.contentList.medicineType);
                break;

            case 2131232180: // 切换处方
                // Passes enterType 1; onMedicineChangeEvent handles only events with enterType 1.
                MedicineChangeActivity.start(context, 1, oid, medicineTypeBean);
                break;

            case 2131231788: //清空
                deleteMedicine("0");
                break;
            case 2131232143: // 确定
                handleBack(false);
                break;
        }
    }

    /**
     * 返回backPress 用来判断是否需要弹窗提示
     *
     * @param isForce
     */
    private void handleBack(boolean isForce) {
        // When the pad is open it handles back first; if it consumes the press, nothing else
        // happens.
        if (mShowInputPad && inputPad != null && inputPad.handleBackPressed()) {
            return;
        }
        //判断是否为初始数据
        List<MedicineInfo>  medicineInfoList = mMedicineAdapter.getData();
        // From the confirm button an empty list is refused; on a back press it goes on. Every row
        // needs a non-zero quantity, so a single empty or "0" row stops the exit with that
        // medicine's name.
        if (medicineInfoList.size() != 0 || isForce) {
            for (int i = 0; i < medicineInfoList.size(); i++) {
                MedicineInfo medicineInfo = medicineInfoList.get(i);
                // An empty quantity counts as 0, and so does any text that parses to zero, such as
                // "0.0".
                float quantity = StringUtils.isEmpty(medicineInfo.quantity) ? 0 : Float.valueOf(medicineInfo.quantity);
                if (quantity == 0) {
                    ToastUtils.showShort("请输入【" + medicineInfo.medicineName + "】数量");
                    return;
                }
            }
        } else {
            ToastUtils.showShort("请添加药品");
            return;
        }

        // With changes, an empty list or a missing quoted name finishes at once, while a quoted
        // name asks first.
        if (isMedicinesChanged()) { // 数据有变化
            if (mMedicineAdapter.getData().size() == 0) {
                // 列表为空 直接返回
                finishWithResult(true);

            } else  if  (StringUtils.isNotEmpty(prescribeName))  {
                //引用了经方 询问是否作为普通处方提交
                showExitTipDialog();

            } else  {
                //直接返回
                finishWithResult(true);
            }

        } else { // 数据没有变化
            finishWithResult(false);
        }
    }

    /**
     * Compares the adapter rows with the baseline: a size difference, or any row that
     * MedicineInfo.equals cannot find in the baseline, means the list changed, and row order is
     * ignored. When nothing differs, it also posts the list on EventBus and closes screens before
     * returning false.
     */
    private boolean isMedicinesChanged() {
        List<MedicineInfo> path = mMedicineAdapter.getData();
        //基本判断
        if (path.size() != mInitMedicines.size()) {
            return true;
        }
        for (int i = 0; i < path.size(); i++) {
            MedicineInfo medicineInfo = path.get(i);
            if (!mInitMedicines.contains(medicineInfo)) {
                //存在不相同的数据
                return true;
            }
        }

        EventBus.getDefault().post(mMedicineAdapter.getData());
        //判断是否在处方页面
        if (ActivityUtils.isActivityExistsInStack(QuickTreatmentActivity.class)) {
            // false keeps QuickTreatmentActivity open while the screens above it are finished.
            ActivityUtils.finishToActivity(QuickTreatmentActivity.class, false);
        } else {
            finish();
        }
        return false;
    }

    /**
     * 返回事件
     *
     * @param isForce
     */
    public void finishWithResult(boolean isForce) {
        // handleBack and onExitConfirm pass true when the list differs from the baseline, and
        // false otherwise.
        MedicineEditEvent event = new MedicineEditEvent();
        event.changed = isForce;
        event.medicines = mMedicineAdapter.getData();
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Force mode lets an empty list through the quantity check. If a two-row baseline was
        // cleared, sizes 0 and 2 differ and the empty list is returned with changed set to true.
        handleBack(true);
    }

    /**
     * item 点击事件 快速问诊
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Duplicates are found by medicineDictId: each row's string id is parsed as an int, so
        // every row id must be a decimal integer string.
        Object item = adapter.getItem(position);
        if (item instanceof SearchMedicine.DataBean) {
            SearchMedicine.DataBean bean = (SearchMedicine.DataBean) item;
            //判断该成药是否已经添加
            List<MedicineInfo> medicineInfoList =  mMedicineAdapter.getData();
            if (medicineInfoList.size() > 0) {
                for (int n = 0; n < medicineInfoList.size(); n++) {
                    int medicineDictId = Integer.parseInt(medicineInfoList.get(n).medicineDictId);
                    if (bean.medicineDictId ==medicineDictId) {
                        showTipDialog("【"+bean.name+"】已经添加");
                        return;
                    }
                }
            }
            //收起键盘
            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(edtSearch);
            //快速问诊 默认为0
            selectMedicinesQT("" + bean.medicineDictId, "0");
            // Results are hidden and the box cleared right after the request is sent, without
            // waiting for the reply; clearing the text also runs the watcher's empty branch.
            recyclerSearch.setVisibility(View.GONE);
            llSearchHint.setVisibility(View.VISIBLE);
            edtSearch.setText("");
        }
    }

    /**
     * 列表子控件item点击事件
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onMedicineItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof MedicineInfo) {
            MedicineInfo medicineInfo = (MedicineInfo) item;
            switch (view.getId()) {
                // Closes the system keyboard and the pad before deleting, so no pad stays bound to
                // a row that the reload removes.
                case 2131231131: //删除
                    if (com.blankj.utilcode.util.KeyboardUtils.isSoftInputVisible(this)) {
                        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this);
                    }
                    hideInputPad();
                    //删除成药
                    deleteMedicine(medicineInfo.medicineDictId);
                    break;
                case 2131231320://提示
                    // The reason is shown as it stands; a null reason appears as the text "null".
                    showTipDialog("" + medicineInfo.reason);
                    break;
            }
        }
    }

    /**
     * While the pad is open for another row, a touch here is consumed and ignored. Otherwise a
     * finger-up opens the pad for this row, and returning false lets the field handle the touch as
     * usual.
     */
    private boolean onQuantityTouch(View v, MotionEvent event, String medicineDictId) {
        //防止重复点击出现问题
        EditText et_quantity = (EditText) v;
        if (mShowInputPad && et_quantity != mEditText) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: //弹起
                mEditText = et_quantity;
                showInputPad(medicineDictId);
                break;
            default:
                break;
        }

        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (event == null) {
            return;
        }
        // Only state 1 shows the call tip again; other states are ignored here.
        if (event.state == 1) {
            callingTipView.show(this);
        }
    }

    /****************************************************
     ******************** 弹窗方法 ***********************
     *****************************************************/

    /**
     * 药品相克弹窗
     *
     * @param medicineId 药品id
     */
    private void showAgainstPromptDialog(final String signId, final String medicineId, final MedicineSave.DataBean.AgainstListBean listBean) {
        String positiveString;
        // An againstType of "chao" offers to change the dose and any other type offers to give up
        // the medicine; onAgainstNegativeClick tests this same label.
        if ("chao".equals(listBean.againstType)) { // 超剂量
            positiveString = "修改剂量";
        } else { // 放弃使用
            positiveString = "放弃使用";
        }

        // The same dialog is reused: each show replaces the message and both handlers, and back or
        // an outside touch cannot dismiss it.
        if (againstPromptDialog == null) {
            againstPromptDialog = new ConfirmDialog(context);
        }
        // 放弃使用  删除药品
        againstPromptDialog
                .setMessage("" + listBean.ask)
                .setNegativeButton(positiveString, (v) -> onAgainstNegativeClick(positiveString, medicineId, v))
                .setPositiveButton("签名后使用", (v) -> onSignAndUseClick(signId, medicineId, v))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();

    }

    /**
     * The dose option finds the row by medicineDictId and reopens the pad on its quantity field; a
     * row with no laid-out view opens nothing. Giving up closes the pad and deletes the medicine
     * on the server.
     */
    private void onAgainstNegativeClick(String type, String medicineId, View view) {
        if (!"放弃使用".equals(type)) {
            //防止重复点击出现问题
            synchronized (lock) {
                for (int i = 0; i < mMedicineAdapter.getData().size(); i++) {
                    MedicineInfo medicineInfo = mMedicineAdapter.getData().get(i);
                    if (medicineId.equals(medicineInfo.medicineDictId)) {
                        View itemView = mGridLayoutManager.findViewByPosition(i);
                        if (itemView == null) {
                            return;
                        }
                        EditText et_quantity = itemView.findViewById(2131230945);
                        if (et_quantity == null) {
                            return;
                        }
                        mEditText = et_quantity;
                        showInputPad(medicineId);
                        return;
                    }
                }
            }

        } else {
            hideInputPad();
            deleteMedicine(medicineId);
        }
    }

    private void hideInputPad() {
        if (inputPad != null) {
            inputPad.dismiss();
            mShowInputPad = false;
        }
    }

    /**
     * 签名使用
     *
     * @param medicineId
     */
    private void onSignAndUseClick(String signId, String medicineId, View view) {
        // Without a stored signature it opens the signature screen and remembers the medicine, so
        // onSignEvent can reopen its pad if signing is cancelled; with one, it attaches the
        // signature to the order at once.
        if (StringUtils.isEmpty(signId)) { // 跳转到签名页面
            ElectronicSignatureActivity.start(context);
            mMedicineId = medicineId;
            hideInputPad();
        } else {
            writeSignMedicine(oid, signId);
        }
    }

    /**
     * 提示弹窗
     */
    private void showTipDialog(String message) {
        // Created once with a single button and no handler; later calls change only the message.
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(context).setSingleButton(2131755085, null);
        }
        tipDialog.setMessage(message).show();
    }

    private void showExitTipDialog() {
        if (exitTipDialog == null) {
            // Built on first use only, so its title keeps the prescribeName of that moment;
            // confirming finishes with changed set to true.
            exitTipDialog = new ConfirmDialog(context).setTitle(String.format("您已修改了%s经方内容，此处方将作为普通处方提交，确定使用您的修改？", prescribeName)).setNegativeButton("取消", null).setPositiveButton("确定", (v) -> onExitConfirm(v));
        }
        exitTipDialog.show();
    }

    private void onExitConfirm(View view) {
        finishWithResult(true);
    }

    private void showInputPad(String medicineId) {
        // An empty id does nothing; this is where onSignEvent ends up when no medicine was stored.
        if (StringUtils.isEmpty(medicineId)) {
            return;
        }
        if (com.blankj.utilcode.util.KeyboardUtils.isSoftInputVisible(this)) {
            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this);
        }

        if (inputPad == null) {
            inputPad = NumberInputPad.newInstance();
        }
        // Rebinding on every call makes confirm report the id given this time, not the one from
        // the pad's first show.
        inputPad.setOnConfirmListener((v) -> onQuantityInput(medicineId, v));
        // 点击哪一个 哪一个处于编辑状态
        if (mEditText != null) {
            LogUtils.e("mEditText  " + mEditText);
            inputPad.setEditText(mEditText);
            // 开启光标
            mEditText.setCursorVisible(true);
            mEditText.setFocusable(true);
            mEditText.requestFocus();
        } else {
            EditText editText = inputPad.getEditText();
            if (editText != null) {
                editText.setCursorVisible(true);
                editText.requestFocus();
            }
        }

        // replace with the same instance means repeated calls swap in that one pad rather than
        // stacking new ones.
        getSupportFragmentManager().beginTransaction().replace(2131231055, inputPad).commit();
        mShowInputPad = true;
    }

    private void onQuantityInput(String medicineId, String v) {
        // The typed text is sent as the quantity; the server reply decides whether a conflict
        // prompt appears or the list reloads.
        selectMedicinesQT(medicineId, v);
        //收起键盘
        hideInputPad();
    }


    /**
     * 电子签名事件
     *
     * @param resultEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignEvent(ElectronicSignatureActivity.SignatureResultEvent resultEvent) {
        if (resultEvent == null) {
            return;
        }
        // A cancelled signature goes back to entering the stored medicine's quantity; a saved one
        // fetches the signature id and attaches it to the order.
        if (resultEvent.cancelled) {
            showInputPad(mMedicineId);
        } else {
            requestSignature();
        }
    }

    /**
     * 成药处方切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMedicineChangeEvent(MedicineChangeEvent event) {
        if (event == null) {
            return;
        }
        // Only switches started from this screen, which send enterType 1, are handled.
        if (event.enterType != 1) {
            return;
        }
        MedicineTypeBean typeBean = event.medicineType;
        if (typeBean == null) {
            return;
        }
        // Only the title and the type change here; the quote button and the title arrow stay as
        // initView set them.
        medicineTypeBean = typeBean;
        tvTypeName.setText(medicineTypeBean.typeName + "-" + medicineTypeBean.contentList.name );
        //重新请求详情列表
        searchMedicineDetailQT(oid, false);
    }
}
