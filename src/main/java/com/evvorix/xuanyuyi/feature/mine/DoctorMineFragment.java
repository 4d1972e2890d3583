/*
 * Shows a doctor's profile page: name, hospital, audit status, profile-completion progress,
 * rating, patient and consultation counts, and a grid of menu entries that open other screens. The
 * profile is fetched with personalInfo() when the page becomes visible, or when it resumes while
 * visible, and bindPersonalInfo writes it to the views and to SPUtils. All fetch subscriptions
 * live in one CompositeDisposable created in onCreate, which is cleared when the page is hidden or
 * its view is destroyed. Most menu items and the edit button are gated on the AuditFlag value read
 * from SPUtils. The settings icon leads through a confirm dialog to logout, and the call icon
 * dials customer service.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.mine.MineInfoMenuBean;
import com.evvorix.xuanyuyi.data.bean.mine.PersonalInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.login.ServiceMobileFetcher;
import com.evvorix.xuanyuyi.util.AppInfoUtils;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.SessionManager;
import com.evvorix.xuanyuyi.util.StringUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Every view field below stays null until onViewCreated runs. Loading is started from
 * setUserVisibleHint and onResume, not from onViewCreated.
 */
public class DoctorMineFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleView;
    private ImageView nonDoctorIcon;
    private LinearLayout doctorMenuLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView genderView;
    private TextView hospitalNameView;
    private TextView professionalTitleView;
    private TextView tipView;
    private TextView auditStatusView;
    private TextView consultationCountView;
    private TextView scoreView;
    private SeekBar progressBar;
    private RatingBar ratingBar;
    private TextView patientCountView;
    private View hospitalRow;
    private MinePersonInfoMenuLayout menuLayout;
    /**
     * Created in onCreate and shared by every personalInfo request. clear() disposes the current
     * requests but leaves the container usable for later ones, which dispose() would not.
     */
    private CompositeDisposable disposables;
    /**
     * Holds the last value passed to setUserVisibleHint. It is false until that call arrives, so
     * onResume loads nothing before the first visibility hint.
     */
    private boolean isVisibleToUser;
    /**
     * Holds the doctor type last used to build the menu. It is null at first, so the first bind
     * always builds the menu; later binds rebuild it only when the type changes.
     */
    private String doctorType;

    private void logout() {
        // The loading indicator is shown here and hidden in onComplete. The token is cleared only
        // in onSuccess.
        showLoading();
        RetrofitClient.getInstance().getService().doctorLogout()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Clears the stored session token once the server accepts the logout.
                        SessionManager.getInstance().setToken("");
                    }
                });
    }

    // 打电话
    private void callPhone(String phone, String servicePhone) {

        // 跳转到拨号页面
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Builds the tel: URI from servicePhone. ACTION_DIAL opens the dialer with the number
        // filled in but does not place the call.
        Uri data = Uri.parse("tel:" + servicePhone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Forwards clicks from the menu grid; it is registered on menuLayout in onViewCreated.
     */
    private BaseQuickAdapter.OnItemClickListener menuClickListener = (adapter, view, position) -> {
        onMenuItemClick(adapter, view, position);
    };

    /**
     * Looks up the tapped MineInfoMenuBean and opens the screen that matches its id.
     */
    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof MineInfoMenuBean) {
            int id = ((MineInfoMenuBean) item).id;
            // Negative ids are ignored, and nothing opens while the fragment has no context.
            if (id < 0) return;
            if (context == null) return;
            // Id 13 opens ForgetPwdActivity with argument 2. It is checked before the audit gate,
            // so it works for any AuditFlag.
            if (id == 13) {
                ForgetPwdActivity.start(context, 2);
                return;
            }
            // Every other id needs a stored AuditFlag of exactly 2; any other value shows a short
            // toast instead. For example, AuditFlag 1 with id 5 stops here and never reaches
            // AppointmentListActivity.
            int auditFlag = SPUtils.getInstance().getInt("AuditFlag");
            if (auditFlag != 2) {
                ToastUtils.showShort("请您先完成诊室开设~");
                return;
            }
            switch (id) {
                case 1:
                    MineWalletActivity.start(getContext());
                    break;
                case 2:
                    MyVCardActivity.start(context);
                    break;
                case 3:
                    ElectronicSignatureActivity.start(context);
                    break;
                case 4:
                    // 我的排班
                    MineDutyActivity.start(context);
                    break;
                case 5:
                    // 我的预约
                    AppointmentListActivity.start(context);
                    break;
                case 6:
                    // 费用设置
                    CostSettingActivity.start(context, 0);
                    break;
                case 7:
                    // 服务设置
                    ServiceSetupActivity.start(context);
                    break;
                case 8:
                    // 收货地址
                    HarvestAddressActivity.start(context);
                    break;
                case 9:
                    // 问病模板
                    QuestionTemplateListActivity.start(context);
                    break;
                case 10:
                    // 产品预约
                    ProductReservationActivity.start(context);
                    break;
                case 11:
                    ConsultationSettingActivity.start(context);
                    break;
                case 12:
                    // 关于我们
                    AboutMeActivity.start(context);
                    break;
                // Ids without a case do nothing.
                default:
                    break;
            }
        }
    };

    private void onLogoutConfirmed(View view) {
        logout();
    }

    public static DoctorMineFragment newInstance() {
        return new DoctorMineFragment();
    }

    /**
     * The subscription is added to disposables in onSubscribe, so hiding the page or destroying
     * the view cancels it. A response whose data is null leaves the views untouched.
     */
    private void loadPersonalInfo() {
        RetrofitClient.getInstance().getService()
                .personalInfo()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<PersonalInfo>() {

                    @Override
                    public void onSuccess(PersonalInfo personalInfo) {
                        PersonalInfo.DataBean data = personalInfo.data;
                        if (data != null) {
                            bindPersonalInfo(data);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }

    /**
     * Writes one profile to the views and to SPUtils under "DoctorType" and "Doctor_Photo". It
     * then rebuilds the menu only if the doctor type changed.
     */
    private void bindPersonalInfo(PersonalInfo.DataBean dataBean) {
        // 显示个人信息
        SPUtils.getInstance().put("DoctorType", dataBean.doctorType);

        // Glide loads the photo cropped to a circle and shows default_avatar both while loading
        // and when the load fails.
        requestManager.load(dataBean.photo)
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(avatarView);

        SPUtils.getInstance().put("Doctor_Photo", dataBean.photo);
        // A non-empty name is shown through StringUtils.maskName; an empty one gets a fixed
        // fallback label.
        if (StringUtils.isNotEmpty(dataBean.name)) {
            nameView.setText(StringUtils.maskName(dataBean.name));
        } else {
            nameView.setText("宣御医医生");
        }
        // sex 1 and sex 2 map to the two gender labels; any other value shows empty text.
        genderView.setText(dataBean.sex == 1 ? "男" : (dataBean.sex == 2 ? "女" : ""));
        String hospitalName = dataBean.hospitalName;
        // An empty hospital name hides the whole hospital row. A longer one is cut to its first 10
        // characters plus "...": a 12-character name shows 10 characters and the dots, 13 in all.
        // A 10-character name is shown unchanged.
        if (StringUtils.isEmpty(hospitalName)) {
            hospitalNameView.setText("");
            hospitalRow.setVisibility(View.GONE);
        } else {
            hospitalNameView.setText(hospitalName.length() > 10 ? hospitalName.substring(0, 10) + "..." : hospitalName);
            hospitalRow.setVisibility(View.VISIBLE);
        }
        professionalTitleView.setText("" + dataBean.professionalTitle);
        // An auditFlag of 2 selects the status view and colors its text green (0x268803). Any
        // other value leaves it unselected and gray (0x666666).
        auditStatusView.setSelected(dataBean.auditFlag == 2);
        auditStatusView.setTextColor(dataBean.auditFlag == 2 ? Color.rgb(0x26, 0x88, 0x03) : Color.rgb(0x66, 0x66, 0x66));
        auditStatusView.setText("" + dataBean.auditFlagName);
        // perfectProgress drives the read-only SeekBar set up in onViewCreated.
        progressBar.setProgress(dataBean.perfectProgress);
        tipView.setText("资料越完善，就诊机会越多");
        // The same evaluationScore feeds both the score text and the RatingBar, which receives it
        // as a float.
        scoreView.setText(String.format("%s分", dataBean.evaluationScore));
        ratingBar.setRating(Float.valueOf(dataBean.evaluationScore));
        patientCountView.setText(String.format("%s位", dataBean.patientNum));
        consultationCountView.setText(String.format("%s次", dataBean.interrogationNum));
        // An empty doctorType is treated as "doctor". The default is written back into the bean
        // after the raw value has already been stored in SPUtils above.
        dataBean.doctorType = StringUtils.isEmpty(dataBean.doctorType) ? "doctor" : dataBean.doctorType;
        // Compares against the cached field, which is null on the first call. The menu is
        // therefore built once per type change rather than on every refresh.
        if (!dataBean.doctorType.equals(doctorType)) {
            doctorType = dataBean.doctorType;
            // The "doctor" type hides the non-doctor icon, shows the duty layout and uses
            // getMenuList(false). Any other type does the reverse and uses getMenuList(true).
            if ("doctor".equals(doctorType)) {
                nonDoctorIcon.setVisibility(View.GONE);
                doctorMenuLayout.setVisibility(View.VISIBLE);
                List<MineInfoMenuBean> menuList = MineMenuProvider.getInstance().getMenuList(false);
                if (menuList != null && menuList.size() > 0) {
                    // Only the first item with id 12 gets the app version name as its bottom text;
                    // the loop stops there. A null or empty list leaves the current menu as it
                    // was.
                    for (int i = 0; i < menuList.size(); i++) {
                        MineInfoMenuBean mineInfoMenuBean = menuList.get(i);
                        if (mineInfoMenuBean.id == 12) {
                            mineInfoMenuBean.bottomDes = "版本" + AppInfoUtils.getVersionName(context);
                            break;
                        }
                    }
                    menuLayout.setNewData(menuList);
                }
            } else {
                nonDoctorIcon.setVisibility(View.VISIBLE);
                doctorMenuLayout.setVisibility(View.GONE);
                List<MineInfoMenuBean> menuList = MineMenuProvider.getInstance().getMenuList(true);
                if (menuList != null && menuList.size() > 0) {
                    for (int i = 0; i < menuList.size(); i++) {
                        MineInfoMenuBean mineInfoMenuBean = menuList.get(i);
                        if (mineInfoMenuBean.id == 12) {
                            mineInfoMenuBean.bottomDes = "版本" + AppInfoUtils.getVersionName(context);
                            break;
                        }
                    }
                    menuLayout.setNewData(menuList);
                }
            }
        }
    }

    private void showLogoutDialog() {
        // Cancel only closes the dialog; confirm calls onLogoutConfirmed, which starts logout.
        new ConfirmDialog(context).setMessage("您确定要退出登录？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", view -> {
                    onLogoutConfirmed(view);
                }).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_doctor, container, false);
    }

    @Override
    public void onDestroyView() {
        // Cancels pending profile requests so their callbacks cannot touch views after those views
        // are released.
        if (disposables != null) {
            disposables.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        isVisibleToUser = visible;
        // Becoming visible with a view in place loads the profile. Being hidden, or becoming
        // visible before the view exists, clears pending requests instead.
        if (visible && getView() != null) {
            loadPersonalInfo();
        } else if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on return to the page only when the last visibility hint was true.
        if (isVisibleToUser)
            loadPersonalInfo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(R.id.ivSet).setOnClickListener(this);
        findView(R.id.ivCall).setOnClickListener(this);
        titleView = findView(R.id.tvTitle);
        hospitalRow = findView(R.id.hospitalRow);
        avatarView = findView(R.id.ivHeadIcon);
        auditStatusView = findView(R.id.tvManageBtn);
        nameView = findView(R.id.tvName);
        genderView = findView(R.id.tvGender);
        hospitalNameView = findView(R.id.tvHosp);
        professionalTitleView = findView(R.id.tvDepartment);
        tipView = findView(R.id.tvEfficiency);
        consultationCountView = findView(R.id.tvTime);
        scoreView = findView(R.id.tvStar);
        ratingBar = findView(R.id.ratingBar);
        patientCountView = findView(R.id.tvCustom);
        progressBar = findView(R.id.seekBar1);
        // Disabling the SeekBar and clearing its pressed state make it a display-only progress
        // bar.
        progressBar.setEnabled(false);
        progressBar.setPressed(false);

        nonDoctorIcon = findView(R.id.ivNotOfficial);
        doctorMenuLayout = findView(R.id.dutyLayout);
        findView(R.id.tvEdit).setOnClickListener(this);
        menuLayout = findView(R.id.perform_two);
        menuLayout.setOnItemClickListener(menuClickListener);
    }

    /**
     * 拨号给客服
     */
    public void callCustomerService() {
        // The number cached under "Service_Mobile" is dialed directly. When it is empty,
        // ServiceMobileFetcher supplies one asynchronously and callPhone dials that number.
        String mobile = SPUtils.getInstance().getString("Service_Mobile");
        LogUtils.e("mobile  " + mobile);
        if (StringUtils.isEmpty(mobile)) {
            //获取服务器电话
            ServiceMobileFetcher.getInstance().fetchServiceMobile(servicePhone -> callPhone(mobile, servicePhone));
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + mobile);
            intent.setData(data);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivSet) {
            showLogoutDialog();
        } else if (id == R.id.ivCall) {
            callCustomerService();
        } else if (id == R.id.tvEdit) {
            // The edit button uses the same AuditFlag gate as the menu: only a value of 2 opens
            // PersonalDataActivity.
            int auditFlag = SPUtils.getInstance().getInt("AuditFlag");
            if (auditFlag != 2) {
                ToastUtils.showShort("请您先完成诊室开设~");
                return;
            }
            PersonalDataActivity.start(context);
        }
    }
}
