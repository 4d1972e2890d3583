/*
 * Runs the chat screen for one order between a doctor and a patient's room. onCreate reads the
 * order id, order type and PatientInfo from the intent. initViews then builds the input bar, the
 * grid menu and the message list, joins the room through ChatManager and starts the first history
 * load. Incoming data arrives two ways: through the ChatManager listener (onNotice,
 * onHistoryLoaded, onLoadComplete), and as EventBus TIMMessage events, which are handed back to
 * ChatManager for parsing. Outgoing text, quick replies, images, call signals and the exit signal
 * all go through sendGroupMessage with the room id. historyMessages, lastMsgSeq and stickToBottom
 * are the state these callbacks share.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.chat.BindMobileBean;
import com.evvorix.xuanyuyi.data.bean.chat.HistoryMessage;
import com.evvorix.xuanyuyi.data.bean.chat.HistoryMessageHandled;
import com.evvorix.xuanyuyi.data.bean.chat.NoticeMultipleBean;
import com.evvorix.xuanyuyi.data.bean.chat.QuickReplyEvent;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.chat.adapter.NoticeMenuAdapter;
import com.evvorix.xuanyuyi.feature.chat.adapter.NoticePatientAdapter;
import com.evvorix.xuanyuyi.feature.quick_treatment.DoctorAdviceEditActivity;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.evvorix.xuanyuyi.util.dialog.PermissionDialogHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.imsdk.TIMMessage;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.ImageMultipleWrapper;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;

/**
 * 医患交流页
 */

public class NoticePatientActivity extends BaseActivity implements View.OnClickListener {

    private TextView sendButton;
    private EditText inputEdit;
    private ImageView addButton;
    private RecyclerView menuRecyclerView;
    /**
     * Set by onHistoryLoaded. onNotice reads its doctor, member and assistant entries to copy a
     * sender photo, and skips that step while this is still null.
     */
    private HistoryMessageHandled historyMessages;
    private RecyclerView messageRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private PatientInfo patientInfo;
    private String orderId;
    private int orderType;

    private NoticePatientAdapter messageAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Paging cursor for loadHistory. It starts at 0, so only the first history result scrolls to
     * the bottom. Each onHistoryLoaded then stores the returned sequence, and onLoadMore treats 1
     * as nothing older to fetch.
     */
    private int lastMsgSeq;
    /**
     * Built lazily by showMoreMenu and reused for the rest of the screen's life.
     */
    private MoreMenuPopup menuPopup;
    private ImageView titleRightButton;
    /**
     * Created once by showCommunicationDialog and reused, with its listener replaced on each show.
     */
    private CommunicationDialog communicationDialog;

    /**
     * Paired by index with menuTitles. setupMenu loops over this array's length, so both arrays
     * must keep the same length and order (eight entries each).
     */
    private int[] menuIconIds = {
            2131165319,
            2131165427,
            2131165329,
            2131165498,
            2131165543,
            2131165424,
            2131165421,
            2131165414
    };
    /**
     * The labels double as click keys. onMenuItemClick compares the tapped item's label against
     * these same literal strings, so changing one here without changing the matching branch leaves
     * that item doing nothing.
     */
    private String[] menuTitles = {"查看病历", "历史处方", "处方医嘱", "切换沟通方式", "图片", "快速回复", "呼叫客服", "结算"};

    /**
     * Serves only the plus button and the send button; initViews registers this listener on both.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_view_add:
                // With the keyboard open, the keyboard is hidden first and the menu is made
                // visible 100 ms later through the handler, not at once.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                    handler.postDelayed(this::showMenuDelayed, 100);
                } else {
                    // With the keyboard closed, the plus button toggles: a visible menu is swapped
                    // for the keyboard, and a hidden menu is shown.
                    if (menuRecyclerView.getVisibility() == View.VISIBLE) {
                        KeyboardUtils.showSoftInput(this);
                        menuRecyclerView.setVisibility(View.GONE);
                    } else {
                        menuRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_view_send:
                // The text is sent as typed, not trimmed. The field is cleared before the checks,
                // so rejected input is discarded too.
                String trim = inputEdit.getText().toString();
                inputEdit.setText("");
                if (trim.length() == 0) {
                    ToastUtils.showShort("请输入消息内容");
                } else {
                    // Input of only spaces, such as three spaces, has length 3 but length 0 once
                    // spaces are removed, so it gets the blank-message toast. Only the space
                    // character is removed by this check.
                    if (trim.replace(" ", "").length() != 0) {
                        // Plain text goes as the second argument with a null third argument.
                        // sendImage uses the opposite pattern, with null text and a file path.
                        ChatManager.getInstance().sendGroupMessage(patientInfo.roomId, trim, null);
                    } else {
                        ToastUtils.showShort("不能发送空白消息");
                    }
                }
                break;
        }
    }

    /**
     * Only custom messages react to taps. "question" opens the template question screen in mode 2,
     * "advice" opens the advice detail, and any other type or non-NoticeMultipleBean item is
     * ignored. The numeric oid is passed on as a String.
     */
    private void onChatItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof NoticeMultipleBean) {
            NoticeMultipleBean multipleBean = (NoticeMultipleBean) item;
            if ("question".equals(multipleBean.customType)) {
                QuestionOptionActivity.startForTemplate(context, String.valueOf(multipleBean.oid), 2, patientInfo);
            } else if ("advice".equals(multipleBean.customType)) {
                DoctorAdviceDetailActivity.launch(context, orderType, String.valueOf(multipleBean.oid));
            }
        }
    }

    /**
     * Handles the title-bar popup by action type code: 1 closes the screen, 3 opens the advice
     * editor, 5 calls customer service and 6 settles the order. Codes not listed are ignored here.
     */
    private void onActionItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof MoreMenuPopup.MenuAction) {
            int action = ((MoreMenuPopup.MenuAction) item).type;
            switch (action) {
                case 1:
                    finish();
                    break;
                case 3:
                    DoctorAdviceEditActivity.launch(context, orderType, 0, orderId, patientInfo);
                    break;
                case 5:
                    callCustomerService();
                    break;
                case 6:
                    settleOrder();
                    break;
            }
        }
    }

    /**
     * The extra keys "PatientInfo", "Oid" and "OrderType" must match those read in onCreate. A
     * null patientInfo makes the launched screen fail at requireNonNull.
     */
    public static void start(Context context, int orderType, String oid, PatientInfo patientInfo) {
        Intent intent = new Intent(context, NoticePatientActivity.class);
        intent.putExtra("PatientInfo", patientInfo);
        intent.putExtra("Oid", oid);
        intent.putExtra("OrderType", orderType);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    private void callPatient(String secretNo) {
        // Requests CALL_PHONE at runtime. If granted, the dialer opens with the number; if denied,
        // the settings dialog is offered.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CALL_PHONE)
                .onGranted((List<String> permissions) -> {
                    dialPhone(secretNo, permissions);
                })
                .onDenied(this::onCallPermissionDenied)
                .start();
    }

    /**
     * ACTION_DIAL only pre-fills the dialer with "tel:" plus the number, so the user still has to
     * place the call.
     */
    private void dialPhone(String secretNo, List<String> permissions) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + secretNo));
        startActivity(intent);
    }

    /**
     * The first listener opens the app settings so the permission can be granted there; the second
     * only shows a failure toast.
     */
    private void onCallPermissionDenied(List<String> strings) {
        PermissionDialogHelper.showPermissionDialog(context,
                "请允许使用电话权限",
                this::onPermissionDialogConfirm,
                (dialog, which) -> ToastUtils.showShort("获取权限失败"));
    }

    /**
     * Passed as the first dialog listener by onAvPermissionDenied, so its button also leads to the
     * app settings.
     */
    private void onPermissionDialogCancel(DialogInterface dialog, int which) {
        PermissionDialogHelper.openAppSettings(context);
    }

    private void onPermissionDialogConfirm(DialogInterface dialog, int which) {
        PermissionDialogHelper.openAppSettings(context);
    }

    @SuppressLint("CheckResult")
    private void requestAvPermissions(boolean isAudio) {
        // Camera and microphone are both requested for either call kind. isAudio only chooses the
        // call type in startCall and the wording of the denial dialog.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted((List<String> permissions) -> {
                    startCall(isAudio, permissions);
                })
                .onDenied((List<String> permissions) -> {
                    onAvPermissionDenied(isAudio, permissions);
                })
                .start();
    }

    private void onAvPermissionDenied(boolean isAudio, List<String> permissions) {
        PermissionDialogHelper.showPermissionDialog(context,
                isAudio ? "请允许使用录音权限" : "请允许使用相机、录音权限",
                this::onPermissionDialogCancel,
                (dialog, which) -> ToastUtils.showShort("获取权限失败"));
    }

    /**
     * Sends a signal text to the room before opening the call screen; for roomId "r1" it is
     * "r1_audio" or "r1_video". onNotice drops any text containing "r1_", so these signals never
     * appear as chat bubbles. callType is set on patientInfo before launch, so the call screen
     * receives the chosen mode.
     */
    private void startCall(boolean callType, List<String> permissions) {
        if (callType) {
            ChatManager.getInstance().sendGroupMessage(patientInfo.roomId, patientInfo.roomId + "_audio", "");
            patientInfo.callType = "audio";
        } else {
            ChatManager.getInstance().sendGroupMessage(patientInfo.roomId, patientInfo.roomId + "_video", "");
            patientInfo.callType = "video";
        }
        DoctorCloudCallActivity.launch(context, orderType, orderId, patientInfo);
    }

    /**
     * Order matters here. Every view and adapter that initListeners touches is assigned first, and
     * joinGroup runs before initListeners starts the first history load.
     */
    private void initViews() {
        TitleBarView titleBar = findView(R.id.title_bar);
        // The concatenation always yields a String, so a null name is shown as the text "null"
        // instead of throwing.
        titleBar.setTitle(patientInfo.name + "");
        titleRightButton = titleBar.getTitleBarRightBtn();
        titleBar.setOnLeftBtnClickListener(this::finish);
        titleBar.setOnRightBtnClickListener(this::showMoreMenu);
        TextView noticeText = findView(R.id.tv_notice);

        addButton = findView(R.id.iv_view_add);
        addButton.setOnClickListener(this);
        inputEdit = findView(R.id.et_input_id);
        sendButton = findView(R.id.tv_view_send);
        sendButton.setOnClickListener(this);

        menuRecyclerView = findView(R.id.main_right_RecyclerView);
        // Four columns give two rows of eight items, or seven items when setupMenu drops one entry
        // for orderType 1.
        menuRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        NoticeMenuAdapter menuAdapter = new NoticeMenuAdapter(requestManager);
        menuRecyclerView.setAdapter(menuAdapter);
        setupMenu(menuAdapter);
        refreshLayout = findView(R.id.refreshLayout);
        messageRecyclerView = findView(R.id.recycler_index_content);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        messageRecyclerView.setLayoutManager(layoutManager);
        messageAdapter = new NoticePatientAdapter(requestManager);
        messageRecyclerView.setAdapter(messageAdapter);
        inputEdit.setOnTouchListener((View view, MotionEvent motionEvent) -> {
            return hideMenuOnTouch(view, motionEvent);
        });
        // Reports the order to the server on each creation of this screen; the response is
        // ignored.
        endInProgress();
        ChatManager.getInstance().joinGroup(patientInfo.roomId);


        initListeners();
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            onMenuItemClick(adapter, view, position);
        });

        // A missing "NoticeMenuOpen" key counts as 1, so the menu opens 100 ms after setup unless
        // that preference holds another value.
        if (SPUtils.getInstance().getInt("NoticeMenuOpen", 1) == 1) {
            handler.postDelayed(() -> showMenu(), 100);
        }
    }

    /**
     * Builds the items from the paired arrays. For orderType 1 the "切换沟通方式" entry is skipped,
     * leaving seven items; for any other type all eight remain.
     */
    private void setupMenu(NoticeMenuAdapter menuAdapter) {
        List data = new ArrayList();
        for (int i = 0; i < menuIconIds.length; i++) {
            String menuTitle = menuTitles[i];
            if (!(orderType == 1 && menuTitle.equals("切换沟通方式"))) {
                data.add(new NoticeMenuAdapter.MenuItem(menuIconIds[i], menuTitle));
            }
        }
        menuAdapter.setNewData(data);
    }

    /**
     * Returning false leaves the touch unconsumed, so the EditText still takes focus and opens the
     * keyboard while the menu is hidden.
     */
    private boolean hideMenuOnTouch(View view, MotionEvent motionEvent) {
        if (menuRecyclerView.getVisibility() == View.VISIBLE) {
            menuRecyclerView.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Dispatches on the label text, not on the position, so the item dropped for orderType 1 does
     * not shift the actions. "查看病历" simply finishes this screen.
     */
    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (!(item instanceof NoticeMenuAdapter.MenuItem)) {
            return;
        }
        NoticeMenuAdapter.MenuItem menuItem = (NoticeMenuAdapter.MenuItem) item;
        if ("查看病历".equals(menuItem.label)) {
            finish();
        } else if ("历史处方".equals(menuItem.label)) {
            HistoryPrescriptionInvokeActivity.start(context, orderType, patientInfo.patientId, orderId, patientInfo);
        } else if ("处方医嘱".equals(menuItem.label)) {
            DoctorAdviceEditActivity.launch(context, orderType, 0, orderId, patientInfo);
        } else if ("切换沟通方式".equals(menuItem.label)) {
            showCommunicationDialog();
        } else if ("图片".equals(menuItem.label)) {
            pickImages();
        } else if ("快速回复".equals(menuItem.label)) {
            QuickReplyActivity.start(context);
        } else if ("呼叫客服".equals(menuItem.label)) {
            callCustomerService();
        } else if ("结算".equals(menuItem.label)) {
            settleOrder();
        }
    }

    /**
     * The popup is built on first use with the orderType of that moment and then reused. Taps come
     * back to onActionItemClick.
     */
    private void showMoreMenu() {
        if (menuPopup == null) {
            menuPopup = new MoreMenuPopup(1, orderType, context, this::onActionItemClick);
        }
        menuPopup.show(titleRightButton);
    }

    @SuppressLint("CheckResult")
    private void pickImages() {
        // Allows several images to be chosen and allows capturing with the camera. The selected
        // list goes to sendImages.
        ImageMultipleWrapper inset = ((ImageMultipleWrapper) ((ImageMultipleWrapper) Album.image(context)
                .multipleChoice())
                .camera(true)
                .widget(ResourceUtils.albumWidget(context.getApplicationContext())));
        ImageMultipleWrapper callback = inset.onResult((ArrayList<AlbumFile> list) -> {
            sendImages(list);
        });
        callback.start();
    }

    /**
     * Asks the server for the order's masked number, then dials it through callPatient. A null
     * data block does nothing, and an empty number only shows a toast. The loading indicator shown
     * here is dismissed in onComplete.
     */
    private void requestSecretPhone() {
        showLoading();
        RetrofitClient.getInstance().getService().bindMobile(orderId).compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BindMobileBean>() {

                    @Override
                    public void onSuccess(BindMobileBean bindMobileBean) {
                        if (bindMobileBean.data != null) {
                            if (StringUtils.isEmpty(bindMobileBean.data.secretNo)) {
                                ToastUtils.showShort("该患者未设置电话");
                                return;
                            }
                            callPatient(bindMobileBean.data.secretNo);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }
                });
    }

    /**
     * Fires the customer-service request for this order and shows a toast only when it succeeds.
     */
    private void callCustomerService() {
        RetrofitClient.getInstance().getService().callAssistant(orderId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.showShort("呼叫客服成功");
                    }
                });
    }

    /**
     * Phone routes to the masked-number flow and voice to the permission check followed by an
     * audio call. Close does nothing beyond the dialog's own handling.
     */
    private void showCommunicationDialog() {
        if (communicationDialog == null) {
            communicationDialog = CommunicationDialog.newInstance();
        }
        CommunicationDialog dialog = communicationDialog;
        dialog.setListener(new CommunicationDialog.CommunicationListener() {

            @Override
            public void onPhoneCallClick() {
                requestSecretPhone();
            }

            @Override
            public void onVoiceCallClick() {
                requestAvPermissions(true);
            }

            @Override
            public void onCloseClick() {
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Called once from initViews. The success handler is empty, so the result has no effect on the
     * screen.
     */
    private void endInProgress() {
        RetrofitClient.getInstance().getService().endInprogress(orderId)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                    }
                });
    }

    /**
     * Shows loading before the end dialog; onFinish dismisses it. On success the activity stack is
     * cleared down to MainFrameActivity, which is kept (false), so this screen closes as well.
     */
    private void settleOrder() {
        showLoading();
        ConsultationManager.getInstance().showEndDialog(context, orderId, new ConsultationManager.CallEndCallback() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess() {
                ActivityUtils.finishToActivity(MainFrameActivity.class, false, true);
            }
        });
    }

    /**
     * The ChatManager listener is registered before the first loadHistory call, so the first page
     * of history reaches this screen. That call uses lastMsgSeq 0.
     */
    private void initListeners() {
        refreshLayout.setOnRefreshListener(this::onLoadMore);
        inputEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any typed text swaps the plus button and its label for the send button, and
                // clearing the text swaps them back.
                if (s.length() > 0) {
                    addButton.setVisibility(View.GONE);
                    findView(R.id.tv_view_add).setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.VISIBLE);
                    findView(R.id.tv_view_add).setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }
        });
        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // stickToBottom is re-evaluated only when scrolling settles. It is true when
                // layoutManager.findLastVisibleItemPosition() equals the last index.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    stickToBottom = layoutManager.findLastVisibleItemPosition() == messageAdapter.getData().size() - 1;
                }
            }
        });
        // Layout changes of the message list drive the auto-scroll in onLayoutChange.
        messageRecyclerView.addOnLayoutChangeListener(this::onLayoutChange);
        messageAdapter.setOnItemClickListener(this::onChatItemClick);
        ChatManager.getInstance().setListener(new ChatManager.ChatMessageListener() {

            @Override
            public void onNotice(NoticeMultipleBean noticeMultipleBean) {
                // Signal texts such as "r1_audio" or "r1_doctorOut" for room "r1" are filtered out
                // before any row is added.
                if (StringUtils.isNotEmpty(noticeMultipleBean.text) && noticeMultipleBean.text.contains(patientInfo.roomId + "_")) {
                    return;
                }
                List data = messageAdapter.getData();
                if (data.size() > 0) {
                    NoticeMultipleBean lastBean = (NoticeMultipleBean) data.get(data.size() - 1);
                    // A time row (type 1) is added before the new message when TimeUtils.getTimeSpanByNow on the previous
                    // message's time with 1000 returns -120 or less.
                    if (StringUtils.isNotEmpty(lastBean.msgTime) && TimeUtils.getTimeSpanByNow(lastBean.msgTime, 1000) <= -(2 * 60)) {
                        NoticeMultipleBean timeBean = new NoticeMultipleBean(1);
                        // The time row shows the current clock time as HH:mm:ss, not the time of
                        // the new message.
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        timeBean.msgTime = TimeUtils.getNowString(formatter);
                        messageAdapter.addData(timeBean);
                    }
                }
                if (historyMessages != null) {
                    HistoryMessage.MemberListBean info = null;
                    // The sender role is matched by substring in the order doctor, member,
                    // assistant. If no role matches, or that role's info is null, the message
                    // keeps its own photo.
                    if (noticeMultipleBean.account.contains("doctor") && historyMessages.doctorInfo != null) {
                        info = historyMessages.doctorInfo;
                        noticeMultipleBean.photo = info.photo;
                    } else if (noticeMultipleBean.account.contains("member") && historyMessages.memberInfo != null) {
                        info = historyMessages.memberInfo;
                        noticeMultipleBean.photo = info.photo;
                    } else if (noticeMultipleBean.account.contains("assistant") && historyMessages.assistantInfo != null) {
                        info = historyMessages.assistantInfo;
                        noticeMultipleBean.photo = info.photo;
                    }
                }
                messageAdapter.addData(noticeMultipleBean);
                // Every new message scrolls to the end, whatever the value of stickToBottom.
                messageRecyclerView.scrollToPosition(messageAdapter.getData().size() - 1);
            }

            @Override
            public void onHistoryLoaded(HistoryMessageHandled historyMessageHandled) {
                historyMessages = historyMessageHandled;
                messageAdapter.addData(0, historyMessageHandled.mNoticeMultipleBeans);
                if (lastMsgSeq == 0 && messageAdapter.getData().size() > 0) {
                    messageRecyclerView.scrollToPosition(messageAdapter.getData().size() - 1);
                }
                lastMsgSeq = historyMessageHandled.lastMsgSeq;
            }

            @Override
            public void onLoadComplete() {
                refreshLayout.finishRefresh();
            }
        });
        // Resets the refresh indicator before the first load is requested.
        refreshLayout.finishRefresh();
        ChatManager.getInstance().loadHistory(orderId, patientInfo.roomId, lastMsgSeq);
    }

    /**
     * Pull-to-refresh fetches older history from the stored cursor. When lastMsgSeq is 1 no
     * request is made and the indicator is closed at once.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        if (lastMsgSeq == 1) {
            this.refreshLayout.finishRefresh();
        } else {
            ChatManager.getInstance().loadHistory(orderId, patientInfo.roomId, lastMsgSeq);
        }
    }

    /**
     * Starts true so the first layouts follow the newest message. Afterwards only the scroll
     * listener updates it.
     */
    private boolean stickToBottom = true;

    /**
     * Runs only when the list's height changes, for example from 1200 to 800 when the keyboard or
     * menu opens, and only while stickToBottom is true. It then jumps to the last item and also
     * smooth-scrolls there. With one item or none, bottomPosition is not above 1 and nothing
     * scrolls.
     */
    private void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top != oldBottom - oldTop && stickToBottom) {
            int bottomPosition = messageAdapter.getData().size();
            if (messageAdapter != null && bottomPosition > 1) {
                messageRecyclerView.scrollToPosition(bottomPosition - 1);
                messageRecyclerView.smoothScrollToPosition(bottomPosition - 1);
            }
        }
    }

    /**
     * Created with the activity, so it posts to the thread that built it. It carries the 100 ms
     * delayed menu shows.
     */
    private Handler handler = new Handler();

    private void showMenu() {
        menuRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showMenuDelayed() {
        menuRecyclerView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("CheckResult")
    private void sendImages(ArrayList<AlbumFile> imagePaths) {
        // Each image runs its own chain: compression on the io scheduler, then sending on the main
        // thread. The chains are independent, so images can be sent in a different order than they
        // were picked. Null entries are skipped, and any error shows a toast for that image only.
        for (AlbumFile imagePath : imagePaths) {
            if (imagePath == null) {
                continue;
            }
            Flowable.just(imagePath.getPath())
                    .observeOn(Schedulers.io())
                    .map((String str) -> {
                        return compressImage(str);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((File file) -> {
                        sendImage(file);
                    }, (Throwable throwable) -> {
                        ToastUtils.showShort("图片文件无效");
                    });
        }
    }

    private File compressImage(String filePath) throws Exception {
        // Luban's get() compresses synchronously and blocks, which is why sendImages calls this on
        // the io scheduler. Only the first resulting file is used.
        List<File> files = Luban.with(context).load(filePath).get();
        if (files != null && files.size() > 0) {
            return files.get(0);
        }
        // Returns null when compression yields no file. The chain in sendImages then errors and
        // shows a toast instead of sending.
        return null;
    }

    /**
     * Sends the compressed file's path as an image message with null text.
     */
    private void sendImage(File file) throws Exception {
        if (file != null) {
            ChatManager.getInstance().sendGroupMessage(patientInfo.roomId, null, file.getPath());
        } else {
            ToastUtils.showShort("图片文件无效");
        }
    }

    @Override
    public void onBackPressed() {
        // Tells the room the doctor left by sending "<roomId>_doctorOut" before finishing. The
        // title bar's left button calls finish directly and does not send this signal.
        ChatManager.getInstance().sendGroupMessage(patientInfo.roomId, patientInfo.roomId + "_doctorOut", null);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before setContentView and initViews, because initViews and the
        // requests it starts use patientInfo, orderId and orderType.
        Intent intent = getIntent();
        orderId = intent.getStringExtra("Oid");
        orderType = getIntent().getIntExtra("OrderType", 0);
        patientInfo = intent.getParcelableExtra("PatientInfo");
        Objects.requireNonNull(patientInfo, "PatientInfo == Null");
        // Each new screen starts in "im" mode; startCall later overwrites this with "audio" or
        // "video".
        patientInfo.callType = "im";
        LogUtils.e("roomID " + patientInfo.roomId);
        setContentView(2131427414);
        // Registered before initViews so quick-reply and TIMMessage events can be received.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickReply(QuickReplyEvent event) {
        if (event == null || !StringUtils.isNotEmpty(event.content)) {
            return;
        }
        ChatManager.getInstance().sendGroupMessage(patientInfo.roomId, event.content, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedNewMessage(TIMMessage message) {
        if (message == null) {
            return;
        }

        if (message.getConversation() == null) {
            return;
        }

        if (patientInfo.roomId.equals(message.getConversation().getPeer())) {
            ChatManager.getInstance().parseMessage(patientInfo.roomId, message);
        }
    }


}
