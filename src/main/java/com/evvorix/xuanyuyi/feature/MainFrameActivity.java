/*
 * Hosts the app's main screen: a four-page pager that cannot be swiped and changes only through a
 * radio group of tabs, with each page's fragment created lazily on first use. onCreate wires the
 * pager, loads region data, prompts for notifications, styles the status bar, starts watching
 * network state, checks for an app update, attempts auto-login and subscribes to EventBus;
 * onDestroy undoes the network and EventBus registrations. onResume retries the push-id upload
 * until the server has accepted it once. Scene events from EventBus are resolved through a server
 * lookup and then open a video consultation screen or a notice dialog.
 */
package com.evvorix.xuanyuyi.feature;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.CustomViewPager;
import com.evvorix.xuanyuyi.custom_view.NestRadioGroup;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.CustomScene;
import com.evvorix.xuanyuyi.data.bean.UserIMIdResponse;
import com.evvorix.xuanyuyi.data.bean.VersionBean;
import com.evvorix.xuanyuyi.data.bean.consulation.WSMessageBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.download.UpgradeDialogFragment;
import com.evvorix.xuanyuyi.feature.chat.CallSessionManager;
import com.evvorix.xuanyuyi.feature.consultation.TRTCConsultationLaunchActivity;
import com.evvorix.xuanyuyi.feature.consultation.TRTCLongRangeReceiveActivity;
import com.evvorix.xuanyuyi.feature.consultation.view.ConsulationNoticeDialogActivity;
import com.evvorix.xuanyuyi.feature.consulting.ConsultingRoomFragment;
import com.evvorix.xuanyuyi.feature.login.LoginManager;
import com.evvorix.xuanyuyi.feature.mine.DoctorMineFragment;
import com.evvorix.xuanyuyi.feature.order.OrderTabsFragment;
import com.evvorix.xuanyuyi.feature.patient.PatientListFragment;
import com.evvorix.xuanyuyi.util.AppInfoUtils;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.RegionDataLoader;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.evvorix.xuanyuyi.util.statusbarutil.StatusBarUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MainFrameActivity extends BaseActivity {

    /**
     * Single shared instance used by the static launch method; it holds no state.
     */
    public static final Companion COMPANION = new Companion(null);

    /**
     * 会诊咨询
     */
    private final Lazy consultingRoomFragment = LazyKt.lazy(() -> ConsultingRoomFragment.newInstance());
    /**
     * 患者列表
     */
    private final Lazy patientFragment = LazyKt.lazy(() -> PatientListFragment.newInstance());

    /**
     * 订单
     */
    private final Lazy orderFragment = LazyKt.lazy(() -> OrderTabsFragment.newInstance());
    /**
     * 个人信息
     */
    private final Lazy personInfoFragment = LazyKt.lazy(() -> DoctorMineFragment.newInstance());

    /**
     * Filled by a successful update check and read by showUpgradeDialog; it stays null until then.
     */
    private VersionBean.DataBean versionData;

    /**
     * The view is looked up on first access and then cached, so nothing may read it before
     * setContentView has run.
     */
    private final Lazy tabRadioGroup = LazyKt.lazy(new RadioGroupProvider());

    /**
     * Looked up and cached on first access, the same way as the tab group.
     */
    private final Lazy contentViewPager = LazyKt.lazy(new ViewPagerProvider());
    /**
     * 网络状态监听
     */
    private final Lazy networkListener = LazyKt.lazy(() -> new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onDisconnected() {

            // Subscribers get NETWORK_NO on disconnect and the actual network type on connect, so
            // both cases arrive as a NetworkType event.
            EventBus.getDefault().post(NetworkUtils.NetworkType.NETWORK_NO);

        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {

            // 发送事件给其他界面
            EventBus.getDefault().post(networkType);
            // Each reconnection retries automatic login.
            LoginManager.getInstance().autoLogin(null);
        }
    });




    /**
     * The prompt shows only when notifications are disabled. Cancelling does nothing, and the check
     * runs again on every onCreate.
     */
    private void checkNotificationPermission() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {

            new ConfirmDialog(context).setMessage("请开启通知栏功能，否则可能会影响您接收通知。")
                    .setNegativeButton("取消",view -> {

                    })
                    .setPositiveButton("去开启",view -> {
                        openNotificationSettings();
                    })
                    .show();
        }

    }

    /**
     * 显示升级对话框
     */
    private void showUpgradeDialog() {
        if (versionData == null) {
            return;
        }
        // A missing explanation list becomes an empty one, so the dialog always gets a list; the
        // version name and download address are passed as they are.
        ArrayList<String> explains = versionData == null ? null : versionData.explain;
        if (explains == null) {
            explains = new ArrayList<>();
        }

        UpgradeDialogFragment.newInstance(versionData == null ? null : versionData.codeName, explains, versionData == null ? null : versionData.address).show(getSupportFragmentManager(), "dialog");
    }

    public static void launch(Context context) {
        COMPANION.launch(context);
    }

    private void uploadJPushId() {
        // Without a stored login token the upload is skipped and the flag keeps its value, so
        // onResume tries again next time.
        String token = SPUtils.getInstance().getString("token");
        if (StringUtils.isEmpty(token)) {
            return;
        }
        String jpushId = JPushInterface.getRegistrationID(context);
        RetrofitClient.getInstance().getService()
                .saveJPushInfo(jpushId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {

                    @Override
                    public void onError(Throwable e) {
                        // The persisted flag decides whether onResume calls this again: false on
                        // failure keeps the retries going, true on success stops them.
                        SPUtils.getInstance().put("jpushSuccess", false);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        SPUtils.getInstance().put("jpushSuccess", true);
                    }
                });
    }

    private ConsultingRoomFragment getConsultingRoomFragment() {
        return (ConsultingRoomFragment) consultingRoomFragment.getValue();
    }

    private NetworkUtils.OnNetworkStatusChangedListener getNetworkListener() {
        return (NetworkUtils.OnNetworkStatusChangedListener) networkListener.getValue();
    }

    private OrderTabsFragment getOrderFragment() {
        return (OrderTabsFragment) orderFragment.getValue();
    }

    private PatientListFragment getPatientFragment() {
        return (PatientListFragment) patientFragment.getValue();
    }

    private DoctorMineFragment getPersonInfoFragment() {
        return (DoctorMineFragment) personInfoFragment.getValue();
    }

    private NestRadioGroup getTabRadioGroup() {
        return (NestRadioGroup) tabRadioGroup.getValue();
    }

    private CustomViewPager getContentViewPager() {
        return (CustomViewPager) contentViewPager.getValue();
    }

    private void setupViewPager() {
        // Swiping is turned off, so the tab group is the only way to change page.
        getContentViewPager().setCanScroll(false);
        // A limit of 3 with four pages keeps every page's fragment attached once created, so
        // switching tabs does not rebuild them.
        getContentViewPager().setOffscreenPageLimit(3);
        getContentViewPager().setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        getContentViewPager().setCurrentItem(0);
        // 设置选择改变监听
        getTabRadioGroup().setOnCheckedChangeListener((group, checkedId) -> {
            // Tab order and page order differ: tab0 opens page 0 (consulting), tab1 page 2
            // (orders), tab2 page 1 (patients) and tab3 page 3 (profile); false switches without
            // animation.
            switch (checkedId) {
                case R.id.tab0:

                    getContentViewPager().setCurrentItem(0, false);
                    break;

                case R.id.tab1:

                    getContentViewPager().setCurrentItem(2, false);
                    break;

                case R.id.tab2:

                    getContentViewPager().setCurrentItem(1, false);
                    break;
                case R.id.tab3:

                    getContentViewPager().setCurrentItem(3, false);
                    break;
            }
        });
    }

    private void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            // On Android 8.0 and later the package and channel extras use the Settings constants;
            // the app_package and app_uid extras are added on every version as well.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // 针对 Android 8.0+ 的设置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
            }
            // 其他版本的设置
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

            // If any step above throws, for example when no activity handles the notification
            // settings action, the app's details page in system settings opens instead.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    private void checkDownloadVersion() {
        try {
            // The current version code is sent; the try covers only building and subscribing, not
            // errors the request reports later.
            RetrofitClient.getInstance().getService()
                    .getDownloadApk(AppInfoUtils.getVersionCode(context))
                    .compose(RetrofitClient.applySchedulers())
                    .subscribe(new BaseObserver<VersionBean>() {

                        @Override
                        public void onSuccess(VersionBean response) {
                            if (response != null && response.data != null) {
                                versionData = response.data;
                                // The dialog shows only when the returned state is the string "1";
                                // any other state just stores the data.
                                if ("1".equals(versionData == null ? null : versionData.state)) {
                                    showUpgradeDialog();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViewPager, because the lazy view lookups run and are
        // cached on first access there.
        setContentView(R.layout.activity_main_frame);

        // 设置视图 pager
        setupViewPager();
        RegionDataLoader.getInstance(getApplicationContext()).load(null);
        checkNotificationPermission();

        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
        StatusBarUtils.setTranslucentStatus(this);
        // If dark status bar icons cannot be set, the bar is given a translucent black (ARGB with
        // alpha 0x55) instead.
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }

        // The same lazily created listener instance is passed here and in onDestroy, which the
        // unregister call relies on.
        NetworkUtils.registerNetworkStatusChangedListener(getNetworkListener());
        checkDownloadVersion();
        LoginManager.getInstance().autoLogin(null);
        // Registration comes last in onCreate and is undone in onDestroy, so onWsMessage only runs
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkUtils.unregisterNetworkStatusChangedListener(getNetworkListener());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so this activity and
        // its fragments stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 挂起应用程序返回 HOME

            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        LoginManager.getInstance().autoLogin(null);
        // Checking tab0 fires the tab listener from setupViewPager when the selection changes,
        // bringing the pager back to page 0 on relaunch.
        getTabRadioGroup().check(R.id.tab0);
    }

    @Override
    protected void onResume() {
        // The upload is retried on every resume until a success has been stored; a stored true
        // skips it from then on.
        if (!SPUtils.getInstance().getBoolean("jpushSuccess", false)) {
            uploadJPushId();
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onWsMessage(CustomScene msg) {
        // Events without a target oid are dropped before any request is made.
        if (msg == null) {

            return;
        }
        if (msg.info == null) {

            return;
        }
        if (StringUtils.isEmpty(msg.info.oid)) {

            return;
        }
        // While a call is busy, the scene goes straight to the call session manager and no lookup
        // is made.
        if (CallSessionManager.getInstance().isBusy()) {

            CallSessionManager.getInstance().handleScene(msg);
            return;
        }
        LogUtils.e(" onWsMessage  "+msg.scene);

        // The user lookup by oid is bound to the activity's lifecycle before scheduling.
        RetrofitClient.getInstance()
                .getService()
                .getUserIMId(msg.info.oid)
                .compose(bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<UserIMIdResponse>() {

                    @Override
                    public void onSuccess(UserIMIdResponse response) {
                        if (response == null) {
                            return;
                        }
                        WSMessageBean.MsgContentBean msgContentBean = null;
                        // Scene routing, checked in order: the three prescribing and advice scenes
                        // always build a notice, even during a call session; otherwise a current
                        // session drops the event, the two video welcome scenes open a call
                        // screen, the wait-join and wait-payed scenes build a notice, and any
                        // other scene is ignored.
                        if ("sponsorDoctorActConsultationDoctorPrescripting".equals(msg.scene)
                                || "sponsorDoctorActConsultationDoctorAdviced".equals(msg.scene)
                                || "sponsorDoctorActConsultationDoctorPrescriptioned".equals(msg.scene)) {
                          // The scene is written into the response and the response is
                          // round-tripped through JSON, so fields with matching names fill a
                          // MsgContentBean.
                          response.scene = msg.scene;
                          String jsonValue = GsonUtils.toJson(response);
                            msgContentBean = GsonUtils.fromJson(jsonValue, WSMessageBean.MsgContentBean.class);
                            if("sponsorDoctorActConsultationDoctorPrescriptioned".equals(msg.scene)){
                                // Only the prescribed scene copies the guide prescription oid from
                                // the event into the notice data.
                                msgContentBean.data.guidePrescriptionOid = msg.guidePrescriptionOid;
                            }
                        } else if (CallSessionManager.getInstance().getCurrentSession() != null) {

                            return;
                        } else if ("consultationDoctorActOpenVideoWelcome".equals(msg.scene) || "sponsorDoctorActOpenVideoWelcome".equals(msg.scene)) {

                            // Any open notice dialog is closed before a call screen starts.
                            if(ActivityUtils.isActivityExistsInStack(ConsulationNoticeDialogActivity.class)){
                                ActivityUtils.finishActivity(ConsulationNoticeDialogActivity.class);
                            }
                            if ("consultationDoctorActOpenVideoWelcome".equals(msg.scene)) {
                                // The consultation doctor's side receives the call with the
                                // sponsor doctor as the other party; the sponsor side gets the
                                // launch screen with the consultation doctor instead.
                                TRTCLongRangeReceiveActivity.start(fetchContext(MainFrameActivity.this), response.data.sponsorDoctorId, response.data.oid,
                                        response.data.patientId, response.data.mid, response.data.roomId, true,response.data.actionFlag);
                            } else if ("sponsorDoctorActOpenVideoWelcome".equals(msg.scene)) {
                                TRTCConsultationLaunchActivity.startConsultationCallWithIncoming(fetchContext(MainFrameActivity.this), response.data.consultationDoctorId, response.data.oid,
                                        response.data.patientId, response.data.mid, response.data.roomId,true,response.data. actionFlag);
                            }
                            return;
                        } else if (!"sponsorDoctorActWaitJoin".equals(msg.scene) && !"consultationDoctorActWaitJoin".equals(msg.scene)
                         &&!"RemoteTreatmentActWaitPayed".equals(msg.scene)) {
                            // Scenes outside the wait-join and wait-payed set end here without a
                            // notice.
                            return;
                        }

                        else {
                            response.scene = msg.scene;
                            String jsonValue = GsonUtils.toJson(response);
                            msgContentBean = GsonUtils.fromJson(jsonValue, WSMessageBean.MsgContentBean.class);
                        }


                        // Reached only from the prescribing scenes or the wait scenes, each of
                        // which has set msgContentBean.
                        ConsulationNoticeDialogActivity.start(fetchContext(MainFrameActivity.this), msgContentBean);
                    }
                });
    }

    /**
     * Maps pager positions to the four lazily created fragments; the FragmentManager asks getItem
     * only when a page's fragment is not already attached, and the Lazy fields return the same
     * instances each time.
     */
    private final class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0: {
                    // 会诊咨询

                    fragment = fetchConsultingRoomFragment(MainFrameActivity.this);
                    break;
                }
                case 1: {
                    // 患者

                    fragment = fetchPatientFragment(MainFrameActivity.this);
                    break;
                }
                case 2: {
                    // 订单
                    fragment = fetchOrderFragment(MainFrameActivity.this);
                    break;
                }
                // Position 3, and any position past it, gets the profile fragment.
                default: {
                    // 个人中心

                    fragment = fetchPersonInfoFragment(MainFrameActivity.this);
                    break;
                }
            }

            return fragment;
        }

        @Override
        public int getCount() {

            // 四个页面
            // 1 首页
            // 2 患者
            // 3 订单
            // 4 我的

            return 4;
        }
    }




    /**
     * Supplies the tab group view to its Lazy field; super(0) declares a function that takes no
     * arguments.
     */
    private final class RadioGroupProvider extends Lambda<NestRadioGroup> implements Function0<NestRadioGroup> {

        RadioGroupProvider() {
            super(0);
        }

        @Override
        public final NestRadioGroup invoke() {

           // 导航栏
            return(NestRadioGroup)MainFrameActivity.findViewOf(MainFrameActivity.this, R.id.tab_radio_group);}
        }


     /**
      * Supplies the pager view the same way.
      */
     private final class ViewPagerProvider extends Lambda<CustomViewPager> implements Function0<CustomViewPager> {

        ViewPagerProvider() {
            super(0);
        }

        @Override
        public final CustomViewPager invoke() {

          //  获取内容视图
            return(CustomViewPager)MainFrameActivity.findViewOf(MainFrameActivity.this, R.id.content_viewpager);}
        }


    public static final class Companion {
        /**
         * The marker argument is ignored; this constructor only delegates to the private one, and
         * COMPANION is built through it with null.
         */
        public Companion(Object marker) {
            this();
        }

        private Companion() {
        }

        /**
         * 启动界面
         */
        public final void launch(Context context) {

            // A plain intent with no extras or flags.
            Intent intent= new Intent(context, MainFrameActivity.class);

            context.startActivity(intent);
        }
    }

    /**
     * Static bridges like this one let the providers, adapter and request callbacks reach private
     * members through an explicit receiver; each forwards to it.
     */
    public static final View findViewOf(MainFrameActivity activity, int id) {

        return activity.findView(id);
    }

    public static final ConsultingRoomFragment fetchConsultingRoomFragment(MainFrameActivity receiver) {
        return receiver.getConsultingRoomFragment();
    }
    public static final Context fetchContext(MainFrameActivity receiver) {
        return receiver.context;
    }
    public static final OrderTabsFragment fetchOrderFragment(MainFrameActivity receiver) {
        return receiver.getOrderFragment();
    }
    public static final PatientListFragment fetchPatientFragment(MainFrameActivity receiver) {
        return receiver.getPatientFragment();
    }
    public static final DoctorMineFragment fetchPersonInfoFragment(MainFrameActivity receiver) {
        return receiver.getPersonInfoFragment();
    }
    /**
     * Read and replace the same versionData field that the update check fills.
     */
    public static final VersionBean.DataBean getVersionData(MainFrameActivity receiver) {
        return receiver.versionData;
    }
    public static final void setVersionData(MainFrameActivity receiver, VersionBean.DataBean versionData) {
        receiver.versionData = versionData;
    }


    public static final void showUpgradeDialogOf(MainFrameActivity receiver) {
        receiver.showUpgradeDialog();
    }
}
