/*
 * Startup screen that checks for an app update, shows an optional advert, and then opens
 * NorikaeMainActivity. onCreate either goes straight on when there is no network, or shows a
 * cancellable loading dialog and asks StartDataMgr for the server version. Replies come back
 * through mHandlerData into OnReceiveHandlerMsg. A newer version can lead to a package download on
 * a worker thread, a signer check and the system installer. Every other path ends in getAdvertInfo
 * or goNext. After the advert request, the image callback, a 30-second fallback timer and a
 * 5-second countdown share bFinish, so whichever sets it first decides when the next screen opens.
 */
package jp.co.draralor.SansuiVisit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jp.co.draralor.SansuiVisit.dataEntry.AdvertResult;
import jp.co.draralor.SansuiVisit.dataEntry.CheckVersionResult;
import jp.co.draralor.SansuiVisit.dataEntry.WXAccessTokenResult;
import jp.co.draralor.SansuiVisit.dataMgr.StartDataMgr;
import jp.co.draralor.SansuiVisit.wxapi.LoginApiMgr;
import jp.co.draralor.cn.zhj.android.Tool.FileTool;
import jp.co.draralor.cn.zhj.android.Tool.ImageCacheMgr;
import jp.co.draralor.cn.zhj.android.core.ActivDataMgrIF;
import jp.co.draralor.cn.zhj.android.core.dataMgr.BaseViewDataMgr;
import jp.co.draralor.cn.zhj.android.core.json.JsonUtils;
import jp.co.draralor.cn.zhj.android.logdog.CustomException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MainActivity extends Activity implements NfcAdapter.CreateNdefMessageCallback,
		NfcAdapter.OnNdefPushCompleteCallback, NfcAdapter.CreateBeamUrisCallback,
		LoadingDialog.OnLoadingDialogCancelListener,
		ActivDataMgrIF {

	final String TAG = "MainActivity";
	final String DIALOG_SELECTLANG = "selectlang_drg";
	/**
	 * Fragment tag for the single loading dialog that showProgressDialogFragment reuses.
	 */
	final String DIALOG_LOADING = "dialog_loading";
	/**
	 * Stays null on devices without NFC, so every use is guarded.
	 */
	NfcAdapter mNfcAdapter;
	Globals glb;
	Context context = null;
	/**
	 * Created in onCreate on the main thread; the download thread posts its failure and
	 * signer-mismatch handling through it.
	 */
	Handler mHandler = null;
	/**
	 * Static, and set only in openFile. It lets onResume go to the advert step once when the user
	 * comes back from the installer.
	 */
	static boolean isshow = false;
	Handler handl = new Handler();
	private HomeButtonReceiver mHomeButtonReceiver;
	/**
	 * Set when the version-check dialog is cancelled. The cancel has already requested the advert,
	 * so a late MSG_CHECK_VERSION_OK reply must not prompt or request again.
	 */
	private boolean bCancelGetVersion = false;
	private class HomeButtonReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			MainActivity.this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The exception handler is set up before anything else, so crashes later in onCreate are
		// covered too.
		CustomException ceh = CustomException.getInstance();   
		ceh.init(getApplicationContext());  
	    setContentView(R.layout.activity_main);
	    // The image cache is cleared on every start, so the advert image is fetched fresh.
	    ImageCacheMgr.deleteCacheImage();
	    glb = (Globals) getApplication();
	    glb.GlobalsAllInit();
	    // The language is reset to Define.LANG_SCN after the globals are reinitialised; this value
	    // goes to each server call here and to the next screen as the "langid" extra.
	    glb.langid = Define.LANG_SCN;
	    this.context = this;
	    // isshow is static and outlives earlier instances of this activity, so a new start must
	    // clear it.
	    isshow = false;
	    mHandler = new Handler();
	    //システムダイアログを閉じる通知（ホームボタン等）で画面を終了する
	    mHomeButtonReceiver = new HomeButtonReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(mHomeButtonReceiver, filter);
		mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (mNfcAdapter != null) {
			mNfcAdapter.setOnNdefPushCompleteCallback(this, this);
		}
		// Without a network, both the version check and the advert are skipped.
		if (!CommonMethods.checkNetwork(this)) {
			goNext();
		} else {
			// 版本检查
			showProgressDialogFragment(true);
			BaseViewDataMgr viewdata = getViewDataMgr();
			((StartDataMgr) viewdata).checkVersion(glb.langid);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
			case R.id.action_help:
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	DialogFragment dialogfrag = null;
	/**
	 * Keeps one dialog fragment for the whole activity; if it is already showing, it is dismissed
	 * first and then shown again with the new cancellable setting. The LoadingDialog itself is
	 * always built with Define.LANG_ENG.
	 */
	protected void showProgressDialogFragment(boolean bCannel){
		FragmentManager fragManager = this.getFragmentManager();
		if(dialogfrag == null){
			dialogfrag = LoadingDialog.newInstance(this, this, Define.LANG_ENG);
		}else if(dialogfrag.getShowsDialog()){
			dialogfrag.onDismiss(dialogfrag.getDialog());
		}
		dialogfrag.setCancelable(bCannel);
		dialogfrag.show(fragManager, DIALOG_LOADING);
	}

	protected void closeLoadingDialogFragment() {
		FragmentManager fragManager = this.getFragmentManager();
		// Only dismisses when the fragment is in dialog mode, so calling this with no dialog
		// created does nothing.
		if(dialogfrag != null && dialogfrag.getShowsDialog()){
			dialogfrag.onDismiss(dialogfrag.getDialog());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
	          // 手指接触屏幕
	         case MotionEvent.ACTION_DOWN:
	             break;
	          // 手指在屏幕上移动
	         case MotionEvent.ACTION_MOVE:
	             break;
	          // 手指离开屏幕
	         case MotionEvent.ACTION_UP:
	             break;
		}
	    return true;
	}

	@Override
	protected void onResume() {
		// Each resume reloads the map spot data and drops any cached advert result.
		if (StartDataMgr.getInstance() != null) {
			StartDataMgr.getInstance().initMapSpotDataFromServer();
			StartDataMgr.getInstance().setAdvertres(null);
		}
		// True only after openFile launched the installer, so returning from it continues with the
		// advert once.
		if(isshow) {
			isshow = false;
			getAdvertInfo();
		}
		super.onResume();
	}
	// NFCでPushしたデータを返す
	@Override
	public NdefMessage createNdefMessage(NfcEvent event) {
		return null;
	}	

	// NFCでPushが完了した時の処理
	@Override
	public void onNdefPushComplete(NfcEvent arg0) {
		// メッセージ転送完了
	}
	
	// AndroidBeamで転送するURL
	@Override
	public Uri[] createBeamUris(NfcEvent event) {
		return null;
    	
	}

	/**
	 * bFinish and the timer shutdown stop a pending countdown from opening the next screen, and
	 * the receiver registered in onCreate is released here.
	 */
	public void onDestroy()
	{
		if (mHandler != null) {
			mHandler.removeCallbacks(run);
		}
		// A screen closed during the advert opens no next screen later.
		bFinish = true;
		shutdownTimer();
		unregisterReceiver(mHomeButtonReceiver);
		super.onDestroy();
	}
	/**
	 * This screen is not finished here, so it stays on the back stack under the next one.
	 */
	private void goNext() {
		Intent intent = new Intent(this, NorikaeMainActivity.class);
		intent.putExtra("langid", glb.langid);
		startActivity(intent);
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Replies from StartDataMgr. MSG_CHECK_VERSION_OK carries a CheckVersionResult or null;
	 * MSG_GET_ADVERT_INFO_OK carries an AdvertResult or null; the two NG replies carry nothing used
	 * here.
	 */
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
			case StartDataMgr.MSG_CHECK_VERSION_OK:
				// Auto-login runs on any non-null version reply, even after a cancel, because the
				// WeChat refresh reads its app id from the result stored here.
				if(msg.obj != null) {
					LoginApiMgr.getInstance().setCheckVersionRes(((CheckVersionResult) msg.obj));
					autoLogin();
				}
				if (bCancelGetVersion)
				    break;
			    // A null result means no version information, so the flow goes straight to the
			    // advert.
			    if (msg.obj == null){
			    	getAdvertInfo();
			    } else {
			        final CheckVersionResult res = (CheckVersionResult) msg.obj;
			        // 如果当前版本低于服务器版本时，提示升级对话框
			        PackageManager manager = getPackageManager();
					// Defaults to the server version, so if the package lookup fails both sides
					// compare equal and no update is offered.
					String oldVersion = res.getVersion();
			        try {
				        	if (manager != null) {
					        PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
					        if (info != null) {
					        	oldVersion = info.versionName;
					        }
				        }
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					if (res.getVersion().isEmpty()
							|| oldVersion.isEmpty()){
						getAdvertInfo();
						break;
					}
					try {
				        // Versions are compared as floats: installed "1.2" against server "1.3"
				        // gives 1.2 < 1.3 and shows the prompt, while a value such as "1.2.3"
				        // throws NumberFormatException and falls into the catch below.
				        float fVersion = Float.parseFloat(res.getVersion());
				        float fOldVersion = Float.parseFloat(oldVersion);
				        if ( fOldVersion < fVersion) { // 版本有更新了
								AlertDialog.Builder builder = new AlertDialog.Builder(this);

								builder.setMessage("\nThere is a new version("+res.getVersion()+").\nDo you want to update now?\n");

								// The negative button is labelled YES and starts the download; the
								// positive one is labelled NO and skips to the advert. The dialog
								// cannot be cancelled, so the user has to choose one of the two.
								builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
									public void onClick(  final DialogInterface dialog, int which) {

										// A horizontal bar from 0 to 100 that mHandlerProgress
										// updates from the percentages the download thread writes.
										prolog = new ProgressDialog(MainActivity.this);
										prolog.setCancelable(false);
										prolog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
										prolog.setMax(100);
										prolog.setProgress(progress);
										prolog.setMessage("Updating...");
										prolog.show();

										getFile(res.getFile_url());
									}
								});

								builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
									public void onClick( final DialogInterface dialog, int which) {
										getAdvertInfo();
									}
								});

								builder.setCancelable(false);
								AlertDialog alertDialog = builder.create();
								alertDialog.show();
							}else{
						getAdvertInfo();
					}
				} catch (Exception e) { // 服务器版本号格式异常
					e.printStackTrace();
					getAdvertInfo();
				}
			    }
			    break;
		    case StartDataMgr.MSG_CHECK_VERSION_NG:
		    	getAdvertInfo();
			    break;
			case StartDataMgr.MSG_GET_ADVERT_INFO_OK:
				if (msg.obj == null){
					closeLoadingDialogFragment();
					goNext();
				} else {
					// Any other object type is ignored here.
					if (msg.obj instanceof AdvertResult) {
						final AdvertResult adres = (AdvertResult) msg.obj;
						showAdvertinfo(adres);
					}
				}
				break;
			case StartDataMgr.MSG_GET_ADVERT_INFO_NG:
				closeLoadingDialogFragment();
				goNext();
			    break;
		}
	}
	private ScheduledExecutorService mTimer;
	/**
	 * The loading dialog is not cancellable here, so only the advert reply or a later step closes
	 * it.
	 */
	private void getAdvertInfo(){
		showProgressDialogFragment(false);
		StartDataMgr viewDataMgr = (StartDataMgr) getViewDataMgr();
		viewDataMgr.getAdvertInfo("", "1", "0", glb.langid);
	}
	//広告あり 1秒間隔でカウントダウンし、5秒後に次画面へ進む
	private boolean bFinish = false;
	/**
	 * Seconds left on the skip label; CountdownRunnable lowers it and handlerCountdown shows it.
	 */
	private int nCountDown = 5;
	/**
	 * With no image name the next screen opens at once. Tapping the image opens the advert page
	 * only when ad_url is non-empty, and it stops the countdown.
	 */
	private void showAdvertinfo(final AdvertResult res){
		if(res != null
				&& res.getImage_name() != null
				&& !res.getImage_name().isEmpty()){
			final ImageView iv = (ImageView) findViewById(R.id.iv_main);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(res.getAd_url() != null && !res.getAd_url().isEmpty()){
						shutdownTimer();
						Intent intent = new Intent(MainActivity.this, AdvertiseDetailActivity.class);
						intent.putExtra(AdvertiseDetailActivity.INTENT_ADVERT_URL, res.getAd_url());
						intent.putExtra(AdvertiseDetailActivity.INTENT_ADVERT_BTNTYPE, 0);
						startActivity(intent);
					}
				}
			});
			// Fallback: if the image has not arrived within 30 seconds, the TimerTask below opens
			// the next screen.
			final Timer timer = new Timer();
			ImageCacheMgr imageCach = new ImageCacheMgr(this, 0, true, 1024);
			imageCach.getDrawable(res.getImage_name(), new ImageCacheMgr.ImageCacheCallBack() {
				@Override
				public void getDrawable(Drawable drawable) {
					// The image callback and the 30-second task both test and set bFinish, so
					// whichever runs first proceeds and the other does nothing.
					if (!bFinish) {
						bFinish = true;
						timer.cancel();
						closeLoadingDialogFragment();
						// An image that failed to load skips the countdown and goes straight on.
						if (drawable == null){
							goNext();
						} else {
							iv.setImageDrawable(drawable);

							nCountDown = 5;
							final TextView tv = (TextView)findViewById(R.id.tv_countdown);
							tv.setVisibility(View.VISIBLE);
							tv.setText(nCountDown + " skip");
							// Tapping the label skips the rest of the countdown.
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									bFinish = true;
									timer.cancel();
									shutdownTimer();
									goNext();
								}
							});
							// Ticks every second after a one-second delay on a separate thread, so
							// label changes and navigation go through handlerCountdown.
							mTimer = Executors.newSingleThreadScheduledExecutor();
							mTimer.scheduleAtFixedRate(new CountdownRunnable(), 1000, 1000, TimeUnit.MILLISECONDS);
						}
					}
				}
			});

			TimerTask task = new TimerTask() {

				public void run() {
					Log.i(TAG, "TimerTask : closeLoadingDialogFragment");
					if (!bFinish) {
						bFinish = true;
						closeLoadingDialogFragment();
						goNext();
					}
				}

			};
			timer.schedule(task, 30*1000);
		} else {
			closeLoadingDialogFragment();
			goNext();
		}
	}
	/**
	 * Starting from 5, the first four ticks show 4, 3, 2 and 1; the fifth tick, at about five
	 * seconds, finds 1, stops the scheduler and sends what 1 to open the next screen.
	 */
	private class CountdownRunnable implements Runnable {
		@Override
		public void run() {
			if (nCountDown <= 1) {
				  bFinish = true;
				  shutdownTimer();
				  handlerCountdown.sendEmptyMessage(1);
			  } else {
				  nCountDown--;
				  handlerCountdown.sendEmptyMessage(0);
			  }
		}
	}
	  /**
	   * Synchronized because both the scheduler thread and the main thread call it; setting the
	   * field to null makes repeated calls do nothing.
	   */
	  private void shutdownTimer() {
			synchronized(this) {
			    if (mTimer != null && !mTimer.isShutdown()) {
			        mTimer.shutdown();
			    }
			    mTimer = null;
			}
		}

	/**
	 * Created on the main thread: what 0 refreshes the label text, and what 1 opens the next
	 * screen.
	 */
	Handler handlerCountdown = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					TextView tv = (TextView)findViewById(R.id.tv_countdown);
					tv.setText(nCountDown + " skip");
					break;
				case 1:
					goNext();
					break;
			}
			super.handleMessage(msg);
		}
		
	};

	/**
	 * Exposes mHandlerData through the data-manager interface; messages reaching it are routed to
	 * OnReceiveHandlerMsg.
	 */
	@Override
	public Handler getParentHander() {
		return mHandlerData;
	}

	@Override
	public Context getParentContext() {
		return this;
	}

	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}
	protected Handler mHandlerData = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			OnReceiveHandlerMsg(msg);

		}

	};

	ProgressDialog prolog;

	/**
	 * Main-thread side of the download: what 0 pushes the current percentage into prolog, and what
	 * 1 dismisses it.
	 */
	private Handler mHandlerProgress = new Handler() {

		@Override

		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 0:

					prolog.setProgress(progress);

					break;
				case 1:

					prolog.dismiss();
					break;
			}
		}
	};
	/**
	 * Download percentage, written by the download thread and read by mHandlerProgress.
	 */
	int progress = 0;

	Runnable run = null;
	/**
	 * 下载更新文件
	 */
	private void getFile(final String strPath)
	{
		// The download runs on its own thread. A failure there closes the progress bar and goes
		// on to the advert.
		try {
			Runnable r = new Runnable() {

				@Override
				public void run() {
					try {
						getDataSource(strPath);
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
						// 连接失败
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								prolog.dismiss();
								getAdvertInfo();
							}
						});
					}
				}

			};
			Thread t = new Thread(r);
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Runs on the download thread and streams the file to SansuiVisit/temp on external storage,
	 * 2048 bytes at a time; a URL that is not a network URL skips the download.
	 */
	private void getDataSource(String strPath) throws Exception {
		if (!URLUtil.isNetworkUrl(strPath))
		{
			Log.i(TAG, "错误的URL");
			prolog.dismiss();
			getAdvertInfo();
		}
		else {

			URL myURL = new URL(strPath);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			FileTool.MakeDirs("SansuiVisit/temp");
			File myTempFile = null;
			String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();

			// The file name is the text after the last slash, so a path ending in "/dl/app.apk"
			// gives "app.apk".
			String fileName = strPath.substring(strPath.lastIndexOf("/") + 1);
			myTempFile = new File(sdcard + "/" + "SansuiVisit/temp", fileName);
			FileOutputStream fos = new FileOutputStream(myTempFile);

			int count = 0;
			int length = conn.getContentLength();
			byte buf[] = new byte[2048];
			do {
				int numread = is.read(buf);
				count += numread;
				// Percent of the content length: 1024 bytes read out of 4096 gives 25.
				progress = (int) (((float) count / length) * 100);
				// 更新进度
				mHandlerProgress.sendEmptyMessage(0);
				// read returns -1 at end of stream, which ends the loop and dismisses the progress
				// dialog.
				if (numread <= 0) {
					// 下载完成通知安装
					mHandlerProgress.sendEmptyMessage(1);
					break;
				}
				fos.write(buf, 0, numread);
			} while (true);
			fos.close();
			try {
				is.close();
			} catch (Exception ex) {
				Log.e(TAG, "error: " + ex.getMessage(), ex);
				prolog.dismiss();
				getAdvertInfo();
			}
			Log.i(TAG, "下载完成！");
			// The downloaded package is only handed to the installer when it carries the same
			// package name and signatures as the installed app; otherwise it is deleted and the
			// advert is requested on the main thread.
			if (!hasSameSigner(myTempFile)) {
				Log.i(TAG, "package signature mismatch");
				myTempFile.delete();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						getAdvertInfo();
					}
				});
				return;
			}
			openFile(myTempFile);
		}
	}

	/**
	 * Returns false if the archive cannot be parsed, has no signatures, names another package, or
	 * if the installed package lookup fails. Arrays.equals compares the two signature arrays
	 * element by element, in order.
	 */
	private boolean hasSameSigner(File apk) {
		PackageManager manager = getPackageManager();
		PackageInfo archive = manager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装下载好的文件
	 */
	private void openFile(File f) {
		// Set before launching the installer, so onResume continues with the advert when the user
		// comes back.
		isshow = true;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(f),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void OnLoadingDialogCancelListener() {
		Log.d("MainActivity", "OnLoadingDialogCancelListener()");
		bCancelGetVersion = true;
		getAdvertInfo();
	}

	private void autoLogin(){
		/****************  自动登陆      ***********************/
		boolean bIsLogin = PreferUtil.getIsLogin(this);
		// Only a saved login is restored: type 1 uses WeChat, and type 2 uses the stored Alipay
		// refresh token through StartDataMgr with this activity set as its parent again.
		if (bIsLogin){
			int type = PreferUtil.getLoginType(this);
			if(type == 1){
				//微信登陆
				weChatLogin();
			}else if(type == 2){
				//支付宝登陆
				String token = PreferUtil.getAlipayRefreshToken(this);
				if (token != null && !token.isEmpty()){
					BaseViewDataMgr viewdata = getViewDataMgr();
					viewdata.reSetParentActDataMgrIF(this);
					((StartDataMgr)viewdata).alipayLogin(token, "", glb.langid);
				}

			}
		}
	}

	// 微信自动登陆
	private void weChatLogin() {
		// The saved login state is cleared before the refresh, so it stays cleared unless the
		// refresh and the user info request succeed.
		PreferUtil.saveIsLogin(this, false);
		PreferUtil.saveUserName(this, "");
		PreferUtil.saveUserImage(this, "");
		PreferUtil.saveUserID(this, "");
		String token = PreferUtil.getWXAccessToken(this);
		if (token != null && !token.isEmpty()) {
			// The token refresh is a blocking HTTP call, so it runs on its own thread.
			final Thread backthread = new Thread(new Runnable() {
				public void run() {
					String token = PreferUtil.getWXRefreshToken(MainActivity.this);
						// 微信重新获取token
						String params = "";
						params += "appid=" + LoginApiMgr.getInstance().getCheckVersionRes().getWeixin_appid();
						params += "&grant_type=refresh_token";
						params += "&refresh_token=" + token;
						DefaultHttpClient httpClient = new DefaultHttpClient();
						HttpParams httpParams = httpClient.getParams();
						// Both the connection and the socket time out after 20 seconds.
						HttpConnectionParams.setConnectionTimeout(httpParams, 20000);//设置连接超时和 Socket 超时
						HttpConnectionParams.setSoTimeout(httpParams, 20000);
						HttpGet request = new HttpGet(LoginApiMgr.WX_BASE_URL +
								"/oauth2/refresh_token?" + params);
						try {
							String httpRes = httpClient.execute(request, new ResponseHandler<String>() {
								@Override
								public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
									int statusCode = response.getStatusLine().getStatusCode();//通过状态行，获取状态码
									// Any status other than 200 throws, so the catch below prints
									// the error and the login stays cleared.
									if (statusCode == HttpStatus.SC_OK) {
										String result = EntityUtils.toString(response.getEntity());//EntityUtils是个工具类
										return result;
									} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
										throw new RuntimeException("");
									} else {
										throw new RuntimeException("");
									}
								}
							});
							WXAccessTokenResult res = (WXAccessTokenResult)JsonUtils.String2Object(httpRes, WXAccessTokenResult.class);
							LoginApiMgr.getUserinfo(MainActivity.this,
									res.getAccess_token(),
									res.getRefresh_token(),
									res.getOpenid(),
									null);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs on success and on failure, so the client's connections are
							// always released.
							httpClient.getConnectionManager().shutdown();
						}
				}
			});
			backthread.start();
		}
	}
}
