package jp.co.draralor.SansuiVisit;

import android.content.Context;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MapWebViewClient extends WebViewClient
{
	final Context context;
	
	public MapWebViewClient(Context pcontext) {
		this.context = pcontext;
	}
	/**
	 * Answers every HTTP authentication request, from any host and realm, with the same fixed
	 * username and password.
	 */
	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		String usr = "YOUR_USERNAME";
		String psw = "YOUR_PASSWORD";
		handler.proceed(usr, psw);
	}
}
