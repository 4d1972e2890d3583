/*
 * Lets the user build a medicine list: typing in the name box runs a dictionary search, and a
 * tapped result joins a two-column grid with quantity "0". Every addition, quantity change or
 * removal sends the whole list to the server's legality check. Its reply either replaces the grid
 * or opens a tip dialog offering to sign, remove or change the dose. Quantities are typed on a
 * NumberPadFragment bound to whichever quantity field currentEditText holds, and its listener
 * saves through saveQuantity and then updateQuantity. finish() refuses to close until every
 * quantity is non-empty and not "0", then posts the list on EventBus.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.NumberPadFragment;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineList;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.SearchMedicineDictResponse;
import com.evvorix.xuanyuyi.data.network.ApiException;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.mine.ElectronicSignatureActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.adapter.MedicineListEditAdapter;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.evvorix.xuanyuyi.util.keyboard.KeyboardWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加药品
 */

public class AddDrugsActivity extends BaseActivity {
    /**
     * The view fields below are assigned by ButterKnife.bind in onCreate, so they are null until
     * that call and initViews must run after it.
     */
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.tv_personal_hint)
    TextView tvPersonalHint;
    @BindView(R.id.rv_medicine_edit)
    RecyclerView rvMedicineEdit;
    @BindView(R.id.tv_clear_medicines)
    TextView tvClearMedicines;
    @BindView(R.id.ll_medicine_menu)
    LinearLayout llMedicineMenu;
    @BindView(R.id.rv_medicine_search)
    RecyclerView rvMedicineSearch;
    @BindView(R.id.et_input_medicine_name)
    EditText etInputMedicineName;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.fl_customer)
    FrameLayout flCustomer;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.tv_save_medicines)
    TextView tvSaveMedicines;

    // 传进来的数据
    private ArrayList<MedicineInfo> medicines;
    /**
     * Read from the "isPersonal" extra; it only decides whether tvPersonalHint is shown.
     */
    private boolean personal;

    private Context context;
    private SearchMedicineAdapter searchAdapter;
    private MedicineListEditAdapter medicineEditAdapter;
    private GridLayoutManager gridLayoutManager;
    private ConfirmDialog signDialog;
    /**
     * Position passed to the latest checkMedicineLegal call, kept so onSignEvent can rerun the
     * same check after a signature is set.
     */
    private int lastLoadPosition;
    /**
     * Created on first showKeyboard and reused afterwards; the same instance is swapped into
     * fl_customer each time.
     */
    private NumberPadFragment keyboardFragment;
    /**
     * Quantity field the number pad writes into; set by a touch, by the automatic check on the
     * last row, or by the change-dose choice.
     */
    private EditText currentEditText;
    /**
     * True from showKeyboard until hideKeyboard; while true, onEditTouch swallows touches on other
     * quantity fields.
     */
    private boolean keyboardShown;
    /**
     * Shared monitor held by checkLastItemQuantity and the change-dose branch of onTipAction while
     * each finds a grid row and retargets currentEditText.
     */
    private final byte[] lock = new byte[0];
    private ConfirmDialog messageDialog;

    /**
     * The extras "isPersonal" and "bean" are the keys onCreate reads back; the list travels as a
     * Serializable extra.
     */
    public static void start(Context context, boolean isPersonal, ArrayList<MedicineInfo> medicines) {
        Intent intent = new Intent(context, AddDrugsActivity.class);
        intent.putExtra("isPersonal", isPersonal);
        intent.putExtra("bean", medicines);
        context.startActivity(intent);
    }

    /**
     * Needs the bound views and a non-null medicines list, which onCreate provides before calling
     * this.
     */
    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        tvPersonalHint.setVisibility(personal ? View.VISIBLE : View.GONE);
        tvClearMedicines.setOnClickListener(this::onClearClick);
        tvSaveMedicines.setOnClickListener(this::onSaveClick);
        // 搜索结果展示
        rvMedicineSearch.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        searchAdapter = new SearchMedicineAdapter();
        rvMedicineSearch.setAdapter(searchAdapter);

        // 已经选择药品的列表
        gridLayoutManager = new GridLayoutManager(context, 2);
        rvMedicineEdit.setLayoutManager(gridLayoutManager);
        medicineEditAdapter = new MedicineListEditAdapter();
        rvMedicineEdit.setAdapter(medicineEditAdapter);
        // The adapter now holds the passed-in list, and all later adds, removals and server
        // replacements go through the adapter's data.
        medicineEditAdapter.setNewData(medicines);

        // 药品输入框改变，触发搜索
        etInputMedicineName.setFilters(new InputFilter[]{new InputFilter() {
            // Rejects a whole inserted chunk if any character is not an ASCII letter, digit,
            // underscore or CJK unified ideograph. Typing "阿a" passes; pasting "a b" contains a
            // space, so "" is returned and nothing is inserted. Returning null keeps the source as
            // typed.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    ToastUtils.showShort("只能输入汉字,英文，数字");
                    return "";
                } else {
                    return null;
                }
            }
        }});
        etInputMedicineName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text restores the menu without a request; any other text sends one search
                // per change.
                if (s.length() == 0) {
                    rvMedicineSearch.setVisibility(View.GONE);
                    llMedicineMenu.setVisibility(View.VISIBLE);
                } else {
                    searchMedicine(s.toString());
                }
            }
        });
        // 获取焦点
        etInputMedicineName.requestFocus();
        // When the soft keyboard opens, the grid is scrolled to its last row so the newest item
        // stays visible.
        KeyboardWatcher.register(this, isOpen -> onKeyboardVisibilityChanged(isOpen));

        // 搜索结果点击
        searchAdapter.setOnItemClickListener((adapter, view, position) -> onSearchItemClick(adapter, view, position));
        // 已选择药品点击（信息或删除）
        medicineEditAdapter.setOnItemChildClickListener((adapter, view, position) -> onEditChildClick(adapter, view, position));
        // Returning true from this listener consumes the touch, which onEditTouch uses to lock the
        // other quantity fields while the pad is open.
        medicineEditAdapter.setTouchListener((v, event, dictId) -> onEditTouch(v, event, dictId));

        // 移动到列表最后一行
        medicineEditAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Runs when the adapter reports a whole-data change, such as the clear in
            // removeMedicine; an empty list stops here.
            @Override
            public void onChanged() {
                super.onChanged();
                int count = medicineEditAdapter.getData().size();
                if (count < 1) return;
                rvMedicineEdit.scrollToPosition(count - 1);
                // 自动展示键盘输入
                rvMedicineEdit.postDelayed(() -> checkLastItemQuantity(count), 300);
            }

            /**
             * 最后一个item如果没有输入药品数量，自动唤出键盘
             * @param count 药品数量
             */
            private void checkLastItemQuantity(int count) {
                // If the list shrank during the delay, data.get(count - 1) can throw; the catch
                // only prints it.
                try {
                    synchronized (lock) {
                        List<MedicineInfo> data = medicineEditAdapter.getData();
                        MedicineInfo medicineInfo = data.get(count - 1);
                        // "0" counts as not yet entered, the same rule saveQuantity and finish
                        // apply.
                        if (StringUtils.isNotEmpty(medicineInfo.quantity) && !"0".equals(medicineInfo.quantity))
                            return;
                        // Returns null when that row is not laid out, and then the pad is not
                        // opened.
                        View gridChild = gridLayoutManager.findViewByPosition(count - 1);
                        if (gridChild == null) return;
                        EditText etQuantity = gridChild.findViewById(R.id.edtQuantity);
                        if (etQuantity == null) return;
                        currentEditText = etQuantity;
                        // Clears the "0" placeholder so the pad starts from an empty field.
                        etQuantity.setText("");
                        showKeyboard(medicineInfo.medicineDictId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onClearClick(View view) {
        // -1 means remove every item; see removeMedicine.
        removeMedicine(-1);
    }

    private void onSaveClick(View view) {
        // Saving is only finish(), whose override does the quantity check and posts the list.
        finish();
    }

    /**
     * 定位到最后一个条目
     *
     * @param isOpen 键盘打开或关闭
     */
    private void onKeyboardVisibilityChanged(boolean isOpen) {
        // count is the last index, or -1 when empty. With 5 items count is 4, and if the last
        // visible position is 2 the grid scrolls to 4; with one item count is 0 and nothing
        // scrolls.
        int count = medicineEditAdapter.getData().size() - 1;
        LogUtils.i("isopen  " + isOpen + "  count  " + count + "  last " + gridLayoutManager.findLastVisibleItemPosition());
        if (isOpen && gridLayoutManager.findLastVisibleItemPosition() != count && count > 0) {
            rvMedicineEdit.scrollToPosition(count);
        }
    }

    /**
     * 搜索结果点击
     *
     * @param adapter  source
     * @param view     view
     * @param position item position
     */
    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A duplicate id stops here with a message. Otherwise the search UI is reset, and the new
        // item is added and checked from its own index.
        Object item = adapter.getItem(position);
        if (item instanceof SearchMedicineDictResponse.DataBean) {
            SearchMedicineDictResponse.DataBean dataBean = (SearchMedicineDictResponse.DataBean) item;
            // 已经添加
            if (isMedicineAdded(dataBean)) return;
            // 清空搜索框
            KeyboardUtils.hideSoftInput(etInputMedicineName);
            rvMedicineSearch.setVisibility(View.GONE);
            llMedicineMenu.setVisibility(View.VISIBLE);
            etInputMedicineName.setText("");

            // 添加药品
            MedicineInfo medicineInfo = new MedicineInfo();
            medicineInfo.medicineDictId = String.valueOf(dataBean.id);
            medicineInfo.medicineName = dataBean.name;
            medicineInfo.unit = dataBean.unit;
            // 数量默认为0
            medicineInfo.quantity = "0";

            medicineEditAdapter.addData(medicineInfo);
            // The new item is the last one, at size - 1.
            checkMedicineLegal(medicineEditAdapter.getData().size() - 1);
        }
    }

    /**
     * 已选择药品点击（信息或删除）
     */
    private void onEditChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof MedicineInfo) {
            MedicineInfo medicineInfo = (MedicineInfo) item;
            switch (view.getId()) {
                case R.id.imgEditCause:
                    // 非法信息提示
                    showMessage(medicineInfo.reason + "");
                    break;
                case R.id.imgEdit:
                    // The pad is dismissed before the row it may be writing into is removed.
                    hideKeyboard();
                    // 删除条目
                    removeMedicine(position);
                    break;
            }
        }
    }

    /**
     * While the pad is open for another field, touches are consumed so only the current field can
     * be edited. An ACTION_UP on an allowed field retargets the pad to it, and returning false
     * lets the EditText handle the event normally.
     */
    private boolean onEditTouch(View v, MotionEvent event, String dictId) {
        EditText etQuantity = (EditText) v;

        if (keyboardShown && etQuantity != currentEditText) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            currentEditText = etQuantity;
            showKeyboard(dictId);
        }
        return false;
    }

    /**
     * 保存数量，隐藏键盘
     *
     * @param quantity 数量
     */
    private void saveQuantity(String medicineDictId, String quantity) {
        // Only the exact strings "" and "0" are rejected; the pad stays open so the user can
        // retry.
        if (StringUtils.isEmpty(quantity) || quantity.equals("0")) {
            ToastUtils.showShort("请输入药品剂量");
            return;
        }
        // updateQuantity ends in a legality check starting at that medicine's position.
        updateQuantity(medicineDictId, quantity);
        hideKeyboard();
    }

    /**
     * 无效药品提示框
     *
     * @param message str
     */
    private void showMessage(String message) {
        // Built once and reused; each call only replaces the message.
        if (messageDialog == null) {
            messageDialog = new ConfirmDialog(context);
        }

        messageDialog.setMessage(message)
                .setSingleButton(R.string.confirm_text, null)
                .show();
    }

    /**
     * 校验药品合法性
     *
     * @param pos position 从哪个位置检查合法性
     */
    private void checkMedicineLegal(int pos) {
        // Remembered before the request so a later signature event can repeat it.
        lastLoadPosition = pos;
        loadingView.setVisibility(View.VISIBLE);
        // The whole current list is sent as JSON, not just the item at pos.
        RetrofitClient.getInstance()
                .getService()
                .checkLegal(com.blankj.utilcode.util.GsonUtils.toJson(medicineEditAdapter.getData()))
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<MedicineList>() {
                    @Override
                    public void onSuccess(MedicineList medicineList) {
                        MedicineList.DataBean bean = medicineList.data;
                        // A reply without data changes nothing; the loading view is still hidden
                        // in onComplete.
                        if (bean == null) return;

                        // A non-empty tipMessage means the server flagged the list and the tip
                        // dialog decides. Otherwise each item's f, w and c flags are copied into
                        // its isSign fields and the server's list replaces the grid.
                        if (StringUtils.isNotEmpty(bean.tipMessage)) {
                            showTipDialog(bean, pos);
                        } else {
                            for (int i = 0; i < bean.medicineList.size(); i++) {
                                MedicineInfo medicineInfo = bean.medicineList.get(i);
                                medicineInfo.isSignF = medicineInfo.f;
                                medicineInfo.isSignW = medicineInfo.w;
                                medicineInfo.isSignC = medicineInfo.c;
                            }
                            medicineEditAdapter.setNewData(bean.medicineList);
                            // Expects the returned list to keep the request's order and length so
                            // pos still indexes the same medicine. If it has a real quantity,
                            // focus returns to the name box for the next search.
                            MedicineInfo info = bean.medicineList.get(pos);
                            if (info != null && StringUtils.isNotEmpty(info.quantity) && !info.quantity.equals("0")) {
                                etInputMedicineName.setText("");
                                etInputMedicineName.requestFocus();
                                KeyboardUtils.showSoftInput(etInputMedicineName);
                            }
                        }
                    }

                    @Override
                    public boolean onApiExceptionError(ApiException ex) {
                        // Code 12099 is answered with the missing-signature dialog, and returning
                        // true skips the base class handling.
                        if (ex.code == 12099) {
                            new ConfirmDialog(context)
                                    .setMessage("您还没有电子签名，请先完成设置")
                                    .setNegativeButton("放弃使用", v -> onDeleteClick(pos, v))
                                    .setPositiveButton("去签名", v -> onSignClick(v))
                                    .show();
                            return true;
                        }
                        return super.onApiExceptionError(ex);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Hides the loading view shown at the start of the request.
                        loadingView.hide();
                    }
                });
    }

    /**
     * 去签名
     *
     * @param v view
     */
    private void onSignClick(View v) {
        // Opens the signature screen; onSignEvent reruns the check when a SignatureResultEvent
        // arrives.
        ElectronicSignatureActivity.start(context);
    }

    /**
     * 放弃使用
     *
     * @param pos position
     * @param v   view
     */
    private void onDeleteClick(int pos, View v) {
        // Removes the item that failed the check, and checks whatever remains from index 0.
        medicineEditAdapter.remove(pos);
        if (medicineEditAdapter.getData().size() > 0) {
            checkMedicineLegal(0);
        }
        hideKeyboard();
        // 隐藏数字键盘，恢复软键盘
        rvMedicineEdit.postDelayed(() -> clearInput(), 500);
    }

    /**
     * Empties the name box, focuses it and shows the soft keyboard; resetInput does the same.
     */
    private void clearInput() {
        etInputMedicineName.setText("");
        etInputMedicineName.requestFocus();
        KeyboardUtils.showSoftInput(etInputMedicineName);
    }

    /**
     * 录入数量错误提示
     *
     * @param medicineBean 药品
     * @param pos          位置
     */
    private void showTipDialog(MedicineList.DataBean medicineBean, int pos) {
        // The flagged item's quantity picks the negative button. For example, quantity "0" offers
        // "放弃使用", which removes the item, while "3" offers "修改剂量", which reopens the pad on it.
        MedicineInfo medicineInfo = medicineBean.medicineList.get(pos);
        String actionLabel;
        if (StringUtils.isEmpty(medicineInfo.quantity) || "0".equals(medicineInfo.quantity)) {
            actionLabel = "放弃使用";
        } else {
            actionLabel = "修改剂量";
        }

        // The dialog is reused, with its message and listeners replaced each call. It cannot be
        // cancelled, so one of the two buttons must be chosen.
        if (signDialog == null) {
            signDialog = new ConfirmDialog(context);
        }
        signDialog.setMessage(medicineBean.tipMessage)
                .setNegativeButton(actionLabel, v -> onTipAction(actionLabel, pos, medicineInfo, v))
                .setPositiveButton("签名后使用", v -> {
                    signAndUse(medicineBean, v);
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        signDialog.show();
    }

    /**
     * Accepts the flagged list as returned: every item's c, w and f flags are copied into its
     * isSign fields, as on the plain success path, and focus goes back to the name box.
     */
    private void signAndUse(MedicineList.DataBean medicineBean, View v) {
        for (int i = 0; i < medicineBean.medicineList.size(); i++) {
            MedicineInfo medicineInfo = medicineBean.medicineList.get(i);
            medicineInfo.isSignC = medicineInfo.c;
            medicineInfo.isSignW = medicineInfo.w;
            medicineInfo.isSignF = medicineInfo.f;
        }
        medicineEditAdapter.setNewData(medicineBean.medicineList);
        etInputMedicineName.setText("");
        etInputMedicineName.requestFocus();
        KeyboardUtils.showSoftInput(etInputMedicineName);
    }

    private void onTipAction(String actionLabel, int pos, MedicineInfo medicineInfo, View v) {
        // actionLabel holds one of the two literals chosen in showTipDialog, so this string test
        // picks the branch.
        if ("放弃使用".equals(actionLabel)) {
            medicineEditAdapter.remove(pos);
            if (medicineEditAdapter.getData().size() > 0) {
                checkMedicineLegal(0);
            }
            hideKeyboard();
            // 隐藏数字键盘，恢复软键盘
            rvMedicineEdit.postDelayed(() -> resetInput(), 500);
        } else {
            synchronized (lock) {
                // 修改剂量
                View item = gridLayoutManager.findViewByPosition(pos);
                if (item == null) return;
                EditText etQuantity = item.findViewById(R.id.edtQuantity);
                if (etQuantity == null) return;
                currentEditText = etQuantity;
                KeyboardUtils.hideSoftInput(this);
                showKeyboard(medicineInfo.medicineDictId);
            }
        }
    }

    private void resetInput() {
        etInputMedicineName.setText("");
        etInputMedicineName.requestFocus();
        KeyboardUtils.showSoftInput(etInputMedicineName);
    }

    /**
     * 搜索药品
     *
     * @param nameQuery 输入搜索的条件
     */
    private void searchMedicine(String nameQuery) {
        // Each keystroke starts its own request; none is cancelled, so replies can arrive out of
        // order and the check below filters them.
        RetrofitClient.getInstance()
                .getService()
                .searchMedicineDict(nameQuery)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<SearchMedicineDictResponse>() {

                    @Override
                    public void onSuccess(SearchMedicineDictResponse medicineResp) {
                        List<SearchMedicineDictResponse.DataBean> medicineList = medicineResp.data;
                        if (medicineList != null) {
                            // Results are shown only if the box still holds this query, so a late
                            // response after clearing or further typing does not reopen or
                            // overwrite the list. Empty results leave the current view as it is.
                            if (medicineList.size() > 0 && etInputMedicineName.getText().length() > 0
                                    && nameQuery.equals(etInputMedicineName.getText().toString())) {
                                rvMedicineSearch.setVisibility(View.VISIBLE);
                                llMedicineMenu.setVisibility(View.GONE);
                                searchAdapter.setNewData(medicineList);
                            }
                        } else {
                            // A null data list is reported with the server's message.
                            ToastUtils.showShort(medicineResp.message);
                        }
                    }
                });
    }

    /**
     * Matches by parsing each added medicineDictId as an int, so each id must hold an integer
     * string. Items added from search come from String.valueOf(dataBean.id) and parse back. A
     * match shows the "already added" message and returns true.
     */
    private boolean isMedicineAdded(SearchMedicineDictResponse.DataBean dataBean) {
        // 检查已添加列表中药品是否存在
        List<MedicineInfo> addedList = medicineEditAdapter.getData();
        if (addedList.size() > 0) {
            for (int i = 0; i < addedList.size(); i++) {
                int dictId = Integer.parseInt(addedList.get(i).medicineDictId);
                if (dataBean.id == dictId) {
                    showMessage("【" + dataBean.name + "】已经添加");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 药品编辑列表删除
     */
    private void removeMedicine(int pos) {
        // Clearing all uses notifyDataSetChanged and makes no server call. A single removal
        // rechecks the remaining list from index 0.
        if (pos == -1) {
            medicineEditAdapter.getData().clear();
            medicineEditAdapter.notifyDataSetChanged();
        } else {
            medicineEditAdapter.remove(pos);
            if (medicineEditAdapter.getData().size() > 0) {
                checkMedicineLegal(0);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // keyboardShown is reset only when a pad was ever created.
        if (keyboardFragment != null) {
            keyboardFragment.dismiss();
            keyboardShown = false;
        }
    }

    /**
     * 展示键盘
     */
    private void showKeyboard(String medicineDictId) {
        // An empty dictionary id opens no pad.
        if (StringUtils.isEmpty(medicineDictId)) return;

        // The soft keyboard is hidden first so it and the number pad are never both shown.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        if (keyboardFragment == null) {
            keyboardFragment = NumberPadFragment.newInstance();
        }

        // The listener is replaced on each call, so a confirmed number is saved to the medicine
        // that opened the pad last.
        keyboardFragment.setListener(data -> {
            saveQuantity(medicineDictId, data);
        });
        EditText etQuantity;
        // With a target field, the pad writes into it; otherwise the fragment's own input field,
        // if any, gets the focus.
        if (currentEditText != null) {
            keyboardFragment.setInputField(currentEditText);
            currentEditText.setCursorVisible(true);
            currentEditText.setFocusable(true);
            currentEditText.requestFocus();
            etQuantity = currentEditText;
        } else {
            etQuantity = keyboardFragment.getInputField();
            if (etQuantity != null) {
                etQuantity.setCursorVisible(true);
                etQuantity.setFocusable(true);
                etQuantity.requestFocus();
            }
        }

        // 展示键盘
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_customer, keyboardFragment)
                .commit();
        keyboardShown = true;
    }

    private void updateQuantity(String medicineDictId, String quantity) {
        // Only the first match is updated. With no match position stays 0, and the list is still
        // checked from index 0.
        int position = 0;
        List<MedicineInfo> data = medicineEditAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            MedicineInfo info = data.get(i);
            if (info.medicineDictId.equals(medicineDictId)) {
                info.quantity = quantity;
                position = i;
                break;
            }
        }

        checkMedicineLegal(position);
    }

    /**
     * Runs for every close path, including the title bar's back button and Save. For items A = "3"
     * and B = "0", a toast names B and the screen stays open. Only when all pass is the adapter's
     * list posted on EventBus and the activity closed.
     */
    @Override
    public void finish() {
        // 检查数量是否都设置
        List<MedicineInfo> data = medicineEditAdapter.getData();

        for (int i = 0; i < data.size(); i++) {
            MedicineInfo medicineInfo = data.get(i);
            if (StringUtils.isEmpty(medicineInfo.quantity) || "0".equals(medicineInfo.quantity)) {
                ToastUtils.showShort("请输入【" + medicineInfo.medicineName + "】数量");
                return;
            }
        }

        EventBus.getDefault().post(data);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews, which builds layout managers and dialogs from it.
        context = this;
        setContentView(R.layout.activity_add_drugs);
        ButterKnife.bind(this);

        personal = getIntent().getBooleanExtra("isPersonal", false);
        // A missing extra becomes an empty list so the adapter always has one to show.
        medicines = (ArrayList<MedicineInfo>) getIntent().getSerializableExtra("bean");
        if (medicines == null) {
            medicines = new ArrayList<>();
        }

        // Registered so onSignEvent can receive signature results; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; it repeats the last legality check, now that a signature may
     * exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignEvent(ElectronicSignatureActivity.SignatureResultEvent eventData) {
        if (eventData != null) {
            checkMedicineLegal(lastLoadPosition);
        }
    }

    /**
     * Each search result row shows the name, and the price followed directly by the unit: price
     * 12.5 with unit "g" reads "12.5g".
     */
    private static class SearchMedicineAdapter extends BaseQuickAdapter<SearchMedicineDictResponse.DataBean, BaseViewHolder> {
        SearchMedicineAdapter() {
            super(R.layout.item_medicine_menu);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchMedicineDictResponse.DataBean item) {
            TextView tvName = helper.getView(R.id.tv_medicine_name);
            TextView tvPrice = helper.getView(R.id.tv_medicine_price);
            tvName.setText(item.name);
            tvPrice.setText(String.format("%s%s", item.price, item.unit));
        }
    }
}
