/*
 * Receives WeChat SDK callbacks. It creates and registers an IWXAPI, hands each incoming intent to
 * handleIntent, and finishes as soon as the SDK calls back with either a request or a response.
 */
package com.evvorix.xuanyuyi.preTesting.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String share_id = "YOUR_WECHAT_APP_ID";
        api = WXAPIFactory.createWXAPI(this,  "YOUR_WECHAT_APP_ID", false);
        api.registerApp(share_id);
        api.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first, so a later getIntent returns this newest intent and not the one
        // the activity started with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        finish();
    }
}
