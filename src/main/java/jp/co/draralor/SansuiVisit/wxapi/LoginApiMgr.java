/*
 * Keeps login state in a lazily created singleton and runs the WeChat user-info request that
 * completes a login. getUserinfo blocks the calling thread: it sends a GET with the token and
 * openid, parses the JSON body into WXUserInfoResult, saves the profile and tokens through
 * PreferUtil, then reports to the optional callback. The singleton itself only carries a
 * CheckVersionResult and a BaseResp set by other code.
 */
package jp.co.draralor.SansuiVisit.wxapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.openapi.BaseResp;

import java.io.IOException;

import jp.co.draralor.SansuiVisit.PreferUtil;
import jp.co.draralor.SansuiVisit.R;
import jp.co.draralor.SansuiVisit.dataEntry.CheckVersionResult;
import jp.co.draralor.SansuiVisit.dataEntry.WXUserInfoResult;
import jp.co.draralor.cn.zhj.android.core.json.JsonUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class LoginApiMgr {

	private static LoginApiMgr self;
	public static String WX_BASE_URL = "https://api.weixin.qq.com/sns";
	// 支付宝登录支付
	private static String ALIPAY_BASE_URL = "https://openapi.alipay.com/gateway.do";
	private String LOG_TAG = "LoginApiMgr";
	private CheckVersionResult checkVersionRes = null;
	private BaseResp resp = null;

	private LoginApiMgr() {

	}

	/**
	 * Built on the first call and reused afterwards; the constructor is private, so this is the
	 * only way to get one.
	 */
	public static LoginApiMgr getInstance() {
		if (self == null) {
			self = new LoginApiMgr();
		}
		return self;
	}

	public CheckVersionResult getCheckVersionRes() {
		return checkVersionRes;
	}

	public void setCheckVersionRes(CheckVersionResult checkVersionRes) {
		this.checkVersionRes = checkVersionRes;
	}

	public BaseResp getResp() {
		return resp;
	}

	public void setResp(BaseResp resp) {
		this.resp = resp;
	}

	public interface WeChatCallBack {

		public void LoginSucceed();

		public void LoginFail(int errorId);

		public void LoginFail(String errorMsg);
	}

	public static void getUserinfo(final Context context, final String token, final String refreshtoken,
			final String openid, final WeChatCallBack callback) {
		String param = "";
		param += "access_token=" + token;
		param += "&openid=" + openid;
		// 新建HttpClient对象
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// 获取HttpParams对象
		HttpParams httpParams = httpClient.getParams();
		// 设置连接超时和请求超时时间
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		// Both timeouts are 20000 ms, so a stalled connect or read ends in the catch block after
		// 20 seconds.
		HttpConnectionParams.setSoTimeout(httpParams, 20000);

		HttpGet request = new HttpGet(WX_BASE_URL + "/userinfo?" + param);
		String httpRes;
		try {
			// 获取服务器返回的数据
			httpRes = httpClient.execute(request, new ResponseHandler<String>() {

				public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {

					int code = response.getStatusLine().getStatusCode();

					// Only status 200 returns a body; 404 and every other status throw, so the
					// caller reports the same failure for each.
					if (code == HttpStatus.SC_OK) {
						return EntityUtils.toString(response.getEntity());
					} else if (code == HttpStatus.SC_NOT_FOUND) {
						throw new RuntimeException("");
					} else {
						throw new RuntimeException("");
					}
				}
			});
			Log.i("LoginApiMgr", httpRes);

			// 取得结果列表
			WXUserInfoResult res = (WXUserInfoResult) JsonUtils.String2Object(httpRes, WXUserInfoResult.class);
			// Takes the nickname's chars as ISO-8859-1 bytes and decodes them as UTF-8, rebuilding
			// UTF-8 text that was read one byte per char. For example, the two chars "Ã©" become
			// "é".
			String nickname = new String(res.getNickname().getBytes("ISO-8859-1"), "UTF-8");
			// Preferences are written before the callback runs, so a LoginSucceed handler can
			// already read the saved name, image, id and login flag.
			PreferUtil.saveUserName(context, nickname);
			PreferUtil.saveUserImage(context, res.getHeadimgurl());// 头像地址
			PreferUtil.saveUserID(context, res.getUnionid());
			PreferUtil.saveWXAccessToken(context, token);
			PreferUtil.saveWXRefreshToken(context, refreshtoken);
			PreferUtil.saveIsLogin(context, true);// 设置已经登录
			PreferUtil.saveLoginType(context, 1);// 设置微信登录
			if (callback != null) {
				callback.LoginSucceed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				// Network errors, a non-200 status, a JSON parse failure or a null nickname all
				// end here and report the same err_internet resource id.
				callback.LoginFail(R.array.err_internet);
			}
		} finally {
			// Each call creates its own client, and shutting down its connection manager here
			// releases it whether the request succeeded or failed.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
