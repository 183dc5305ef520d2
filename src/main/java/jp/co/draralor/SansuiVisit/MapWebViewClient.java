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
	 * Answers the map host's HTTP authentication request with the fixed username and password,
	 * and cancels a request from any other host.
	 */
	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		String usr = "YOUR_USERNAME";
		String psw = "YOUR_PASSWORD";
		if ("maps.example".equals(host)) {
			handler.proceed(usr, psw);
		} else {
			handler.cancel();
		}
	}
}
