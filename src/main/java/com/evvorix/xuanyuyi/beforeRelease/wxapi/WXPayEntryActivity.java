/*
 * Receives the WeChat payment result and posts it on the default EventBus as a PayResultEvent
 * carrying the SDK error code, then closes. Unlike WXEntryActivity, it sets the signature-check
 * flag to true, skips registerApp and does not override onNewIntent. Only the intent that created
 * it is handled.
 */
package com.evvorix.xuanyuyi.beforeRelease.wxapi;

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
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored and the screen stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResultEvent event = new PayResultEvent();
            event.errCode = resp.errCode;
            LogUtils.d(resp.errCode + "::::" + resp.errStr);
            EventBus.getDefault().post(event);
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
