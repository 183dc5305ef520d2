/*
 * Shows a spot page in a WebView, loaded from the URL passed in the intent, and lets a link on
 * that page choose the spot as a landmark. Links whose decoded URL carries name, lat and lon
 * parameters are caught and passed to gohere. gohere stores the spot through glb, sets
 * NorikaeMainActivity.delFlag to 1 and closes all activities. The static delFlag of this class is
 * reset in onCreate, and onResume finishes the screen while it is 1. JavaScript alerts and
 * confirms get native dialogs, prompts are refused, and load errors replace the WebView with an
 * error text.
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.draralor.SansuiVisit.dataEntry.SpotDetailResult;

public class NorikaeSpotDetailActivity extends BaseActivity {

    public static final String INTENT_SPOT_URL = "spoturl";

    public String spoturl;
    public static int delFlag = 0;
    private TextView title;
    private TextView changeLange;
    final String TAG = "NorikaeSpotDetailActivity";
    @Override
    protected void OnReceiveHandlerMsg(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_spotdetail);
        delFlag = 0;

        Intent intent = getIntent();
        // The URL is loaded only later, by loadWebView, and only if initObject finds a network
        // connection.
        spoturl = intent.getStringExtra(INTENT_SPOT_URL);

        setFooter(findViewById(R.id.spotd_ic_fot));

        initObject();

        getActionBar().hide();
    }

    /**
     * 画面内のコントロールを初期化する。
     */
    private void initObject() {

        title = (TextView) findViewById(R.id.hd_title);
        title.setText(CommonMethods.getStringPerLang(this, R.array.menu_btn_norikae, glb.langid));
        changeLange = (TextView) findViewById(R.id.lanage_change);
        changeLange.setVisibility(View.INVISIBLE);

        ImageView go_back = (ImageView) findViewById(R.id.go_back);
        // Back first walks the WebView's own history. The screen closes only when there is no
        // earlier page.
        go_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebView wv = (WebView) findViewById(R.id.spotd_wv);

                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    NorikaeSpotDetailActivity.this.finish();
                }
            }
        });
        go_back.setVisibility(View.VISIBLE);

        // Without a connection the page is never requested, and the error text takes the WebView's
        // place.
        if (!CommonMethods.checkNetwork(this)) {//ネットワーク接続が必要です
            setWebViewErrorMessage(CommonMethods.getStringPerLang(context, R.array.err_netowrk, glb.langid));
        } else {
            loadWebView();
        }
    }

    //go here時の処理。
    public void gohere(String name, String lat, String lon) {

        // An empty value means the link was incomplete. An error dialog is shown and nothing is
        // stored.
        if (name.isEmpty() || lat.isEmpty() || lon.isEmpty()) {
            CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this, R.array.error, glb.langid),
                    CommonMethods.getStringPerLang(this, R.array.spotd_no_get_data, glb.langid));
        } else {
            // Otherwise the three strings become a SpotDetailResult that
            // glb.setLandmarkFromSpotDetail stores, and every activity is then closed.
            glb.openmenu = 1;
            SpotDetailResult res = new SpotDetailResult();
            res.setSpot_name(name);
            res.setLat(lat);
            res.setLon(lon);

            glb.setLandmarkFromSpotDetail(res);

            NorikaeMainActivity.delFlag = 1;
            this.closeAllActivity();

        }
    }

    private void loadWebView() {

        WebView wv = (WebView) findViewById(R.id.spotd_wv);

        WebSettings websetting = wv.getSettings();
        // JavaScript is enabled so the page's script can run and reach the onJsAlert and
        // onJsConfirm handlers below. Overview mode with a wide viewport fits the page to the
        // screen width.
        websetting.setJavaScriptEnabled(true);
        websetting.setLoadWithOverviewMode(true);
        websetting.setUseWideViewPort(true);

        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading dialog is shown on every page start. It is hidden by onPageFinished
                // or by a one-shot timer after 3000 ms, whichever comes first.
                showcloseLoadingDialog(true);

                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Log.i(TAG, "showcloseLoadingDialog");
                        showcloseLoadingDialog(false);
                        // The timer ends its thread once its one task has run.
                        timer.cancel();
                    }
                };
                timer.schedule(task, 3000);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showcloseLoadingDialog(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean returnResult = false;
                String deurl = url;
                try {
                    // Decoding first turns escaped ?, & and = back into plain characters so the
                    // markers below can be found. If decoding fails, the raw url is searched
                    // instead.
                    deurl = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String strNameParam = "?name=";
                String strLatParam = "&lat=";
                String strLonParam = "&lon=";
                // Parsing assumes the order name, lat, lon. For example,
                // spot?name=Tower&lat=35.65&lon=139.74 gives name Tower, lat 35.65 and lon 139.74.
                int nameIndex = deurl.indexOf(strNameParam);
                int latIndex = deurl.indexOf(strLatParam);
                int lonIndex = deurl.indexOf(strLonParam);
                // Such links are consumed by returning true and never loaded. All other URLs get
                // the default WebViewClient behaviour.
                if (nameIndex >= 0 && latIndex > 0 && lonIndex > 0) {
                    String name = deurl.substring(nameIndex + strNameParam.length(), latIndex);
                    String lat = deurl.substring(latIndex + strLatParam.length(), lonIndex);
                    String lon = deurl.substring(lonIndex + strLonParam.length());
                    gohere(name, lat, lon);
                    returnResult = true;
                } else {
                    returnResult = super.shouldOverrideUrlLoading(view, url);
                }

                return returnResult;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error hides the WebView and shows the network error text in its place.
                setWebViewErrorMessage(
                        CommonMethods.getStringPerLang(NorikaeSpotDetailActivity.this.context, R.array.err_netowrk, NorikaeSpotDetailActivity.this.glb.langid));
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            // Returning true tells the WebView the app shows the dialog itself. The dialog cannot
            // be cancelled, so the script waits until OK calls confirm.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(NorikaeSpotDetailActivity.this).setMessage(url + "\n" + message).setPositiveButton(
                        CommonMethods.getStringPerLang(NorikaeSpotDetailActivity.this, R.array.ok, NorikaeSpotDetailActivity.this.glb.langid),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                result.confirm();
                            }
                        }).setCancelable(false).create().show();
                return true;
            }

            // OK maps to confirm, which the script sees as true. The negative button maps to
            // cancel, which it sees as false.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(NorikaeSpotDetailActivity.this).setMessage(url + "\n" + message).setPositiveButton(
                        CommonMethods.getStringPerLang(NorikaeSpotDetailActivity.this, R.array.ok, NorikaeSpotDetailActivity.this.glb.langid),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                result.confirm();
                            }
                        }).setNegativeButton(
                        CommonMethods.getStringPerLang(NorikaeSpotDetailActivity.this, R.array.cancel, NorikaeSpotDetailActivity.this.glb.langid),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                result.cancel();
                            }
                        }).setCancelable(false).create().show();
                return true;
            }

            // Prompts get no dialog. They are cancelled at once, so the script receives null.
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }

        });

        wv.loadUrl(spoturl);
    }

    private void setWebViewErrorMessage(String error) {
        WebView wv = (WebView) findViewById(R.id.spotd_wv);
        wv.setVisibility(View.GONE);

        TextView tv = (TextView) findViewById(R.id.spotd_tv_err);
        tv.setText(error);
        tv.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.basic, menu);
        // The shared basic menu is reused without its help item.
        menu.removeItem(R.id.action_help);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_home:
                finish();
                break;
            case R.id.action_help:
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The clients are detached and the WebView destroyed before super.onDestroy, so page
        // callbacks stop before the activity goes away.
        if (findViewById(R.id.spotd_wv) != null) {
            WebView wv = (WebView) findViewById(R.id.spotd_wv);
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

        // A flag set while this screen was in the background makes it close as soon as it comes
        // back.
        if (delFlag == 1) {
            this.finish();
        }

        super.onResume();
    }
}
