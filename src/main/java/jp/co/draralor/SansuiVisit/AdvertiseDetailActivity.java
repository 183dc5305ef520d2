/*
 * Shows one ad page, whose URL comes from the launching intent, in a WebView under a header with a
 * back button. If the network check fails or the WebView reports a load error, the WebView is
 * hidden and a localized network error text is shown in its place. The button type extra drives
 * navigation: for type 0 the header button starts the main screen in LANG_SCN and the hardware
 * back key is swallowed, while for other types both just finish. A loading dialog is shown on each
 * page start and closed on page finish or after three seconds.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertiseDetailActivity extends BaseActivity {
	final String TAG =AdvertiseDetailActivity.class.getSimpleName() ;
	/**
	 * Keys the caller must use when putting the extras; a missing button type reads as 0.
	 */
	public static String INTENT_ADVERT_URL="advert_url";
	public static String INTENT_ADVERT_BTNTYPE="btntype";
	private String ad_url="";
	/**
	 * 広告クリックしたボタンタイプ
	 */
	private int btntype=0;
	private ImageView gohome;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertdetail);
		Intent intent =getIntent();
		// ad_url takes whatever the intent holds, which is null when this extra is absent.
		ad_url=intent.getStringExtra(INTENT_ADVERT_URL);
		btntype=intent.getIntExtra(INTENT_ADVERT_BTNTYPE, 0);
		initObject();
		// タイトルバーを隠す
		getActionBar().hide();
	}
	private void initObject(){
		// ヘッダー設定
		ImageView go_back =(ImageView)findViewById(R.id.go_back);
		go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		go_back.setVisibility(View.VISIBLE);
		
		TextView lanage_change=(TextView) findViewById(R.id.lanage_change);
		// Hidden rather than removed, so the header layout keeps its spacing while no language
		// switch is offered.
		lanage_change.setVisibility(View.INVISIBLE);
		// When offline, loadWebView is never called, so no request is made and only the error text
		// is visible.
		if(!CommonMethods.checkNetwork(this)){
			// ネットワーク接続エラー
			setWebViewErrorMessage(CommonMethods.getStringPerLang(context, R.array.err_netowrk, glb.langid));
			return;
		}
		loadWebView();
	}
	
	private void goHome(){
		// Type 0 sets the global langid before starting the next screen and also passes it as an
		// extra, so both agree; finish runs for every type.
		if(btntype==0){
			glb.langid=Define.LANG_SCN;
			Intent intent=new Intent(this,NorikaeMainActivity.class);
			intent.putExtra("langid", Define.LANG_SCN);
			startActivity(intent);
		}
		finish();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction()== KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: // ボタンタイプ0では戻るキーを無効にする
				// Returning false without calling super drops the back press for type 0; for other
				// types control falls out of the switch to the default handling.
				if(btntype==0){
					return false;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * WebViewヲ生成して、広告ページヲ読み込む
	 * 
	 */
	private void loadWebView(){
		WebView wv =(WebView) findViewById(R.id.spotd_wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setUseWideViewPort(true);
		wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page start makes its own Timer, so the dialog closes after 3000 ms even if
				// onPageFinished never comes; whichever fires first closes it and the later call
				// closes it again.
				showcloseLoadingDialog(true);
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {  
		            public void run() {  
		                Log.i(TAG, "showcloseLoadingDialog");
		                showcloseLoadingDialog(false);
		                // The timer ends its thread once its one task has run.
		                timer.cancel();
		            }  
		        };  
		        timer.schedule(task, 1000 * 3);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
		        //判断页面加载完成
				showcloseLoadingDialog(false);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The default returns false, so links open inside this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// ネットワーク接続エラー
				setWebViewErrorMessage(CommonMethods.getStringPerLang(context, R.array.err_netowrk, glb.langid));
			}
			});
		// The client is set before this call so the first load already triggers the dialog and
		// error callbacks.
		wv.loadUrl(ad_url);
	}
	/**
	 * WebView ネットワーク接続失敗時エラーメソッド
	 * @param error
	 */
	private void setWebViewErrorMessage(String error){
		WebView wv =(WebView) findViewById(R.id.spotd_wv);
		// GONE frees the WebView's space for the error text.
		wv.setVisibility(View.GONE);
		
		TextView tv=(TextView)findViewById(R.id.spotd_tv_err);
		tv.setText(error);
		tv.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onDestroy() {
		// Stopping the load and detaching both clients before destroy keeps late page callbacks
		// from reaching this finishing activity.
		if(findViewById(R.id.spotd_wv)!=null){
			WebView wv =(WebView) findViewById(R.id.spotd_wv);
			wv.stopLoading();
			wv.setVisibility(View.GONE);
			wv.setWebViewClient(null);
			wv.setWebChromeClient(null);
			wv.destroy();
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
