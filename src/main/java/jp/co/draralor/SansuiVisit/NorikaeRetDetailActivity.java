/*
 * Shows one transit route from a route search result in detail. dispKeiro parses the result held
 * in the shared glb object and picks a route by tab. dispKeiro2 then draws it as a vertical chain
 * of station blocks, line blocks, colored bars and transfer labels, and points the embedded map
 * WebView at a station or walking leg. The before/after buttons and a pending glb.researchdata
 * re-query the route at a shifted time on a worker thread, then redraw through dispKeiro2 on
 * mHandler. Printing turns the route and map into JPEG files and sends their content URIs to an
 * external print app, keeping buttons disabled until it returns or fails.
 */
package jp.co.draralor.SansuiVisit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.beltelio.printapp.lib.encode.PrintSettingsEncoder;

/**
 * Uses glb, context, mHandler, canceledlist, the footer and language radio helpers and the loading
 * dialog, all from BaseActivity. Several of its fields are static, so their values carry over from
 * one instance of the screen to the next.
 */
public class NorikaeRetDetailActivity extends BaseActivity {
    final String TAG = "NorikaeRetDetailActivity";
    /**
     * Checked in onResume. When it is 1, the flag is passed on to NorikaeMainActivity.delFlag and
     * this screen finishes. onCreate resets it to 0 for each new instance.
     */
    public static int delFlag = 0;
    /**
     * Static, so every instance sees the same value. The print menu item and the end of each
     * printRoute call reset it to false. The delayed direct print and the step that sends the
     * print intent both skip their work while it is true.
     */
    static boolean isPrintCanceled = false;
    /**
     * Set to false just before each map load in setWebView and to true in onPageFinished.
     * printRoute keeps retrying every 1.5 s until it is true, so the map is drawn before it is
     * captured.
     */
    static boolean isLoaded = false;
    /**
     * Matched in onActivityResult to know that the print app has returned.
     */
    final int ACTIVITY_REQUEST_CODE = 1;
    /**
     * Parsed form of glb.norikaeret, set by dispKeiro. Its storeData goes into the before/after
     * requests and the replayed research in initObject.
     */
    NorikaeRoute norikaeret = null;
    /**
     * currentHyouka and currentPath hold the route last drawn by dispKeiro2. printRoute reads
     * them, so a printout shows whatever route is on screen, including a time-shifted one.
     */
    NorikaeHyouka currentHyouka;
    NorikaePath[] currentPath;
    /**
     * Index of the recommended route within norikaeret. Tab 0 uses it, and the recommend icon
     * lights up when the selected route equals it.
     */
    int osusumerouteno = 0;
    private TextView title;
    /**
     * Taken from the "printdirect" intent extra. When it is 1, the first finished map load
     * schedules printRoute after 500 ms. It is set back to 0 once used, so later map loads do not
     * print again.
     */
    int directprint = 0;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why setButtonEnable checks it before
     * use.
     */
    MenuItem homeMenu = null;
    /**
     * True while printRoute runs. The back key is swallowed and the print menu item does nothing
     * while it is set.
     */
    boolean isPrinting = false;
    /**
     * Ids of the map buttons that addEki creates for the route on screen. setButtonEnable looks
     * each one up, so dispKeiro2 replaces the list before redrawing; root.removeAllViews has
     * already removed the old buttons.
     */
    ArrayList<Integer> mapButtonIds = new ArrayList<Integer>();
    /**
     * When true, addRosen starts a background fetch of each non-walking line's stop diagram.
     * Example: with research data pending, onCreate sets it to false. The first dispKeiro in
     * initObject then skips the fetches, and initObject sets it to true before changeJikoku
     * redraws the replayed route.
     */
    boolean isGetKeiyu = true;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // The static fields survive a previous instance of this screen, so they are cleared here
        // before any view work starts.
        delFlag = 0;
        directprint = 0;
        isPrintCanceled = false;
        isPrinting = false;
        isLoaded = false;
        this.mapButtonIds = new ArrayList<Integer>();
        this.isGetKeiyu = (glb.researchdata == null);
        Intent intent = getIntent();
        glb.setNorikaeDataFromIntent(intent);
        if (intent != null) {
            // A missing extra gives 0, which means no direct print.
            this.directprint = intent.getIntExtra("printdirect", 0);
            // Removed after reading, so a later getIntent in this instance no longer carries the
            // print request.
            intent.removeExtra("printdirect");
        }

        // The layout has to be set before setFooter and initObject, because both look up views
        // from it.
        setContentView(R.layout.activity_norikaeret_detail);
        setLanguage();
        setFooter(findViewById(R.id.nrdret_ic_fot));
        initObject();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so a flagged screen passes the flag upward and finishes
        // before it becomes usable.
        if (delFlag == 1) {
            NorikaeMainActivity.delFlag = 1;
            finish();
        }
        super.onResume();
        // Turns the controls back on, for example after returning from the print app or after a
        // delayed disable.
        setPrintEnable();
        getActionBar().hide();
        super.setEnableLanguageRadio(true);
    }

    private void initObject() {
        // A negative language id ends the screen without building anything.
        if (this.glb.langid < 0) {
            finish();
        } else {
            this.getActionBar().setTitle(CommonMethods.getStringPerLang(this, R.array.menu_btn_norikae, glb.langid));
            ImageView go_back = (ImageView) this.findViewById(R.id.go_back);
            go_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }

            });
            go_back.setVisibility(View.VISIBLE);

            Button btn = (Button) this.findViewById(R.id.nrdret_btn_recmd);
            btn.setText(CommonMethods.getStringPerLang(this, R.array.norikae_ret_recommend, glb.langid));

            btn = (Button) this.findViewById(R.id.nrdret_btn_fast);
            btn.setText(CommonMethods.getStringPerLang(this, R.array.norikae_ret_fast, glb.langid));

            btn = (Button) this.findViewById(R.id.nrdret_btn_easy);
            btn.setText(CommonMethods.getStringPerLang(this, R.array.norikae_ret_easy, glb.langid));

            btn = (Button) this.findViewById(R.id.nrdret_btn_low);
            btn.setText(CommonMethods.getStringPerLang(this, R.array.norikae_ret_cheap, glb.langid));

            TextView tv = (TextView) this.findViewById(R.id.nrdret_tv_hyouka_recmd);
            tv.setText(CommonMethods.getStringPerLang(this, R.array.norikae_ret_icon_recommend, glb.langid));
            tv = (TextView) this.findViewById(R.id.nrdret_tv_hyouka_fast);
            tv.setText(CommonMethods.getStringPerLang(this, R.array.norikae_ret_icon_hayai, glb.langid));
            tv = (TextView) this.findViewById(R.id.nrdret_tv_hyouka_easy);
            tv.setText(CommonMethods.getStringPerLang(this, R.array.norikae_ret_icon_raku, glb.langid));
            tv = (TextView) this.findViewById(R.id.nrdret_tv_hyouka_low);
            tv.setText(CommonMethods.getStringPerLang(this, R.array.norikae_ret_icon_yasui, glb.langid));

            TouchWebView wv = (TouchWebView) this.findViewById(R.id.nrdret_wbv_map);

            // JavaScript is required by the map page. The MapWebViewClient set here is replaced by
            // a new one on each setWebView call.
            wv.getSettings().setJavaScriptEnabled(true);
            wv.setWebViewClient(new MapWebViewClient(context));

            // The map page is fetched fresh on every load instead of being served from the WebView
            // caches.
            wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            wv.getSettings().setAppCacheEnabled(false);
            // The page's JavaScript dialogs are shown as native AlertDialogs with button labels in
            // the selected language. Each dialog cannot be cancelled by tapping outside it, so the
            // page waits until a button sets the JsResult.
            wv.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    super.onCloseWindow(window);
                }

                @Override
                public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                    return super.onCreateWindow(view, dialog, userGesture, resultMsg);
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    // ダイアログ生成
                    new AlertDialog.Builder(NorikaeRetDetailActivity.this).setMessage(message).setPositiveButton(CommonMethods.getStringPerLang(NorikaeRetDetailActivity.this, R.array.ok, glb.langid), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            result.confirm();
                        }
                    }).setCancelable(false).create().show();

                    // Returning true tells the WebView that the dialog is handled here and it must
                    // wait for result.confirm().
                    return true;
                }

                @Override
                public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                    // ダイアログ生成
                    new AlertDialog.Builder(NorikaeRetDetailActivity.this).setMessage(message).setPositiveButton(CommonMethods.getStringPerLang(NorikaeRetDetailActivity.this, R.array.ok, glb.langid), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            result.confirm();
                        }
                    }).setNegativeButton(CommonMethods.getStringPerLang(NorikaeRetDetailActivity.this, R.array.cancel, glb.langid), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            result.cancel();
                        }
                    }).setCancelable(false).create().show();

                    return true;
                }

                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                    // Prompts are cancelled at once without any UI, so the page's prompt() call
                    // gets no text back.
                    result.cancel();
                    return true;
                }
            });
            WindowManager wm = getWindowManager();
            Display disp = wm.getDefaultDisplay();
            Point p = new Point();
            disp.getSize(p);
            // The map height is a fraction of the screen height. Screens no taller than
            // MACHINE_SMARTPHONE_MAXHEIGHT use 0.375 of the height and a 90% initial scale
            // instead. Example: a 1200 px tall screen under that limit gives a 450 px map.
            int webviewheight = (int) (p.y * Define.MAPWEBVIEW_SIZE);
            if (p.y <= Define.MACHINE_SMARTPHONE_MAXHEIGHT) {
                wv.setInitialScale(90);
                webviewheight = (int) (p.y * 0.375f);
            }

            wv.setVerticalScrollbarOverlay(true);
            wv.setVerticalScrollBarEnabled(false);
            wv.setHorizontalScrollbarOverlay(false);
            wv.setHorizontalScrollBarEnabled(false);
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            wv.getLayoutParams().height = webviewheight;

            // glb.selecttab is forced to 0 so that changeTab sees a change and restyles the stored
            // tab. Example: tb 2 grays button 0, highlights button 2 and sets selecttab back to 2.
            // When tb is 0, changeTab does nothing and the layout's own tab styling stays.
            int tb = glb.selecttab;
            glb.selecttab = 0;
            changeTab(tb);

            btn = (Button) this.findViewById(R.id.nrdret_btn_before);
            btn.setText(CommonMethods.getStringPerLang(this, R.array.norikae_ret_before, glb.langid));
            btn = (Button) this.findViewById(R.id.nrdret_btn_after);
            btn.setText(CommonMethods.getStringPerLang(this, R.array.norikae_ret_after, glb.langid));

            // Draws the route from glb.norikaeret for the restored tab. It may finish the screen
            // when the result is empty.
            this.dispKeiro();

            // Replays a stored time-shifted search. The indices match the array built in
            // changeJikoku's success path: 1 and 2 hold the date and time, 3 the 1-based route
            // number, 4 the path number, and 5 the before/after flag, where "2" means before.
            if (glb.researchdata != null) {
                this.isGetKeiyu = true;
                // Uses the storeData of the result just parsed by dispKeiro, not index 0 of
                // researchdata.
                String restoredata = norikaeret.storeData;
                int routeno = Integer.parseInt(glb.researchdata[3]);
                int pathno = Integer.parseInt(glb.researchdata[4]);
                String datestr = glb.researchdata[1];
                String timestr = glb.researchdata[2];
                Date datetime = CommonMethods.getDateTimeFromString(datestr, timestr);
                boolean isbefore = glb.researchdata[5].equals("2");
                this.changeJikoku(routeno, pathno, restoredata, datetime, glb.langid, isbefore);
            } else {
                glb.researchdata = null;
            }

            title = (TextView) this.findViewById(R.id.hd_title);
            String titelStr = CommonMethods.getStringPerLang(this, R.array.menu_btn_norikae, glb.langid);
            title.setText(titelStr);
        }
    }

    private void setPrintEnable() {
        this.setButtonEnable(true);
    }

    /**
     * Turns on or off every control that can start a redraw, a map load or navigation: the home
     * menu item, the per-station map buttons, before/after, the language radio, the footer and the
     * four tabs.
     */
    private void setButtonEnable(boolean isenable) {
        if (this.homeMenu != null) {
            this.homeMenu.setEnabled(isenable);
        }
        if (this.mapButtonIds != null) {
            for (int id : this.mapButtonIds) {
                // Each stored id has to belong to a view that is still on screen, since
                // findViewById returns null for views that have been removed.
                Button btn = (Button) this.findViewById(id);
                btn.setEnabled(isenable);
            }
        }

        int[] btnids = new int[]{R.id.nrdret_btn_after, R.id.nrdret_btn_before};
        for (int id : btnids) {
            Button btn = (Button) this.findViewById(id);
            btn.setEnabled(isenable);
        }

        setEnableLanguageRadio(isenable);

        if (isenable) {
            setFooterEnable();
        } else {
            setFooterDisable();
        }

        btnids = new int[]{R.id.nrdret_btn_recmd, R.id.nrdret_btn_fast, R.id.nrdret_btn_easy, R.id.nrdret_btn_low};
        for (int id : btnids) {
            Button btn = (Button) this.findViewById(id);
            btn.setEnabled(isenable);
        }
    }

    /**
     * Disables all controls, then re-enables them after 1000 ms on mHandler. Tab and map button
     * clicks call it, so taps cannot pile up while a redraw or map load starts.
     */
    public void setButtonDisable() {
        this.setButtonEnable(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setButtonEnable(true);
            }
        }, 1000);
    }

    private void setPrintDisable() {
        this.setButtonEnable(false);
    }

    private void dispKeiro() {
        // An empty result string ends the screen instead of drawing anything.
        if (glb.norikaeret.length() == 0) {
            finish();
        } else {
            // The second argument is true only when opt3 is "0".
            norikaeret = NorikaeRoute.convertNorikaeRoute(glb.norikaeret, glb.opt3.equals("0"), this, glb.langid, glb.landmark);
            glb.selectrouteno = 0;
            osusumerouteno = CommonMethods.getOsusumeRouteNo(norikaeret, glb.opt3);
            // The tab picks the route through getRouteNoFromTabno. Tab 0 then overrides it with
            // the recommended route. Example: selecttab 0 with osusumerouteno 2 shows route index
            // 2.
            glb.selectrouteno = CommonMethods.getRouteNoFromTabno(norikaeret, glb.selecttab);
            if (glb.selecttab == 0) {
                glb.selectrouteno = osusumerouteno;
            }

            // selectrouteno is a 0-based index into both the hyouka and path lists of the parsed
            // result.
            NorikaeHyouka hyouka = norikaeret.hyouka.get(glb.selectrouteno);
            NorikaePath[] pths = norikaeret.path.get(glb.selectrouteno);

            this.dispKeiro2(hyouka, pths, norikaeret.storeData, glb.selectrouteno);
        }
    }

    /**
     * Redraws the whole detail area for one route: the summary texts, the rating icons, the
     * segment chain, the before/after buttons and the map. prouteno is 0-based. It is called from
     * dispKeiro and from changeJikoku's success callback. pths needs at least one segment, because
     * its first and last entries give the endpoints.
     */
    public void dispKeiro2(NorikaeHyouka hyouka, NorikaePath[] pths, String pstoredata, int prouteno) {
        currentHyouka = hyouka;
        currentPath = pths;
        this.mapButtonIds = new ArrayList<Integer>();

        String fromeki = pths[0].from;

        // A landmark stored in glb replaces the station name at that end of the summary.
        if (glb.landmark[0] != null) {
            fromeki = glb.landmark[0].getDispEkiname();
        }
        String toeki = pths[pths.length - 1].to;
        if (glb.landmark[1] != null) {
            toeki = glb.landmark[1].getDispEkiname();
        }

        TextView tv = (TextView) this.findViewById(R.id.nrdret_tv_warning);
        // For a route flagged isjikokuhyo, a warning is shown and the before/after buttons are
        // hidden further down.
        if (norikaeret.isjikokuhyo) {
            tv.setText(CommonMethods.getStringPerLang(this, R.array.norikaeret_jikokumitaiou, glb.langid));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        tv = (TextView) this.findViewById(R.id.nrdret_tv_eki);
        // Example: from "A", one via stop "B" and to "C" give "[  A", "  >> B " and "    >>> C  ]"
        // on three lines.
        StringBuilder sb = new StringBuilder();
        sb.append("[  ").append(fromeki);
        for (String keiyu : glb.keiyus) {
            sb.append("\n  >> ").append(keiyu).append(" ");
        }
        sb.append("\n    >>> ").append(toeki).append("  ]");
        tv.setText(sb.toString());

        tv = (TextView) this.findViewById(R.id.nrdet_tv_transfer);
        sb = new StringBuilder();
        sb.append(CommonMethods.getStringPerLang(this, R.array.norikae_ret_norikae, glb.langid)).append(" / ").append(String.valueOf(hyouka.norikaeCnt));
        tv.setText(sb.toString());

        // iconivs and icontxts are parallel arrays, and the switch picks the condition by
        // position. Recommend lights up when the shown route is the recommended one. Fast, easy
        // and cheap light up when their hyouka status equals 1.
        int[] iconivs = new int[4];
        iconivs[0] = R.id.nrdret_iv_hyouka_recmd;
        iconivs[1] = R.id.nrdret_iv_hyouka_fast;
        iconivs[2] = R.id.nrdret_iv_hyouka_easy;
        iconivs[3] = R.id.nrdret_iv_hyouka_low;
        int[] icontxts = new int[4];
        icontxts[0] = R.id.nrdret_tv_hyouka_recmd;
        icontxts[1] = R.id.nrdret_tv_hyouka_fast;
        icontxts[2] = R.id.nrdret_tv_hyouka_easy;
        icontxts[3] = R.id.nrdret_tv_hyouka_low;
        int i = 0;
        for (int vid : iconivs) {
            boolean selected = false;
            switch (i) {
                case 0:
                    if (glb.selectrouteno == this.osusumerouteno) {
                        selected = true;
                    }
                    break;
                case 1:
                    if (hyouka.status_hayai == 1) {
                        selected = true;
                    }
                    break;
                case 2:
                    if (hyouka.status_raku == 1) {
                        selected = true;
                    }
                    break;
                case 3:
                    if (hyouka.status_yasui == 1) {
                        selected = true;
                    }
                    break;
            }
            ImageView iv = (ImageView) this.findViewById(vid);
            // Each icon is reset to gray before a selected one is turned red, so a redraw clears
            // the state left by the previous route.
            iv.setImageDrawable(getResources().getDrawable(R.drawable.hyoukaicon_gray));
            TextView tv3 = (TextView) this.findViewById(icontxts[i]);
            tv3.setTextColor(getResources().getColor(R.color.norikae_txtcol_gray));
            if (selected) {
                iv.setImageDrawable(getResources().getDrawable(R.drawable.hyoukaicon_red));
                tv3.setTextColor(getResources().getColor(R.color.norikae_basecolor));
            }
            i++;
        }

        tv = (TextView) this.findViewById(R.id.nrdet_tv_jikan);
        sb = new StringBuilder();
        // Departure of the first segment and arrival of the last, joined by a horizontal bar
        // (U+2015), followed by the total travel time.
        sb.append(CommonMethods.getDateString(pths[0].fromTime, pths[0].fromTimeType)).append(CommonMethods.getStringPerLang(this, R.array.norikae_ret_hatu, glb.langid));
        sb.append("\u2015");
        sb.append(CommonMethods.getDateString(pths[pths.length - 1].toTime, pths[pths.length - 1].toTimeType)).append(CommonMethods.getStringPerLang(this, R.array.norikae_ret_cyaku, glb.langid));
        sb.append(" / ");
        sb.append(CommonMethods.getNrRetJikanStr(this, glb.langid, String.valueOf(hyouka.jikan)));
        tv.setText(sb.toString());

        tv = (TextView) this.findViewById(R.id.nrdet_tv_kingaku);
        sb = new StringBuilder();
        // When an IC card fare applies, both the IC and the ticket fare are listed. Otherwise a
        // single fare is shown. Both use the fullwidth yen sign U+FFE5.
        if (hyouka.icCard) {
            sb.append(CommonMethods.getStringPerLang(this, R.array.norikae_ret_ic, glb.langid));
            sb.append(" / ");
            sb.append("\uffe5");
            sb.append(CommonMethods.getComma(String.valueOf(hyouka.icHiyou)));
            sb.append("  ");
            sb.append(CommonMethods.getStringPerLang(this, R.array.norikae_ret_kippu, glb.langid));
            sb.append(" / ");
            sb.append("\uffe5");
            sb.append(CommonMethods.getComma(String.valueOf(hyouka.hiyou)));
        } else {
            sb.append(CommonMethods.getStringPerLang(this, R.array.norikae_ret_ryokin, glb.langid));
            sb.append(" / ");
            sb.append("\uffe5");
            sb.append(CommonMethods.getComma(String.valueOf(hyouka.hiyou)));
        }
        tv.setText(sb.toString());

        // View ids are plain small integers handed out in order, starting at 11 for the first
        // segment. Each addPath continues from the last id the previous one used. Clearing root
        // first lets those ids be reused on each redraw.
        int newvid = 10;
        RelativeLayout root = (RelativeLayout) this.findViewById(R.id.nrdret_rl_route);
        root.removeAllViews();
        int prevvid = newvid;

        i = 0;
        for (NorikaePath p : pths) {
            newvid++;
            NorikaePath nextpath = null;
            // nextpath stays null for the last segment. addPath only reads it when islast is
            // false.
            if (i < pths.length - 1) {
                nextpath = pths[i + 1];
            }
            int[] ids = addPath(root, newvid, prevvid, p, pths.length - 1 == i, i == 0, nextpath);
            // ids[2] is the view the next segment is placed below: the arrival block, or the
            // transfer label when one was added. ids[0] is the last id used.
            prevvid = ids[2];
            newvid = ids[0];
            i++;
        }
        Button btn = (Button) this.findViewById(R.id.nrdret_btn_before);
        if (norikaeret.isjikokuhyo) {
            btn.setVisibility(View.GONE);
        } else {
            // Earlier search: the arrival of the last segment minus one minute, with pths.length
            // as the path number and isbefore true. Example: an arrival at 10:30 searches with
            // 10:29. The route number is passed 1-based.
            Date dt = CommonMethods.getDateTimeFromString(pths[pths.length - 1].toDate, pths[pths.length - 1].toTime);
            long time = dt.getTime();
            time = time - 60 * 1000;
            dt.setTime(time);
            btn.setOnClickListener(new OnClickLietenerBeforeAfter(this, prouteno + 1, pths.length, pstoredata, dt, glb.langid, true));
            btn.setVisibility(View.VISIBLE);
        }

        btn = (Button) this.findViewById(R.id.nrdret_btn_after);
        if (norikaeret.isjikokuhyo) {
            btn.setVisibility(View.GONE);
        } else {
            // Later search: the departure of the first segment plus one minute, with path number 1
            // and isbefore false.
            Date dt = CommonMethods.getDateTimeFromString(pths[0].fromDate, pths[0].fromTime);
            long time = dt.getTime();
            time = time + 60 * 1000;
            dt.setTime(time);
            btn.setOnClickListener(new OnClickLietenerBeforeAfter(this, prouteno + 1, 1, pstoredata, dt, glb.langid, false));
            btn.setVisibility(View.VISIBLE);
        }

        // When the last segment is a walk, the map shows that walk from end to end. An endpoint
        // gets the station marker flag "1" unless it matches the name of the landmark at that end.
        // Otherwise the map is centered on the last arrival station with no route.
        if (pths[pths.length - 1].rosenSyubetu == Define.NORIKAE_ROSEN_SYUBETU_TOHO) {
            this.setWebView(pths[pths.length - 1].fromX, pths[pths.length - 1].fromY, pths[pths.length - 1].toX, pths[pths.length - 1].toY, (glb.landmark[0] != null && glb.landmark[0].getDispEkiname().equals(pths[pths.length - 1].from)) ? "" : "1", (glb.landmark[1] != null && glb.landmark[1].getDispEkiname().equals(pths[pths.length - 1].to)) ? "" : "1");
        } else {
            this.setWebView(pths[pths.length - 1].toX, pths[pths.length - 1].toY, "", "", "", "");
        }
    }

    /**
     * Adds one segment to root in this order: departure block, line block, arrival block, then a
     * colored bar joining the two station circles, then an optional transfer label. Each view's id
     * is one past the last id of the view before it. The returned array holds the last id used in
     * slot 0 and the anchor for the next segment in slot 2.
     */
    private int[] addPath(RelativeLayout root, int newvid, int bellowid, NorikaePath path, boolean islast, boolean isFirst, NorikaePath nextpath) {
        int[] ret = new int[3];

        //乗車駅表示区分(0:前駅ライン 1:車両種別路線 2:後駅ライン)
        int kubun_hatu = 1;
        int kubun_cyaku = 1;
        // islast wins over isFirst. In a one-segment route the departure keeps kubun 1, so the
        // landmark[0] name is not used there.
        if (islast) {
            kubun_cyaku = 2;
        } else if (isFirst) {
            kubun_hatu = 0;
        }
        //駅表示(搭乗)
        int[] ids_hatu = this.addEki(root, newvid, bellowid, path, true, kubun_hatu);
        int previd = newvid;

        int rosenVid = ids_hatu[0] + 1;
        int[] ids_rosen = this.addRosen(root, rosenVid, previd, path);
        previd = rosenVid;

        int cyakuId = ids_rosen[0] + 1;
        // The arrival block is the default anchor for the next segment. It is replaced below when
        // a transfer label is added.
        ret[2] = cyakuId;
        //駅表示(下車)
        int[] ids_cyaku = this.addEki(root, cyakuId, previd, path, false, kubun_cyaku);
        previd = cyakuId;
        //二駅間ライン
        int barId = ids_cyaku[0] + 1;
        // The bar sits BELOW the departure circle and ABOVE the arrival circle in the line color.
        // Its bottom margin is the negated circle2 top dimension minus 2 px, so it reaches into
        // the arrival circle.
        View bar = new View(this);
        bar.setId(barId);
        bar.setBackgroundColor(CommonMethods.getColorFromRGB(path.lineColorRgb));
        RelativeLayout.LayoutParams prm = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.nrlret_v_keiyu_bar_width), LinearLayout.LayoutParams.MATCH_PARENT);
        prm.addRule(RelativeLayout.BELOW, ids_hatu[1]);
        prm.addRule(RelativeLayout.ABOVE, ids_cyaku[1]);
        prm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        int left = (int) getResources().getDimension(R.dimen.nrlret_v_keiyu_bar_left);
        int bottom = (int) getResources().getDimension(R.dimen.nrlret_dv_circle2_top) * -1;
        prm.setMargins(left, (int) getResources().getDimension(R.dimen.nrlret_v_keiyu_bar_top), 0, bottom - 2);
        root.addView(bar, prm);

        //乗り換えラベル追加
        if (!islast && ((kubun_hatu == 0 && path.rosenSyubetu != Define.NORIKAE_ROSEN_SYUBETU_TOHO) || (kubun_hatu == 1 && nextpath.rosenSyubetu != Define.NORIKAE_ROSEN_SYUBETU_TOHO))) {
            //乗換
            barId = barId + 1;
            ret[2] = barId;
            TextView tv = new TextView(this);
            tv.setId(barId);
            String str = "";
            // A next segment with norikae 0 gets a through-service label. Otherwise the label
            // shows walking plus waiting time (idou + mati) when that sum is positive. When the
            // sum is 0, the label view is still added with empty text.
            if (nextpath.norikae == 0) {
                str = "<<" + CommonMethods.getStringPerLang(this, R.array.norikae_ret_cyokutu, glb.langid) + ">>";
            } else {
                if (path.idou + nextpath.mati > 0) {
                    str = CommonMethods.getStringPerLang(this, R.array.norikae_ret_norikae, glb.langid) + "  " + CommonMethods.getNrRetJikanStr(this, glb.langid, String.valueOf(path.idou + nextpath.mati));
                }
            }
            tv.setText(str);
            tv.setTextSize(CommonMethods.convertScalePixcel(this, getResources().getDimension(R.dimen.nrdret_tv_rosen_textsize)));
            prm = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            prm.addRule(RelativeLayout.BELOW, previd);
            prm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            prm.setMargins((int) getResources().getDimension(R.dimen.nrdret_tv_norikae_left), (int) getResources().getDimension(R.dimen.nrdret_tv_norikae_top), 0, 0);
            root.addView(tv, prm);
        }

        // When a label was added, barId is the label's id, so the next segment's ids start after
        // it.
        ret[0] = barId;
        return ret;
    }

    /**
     * Builds the line block below bellowid: an icon, the line name, and optional IC fare, ticket
     * fare and express rows, each stacked below the last. For ride segments it may start a worker
     * thread that later adds a stop-count button and a hidden stop list. The returned slot 0 is
     * the last id used, including the id reserved for that button.
     */
    private int[] addRosen(RelativeLayout root, int newvid, int bellowid, NorikaePath path) {
        Log.d(TAG, "addRosen");
        int[] ret = new int[2];

        //Background
        RelativeLayout v = new RelativeLayout(this);
        v.setId(newvid);
        // rosenrlid and block are captured for the worker's UI callback, which checks that this
        // exact block is still on screen.
        int rosenrlid = newvid;
        final RelativeLayout block = v;
        v.setBackgroundColor(getResources().getColor(R.color.baseback));
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.BELOW, bellowid);
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        int bottom = 0;
        int top = 0;
        p.setMargins(0, (int) getResources().getDimension(R.dimen.nrlret_v_ekitop_mergintop) + top, 0, bottom);
        int padding = (int) getResources().getDimension(R.dimen.nrlret_tv_eki_padding);
        v.setPadding(padding, padding, padding, padding);

        root.addView(v, p);

        int prevnewid = newvid + 1;
        //Rosen Icon
        ImageView iv = new ImageView(this);
        iv.setId(prevnewid);
        // rosenSyubetu is used directly as an index into NORIKAE_ICONS, so it has to fall within
        // that array.
        iv.setImageDrawable(getResources().getDrawable(Define.NORIKAE_ICONS[path.rosenSyubetu]));
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.nrdret_iv_rosenicon_width), RelativeLayout.LayoutParams.WRAP_CONTENT);
        p1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        p1.setMargins((int) getResources().getDimension(R.dimen.nrdret_iv_rosenicon_left), (int) getResources().getDimension(R.dimen.nrdret_tv_rosen_top), 0, 0);
        v.addView(iv, p1);

        int i = prevnewid + 1;
        //Rosen Name
        TextView tv = new TextView(this);
        tv.setId(i);
        // A walk shows the walk label followed by the approximate duration in parentheses. A ride
        // shows lineName, or rosen when lineName is empty.
        if (path.rosenSyubetu == Define.NORIKAE_ROSEN_SYUBETU_TOHO) {
            tv.setText(CommonMethods.getStringPerLang(this, R.array.norikae_ret_icon_toho, glb.langid) + " " + "(" + CommonMethods.getStringPerLang(this, R.array.about, glb.langid) + CommonMethods.getNrRetJikanStr(this, glb.langid, String.valueOf(path.jikan)) + ")");
        } else {
            tv.setText((path.lineName.length() > 0) ? path.lineName : path.rosen);
        }
        tv.setTextSize(CommonMethods.convertScalePixcel(this, getResources().getDimension(R.dimen.nrdret_tv_rosen_textsize)));
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p2.addRule(RelativeLayout.ALIGN_TOP, prevnewid);
        p2.addRule(RelativeLayout.RIGHT_OF, prevnewid);
        p2.setMargins((int) getResources().getDimension(R.dimen.nrdret_tv_rosen_left), 0, 0, 0);
        v.addView(tv, p2);
        prevnewid = i;

        // Each optional row is placed BELOW prevnewid, which then moves to that row, so missing
        // rows leave no gaps.
        if (path.IcUnchinString.length() > 0) {
            i++;
            TextView tv1 = new TextView(this);
            tv1.setId(i);
            tv1.setText(CommonMethods.getStringPerLang(context, R.array.norikae_ret_ic, glb.langid) + " / " + path.IcUnchinString);
            tv1.setTextSize(CommonMethods.convertScalePixcel(this, getResources().getDimension(R.dimen.nrdret_tv_rosen_textsize)));
            RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p3.addRule(RelativeLayout.BELOW, prevnewid);
            p3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            p3.setMargins((int) getResources().getDimension(R.dimen.nrdret_iv_rosenunchin_left), 0, 0, 0);
            v.addView(tv1, p3);
            prevnewid = i;
        }

        if (path.UnchinString.length() > 0) {
            i++;
            TextView tv1 = new TextView(this);
            tv1.setId(i);
            tv1.setText(CommonMethods.getStringPerLang(context, R.array.norikae_ret_kippu, glb.langid) + " / " + path.UnchinString);
            tv1.setTextSize(CommonMethods.convertScalePixcel(this, getResources().getDimension(R.dimen.nrdret_tv_rosen_textsize)));
            RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p3.addRule(RelativeLayout.BELOW, prevnewid);
            p3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            p3.setMargins((int) getResources().getDimension(R.dimen.nrdret_iv_rosenunchin_left), 0, 0, 0);
            v.addView(tv1, p3);
            prevnewid = i;
        }

        // A positive tokkyu adds the seat name and the express fare text.
        if (path.tokkyu > 0) {
            i++;
            tv = new TextView(this);
            tv.setId(i);
            tv.setText(path.seatName + " " + path.TokkyuString);
            tv.setTextSize(CommonMethods.convertScalePixcel(this, getResources().getDimension(R.dimen.nrdret_tv_rosen_textsize)));
            p2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p2.addRule(RelativeLayout.BELOW, prevnewid);
            p2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            p2.setMargins((int) getResources().getDimension(R.dimen.nrdret_iv_rosenunchin_left), 0, 0, 0);
            v.addView(tv, p2);
            prevnewid = i;
        }

        //列車時刻表ボタン
        if (path.rosenSyubetu != Define.NORIKAE_ROSEN_SYUBETU_TOHO) {
            if (this.isGetKeiyu) {
                // Reserves the next id for the stop-count button, so that the returned id skips it
                // and later views do not reuse it.
                i++;
                // The runnable's fields carry the line index, both station names and times, the
                // line color, the reserved button id (dlgid) and the anchor id for the stop list
                // (prevvid).
                Thread thread = new Thread(new NorikaeRosenTimeRunnable(rosenrlid, i, path.lineIndex, path.from, path.to,
                        path.fromTime, path.toTime, path.lineColorRgb, prevnewid) {
                    @Override
                    public void run() {
                        NorikaeSearchRequest2 norikaereq = new NorikaeSearchRequest2();
                        // The result array holds the response body in slot 0 and a status in slot
                        // 1, where 0 means success. Any other status adds no button.
                        final Object[] ndret = norikaereq.getLineDiagram(context, lineindex, glb.langid, glb.langid);
                        if (((Integer) ndret[1]).intValue() == 0) {
                            final NorikaeRosen rosen = new NorikaeRosen();
                            rosen.ConvertNorikaeRosen((String) ndret[0], fromeki, toeki, fromtime, totime);
                            // The first and last entries are the segment's own stations, so the
                            // button appears only when there is at least one stop between them.
                            // Example: 5 entries give a button labeled 3 followed by the stop
                            // word.
                            if (rosen.rosentimes != null && rosen.rosentimes.length > 2) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The block may be gone by the time the network result
                                        // comes back, because a redraw removes all route views.
                                        // Then nothing is added, even where a new block has the
                                        // same id.
                                        if (((Activity) context).findViewById(rosenrlid) != block) {
                                            return;
                                        }
                                        RelativeLayout v = (RelativeLayout) ((Activity) context).findViewById(rosenrlid);
                                        //Button
                                        final Button btn = new Button(context);
                                        // Uses the id reserved on the calling thread.
                                        // OnClickListenerRosenTimes receives the parsed stops and
                                        // the container id collected in objids.
                                        btn.setId(dlgid);
                                        btn.setBackground(getResources().getDrawable(R.drawable.hyoukaicon_red));
                                        btn.setText((rosen.rosentimes == null ? "0" : String.valueOf(rosen.rosentimes.length - 2)) + CommonMethods.getStringPerLang(context, R.array.norikae_ret_eki, glb.langid));

                                        int padding = (int) getResources().getDimension(R.dimen.nrdret_btn_rosenekis_padding);
                                        btn.setPadding(padding, padding, padding, padding);
                                        btn.setTextSize(CommonMethods.convertScalePixcel(context, getResources().getDimension(R.dimen.nrdret_btn_rosenekis_textsize)));
                                        btn.setTextColor(getResources().getColor(R.color.norikae_basecolor));
                                        btn.setOnTouchListener((NorikaeRetDetailActivity) context);
                                        // ルートとボタンの表示位置を設定
                                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.nrdret_btn_rosenekis_width), (int) getResources().getDimension(R.dimen.nrdret_btn_rosenekis_width));
                                        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                        p.setMargins((int) getResources().getDimension(R.dimen.nrdret_btn_rosenekis_left), 0, 0, 0);

                                        v.addView(btn, p);

                                        // The button stays disabled until the stop list is built
                                        // and its click listener attached, a few lines below.
                                        btn.setEnabled(false);

                                        //create timetable
                                        int newvid = dlgid * 100;
                                        int previd = prevvid;
                                        int i = 0;
                                        final ArrayList<Integer> objids = new ArrayList<Integer>();
                                        RelativeLayout timev = new RelativeLayout(context);
                                        timev.setId(newvid);
                                        objids.add(Integer.valueOf(newvid));
                                        RelativeLayout.LayoutParams timevp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        timevp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                        timevp.addRule(RelativeLayout.BELOW, previd);
                                        timevp.setMargins(0, 0, 0, 0);
                                        // The container starts as GONE; nothing in this method
                                        // makes it visible.
                                        timev.setVisibility(View.GONE);
                                        v.addView(timev, timevp);

                                        float fontsize = CommonMethods.convertScalePixcel(context, getResources().getDimension(R.dimen.nrlret_tv_eki_textsize));
                                        RelativeLayout.LayoutParams p1;
                                        RelativeLayout.LayoutParams p2;
                                        RelativeLayout.LayoutParams p3;
                                        for (NorikaeRosenTime t : rosen.rosentimes) {
                                            // Skips the segment's own departure and arrival
                                            // stations.
                                            if (i == 0 || i == rosen.rosentimes.length - 1) {
                                                i++;
                                                continue;
                                            }

                                            newvid++;
                                            TextView tv = new TextView(context);
                                            tv.setId(newvid);
                                            tv.setTextSize(fontsize);
                                            tv.setText(CommonMethods.getDateString(t.arriveTime, t.arriveTimeType));
                                            p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                            // Each stop row is a time, a dot in the line color and
                                            // a station name, told apart by their left margins.
                                            // The first row (i == 1) gets a top margin and no
                                            // BELOW rule. Later rows sit BELOW previd, the name
                                            // view of the row before.
                                            p1.setMargins((int) getResources().getDimension(R.dimen.nrdret_tv_dgm_time_left), i == 1 ? (int) getResources().getDimension(R.dimen.nrdret_tv_dgm_time_first_top) : 0, 0, 0);
                                            p1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                            if (i != 1) {
                                                p1.addRule(RelativeLayout.BELOW, previd);
                                            }
                                            timev.addView(tv, p1);

                                            newvid++;
                                            TextView tv1 = new TextView(context);
                                            tv1.setId(newvid);
                                            tv1.setTextSize(CommonMethods.convertScalePixcel(context, getResources().getDimension(R.dimen.nrlret_tv_dgm_dot_textsize)));
                                            tv1.setText("●");
                                            tv1.setTextColor(CommonMethods.getColorFromRGB(lineColorRgb));
                                            p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                            p2.setMargins((int) getResources().getDimension(R.dimen.nrdret_tv_dgm_dot_left), i == 1 ? (int) getResources().getDimension(R.dimen.nrdret_tv_dgm_time_first_top) : 0, 0, 0);
                                            p2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                            if (i != 1) {
                                                p2.addRule(RelativeLayout.BELOW, previd);
                                            }
                                            timev.addView(tv1, p2);

                                            newvid++;
                                            TextView tv2 = new TextView(context);
                                            tv2.setId(newvid);
                                            tv2.setTextSize(fontsize);
                                            tv2.setText(t.eki);
                                            p3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                            p3.setMargins((int) getResources().getDimension(R.dimen.nrdret_iv_rosenicon_left), i == 1 ? (int) getResources().getDimension(R.dimen.nrdret_tv_dgm_time_first_top) : 0, 0, 0);
                                            p3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                            if (i != 1) {
                                                p3.addRule(RelativeLayout.BELOW, previd);
                                            }
                                            timev.addView(tv2, p3);

                                            previd = newvid;
                                            i++;
                                        }
                                        btn.setOnClickListener(new OnClickListenerRosenTimes((NorikaeRetDetailActivity) context, rosen, lineColorRgb, glb.langid, objids));
                                        btn.setEnabled(true);
                                    }
                                });
                            }
                        }
                    }
                });
                thread.start();
            }
        }

        ret[0] = i;
        return ret;
    }

    /**
     * Adds a station block: a gray background, a bold name, a map button and an optional platform
     * inside it, and a time label and colored circle added to root over the block's corner. ishatu
     * chooses departure (from) or arrival (to) data. Both returned slots hold the circle's id.
     */
    private int[] addEki(RelativeLayout root, int newvid, int bellowid, NorikaePath path, boolean ishatu, int kubun) {
        int[] ret = new int[2];

        //Background
        int backviewid = newvid;
        RelativeLayout v = new RelativeLayout(this);
        v.setId(newvid);
        v.setBackgroundColor(getResources().getColor(R.color.norikae_back_gray));
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.BELOW, bellowid);
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        int bottom = 0;
        int top = 0;
        p.setMargins(0, (int) getResources().getDimension(R.dimen.nrlret_v_ekitop_mergintop) + top, 0, bottom);
        int padding = (int) getResources().getDimension(R.dimen.nrdret_tv_eki_padding);
        v.setPadding(padding, padding, padding, padding);

        root.addView(v, p);

        int i = newvid + 1;
        //Eki Name
        TextView tv = new TextView(this);
        tv.setId(i);
        // The departure name is path.from, replaced by landmark 0 when kubun is 0. The arrival
        // name is path.to, replaced by landmark 1 when kubun is 2.
        String str = path.from;
        if (kubun == 0) {
            if (glb.landmark[0] != null) {
                str = glb.landmark[0].getDispEkiname();
            }
        }
        if (!ishatu) {
            str = path.to;
            if (kubun == 2) {
                if (glb.landmark[1] != null) {
                    str = glb.landmark[1].getDispEkiname();
                }
            }
        }

        tv.setText(str);
        tv.setTextSize(CommonMethods.convertScalePixcel(this, getResources().getDimension(R.dimen.nrlret_tv_eki_textsize)));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        p2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        p2.setMargins((int) getResources().getDimension(R.dimen.nrdret_tv_eki_left), 0, (int) getResources().getDimension(R.dimen.nrdret_tv_eki_right), 0);
        v.addView(tv, p2);

        i++;
        //Map Button
        Button btn = new Button(this);
        btn.setId(i);
        // Registered so that setButtonEnable can turn this button off during redraws and printing.
        this.mapButtonIds.add(Integer.valueOf(i));
        btn.setText(CommonMethods.getStringPerLang(this, R.array.norikae_ret_maplink, glb.langid));
        btn.setTextSize(CommonMethods.convertScalePixcel(this, getResources().getDimension(R.dimen.nrdret_mapbtn_textsize)));
        btn.setBackground(this.getResources().getDrawable(R.drawable.mapbtn_sel));
        btn.setTextColor(this.getResources().getColor(R.drawable.mapbtb_txtcol_sel));
        btn.setPadding(0, 0, 0, 0);

        String hatuX = path.fromX;
        String hatuY = path.fromY;
        // isToEki and isFromEki become false when that end matches the name of the stored
        // landmark, so no station marker is requested for it.
        boolean isToEki = true;
        if (glb.landmark[1] != null) {
            if (glb.landmark[1].getDispEkiname().equals(path.to)) {
                isToEki = false;
            }
        }
        // When either coordinate contains "-", both are replaced with landmark 0's position
        // converted by getIdoKeido60. This only happens when that landmark exists.
        if (hatuX.indexOf("-") >= 0 || hatuY.indexOf("-") >= 0) {
            if (glb.landmark[0] != null) {
                hatuX = CommonMethods.getIdoKeido60(String.valueOf(glb.landmark[0].getEkiPointLong()));
                hatuY = CommonMethods.getIdoKeido60(String.valueOf(glb.landmark[0].getEkiPointLat()));
            }
        }

        String cyakuX = path.toX;
        String cyakuY = path.toY;
        boolean isFromEki = true;
        if (glb.landmark[0] != null) {
            if (glb.landmark[0].getDispEkiname().equals(path.from)) {
                isFromEki = false;
            }
        }
        if (cyakuX.indexOf("-") >= 0 || cyakuY.indexOf("-") >= 0) {
            if (glb.landmark[1] != null) {
                cyakuX = CommonMethods.getIdoKeido60(String.valueOf(glb.landmark[1].getEkiPointLong()));
                cyakuY = CommonMethods.getIdoKeido60(String.valueOf(glb.landmark[1].getEkiPointLat()));
            }
        }
        // For a walk, the listener gets both ends and the two marker flags. A click disables the
        // controls for a second and loads the walk route on the map, with "1" for each flag that
        // is true.
        if (path.rosenSyubetu == Define.NORIKAE_ROSEN_SYUBETU_TOHO) {
            btn.setOnClickListener(new MapOnClickListener(this, cyakuX, cyakuY, hatuX, hatuY, isFromEki, isToEki) {
                @Override
                public void onClick(View v) {
                    NorikaeRetDetailActivity.this.setButtonDisable();
                    ((NorikaeRetDetailActivity) context).setWebView(this.fromX, this.fromY, this.toX, this.toY, this.isFromEki ? "1" : "", this.isToEki ? "1" : "");
                }
            });
        } else {
            // For a ride, the button maps only this block's own station: the departure coordinates
            // for a departure block, or the arrival coordinates for an arrival block, passed with
            // an empty pair and no markers.
            if (!ishatu) {
                hatuX = cyakuX;
                hatuY = cyakuY;
            }
            btn.setOnClickListener(new MapOnClickListener(this, "", "", hatuX, hatuY, false, false) {
                @Override
                public void onClick(View v) {
                    NorikaeRetDetailActivity.this.setButtonDisable();
                    ((NorikaeRetDetailActivity) context).setWebView(this.fromX, this.fromY, this.toX, this.toY, "", "");
                }
            });
        }
        p2 = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.nrdret_mapbtn_width), (int) getResources().getDimension(R.dimen.nrdret_mapbtn_height));
        p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p2.addRule(RelativeLayout.ALIGN_TOP);
        p2.setMargins(0, 0, 0, 0);
        v.addView(btn, p2);

        int prevnewid = i;
        //Hosen
        str = path.fromPlatform;
        if (!ishatu) {
            str = path.toPlatform;
        }
        if (str.length() > 0) {
            i++;
            TextView tv1 = new TextView(this);
            tv1.setId(i);
            if (str.length() == 0) {
                str = "";
            } else {
                if (glb.langid == Define.LANG_ENG) {
                    str = "[" + CommonMethods.getStringPerLang(this, R.array.norikae_ret_bansen, glb.langid) + " " + str + "]";
                } else {
                    str = "[" + str + CommonMethods.getStringPerLang(this, R.array.norikae_ret_bansen, glb.langid) + "]";
                }
            }
            tv1.setText(str);
            tv1.setTextSize(CommonMethods.convertScalePixcel(this, getResources().getDimension(R.dimen.nrlret_tv_eki_textsize)));
            RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            p3.addRule(RelativeLayout.BELOW, prevnewid);
            p3.setMargins(0, 0, 0, 0);
            v.addView(tv1, p3);
        }

        // The time label is added to root, not to the block, and aligned to the block's top-left
        // corner, so it overlays the block.
        i++;
        //Jikan
        TextView tv1 = new TextView(this);
        tv1.setId(i);
        if (ishatu) {
            str = CommonMethods.getDateString(path.fromTime, path.fromTimeType);
            str += CommonMethods.getStringPerLang(this, R.array.norikae_ret_hatu, glb.langid);
        } else {
            str = CommonMethods.getDateString(path.toTime, path.toTimeType);
            str += CommonMethods.getStringPerLang(this, R.array.norikae_ret_cyaku, glb.langid);
        }
        tv1.setText(str);
        tv1.setTextSize(CommonMethods.convertScalePixcel(this, getResources().getDimension(R.dimen.nrlret_tv_jikoku_textsize)));
        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p3.addRule(RelativeLayout.ALIGN_TOP, backviewid);
        p3.addRule(RelativeLayout.ALIGN_LEFT, backviewid);
        p3.setMargins((int) getResources().getDimension(R.dimen.nrlret_tv_jikoku_left), (int) getResources().getDimension(R.dimen.nrlret_tv_jikoku_top), 0, 0);
        root.addView(tv1, p3);
        i++;
        // The circle's id is returned in slot 1, and addPath hangs the colored bar below it.
        ret[1] = i;

        DrawCircleView dcv = new DrawCircleView(this);
        dcv.setId(i);
        dcv.backcolor = getResources().getColor(R.color.norikae_back_gray);
        dcv.circlecolor = CommonMethods.getColorFromRGB(path.lineColorRgb);
        dcv.circlewidth = getResources().getDimension(R.dimen.nrlret_dv_circle1);
        dcv.strokewidth = getResources().getDimension(R.dimen.nrlret_dv_circle1_width);
        dcv.cyosei = getResources().getDimension(R.dimen.nrlret_dv_circle1_cyosei);
        RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.nrlret_dv_circle1), (int) getResources().getDimension(R.dimen.nrlret_dv_circle1));
        p4.addRule(RelativeLayout.ALIGN_TOP, backviewid);
        p4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        p4.setMargins((int) getResources().getDimension(R.dimen.nrlret_dv_circle1_left), (int) getResources().getDimension(R.dimen.nrlret_dv_circle1_top), 0, 0);

        root.addView(dcv, p4);
        ret[0] = i;
        return ret;
    }

    /**
     * Receives the pressed tab button and maps it to 0 to 3; any other view counts as 0. A real
     * tab change clears glb.researchdata and redraws from the original search result, so a
     * time-shifted route is dropped.
     */
    public void selectTab(View view) {
        this.setButtonDisable();

        int tabid = 0;
        switch (view.getId()) {
            case R.id.nrdret_btn_recmd:
                tabid = 0;
                break;
            case R.id.nrdret_btn_fast:
                tabid = 1;
                break;
            case R.id.nrdret_btn_easy:
                tabid = 2;
                break;
            case R.id.nrdret_btn_low:
                tabid = 3;
                break;
        }

        if (this.changeTab(tabid)) {
            glb.researchdata = null;
            this.dispKeiro();
        }
    }

    /**
     * Restyles the previously selected tab as gray and short, and the new tab as colored and tall.
     * Both keep weight 1 in their LinearLayout. It returns true only when the tab changed.
     * glb.selecttab is used as an index into the four button ids, so it has to be 0 to 3.
     */
    private boolean changeTab(int tabid) {
        boolean ret = false;
        if (glb.selecttab != tabid) {
            int[] btnids = new int[]{R.id.nrdret_btn_recmd, R.id.nrdret_btn_fast, R.id.nrdret_btn_easy, R.id.nrdret_btn_low};
            Button btn = (Button) this.findViewById(btnids[glb.selecttab]);
            btn.setBackgroundColor(getResources().getColor(R.color.norikae_back_gray));
            btn.setTextColor(getResources().getColor(R.color.norikae_txtcol_gray));
            LinearLayout.LayoutParams prm = new LinearLayout.LayoutParams(0, (int) getResources().getDimension(R.dimen.nrlret_v_height_notsel));
            prm.weight = 1.0f;
            btn.setLayoutParams(prm);

            btn = (Button) this.findViewById(btnids[tabid]);
            btn.setBackgroundColor(getResources().getColor(R.color.norikae_basecolor));
            btn.setTextColor(getResources().getColor(R.color.norikae_txtcol_white));
            prm = new LinearLayout.LayoutParams(0, (int) getResources().getDimension(R.dimen.nrlret_v_height_sel));
            prm.weight = 1.0f;
            btn.setLayoutParams(prm);
            glb.selecttab = tabid;
            ret = true;
        }
        return ret;
    }

    /**
     * Builds the map page query from the "from" pair: lat from Y and lon from X. Route parameters
     * are added only when both "to" values are non-empty. The fromst and tost flags are added only
     * for "1". The device id is appended. Each call installs a new client and starts the load.
     */
    private void setWebView(String pfromX, String pfromY, String ptoX, String ptoY, String pfromst, String ptost) {
        final WebView wv = (WebView) this.findViewById(R.id.nrdret_wbv_map);

        Log.i("mapdebug", pfromX + "," + pfromY);
        Log.i("mapdebug", ptoX + "," + ptoY);

        String url = "http://maps.example:8080/map/zenrinmap.html";
        url = url + "?lat=" + CommonMethods.getIdoKeido(pfromY);
        url = url + "&lon=" + CommonMethods.getIdoKeido(pfromX);
        url = url + "&lang=" + CommonMethods.getLanguageCode(glb.langid);
        if (ptoX.length() > 0 && ptoY.length() > 0) {
            url = url + "&fromlat=" + CommonMethods.getIdoKeido(pfromY);
            url = url + "&fromlon=" + CommonMethods.getIdoKeido(pfromX);
            url = url + "&tolon=" + CommonMethods.getIdoKeido(ptoX);
            url = url + "&tolat=" + CommonMethods.getIdoKeido(ptoY);
        }
        if (pfromst.equals("1")) {
            url = url + "&fromst=1";
        }
        if (ptost.equals("1")) {
            url = url + "&tost=1";
        }
        url = url + "&nvdid=" + CommonMethods.getDeviceID(this);

        // A new client per load replaces the one set in initObject, and its onPageFinished drives
        // the direct print.
        wv.setWebViewClient(new MapWebViewClient(context) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading dialog is closed here only when no research is pending, matching the
                // condition under which setWebView opened it. Otherwise changeJikoku's callback
                // closes its own dialog.
                if (NorikaeRetDetailActivity.this.glb.researchdata == null) {
                    showcloseLoadingDialog(false);
                }
                NorikaeRetDetailActivity.isLoaded = true;
                // Direct print: directprint is cleared at once so that later loads do not print
                // again. The print then runs 500 ms later on mHandler, unless a cancel arrives in
                // the meantime.
                if (NorikaeRetDetailActivity.this.directprint == 1 && !NorikaeRetDetailActivity.isPrintCanceled) {
                    NorikaeRetDetailActivity.this.directprint = 0;

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.setStackTrace(e.getStackTrace());
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!NorikaeRetDetailActivity.isPrintCanceled) {
                                        NorikaeRetDetailActivity.this.printRoute();
                                    }
                                }
                            });
                        }
                    });
                    thread.start();
                } else {
                    // For an ordinary load, this clears any cancel flag and turns the language
                    // radio back on.
                    NorikaeRetDetailActivity.isPrintCanceled = false;
                    NorikaeRetDetailActivity.this.directprint = 0;
                    ((NorikaeRetDetailActivity) context).setEnableLanguageRadio(true);
                }
            }
        });

        if (glb.researchdata == null) {
            showcloseLoadingDialog(true);
        }
        // Cleared before loading, so a printRoute started now waits for onPageFinished.
        NorikaeRetDetailActivity.isLoaded = false;
        wv.loadUrl(url);

        //画面上部にスクロールさせる
        ScrollView sv = (ScrollView) this.findViewById(R.id.nrdret_sv_main);
        // Scrolls the page back to the top so that the newly loaded map is in view.
        sv.fullScroll(View.FOCUS_UP);
    }

    // ヘッダーメニュー作成
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.basic, menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.action_home) {
                // Kept so that setButtonEnable can enable and disable the home item along with the
                // other controls.
                this.homeMenu = item;
            }
            item.getItemId();
        }
        return true;
    }

    // メニューイベント
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean ret = true;

        switch (id) {
            case R.id.action_home:
                // Home disables the controls, schedules a re-enable after 500 ms, flags
                // NorikaeMainActivity to close as well, and finishes this screen.
                this.setPrintDisable();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPrintEnable();
                    }
                }, 500);
                NorikaeMainActivity.delFlag = 1;
                finish();
                break;

            // ヘルプ按钮
            case R.id.action_help:
                // The help item is consumed here and does nothing.
                break;
            case R.id.nretd_action_print:
                // Print clears any cancel flag and starts printRoute unless a print is already
                // running. The controls stay disabled until the print app returns or printFailed
                // runs.
                this.setPrintDisable();
                NorikaeRetDetailActivity.isPrintCanceled = false;
                if (!this.isPrinting) {
                    this.printRoute();
                }
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Runs on the UI thread. It waits for the map to load, renders the route into bitmaps, writes
     * them as JPEG files, and sends their content URIs to the print app for a result. Any
     * exception turns into printFailed. The finally block resets isPrinting and isPrintCanceled on
     * every exit, including the early return for a retry.
     */
    public void printRoute() {
        try {
            this.directprint = 0;
            this.isPrinting = true;
            super.setEnableLanguageRadio(false);

            // Until the map has loaded, this retries every 1500 ms by sleeping on a worker thread
            // and then posting back to mHandler, and returns right away each time.
            if (!isLoaded) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.setStackTrace(e.getStackTrace());
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                NorikaeRetDetailActivity.this.printRoute();
                            }
                        });
                    }
                });
                thread.start();
                return;
            }

            WebView map = (WebView) this.findViewById(R.id.nrdret_wbv_map);

            // Pages are built from the route currently on screen and the map WebView. A
            // non-numeric glb.opt3 makes parseInt throw, which leads to printFailed.
            ArrayList<Bitmap> imgs = PrintMethods.createPrintRouteData(this, map, currentHyouka, currentPath, glb.landmark, glb.langid, glb.searchdate, Integer.parseInt(glb.opt3));
            Date mdate = new Date();
            // The file name stamp is the current time as 17 digits down to milliseconds, shared by
            // all pages of one print.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String filename = fmt.format(mdate);
            ArrayList<Uri> contentUris = new ArrayList<Uri>();
            int i = 1;
            // Removes images1 to images10 under the files directory. File.delete only removes
            // files and empty directories, so the loop below also empties each directory it
            // reuses.
            for (int cnt = 1; cnt <= 10; cnt++) {
                File targetCl = new File(getFilesDir(), "images" + String.valueOf(cnt));
                targetCl.delete();
            }
            // Page i goes to images<i>/<stamp>_<i>.jpeg, one directory per page. Example: the
            // second bitmap becomes images2/<stamp>_2.jpeg.
            for (Bitmap img : imgs) {
                File dir = new File(getFilesDir(), "images" + String.valueOf(i));
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File[] files = dir.listFiles();
                for (File file : files) {
                    file.delete();
                }
                File file = new File(dir.getAbsolutePath() + "/" + filename + "_" + String.valueOf(i) + ".jpeg");
                FileOutputStream outs = new FileOutputStream(file);
                img.compress(Bitmap.CompressFormat.JPEG, 100, outs);
                outs.close();

                // The authority string has to match the FileProvider declared for the app, or
                // getUriForFile throws.
                contentUris.add(FileProvider.getUriForFile(this, "jp.co.draralor.SansuiVisit.FileProvider", file));

                // Frees the bitmap's pixels once its file is written. It cannot be used after
                // this.
                img.recycle();
                i++;
            }

            // A cancel that arrives while the files are being written stops before the intent is
            // sent. The finally block then clears the flags.
            if (NorikaeRetDetailActivity.isPrintCanceled) {
                return;
            }

            //印刷機能連携インテントを構築する
            final String ACTION_SEND = "jp.co.beltelio.printapp.ACTION_SEND";
            final String MIMETYPE_FILE = "printorders/vnd.beltelio.printapp";

            Intent intent = new Intent(ACTION_SEND);
            intent.setType(MIMETYPE_FILE);

            ArrayList<String> printimages = new ArrayList<String>();
            for (Uri uri : contentUris) {
                printimages.add(uri.toString());
            }
            intent.putExtra(
                    Intent.EXTRA_STREAM, PrintSettingsEncoder.encode(
                            PrintMethods.createPrintJsonObj(this, Define.PRINT_PARAM_LANGUAGE[glb.langid], Define.PRINT_PARAM_FILETYPE[0],
                                    Define.PRINT_PARAM_PAGESIZES[2], Define.PRINT_PARAM_COLORMODE[0], Define.PRINT_PARAM_DUPLEX[0], printimages.toArray(new String[0]), "", Define.PRINT_KEYWORD_NORIKAE, false).toString().getBytes())
            );
            // FLAG_ACTIVITY_NO_HISTORY keeps the print app's activity out of the back stack once
            // the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // onActivityResult turns the controls back on when this request code comes back.
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            printFailed();
        } catch (IOException e1) {
            e1.printStackTrace();
            printFailed();
        } catch (Exception e1) {
            e1.printStackTrace();
            printFailed();
        } finally {
            NorikaeRetDetailActivity.isPrintCanceled = false;
            this.isPrinting = false;
        }
    }

    /**
     * The files or the print app's intent failed: says so and turns the buttons and language radio
     * back on, as a return from the print app does.
     */
    private void printFailed() {
        setPrintEnable();
        super.setEnableLanguageRadio(true);
        CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this, R.array.error, glb.langid),
                CommonMethods.getStringPerLang(this, R.array.err_print, glb.langid));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code from the print app, including cancel, re-enables the buttons and the
        // language radio.
        if (requestCode == ACTIVITY_REQUEST_CODE) {
            setPrintEnable();
            super.setEnableLanguageRadio(true);
        }
    }

    /**
     * Re-queries the route at pdatetime on a worker thread. prouteno is 1-based, and ppathno
     * chooses which segment the time applies to. pisbefore becomes the flag "2", or "1" for after.
     * With no network, only an error message is shown. On success the result is stored in
     * glb.researchdata and drawn through dispKeiro2.
     */
    public void changeJikoku(int prouteno, int ppathno, String pstoredata, Date pdatetime, int plangidout, boolean pisbefore) {
        if (!CommonMethods.checkNetwork(this.context)) {
            CommonMethods.showMessage((NorikaeRetDetailActivity) context, CommonMethods.getStringPerLang(context, R.array.error, plangidout), CommonMethods.getStringPerLang(context, R.array.err_netowrk, plangidout));
        } else {
            this.showcloseLoadingDialog(true);

            String s = pisbefore ? "2" : "1";
            // threadno is canceledlist.size() - 1. isCenceled is checked on the worker before
            // parsing and again on the UI thread, so a cancelled request neither draws nor
            // reports.
            Thread backthread = new Thread(new NorikaeSearchRunnable(canceledlist.size() - 1, plangidout, pstoredata, prouteno, ppathno, pdatetime, s) {
                @Override
                public void run() {
                    this.status = 0;
                    this.norikaeresult = NorikaeSearchRequest.researchJikokuhenko(context, storedata, datetime, langidin, langidout, routeno, pathno, opt3);

                    if (!NorikaeRetDetailActivity.this.isCenceled(threadno)) {
                        // Parsing happens on the worker thread. Only the view work is posted to
                        // mHandler.
                        final NorikaeRoute newRoute = NorikaeRoute.convertNorikaeRoute(this.getNorikaeHttpResult(), true, context, glb.langid, glb.landmark);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                NorikaeRetDetailActivity.this.showcloseLoadingDialog(false);
                                if (!NorikaeRetDetailActivity.this.isCenceled(threadno)) {
                                    // A non-zero status or a failed JSON check shows the no-data
                                    // message. The loading dialog was already closed above in
                                    // either case.
                                    if (getNorikaeRet() == 0 && CommonMethods.checkNorikaeJSON(getNorikaeHttpResult())) {
                                        if (getNorikaeHttpResult() == null) {
                                            CommonMethods.showMessage((Activity) context, CommonMethods.getStringPerLang(context, R.array.error, langidin), CommonMethods.getStringPerLang(context, R.array.norikae_ret_nodata, langidin));
                                        } else {
                                            String[] datetimestr = CommonMethods.getDateTimeString(datetime);
                                            // Stores storedata, the date and time strings, the
                                            // 1-based route number, the path number, opt3 and the
                                            // input language id. initObject reads indices 1 to 5
                                            // to replay this search.
                                            glb.researchdata = new String[]{storedata, datetimestr[0], datetimestr[1], String.valueOf(routeno), String.valueOf(pathno), opt3, String.valueOf(langidin)};
                                            // Converts the 1-based route number back to the
                                            // 0-based index that dispKeiro2 and the result lists
                                            // use.
                                            NorikaeRetDetailActivity.this.dispKeiro2(newRoute.hyouka.get(routeno - 1), newRoute.path.get(routeno - 1), newRoute.storeData, routeno - 1);
                                        }
                                    } else {
                                        CommonMethods.showMessage((Activity) context, CommonMethods.getStringPerLang(context, R.array.error, langidin), CommonMethods.getStringPerLang(context, R.array.norikae_ret_nodata, langidin));
                                    }
                                }
                            }
                        });
                    }
                }
            });
            backthread.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the map load and detaches both clients before destroying the WebView, so callbacks
        // such as onPageFinished no longer reach this activity.
        if (findViewById(R.id.nrdret_wbv_map) != null) {
            final TouchWebView wv = (TouchWebView) findViewById(R.id.nrdret_wbv_map);
            wv.stopLoading();
            wv.setWebViewClient(null);
            wv.setWebChromeClient(null);
            wv.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // The back key is swallowed while a print is being prepared.
                    if (this.isPrinting) {
                        return true;
                    }
                    // Otherwise the controls are disabled and the screen finishes, and the event
                    // is still passed on to super.
                    this.setPrintDisable();
                    finish();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
