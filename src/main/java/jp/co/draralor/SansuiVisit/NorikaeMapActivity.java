/*
 * Map picker screen: it loads a map page in a WebView, centred on the caller's coordinates when
 * they are non-zero. Single taps run the page's makeMarker script. Confirming asks the page for
 * "lat,lon,name" through the JsToJava bridge and waits up to three seconds on a semaphore for the
 * reply. It then returns lon, lat and name as extras with the map-OK result code and finishes.
 * Without a network connection only an error text is shown and no gesture detector is created.
 */
package jp.co.draralor.SansuiVisit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class NorikaeMapActivity extends BaseActivity {
	final String TAG = "NorikaeMapActivity" ;
	String strLatLon = "";
	//0:発  1：着
	int ekikubun = 0 ;
	double curlat = 0;
	double curlon=  0;

	private TextView title,changeLange;

	GestureDetector gestureDetector = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectmap);

		//パラ取得
		Intent intent = this.getIntent();
		if(intent!=null){
			// When an extra is missing its value defaults to 0, and a latitude of 0 is later
			// treated as "no current location".
			ekikubun = intent.getIntExtra("ekikubun", 0);
			curlat=intent.getDoubleExtra("curloclat",0);
			curlon=intent.getDoubleExtra("curloclon",0);
		}
		initObject();

		getActionBar().hide();
	}

	/*
	 *	オブジェクト初期化
	 */
	private void initObject(){
		// Any value other than 0 or 1 leaves the action bar title unset; the bar is hidden right
		// after this anyway.
		if(ekikubun == 0){
			getActionBar().setTitle( CommonMethods.getStringPerLang(this, R.array.norikaehome_map,glb.langid)
					+" "+ CommonMethods.getStringPerLang(this, R.array.norikaehome_hatu,glb.langid));
		}
		else if(ekikubun == 1){
			getActionBar().setTitle( CommonMethods.getStringPerLang(this, R.array.norikaehome_map,glb.langid)
					+" "+ CommonMethods.getStringPerLang(this, R.array.norikaehome_cyaku,glb.langid));
		}

		if( !CommonMethods.checkNetwork(this)){
			this.setWebViewErrorMessage(CommonMethods.getStringPerLang(context,R.array.err_netowrk,glb.langid));
		}
		else{
			loadWebView();

			// Created only on the network path; loadWebView is the only place that routes WebView
			// touches to onTouch.
			gestureDetector = new GestureDetector(this, new SimpleOnGestureListener(){
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					WebView wv = (WebView)findViewById(R.id.selectmap_wv);
					wv.loadUrl("javascript:makeMarker();");
					return super.onSingleTapUp(e);
				}

			});
		}


		title=(TextView)findViewById(R.id.hd_title);
		// Defaults to the departure label, so an ekikubun outside 0 and 1 still shows a departure
		// title.
		String titelStr=CommonMethods.getStringPerLang(this, R.array.norikaehome_map,glb.langid)+" "+ CommonMethods.getStringPerLang(this, R.array.norikaehome_hatu,glb.langid);
		if(ekikubun==0){
			titelStr=CommonMethods.getStringPerLang(this, R.array.norikaehome_map,glb.langid)
					+" "+ CommonMethods.getStringPerLang(this, R.array.norikaehome_hatu,glb.langid);
		}else if(ekikubun==1){
			titelStr=CommonMethods.getStringPerLang(this, R.array.norikaehome_map,glb.langid)
					+" "+ CommonMethods.getStringPerLang(this, R.array.norikaehome_cyaku,glb.langid);
		}
		title.setText(titelStr);

		changeLange=(TextView)findViewById(R.id.lanage_change);
		// The confirm label is chosen by language: one literal for LANG_JAN and the other for
		// every other language.
		if(glb.langid==Define.LANG_JAN){
	         changeLange.setText("\u51b3\u5b9a");
		}else{
			 changeLange.setText("\u786e\u5b9a");
		}
		changeLange.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectOK();
			}
		});
	}

	private void selectOK() {
		WebView wv = (WebView)findViewById(R.id.selectmap_wv);
		// The page's getAddrByLatLon result is passed to window.stub, the JsToJava instance
		// registered under "stub", and its jsMethod stores the result and releases a permit.
		wv.loadUrl("javascript:window.stub.jsMethod(getAddrByLatLon());");
		try {
			// The wait is bounded to three seconds. If the permit does not arrive, the return
			// value is ignored and strLatLon keeps whatever it held before.
			sema.tryAcquire(3, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if( !strLatLon.equals("")){
			// For example "35.68,139.76,Tokyo" splits into lat "35.68", lon "139.76" and name
			// "Tokyo". Pieces after the third are ignored, so a name with a comma keeps only its
			// first part.
			String latlon[] = strLatLon.split(",");
			if( latlon.length >=3 ){
				this.setLonLat(latlon[1],latlon[0], latlon[2]);
			}
		}
		// Finishes even when nothing was set, and then the caller receives the default canceled
		// result.
		finish();
	}


	/**
	 * WebView表示
	 */

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void loadWebView(){
		TextView errtv = (TextView)findViewById(R.id.selectmap_tv_err);
		errtv.setVisibility(View.GONE);
		WebView wv = (WebView)findViewById(R.id.selectmap_wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setUseWideViewPort(true);
		// Software layering is set before the page loads.
		wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// The activity itself is the touch listener, and its onTouch feeds events to
		// gestureDetector.
		wv.setOnTouchListener(this);
		wv.addJavascriptInterface(new JsToJava(), "stub");
		wv.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean dialog,
					boolean userGesture, Message resultMsg) {
				return super.onCreateWindow(view, dialog, userGesture, resultMsg);
			}
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// JavaScript alerts become a native dialog that cannot be cancelled, so the page
				// stays blocked until OK confirms the result.
				new AlertDialog.Builder(NorikaeMapActivity.this)
					.setMessage(message)
					.setPositiveButton(CommonMethods.getStringPerLang(NorikaeMapActivity.this, R.array.ok, glb.langid),
							new DialogInterface.OnClickListener() {
						 	public void onClick(DialogInterface dialog, int which) {
						 		result.confirm();
						 	}
					})
					.setCancelable(false)
					.create()
					.show();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
				new AlertDialog.Builder(NorikaeMapActivity.this)
					.setMessage(message)
					.setPositiveButton(CommonMethods.getStringPerLang(NorikaeMapActivity.this, R.array.ok, glb.langid),
							new DialogInterface.OnClickListener() {
						 	public void onClick(DialogInterface dialog, int which) {
						 		result.confirm();
						 	}
					})
					.setNegativeButton(CommonMethods.getStringPerLang(NorikaeMapActivity.this, R.array.cancel, glb.langid),
							new DialogInterface.OnClickListener() {
						 	public void onClick(DialogInterface dialog, int which) {
						 		result.cancel();
						 	}
					})
					.setCancelable(false)
					.create()
					.show();
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				// Every prompt is cancelled without showing anything, so the page always receives
				// the cancelled prompt result.
				result.cancel();
				return true;
			}



		});
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showcloseLoadingDialog(true);
			}
			 @Override
		     public void onPageFinished(WebView view, String url)//WebViewが読み込み完了した時.
		     {
		      super.onPageFinished(view, url);

		      showcloseLoadingDialog(false);
		          // The string comparison is true only when curlat is exactly 0.0, the default
		          // used when the caller passed no location. In that case the error is shown after
		          // every page load.
		          if((curlat+"").equals("0.0"))
		          {
		        	  CommonMethods.showMessage(NorikaeMapActivity.this, CommonMethods.getStringPerLang(NorikaeMapActivity.this, R.array.error, glb.langid),
		        	CommonMethods.getStringPerLang(NorikaeMapActivity.this, R.array.error_genzaitisyutoku, glb.langid));
		          }

		      }

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// Returning true keeps every navigation request from loading in this WebView, so
				// the map page is the only page it shows.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error hides the WebView and replaces it with the network error text.
				setWebViewErrorMessage(CommonMethods.getStringPerLang(context,R.array.err_netowrk,glb.langid));
			}

		});
		String strParams = "" ;
		if((curlat+"").equals("0.0"))
		{
			// Without a location only lang is sent. Otherwise lat=35.5 and lon=139.5 give
			// "?lat=35.5&lon=139.5&lang=" followed by the language code.
			strParams = "?lang="+CommonMethods.getLanguageCode(glb.langid);
		}
		else
		{
			strParams = "?lat="+curlat+"&lon="+curlon+"&lang="+CommonMethods.getLanguageCode(glb.langid);
		}
		wv.loadUrl("http://mapservice.example:8080/app/map/zenrinmappro.html"+strParams);

	}

	/**
	 * WebViewエラーメッセージ
	 */
	private void setWebViewErrorMessage(String error){
		WebView wv = (WebView)findViewById(R.id.selectmap_wv);
		wv.setVisibility(View.GONE);
		TextView errv = (TextView)findViewById(R.id.selectmap_tv_err);
		errv.setText(error);
		errv.setVisibility(View.VISIBLE);
	}

	/**
	 * Only prepares the result Intent. The caller reads the values back through the keys
	 * selectmaplon, selectmaplat and selectmapname.
	 */
	private void setLonLat(String lon,String lat,String name){

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("selectmaplon", lon);
		bundle.putString("selectmaplat", lat);
		bundle.putString("selectmapname", name);
		intent.putExtras(bundle);
		setResult(Define.INTENT_REQUEST_RESULT_MAP_OK, intent);

		return;
	}

	/**
	 * Called from the page's script, not from the UI thread. It hands the reply over through the
	 * shared strLatLon field and the semaphore permit.
	 */
	public class JsToJava{
		@JavascriptInterface
		public void jsMethod(String paramFromJS){
			strLatLon = paramFromJS;
			sema.release();

		}
	}
	/**
	 * Starts with zero permits, so each tryAcquire waits until jsMethod releases one or the
	 * timeout passes.
	 */
	private Semaphore sema = new Semaphore(0);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// The first menu item's icon follows the language, one drawable for LANG_JAN and the other
		// for every other language.
		menu.getItem(0).setIcon(R.drawable.ok_ja);
		if(glb.langid==Define.LANG_JAN){
			menu.getItem(0).setIcon(R.drawable.ok_ja);
		}else{
			menu.getItem(0).setIcon(R.drawable.ok_zh);
		}

		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action_help item runs the same fetch, wait, parse and finish sequence as selectOK.
		if( item.getItemId() == R.id.action_help ){
			WebView wv = (WebView)findViewById(R.id.selectmap_wv);
			wv.loadUrl("javascript:window.stub.jsMethod(getAddrByLatLon());");
			try {
				sema.tryAcquire(3, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if( !strLatLon.equals("")){
				String latlon[] = strLatLon.split(",");
				if( latlon.length >=3 ){
					this.setLonLat(latlon[1],latlon[0], latlon[2]);
				}
			}
			finish();
		}
		else{
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only reached through the WebView listener set in loadWebView, the same path that creates
		// gestureDetector.
		return gestureDetector.onTouchEvent(event);
	}

}
