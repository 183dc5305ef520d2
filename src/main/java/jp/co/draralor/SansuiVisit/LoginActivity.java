/*
 * Runs the member login screen with two providers, WeChat and Alipay. A tap calls login(type),
 * which checks the network and shows a loading dialog. If LoginApiMgr has no cached version-check
 * result, login asks StartDataMgr for it and resumes in OnReceiveHandlerMsg; otherwise it
 * dispatches at once. The WeChat reply comes back through the response stored in LoginApiMgr and
 * read in onResume. That reply's code is exchanged for tokens on a worker thread and handed to
 * LoginApiMgr.getUserinfo. The Alipay path signs an auth string, runs AuthTask on a thread and
 * posts the result to mHandlerAlipay, which then calls StartDataMgr.alipayLogin. Every success
 * ends in LoginFinish.
 */
package jp.co.draralor.SansuiVisit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.draralor.SansuiVisit.dataEntry.AuthResult;
import jp.co.draralor.SansuiVisit.dataEntry.CheckVersionResult;
import jp.co.draralor.SansuiVisit.dataEntry.WXAccessTokenResult;
import jp.co.draralor.SansuiVisit.dataMgr.StartDataMgr;
import jp.co.draralor.SansuiVisit.wxapi.LoginApiMgr;
import jp.co.draralor.cn.zhj.android.Tool.SignUtils;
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

public class LoginActivity extends BaseActivity implements View.OnTouchListener{

	private final String LOG_TAG = "LoginActivity";
	
	private TextView title;	
	/**
	 * Created lazily on the first WeChat login with the appid from the cached version-check
	 * result, then reused for later attempts.
	 */
	private IWXAPI wxapi;
	
	public static final String INTENT_EKINAME = "ekiname";
	String ekiname;
	int ekikubun=0;
		
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);	
		setContentView(R.layout.activity_login);
		initObject();
		this.getActionBar().hide();
	}

	private void initObject()
	{
		title=(TextView)findViewById(R.id.hd_title);		
		title.setText(CommonMethods.getStringPerLang(this, R.array.member_login, glb.langid));
		TextView LanguageChangeBtn=(TextView)findViewById(R.id.lanage_change);
		LanguageChangeBtn.setVisibility(View.INVISIBLE);
		
		ImageView backbtn = (ImageView)findViewById(R.id.go_back);
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();	
			}
		});	
		backbtn.setVisibility(View.VISIBLE);							
		
		TextView tv=(TextView)findViewById(R.id.tv_weixin);
		tv.setText(CommonMethods.getStringPerLang(this, R.array.login_weixin, glb.langid));
		tv=(TextView)findViewById(R.id.tv_alipay);
		tv.setText(CommonMethods.getStringPerLang(this, R.array.login_alipay, glb.langid));
		

		LinearLayout ll=(LinearLayout)findViewById(R.id.ll_weixin);
		ll.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Disables the other provider button for 500 ms so a second login cannot start
				// while this one is starting; the tapped view itself is left enabled.
				setButtonDisable(v);
				login(1);
			}
		});
		ll=(LinearLayout)findViewById(R.id.ll_alipay);
		ll.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				setButtonDisable(v);
				login(2);
			}
		});

	}
	
    private void setButtonDisable(View exceptv){
    	setButtonEnable(false,exceptv);
    	 // The parameter is copied into a final local so the delayed Runnable can capture it.
    	 final View v = exceptv;
         // 延时恢复其他按钮
         mHandler.postDelayed(new Runnable()
         {

           @Override
           public void run()
           {
             setButtonEnable(true,v);
           }
         }, 500);
    }
    
    /**
     * Walks the fixed list of provider button ids and changes every one except the view passed in.
     * Example: passing ll_weixin changes only ll_alipay.
     */
    private void setButtonEnable(boolean enable,View exceptv){
    	int[] bntarray = { 
    			 R.id.ll_weixin,
    			 R.id.ll_alipay 
      		  };   	
    	for(int id : bntarray){
    		if(id != exceptv.getId()){
    			 View v = this.findViewById(id);
    			 v.setEnabled(enable);
    		}
    	}
 
    }
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The WeChat authorization reply reaches this activity only through the response held by
		// the LoginApiMgr singleton, so it is checked each time the activity returns to the front.
		if(LoginApiMgr.getInstance().getResp() != null){
        switch (LoginApiMgr.getInstance().getResp().errCode) {
        // Denied, cancelled and unknown codes all end the same way: close the dialog and show the
        // WeChat-failed message.
        case BaseResp.ErrCode.ERR_AUTH_DENIED://认证被否决
        	closeLoadingDialogFragment();
            CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this, R.array.error, glb.langid),
            		CommonMethods.getStringPerLang(this, R.array.login_weixin_failed, glb.langid));
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
        	closeLoadingDialogFragment();
            CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this, R.array.error, glb.langid),
            		CommonMethods.getStringPerLang(this, R.array.login_weixin_failed, glb.langid));
            break;
        case BaseResp.ErrCode.ERR_OK:
            // A type of 1 is taken as an authorization reply, and the cast to SendAuth.Resp relies
            // on that check. Any other successful type counts as a failure.
            if(LoginApiMgr.getInstance().getResp().getType() == 1){
                SendAuth.Resp authresp = (SendAuth.Resp) LoginApiMgr.getInstance().getResp();
                // The response's token field is passed as the one-time code that getAccessToken
                // exchanges for access tokens.
                getAccessToken(authresp.token);
            }else{
            	closeLoadingDialogFragment();
                CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this, R.array.error, glb.langid),
                		CommonMethods.getStringPerLang(this, R.array.login_weixin_failed, glb.langid));
            }
        	break;
        default:
        	closeLoadingDialogFragment();
            CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this, R.array.error, glb.langid),
            		CommonMethods.getStringPerLang(this, R.array.login_weixin_failed, glb.langid));
        	break;
		}
        //处理完后手动将LoginApiMgr.getInstance().getResp()置为空，这样下次OnResume时不会再去处理
        LoginApiMgr.getInstance().setResp(null);
		}else{
        	// With no pending reply, resuming closes any loading dialog still on screen, whichever
        	// flow opened it.
        	closeLoadingDialogFragment();

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    super.onActivityResult(requestCode, resultCode, intent);
	    // Only a cancelled result that carries an intent is passed on to this activity's caller,
	    // which also ends the activity; all other results are ignored.
	    if (intent != null && resultCode == RESULT_CANCELED) {
	    	setResult(RESULT_CANCELED, intent);
	    	finish();
	    }
	}
	
	/**
	 * Remembers the chosen provider (1 for WeChat, anything else for Alipay) so
	 * OnReceiveHandlerMsg can continue the right flow after the asynchronous version check.
	 */
	private int loginType = 0;
	private void login(int type){
		if(!CommonMethods.checkNetwork(this)){
			CommonMethods.showMessage(
					LoginActivity.this,
					CommonMethods.getStringPerLang(
							LoginActivity.this,
							R.array.error,
							glb.langid),
					CommonMethods.getStringPerLang(
							LoginActivity.this,
							R.array.err_netowrk,
							glb.langid));
			return ;
		}
		
		loginType = type;
		
		// The loading dialog shown here is closed by every outcome path: install checks,
		// callbacks, handler messages and onResume.
		this.showLoadingDialogFragmentDisCancel();
		// The version-check result supplies the appids, secret and keys both providers need. When
		// it is missing, the login continues only after MSG_CHECK_VERSION_OK arrives.
		if(LoginApiMgr.getInstance().getCheckVersionRes() == null){
			StartDataMgr datamgr = (StartDataMgr) getViewDataMgr();
			datamgr.checkVersion(glb.langid);
		}else{
			// On this branch the stored login state is cleared before the attempt, so a failed
			// attempt leaves no earlier user recorded.
			PreferUtil.saveIsLogin(this, false);

			PreferUtil.saveUserName(this, "");
			PreferUtil.saveUserImage(this, "");
			PreferUtil.saveUserID(this, "");
			
			if(type == 1){
				weChatLogin();
			}else{
				alipayLogin();
			}
		}
	}
	
    /**
     * 微信登录
     */
    private void weChatLogin(){
        if (wxapi == null) {
        	wxapi = WXAPIFactory.createWXAPI(this, 
        			LoginApiMgr.getInstance().getCheckVersionRes().getWeixin_appid(), true);
        	wxapi.registerApp(LoginApiMgr.getInstance().getCheckVersionRes().getWeixin_appid());
		}
        
        // Without the WeChat app installed, no request is sent; the dialog is closed and an
        // install error is shown instead.
        if(!wxapi.isWXAppInstalled()){
        	this.closeLoadingDialogFragment();
            CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this, R.array.error, glb.langid),
            		CommonMethods.getStringPerLang(this, R.array.err_weixininstalled, glb.langid));
        }else{
            weChatLoginReq();
        }
    }
    
    private void weChatLoginReq(){
        SendAuth.Req req = new SendAuth.Req();
        // The transaction is set to the appid and the scope asks for user info. The state field is
        // a fixed string.
        req.transaction = 
        		LoginApiMgr.getInstance().getCheckVersionRes().getWeixin_appid();
        req.scope = "snsapi_userinfo"; //授权  
        req.state = "1245";
        // Hands control to the WeChat app; its reply is picked up later in onResume, not returned
        // here.
        wxapi.sendReq(req);
    }
    
    /**
     * Runs on a new thread so the HTTP call stays off the UI thread. It builds the token query,
     * sends a GET, and parses the JSON into WXAccessTokenResult. The access token, refresh token
     * and openid are then passed to LoginApiMgr.getUserinfo with a callback that closes the dialog
     * and reports success or failure.
     */
    private void getAccessToken(final String code) {
    	final Thread backthread = new Thread(new Runnable() {
            public void run() {
            	String params ="";
//            	appid = the app id
//            	secret = the app secret
//            	code = the access code.
//            	grant_type = constant value: authorization_code
            	params+="appid="+LoginApiMgr.getInstance().getCheckVersionRes().getWeixin_appid();
            	params+="&secret="+LoginApiMgr.getInstance().getCheckVersionRes().getWeixin_appsecret();
            	params+="&code="+code;
            	params+="&grant_type=authorization_code";

            	DefaultHttpClient httpClient = new DefaultHttpClient();
            	HttpParams httpParams = httpClient.getParams();
            	// Both the connect timeout and the read timeout are 20000 ms, i.e. 20 seconds
            	// each.
            	HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            	HttpConnectionParams.setSoTimeout(httpParams, 20000);
            	HttpGet request = new HttpGet(LoginApiMgr.WX_BASE_URL + "/oauth2/access_token?" + params);
            	try {
            		// The handler returns the body only for status 200; every other status throws,
            		// which lands in the catch below and is reported as a network error.
            		String httpRes = httpClient.execute(request, new ResponseHandler<String>() {
            			@Override
            			public String handleResponse(
            					HttpResponse response)
            					throws ClientProtocolException,
            					IOException {
    						int statusCode = response.getStatusLine().getStatusCode();
    						if (statusCode == HttpStatus.SC_OK) {
    							return EntityUtils.toString(response.getEntity());
    						} else {
    							if (statusCode == HttpStatus.SC_NOT_FOUND) {
    								throw new RuntimeException("");
    							} else {
    								throw new RuntimeException("");
    							}
    						}
        			}
    				});
        			Log.i(LOG_TAG, "access token response received");
        			WXAccessTokenResult res = (WXAccessTokenResult)JsonUtils.String2Object(httpRes, WXAccessTokenResult.class);
                    LoginApiMgr.getUserinfo(
                    		LoginActivity.this, 
                    		res.getAccess_token(), 
        					res.getRefresh_token(), 
        					res.getOpenid(), 
        					new LoginApiMgr.WeChatCallBack() {
								// On success, closes the dialog and returns the login result to
								// the caller through LoginFinish.
								@Override
								public void LoginSucceed() {
									closeLoadingDialogFragment();
									LoginFinish();								
								}
								
								@Override
								public void LoginFail(String errmsg) {
									closeLoadingDialogFragment();
						            CommonMethods.showMessage(
						            		LoginActivity.this, 
						            		CommonMethods.getStringPerLang(
						            				LoginActivity.this, 
						            				R.array.error, 
						            				glb.langid),
						            		errmsg);
						            return;
								}

								@Override
								public void LoginFail(int errresourceid) {
									closeLoadingDialogFragment();
						           CommonMethods.showMessage(
						        		   LoginActivity.this, 
						        		   CommonMethods.getStringPerLang(
						        				   LoginActivity.this, 
						        				   R.array.error, 
						        				   glb.langid),
						        		   CommonMethods.getStringPerLang(
						    						LoginActivity.this,
						    						errresourceid,
						    						glb.langid));

								}
        					});
            	} catch (Exception e) {
            	    e.printStackTrace();      
        			closeLoadingDialogFragment();
            		CommonMethods.showMessage(
            				LoginActivity.this, 
            				CommonMethods.getStringPerLang(
            						LoginActivity.this, 
            						R.array.error, 
            						glb.langid),
            				CommonMethods.getStringPerLang(
            						LoginActivity.this,
            						R.array.err_internet,
            						glb.langid));
        					return;                
            	}finally {
            	    // Shuts down the client's connection manager on every path, success or
            	    // failure.
            	    httpClient.getConnectionManager().shutdown();
            	}        	
            }
    	}); 
    	backthread.start();            	        
    }
	
    /**
     * Returns Define.INTENT_REQUEST_RESULT_OK with the extra loginresult=true, then closes the
     * screen.
     */
    private void LoginFinish(){
		Intent intent = new Intent();
		Bundle bd=new Bundle();
		bd.putBoolean("loginresult", true);
		intent.putExtras(bd);
		setResult(Define.INTENT_REQUEST_RESULT_OK, intent);
    	finish();
    }
    
    /**
     * Receives the AuthTask result from the worker thread. The Handler binds to the looper of the
     * thread that builds the activity, so handleMessage runs there. Only what 0 carries a result
     * string; any other code just closes the dialog.
     */
    Handler mHandlerAlipay = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // 支付宝返回此次授权操作的结果对象(同步返回)
                AuthResult authResult = new AuthResult((String) msg.obj, true);
                // 授权码 result_code为“200”时，代表授权成功
                if (authResult.getResultStatus().equals("9000") && authResult.getResultCode().equals("200")) {

        			StartDataMgr datamgr = (StartDataMgr) LoginActivity.this.getViewDataMgr();
        			datamgr.reSetParentActDataMgrIF(LoginActivity.this);
        			// Sends the auth code, with an empty first argument, to the server login. Its
        			// outcome comes back as MSG_ALIPAY_LOGIN_OK or MSG_ALIPAY_LOGIN_NG in
        			// OnReceiveHandlerMsg.
        			datamgr.alipayLogin("",authResult.getAuthCode(),glb.langid);
        			
        		} else {
        			closeLoadingDialogFragment();
                    CommonMethods.showMessage(LoginActivity.this, CommonMethods.getStringPerLang(LoginActivity.this, R.array.error, glb.langid)
                            ,CommonMethods.getStringPerLang(LoginActivity.this, R.array.login_alipay_failed, glb.langid));
        		}
                break;
            default:
            	closeLoadingDialogFragment();
                break;
            }
        }


    };
    
    
	@SuppressLint("SimpleDateFormat")
	private void alipayLogin(){    
        @SuppressWarnings("deprecation")
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);              
        ArrayList<String> strName = new ArrayList<String>();
        ArrayList<String> strPackage = new ArrayList<String>();
        ArrayList<String> arrversionName = new ArrayList<String>();  
        ArrayList<Integer> strversionCode = new ArrayList<Integer>(); 
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            
            String appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
            String packageName = packageInfo.packageName;
            strName.add(appName);
            strPackage.add(packageName);
            
            String versionName = packageInfo.versionName;  
            arrversionName.add(versionName);
            int versionCode = packageInfo.versionCode;  
            strversionCode.add(versionCode);
        }
        
        if(!isAvilible("com.eg.android.AlipayGphone")){
        	this.closeLoadingDialogFragment();
            CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this, R.array.error, glb.langid),
            		CommonMethods.getStringPerLang(this, R.array.err_alipayinstalled, glb.langid));
        }else{
        	// The target_id is a fixed string passed straight into the map.
        	Map<String,String> authInfoMap = buildAuthInfoMap(LoginApiMgr.getInstance().getCheckVersionRes().getAlipay_pid(), 
        			LoginApiMgr.getInstance().getCheckVersionRes().getAlipay_mobile_sdk_appid(), "2016072112345");//获取授权信息; 
    		String   info = getAuthInfo(authInfoMap);
    		String sign = getSign(authInfoMap,LoginApiMgr.getInstance().getCheckVersionRes().getAlipay_private_key() );//授权信息加签; 
        	final String authInfo = info +"&"+ sign;
        	Runnable authRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造AuthTask 对象
                    AuthTask authTask = new AuthTask(LoginActivity.this);
                    // 调用授权接口，获取授权结果
                    String result = authTask.auth(authInfo, true);
                    
                    Message msg = new Message();
                    // what 0 is the only code mHandlerAlipay treats as a result.
                    msg.what = 0;
                    msg.obj = result;
                    mHandlerAlipay.sendMessage(msg);
                }
            };
            Thread authThread = new Thread(authRunnable);
            authThread.start();
        }
    }
    

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
			
		switch(msg.what)
		{
		case StartDataMgr.MSG_CHECK_VERSION_OK: // 版本检查成功
		{
			if(msg.obj!=null)
			{
				// Caching the result means later login taps skip the version check. The flow then
				// resumes with the provider stored in loginType.
				LoginApiMgr.getInstance().setCheckVersionRes((CheckVersionResult)msg.obj);

				if(loginType == 1){
					weChatLogin();
				}else{
					alipayLogin();
				}
				
			}else{
				// A success message without a result only closes the dialog; no error is shown.
				this.closeLoadingDialogFragment();
			}
			break;
		}
		case StartDataMgr.MSG_CHECK_VERSION_NG:
		case StartDataMgr.MSG_ALIPAY_LOGIN_NG:
		{
			closeLoadingDialogFragment();
			   // Both failure codes are expected to carry the error text in msg.obj, and that text
			   // is shown as given.
			   CommonMethods.showMessage(
			        		   this, 
			        		   CommonMethods.getStringPerLang(
			        				   this, 
			        				   R.array.error, 
			        				   glb.langid),
			        				   msg.obj.toString());
			break;
		}
		case StartDataMgr.MSG_ALIPAY_LOGIN_OK: // 登录成功
		{
			// Closes the dialog before finishing so it does not outlive the activity.
			closeLoadingDialogFragment();
			LoginFinish();
			break;
		}
		default:
			break;
		}
	}
	
	   /**
     * check whether the app is installed
     */
    public boolean isAvilible(String packageName){
        
        final PackageManager packageManager = getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        //判断已安装的包名中是否有目标应用的包名（忽略大小写），有则返回true,无则返回false
        for(int i = 0; i < pinfo.size(); i++){
            if(pinfo.get(i).packageName.equalsIgnoreCase(packageName)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * 构造授权信息参数列表
     *
     * @param pid
     *            商户签约拿到的pid
     * @param app_id
     *            商户签约拿到的app_id
     * @param target_id
     *            请求的target_id
     */
    private Map<String, String> buildAuthInfoMap(String pid, String app_id, String target_id) {
        // Uses a HashMap, so key order is unspecified. getSign sorts the keys, while getAuthInfo
        // joins them in the map's own order.
        Map<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("app_id", app_id);
        keyValues.put("pid", pid);
        keyValues.put("apiname", "com.alipay.account.auth");
        keyValues.put("app_name", "mc");
        keyValues.put("biz_type", "openservice");
        keyValues.put("product_id", "APP_FAST_LOGIN");
        keyValues.put("scope", "kuaijie");
        keyValues.put("target_id", target_id);
        keyValues.put("auth_type", "AUTHACCOUNT");
        keyValues.put("sign_type", "RSA");      
        return keyValues;
    }

    /**
     * 对授权信息参数进行签名
     *
     * @param map
     *            授权信息参数
     * @param rsaKey
     *            签名使用的私钥
     */
    private String getSign(Map<String, String> map, String rsaKey) {
        // Sorts the keys alphabetically, then joins raw key=value pairs with "&". Example: app_id
        // and pid give "app_id=A&pid=P". The result is signed with SignUtils and the URL-encoded
        // signature is returned as "sign=...". The map must not be empty, since keys.get(-1) would
        // throw.
        List<String> keys = new ArrayList<String>(map.keySet());
        // key排序
        Collections.sort(keys);
        
        StringBuilder authInfo = new StringBuilder();
        // The loop stops one short and the last pair is appended separately, so no trailing "&" is
        // produced.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = map.get(key);
            authInfo.append(getPair(key, value, false));
            authInfo.append("&");
        }
        
        String tailKey = keys.get(keys.size() - 1);
        String tailValue = map.get(tailKey);
        authInfo.append(getPair(tailKey, tailValue, false));
        String oriSign = SignUtils.sign(authInfo.toString(), rsaKey);
        String encodedSign = "";

        try {
            encodedSign = URLEncoder.encode(oriSign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "sign=" + encodedSign;
    }
    
    /**
     * 将授权信息参数拼装成URL编码的字符串
     *
     * @param map
     *            授权信息参数
     * @return 拼装后的字符串
     */
    private String getAuthInfo(Map<String, String> map) {
        // Same joining as getSign, but values are URL-encoded and keys keep the map's iteration
        // order. Like getSign, it needs at least one key.
        List<String> keys = new ArrayList<String>(map.keySet());
        StringBuilder sb = new StringBuilder();
        
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = map.get(key);
            sb.append(getPair(key, value, true));
            sb.append("&");
        }
        
        String tailKey = keys.get(keys.size() - 1);
        String tailValue = map.get(tailKey);
        sb.append(getPair(tailKey, tailValue, true));
        return sb.toString();
    }

    /**
     * 拼接键值对
     */
    private String getPair(String key, String value, boolean isEncode) {
        // Produces key=value. Only the value is encoded, and only when isEncode is true;
        // URLEncoder turns a space into "+" and leaves letters, digits and "." unchanged.
        StringBuilder sb = new StringBuilder();

        sb.append(key);
        sb.append("=");

        if (isEncode) {

            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If encoding fails, the raw value is appended so the pair is never left without a
                // value.
                sb.append(value);
            }

        } else {
            sb.append(value);
        }
        return sb.toString();
    }
}
