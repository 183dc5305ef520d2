/*
 * Shows one spot's web page in a WebView and turns a page link carrying a name, latitude and
 * longitude into a landmark handed back to the app. onCreate reads the page address from the
 * launching intent, then initObject either shows a network error in place of the page or calls
 * loadWebView. The WebViewClient drives the loading dialog and intercepts links, passing the
 * parsed values to gohere, which stores them in the shared glb object and closes the activity
 * stack. The static delFlag lets other screens ask this one to finish the next time it resumes.
 */
package jp.co.draralor.SansuiVisit;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.draralor.SansuiVisit.dataEntry.SpotDetailResult;

public class SpotDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the address that loadWebView opens.
     */
    public static final String INTENT_SPOT_URL = "spoturl";
    /**
     * Static so other screens can set it to 1; onResume then finishes this screen, and onCreate
     * resets it to 0 for each new instance.
     */
    public static int delFlag = 0;
    final String TAG = "SpotDetailActivity";
    private TextView title;
    public String spoturl;
    private TextView changeLange;

    @Override
    protected void OnReceiveHandlerMsg(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotdetail);
        delFlag = 0;
        // May be null if the caller left out the extra; it is passed to loadUrl unchanged.
        spoturl = this.getIntent().getStringExtra(INTENT_SPOT_URL);
        setFooter(findViewById(R.id.spotd_ic_fot));
        initObject();
        // The action bar is hidden; the title shown comes from the hd_title view set in
        // initObject.
        getActionBar().hide();
    }

    private void initObject() {
        title = (TextView) findViewById(R.id.hd_title);
        title.setText(CommonMethods.getStringPerLang(this, R.array.menu_btn_spot, glb.langid));
        changeLange = (TextView) findViewById(R.id.lanage_change);
        // The language switch is hidden on this screen.
        changeLange.setVisibility(View.INVISIBLE);
        // When offline the page is never loaded; the error text replaces the WebView and
        // loadWebView is skipped.
        if (!CommonMethods.checkNetwork(this)) {
            setWebViewErrorMessage(CommonMethods.getStringPerLang(context, R.array.err_netowrk, glb.langid));
            return;
        }
        loadWebView();
    }

    /**
     * Called from shouldOverrideUrlLoading with the three values cut out of a link. Any empty
     * value shows an error dialog and keeps the screen open; otherwise the values go into a
     * SpotDetailResult stored on glb, openmenu is set to 1, and closeAllActivity ends the screens.
     */
    public void gohere(String sapotname, String lat, String lon) {
        if (sapotname.isEmpty() || lat.isEmpty() || lon.isEmpty()) {
            CommonMethods.showMessage(SpotDetailActivity.this, CommonMethods.getStringPerLang(SpotDetailActivity.this, R.array.error, glb.langid)
                    , CommonMethods.getStringPerLang(SpotDetailActivity.this, R.array.spotd_no_get_data, glb.langid));
        } else {
            glb.openmenu = 1;
            SpotDetailResult res = new SpotDetailResult();
            res.setSpot_name(sapotname);
            res.setLat(lat);
            res.setLon(lon);
            glb.setLandmarkFromSpotDetail(res);
            closeAllActivity();
        }
    }

    private void loadWebView() {
        WebView wv = (WebView) findViewById(R.id.spotd_wv);
        // JavaScript is enabled, so page scripts can run and raise the alert, confirm and prompt
        // calls handled in the WebChromeClient below.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showcloseLoadingDialog(true);
                // Close the loading dialog after 3 seconds even if the page has not finished
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Log.i(TAG, "showcloseLoadingDialog");
                        showcloseLoadingDialog(false);
                    }
                };
                // A new Timer is made on every page start, and its task calls
                // showcloseLoadingDialog(false) from the timer's thread rather than the UI thread.
                Timer timer = new Timer();
                timer.schedule(task, 3000);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog as soon as loading ends; the timer may close it again later,
                // so showcloseLoadingDialog(false) must tolerate a second call.
                showcloseLoadingDialog(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is decoded as UTF-8 before searching, so escaped characters in the name
                // come out plain; if decoding fails the raw URL is searched instead.
                boolean bret = false;
                String deurl = url;
                try {
                    deurl = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String strNameParam = "?name=";
                String strLatParam = "&lat=";
                String strLonParam = "&lon=";
                // Only the first occurrence of each marker counts. For
                // ...?name=Park&lat=35.1&lon=139.2 the name is Park, lat is 35.1 and lon is 139.2,
                // each value running up to the next marker.
                int nameIndex = deurl.indexOf(strNameParam);
                int latIndex = deurl.indexOf(strLatParam);
                int lonIndex = deurl.indexOf(strLonParam);
                // The markers must appear in name, lat, lon order; otherwise substring gets a
                // start past its end and throws.
                if (nameIndex >= 0 && latIndex > 0 && lonIndex > 0) {
                    String spotname = deurl.substring(nameIndex + strNameParam.length(), latIndex);
                    String latitude = deurl.substring(latIndex + strLatParam.length(), lonIndex);
                    // Longitude takes everything after &lon=, including any further parameters.
                    String lontitude = deurl.substring(lonIndex + strLonParam.length());
                    gohere(spotname, latitude, lontitude);
                    // Returning true keeps the WebView from navigating to the link.
                    bret = true;
                }
                if (!bret)
                    bret = super.shouldOverrideUrlLoading(view, url);
                return bret;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Every load error swaps the WebView for the network error text, whatever the
                // error code.
                setWebViewErrorMessage(CommonMethods.getStringPerLang(context, R.array.err_netowrk, glb.langid));
            }

        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // The alert shows the page address above the message and closes only through OK,
                // which confirms the result so the page script continues.
                new AlertDialog.Builder(SpotDetailActivity.this)
                        .setMessage(url + "\n" + message)
                        .setPositiveButton(CommonMethods.getStringPerLang(SpotDetailActivity.this, R.array.ok, glb.langid),
                                new AlertDialog.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                }).setCancelable(false).create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                // OK confirms and Cancel cancels, so the script's confirm() returns true or false;
                // the dialog cannot be dismissed any other way.
                new AlertDialog.Builder(SpotDetailActivity.this)
                        .setMessage(url + "\n" + message)
                        .setPositiveButton(CommonMethods.getStringPerLang(SpotDetailActivity.this, R.array.ok, glb.langid),
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton(CommonMethods.getStringPerLang(SpotDetailActivity.this, R.array.cancel, glb.langid),
                                new AlertDialog.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();

                                    }
                                }).setCancelable(false).create().show();

                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url,
                                      String message, String defaultValue, JsPromptResult result) {
                // Every prompt is cancelled without showing anything, so the page's prompt() gets
                // no input.
                result.cancel();
                return true;
            }


        });
        // Loading starts only after both clients are attached, so the first page already gets the
        // loading dialog and link handling.
        wv.loadUrl(spoturl);
    }

    /**
     * Hides the WebView entirely and shows the given text in its place; used both for the offline
     * check and for load errors.
     */
    private void setWebViewErrorMessage(String err) {
        WebView wv = (WebView) findViewById(R.id.spotd_wv);
        wv.setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.spotd_tv_err);
        tv.setText(err);
        tv.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.basic, menu);
        // The help item is removed from this screen's menu.
        menu.removeItem(R.id.action_help);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_home) {
            // Flags the spot and list screens so each finishes on its next onResume.
            SpotActivity.delFlag = 1;
            SpotListActivity.delFlag = 1;
            finish();
        } else if (id == R.id.action_help) {

        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, detached from both clients and destroyed before super.onDestroy
        // runs.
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
        // A home request from another screen makes this one finish at once; super.onResume still
        // runs as the framework requires.
        if (delFlag == 1)
            finish();
        super.onResume();
    }
}
