/*
 * Receives WeChat payment results and forwards each one over EventBus as a PayResultEvent carrying
 * the SDK's errCode. The activity finishes once a payment response has been posted.
 */
package com.evvorix.xuanyuyi.preTesting.wxapi;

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

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The third argument turns on the SDK's signature check, unlike the false passed by the
		// other entry activity.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			PayResultEvent event=new PayResultEvent();
			event.errCode=resp.errCode;
			LogUtils.d(resp.errCode+"::::"+resp.errStr);
			EventBus.getDefault().post(event);
			this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
