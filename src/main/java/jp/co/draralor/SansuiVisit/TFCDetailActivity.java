/*
 * Shows a fixed external page in a WebView, with its own back arrow and with JavaScript dialogs
 * handled natively. On create it hides the language switch and checks the network: with no
 * connection an error text replaces the WebView, and otherwise loadWebView sets up the clients and
 * loads the URL. The back arrow walks back through WebView history and finishes the screen once
 * there is none. Home finishes the screen and sets MemberActivity.delFlag to 1, and onDestroy
 * tears the WebView down.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class TFCDetailActivity extends BaseActivity {

    private TextView title;
    final String TAG = "TFCDetailActivity";
    /**
     * Static, so one flag is shared by every instance; onCreate resets it to 0, and onResume
     * finishes the screen when it is 1.
     */
    public static int delFlag = 0;
    private TextView changeLange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotdetail);
        delFlag = 0;
        setFooter(findViewById(R.id.spotd_ic_fot));
        initObject();
        getActionBar().hide();
    }

    /**
     * 画面初始化
     */
    private void initObject() {
        this.title = (TextView) findViewById(R.id.hd_title);
        this.title.setText(CommonMethods.getStringPerLang(this, R.array.member_tfc, glb.langid));

        this.changeLange = (TextView) findViewById(R.id.lanage_change);
        // The shared layout has a language switch, which this screen hides.
        this.changeLange.setVisibility(View.INVISIBLE);

        ImageView go_back = (ImageView) findViewById(R.id.go_back);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebView wv = (WebView) findViewById(R.id.spotd_wv);
                // Unlike the spot screen, the arrow is always visible here and doubles as the
                // close button: with no history left, it finishes the activity.
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    TFCDetailActivity.this.finish();
                }
            }
        });
        // Made visible from the start, because even the first page can use the arrow to leave the
        // screen.
        go_back.setVisibility(View.VISIBLE);
        if (CommonMethods.checkNetwork(this) == false)                  //チェックネットワーク
        {
            setWebViewErrorMessage(CommonMethods.getStringPerLang(context, R.array.err_netowrk, glb.langid));    //エラーメッセージ表示
        } else {
            loadWebView();
        }
    }

    private void loadWebView() {
        WebView wv = (WebView) findViewById(R.id.spotd_wv);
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
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {//表示隐藏掉Spinner状图标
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
                showcloseLoadingDialog(false);                 //プログレスダイアログ非表示
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // No links are intercepted here; every navigation gets the default WebViewClient
                // handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error swaps the WebView for the network error text, whatever the error
                // code.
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

            // Shows the page URL and message in a dialog that cannot be cancelled; only OK, via
            // result.confirm, lets the page's script continue.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                /*
                onJsAlert(WebView view,String url,String message,JsResult result)
                这是WebView对JavaScript中alert方法的实现，message就是Javascript的alert函数执行时传递的参数，
                默认的行为就是弹出警告框。如果你要定制弹出框你只需要返回true，
                然后调用result.confirm()或者使用alert的dialog，代码见下面，其中result也存在cancel方法，
                万一你不想alert中的confirm()的形式。*/

                new AlertDialog.Builder(TFCDetailActivity.this).setMessage(url + "\n" + message)
                        .setPositiveButton(CommonMethods.getStringPerLang(TFCDetailActivity.this, R.array.ok, glb.langid), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                result.confirm();
                            }
                        }).setCancelable(false).create().show();

                return true;
            }

            // OK answers the page's confirm with true and Cancel answers false; returning true
            // keeps the WebView from showing its own dialog.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                /*
                onJsConfirm(WebView view,String url,String message,JsResult result)
                这是WebView对JavaScript中confirm方法的实现，message就是Javascript的confirmy函数执行时传递的参数，默认的行为就是弹出Dialog。
                如果你要定制弹出框你只需要返回true，然后调用result.confirm()或者使用alert的dialog，代码见下面，其中result也存在cancel方法，
                万一你不想alert中的confirm()的形式。*/

                new AlertDialog.Builder(TFCDetailActivity.this).setMessage(url + "\n" + message)
                        .setPositiveButton(CommonMethods.getStringPerLang(TFCDetailActivity.this, R.array.ok, glb.langid), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                result.confirm();
                            }
                        }).setNegativeButton(CommonMethods.getStringPerLang(TFCDetailActivity.this, R.array.cancel, glb.langid), new DialogInterface.OnClickListener() {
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
        wv.loadUrl("https://www.partner-site.example/tfc");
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
        // The help item from the shared menu is removed for this screen, and Home is kept.
        menu.removeItem(R.id.action_help);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRet = true;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_help:
                break;
            case R.id.action_home:
                // Sets the member screen's own static flag before finishing, so MemberActivity can
                // act on it when it resumes.
                MemberActivity.delFlag = 1;
                this.finish();
                break;
            default:
                bRet = super.onOptionsItemSelected(item);
        }
        return bRet;
    }

    @Override
    protected void onDestroy() {
        // The order matters: loading stops and both clients are detached before destroy, so no
        // WebView callback reaches this finishing activity, and destroy then frees the WebView's
        // resources.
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
        // Finishes the screen if delFlag is set; super.onResume still runs afterwards.
        if (delFlag == 1) {
            this.finish();
        }
        super.onResume();
    }

    /**
     * Handler messages are ignored here, and super is not called, so none reach the base handling.
     */
    @Override
    protected void OnReceiveHandlerMsg(Message msg) {
    }

}
