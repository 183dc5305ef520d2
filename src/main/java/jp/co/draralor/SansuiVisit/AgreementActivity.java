/*
 * Shows the terms of use in four languages, each in a tab with a flag icon and its own WebView and
 * error TextView. Tabs are added as Chinese, Korean, English, Japanese (indices 0 to 3), and the
 * intent's langid code is mapped onto that order to pick the first visible tab. When online, all
 * four pages are requested at once with caching off; when offline, or when any page reports an
 * error, every WebView is hidden and every tab shows the same network error text. The header title
 * follows the global glb.langid, while the tab choice follows the intent's langid.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * 規約のをみるActivity
 */
public class AgreementActivity extends BaseActivity {
	final String TAG =AgreementActivity.class.getSimpleName() ;
	private TextView title;
	private TextView changeLange;

	/**
	 * 言語指定
	 * 0:日本語 1:英語 2:中国語 3:韓国語
	 */
	int langid=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		Intent intent =getIntent();
		if(intent !=null)
			langid=intent.getIntExtra("langid", 0);
		initObject();
		getActionBar().hide();
	}
	
	private void initObject(){
		// Each tab's label index equals its language's langid code (strs[2] for Chinese, strs[3]
		// for Korean, strs[1] for English, strs[0] for Japanese), so this array needs at least
		// four entries.
		String []strs= context.getResources().getStringArray(R.array.agreement_tab);
		title =(TextView) findViewById(R.id.hd_title);
		// Uses the global glb.langid, not the langid read from the intent, so the title and the
		// selected tab can differ.
		title.setText(CommonMethods.getStringPerLang(this, R.array.agreement, glb.langid));
		changeLange=(TextView) findViewById(R.id.lanage_change);
		changeLange.setVisibility(View.INVISIBLE);
		
		ImageView go_back =(ImageView)findViewById(R.id.go_back);
		go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		go_back.setVisibility(View.VISIBLE);
		
		// タブ追加
		TabHost tabhost = (TabHost)findViewById(android.R.id.tabhost);
        // setup must run before addTab when the TabHost is found with findViewById instead of
        // coming from a TabActivity.
        tabhost.setup();
        
        TabHost.TabSpec tab1 = tabhost.newTabSpec("agreement_lv_tab_zh");
        tab1.setIndicator(strs[2],getResources().getDrawable(R.drawable.kokki_china) );
        tab1.setContent(R.id.agreement_lv_tab_zh);
        tabhost.addTab(tab1);
        
        TabHost.TabSpec tab2 = tabhost.newTabSpec("agreement_lv_tab_99");
        tab2.setIndicator(strs[3],getResources().getDrawable(R.drawable.kokki_korea) );
        tab2.setContent(R.id.agreement_lv_tab_99);
        tabhost.addTab(tab2);
 
        TabHost.TabSpec tab3 = tabhost.newTabSpec("agreement_lv_tab_en");
        tab3.setIndicator(strs[1],getResources().getDrawable(R.drawable.kokki_england) );
        tab3.setContent(R.id.agreement_lv_tab_en);
        tabhost.addTab(tab3);

         
        TabHost.TabSpec tab4 = tabhost.newTabSpec("agreement_lv_tab_ja");
        tab4.setIndicator(strs[0],getResources().getDrawable(R.drawable.kokki_japan) );
        tab4.setContent(R.id.agreement_lv_tab_ja);
        tabhost.addTab(tab4);
		// Tab 0 stays selected for any langid outside 0 to 3, since the switch below has no
		// default branch.
		tabhost.setCurrentTab(0);
		// 指定言語のタブを選択
        switch (langid) {
		case 0:  // 日本語
			tabhost.setCurrentTab(3);
			break;
        case 1: // 英語 
        	tabhost.setCurrentTab(2);
			break;
        case 2:// 中国語
        	tabhost.setCurrentTab(0);
			break;
        case 3: // 韓国語
        	tabhost.setCurrentTab(1);
			break;
		}
        
        // Offline, no page is requested and all four tabs show the error text.
        if(!CommonMethods.checkNetwork(this)){
        	// ネットワーク接続エラー
			setWebViewError(CommonMethods.getStringPerLang(context, R.array.err_netowrk, glb.langid));
			return;
        }else{
        	setAgreementWebView();
        }
        
	}
	/**
	 * One client is shared by all four WebViews, so an error in any single page hides every page.
	 */
	private WebViewClient agreementWebViewClient  = new WebViewClient(){
			
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// 接続エラー
			setWebViewError(CommonMethods.getStringPerLang(context, R.array.err_netowrk, glb.langid));
		}
	};
	/**
	 * webviewにURLヲ読み込む
	 */
	private void setAgreementWebView(){
		//中国語
		WebView wv =(WebView) findViewById(R.id.agreement_wv_zh);
		// The client is attached before loadUrl so an error on the first load is reported.
		wv.setWebViewClient(agreementWebViewClient);
		wv.getSettings().setJavaScriptEnabled(true);
		// With no cache and app cache off, each visit fetches the terms from the server, and
		// offline means the error text instead of an older copy.
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.getSettings().setAppCacheEnabled(false);
		wv.loadUrl("http://terms.example:8080/app/language/agreement_cn.html");
		//ハングル語
		WebView wv1 =(WebView) findViewById(R.id.agreement_wv_99);
		wv1.setWebViewClient(agreementWebViewClient);
		
		wv1.getSettings().setJavaScriptEnabled(true);
		wv1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv1.getSettings().setAppCacheEnabled(false);
		wv1.loadUrl("http://terms.example:8080/app/language/agreement_qq.html");
		//英語
		WebView wv2 =(WebView) findViewById(R.id.agreement_wv_en);
		wv2.setWebViewClient(agreementWebViewClient);
		wv2.getSettings().setJavaScriptEnabled(true);
		wv2.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv2.getSettings().setAppCacheEnabled(false);
		
		wv2.loadUrl("http://terms.example:8080/app/language/agreement_en.html");
		
		//日本語
		WebView wv3 =(WebView) findViewById(R.id.agreement_wv_ja);
		wv3.setWebViewClient(agreementWebViewClient);
		wv3.getSettings().setJavaScriptEnabled(true);
		wv3.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv3.getSettings().setAppCacheEnabled(false);
		
		wv3.loadUrl("http://terms.example:8080/app/language/agreement_ja.html");
	}
	/**
	 * Hides every WebView and fills every tab's error view, whichever page failed, so every tab
	 * looks the same after a failure.
	 */
	private void setWebViewError(String error){
		WebView wv =(WebView) findViewById(R.id.agreement_wv_zh);
		wv.setVisibility(View.GONE);
		
		WebView wv1 =(WebView) findViewById(R.id.agreement_wv_99);
		wv1.setVisibility(View.GONE);
		
		WebView wv2 =(WebView) findViewById(R.id.agreement_wv_en);
		wv2.setVisibility(View.GONE);
		
		WebView wv3 =(WebView) findViewById(R.id.agreement_wv_ja);
		wv3.setVisibility(View.GONE);
		
		TextView tv=(TextView)findViewById(R.id.agreement_tv_err_zh);
		tv.setText(error);
		tv.setVisibility(View.VISIBLE);
		
		TextView tv1=(TextView)findViewById(R.id.agreement_tv_err_99);
		tv1.setText(error);
		tv1.setVisibility(View.VISIBLE);
		
		TextView tv2=(TextView)findViewById(R.id.agreement_tv_err_en);
		tv2.setText(error);
		tv2.setVisibility(View.VISIBLE);
		
		TextView tv3=(TextView)findViewById(R.id.agreement_tv_err_ja);
		tv3.setText(error);
		tv3.setVisibility(View.VISIBLE);
	}
}
