/*
 * Shows the spot pages of a web service inside a WebView and turns taps on spot links into a map
 * destination. On create it checks the network: with no connection an error text replaces the
 * WebView, and with no spot URL yet it shows a loading dialog, asks StartDataMgr to check the
 * version, and waits for the handler message whose OK case loads the page. The page is loaded by a
 * POST that carries the user id. A custom WebViewClient checks each navigation for a URL with
 * name, lat and lon parameters, which gohere stores as the landmark before calling
 * closeAllActivity. JavaScript alert and confirm appear as native dialogs, prompt is refused, and
 * the static delFlag lets onResume swap this screen for a fresh instance.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.draralor.SansuiVisit.dataEntry.RecommendPlanInfoResult;
import jp.co.draralor.SansuiVisit.dataEntry.SpotDetailResult;
import jp.co.draralor.SansuiVisit.dataMgr.StartDataMgr;

import org.apache.http.util.EncodingUtils;

/**
 * SpotWebViewActivity
 */
public class SpotWebViewActivity extends BaseActivity {
    private TextView title;
    private ImageView go_back;
    final String TAG = "SpotWebViewActivity";
    /**
     * Static, so one value is shared by every instance of this screen; onCreate resets it to 0,
     * and onResume restarts the screen when it is 1.
     */
    public static int delFlag = 0;
    public int nkbn;
    private ArrayList<RecommendPlanInfoResult> lstRecommend = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotdetail);
        delFlag = 0;
        nkbn = 1;
        setLanguage();
        setFooter(findViewById(R.id.spot_ic_fot));
        initObject();
        getActionBar().hide();
    }

    /**
     * 画面初始化
     */
    private void initObject() {
        this.title = (TextView) findViewById(R.id.hd_title);
        String titelStr = CommonMethods.getStringPerLang(this, R.array.menu_btn_spot, glb.langid);
        this.title.setText(titelStr);

        // The back arrow steps back through the WebView's own history, not through the activity
        // stack; it starts hidden and is shown by shouldOverrideUrlLoading once there is history.
        this.go_back = (ImageView) findViewById(R.id.go_back);
        this.go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebView wv = (WebView) findViewById(R.id.spotd_wv);
                if (wv.canGoBack()) {
                    wv.goBack();
                    // Checked again after goBack so the arrow hides as soon as the first page is
                    // reached and there is nothing left to go back to.
                    if (wv.canGoBack() == false) {
                        SpotWebViewActivity.this.go_back.setVisibility(View.INVISIBLE);

                    }
                }
            }
        });
        this.go_back.setVisibility(View.INVISIBLE);
        if (CommonMethods.checkNetwork(this) == false)                  //チェックネットワーク
        {
            setWebViewErrorMessage(CommonMethods.getStringPerLang(context, R.array.err_netowrk, glb.langid));    //エラーメッセージ表示
        } else {
            String url2 = StartDataMgr.getInstance().getSpot_url2();
            // With no spot URL cached yet, the page cannot load now; the loading dialog stays up
            // until OnReceiveHandlerMsg gets the version-check result and either calls loadWebView
            // or shows the error.
            if (url2 == null) {
                showcloseLoadingDialog(true);
                ((StartDataMgr) getViewDataMgr()).checkVersion(glb.langid);
            } else {
                loadWebView();
            }
        }
    }

    private void loadWebView() {

        // Read again here because this method is also called from the version-check callback; if
        // the URL is still null, nothing is set up and the WebView stays empty.
        final String url2 = StartDataMgr.getInstance().getSpot_url2();
        if (url2 == null) {
            return;
        }
        WebView wv = (WebView) findViewById(R.id.spotd_wv);
        // JavaScript is needed for the page's alert and confirm calls to reach the WebChromeClient
        // below; overview mode with a wide viewport fits the page's width to the screen.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);  //ソフトウェアレンダリング
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showcloseLoadingDialog(true);
                //3秒後プログレス表示消す(onPageFinishedが呼ばれないとき対応)
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {//表示隐藏掉Spinner状图标
                        Log.i(TAG, "showcloseLoadingDialog");
                        showcloseLoadingDialog(false);
                    }
                };
                Timer timer = new Timer();
                timer.schedule(task, 3000);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showcloseLoadingDialog(false);                 //プログレスダイアログ非表示
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link that reaches this method means the page already has history, so the
                // back arrow is made visible.
                if (view.copyBackForwardList().getSize() > 0) {
                    SpotWebViewActivity.this.go_back.setVisibility(View.VISIBLE);
                }
                String deurl = url;
                try {
                    // Decoded first so that percent-encoded parameter values, such as a non-ASCII
                    // spot name, are taken out as readable text; if decoding throws, the raw URL
                    // is parsed instead.
                    deurl = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                final String strNameParam = "?name=";
                final String strLatParam = "&lat=";
                final String strLonParam = "&lon=";

                boolean bRet;
                int nameIndex = deurl.indexOf(strNameParam);
                int latIndex = deurl.indexOf(strLatParam);
                int lonIndex = deurl.indexOf(strLonParam);

                // A spot link must contain all three markers in the order name, lat, lon. For
                // example, "...?name=Tower&lat=35.6&lon=139.7" gives name "Tower", lat "35.6" and
                // lon "139.7"; lon takes everything after "&lon=" up to the end of the string.
                if (nameIndex >= 0 && latIndex > 0 && lonIndex > 0) {
                    String name = deurl.substring(nameIndex + strNameParam.length(), latIndex);
                    String lat = deurl.substring(latIndex + strLatParam.length(), lonIndex);
                    String lon = deurl.substring(lonIndex + strLonParam.length());
                    gohere(name, lat, lon);
                    // Returning true stops the WebView from loading the spot link itself, because
                    // the link is handled natively by gohere.
                    bRet = true;
                } else {
                    // Any other link is left to the default WebViewClient handling.
                    bRet = super.shouldOverrideUrlLoading(view, url);
                }
                return bRet;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error hides the WebView and shows the network error text, whatever the
                // error code.
                setWebViewErrorMessage(CommonMethods.getStringPerLang(context, R.array.err_netowrk, glb.langid));    //エラーメッセージ表示
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                /*Window提供了一个onCloseWindow(WebView window)的回调方法，当JavaScript调用window.close()关闭当前卡片或者窗口时触发该方法。
                通常来说当我们操作WebView的时候进行了跳转，那么按下返回键的动作就是关闭当前WebView所在的Activity或者是Fragment。当然某些时候这样的效果并不一定符合我们的预期。
                比如说我们现在正在使用WebView访问web网站，访问的过程中弹出了一个QQ第三方登陆窗口，比较省事的方法可以重新启动一个Activity来让用户进行QQ授权。
                但是如果高大上一些的，连着看好几个美女图片，刚看到美女的脸，按下返回键仍然希望回到刚才最后一次看到的那张美女图片。并忽略掉之前看过的美女以及美女的脸的展示过程，与之同时通常使用WebView的时候都会用混合开发，
                比如说利用JavaScript跟我们编写的Native代码进行交互的时候有时也会使用window.open打开新的WebView来做一些第三方的操作，比如说付款。那么当我们在处理完这些第三方交互操作的时候，很完美的回到最开始我们打开这个WebView的页面时，
                恰好网页上开发者添加了类似于window.close()之类的代码，就会导致应用直接退出处于其他的Activity或者是退出整个应用了。这明显不是很符合预期效果的一件事儿。*/

                super.onCloseWindow(window);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                /*
                onCreateWindow(WebView view,boolean isDialog,boolean isUserGesture,Message resultMsg)
                此方法当我们在webview中打开一个新页面时触发。简单的来讲就是我们之前没有使用到的webview，
                是刚刚被点击的或者之前从来没有见过的webview出现要初始化的时候被调用的方法，可以作为对webview进行初始化的时机。*/

                return super.onCreateWindow(view, dialog, userGesture, resultMsg);
            }

            // The dialog shows the page URL above the message and cannot be cancelled, so the only
            // way out is OK, which calls result.confirm and lets the page's script continue.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                /*
                onJsAlert(WebView view,String url,String message,JsResult result)
                这是WebView对JavaScript中alert方法的实现，message就是Javascript的alert函数执行时传递的参数，
                默认的行为就是弹出警告框。如果你要定制弹出框你只需要返回true，
                然后调用result.confirm()或者使用alert的dialog，代码见下面，其中result也存在cancel方法，
                万一你不想alert中的confirm()的形式。*/

                new AlertDialog.Builder(SpotWebViewActivity.this).setMessage(url + "\n" + message)
                        .setPositiveButton(CommonMethods.getStringPerLang(SpotWebViewActivity.this, R.array.ok, glb.langid), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                result.confirm();
                            }
                        }).setCancelable(false).create().show();

                return true;
            }

            // OK answers the page's confirm with true via result.confirm, Cancel answers false via
            // result.cancel; the dialog cannot be dismissed without one of them.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                /*
                onJsConfirm(WebView view,String url,String message,JsResult result)
                这是WebView对JavaScript中confirm方法的实现，message就是Javascript的confirmy函数执行时传递的参数，默认的行为就是弹出Dialog。
                如果你要定制弹出框你只需要返回true，然后调用result.confirm()或者使用alert的dialog，代码见下面，其中result也存在cancel方法，
                万一你不想alert中的confirm()的形式。*/

                new AlertDialog.Builder(SpotWebViewActivity.this).setMessage(url + "\n" + message)
                        .setPositiveButton(CommonMethods.getStringPerLang(SpotWebViewActivity.this, R.array.ok, glb.langid), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                result.confirm();
                            }
                        }).setNegativeButton(CommonMethods.getStringPerLang(SpotWebViewActivity.this, R.array.cancel, glb.langid), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        result.cancel();
                    }
                }).setCancelable(false).create().show();

                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                /*
                onJsPrompt(WebView view,String url,String message,String defaultValue,JsPromptResult result)
                这是WebView对JavaScript中prompt方法的实现，message就是Javascript的prompt函数执行时传递的参数，
                这时如果要让js不执行，直接返回true即可。如果返回false，它会弹出默认的prompt提示框。
                如果你要定制弹出框样式你只需要返回true，然后调用result.confirm(value)，直接返回value到js的prompt函数，
                或者result.cancel(),js此时prompt会返回null，或者使用alert的dialog，代码见下面，
                其中result也存在cancel方法，万一你不想alert中的confirm()的形式*/
                result.cancel();
                return true;
            }

        });

        // The POST body is "userid=" followed by the stored id; if PreferUtil returns null, Java
        // string concatenation sends the text "null" as the id.
        String userId = PreferUtil.getUserID(SpotWebViewActivity.this);
        String postData = "userid=" + userId;
        wv.postUrl(StartDataMgr.getInstance().getSpot_url2(), EncodingUtils.getBytes(postData, "base64"));
    }

    /**
     * Takes the strings parsed from a spot link. When all three are non-empty it sets glb.openmenu
     * to 1, stores a SpotDetailResult with the name and coordinates as the landmark through glb,
     * and calls closeAllActivity; if any one is empty, a localized error dialog is shown instead.
     */
    public void gohere(String name, String lat, String lon) {
        if (name.isEmpty() == false && lat.isEmpty() == false && lon.isEmpty() == false) {
            glb.openmenu = 1;
            SpotDetailResult res = new SpotDetailResult();
            res.setSpot_name(name);
            res.setLat(lat);
            res.setLon(lon);

            glb.setLandmarkFromSpotDetail(res);
            closeAllActivity();
        } else {
            CommonMethods.showMessage(SpotWebViewActivity.this, CommonMethods.getStringPerLang(SpotWebViewActivity.this, R.array.error, glb.langid), CommonMethods.getStringPerLang(SpotWebViewActivity.this, R.array.spotd_no_get_data, glb.langid));
        }
    }

    //エラーメッセージを表示
    private void setWebViewErrorMessage(String error) {
        WebView wv = (WebView) findViewById(R.id.spotd_wv);
        wv.setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.spotd_tv_err);
        tv.setText(error);
        tv.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.basic, menu);
        // The loop only looks for the help item and stops there; the menu is left as inflated.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            if (mi.getItemId() == R.id.action_help) {
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRet = true;
        // Handle item selection
        switch (item.getItemId()) {
            // Help is consumed without doing anything, while Home simply finishes this screen.
            case R.id.action_help:
                break;
            case R.id.action_home:
                this.finish();
                break;
            default:
                bRet = super.onOptionsItemSelected(item);
        }
        return bRet;
    }

    @Override
    protected void onResume() {
        // When delFlag is 1, a new instance of this screen is started and this one is finished;
        // the start is skipped if the activity has already been destroyed, but finish still runs.
        if (delFlag == 1)
        {
            Intent intent = new Intent(this, SpotWebViewActivity.class);

            //ビュー画面遷移
            if (isDestroyed == false)
            {
                this.startActivity(intent);
            }
            this.finish();
        }
        super.onResume();
    }

    @Override
    protected void OnReceiveHandlerMsg(Message msg) {
        switch (msg.what) {
            // Sent after the version check started in initObject; loadWebView then reads the spot
            // URL that the check should have stored.
            case StartDataMgr.MSG_CHECK_VERSION_OK: {
                loadWebView();
                break;
            }
            case StartDataMgr.MSG_CHECK_VERSION_NG: {
                closeLoadingDialogFragment();
                // On failure, msg.obj carries the text shown as the error message.
                CommonMethods.showMessage(SpotWebViewActivity.this, CommonMethods.getStringPerLang(SpotWebViewActivity.this, R.array.error, glb.langid), msg.obj.toString());
                break;
            }
            default:
                break;
        }
        super.OnReceiveHandlerMsg(msg);
    }


}
