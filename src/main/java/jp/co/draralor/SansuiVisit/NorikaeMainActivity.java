/*
 * Runs a transit search screen: the user fills in "from" and "to" text fields, picks a date, time
 * and search kind, and a background thread sends the search and opens NorikaeRetDetailActivity
 * with the result. The state shared between the input screens, the location lookup and the search
 * thread is held in a few fields: text_focus, locationlatlon and the three bit flags. On start,
 * getServerData asks the server for data, and OnReceiveHandlerMsg continues the chain. A version
 * check, when needed, leads to loading the WebView page and the adverts. The loading dialog closes
 * only after both the page height and the advert data have arrived.
 */
package jp.co.draralor.SansuiVisit;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.draralor.SansuiVisit.dataEntry.AdvertResult;
import jp.co.draralor.SansuiVisit.dataEntry.RecommendPlanInfoResult;
import jp.co.draralor.SansuiVisit.dataEntry.SpotResult;
import jp.co.draralor.SansuiVisit.dataMgr.StartDataMgr;
import jp.co.draralor.cn.zhj.android.Tool.ILog;
import jp.co.draralor.cn.zhj.android.core.mylocation.locationMgr.MyLocationManager;

import org.apache.http.util.EncodingUtils;

public class NorikaeMainActivity extends BaseActivity
	implements DateTimePickerDialog.OnDateTimeSetListener,View.OnClickListener{

	/**
	 * Tells which field an input result belongs to: 1 is "from", 2 is "to", and 3 or more points
	 * at a via row through keiyuekiids.get(text_focus-3). Because it is static, every instance of
	 * this activity shares it.
	 */
	private static int text_focus=1;
	final String TAG = "NorikaeMainActivity";
	float kakudai=1.3f;
	/**
	 * One {lat, lon} string pair per side, index 0 for "from" and 1 for "to". {"0","0"} means "use
	 * the current location", {"",""} means a typed station, and null means not set.
	 */
	String[][] locationlatlon = new String[2][];
	Date searchDate=null;
	/**
	 * Takes the values 1 to 4, in the order of rdoids in initObject and of the cases in onClick; 3
	 * and 4 show the date without a time.
	 */
	int searchKubun=1;
	/**
	 * Stays true until the picker sets a date; while true, each search stamps searchDate with the
	 * current time.
	 */
	boolean isCurrentTime=true;

	ArrayList<Integer> keiyuekiids=new ArrayList<Integer>();

	/**
	 * Read in onResume: a value of 1 makes this activity relaunch itself and finish. onCreate
	 * resets it to 0.
	 */
	public static int delFlag=0;
	char cUseSelectMap = 0;//1 or 2 : 検索駅を選択した駅マップを使用、1:from駅,2:to駅
	char cNeedSelectEki = 0;//1 or 2 : 検索駅を選択しないと検索不可、1:from駅,2:to駅
	char cNoEkiSelect = 0;//1 or 2 : 検索時に駅の同音異名を選択、1:from駅,2:to駅

	private boolean bLocationGetting = false;

	/**
	 * Holds one indicator dot per advert; the same index is the advert position minus 1.
	 */
	private ArrayList<View> lstPageControl=null;
	private ArrayList<AdvertResult> lstAdvert=null;
	private ArrayList<RecommendPlanInfoResult> lstRecommend=null;
	
	/**
	 * isChanged and currPostion hold a wrap-around jump that the pager carries out only once
	 * scrolling turns idle.
	 */
	private boolean isChanged = false;

	private int currPostion = -1;
	/**
	 * True while the advert list is awaited. It lets OnReceiveHandlerMsg tell a list reply from a
	 * single-advert reply that carries the same message code.
	 */
	private boolean bGetAdertForMain = false;
	private TextView title;

    /**
     * The loading dialog closes when the second of these two flags turns false; whichever task
     * finishes last closes it.
     */
    private boolean bLoadingWebView=true;
    private boolean bLoadingData=true;

    /**
     * Makes the page height be measured only once, after the first page load finishes.
     */
    private boolean bSet=false;
    private int webviewContentHeight=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.activity_norikaemain2);
		}catch (Exception e) {
			e.printStackTrace();
		}
		delFlag=0;
		canceledlist= new ArrayList<>();
		locationlatlon = new String[2][];
		isCurrentTime=true;
		bLocationGetting = false;
		// The language is read from the intent before setLanguage and initObject, because every
		// label set in initObject uses glb.langid.
		Intent intent = getIntent();
		glb.setLangidFromIntent(intent);
		setLanguage();
		setFooter(findViewById(R.id.nrmain_ic_fot));
		initObject();
		ActionBar actionBar = getActionBar();
		actionBar.hide();
	}

	public Globals getGlobals(){
		return glb;
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}

	private void initObject(){
		// A negative language id finishes the activity at once. searchbtnrc has five entries, so
		// glb.langid must be 0 to 4 here.
		if(glb.langid>=0){
			title= (TextView)findViewById(R.id.hd_title);
			title.setText(CommonMethods.getStringPerLang(NorikaeMainActivity.this, R.array.menu_btn_norikae, glb.langid));
			TextView tv=(TextView)findViewById(R.id.nrmain_tv_from);
			tv.setText(CommonMethods.getStringPerLang(NorikaeMainActivity.this, R.array.norikaehome_hatu, glb.langid));
			tv=(TextView)findViewById(R.id.nrmain_tv_to);
			tv.setText(CommonMethods.getStringPerLang(NorikaeMainActivity.this, R.array.norikaehome_cyaku, glb.langid));
			Button btn=(Button)findViewById(R.id.nrmain_btn_search);
			int searchbtnrc[]={R.drawable.search_btn_j,R.drawable.search_btn_e,R.drawable.search_btn_c,R.drawable.search_btn_c,R.drawable.search_btn_c};
			btn.setBackgroundResource(searchbtnrc[glb.langid]);
			btn.setOnTouchListener(this);
			btn=(Button)findViewById(R.id.nrmain_btn_irekae);
			btn.setOnTouchListener(this);
			tv=(TextView)findViewById(R.id.nrmain_tv_time);
			tv.setText(CommonMethods.getStringPerLang(this, R.array.curenttime, glb.langid)
					+ " "
					+CommonMethods.getStringPerLang(this, R.array.syuppatu, glb.langid));
			// The "from" field starts as the current-location landmark, and its {"0","0"} marker
			// makes the first search fetch a device location.
			SpotResult  spotResult = ((StartDataMgr)viewDataMgr).getLandmark(Define.GENZAITI_KUBUN, Define.GENZAITI_NO, glb.langid);
			locationlatlon[0] = new String[]{"0","0"};
			// Starts the server requests; their replies arrive later through OnReceiveHandlerMsg,
			// not here.
			getServerData();
			tv=(TextView)findViewById(R.id.nrmain_et_from);
			tv.setText(spotResult.getSpot_name());

			tv=(TextView)findViewById(R.id.nrmain_et_to);
			// A landmark passed in from the spot detail screen fills "to" with its coordinates.
			// Bit 0x02 makes the search build a map-selected landmark from those coordinates. The
			// stored landmark is then cleared so a later visit does not pick it up again.
			Landmark ldmk = glb.getLandmarkFromSpotDetail();
			if(ldmk!=null){
				tv.setText(ldmk.getEkiname());
				locationlatlon[1] = new String[]{String.valueOf(ldmk.getEkiPointLat()),String.valueOf(ldmk.getEkiPointLong())};
				cUseSelectMap|=0x02;
				glb.clearLandmarkFromSpotDetail();
			}
			RadioButton rbtn=(RadioButton)findViewById(R.id.dtpick_rb_shihatu);
			rbtn.setText(CommonMethods.getStringPerLang(this, R.array.shihatu, glb.langid));
			rbtn=(RadioButton)findViewById(R.id.dtpick_rb_syuden);
			rbtn.setText(CommonMethods.getStringPerLang(this, R.array.syuden, glb.langid));
			rbtn=(RadioButton)findViewById(R.id.dtpick_rb_syuppatu);
			rbtn.setText(CommonMethods.getStringPerLang(this, R.array.syuppatu, glb.langid));
			rbtn=(RadioButton)findViewById(R.id.dtpick_rb_tocyaku);
			rbtn.setText(CommonMethods.getStringPerLang(this, R.array.tocyaku, glb.langid));
			int rdoids[] = {R.id.dtpick_rb_syuppatu,R.id.dtpick_rb_tocyaku,R.id.dtpick_rb_shihatu,R.id.dtpick_rb_syuden};
			int textids[] = {R.array.syuppatu,R.array.tocyaku, R.array.shihatu,R.array.syuden};

			// i counts from 1 so that it matches searchKubun. The default of 1 checks the first
			// entry of rdoids.
			int i=1;
			for(int id : rdoids){
				rbtn=(RadioButton)findViewById(id);
				rbtn.setText(CommonMethods.getStringPerLang(this, textids[i-1], glb.langid));
				rbtn.setOnClickListener(this);
				if(i==searchKubun){
					rbtn.setChecked(true);
				}
				i++;
			}

            loadWebView();
		}else{
			finish();
		}
	}

    private void loadWebView(){
        // With no spot URL yet, nothing is loaded here; OnReceiveHandlerMsg calls this again after
        // the version check succeeds.
        if(StartDataMgr.getInstance().getSpot_url1()!=null){
            WebView wv = (WebView)findViewById(R.id.nrmain_wv);
            wv.getSettings().setJavaScriptEnabled(true);
			wv.getSettings().setLoadWithOverviewMode(true);

            wv.getSettings().setUseWideViewPort(true);

            wv.setLayerType(View.LAYER_TYPE_SOFTWARE,  null);
            // The page reaches JsToJava under the name "stub"; onPageFinished uses it to report
            // the body height.
            wv.addJavascriptInterface(new JsToJava(), "stub");

			wv.setWebViewClient(new WebViewClient(){

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if(!bSet){
						// Adding +'' turns the height into a string, which matches the String
						// parameter of getContentHeight.
						view.loadUrl("javascript:window.stub.getContentHeight(document.body.offsetHeight+'');");
                        bSet = true;
                    }
                }

                @Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					String deurl=url;
					try {
						deurl = URLDecoder.decode(url, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.i(TAG,deurl);

					// The top page, with or without a trailing slash, goes through the default
					// handling and loads inside the WebView. Any other link opens the spot detail
					// screen instead, and returning true stops the WebView from loading it.
					String strTmp = StartDataMgr.getInstance().getSpot_url1() + "/";
					boolean flg = false;
					if(deurl.equalsIgnoreCase(StartDataMgr.getInstance().getSpot_url1())||deurl.equalsIgnoreCase(strTmp)){
						flg =  super.shouldOverrideUrlLoading(view, url);
					}else{
						// Links other than the top page open the spot detail screen
						ClickSpotItem(deurl);
						flg=true;
					}
					return flg;
				}
			});
			wv.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onCloseWindow(WebView window) {
					super.onCloseWindow(window);
				}

				@Override
				public boolean onCreateWindow(WebView view, boolean dialog,
											  boolean userGesture, Message resultMsg) {
					return super.onCreateWindow(view, dialog, userGesture, resultMsg);
				}

				@Override
				public boolean onJsAlert(WebView view, String url, String message,
										 final JsResult result) {
					// Page alerts are shown as a native dialog that cannot be cancelled, so the
					// JsResult is always confirmed and the page script does not stay blocked.
					new AlertDialog.Builder(NorikaeMainActivity.this)
							.setMessage(url+"\n"+message)
							.setPositiveButton(CommonMethods.getStringPerLang(NorikaeMainActivity.this
											, R.array.ok, glb.langid)
									,new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,
															int arg1) {
											result.confirm();
										}
									} ).setCancelable(false).create().show();

					return true;
				}

				@Override
				public boolean onJsConfirm(WebView view, String url, String message,
										   final JsResult result) {
					// The dialog cannot be dismissed without a button, so every confirm() in the
					// page ends in confirm or cancel.
					new AlertDialog.Builder(NorikaeMainActivity.this)
							.setMessage(url+"\n"+message)
							.setPositiveButton(CommonMethods.getStringPerLang(NorikaeMainActivity.this
											, R.array.ok, glb.langid)
									,new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,
															int arg1) {
											result.confirm();
										}
									}).setNegativeButton(CommonMethods.getStringPerLang(NorikaeMainActivity.this
											, R.array.cancel, glb.langid)
									,new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,
															int arg1) {
											result.cancel();
										}
									} ).setCancelable(false).create().show();
					return true;
				}

				@Override
				public boolean onJsPrompt(WebView view, String url, String message,
										  String defaultValue, final JsPromptResult result) {
					// Every prompt is cancelled at once without any UI, so the page's prompt()
					// call gets no text back.
					result.cancel();
					return true;
				}
			});


			// The user id is posted as the request body to the spot URL, so the page loads through
			// a POST and not a GET.
			String uid  = PreferUtil.getUserID(this);
			String data = "userid="+uid;
            wv.postUrl(StartDataMgr.getInstance().getSpot_url1(),EncodingUtils.getBytes(data, "base64"));
		}
    }
	 
	public void ClickSpotItem(String url){
		// A null or empty URL is ignored.
		if(url!=null&&!url.isEmpty()){
			Intent intent = new Intent(this, NorikaeSpotDetailActivity.class);
			intent.putExtra("spoturl", url);
			startActivity(intent);
		}
	}
	
	private void initAdvertView(){
		// Nothing is built when the advert list is null or empty.
		if(lstAdvert!=null&&!lstAdvert.isEmpty()){
			final NoticeViewPager vp_notic= (NoticeViewPager)findViewById(R.id.vp_notice);
			initPageControl();
			NoticeAdapter adapter = new NoticeAdapter(this);
			adapter.setData(lstAdvert);
			vp_notic.setAdapter(adapter);
			vp_notic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					 // Positions 1 to size are treated as the adverts, and 0 and size+1 as wrap
					 // points. With 3 adverts, landing on 0 queues a jump to 3 and landing on 4
					 // queues a jump to 1. A single advert gets no wrapping and no dot updates.
					 if (lstAdvert.size() > 1) {
						 if(position < 1) { //首个  
							 	isChanged = true;
			                    currPostion = lstAdvert.size();  
			                }else if (position > lstAdvert.size()) {  //末尾
			                	isChanged = true;
			                    currPostion = 1; 
			                }
						 if(lstPageControl!=null){
							 if(position < 1) { //首个
								 position = lstAdvert.size();
							 }else if (position > lstAdvert.size()) {  //末尾
								 position = 1;
							 }
							 // Dots are indexed by position minus 1 after the wrap, so position 3
							 // with 3 adverts highlights dot index 2.
							 for(int i=0;i<lstPageControl.size();i++){
								 if(position-1==i){
									 lstPageControl.get(i).setBackgroundResource(R.drawable.noticepagecontrolsel);
								 }else{
									 lstPageControl.get(i).setBackgroundResource(R.drawable.noticepagecontrol);
								 }
							 }
						 }
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					switch (arg0) {
	                    case ViewPager.SCROLL_STATE_IDLE:
	                        //空闲状态 切换结束
	                        if (isChanged) {
	                            isChanged = false;
	                            // The jump is made without animation after the swipe has settled,
	                            // so the wrap cannot be seen.
	                            vp_notic.setCurrentItem(currPostion, false);
	                        }
	                        break;
					default:
						break;
					}
				}
			});
			// Starts on position 1, the first advert, which matches the first dot that
			// initPageControl selects.
			vp_notic.setCurrentItem(1, false);
		}
	}

	private void initPageControl(){
		lstPageControl = new ArrayList<View>();
		LinearLayout llparent=(LinearLayout)findViewById(R.id.ll_notice_pagecontrol);
		for(int i=0;i<lstAdvert.size();i++){
			View view=new View(this);
			if(i==0){
				view.setBackgroundResource(R.drawable.noticepagecontrolsel);
			}else{
				view.setBackgroundResource(R.drawable.noticepagecontrol);
			}
			// Each dot is 20 by 20 pixels with a 10 pixel margin on each side, and the first dot
			// starts selected.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(20, 20);
			p.setMargins(10, 10, 10, 10);
			llparent.addView(view, p);
			lstPageControl.add(view);
		}
	}

	public void ClickAdvert(String url){
		if(url!=null&&!url.isEmpty()){
			Intent intent = new Intent(context, AdvertiseDetailActivity.class);
			intent.putExtra(AdvertiseDetailActivity.INTENT_ADVERT_URL, url);
			// Opens the advert detail with button type 1; null or empty URLs are ignored.
			intent.putExtra(AdvertiseDetailActivity.INTENT_ADVERT_BTNTYPE, 1);
			startActivity(intent);
		}
	}

	private void openInputFor(int textfocus){
		// text_focus is set before the input screen opens, so onActivityResult writes the chosen
		// station into that field. The screen gets it 0-based as "ekikubun".
		text_focus = textfocus;
		Intent intent = new Intent(this,InputEkiActivity.class);
		intent.putExtra("ekikubun",text_focus-1);
		intent.putExtra("langid", glb.langid);
		startActivityForResult(intent, Define.INTENT_REQUEST_CODE_INPUTKEY);
	}

	void openInput(){
		// Nothing opens when the latest entry of canceledlist counts as cancelled. Otherwise the
		// loading dialog is closed first.
		if(isCenceled(canceledlist.size()-1)){

		}else{
			showcloseLoadingDialog(false);
			Intent intent = new Intent(this,InputEkiActivity.class);
			intent.putExtra("ekikubun",text_focus-1);
			intent.putExtra("langid", glb.langid);
			startActivityForResult(intent, Define.INTENT_REQUEST_CODE_INPUTKEY);
		}
	}

	public void changeJikan(View view){
		if(toast!=null){toast.cancel();}
		// The time view is disabled for 500 ms so that a double tap cannot open two pickers.
		view.setEnabled(false);
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	findViewById(R.id.nrmain_v_jikan).setEnabled(true);
            }
        }, 500);
		// Sets the process default locale to the app language so the picker shows in that
		// language. This change affects the whole process, not just this dialog.
		Locale.setDefault(Define.getLangLocale(glb.langid));
		Date dt= new Date();
		if(searchDate!=null){
			dt=searchDate;
		}
		DateTimePickerDialog dtpd=new DateTimePickerDialog(this , this , dt, searchKubun);
		dtpd.show();
	}	

	@Override
	public void onDateTimeSet(DatePicker mDatePicker, TimePicker mTimePicker,
			int year, int month, int dayOfMonth, Integer currentHour,
			Integer currentMinute, int kubun) {
		Calendar cal = Calendar.getInstance();
		// The month is passed on unchanged; Calendar months count from 0, as DatePicker months do.
		// Seconds and milliseconds keep the values of the current time.
		cal.set(year, month, dayOfMonth, currentHour.intValue(), currentMinute.intValue());
		searchDate = cal.getTime();
		// From now on, searches use this picked date and no longer the current time.
		isCurrentTime=false;
		setDateTimeText();
	}
	private void setDateTimeText(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm");
		// Kinds 3 and 4 use the date-only pattern and kinds 1 and 2 add hours and minutes. The
		// label for the kind is then appended after a space.
		if(searchKubun==3||searchKubun==4){
			sdf=new SimpleDateFormat("yyyy/MM/dd");
		}
		TextView tv=(TextView)findViewById(R.id.nrmain_tv_time);
		StringBuilder sb= new StringBuilder();
		sb.append(sdf.format(searchDate));
		sb.append(" ");
		switch(searchKubun){
		case 1:
			sb.append(CommonMethods.getStringPerLang(this, R.array.syuppatu, glb.langid));
			break;
		case 2:
			sb.append(CommonMethods.getStringPerLang(this, R.array.tocyaku, glb.langid));
			break;
		case 3:
			sb.append( CommonMethods.getStringPerLang(this, R.array.shihatu, glb.langid));
			break;
		case 4:
			sb.append( CommonMethods.getStringPerLang(this, R.array.syuden, glb.langid));
			break;
		}
		tv.setText(sb.toString());
	}
	
	private void setEki(String ekiname){
		
		// A typed station drops the side's old coordinates and clears its map bit: 0xfe clears
		// 0x01 and 0xfd clears 0x02. This way earlier map or current-location data are not sent
		// with the new name. Via rows keep only their text.
		if(text_focus==1){
			TextView et=(TextView)findViewById(R.id.nrmain_et_from);
			et.setText(ekiname);
			locationlatlon[0] = new String[]{"",""};
			cUseSelectMap&=0xfe;
		}else if(text_focus==2){
			TextView et=(TextView)findViewById(R.id.nrmain_et_to);
			et.setText(ekiname);
			locationlatlon[1] = new String[]{"",""};
			cUseSelectMap&=0xfd;
		}else{
			RelativeLayout rl = (RelativeLayout)findViewById(keiyuekiids.get(text_focus-3));
			TextView tv= (TextView)rl.findViewById(R.id.nrmain_tv_keiyu);
			tv.setText(ekiname);
		}
	}
	//  0 : 出发地使用现在位置
	//  1 : 到达地使用现在位置
	// -1 ：不使用现在位置
	private int getLocationFieldIndex(){
		// "From" is checked first, so if both sides hold the {"0","0"} marker, only "from" gets
		// the fetched location. "To" then goes into the search with its marker unchanged.
		int ret = -1;
		if(locationlatlon[0]!=null&&locationlatlon[0].length>=2
				&&locationlatlon[0][0].equals("0") && locationlatlon[0][1].equals("0")){
			ret = 0;
		}else if(locationlatlon[1]!=null&&locationlatlon[1].length>=2
				&&locationlatlon[1][0].equals("0") && locationlatlon[1][1].equals("0")){
			ret = 1;
		}
		return ret;
	}
	public void startSearch(View view){
		setViewDisable(view);
		// A null result means an error was already shown or a station selection screen was opened;
		// no search starts then.
		ArrayList<String> ekis = searchNorikae();
		if(ekis!=null){
			showcloseLoadingDialog(true);
			// When this returns false, the search goes on later in the location callback with type
			// 0.
			if(isGetLocation(ekis)){
				searchNorikaeDetail(ekis);
			}
		}
	}

	// true : the current location is not needed and the search can start right away
	private boolean isGetLocation(final ArrayList<String> ekis){
		boolean flg = false;
		if(getLocationFieldIndex()>=0){
			getLocationWhenSearchorInput(0, ekis);
		}else{
			flg = true;
		}
		return flg;
	}
	private ArrayList<String>  searchNorikae(){
		if(toast!=null){toast.cancel();}
		String hatu="";
		String cyaku="";
		TextView et=(TextView)findViewById(R.id.nrmain_et_from);
		hatu=et.getText().toString();
		et=(TextView)findViewById(R.id.nrmain_et_to);
		cyaku=et.getText().toString();

			ArrayList<String> ekis = new ArrayList<String>();
			ekis.add(hatu);
			ekis.add(cyaku);
			String msg="";

			// An empty field or one still showing the help text counts as missing. The messages
			// are joined with newlines: two empty fields give three lines, because "" also equals
			// "" and so adds the same-station message.
			if(hatu.length()==0 || hatu.equals(CommonMethods.getStringPerLang(this, R.array.help_norikaemain, glb.langid))){
				msg += CommonMethods.getStringPerLang(this, R.array.error_hatueki, glb.langid);
			}
			if(cyaku.length()==0 || cyaku.equals(CommonMethods.getStringPerLang(this, R.array.help_norikaemain, glb.langid))){
				if(msg.length()>0) msg+="\n";
				msg += CommonMethods.getStringPerLang(this, R.array.error_cyakueki, glb.langid);
			}
			if(hatu.equals(cyaku)){
				if(msg.length()>0) msg+="\n";
				msg += CommonMethods.getStringPerLang(this, R.array.err_same_eki, glb.langid);
			}
			if(msg.length()>0){
				CommonMethods.showMessage(this,
						CommonMethods.getStringPerLang(this, R.array.error, glb.langid)
						, msg);
				return null;
			}
			if(!CommonMethods.checkNetwork(this)){
				CommonMethods.showMessage(NorikaeMainActivity.this
						, CommonMethods.getStringPerLang(NorikaeMainActivity.this, R.array.error, glb.langid)
						, CommonMethods.getStringPerLang(NorikaeMainActivity.this, R.array.err_netowrk, glb.langid) );
				return null;
			}

			// A side that needs a selection but has no candidate stations cannot be searched, so
			// an error is shown for that side.
			if((cNeedSelectEki&0x01)>0 && (cNoEkiSelect&0x01)>0){
				CommonMethods.showMessage(this,
						CommonMethods.getStringPerLang(this, R.array.error, glb.langid)
						, CommonMethods.getStringPerLang(this, R.array.norikaenofind_hatuti, glb.langid));
				return null;
			}
			if((cNeedSelectEki&0x02)>0 && (cNoEkiSelect&0x02)>0){
				CommonMethods.showMessage(this,
						CommonMethods.getStringPerLang(this, R.array.error, glb.langid)
						, CommonMethods.getStringPerLang(this, R.array.norikaenofind_cyakuti, glb.langid));
				return null;
			}
			// When a side needs a selection, the select screen opens, and "from" takes precedence
			// when both need it. Its reply comes back through onActivityResult, and no search runs
			// now.
			if((cNeedSelectEki&0x01)>0||(cNeedSelectEki&0x02)>0){
				Intent intent = new Intent(this,SelectEkiActivity.class);
				intent.putExtra("langid", glb.langid);
				if((cNeedSelectEki&0x01)>0){
					intent.putExtra("ekiname", hatu);
					intent.putExtra("ekikubun",0);
				}else if((cNeedSelectEki&0x02)>0){
					intent.putExtra("ekiname", cyaku);
					intent.putExtra("ekikubun",1);
				}
				startActivityForResult(intent, Define.INTENT_REQUEST_CODE_INPUTKEY);
				return null;
			}
		return ekis;
	}
	private void searchNorikaeDetail(final ArrayList<String> ekis){
		int index = getLocationFieldIndex();
		// Only this search's copy takes the fetched position: the field keeps the {"0","0"} marker,
		// so the next search asks for a new one. If no location is available, the marker goes
		// into the search as is.
		String[][] searchlatlon = locationlatlon.clone();
		// The device location is used only when one is stored. It is converted by getNihonLat and
		// getNihonLon before it goes into the copy.
		if(index >= 0&&Globals.getLocation()!=null) {
			searchlatlon[index] = new String[]{String.valueOf(CommonMethods.getNihonLat((float)Globals.getLocation().getLatitude(), (float)Globals.getLocation().getLongitude()))
					, String.valueOf(CommonMethods.getNihonLon((float)Globals.getLocation().getLatitude(), (float)Globals.getLocation().getLongitude()))};
		}
		if(isCurrentTime||searchDate==null){
			searchDate=new Date();
		}
		// Earlier results are cleared before the thread starts, so the result screen never shows
		// data from a previous search.
		glb.clearNorikaeData();
		glb.prevlangid=glb.langid;
		// The thread is tagged with the last index of canceledlist, and every isCenceled(threadno)
		// check in this code tests that tag.
		backthread = new Thread(new NorikaeSearchRunnable(canceledlist.size()-1, ekis.toArray(new String[0]),glb.langid, searchDate, searchlatlon, String.valueOf(searchKubun), cUseSelectMap) {
			@Override
			public void run() {
				status=0;
				int i=0;
				for(String eki : ekis){
					if(isCenceled(threadno)) break;
					Landmark ldmk = ((StartDataMgr)viewDataMgr).isLandmark(eki, langidin);
					// A landmark of a kind with usable coordinates goes to the server with its own
					// point. A current-location landmark takes its point from the coordinate row
					// of that side instead. Only the first two entries, "from" and "to", are
					// stored in landmarks.
					if(ldmk!=null&&(ldmk.getKbn()!=Define.NORIKAELANDMARK_NOT_USE_ZAHYOU_MAINSTATION&&ldmk.getKbn()!=Define.NORIKAELANDMARK_NOT_USE_ZAHYOU_KUKO)){
						String ekipoint_lon = String.valueOf(ldmk.getEkiPointLong());
						String ekipoint_lat = String.valueOf(ldmk.getEkiPointLat());
						if(ldmk.getKbn()==Define.LANDMARK_KUBUN_CURRENTLOCATION&&locationlatlon[i]!=null){
							ekipoint_lat = locationlatlon[i][0];
							ekipoint_lon = locationlatlon[i][1];
						}
						if(i<2) {
							landmarks[i] = ldmk;
							if(ldmk.getKbn()==Define.LANDMARK_KUBUN_CURRENTLOCATION&&locationlatlon[i]!=null){
								landmarks[i].setEkiPointLat(Float.parseFloat(ekipoint_lat));
								landmarks[i].setEkiPointLong(Float.parseFloat(ekipoint_lon));
							}
						}
					}else if(ldmk!=null&&(ldmk.getKbn()==Define.NORIKAELANDMARK_NOT_USE_ZAHYOU_MAINSTATION||ldmk.getKbn()==Define.NORIKAELANDMARK_NOT_USE_ZAHYOU_KUKO)){
						ekis[i] = ldmk.getEkiname();
						if(langidin!=0){
							Landmark ldmkjp = StartDataMgr.getInstance().changeLanguage(ldmk, Define.LANG_JAN);
							NorikaeSearchRequest norikaereq = new NorikaeSearchRequest();
							if(status==0){
								norikaeresult = norikaereq.searchEkiname(context, ldmkjp.getEkiname(), 0, langidin);
								if(getNorikaeRet()==-2){
									status=-2;
								}
								if(status==0&&CommonMethods.checkNorikaeJSON(getNorikaeHttpResult())){
									List<NorikaeEki> lstEki = NorikaeEki.convertEki(norikaeresult[0].toString(), false);
									if(lstEki.size()>0){
										ekis[i]=lstEki.get(0).name;
									}
								}
							}
						}
					}else{
						// A name with no landmark whose side has its map bit set becomes a
						// SELECTMAP landmark. It is built from the coordinates stored for that
						// side.
						if(ldmk==null&&
								((i==0&&(cUseSelectMap&0x01)>0)
								||(i==1&&(cUseSelectMap&0x02)>0))
							){
							Landmark ldmk1 = new Landmark(Define.LANDMARK_KUBUN_SELECTMAP, -1, eki, Float.parseFloat(locationlatlon[i][0]), Float.parseFloat(locationlatlon[i][1]),eki,"");
							if(i<2){
								landmarks[i] = ldmk1;
							}
						}
					}
					i++;
				}
				if(!isCenceled(threadno)){
					NorikaeSearchRequest2 norikaereq = new NorikaeSearchRequest2();
					// The route search runs only when the name lookups left status at 0; otherwise
					// only the error is reported.
					if(status==0){
						norikaeresult = norikaereq.searchNorikaeMulti(context, ekis[0], ekis[1], langidin, langidin, searchDate, opt3, landmarks, getKeiyuekis());
					}
					if(!isCenceled(threadno)){
						if(getNorikaeRet()==-2){
							status=-2;
ILog.i(TAG,"searchNorikaeMulti result:-2");
						}
						if(status==0&&CommonMethods.checkNorikaeJSON(getNorikaeHttpResult())){
ILog.i(TAG,"searchNorikaeMulti result: OK");
							NorikaeRoute norikaeroute= NorikaeRoute.convertNorikaeRoute(getNorikaeHttpResult(), getNorikaeIsJikokuhyo(), context, glb.langid, glb.landmark);
							ArrayList<Integer> routenos = new ArrayList<Integer>();
							for(int j=0;j<4;j++){
								int routno = CommonMethods.getRouteNoFromTabno(norikaeroute,j);
								if(routenos.indexOf(routno)<0){
									routenos.add(routno);
								}
							}
							// For a timetable result, opt3 is stored as "0"; for any other result,
							// the option the search was sent with is kept.
							if(getNorikaeIsJikokuhyo()) glb.opt3 = "0"; else glb.opt3 = opt3;
							glb.norikaeret_diaglam_1 = new String[]{};
							glb.norikaeret_diaglam_2 = new String[]{};
							glb.norikaeret_diaglam_3 = new String[]{};
							glb.norikaeret_diaglam_4 = new String[]{};
						}
						norikaereq.shutdown();
						if(!isCenceled(threadno)){
							mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showcloseLoadingDialog(false);
                                    // Cancellation is checked again on the UI thread, because a
                                    // cancel can happen between posting this and running it.
                                    if(isCenceled(threadno)){
                                    }else{
                                        if(status==-2){
                                            CommonMethods.showMessage((Activity)context
                                                    , CommonMethods.getStringPerLang(context, R.array.error, glb.langid)
                                                    , CommonMethods.getStringPerLang(context, R.array.err_internet, glb.langid));
                                        }else if(getNorikaeRet()==0&&CommonMethods.checkNorikaeJSON(getNorikaeHttpResult())){
                                            if(getNorikaeHttpResult()==null){
                                                CommonMethods.showMessage((Activity)context
                                                        , CommonMethods.getStringPerLang(context, R.array.error, glb.langid)
                                                        , CommonMethods.getStringPerLang(context, R.array.norikae_ret_nodata, glb.langid));
                                                glb.clearNorikaeData();
                                            }else{
                                                Intent intent = new Intent(NorikaeMainActivity.this, NorikaeRetDetailActivity.class);
                                                glb.putNorikaeDataIntent(intent, glb.langid, ekis[0], ekis[1]	// from, to
                                                        , searchDate, glb.opt3
                                                        , landmarks	// from, to
                                                        , getKeiyuekis()
                                                        , getNorikaeHttpResult()
                                                        , glb.selecttab
                                                        , glb.selectrouteno
                                                        , glb.norikaeret_diaglam_1
                                                        , glb.norikaeret_diaglam_2
                                                        , glb.norikaeret_diaglam_3
                                                        , glb.norikaeret_diaglam_4
                                                        , null
                                                );
                                                Log.d(TAG, "start activity");
                                                // Resets prevlangid before opening the result
                                                // screen. The isDestroyed guard stops a finished
                                                // activity from starting it.
                                                glb.prevlangid=-1;
                                                if (isDestroyed==false){
                                                    startActivity(intent); }
                                            }
                                        }else{
                                            CommonMethods.showMessage((Activity)context
                                                    , CommonMethods.getStringPerLang(context, R.array.error, glb.langid)
                                                    , CommonMethods.getStringPerLang(context, R.array.norikae_ret_nodata, glb.langid));	//乗り換え検索に失敗しました。
                                        }
                                    }
                                }
                            });
						}
					}
				}
			}
		});
		backthread.start();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.basic, menu);
		for(int i=0;i<menu.size();i++){
			final MenuItem item = menu.getItem(i);
			if(item.getItemId()==R.id.action_help){
				break;
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.action_home:
		case R.id.action_help:
			// Home and help are consumed here with no action, so the base class never handles
			// them.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	 

	@Override
	protected void onResume() {
		// Both branches replace this instance with a new one: one for the delete flag, and one
		// when the language changed since the base activity was set up. super.onResume is still
		// called on every path, because Android requires it.
		if(delFlag==1){
			Intent intent = new Intent(this,NorikaeMainActivity.class);
			if (isDestroyed==false) { startActivity(intent); }
			finish();
		}else if(langid_base!=glb.langid){
			glb.prevlangid=langid_base;
			Intent intent = new Intent(this,NorikaeMainActivity.class);
			intent.putExtra("langid", glb.langid);
			if (isDestroyed==false) { startActivity(intent); }
			finish();
		}

		super.onResume();
	}

	public void irekaeEki(View view){
		TextView tv1 = (TextView)findViewById(R.id.nrmain_et_from);
		String ekiname1 = tv1.getText().toString();
		TextView tv2 = (TextView)findViewById(R.id.nrmain_et_to);
		String ekiname2 = tv2.getText().toString();
		tv1 = (TextView)findViewById(R.id.nrmain_et_from);
		tv1.setText(ekiname2);
		tv2 = (TextView)findViewById(R.id.nrmain_et_to);
		tv2.setText(ekiname1);

		// The coordinate rows are copied before the swap, and a null side stays null on the other
		// side. Each flag has its bits 0x01 and 0x02 swapped: cUseSelectMap 0x02 ("to" from the
		// map) becomes 0x01.
		String[][] tmp = new String[2][];
		if(locationlatlon[0]!=null&&locationlatlon[0].length>0){
			tmp[0] = new String[]{locationlatlon[0][0],locationlatlon[0][1]};
		}
		if(locationlatlon[1]!=null&&locationlatlon[1].length>0){
			tmp[1] = new String[]{locationlatlon[1][0],locationlatlon[1][1]};
		}
		locationlatlon[0] = tmp[1];
		locationlatlon[1] = tmp[0];
		char cTmp = 0;
		cTmp = (char)(cTmp|((cUseSelectMap&0x01)>0?0x02:0));
		cTmp = (char)(cTmp|((cUseSelectMap&0x02)>0?0x01:0));
		cUseSelectMap=cTmp;
		cTmp=0;
		cTmp = (char)(cTmp|((cNeedSelectEki&0x01)>0?0x02:0));
		cTmp = (char)(cTmp|((cNeedSelectEki&0x02)>0?0x01:0));
		cNeedSelectEki=cTmp;
		cTmp=0;
		cTmp = (char)(cTmp|((cNoEkiSelect&0x01)>0?0x02:0));
		cTmp = (char)(cTmp|((cNoEkiSelect&0x02)>0?0x01:0));
		cNoEkiSelect=cTmp;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			String eki="";
			if(resultCode==Define.INTENT_REQUEST_RESULT_OK){
				eki = bundle.getString("selecteki");
				if(eki.length()==0){
				}else{
					String strLon = bundle.getString("selectlon");
					String strLat = bundle.getString("selectlat");
					// setEki resets the side's coordinates, so it must run before the coordinates
					// and the map bit below are set, or they would be wiped.
					setEki(eki);
					SpotResult  spotResult = ((StartDataMgr)viewDataMgr).getLandmark(Define.GENZAITI_KUBUN, Define.GENZAITI_NO, glb.langid);
					if(spotResult!=null&&eki.equals(spotResult.getSpot_name())){
						// Choosing the current-location name sets the {"0","0"} marker, so the
						// next search fetches a location. Only non-empty, non-zero coordinates are
						// stored as a map selection.
						locationlatlon[text_focus-1] = new String[]{"0","0"};
					}else{
						if(strLon!=null&&strLat!=null&&!strLon.equals("")&&!strLat.equals("")&&!strLon.equals("0")&&!strLat.equals("0")){
							locationlatlon[text_focus-1] = new String[]{strLat,strLon};
							cUseSelectMap|=((text_focus==1)?0x01:0x02);
						}
					}
					char flag = bundle.getChar("needselecteki");
					// A returned 0 clears this side's bit. Any other value is ORed in unchanged,
					// so it must already be the side's bit, 0x01 or 0x02.
					if(flag==0){
						cNeedSelectEki&=((text_focus==1)?0xfe:0xfd);
					}else{
						cNeedSelectEki|=flag;
					}
					flag = bundle.getChar("noekiselect");
					if(flag==0){
						cNoEkiSelect&=((text_focus==1)?0xfe:0xfd);
					}else{
						cNoEkiSelect|=flag;
					}
				}
			}else if(Define.INTENT_REQUEST_RESULT_SELECT_OK==resultCode){// 2 search
				eki = bundle.getString("selecteki");
				if(eki.length()==0){
				}else{
					// A selection reply sets the side from the returned kubun and clears both
					// selection flags for that side. It then restarts the search at once, as if
					// the search button had been pressed.
					text_focus = bundle.getInt("selectekikubun")+1;
					setEki(eki);
					cNeedSelectEki&=((text_focus==1)?0xfe:0xfd);
					cNoEkiSelect&=((text_focus==1)?0xfe:0xfd);
					Button btn=(Button)findViewById(R.id.nrmain_btn_search);
					startSearch(btn);
				}
			}
		}
	}

	private void getLocationWhenSearchorInput(int t, final ArrayList<String> ekis) {
		bLocationGetting = true;
		final int type = t;
		MyLocationManager mylocMgr = new MyLocationManager(context){
			@Override
			public void onGetLocationResult(Location location) {
				// The location is stored globally for searchNorikaeDetail to read, and
				// cancelGetLocation is called before going on. Type 0 continues the search and
				// type 1 opens the input screen.
				Globals.setLocation(location);
				cancelGetLocation();
ILog.i(TAG,"location :"+(float)Globals.getLocation().getLatitude()+", "+(float)Globals.getLocation().getLongitude());
				bLocationGetting = false;
				if(type == 0) {
Log.i(TAG,"start search norikae ...");
					searchNorikaeDetail(ekis);
				}else if(type==1){
					openInput();
				}
			}

			@Override
			public void getLocationException(int code){
				Log.e(TAG,""+code);
				bLocationGetting = false;
				// When a search was waiting, its loading dialog is closed and a location error is
				// shown. The input path opens the screen even without a location.
				if(type == 0) {
					showcloseLoadingDialog(false);
					CommonMethods.showMessage((Activity)context
							, CommonMethods.getStringPerLang(context, R.array.error, glb.langid)
							, CommonMethods.getStringPerLang(context, R.array.error_genzaitisyutoku, glb.langid));
				}else if(type==1){
					openInput();
				}
			}
		};
		mylocMgr.startLocation(MyLocationManager.GET_TYPE_NETANDGPS);
	}
	public void clickJikan(View view){
		setViewDisable(view);
		changeJikan(findViewById(R.id.nrmain_v_jikan));
	}
	public void clickFrom(View view){
		openInputFor(1);
	}
	public void clickTo(View view){
		openInputFor(2);
	}
	private void setButtonEnable(boolean enable,View exceptv){
		// Every control except the one being pressed is turned on or off, together with the
		// language radios and the footer.
		int ids[]={R.id.nrmain_btn_irekae,R.id.nrmain_btn_search
				,R.id.nrmain_v_jikan,R.id.nrmain_v_from,R.id.nrmain_v_to
				,R.id.dtpick_rb_syuppatu,R.id.dtpick_rb_tocyaku,R.id.dtpick_rb_shihatu,R.id.dtpick_rb_syuden
				};
		for(int id : ids){
			if(id!=exceptv.getId()){
				View v=findViewById(id);
				v.setEnabled(enable);
			}
		}
		super.setEnableLanguageRadio(enable);
		if(enable){
			super.setFooterEnable();
		}else{
			super.setFooterDisable();
		}
	}
	private void setButtonDisable(final View exceptv){
		setButtonEnable(false,exceptv);
		// The other controls are turned back on after 500 ms; this only guards against quick
		// double actions.
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	setButtonEnable(true,exceptv);
            }
        }, 500);
	}
	private void setViewDisable(final View view){
		view.setEnabled(false);
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	view.setEnabled(true);
            }
        }, 500);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			break;
		// Only a touch-down on the swap or search button disables the other controls. The event is
		// always passed on to the base class.
		case MotionEvent.ACTION_DOWN:
			switch(v.getId()){
			case R.id.nrmain_btn_irekae:
			case R.id.nrmain_btn_search:
				setButtonDisable(v);
				break;
			}
			break;
		}
		return super.onTouch(v,event);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				Log.d(TAG, "dispatchKeyEvent KEYCODE_BACK");
				// Marking the activity as destroyed makes pending callbacks skip startActivity.
				// The back event still reaches super.dispatchKeyEvent after finish().
				isDestroyed=true;
				NorikaeRetDetailActivity.delFlag=1;
				finish();
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

    private void getServerData(){
		// Without a network, only a message is shown: no dialog, no request.
		if(!CommonMethods.checkNetwork(NorikaeMainActivity.this)) {
			CommonMethods.showMessage(NorikaeMainActivity.this
					, CommonMethods.getStringPerLang(NorikaeMainActivity.this, R.array.error, glb.langid)
					, CommonMethods.getStringPerLang(NorikaeMainActivity.this, R.array.err_netowrk, glb.langid) );

		}else{
			showLoadingDialogFragmentDisCancel();
			// Without a spot URL, the version check runs first, and its OK message later loads the
			// page and asks for the adverts. Otherwise the advert list is requested directly.
			if(StartDataMgr.getInstance().getSpot_url1()==null){
				((StartDataMgr)getViewDataMgr()).checkVersion(glb.langid);
			}else{
				bGetAdertForMain =true;
				((StartDataMgr)getViewDataMgr()).getAdvertInfo("", "2","", glb.langid);
			}
		}
    }
	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch(msg.what){
			case StartDataMgr.MSG_CHECK_VERSION_OK:// version check completed
                // The spot URL is known only now, so the page load that initObject skipped runs
                // here.
                loadWebView();//严重的耦合
				bGetAdertForMain =true;
				((StartDataMgr)getViewDataMgr()).getAdvertInfo("", "2","", glb.langid);
				break;
			case StartDataMgr.MSG_GET_ADVERT_INFO_OK:{// advert info received
				if(msg.obj==null){
					closeLoadingDialogFragment();
					break;
				}
				// After the list is stored and the pager built, the flag is cleared. The next
				// MSG_GET_ADVERT_INFO_OK is then read as a single AdvertResult.
				if(bGetAdertForMain){
					if(msg.obj instanceof ArrayList){
						lstAdvert=( ArrayList<AdvertResult> )msg.obj;
						bGetAdertForMain =false;
						initAdvertView();
						getAdvertInfo();
					}
				}else{
					if(msg.obj==null){
						closeLoadingDialogFragment();
						break;
					}
					AdvertResult adres = (AdvertResult)msg.obj;
					StartDataMgr.getInstance().setAdvertres(adres);
					showAdvert(adres);
                    // Marks the data side as done; the dialog closes here only when the page
                    // height has already arrived.
                    bLoadingData=false;
                    if(!bLoadingWebView) {
                        closeLoadingDialogFragment();
                    }
				}
				break;
			}
			case StartDataMgr.MSG_CHECK_VERSION_NG:
			case StartDataMgr.MSG_GET_ADVERT_INFO_NG:// errors
				closeLoadingDialogFragment();
				CommonMethods.showMessage(NorikaeMainActivity.this
						, CommonMethods.getStringPerLang(NorikaeMainActivity.this, R.array.error, glb.langid)
						, msg.obj.toString());
				break;
			default:
				break;
        }
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		default:
			break;
		// Each radio button stores its kind number, which matches the order of rdoids in
		// initObject, and then refreshes the time label.
		case R.id.dtpick_rb_syuppatu:
			searchKubun=1;
			setDateText();
			break;
		case R.id.dtpick_rb_tocyaku:
			searchKubun=2;
			setDateText();
			break;
		case R.id.dtpick_rb_shihatu:
			searchKubun=3;
			setDateText();
			break;
		case R.id.dtpick_rb_syuden:
			searchKubun=4;
			setDateText();
			break;
		}
	}

	private void setDateText(){
		// A picked date is shown as date and time; otherwise the "current time" label is followed
		// by the kind.
		if(isCurrentTime==false){
			setDateTimeText();
		}else{
			TextView tv=(TextView)findViewById(R.id.nrmain_tv_time);
			StringBuilder sb= new StringBuilder();
			sb.append(CommonMethods.getStringPerLang(this, R.array.curenttime, glb.langid));
			sb.append(" ");
			switch(searchKubun){
			case 1:
				sb.append(CommonMethods.getStringPerLang(this, R.array.syuppatu, glb.langid));
				break;
			case 2:
				sb.append(CommonMethods.getStringPerLang(this, R.array.tocyaku, glb.langid));
				break;
			case 3:
				sb.append(CommonMethods.getStringPerLang(this, R.array.shihatu, glb.langid));
				break;
			case 4:
				sb.append( CommonMethods.getStringPerLang(this, R.array.syuden, glb.langid));
				break;
			}
			tv.setText(sb.toString());
		}
	}
    public class JsToJava {
        @JavascriptInterface
        public void getContentHeight(final String value) {
            // The bridge calls this on its own thread, so the views are changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webviewContentHeight=Integer.parseInt(value);
                    Log.i(TAG,"height:"+webviewContentHeight);
                    WebView wv = (WebView)findViewById(R.id.nrmain_wv);
                    ViewGroup.LayoutParams lp = wv.getLayoutParams();
                    // The reported height is multiplied by the screen density, so 800 at density
                    // 2.0 gives a view 1600 pixels tall. The page side of the loading dialog is
                    // then marked as done.
                    lp.height = (int) (getResources().getDisplayMetrics().density
                            * webviewContentHeight);
                    wv.setLayoutParams(lp);

                    bLoadingWebView = false;
                    if(!bLoadingData) {
                        closeLoadingDialogFragment();
                    }
                }
            });
        }
    }
}
