/*
 * Shows a product reservation form, checks that all six text inputs are filled, and posts them
 * through the Retrofit service. On a successful response it replaces the form with a success
 * message. Views are injected by ButterKnife in onCreate, the submit button calls onViewClicked,
 * and submitReservation sends the request and updates the screen.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.StringUtils;

public class ProductReservationActivity extends BaseActivity {
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.et_brand_name)
    EditText etBrandName;
    @BindView(R.id.et_factory_name)
    EditText etFactoryName;
    @BindView(R.id.et_mon_demand)
    EditText etMonDemand;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_product_intro)
    EditText etProductIntro;
    @BindView(R.id.et_product_name)
    EditText etProductName;
    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.tv_success)
    TextView tvSuccess;

    /**
     * The back button simply finishes the activity; no draft of the form is kept.
     */
    private void initTitleBar() {
        titleBarView.setOnLeftBtnClickListener(ProductReservationActivity.this::finish);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks views up in it; initTitleBar
        // runs after binding because titleBarView is null until then.
        setContentView(R.layout.activity_product_reservation);
        ButterKnife.bind(this);

        initTitleBar();
    }

    /**
     * Fields are checked in screen order, and the first empty one shows its own prompt and stops.
     * For example, with a name filled and the specification blank, only the specification prompt
     * appears and nothing is sent.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        String productName = etProductName.getText().toString().trim();
        if (StringUtils.isEmpty(productName)) {
            ToastUtils.showShort("请输入产品名称");
            return;
        }

        String productIntro = etProductIntro.getText().toString().trim();
        if (StringUtils.isEmpty(productIntro)) {
            ToastUtils.showShort("请输入产品规格");
            return;
        }

        String factoryName = etFactoryName.getText().toString().trim();
        if (StringUtils.isEmpty(factoryName)) {
            ToastUtils.showShort("请输入厂家名称");
            return;
        }

        String brandName = etBrandName.getText().toString().trim();
        if (StringUtils.isEmpty(brandName)) {
            ToastUtils.showShort("请输入品牌名称");
            return;
        }

        // Price and monthly demand are taken as typed text after trimming; no numeric parsing or
        // range check happens before sending.
        String price = etPrice.getText().toString().trim();
        if (StringUtils.isEmpty(price)) {
            ToastUtils.showShort("请输入价格要求");
            return;
        }

        String monDemand = etMonDemand.getText().toString().trim();
        if (StringUtils.isEmpty(monDemand)) {
            ToastUtils.showShort("请输入月需求量");
            return;
        }

        // All six values are non-empty after trimming here, so the request never carries a blank
        // field.
        submitReservation(productName, productIntro, factoryName, brandName, price, monDemand);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ProductReservationActivity.class);
        context.startActivity(intent);
    }

    private void submitReservation(String productName,
                                   String productIntro,
                                   String factoryName,
                                   String brandName,
                                   String price,
                                   String monDemand) {
        // Arguments are passed in the same order as the parameters; the service method's signature
        // decides how each one is sent, so reordering here would mislabel the data.
        RetrofitClient.getInstance().getService().submitProductReservation(
                productName, productIntro, factoryName, brandName, price, monDemand
        ).compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Only a success code swaps the form for the confirmation text; any other
                        // code leaves the form visible with its input so the user can resubmit,
                        // and shows the server's message.
                        if (baseResponse.code == BaseResponse.SUCCESS) {
                            llInfo.setVisibility(View.GONE);
                            tvSuccess.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showShort(baseResponse.message);
                        }
                    }
                });
    }
}
