/*
 * Lives only for one intent: the WeChat API object reads it and calls back onReq or onResp, and
 * the screen finishes right after.
 */
package jp.co.draralor.SansuiVisit.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat answers a login request through this screen: the answer goes to LoginApiMgr, which
 * LoginActivity reads when it resumes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, null, true).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// The response is only stored; its error code is not looked at here.
		LoginApiMgr.getInstance().setResp(resp);
	}
}
