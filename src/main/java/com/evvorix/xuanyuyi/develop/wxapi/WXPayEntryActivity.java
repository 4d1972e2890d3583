/*
 * Receives WeChat payment results: it passes its intent to the WeChat SDK and, for a pay response,
 * posts the error code to EventBus subscribers as a PayResultEvent, then closes.
 */
package com.evvorix.xuanyuyi.develop.wxapi;

import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.common.event.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type leave the activity open, and requests are ignored.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResultEvent payResultEvent = new PayResultEvent();
            payResultEvent.errCode = resp.errCode;
            LogUtils.d(resp.errCode+"::::"+resp.errStr);
            // Subscribers elsewhere in the app get the raw SDK errCode and decide on success or
            // failure themselves.
            EventBus.getDefault().post(payResultEvent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
