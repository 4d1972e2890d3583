/*
 * Receives WeChat Pay results. onCreate builds an IWXAPI with signature checking on and passes it
 * the launching intent, and the result comes back through onResp. A pay-type response is posted as
 * a PayResultEvent on the default EventBus, where subscribers read errCode, and the activity then
 * closes.
 */
package com.evvorix.xuanyuyi.experience.wxapi;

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

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are posted and close the activity; a response of any other type
        // returns without posting or finishing.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResultEvent payResultEvent = new PayResultEvent();
            // Subscribers receive only errCode. errStr goes to LogUtils.d and not into the event.
            payResultEvent.errCode = resp.errCode;
            LogUtils.d(resp.errCode + "::::" +resp.errStr);
            EventBus.getDefault().post(payResultEvent);
            finish();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }
}
