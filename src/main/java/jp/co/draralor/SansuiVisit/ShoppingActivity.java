/*
 * Shows a shopping page in a WebView, opened by POSTing the stored user id as form data, with a
 * header back button that walks the WebView history. onCreate sets the language and footer, then
 * initObject shows either a network error text or calls loadWebView. loadWebView wires the back
 * button, the page client and the JavaScript dialog client before the first POST. The bFirst flag
 * is shared by the back button, the initial load and onPageStarted so that the button stays hidden
 * for the first page load after each POST.
 */
package jp.co.draralor.SansuiVisit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;

/**
 * ショッピング画面
 */
public class ShoppingActivity extends BaseActivity {
	
	final String TAG = "ShoppingActivity";
	/**
	 * Reset to 0 in onCreate; when onResume reads 1, the screen restarts itself.
	 */
	public static int delFlag=0;
	private WebView wv;
	private TextView title;
	private ImageView go_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_spotdetail);

		// Cleared on every creation so a relaunched instance does not restart itself again in
		// onResume.
		delFlag=0;
		
		setLanguage();
		setFooter(findViewById(R.id.spotd_ic_fot));

		//オブジェクトを初期化
		initObject();

		getActionBar().hide();
	}
	
	/**
	 * オブジェクト初期化
	 */
	private void initObject(){
		title = (TextView) findViewById(R.id.hd_title);
		String titelStr = CommonMethods.getStringPerLang(this, R.array.menu_btn_shopping,
                glb.langid);
        title.setText(titelStr);

		//ネットワークをチェック
		if (!CommonMethods.checkNetwork(this)) {
			// With no network the WebView is never configured, so wv and go_back stay null and the
			// back button gets no listener.
			setWebViewErrorMessage(CommonMethods.getStringPerLang(context, R.array.err_netowrk,
					glb.langid));
		}else{
			//Webviewを設定
			loadWebView();
		}
	}
	
	/**
	 * Webviewを設定
	 */
	private void loadWebView() {
		wv = (WebView) findViewById(R.id.spotd_wv);
		wv.getSettings().setJavaScriptEnabled(true);
		// Overview mode with a wide viewport scales the page out to fit the screen width.
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setUseWideViewPort(true);
		wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		go_back = (ImageView)this.findViewById(R.id.go_back);
		go_back.setOnClickListener(new View.OnClickListener() {
			
		@Override
			public void onClick(View v) {
				// Does nothing when there is no history.
				if(wv.canGoBack()){
					 final WebBackForwardList  currentList = wv.copyBackForwardList();  
				     final int currentIndex = currentList.getCurrentIndex();  
				     // For example, with history A, B and current index 1, backIndex is 0 and
				     // entry A is checked before moving.
				     int backIndex=currentIndex -1;
					
					// An out-of-range index falls back to a plain goBack instead of reading the
					// list.
					if(backIndex<0 || backIndex>=wv.copyBackForwardList().getSize()){
						wv.goBack();
						return;
					}
					
					//一つ前の履歴を取得
		     		final WebHistoryItem item = wv.copyBackForwardList().getItemAtIndex(backIndex);  

		     		//最後のBackなら，Postに飛ぶ
		     		if(item.getUrl().equals("http://shop.example/category_shop.php")){
		     			// Going back onto the category page POSTs the user id again instead of
		     			// replaying the history entry, and marks that load as a first page so the
		     			// button hides.
		     			bFirst = true;
						go_back.setVisibility(View.INVISIBLE);
			    		String userid = PreferUtil.getUserID(ShoppingActivity.this);
			   			String postData="userid="+userid;
						wv.postUrl("http://shop.example/category_shop.php", EncodingUtils.getBytes(postData, "base64")); 
			     		
		     		}else{
		     			wv.goBack();
		     		}
                }
			}
		});

		wv.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The first page start after a POST leaves the back button hidden; clearing bFirst
				// exempts only that one load.
				if(!bFirst)
					go_back.setVisibility(View.VISIBLE);
				bFirst = false;
				showcloseLoadingDialog(true);
				// ローディング表示のタイムアウト用
				TimerTask task = new TimerTask() {
					public void run() {
						Log.i(TAG, "showcloseLoadingDialog");
						showcloseLoadingDialog(false);
					}
				};
				// A new Timer per page start closes the loading dialog after 3000 ms even if
				// onPageFinished never comes; the task runs on the Timer's own thread.
				Timer timer = new Timer();
				timer.schedule(task, 3000);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				showcloseLoadingDialog(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error swaps the WebView for the network error text and closes the
				// loading dialog.
				setWebViewErrorMessage(CommonMethods.getStringPerLang(context, R.array.err_netowrk,
						glb.langid));
				showcloseLoadingDialog(false);
			}
		});

		wv.setWebChromeClient(new WebChromeClient() {
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);

			}

			public boolean onCreateWindow(WebView view, boolean dialog,
					boolean userGesture, Message resultMsg) {
				return super.onCreateWindow(view, dialog, userGesture, resultMsg);
			}

			// JavaScript Alert
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {

					// Not cancelable, so the script resumes only once OK calls confirm; the page
					// URL is shown above the message.
					new AlertDialog.Builder(ShoppingActivity.this).setMessage(url + "\n" + message)
							.setPositiveButton(
									CommonMethods.getStringPerLang(ShoppingActivity.this,
											R.array.ok, glb.langid),
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface arg0,
												int arg1) {
											result.confirm();
										}
									}).setCancelable(false).create().show();
	

				return true;
			}

			// JavaScript Confirm
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {

				// OK maps to confirm and Cancel to cancel, which the script sees as true or false.
				new AlertDialog.Builder(ShoppingActivity.this).setMessage(url + "\n" + message)
						.setPositiveButton(
								CommonMethods.getStringPerLang(ShoppingActivity.this,
										R.array.ok, glb.langid),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										result.confirm();
									}
								})
						.setNegativeButton(
								CommonMethods.getStringPerLang(ShoppingActivity.this,
										R.array.cancel, glb.langid),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										result.cancel();
									}
								}).setCancelable(false).create().show();

				return true;
			}

			// JavaScript Prompt

			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultMessage, JsPromptResult result) {
				// Prompts are cancelled without showing anything, so the page gets no input from
				// them.
				result.cancel();
				return true;
			}
		});

		// WebView Parameter Set
		bFirst = true;
		go_back.setVisibility(View.INVISIBLE);
		String userid = PreferUtil.getUserID(this);
		String postData="userid="+userid;
		// The first load sends userid= followed by the stored id as the POST body.
		wv.postUrl("http://shop.example/category_shop.php", EncodingUtils.getBytes(postData, "base64")); 
	}
	/**
	 * True means the next page start keeps the back button hidden.
	 */
	private boolean bFirst = true;
	/**
	 * Only toggles visibility, hiding the WebView and showing the error text in its place.
	 */
	private void setWebViewErrorMessage(String error) {
		findViewById(R.id.spotd_wv).setVisibility(View.GONE);
		TextView tv = (TextView) findViewById(R.id.spotd_tv_err);
		tv.setText(error);
		tv.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.basic, menu); //共通Menu
        // Help is removed from the shared menu, so the action_help case below is not reached from
        // this menu.
        menu.removeItem(R.id.action_help);
		return true;
	}

	//作成したメニュー(action bar item)が選択された時
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    boolean flag = true;
		
		int id = item.getItemId();
		switch (id)
		{
			case R.id.action_home:
			{
				finish();
				break;
			}
			case R.id.action_help:{
				break;
			}
			default:
				flag = super.onOptionsItemSelected(item);
		}

	    return flag;
	}
	
	@Override
	protected void onDestroy() {
		
		// Looked up by id instead of using wv so that cleanup also runs when loadWebView was
		// skipped.
		WebView webView = (WebView)findViewById(R.id.spotd_wv);
		if(null != webView){
			webView.stopLoading();
			webView.setVisibility(View.GONE);
			// Clients are detached before destroy so no callback reaches the finishing activity.
			webView.setWebViewClient(null);
			webView.setWebChromeClient(null);
			webView.destroy();
		}
		
		super.onDestroy();
	}
	@Override
	protected void onResume()
	{
		// Relaunches a fresh instance and finishes this one; startActivity is skipped when
		// isDestroyed is set, but finish still runs.
		if(delFlag==1){
			Intent intent = new Intent(this, ShoppingActivity.class);
			if (!isDestroyed) {
			    startActivity(intent);
			}
			finish();
		}
		super.onResume();
	}
	@Override
	protected void OnReceiveHandlerMsg(Message msg) {

	}
}
