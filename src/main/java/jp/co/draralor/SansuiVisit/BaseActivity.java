/*
 * Base activity shared by the app's screens. It reads the display language and wires up the footer
 * tabs, the language popup, the menu dialog and the loading dialog. It moves between the four
 * top-level tabs by checking which subclass is running, and tab switches and language changes
 * finish the current screen before starting a fresh one. The route search thread posts its outcome
 * on mHandler, while data-manager messages arrive on mHandlerData and go to OnReceiveHandlerMsg.
 * Cancelling the loading dialog flips the newest flag in canceledlist, which the search thread
 * polls through isCenceled between stages.
 */
package jp.co.draralor.SansuiVisit;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.draralor.SansuiVisit.dataEntry.AdvertResult;
import jp.co.draralor.SansuiVisit.dataMgr.StartDataMgr;
import jp.co.draralor.cn.zhj.android.Tool.ImageCacheMgr;
import jp.co.draralor.cn.zhj.android.core.ActivDataMgrIF;
import jp.co.draralor.cn.zhj.android.core.dataMgr.BaseViewDataMgr;

public class BaseActivity extends Activity implements MenuDialog.OnMenuClickListener, OnTouchListener, NfcAdapter.CreateNdefMessageCallback, 
    NfcAdapter.OnNdefPushCompleteCallback, NfcAdapter.CreateBeamUrisCallback, LoadingDialog.OnLoadingDialogCancelListener, ActivDataMgrIF {

    final String TAG = "BaseActivity";
    /**
     * Fragment tag shared by both loading-dialog show variants, so each show call reuses the same
     * tag.
     */
    final String DIALOG_LOADING = "loading_drg";

    /**
     * Obtained from getViewDataMgr in onCreate and pointed back at this activity on every
     * onResume.
     */
    protected BaseViewDataMgr viewDataMgr;

    Globals glb;
    /**
     * Snapshot of glb.langid taken in onCreate after the intent's language has been applied;
     * glb.langid itself can change later through changeLangForm.
     */
    int langid_base = 0;

    /**
     * Reset to 0 at the start of each route search.
     */
    int status = 0 ;
    Context context;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity; the search thread uses it to get back onto that thread before touching
     * views.
     */
    Handler mHandler = new Handler() ;

    NfcAdapter mNfcAdapter;
    /**
     * Set to 1 when a language change on the result screen starts a new search.
     */
    int norikaecase = 0 ;

    /**
     * Each entry is a two-element array, with the name at index 0 and the data at index 1,
     * maintained by addChangeLangIntent.
     */
    ArrayList<Object[]> changelang_intent = new ArrayList<Object[]>();
    Toast toast = null;

    /**
     * Footer tab layouts in the order norikae, spot, shopping, member, filled by setFooter; a slot
     * stays null when the layout lacks that tab.
     */
    LinearLayout[] footiv = new LinearLayout[4];
    /**
     * Most recent search thread, interrupted and dropped in onDestroy.
     */
    Thread backthread = null;
    /**
     * Single loading dialog, created on first use and then reused by the show and close methods.
     */
    DialogFragment dialog = null;

    /**
     * One flag per loading dialog shown since the last onResume; a flag's position is the thread
     * number a search receives, and true means that search was cancelled.
     */
    ArrayList<Boolean> canceledlist;

    private PopupWindow popLanguage;
    private View languageMenuView;

    MenuItem languageMenu = null;

    private HomeButtonReceiver mHomeButtonReceiver;

    /**
     * Set to true when back is pressed, before finish; the navigation methods check it before
     * calling startActivity so a closing screen opens nothing new.
     */
    public boolean isDestroyed;

    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends when Home is
     * pressed and which dispatchKeyEvent sends on back from a top screen.
     */
    private class HomeButtonReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks each listed screen class through its static delFlag, then finishes this
            // instance; every live BaseActivity has its own registered receiver, so all of them
            // finish.
            NorikaeMainActivity.delFlag = 1;
            NorikaeRetDetailActivity.delFlag = 1;
            InputEkiActivity.delFlag = 1;
            NorikaeSpotDetailActivity.delFlag = 1;
            SpotWebViewActivity.delFlag = 1;
            MenuActivity.delFlag = 1;
            ShoppingActivity.delFlag = 1;
            MemberActivity.delFlag = 1;
            CouponActivity.delFlag = 1;
            TFCDetailActivity.delFlag = 1;
            finish();
            // 清除缓存图片
            ImageCacheMgr.deleteCacheImage();
        }
    }

    @Override
    protected void onResume() {
        // A pending toast from the previous visit is cancelled when the screen returns to the
        // front.
        if(toast != null){
            toast.cancel();
        }

        // 画面表示で各スレッドの中断フラグリストを初期化する
        canceledlist = new ArrayList<Boolean>();
        super.onResume();

        // Only set when onCreate obtained a manager from getViewDataMgr.
        if(viewDataMgr != null)
        {
            // 親activity変更時の更新。
            viewDataMgr.reSetParentActDataMgrIF(this);
        }
    }

    /**
     * 画面遷移の共通化の為、child 版のOnCreateの前に、parentで作成しておく。
     */
    @Override
    protected void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);

        // Runs before glb is assigned, so an override of getViewDataMgr must not read glb on a new
        // instance.
        viewDataMgr = getViewDataMgr();
        
        glb = (Globals)this.getApplication();
        //表示言語の取得
        Intent intent = getIntent();
        glb.setLangidFromIntent(intent);
        // Read after setLangidFromIntent, so the snapshot reflects the language as updated from
        // the launching intent.
        langid_base = glb.langid;
        context = this;

        changelang_intent = new ArrayList<Object[]>();
        // Fresh footer slots; setFooter fills them again for the new layout.
        footiv = new LinearLayout[4];


        // 前回のスレッドとダイアログをクリアしておく
        backthread = null;
        dialog = null;
        
        // A newly created screen may navigate again even if a back press marked an earlier
        // instance.
        isDestroyed = false;

        //HOMEボタンの処理
        mHomeButtonReceiver = new HomeButtonReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Paired with unregisterReceiver in onDestroy; a second registration without that call
        // would leak the receiver.
        registerReceiver(mHomeButtonReceiver, filter);

        // getDefaultAdapter returns null on devices without NFC, so the callback is registered
        // only when an adapter exists.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter != null)
        {
            mNfcAdapter.setOnNdefPushCompleteCallback(this, this);
        }
    }

    /**
     * 画面タイトル言語表示処理
     */
    protected void setLanguage(){

        TextView changeLange = (TextView) findViewById(R.id.lanage_change);
        // TextViewが見つからない画面（レイアウトにない画面は無処理）
        if(changeLange != null) {
            // The title is taken from the lang_version string array at the index glb.langid.
            String titelStr = CommonMethods.getStringPerLang(this, R.array.lang_version, glb.langid);
            changeLange.setText(titelStr);

            changeLange.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    showLanguageMenu();
                }
            });
        }
    }

    /**
     * Hides every language check mark, then shows the one at position glb.langid. glb.langid
     * indexes a five-entry array, so it must lie in 0 to 4, and positions 3 and 4 both name
     * vsel_lang_99.
     */
    private void setLanguageMenuSelected(){
        if(languageMenuView != null){
            int[] ivs = new int[]{R.id.vsel_lang_ja, R.id.vsel_lang_en, R.id.vsel_lang_zh, R.id.vsel_lang_99, R.id.vsel_lang_99};
            for(int i = 0;i < ivs.length;i ++){
                View v = languageMenuView.findViewById(ivs[i]);
                if(v != null){
                    v.setVisibility(View.INVISIBLE);
                }
            }
            View v = languageMenuView.findViewById(ivs[glb.langid]);
            if(v != null){
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toggles the language popup. If it is showing, the popup is dismissed. If it was built but is
     * hidden, the marks are refreshed and it is shown again. On the first call the menu layout is
     * inflated, its four rows are wired and the popup is created.
     */
    private void showLanguageMenu(){
        TextView changeLange = (TextView) findViewById(R.id.lanage_change);
        if(popLanguage != null && popLanguage.isShowing()){
            popLanguage.dismiss();
        }else if(popLanguage != null && !popLanguage.isShowing()){

            setLanguageMenuSelected();
            popLanguage.showAsDropDown(changeLange, 0, 0);
        }else{
            languageMenuView = getLayoutInflater().inflate(R.layout.language_menu, null);
            LinearLayout ll = (LinearLayout) languageMenuView.findViewById(R.id.ll_lang_zh);
            // This runs after languageMenuView is assigned, because setLanguageMenuSelected does
            // nothing while languageMenuView is null.
            setLanguageMenuSelected();
            // Each row dismisses the popup before calling changeLanguage, because the screen may
            // be finished and restarted by that call.
            ll.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    popLanguage.dismiss();
                    changeLanguage(Define.LANG_SCN);
                }
            });

            ll = (LinearLayout) languageMenuView.findViewById(R.id.ll_lang_99);
            ll.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    popLanguage.dismiss();
                    changeLanguage(Define.LANG_TCN);
                }
            });

            ll = (LinearLayout) languageMenuView.findViewById(R.id.ll_lang_en);
            ll.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    popLanguage.dismiss();
                    changeLanguage(Define.LANG_ENG);
                }
            });

            ll = (LinearLayout) languageMenuView.findViewById(R.id.ll_lang_ja);
            ll.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    popLanguage.dismiss();
                    changeLanguage(Define.LANG_JAN);
                }
            });

            // The popup is sized to its content and keeps languageMenuView, so later calls only
            // refresh the marks.
            popLanguage = new PopupWindow(languageMenuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popLanguage.update();

            popLanguage.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popLanguage.setTouchable(true);
            //点击外部popupWindow消失
            popLanguage.setOutsideTouchable(true);
            //设置popupWindow可点击，否则setOutsideTouchable（）失效
            popLanguage.setFocusable(true);
            // An empty BitmapDrawable gives the popup a background; on older Android releases
            // PopupWindow dismisses on outside touches and on back only when a background is set.
            popLanguage.setBackgroundDrawable(new BitmapDrawable());
            popLanguage.showAsDropDown(changeLange, 0, 0);

            // Touches outside the popup dismiss it and are consumed; all other events pass through
            // to the popup's rows.
            popLanguage.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                        popLanguage.dismiss();
                        return true;
                    }
                    return false;
                }

            });
        }
    }

    /**
     * Shows the cancelable loading dialog. The activity, which implements
     * LoadingDialog.OnLoadingDialogCancelListener, is handed to newInstance together with the
     * current language. When the existing fragment reports getShowsDialog, onDismiss is called on
     * it before show runs again.
     */
    protected void showLoadingDialogFragment() {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.
        FragmentManager fm = getFragmentManager();

        if(dialog == null){
            dialog = LoadingDialog.newInstance(this,this,glb.langid);
        }else if(dialog.getShowsDialog()) {
            dialog.onDismiss(dialog.getDialog());
        }

        // Create and show the dialog.
        dialog.setCancelable(true);
        dialog.show(fm, DIALOG_LOADING);
    }

    /**
     * Same as showLoadingDialogFragment, but the dialog cannot be cancelled; the spot detail
     * search and the advert fetch use it because no cancel flag is consulted for them.
     */
    protected void showLoadingDialogFragmentDisCancel() {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.
        FragmentManager fm = getFragmentManager();

        if(dialog == null){
            dialog = LoadingDialog.newInstance(this,this,glb.langid);
        }else if(dialog.getShowsDialog()) {
            dialog.onDismiss(dialog.getDialog());
        }

        // Create and show the dialog.
        dialog.setCancelable(false);
        dialog.show(fm, DIALOG_LOADING);
    }

    protected void closeLoadingDialogFragment() {
        FragmentManager fm = getFragmentManager();
        // Does nothing when no dialog has been created yet.
        if(dialog != null && dialog.getShowsDialog()){
            dialog.onDismiss(dialog.getDialog());
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG,"onDestroy");

        if(toast != null){
            toast.cancel();
        }

        // Interrupts any pending search thread and drops it, so its reference does not outlive the
        // screen.
        if(backthread != null){
            backthread.interrupt();
            backthread = null;
        }

        // Matches the registration in onCreate.
        unregisterReceiver(mHomeButtonReceiver);

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items; the app's menu is the MenuDialog opened by showMenu.
        return true;
    }
    public void showMenu(View view){
        if(toast != null){
            toast.cancel();
        }

        // This activity is the click listener, so a choice in the dialog arrives at
        // OnMenuClickListener with the dialog's kubun and language.
        MenuDialog menud = new MenuDialog(BaseActivity.this, this, glb.langid);
        menud.setCancelable(true);
        menud.show();
    }
    @Override
    public void OnMenuClickListener(int kubun, int langid){
        if(toast != null){
            toast.cancel();
        }

        Intent intent;

        // Only kubun 3 and 5 are handled; any other value is ignored.
        switch(kubun) {
            // 利用規約
        case 3:
            intent = new Intent(context, AgreementActivity.class);
            intent.putExtra("langid", glb.langid);
            if(!isDestroyed){
                startActivity(intent);
            }
            break;

        case 5:
            // Opens the version dialog in the current language, and it can be dismissed with back.
            VersionDialog vdlog = new VersionDialog(this, glb.langid);
            vdlog.setCancelable(true);
            vdlog.show();
            break;

        default:
            break;
        }
    }

    /**
     * Footer tab handlers for tabs 1 to 4. Tapping the tab that is already open does nothing.
     * Otherwise openmenu is set first, because closeAllActivity reads it both to decide which
     * parent flags to set and to pick the screen to start.
     */
    public void selectNorikae(View view){
        if(glb.openmenu != 1){
            glb.openmenu = 1;
            closeAllActivity();
        }
    }
    public void selectKanko(View view){
        if(glb.openmenu != 2){
            glb.openmenu = 2;
            closeAllActivity();
        }
    }

    public void selectShopping(View view){
        if(glb.openmenu != 3){
            glb.openmenu = 3;
            closeAllActivity();
        }

    }

    public void selectMember(View view){
        if(glb.openmenu != 4){
            glb.openmenu = 4;
            closeAllActivity();
        }
    }

    /**
     * Finishes the current screen and starts the top screen of the tab in glb.openmenu. A detail
     * screen leaving its tab also sets its parent screen's delFlag. For example, from
     * CouponActivity with openmenu 2: since 2 is not 4, MemberActivity.delFlag becomes 1, the
     * coupon screen finishes and SpotWebViewActivity starts. MenuActivity does not finish.
     */
    protected void closeAllActivity(){
        if(toast != null){
            toast.cancel();
        }

        if(this instanceof MenuActivity){
            // 何もしない
            ;
        }else if(this instanceof NorikaeMainActivity){
            // Leaving the route search top screen clears the stored route data before it finishes.
            glb.clearNorikaeData();
            finish();
        }else if(this instanceof NorikaeRetDetailActivity){
            glb.clearNorikaeData();

            if(glb.openmenu != 1){
                NorikaeMainActivity.delFlag = 1;
            }

            finish();
        }else if(this instanceof NorikaeSpotDetailActivity){

            if(glb.openmenu != 1){
                NorikaeMainActivity.delFlag = 1;
            }

            finish();
        }else if(this instanceof InputEkiActivity){

            if(glb.openmenu != 1){
                NorikaeMainActivity.delFlag = 1;
            }

            finish();
        }else if(this instanceof SpotWebViewActivity){
            finish();
        }else if(this instanceof ShoppingActivity){
            finish();
        }else if(this instanceof MemberActivity){
            finish();
        }else if(this instanceof CouponActivity){

            if(glb.openmenu != 4){
                MemberActivity.delFlag = 1;
            }

            finish();
        }else if(this instanceof TFCDetailActivity){

            if(glb.openmenu != 4){
                MemberActivity.delFlag = 1;
            }

            finish();
        }

        Intent intent;
        // openmenu values 1 to 4 start the norikae, spot, shopping or member screen; any other
        // value starts nothing.
        switch(glb.openmenu){
        case 1:
            intent = new Intent(this, NorikaeMainActivity.class);
            if(!isDestroyed){
                startActivity(intent);
            }
            break;
        case 2:
            intent = new Intent(context, SpotWebViewActivity.class);
            if(!isDestroyed){
                startActivity(intent);
            }
            break;

        case 3:
            intent = new Intent(context, ShoppingActivity.class);
            if(!isDestroyed){
                startActivity(intent);
            }
            break;

        case 4:
            intent = new Intent(context, MemberActivity.class);
            if(!isDestroyed){
                startActivity(intent);
            }
            break;

        default:break;
        }
    }

    /**
     * 検索実行
     */
    public void startSearch() {
        // Runs a route search on a background thread, or shows a network error instead when there
        // is no connection.
        if(!CommonMethods.checkNetwork(this)){
            CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this,R.array.error,glb.langid),CommonMethods.getStringPerLang(this,R.array.err_netowrk,glb.langid));
        }else{
            // This call must come before the runnable is built: it appends a false flag, so
            // canceledlist.size() - 1 becomes that flag's index. For example, an empty list
            // becomes [false] and the thread gets number 0.
            showcloseLoadingDialog(true);

            backthread = new Thread(new NorikaeSearchRunnable(canceledlist.size() - 1){
                public void run(){

                    status = 0;
                    // Keeps the previous result so that via stations can later be matched by
                    // position against the new route.
                    norikaedata_prev = glb.norikaeret;
                    final Landmark[] landmark = new Landmark[2];
                    String hatutemp = glb.hatu;
                    String cyakutemp = glb.cyaku;

                    // Builds a list with one entry per glb.landmark slot. Map-selected landmarks
                    // are kept as they are, null slots become empty Landmark objects, and all
                    // others are translated into glb.langid by StartDataMgr.
                    ArrayList<Landmark> ldmktmp = new ArrayList<Landmark>();
                    for(Landmark ld : glb.landmark){
                        if(ld != null){
                            if(ld.getKbn() == Define.LANDMARK_KUBUN_SELECTMAP){
                                ldmktmp.add(ld);
                            }else{
                                ldmktmp.add(StartDataMgr.getInstance().changeLanguage(ld, glb.langid));
                            }
                        }else{
                            ldmktmp.add(new Landmark());
                        }
                    }
                    if(glb.landmark[0] != null){
                        // For a current-location origin, the coordinates are copied from the
                        // untranslated entry onto the translated one, so the original coordinates
                        // are the ones sent to the search.
                        if(glb.landmark[0].getKbn() == Define.LANDMARK_KUBUN_CURRENTLOCATION){
                            float lat = glb.landmark[0].getEkiPointLat();
                            float lon = glb.landmark[0].getEkiPointLong();
                            landmark[0] = ldmktmp.get(0);
                            landmark[0].setEkiPointLat(lat);
                            landmark[0].setEkiPointLong(lon);
                        }else
                            landmark[0] = ldmktmp.get(0);
                        // When a landmark is set, its display name replaces the plain station name
                        // sent to the search.
                        hatutemp = ldmktmp.get(0).getDispEkiname();
                    }
                    if(glb.landmark[1] != null){
                        if(glb.landmark[1].getKbn() == Define.LANDMARK_KUBUN_CURRENTLOCATION){
                            float lat = glb.landmark[1].getEkiPointLat();
                            float lon = glb.landmark[1].getEkiPointLong();
                            landmark[1] = ldmktmp.get(1);
                            landmark[1].setEkiPointLat(lat);
                            landmark[1].setEkiPointLong(lon);
                        }else
                            landmark[1] = ldmktmp.get(1);
                        cyakutemp = ldmktmp.get(1).getDispEkiname();
                    }
                    final String hatu = hatutemp;
                    final String cyaku = cyakutemp;

                    final NorikaeSearchRequest2 norikaereq2 = new NorikaeSearchRequest2();
                    // Blocking network search run on this worker thread; the previous language is
                    // passed along with the new one.
                    norikaeresult = norikaereq2.searchNorikaeMulti(context, hatu, cyaku, glb.prevlangid, glb.langid,
                            glb.searchdate, glb.opt3, landmark, glb.keiyus);

                    // Cancel is checked after each slow stage, so a cancelled search stops without
                    // touching shared state.
                    if(isCenceled(threadno)){
                        return;
                    }

                    NorikaeRoute norikaeroute = NorikaeRoute.convertNorikaeRoute(getNorikaeHttpResult()
                            , getNorikaeIsJikokuhyo(), context, glb.langid, landmark);

                    // Collects the distinct route numbers behind tabs 0 to 3, in first-seen order;
                    // tabs mapping to 2, 2, 5, 2 give [2, 5].
                    ArrayList<Integer> routenos = new ArrayList<Integer>();
                    for(int j = 0;j < 4;j ++){
                        int routno = CommonMethods.getRouteNoFromTabno(norikaeroute, j);
                        if(routenos.indexOf(routno) < 0){
                            routenos.add(routno);
                        }
                    }

                    if(isCenceled(threadno)){
                        return;
                    }

                    // The four route-diagram arrays are emptied before a new result is stored.
                    glb.norikaeret_diaglam_1 = new String[0];
                    glb.norikaeret_diaglam_2 = new String[0];
                    glb.norikaeret_diaglam_3 = new String[0];
                    glb.norikaeret_diaglam_4 = new String[0];

                    norikaereq2.shutdown();

                    // Result handling runs on the thread that owns mHandler, because it updates
                    // views and starts activities.
                    mHandler.post(new Runnable(){
                        public void run() {

                            // The dialog is closed before the cancel check, so a cancelled search
                            // still hides it.
                            showcloseLoadingDialog(false);
                            if(isCenceled(threadno)){
                                return;
                            }
                            // Proceeds only when the search returned 0 and the response passes the
                            // JSON check; otherwise the no-data alert is shown.
                            if(getNorikaeRet() == 0 && CommonMethods.checkNorikaeJSON(getNorikaeHttpResult())){
                                //検索結果があった場合、次画面へ遷移
                                glb.norikaeret = getNorikaeHttpResult();
                                NorikaeRoute norikaeret = NorikaeRoute.convertNorikaeRoute(getNorikaeHttpResult()
                                        , getNorikaeIsJikokuhyo()
                                        , context, glb.langid, glb.landmark);

                                // Origin and destination come from the first and last path of the
                                // first route, then are overwritten by landmark display names when
                                // landmarks are set.
                                NorikaePath[] paths = norikaeret.path.get(0);
                                glb.hatu = paths[0].from;
                                glb.cyaku = paths[paths.length-1].to;
                                // A timetable result forces opt3 to "0".
                                if(norikaeret.isjikokuhyo)
                                    glb.opt3 = "0";
                                glb.landmark = landmark;


                                if(glb.landmark[0] != null){
                                    glb.hatu = glb.landmark[0].getDispEkiname();
                                }
                                if(glb.landmark[1] != null){
                                    glb.cyaku = glb.landmark[1].getDispEkiname();
                                }

                                // 中途点駅処理
                                ArrayList<String> keiyulist = new ArrayList<String>();
                                // Each via station is found by position in the previous route's
                                // first path list, and the name at the same position in the new
                                // route replaces it. For example, if "B" was the to of path 0, it
                                // becomes paths[0].to. A name that is not found is dropped.
                                if(glb.keiyus.length > 0) {
                                    NorikaeRoute norikaeret_prev = NorikaeRoute.convertNorikaeRoute(
                                            norikaedata_prev
                                            , getNorikaeIsJikokuhyo()
                                            ,context, glb.langid,glb.landmark);

                                    for (String keki: glb.keiyus) {
                                        int i = 0;
                                        for (NorikaePath p : norikaeret_prev.path.get(0)) {
                                            if (p.from.equals(keki)) {
                                                // 新しい経路の同じ位置の駅名に置き換える
                                                keiyulist.add(paths[i].from);
                                                break;
                                            } else if (p.to.equals(keki)) {
                                                // 新しい経路の同じ位置の駅名に置き換える
                                                keiyulist.add(paths[i].to);
                                                break;
                                            }
                                            i ++;
                                        }
                                    }
                                }
                                glb.keiyus = keiyulist.toArray(new String[0]);

                                //次画面に移動
                                norikaedata_prev = null;
                                Intent intent = new Intent(context, NorikaeRetDetailActivity.class);
                                intent = glb.putNorikaeDataIntent(intent);
                                // The screen finishes and the result screen starts only if the
                                // search was not cancelled in the meantime; prevlangid is then
                                // reset to -1, so a later cancel no longer rolls back the
                                // language.
                                if(!isCenceled(threadno)){
                                    finish();
                                    if(!isDestroyed){
                                        startActivity(intent);
                                    }
                                    glb.prevlangid = -1;
                                }
                            }else{
                                //検索結果がない場合、アラート表示
                                CommonMethods.showMessage((Activity)context, CommonMethods.getStringPerLang(context,R.array.error,glb.langid), CommonMethods.getStringPerLang(context,R.array.norikae_ret_nodata,glb.langid));
                            }
                        }
                    });
                }
            });
            backthread.start();
        }
    }

    /**
     * true adds a new cancel flag before showing the cancelable loading dialog; false only closes
     * the dialog.
     */
    protected void showcloseLoadingDialog(boolean isshow){

        if(toast != null){
            toast.cancel();
        }

        if(isshow){
            if(canceledlist == null) {
                canceledlist = new ArrayList<Boolean>();
            }
            canceledlist.add(false);
            showLoadingDialogFragment();
        }else{
            closeLoadingDialogFragment();
        }
    }

    /**
     * Called when the loading dialog is cancelled. It marks the newest flag, the one the latest
     * search polls, as cancelled; if the list is null, a one-entry list is created and that entry
     * is marked.
     */
    public void OnLoadingDialogCancelListener(){

        Log.d(TAG,"OnLoadingDialogCancelListener()");

        if(canceledlist == null) {
            canceledlist = new ArrayList<Boolean>();
            canceledlist.add(false);
        }
        if(canceledlist.size() > 0){
            canceledlist.set(canceledlist.size() -1, true);
        }

        // On the result screen a pending language change, shown by prevlangid being 0 or more, is
        // rolled back, so a cancelled re-search leaves the old language in place.
        if(glb.prevlangid >= 0 && this instanceof NorikaeRetDetailActivity){
            glb.langid = glb.prevlangid;
        }

        if(this instanceof NorikaeRetDetailActivity){
            NorikaeRetDetailActivity.isPrintCanceled = true;
        }
    }

    /**
     * Shows the cached advert, labels the four footer tabs in the current language, hooks the
     * press animation onto each tab and highlights the tab that owns this screen. The parent
     * argument is not read.
     */
    protected void setFooter(View parent){

        // 广告表示
        showAdvert(StartDataMgr.getInstance().getAdvertres());

        // メニュー文字表示
        TextView tv = (TextView) findViewById(R.id.ll_txt_norikae);
        if(tv != null){
            tv.setText(CommonMethods.getStringPerLang(this, R.array.menu_btn_norikae, glb.langid));

            // Japanese and English labels use the _en text size and all other languages use the
            // other size. getDimension returns pixels and setTextSize expects scaled pixels, hence
            // the convertScalePixcel step.
            if(glb.langid != Define.LANG_JAN && glb.langid != Define.LANG_ENG){
                tv.setTextSize(CommonMethods.convertScalePixcel(context, context.getResources().getDimension(R.dimen.selectlang_btn_textsize)));
            }else{
                tv.setTextSize(CommonMethods.convertScalePixcel(context, context.getResources().getDimension(R.dimen.selectlang_btn_textsize_en)));
            }
        }

        tv = (TextView) findViewById(R.id.ll_txt_spot);
        if(tv != null){
            tv.setText(CommonMethods.getStringPerLang(this, R.array.menu_btn_spot, glb.langid));

            if(glb.langid != Define.LANG_JAN && glb.langid != Define.LANG_ENG){
                tv.setTextSize(CommonMethods.convertScalePixcel(context, context.getResources().getDimension(R.dimen.selectlang_btn_textsize)));
            }else{
                tv.setTextSize(CommonMethods.convertScalePixcel(context, context.getResources().getDimension(R.dimen.selectlang_btn_textsize_en)));
            }
        }

        tv = (TextView) findViewById(R.id.ll_txt_shopping);
        if(tv != null){
            tv.setText(CommonMethods.getStringPerLang(this, R.array.menu_btn_shopping, glb.langid));

            if(glb.langid != Define.LANG_JAN && glb.langid != Define.LANG_ENG){
                tv.setTextSize(CommonMethods.convertScalePixcel(context, context.getResources().getDimension(R.dimen.selectlang_btn_textsize)));
            }else{
                tv.setTextSize(CommonMethods.convertScalePixcel(context, context.getResources().getDimension(R.dimen.selectlang_btn_textsize_en)));
            }
        }

        tv = (TextView) findViewById(R.id.ll_txt_member);
        if(tv != null){
            tv.setText(CommonMethods.getStringPerLang(this, R.array.menu_btn_member, glb.langid));

            if(glb.langid != Define.LANG_JAN && glb.langid != Define.LANG_ENG){
                tv.setTextSize(CommonMethods.convertScalePixcel(context, context.getResources().getDimension(R.dimen.selectlang_btn_textsize)));
            }else{
                tv.setTextSize(CommonMethods.convertScalePixcel(context, context.getResources().getDimension(R.dimen.selectlang_btn_textsize_en)));
            }
        }

        // Maps the screen's class to its tab number from 1 to 4; screens outside these groups
        // default to tab 1.
        int menukubun = 1;
        if(this instanceof NorikaeMainActivity || this instanceof NorikaeRetDetailActivity
                || this instanceof NorikaeSpotDetailActivity || this instanceof InputEkiActivity){
            menukubun = 1;
        }else if(this instanceof SpotWebViewActivity){
            menukubun = 2;
        }else if(this instanceof ShoppingActivity){
            menukubun = 3;
        }else if(this instanceof MemberActivity || this instanceof TFCDetailActivity || this instanceof CouponActivity){
            menukubun = 4;
        }

        LinearLayout iv;
        int[] ivs = new int[]{R.id.menu_ll_norikae, R.id.menu_ll_spot, R.id.menu_ll_shopping, R.id.menu_ll_member};

        // The slot index advances even when a tab is missing, so footiv keeps the same order as
        // ivs.
        int i = 0;
        for(int id : ivs){
            iv = (LinearLayout) findViewById(id);
            if(iv != null){
                iv.setEnabled(true);
                iv.setOnTouchListener(this);
                footiv[i] = iv;
            }
            i ++;
        }

        // 現在のメニューのボタンを選択状態にする
        iv = (LinearLayout) findViewById(ivs[menukubun - 1]);
        if(iv != null){
            iv.setBackground(getResources().getDrawable(R.drawable.bt_bar_bg));

            if(this instanceof NorikaeMainActivity
                    || this instanceof SpotWebViewActivity
                    || this instanceof ShoppingActivity
                    || this instanceof MemberActivity){
                iv.setEnabled(false);
            }else{
                iv.setEnabled(true);
            }
        }
    }

    /**
     * フッターボタン控制
     */
    protected void setFooterDisable(){
        // Disables every footer tab that setFooter found.
        for(int i = 0;i < footiv.length;i ++){
            if(footiv[i] != null){
                footiv[i].setEnabled(false);
            }
        }
    }

    /**
     * フッターボタン控制
     */
    protected void setFooterEnable(){

        // Re-enables every tab except the current top-level screen's own tab, matching the rule in
        // setFooter.
        for(int i = 0;i < footiv.length;i ++){
            if(footiv[i] != null){
                footiv[i].setEnabled(true);
                if((i == 0 && this instanceof NorikaeMainActivity)
                        || (i == 1 && this instanceof SpotWebViewActivity)
                        || (i == 2 && this instanceof ShoppingActivity)
                        || (i == 3 && this instanceof MemberActivity)){
                    footiv[i].setEnabled(false);
                }
            }
        }
    }

    /**
     * Plays the press and release animations on footer tabs. It returns false so the tab's own
     * click handling still runs.
     */
    public boolean onTouch(View view,MotionEvent motionEvent){
        Animation anim;
        switch(motionEvent.getAction()){
        case MotionEvent.ACTION_DOWN:
            anim = AnimationUtils.loadAnimation(context, R.anim.motion_touch_down);
            view.startAnimation(anim);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            Animation animup= AnimationUtils.loadAnimation(context, R.anim.motion_touch_up);
            view.startAnimation(animup);
            break;
        }
        return false;

    }


    /**
     * Cancels any toast, then hands off to changeLangForm.
     */
    public void changeLanguage(int langid){
        if(toast != null){
            toast.cancel();
        }
        changeLangForm(langid);
    }

    public void setEnableLanguageRadio(boolean enable){
        if(languageMenu != null){
            languageMenu.setEnabled(enable);
        }
    }

    public boolean isEnableLanguageRadio(){
        // With no language menu item, the radio counts as enabled.
        return languageMenu == null ? true : languageMenu.isEnabled();
    }

    /**
     * 場合を応じて　個々言語切り替えなどを実行する
     * @param langid
     */
    public void changeLangForm(int langid){

        // 同じ言語が選ばれた場合
        if(langid == glb.langid){
            return;
        }

        glb.prevlangid = glb.langid ;
        glb.langid = langid ;   // 言語変更をしておく

        if(this instanceof NorikaeMainActivity){
            glb.clearLandmarkFromSpotDetail();

            Intent intent = new Intent(context, NorikaeMainActivity.class);
            intent.putExtra("langid", glb.langid);
            finish();
            if(!isDestroyed){
                startActivity(intent);
            }
        }else if(this instanceof NorikaeRetDetailActivity){

            // The search re-reads glb.langid; if it is cancelled, OnLoadingDialogCancelListener
            // restores prevlangid.
            norikaecase = 1;
            startSearch();
        }else if(this instanceof InputEkiActivity){

            // 何もしない

        }else if(this instanceof NorikaeSpotDetailActivity){

            // 何もしない

        }else if(this instanceof SpotWebViewActivity){
            Intent intent = new Intent(context, SpotWebViewActivity.class);
            intent.putExtra("langid", glb.langid);
            finish();
            if(!isDestroyed){
                startActivity(intent);
            }
        }else if(this instanceof ShoppingActivity){
            Intent intent = new Intent(context, ShoppingActivity.class);
            intent.putExtra("langid", glb.langid);
            finish();
            if(!isDestroyed){
                startActivity(intent);
            }

        }else if(this instanceof MemberActivity){
            Intent intent = new Intent(context, MemberActivity.class);
            intent.putExtra("langid", glb.langid);
            finish();
            if(!isDestroyed){
                startActivity(intent);
            }
        }
        else if(this instanceof CouponActivity){
            Intent intent = new Intent(context, CouponActivity.class);
            intent.putExtra("langid", glb.langid);
            finish();
            if(!isDestroyed){
                startActivity(intent);
            }
        }else if(this instanceof TFCDetailActivity){

        }
    }

    /**
     * スポット詳細検索
     */
    public void searchSpotDetail(){
        // Checks the network first and shows an error message when there is none.
        if(!CommonMethods.checkNetwork(this)){	//ネットワークエラー判定
            CommonMethods.showMessage(this,  CommonMethods.getStringPerLang(this,R.array.error,glb.langid), CommonMethods.getStringPerLang(this,R.array.err_netowrk,glb.langid));

        }else{
            //spot詳細検索
            int kbn = 1;
            ((StartDataMgr)viewDataMgr).searchSpotDetail(kbn,glb.langid,glb.spotid);
            // viewDataMgr must be a StartDataMgr for the cast above to succeed; the loading dialog
            // cannot be cancelled here.
            showLoadingDialogFragmentDisCancel();
        }
    }

    /* (非 Javadoc)
     * @see android.nfc.NfcAdapter.CreateBeamUrisCallback#createBeamUris(android.nfc.NfcEvent)
     */
    public Uri[] createBeamUris(NfcEvent event) {
        // No beam URIs are offered.
        return null;
    }

    /* (非 Javadoc)
     * @see android.nfc.NfcAdapter.OnNdefPushCompleteCallback#onNdefPushComplete(android.nfc.NfcEvent)
     */
    public void onNdefPushComplete(NfcEvent event) {

    }

    /* (非 Javadoc)
     * @see android.nfc.NfcAdapter.CreateNdefMessageCallback#createNdefMessage(android.nfc.NfcEvent)
     */
    public NdefMessage createNdefMessage(NfcEvent event) {
        // Returning null means no NDEF message is pushed.
        return null;
    }

    /**
     * 名前とデータを登録する。同じ名前があれば上書きする
     * @param intentname
     * @param data
     */
    public void addChangeLangIntent(String intentname, Object data){
        // Looks for the name by comparing each entry's index-0 value as a string; a match has its
        // data replaced, and a new name is appended.
        boolean isexists = false;
        for (Object[] idata : changelang_intent){
            if(idata[0].toString().equals(intentname)){
                idata[1] = data;
                isexists = true;
                break;
            }
        }
        if(!isexists)
            changelang_intent.add(new Object[]{intentname, data});
    }

    protected boolean isCenceled(int threadno){

        // Returns false for a null or empty list, a negative number or a number past the end. With
        // canceledlist [false, true], thread 1 is cancelled, while thread 2 and thread -1 are not.
        if(canceledlist == null || threadno < 0 || canceledlist.size() == 0 || canceledlist.size() <= threadno)
            return false;

        return canceledlist.get(threadno);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Set before finish so that no startActivity guarded by this flag runs while the
                // screen closes.
                isDestroyed = true;
                Log.d(TAG,"dispatchKeyEvent KEYCODE_BACK");
                finish();
                // On the four top screens, back also sends the close-system-dialogs broadcast, so
                // each registered screen's HomeButtonReceiver finishes it, just as a Home press
                // does.
                if(this instanceof NorikaeMainActivity || this instanceof SpotWebViewActivity || this instanceof ShoppingActivity  || this instanceof MemberActivity){
                    // メイン画面ではHOMEボタン押下と同じ処理を行う
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                    sendBroadcast(intent);
                }
                break;
            }
        }
        // The key event still reaches the default handling after the finish above.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Handles messages delivered to mHandlerData. The advert success and failure messages both
     * close the loading dialog. Other message codes are ignored here, and the method is protected
     * so a screen can extend it.
     */
    protected void OnReceiveHandlerMsg(Message msg) {

        switch (msg.what) {
        /*
         * 広告情報取得
         */
        case StartDataMgr.MSG_GET_ADVERT_INFO_OK:
        case StartDataMgr.MSG_GET_ADVERT_INFO_NG:
            closeLoadingDialogFragment();
            if(msg.what == StartDataMgr.MSG_GET_ADVERT_INFO_OK){
                // Only an AdvertResult payload is cached in StartDataMgr and shown.
                if(msg.obj != null && msg.obj instanceof AdvertResult){
                    AdvertResult adres = (AdvertResult) msg.obj;
                    StartDataMgr.getInstance().setAdvertres(adres);
                    showAdvert(adres);
                }
            }else{
                // The failure message expects msg.obj to be non-null, since its text becomes the
                // alert body.
                CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this,R.array.error,glb.langid),msg.obj.toString());
            }
            break;

        default:
            break;
        }
    }

    @Override
    public Handler getParentHander() {
        // Exposed through ActivDataMgrIF; messages sent to this handler reach OnReceiveHandlerMsg.
        return mHandlerData;
    }

    @Override
    public Context getParentContext() {
        return this;
    }

    protected Handler mHandlerData = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            OnReceiveHandlerMsg(msg);
        }

    };

    /**
     * Default data manager for screens that do not override this; onCreate calls it before glb is
     * set.
     */
    protected BaseViewDataMgr getViewDataMgr(){
        return StartDataMgr.initDataMgr(this);
    }

    /**
     * 広告情報取得を行うか判断  情報がある場合、取得しない。情報が無い場合には、取得する
     */
    protected void getAdvertInfo(){

        // Fetches the advert only when none is cached, with a loading dialog that cannot be
        // cancelled; the reply arrives later through OnReceiveHandlerMsg. When an advert is
        // cached, the dialog is just closed.
        if(StartDataMgr.getInstance().getAdvertres() == null){
            showLoadingDialogFragmentDisCancel();
            ((StartDataMgr)getViewDataMgr()).getAdvertInfo("", "3", "", glb.langid);
        }else{
            closeLoadingDialogFragment();
        }
    }

    /**
     * Puts the advert text into the advert view, if the layout has one. A tap opens
     * AdvertiseDetailActivity with the URL and button type 1, and only when the URL is non-null
     * and non-empty.
     */
    protected void showAdvert(AdvertResult adres){
        if(adres != null){
            TextView tv = (TextView)findViewById(R.id.nrmain_tv_advertise);
            if(tv != null){
                tv.setText(adres.getContent());
                tv.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(adres.getAd_url() != null && !adres.getAd_url().isEmpty()){
                            Intent intent = new Intent(context, AdvertiseDetailActivity.class);
                            intent.putExtra(AdvertiseDetailActivity.INTENT_ADVERT_URL, adres.getAd_url());
                            intent.putExtra(AdvertiseDetailActivity.INTENT_ADVERT_BTNTYPE, 1);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }
}
