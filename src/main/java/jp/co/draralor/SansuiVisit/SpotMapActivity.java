/*
 * Shows the list of spot map areas and, when one is tapped, fetches that area's map image and
 * hands it to an external print app. A tap marks the screen busy and disables its controls. A
 * background thread then loads the map index through SpotMapRequest, picks the image name for the
 * area and language, and either reuses a copy in internal storage or downloads it. The thread
 * posts a status code to the UI thread through mHandler, which shows an error or copies the image
 * to a shared folder and starts the print activity. The static isPrinting flag and
 * glb.isStartPrinter block taps and the back key until setPrintEnable clears both: on return from
 * the print app, on resume, or after a failure.
 */
package jp.co.draralor.SansuiVisit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.co.beltelio.printapp.lib.encode.PrintSettingsEncoder;

/**
 * スポットマップ画面クラス<br>
 */
public class SpotMapActivity extends BaseActivity{

    /** デバッグタグ **/
    final String TAG = "SpotActivity";

    /** 終了フラグ **/
    public static int delFlag = 0;

    /** ホームメニューボタン **/
    private MenuItem homeMenu = null;

    /** アクティビティリクエストコード **/
    final int ACTIVITY_REQUEST_CODE = 1;

    /** 印刷中フラグ */
    static boolean isPrinting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotmap);
        // delFlag is static, so it is reset here; otherwise a 1 left from an earlier instance
        // would make onResume close this new screen at once.
        delFlag = 0;

        setFooter(findViewById(R.id.spotmap_ic_fot));

        //表示内容のセット
        initObject();

    }

    /**
     * Builds the area list from the local database in the current language and installs the tap
     * handler that starts the map-and-print sequence.
     */
    private void initObject() {
        //ActionBarタイトルセット
        getActionBar().setTitle(CommonMethods.getStringPerLang(this,R.array.menu_btn_spotmap,glb.langid));

        //エリアリスト内容取得
        LandmarkDBOpenHelper db = new LandmarkDBOpenHelper(this);
        // Areas are queried for glb.langid, so the rows show names in the current language; an
        // empty result simply leaves the list empty.
        ArrayList<AreaData> areas = db.getAreadata(db.getReadableDatabase(),glb.langid);

        //データ編集
        ArrayList<ListItemData> items = new ArrayList<ListItemData>();
        for(AreaData area : areas){
            // Each row is built from the area's name, number and keyword; the click handler later
            // passes the row's AreaId and keyword to the download thread.
            items.add(new ListItemData(R.drawable.spotmapicon, area.areaname, area.areano, area.keyword));
        }

        //カスタムアダプター作成
        CustomAdapter areaAdapter = new CustomAdapter(this, 0, items);

        //リストビューにアダプターセット
        ListView lv = (ListView) findViewById(R.id.spotmap_lv);
        lv.setAdapter(areaAdapter);

        //選択されたリストの処理
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Runs on the UI thread. Every early return after isPrinting is set must clear it
            // again, which is why the network failure path calls setPrintEnable.
            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                                    int position, long id) {

                // 印刷中は処理しない
                if(isPrinting) {
                    // A second tap while a map is being fetched is ignored, since isPrinting stays
                    // true until setPrintEnable runs.
                    return;
                }

                // 端末から直接印刷中は処理しない
                if(glb.isStartPrinter){
                    // glb.isStartPrinter is set just before the print app is launched and stays
                    // set until setPrintEnable clears it.
                    return;
                }

                try{

                    // Set before any work, so taps that arrive while the thread runs are rejected.
                    isPrinting = true;

                    //画面無効化
                    setPrintDisable();

                    //選択リストの情報取得
                    final ListItemData data = (ListItemData)adapter.getItemAtPosition(position);

                    // 通信チェック
                    if (!CommonMethods.checkNetwork(view.getContext())) {
                        // Without a network the message is shown and the screen is re-enabled
                        // before any loading dialog or thread is created.
                        CommonMethods.showMessage((Activity) view.getContext(),
                                CommonMethods.getStringPerLang(view.getContext(), R.array.error, glb.langid),
                                CommonMethods.getStringPerLang(view.getContext(), R.array.err_netowrk, glb.langid));

                        setPrintEnable();
                        return;
                    }

                    //ロード画面表示
                    showcloseLoadingDialog(true);

                    //地図出力処理のスレッドを生成
                    Thread backthread = new Thread(new SpotmapRunnable(canceledlist.size()-1, data.AreaId, glb.langid, data.keyword) {
                        // Runs off the UI thread. status ends as 1 when the image is available
                        // locally, -1 when cancelled or the image server gave a non-OK code, -2
                        // for an unusable index or a failed download, and -3 for a not-found
                        // reply.
                        public void run() {
                            status = 0;
                            // The loop body runs once in practice: every path either breaks or
                            // leaves status non-zero, because the block at its end turns a
                            // leftover 0 into -2.
                            while (status == 0) {
                                //エリアデータのURL呼び出し
                                result = SpotMapRequest.getSpotMapImageUrls();
                                //キャンセルチェック
                                if (canceledlist == null || canceledlist.get(threadno)) {
                                    status = -1;
                                    break;
                                }
                                //エリアデータ呼び出しのエラーチェック
                                if (getRet() == -2) {
                                    // 404の場合（ネットワークはエラーではあるのでエラーレスポンス）
                                    status = -3;
                                    break;
                                } else if (getRet() < 0) {
                                    // Any other negative code from the index request, such as a
                                    // timeout or an unexpected status, is a general failure shown
                                    // with the spot map error text.
                                    status = -2;
                                    break;
                                }
                                //呼び出し結果
                                String httpres = getResult();
                                //データより、ファイル名を抜き出す
                                jpegfilename = SpotMapRequest.getSpotmapURL(httpres, langid, areano);
                                //ファイル名がブランクか、データがない場合、エラー
                                if (httpres.length() == 0 || jpegfilename.length() == 0 || !isPlainFileName(jpegfilename)) {
                                    // The name is joined onto the files directory path and the
                                    // server URL, so a name with a separator or a dot entry is
                                    // refused; an empty body, or no entry for this area and
                                    // language, also ends here as -2.
                                    status = -2;
                                    break;
                                }
                                try {
                                    //内部のデータとして保存してあるかチェック
                                    String filepath = context.getFilesDir().getAbsolutePath() + "/" + jpegfilename;
                                    File file = new File(filepath);
                                    if (file.exists()) {
                                        status = 1;
                                    } else {
                                        // 外部サーバーから画像ロード
                                        Authenticator.setDefault(new Authenticator() {
                                            protected PasswordAuthentication
                                            getPasswordAuthentication() {
                                                return new PasswordAuthentication("YOUR_USER_ID", "YOUR_PASSWORD".toCharArray());
                                            }
                                        });

                                        //サーバーからファイルを読み込む
                                        URL url = new URL("http://spotmap-server.example/spotmap/" + jpegfilename);
                                        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                                        httpConn.setAllowUserInteraction(false);
                                        httpConn.setInstanceFollowRedirects(true);
                                        httpConn.setRequestMethod("GET");
                                        httpConn.connect();
                                        //ステータスチェック
                                        int response = httpConn.getResponseCode();
                                        // For an error status such as 404, getInputStream below
                                        // throws, so the catch keeps -3 or -1 and the loop ends
                                        // without a retry or a partial file.
                                        if (response == HttpURLConnection.HTTP_NOT_FOUND) {
                                            // 404の場合（ネットワークはエラーではあるのでエラーレスポンス）
                                            status = -3;
                                        } else if (response != HttpURLConnection.HTTP_OK) {
                                            status = -1;
                                        }
                                        httpConn.getContentLength();
                                        //http通信開始
                                        InputStream input = httpConn.getInputStream();
                                        //ファイルを保存用のストリーム作成
                                        FileOutputStream outStream = openFileOutput(jpegfilename, MODE_PRIVATE);
                                        //httpストリーム用のバッファ作成
                                        DataInputStream dataInStream = new DataInputStream(input);
                                        DataOutputStream dataOutStream = new DataOutputStream(new BufferedOutputStream(outStream));
                                        //読み込み用バッファ
                                        byte[] buffer = new byte[4096];
                                        int totalByte = 0;
                                        // Copies in 4096-byte chunks until read returns -1; a
                                        // 10,000-byte image takes reads of 4096, 4096 and 1808
                                        // bytes.
                                        while (true) {
                                            //入力ストリームからバッファに読み込む
                                            int readByte = dataInStream.read(buffer);
                                            //終端でループから抜ける
                                            if (-1 == readByte)
                                                break;
                                            //読み込んだ分ファイル出力
                                            dataOutStream.write(buffer, 0, readByte);
                                            //現在のバイト数計算
                                            totalByte += readByte;
                                        }
                                        //使用したオブジェクトをclose
                                        dataInStream.close();
                                        // Closing the buffered output stream flushes its last
                                        // bytes to the file before status marks the file usable.
                                        dataOutStream.close();
                                        status = 1;
                                    }
                                } catch (FileNotFoundException e) {
                                    // Exceptions are only logged; status keeps whatever was set
                                    // before the throw, which is 0 unless a response code was
                                    // already recorded.
                                    e.printStackTrace();
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                // Only a failed connection or download leaves status at 0: its
                                // partial file is removed, and the error is shown instead of
                                // trying again at once.
                                if (status == 0) {
                                    deleteFile(jpegfilename);
                                    status = -2;
                                }
                            }
                            //キャンセルのチェック
                            if (canceledlist != null && !canceledlist.get(threadno)) {
                                // Results are posted to the UI thread because dialogs, view state
                                // and startActivityForResult must run there.
                                mHandler.post(new Runnable() {
                                    public void run() {
                                        if (status == -1) {
                                            // -1 (cancelled or a non-OK image reply) closes the
                                            // dialog and re-enables the screen without a message.
                                            showcloseLoadingDialog(false);
                                            //画面有効化
                                            setPrintEnable();
                                        }else if (status == -3) {

                                            // -3 means the server reported the index or image as
                                            // not found; it is shown with the internet error text.
                                            CommonMethods.showMessage((Activity)context,
                                                    CommonMethods.getStringPerLang(context, R.array.error, glb.langid),
                                                    CommonMethods.getStringPerLang(context, R.array.err_internet, glb.langid));

                                            showcloseLoadingDialog(false);
                                            //画面有効化
                                            setPrintEnable();
                                        } else if (status < -1) {

                                            // The remaining negatives, in practice -2, get the
                                            // spot map error text.
                                            CommonMethods.showMessage((Activity)context,
                                                    CommonMethods.getStringPerLang(context, R.array.error, glb.langid),
                                                    CommonMethods.getStringPerLang(context, R.array.spotmap_error, glb.langid));

                                            showcloseLoadingDialog(false);
                                            //画面有効化
                                            setPrintEnable();
                                        } else if (status > 0) {
                                            //印刷アプリ呼び出し
                                            try{

                                                //印刷起動用のuriを作成するため、ファイル名を現在時刻とする
                                                Date now = new Date();
                                                // The name is the current time to the millisecond,
                                                // seventeen digits in the form yyyyMMddHHmmssSSS, so
                                                // each print job gets a fresh file name and URI.
                                                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                                                String filename = formatter.format(now);
                                                File dir = new File(context.getFilesDir(),"images");
                                                // mkdir creates only this one folder level under the
                                                // files directory, which already exists.
                                                if(!dir.exists()){
                                                    dir.mkdir();
                                                }

                                                File[] files = dir.listFiles();
                                                // Older copies are deleted first, so the folder
                                                // holds only the image for the current job.
                                                for(File delfile : files){
                                                    delfile.delete();
                                                }

                                                //拡張子の取得
                                                String filetype = CommonMethods.getFileType(jpegfilename);


                                                //imagesディレクトリにファイルをコピーして画像のURIを取得
                                                File file = new File(dir.getAbsolutePath() + "/" + filename + "." + filetype);
                                                File motofile = new File(context.getFilesDir().getAbsolutePath() + "/" + jpegfilename);

                                                // The stored original stays in the files directory;
                                                // only this copy inside images is exposed to the
                                                // print app.
                                                CommonMethods.fileCopy(motofile, file);

                                                // getUriForFile turns the copy into a content URI
                                                // under this authority, which must match the
                                                // provider declared for the app, so the print app
                                                // can read it without direct file access.
                                                Uri uri = FileProvider.getUriForFile(context, "jp.co.draralor.SansuiVisit.FileProvider", file);

                                                // The action and MIME type address the external
                                                // print app; its return comes back through
                                                // onActivityResult with ACTIVITY_REQUEST_CODE.
                                                Intent intent = new Intent("jp.co.beltelio.printapp.ACTION_SEND");
                                                intent.setType("printorders/vnd.beltelio.printapp");

                                                ArrayList<String> keywordList = new ArrayList<String>();
                                                for(String keyword : Define.PRINT_KEYWORD_SPOTMAP) {
                                                    keywordList.add(keyword);
                                                }
                                                // The fixed spot map keywords come first and the
                                                // tapped area's own keyword is appended last.
                                                keywordList.add(keyword);

                                                String[] printimages = new String[] {uri.toString()};

                                                // An extension that matches entry 0 of
                                                // PRINT_PARAM_FILETYPE, ignoring case, is sent in
                                                // entry 0's exact spelling; any other extension
                                                // falls back to entry 1.
                                                if(filetype.toLowerCase(Locale.ENGLISH).equals(Define.PRINT_PARAM_FILETYPE[0].toLowerCase(Locale.ENGLISH))){
                                                    filetype = Define.PRINT_PARAM_FILETYPE[0];
                                                }else{
                                                    filetype = Define.PRINT_PARAM_FILETYPE[1];
                                                }
                                                // The print settings are built as a JSON object,
                                                // turned into bytes with the platform default
                                                // charset, encoded, and sent as EXTRA_STREAM
                                                // together with the single image URI and the print
                                                // id for this area and language.
                                                intent.putExtra(Intent.EXTRA_STREAM, PrintSettingsEncoder.encode(
                                                        PrintMethods.createPrintJsonObj(context,
                                                                Define.PRINT_PARAM_LANGUAGE[glb.langid],
                                                                filetype,
                                                                Define.PRINT_PARAM_PAGESIZES[0],
                                                                Define.PRINT_PARAM_COLORMODE[0],
                                                                Define.PRINT_PARAM_DUPLEX[0],
                                                                printimages,
                                                                Settings.getPrintId(context, areano, langid),
                                                                keywordList.toArray(new String[0]), true
                                                        ).toString().getBytes())
                                                );

                                                // Set before launching, so taps and back presses
                                                // stay blocked while the print app is open;
                                                // setPrintEnable clears it when this screen comes
                                                // back.
                                                glb.isStartPrinter = true;
                                                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);

                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }
                            else {
                                // A cancelled request records -1 and posts no UI update.
                                status = -1;
                            }
                        }
                    });
                    //スレッド実行
                    backthread.start();
                }catch(Exception ex){
                    ex.setStackTrace(ex.getStackTrace());
                }
            }
        });
    }

    /**
     * ファイル名がディレクトリを含まない単独の名前かを判定する
     */
    private static boolean isPlainFileName(String name) {
        // "map_3.jpg" passes, while "../x.jpg", "a/b.jpg", "." and ".." fail. Both '/' and the
        // platform separator are tested, and these are the same character on Android. An empty
        // string passes here, so the caller tests the length separately.
        return name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
                && !".".equals(name) && !"..".equals(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The print app's result code and data are ignored; any return from the print request
        // re-enables the screen and closes the loading dialog that has been open since the tap.
        if(requestCode == ACTIVITY_REQUEST_CODE){
            setPrintEnable();
            showcloseLoadingDialog(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The home item is kept so that setPrintEnable and setPrintDisable can toggle it; until
        // this runs homeMenu is null, hence their null checks.
        getMenuInflater().inflate(R.menu.basic, menu);
        //ホームメニューボタン取得
        for(int i = 0; i < menu.size();i++){
            MenuItem item = menu.getItem(i);

            //ホームメニューボタンマッチング
            if(item.getItemId() == R.id.action_home){
                homeMenu = item;
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retval = true;

        int id = item.getItemId();

        // Help opens the help dialog in the current language, home finishes this activity, and any
        // other item goes to BaseActivity.
        switch(id){
            case R.id.action_help:
                //ヘルプ表示処理
                CommonMethods.showHelpDialog(this, glb.langid);
                break;
            case R.id.action_home:
                //トップ画面表示
                finish();
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }

        return retval;
    }

    @Override
    protected void onResume() {

        //終了フラグが立っている場合、終了
        if(delFlag == 1){
            finish();
        }
        // Called on every resume, so coming back from the print app or any other screen always
        // clears isPrinting and glb.isStartPrinter.
        setPrintEnable();
        super.onResume();
    }

    /**
     * Undoes setPrintDisable and also clears both busy flags; it is the only place where
     * isPrinting returns to false.
     */
    protected void setPrintEnable(){
        isPrinting = false;
        if(homeMenu != null)
            homeMenu.setEnabled(true);
        ListView lv = (ListView) findViewById(R.id.spotmap_lv);
        lv.setEnabled(true);

        super.setEnableLanguageRadio(true);
        super.setFooterEnable();
        glb.isStartPrinter = false;
    }

    /**
     * Disables home, the list, the language choice and the footer, but leaves isPrinting to the
     * caller, so the back-key path can use it too.
     */
    protected void setPrintDisable(){
        if(homeMenu != null)
            homeMenu.setEnabled(false);
        ListView lv = (ListView) findViewById(R.id.spotmap_lv);
        lv.setEnabled(false);

        super.setEnableLanguageRadio(false);
        super.setFooterDisable();
    }

    /**
     * Loading画面キャンセルリスナー
     *
     */
    @Override
    public void OnLoadingDialogCancelListener(){

        super.OnLoadingDialogCancelListener();

        // Controls come back one second after the loading dialog is cancelled; the cancelled
        // thread posts nothing, so nothing else re-enables the screen on that path before a
        // resume.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                setPrintEnable();
            }
        },1000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressing one of the two footer icons locks home, the list and the language choice at
        // touch-down; the event is still passed to BaseActivity.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch(v.getId()){
                    case R.id.fot_iv_spot:
                    case R.id.fot_iv_norikae:
                        if(homeMenu != null)
                            homeMenu.setEnabled(false);
                        ListView lv = (ListView) findViewById(R.id.spotmap_lv);
                        lv.setEnabled(false);

                        super.setEnableLanguageRadio(false);
                }
        }
        return super.onTouch(v,event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// A back press is consumed while a map is being fetched or printed; otherwise the screen
    	// is disabled and finished, and the event still goes on to super.
    	if(event.getAction() == KeyEvent.ACTION_DOWN) {
    		switch(event.getKeyCode()) {
    		case KeyEvent.KEYCODE_BACK:

                // 印刷中は処理しない
                if(isPrinting) {
                    return true;
                }

                // 端末から直接印刷中は処理しない
                if(glb.isStartPrinter){
                    return true;
                }

                setPrintDisable();

    			finish();
    			break;
    		}
    	}
    	return super.dispatchKeyEvent(event);
    }
}
