/*
 * Lets the user create a delivery address, or edit and delete an existing one. If the launch
 * intent carries an address under the "Address" extra, onCreate stores it and initViews prefills
 * the form and seeds the three region selections; otherwise the form starts blank with the doctor
 * option selected. The reused picker fragment writes province, city and area back through a
 * listener. The save handler checks fields in order, builds an AddressBean and sends it to the add
 * or edit endpoint. Each network call shows the loading view, hides it when the stream completes,
 * and finishes the activity on success.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.SwitchButton;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.mine.AddressBean;
import com.evvorix.xuanyuyi.data.bean.mine.DoctorAddressList;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.mine.RegionPickerFragment.RegionSelection;
import com.evvorix.xuanyuyi.util.ConfirmDialog;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * EditAddressActivity - Activity for adding/editing delivery address
 */
public final class EditAddressActivity extends BaseActivity {

    /**
     * Each view lookup is wrapped in Kotlin's lazy, so findViewById runs on the first getter call
     * and the result is cached from then on; the first read therefore has to come after
     * setContentView in onCreate, because the lookup is never repeated.
     */
    private final Lazy loadingView = LazyKt.lazy(new Function0<LoadingView>() {
        @Override
        public final LoadingView invoke() {
            return (LoadingView) EditAddressActivity.this.findViewById(R.id.loadingView);
        }
    });

    private final Lazy titleBar = LazyKt.lazy(new Function0<TitleBarView>() {
        @Override
        public final TitleBarView invoke() {
            return (TitleBarView) EditAddressActivity.this.findViewById(R.id.titleBar);
        }
    });

    private final Lazy doctorOption = LazyKt.lazy(new Function0<TextView>() {
        @Override
        public final TextView invoke() {
            return (TextView) EditAddressActivity.this.findViewById(R.id.tvDoctor);
        }
    });

    private final Lazy etConsignee = LazyKt.lazy(new Function0<EditText>() {
        @Override
        public final EditText invoke() {
            return (EditText) EditAddressActivity.this.findViewById(R.id.etConsignee);
        }
    });

    private final Lazy etMobileNumber = LazyKt.lazy(new Function0<EditText>() {
        @Override
        public final EditText invoke() {
            return (EditText) EditAddressActivity.this.findViewById(R.id.etMobileNumber);
        }
    });

    private final Lazy etDetailedAddress = LazyKt.lazy(new Function0<EditText>() {
        @Override
        public final EditText invoke() {
            return (EditText) EditAddressActivity.this.findViewById(R.id.etDetailedAddress);
        }
    });

    private final Lazy switchDefault = LazyKt.lazy(new Function0<SwitchButton>() {
        @Override
        public final SwitchButton invoke() {
            return (SwitchButton) EditAddressActivity.this.findViewById(R.id.switchDefault);
        }
    });

    private final Lazy regionText = LazyKt.lazy(new Function0<TextView>() {
        @Override
        public final TextView invoke() {
            return (TextView) EditAddressActivity.this.findViewById(R.id.tvRegion);
        }
    });

    private final Lazy patientOption = LazyKt.lazy(new Function0<TextView>() {
        @Override
        public final TextView invoke() {
            return (TextView) EditAddressActivity.this.findViewById(R.id.tvPatient);
        }
    });

    /**
     * The clickable container around the region text; taps here, not on the text view itself, open
     * the area picker.
     */
    private final Lazy areaContainer = LazyKt.lazy(new Function0<FrameLayout>() {
        @Override
        public final FrameLayout invoke() {
            return (FrameLayout) EditAddressActivity.this.findViewById(R.id.flAddressSelector);
        }
    });

    private final Lazy saveButton = LazyKt.lazy(new Function0<TextView>() {
        @Override
        public final TextView invoke() {
            return (TextView) EditAddressActivity.this.findViewById(R.id.tvSave);
        }
    });

    /**
     * One picker fragment is created on first use and reused for every later opening, which is why
     * showAreaPicker reassigns its listener before each show.
     */
    private final Lazy areaPicker = LazyKt.lazy(AreaPickerProvider.INSTANCE);

    /**
     * The address being edited, read from the launch intent. Null means create mode, and this one
     * field decides the title, the prefill, the save endpoint, the id sent with the request and
     * the id used for deletion.
     */
    private DoctorAddressList.DoctorAddress doctorAddress;

    /**
     * Region levels chosen so far. All three must be non-null before save gets past validation;
     * they are seeded from the edited address or replaced together by the picker callback.
     */
    private RegionSelection selectedProvince;

    private RegionSelection selectedCity;

    private RegionSelection selectedArea;

    /**
     * Static entry point, used as launcher.start(context, address); with a null address the extra
     * is null and the screen opens in create mode.
     */
    public static final ActivityLauncher launcher = new ActivityLauncher();

    /**
     * Typed accessors that unwrap the lazy fields; each cast matches the view type its lazy block
     * returns.
     */
    private EditText getEtConsignee() {
        return (EditText) etConsignee.getValue();
    }

    private EditText getEtDetailedAddress() {
        return (EditText) etDetailedAddress.getValue();
    }

    private EditText getEtMobileNumber() {
        return (EditText) etMobileNumber.getValue();
    }

    private FrameLayout getAreaContainer() {
        return (FrameLayout) areaContainer.getValue();
    }

    private LoadingView getLoadingView() {
        return (LoadingView) loadingView.getValue();
    }

    private RegionPickerFragment getAreaPicker() {
        return (RegionPickerFragment) areaPicker.getValue();
    }

    private SwitchButton getSwitchDefault() {
        return (SwitchButton) switchDefault.getValue();
    }

    private TitleBarView getTitleBar() {
        return (TitleBarView) titleBar.getValue();
    }

    private TextView getSaveButton() {
        return (TextView) saveButton.getValue();
    }

    private TextView getRegionText() {
        return (TextView) regionText.getValue();
    }

    private TextView getDoctorOption() {
        return (TextView) doctorOption.getValue();
    }

    private TextView getPatientOption() {
        return (TextView) patientOption.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews, because the lazy getters resolve their
        // views on first access.
        this.setContentView(R.layout.act_address);
        // Read before initViews, which branches on it to choose between the edit prefill and a
        // blank create form.
        this.doctorAddress = (DoctorAddressList.DoctorAddress) this.getIntent().getParcelableExtra("Address");
        this.initViews();
    }

    private static void onBackClicked(EditAddressActivity activity) {
        activity.finish();
    }

    /**
     * The right title-bar button is the delete action; its label is set only in edit mode.
     */
    private static void onRightButtonClicked(EditAddressActivity activity) {
        activity.showDeleteConfirm();
    }

    /**
     * The view argument is unused; any click on the region container opens the picker.
     */
    private static void onAreaClicked(EditAddressActivity activity, View view) {
        activity.showAreaPicker();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with one toast: consignee,
     * mobile number, all three region levels, then the detailed address. Only when all of them
     * pass does it build the request body and choose add or update by whether doctorAddress is
     * null.
     */
    private static void onSaveClicked(EditAddressActivity activity, View view) {
        CharSequence text = activity.getEtConsignee().getText();
        // Only empty input is rejected; this check looks at length alone, so whitespace-only text
        // passes.
        if (text.length() == 0) {
            ToastUtils.showShort("请填写收货人");
        } else {
            text = activity.getEtMobileNumber().getText();
            if (text.length() == 0) {
                ToastUtils.showShort("请填写手机号");
            } else if (activity.selectedProvince != null && activity.selectedCity != null && activity.selectedArea != null) {
                text = activity.getEtDetailedAddress().getText();
                if (text.length() == 0) {
                    ToastUtils.showShort("请填写详细地址");
                } else {
                    AddressBean bean = new AddressBean();
                    bean.name = activity.getEtConsignee().getText().toString();
                    bean.mobile = activity.getEtMobileNumber().getText().toString();
                    RegionSelection regionSelection = activity.selectedProvince;
                    // Ids and names become strings by concatenation, so a province id of 12 is
                    // sent as the string "12".
                    Integer provinceId = regionSelection == null ? null : regionSelection.id;
                    // Stays empty for a new address; in edit mode it is replaced by the edited
                    // address id as a string.
                    String addressId = "";
                    bean.areaId1 = "" + provinceId;
                    regionSelection = activity.selectedCity;
                    bean.areaId2 = "" + (regionSelection == null ? null : regionSelection.id);
                    regionSelection = activity.selectedArea;
                    bean.areaId3 = "" + (regionSelection == null ? null : regionSelection.id);
                    regionSelection = activity.selectedProvince;
                    String provinceName = regionSelection == null ? null : regionSelection.name;
                    bean.areaId1Name = "" + provinceName;
                    regionSelection = activity.selectedCity;
                    bean.areaId2Name = "" + (regionSelection == null ? null : regionSelection.name);
                    regionSelection = activity.selectedArea;
                    bean.areaId3Name = "" + (regionSelection == null ? null : regionSelection.name);
                    bean.detail = "" + activity.getEtDetailedAddress().getText();
                    // The server flag is a string, "1" when the default switch is on and "0"
                    // otherwise, matching the repIsDefault == 1 test used when prefilling.
                    bean.isDefault = activity.getSwitchDefault().isChecked() ? "1" : "0";
                    DoctorAddressList.DoctorAddress doctorAddress = activity.doctorAddress;
                    if (doctorAddress != null) {
                        addressId = doctorAddress == null ? null : "" + doctorAddress.id;
                    }

                    bean.id = addressId;
                    // The type and the endpoint both follow doctorAddress, so an edit sends "edit"
                    // with the existing id and a new address sends "create" with an empty id.
                    bean.type = activity.doctorAddress != null ? "edit" : "create";
                    // The patient option maps to "doctorPatient"; any other state maps to
                    // "doctor".
                    bean.tag = activity.getPatientOption().isSelected() ? "doctorPatient" : "doctor";
                    if (activity.doctorAddress == null) {
                        activity.addAddress(bean);
                    } else {
                        activity.updateAddress(bean);
                    }

                }
            } else {
                ToastUtils.showShort("请选择所在地区");
            }
        }
    }

    /**
     * Wires the title bar, the type toggle, the region container and the save button, and in edit
     * mode fills the form from doctorAddress.
     */
    private void initViews() {
        EditAddressActivity activity = this;
        this.getTitleBar().setOnLeftBtnClickListener(() -> {
            EditAddressActivity.onBackClicked(activity);
        });
        this.getTitleBar().setOnRightBtnClickListener(() -> {
            EditAddressActivity.onRightButtonClicked(activity);
        });
        // Doctor is the default type; edit mode may switch it to patient below.
        this.getDoctorOption().setSelected(true);
        this.bindTypeListeners();
        DoctorAddressList.DoctorAddress doctorAddress = this.doctorAddress;
        if (doctorAddress != null) {
            this.getTitleBar().setTitle("编辑收货地址");
            this.getTitleBar().setRightText("删除地址");
            this.getEtConsignee().setText(doctorAddress.name);
            this.getEtMobileNumber().setText(doctorAddress.mobile);
            this.getEtDetailedAddress().setText(doctorAddress.detail);
            // The stored flag counts as default only when it equals 1.
            this.getSwitchDefault().setChecked(doctorAddress.repIsDefault == 1);
            TextView regionText = this.getRegionText();
            // Shows the three region names separated by single spaces; names "A", "B" and "C" give
            // "A B C".
            String regionLabel = String.format("%s %s %s", Arrays.copyOf(new Object[]{doctorAddress.areaId1Name, doctorAddress.areaId2Name, doctorAddress.areaId3Name}, 3));
            regionText.setText(regionLabel);
            // Seeds the selections from the stored ids and names, so saving without reopening the
            // picker still passes the region check and resends the same region.
            RegionSelection provinceSel = new RegionSelection();
            this.selectedProvince = provinceSel;
            provinceSel.id = doctorAddress.areaId1;
            provinceSel.name = doctorAddress.areaId1Name;
            provinceSel = new RegionSelection();
            this.selectedCity = provinceSel;
            provinceSel.id = doctorAddress.areaId2;
            provinceSel.name = doctorAddress.areaId2Name;
            provinceSel = new RegionSelection();
            this.selectedArea = provinceSel;
            provinceSel.id = doctorAddress.areaId3;
            provinceSel.name = doctorAddress.areaId3Name;
            // Any utype other than "doctor", null included, switches the selection to the patient
            // option.
            if (!"doctor".equals(doctorAddress.utype)) {
                this.getDoctorOption().setSelected(false);
                this.getPatientOption().setSelected(true);
            }
        }

        this.getAreaContainer().setOnClickListener((view) -> {
            EditAddressActivity.onAreaClicked(activity, view);
        });

        this.getSaveButton().setOnClickListener((view) -> {
            EditAddressActivity.onSaveClicked(activity, view);
        });
    }

    /**
     * Clicking either option selects it and deselects the other, which keeps exactly one of the
     * pair selected.
     */
    private void bindTypeListeners() {
        EditAddressActivity activity = this;
        this.getDoctorOption().setOnClickListener((v) -> {
            EditAddressActivity.onDoctorSelected(activity, v);
        });

        this.getPatientOption().setOnClickListener((v) -> {
            EditAddressActivity.onPatientSelected(activity, v);
        });
    }

    private static void onDoctorSelected(EditAddressActivity activity, View view) {
        activity.getDoctorOption().setSelected(true);
        activity.getPatientOption().setSelected(false);
    }

    private static void onPatientSelected(EditAddressActivity activity, View view) {
        activity.getPatientOption().setSelected(true);
        activity.getDoctorOption().setSelected(false);
    }

    /**
     * Asks for confirmation first; only the positive button leads to deletion, and the negative
     * button is given no action of its own.
     */
    private void showDeleteConfirm() {
        EditAddressActivity activity = this;
        (new ConfirmDialog(this)).setMessage("地址删除后无法恢复\n是否删除地址？").setNegativeButton("取消", null).setPositiveButton("确定", (v) -> {
            EditAddressActivity.onDeleteConfirmed(activity, v);
        }).show();
    }

    /**
     * Sends the edited address id; when doctorAddress is null the id passed on is null.
     */
    private static void onDeleteConfirmed(EditAddressActivity activity, View view) {
        DoctorAddressList.DoctorAddress doctorAddress = activity.doctorAddress;
        activity.deleteAddress(doctorAddress == null ? null : doctorAddress.id);
    }

    private void showAreaPicker() {
        // Hides the keyboard before the picker appears so it does not cover it.
        KeyboardUtils.hideSoftInput(this);
        EditAddressActivity activity = this;
        // Set on every open because the same fragment instance is reused across openings.
        this.getAreaPicker().setRegionSelectedListener((province, city, area) -> {
            EditAddressActivity.onAreaSelected(activity, province, city, area);
        });
        this.getAreaPicker().show(this.getSupportFragmentManager());
    }

    /**
     * Replaces all three levels at once and shows their names space-separated. It then moves focus
     * to the detailed address and opens the keyboard, since that field is the next one validation
     * checks.
     */
    private static void onAreaSelected(EditAddressActivity activity, RegionSelection province, RegionSelection city, RegionSelection area) {
        activity.selectedProvince = province;
        activity.selectedCity = city;
        activity.selectedArea = area;
        activity.getRegionText().setText(province.name + " " + city.name + " " + area.name);
        activity.getEtDetailedAddress().requestFocus();
        KeyboardUtils.showSoftInput(activity.getEtDetailedAddress());
    }

    /**
     * Shows the loading view and posts the new address through the shared Retrofit service. A
     * success code closes the screen; any other code shows the server's message.
     */
    private void addAddress(AddressBean address) {
        this.getLoadingView().setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().addAddress(address).compose(RetrofitClient.<BaseResponse>applySchedulers()).subscribe(new BaseObserver<BaseResponse>() {
            @Override
            public void onComplete() {
                // Hides the loading view when the stream completes, whatever the response code
                // was.
                super.onComplete();
                EditAddressActivity.this.getLoadingView().setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response.code == BaseResponse.SUCCESS) {
                    EditAddressActivity.this.finish();
                } else {
                    ToastUtils.showShort(response.message);
                }

            }
        });
    }

    /**
     * Same flow as addAddress but against the edit endpoint.
     */
    private void updateAddress(AddressBean address) {
        this.getLoadingView().setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().editAddress(address).compose(RetrofitClient.<BaseResponse>applySchedulers()).subscribe(new BaseObserver<BaseResponse>() {
            @Override
            public void onComplete() {
                super.onComplete();
                EditAddressActivity.this.getLoadingView().setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // A null response counts as a failure here and is never dereferenced.
                boolean success = response != null && response.code == BaseResponse.SUCCESS;
                if (success) {
                    EditAddressActivity.this.finish();
                } else {
                    ToastUtils.showShort(response == null ? null : response.message);
                }

            }
        });
    }

    /**
     * Turns the id into a string with String.valueOf, so id 7 is sent as "7". onSuccess shows a
     * confirmation toast and finishes the activity without checking the response code.
     */
    private void deleteAddress(Integer addressId) {
        this.getLoadingView().setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().deleteAddress(String.valueOf(addressId)).compose(RetrofitClient.<BaseResponse>applySchedulers()).subscribe(new BaseObserver<BaseResponse>() {
            @Override
            public void onComplete() {
                super.onComplete();
                EditAddressActivity.this.getLoadingView().setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(BaseResponse t) {
                ToastUtils.showShort("删除成功");
                EditAddressActivity.this.finish();
            }
        });
    }

    /**
     * Holder for the static start helper; its private constructor leaves the static launcher field
     * as the instance in use.
     */
    public static final class ActivityLauncher {
        public final void start(Context context, DoctorAddressList.DoctorAddress address) {
            Intent intent = new Intent(context, EditAddressActivity.class);
            // This key has to match the "Address" key read in onCreate.
            intent.putExtra("Address", address);
            context.startActivity(intent);
        }

        private ActivityLauncher() {
        }
    }
}
