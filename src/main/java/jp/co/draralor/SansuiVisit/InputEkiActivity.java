/*
 * Lets the user choose a station or place for one route slot and returns the choice to the calling
 * screen as result extras. The slot comes from the "ekikubun" extra: 0 is departure, 1 is arrival,
 * and higher values are numbered via points. On creation the activity builds localized labels,
 * then loads spot categories 0 to 3 one at a time through searchSpot and the handler messages. It
 * also opens a map page in a WebView and requests a fresh location, and that location starts a
 * background nearest-station lookup. Six panels in arrSpotView are switched by changeSpotSelect
 * through selectspot: 0 main stations with the nearest-station block, 1 area-grouped spots, 2 and
 * 3 flat spot lists, 4 the map, and 5 live text-search results. Background threads hand UI work
 * back through mHandler, and the map page reports its picked point through the JsToJava bridge or
 * an intercepted URL.
 */
package jp.co.draralor.SansuiVisit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import jp.co.draralor.SansuiVisit.dataEntry.AreaResult;
import jp.co.draralor.SansuiVisit.dataEntry.NearestStationResult;
import jp.co.draralor.SansuiVisit.dataEntry.SpotResult;
import jp.co.draralor.SansuiVisit.dataMgr.StartDataMgr;
import jp.co.draralor.cn.zhj.android.Tool.ILog;
import jp.co.draralor.cn.zhj.android.core.json.JsonUtils;
import jp.co.draralor.cn.zhj.android.core.mylocation.locationMgr.MyLocationManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputEkiActivity extends BaseActivity implements
OnTouchListener {

	private TextView title;
	
	private TextView changeLange;
	
	/**
	 * Static, so it is shared by every instance; onCreate resets it to 0 each time the screen
	 * opens.
	 */
	public static int delFlag = 0;
	
	/**
	 * Slot being edited: 0 departure, 1 arrival, anything else a via point labelled with ekikubun
	 * - 1, so 3 shows the via label plus "2". Values below 2 also enable landmark matching in
	 * searchEkiname and the result flags in ClickFinish.
	 */
	int ekikubun = 0;
	
	/**
	 * Index of the visible panel in arrSpotView, 0 to 5; 5 is the search-result panel, which has
	 * no tab of its own.
	 */
	private int selectspot = 0;

	/**
	 * Holds the six panel containers in the same order as the tab indexes used by
	 * changeSpotSelect.
	 */
	private ArrayList<LinearLayout> arrSpotView = new ArrayList<LinearLayout>();

	/**
	 * A true entry means that panel's contents are already built, so changeSpotSelect will not
	 * rebuild it; index 4 is set by setMapView and index 5 by setSearchView.
	 */
	private boolean[] arrSpotInit = new boolean[6];
	
	ImageButton clearBtn;
	
	
	private ArrayList<NearestStationResult> arrNearestStation = new ArrayList<NearestStationResult>();
	
	/**
	 * Point chosen on the map as "lat,lon,name"; ClickFinish reads element 0 as latitude, 1 as
	 * longitude and 2 as the name. An empty string means no point has arrived yet.
	 */
	String strLatLon = "";
	
	/**
	 * Nearest-station state shared with setNearestStatus: 0 loading, 1 failed (tapping the message
	 * retries), 2 finished, which shows the no-data text when the list is empty.
	 */
	private int nLoadNearStatus = 0;
	
	/**
	 * A latitude of 0 is treated as "no position known": getNearestStation does nothing and
	 * loadWebView opens the map without coordinates.
	 */
	double curlat = 0;
	double curlon = 0;
	
	/**
	 * Records whether the last search returned a list; ClickFinish turns it into the "noekiselect"
	 * flag.
	 */
	boolean bGetSearchEkiArr = false;
	
	GestureDetector gestureDetector = null;
	
	/**
	 * Created lazily by setEkiButton(0); until then setNearestStaion and setNearestStatus do
	 * nothing.
	 */
	private LinearLayout llnearest = null;
	private TextView tvNearestLoading = null;
	
	/**
	 * 地図画像にマークをつけたかどうか
	 */
	boolean bAddMark = false;
	
	/**
	 * 検索中のスポット区分
	 */
	private int nkbnCnt = 0;
	
	/**
	 * Station text field; its touches switch to panel 5 and its changes drive live search.
	 */
	EditText editText;
	
	 /**
	   * Live変換を許可するため、あえてTextWatcherを設定し、文字変化するたびに処理を実行する。
	   */
	  private TextWatcher textWatcher = new TextWatcher() {
	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }
	    // Runs on every edit, including programmatic setText calls, so clearing the field or
	    // filling it from the map also updates the clear button.
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
			//入力文字フィールドが空白になった場合は、X印を表示しないように
			String str = editText.getText().toString();
			if(str.isEmpty()){
				clearBtn.setVisibility(View.GONE);
			}else{
				clearBtn.setVisibility(View.VISIBLE);
			}
	      // A search starts on each keystroke only while the result panel is showing; a map-filled
	      // name (selectspot 4) does not start one. Stale replies are dropped in searchEkiname.
	      if(selectspot == 5) {
	    	  searchEkiname();
	      }
	    }
	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	  };
	  
  /**
   * Order matters: the content view must be set before initObject looks up views, and ekikubun
   * must be read first because initObject picks titles from it.
   */
  protected void onCreate(Bundle saveInstanceState) {
    super.onCreate(saveInstanceState);
    
    setContentView(R.layout.activity_inputeki);
    delFlag = 0;

    Intent intent = getIntent();
    if (null != intent) {
      // Without the extra, the screen behaves as the departure slot (0).
      ekikubun = intent
          .getIntExtra("ekikubun", 0);
    }
    setFooter(findViewById(R.id.nrmain_ic_fot));
    initObject();

    getActionBar().hide();
  }

  private void initObject() {
    title = (TextView) findViewById(R.id.hd_title);
    CommonMethods.getStringPerLang(this, R.array.menu_btn_norikae,
        glb.langid);
	String titelStr;
    if (ekikubun == 0) {
      titelStr = CommonMethods.getStringPerLang(this,
          R.array.norikaeinput_hatuti, glb.langid);
    } else if (ekikubun == 1) {
      titelStr = CommonMethods.getStringPerLang(this,
          R.array.norikaeinput_cyakuti, glb.langid);
    } else {
		// For example, ekikubun 2 gives the via label followed by "1".
		titelStr = CommonMethods.getStringPerLang(this, R.array.norikaehome_keiyu, glb.langid)
				+ String.valueOf(ekikubun - 1);
    }
    title.setText(titelStr);

    changeLange = (TextView) findViewById(R.id.lanage_change);
    changeLange.setText(CommonMethods.getStringPerLang(this, R.array.btn_finish,
        glb.langid));

    changeLange.setBackgroundColor(android.R.color.transparent);
    changeLange.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        ClickFinish();
      }
    });
    
    TextView go_close = (TextView) findViewById(R.id.go_close);
    // Gives the finish label the same size as the cancel label, passing the cancel label's pixel
    // size through CommonMethods.convertScalePixcel.
    changeLange.setTextSize(CommonMethods.convertScalePixcel(this,go_close.getTextSize()));
    go_close.setText(CommonMethods.getStringPerLang(this, R.array.cancel,
        glb.langid));
    go_close.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    go_close.setVisibility(View.VISIBLE);
    Button btn = (Button) findViewById(R.id.input_btn_location);
    btn.setText(CommonMethods.getStringPerLang(this,
        R.array.norikaehome_location, glb.langid));
    TextView tv = (TextView) findViewById(R.id.nrmain_tv_syuyoeki);
    tv.setText(CommonMethods.getStringPerLang(this,
        R.array.norikaehome_syuyoeki, glb.langid));
    TextView tv1 = (TextView) findViewById(R.id.nrmain_tv_spot);
    tv1.setText(CommonMethods.getStringPerLang(this,
        R.array.norikaehome_kankoti, glb.langid));
    TextView tv2 = (TextView) findViewById(R.id.nrmain_tv_aireport);
    tv2.setText(CommonMethods.getStringPerLang(this, R.array.norikaehome_kuko,
        glb.langid));
    TextView tv3 = (TextView) findViewById(R.id.nrmain_tv_hotel);
    tv3.setText(CommonMethods.getStringPerLang(this, R.array.norikaehome_hotel,
        glb.langid));
    TextView tv4 = (TextView) findViewById(R.id.nrmain_tv_map);
    tv4.setText(CommonMethods.getStringPerLang(this, R.array.norikaehome_map,
        glb.langid));

    clearBtn = (ImageButton) findViewById(R.id.input_ibtn_clear);
    
    editText = (EditText)findViewById(R.id.input_et_eki);
    // Touching the field goes to onTouch, which switches to the search-result panel and shows the
    // cursor again.
    editText.setOnTouchListener(this);
    editText.addTextChangedListener(textWatcher);
    editText.setOnFocusChangeListener(new OnFocusChangeListener(){
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	});
    
    ScrollView scv = (ScrollView) findViewById(R.id.sv_input);
    // The scroll view's touches let onTouch hide the keyboard when the user drags while search
    // results are shown.
    scv.setOnTouchListener(this);

  	TextView tv5 = (TextView) findViewById(R.id.input_tv_kubun);
    if (ekikubun == 0) {
      tv5.setText(CommonMethods.getStringPerLang(this,
          R.array.norikaehome_hatu, glb.langid));
    } else if (ekikubun == 1) {
      tv5.setText(CommonMethods.getStringPerLang(this,
          R.array.norikaehome_cyaku, glb.langid));
    } else {
      tv5.setText(CommonMethods.getStringPerLang(this,
          R.array.norikaehome_keiyu, glb.langid) + String.valueOf(ekikubun - 1));
    }

    // Order must match the tab indexes: 0 to 4 pair with the five tabs, 5 is the search-result
    // list.
    int[] llspotid = { R.id.nrmain_ll_spots1, R.id.nrmain_ll_spots2,
        R.id.nrmain_ll_spots3, R.id.nrmain_ll_spots4, R.id.nrmain_ll_spots5,
        R.id.nrmain_ll_spots6 };
    for (int i = 0; i < llspotid.length; i++) {
      LinearLayout ll = (LinearLayout) findViewById(llspotid[i]);
      arrSpotView.add(ll);
      // Only the starting panel (selectspot is 0 here) is made visible; the others keep the
      // visibility from the layout.
      if (selectspot == i) {
        ll.setVisibility(View.VISIBLE);
      }
    }
    
    // Starts from the cached location so the map can open centred before a fresh fix arrives.
    if(Globals.getLocation()!=null){
    	curlat = Globals.getLocation().getLatitude();
        curlon = Globals.getLocation().getLongitude();
    }
    
    // setMapView runs first so the WebView is configured before a location result reloads it;
    // searchSpotAll then shows the loading dialog for the category chain.
    setMapView();//地図画像読み込み
    searchSpotAll();
    getLocationWhenSearchorInput();
  }
  
  /**
   * 最寄駅の状況のTextViewを設定する
   * @param nType
   * 0:初期状態、loading、失敗のクリックはできない
   * 1:取得失敗のメッセージ、失敗時のクリックで再取得をする
   * 2:最寄駅がない
   */
  private void setNearestStatus(int nType) {
  	// Null until the main-station panel has been built, so calls before then leave nothing on
  	// screen.
  	if (null != tvNearestLoading) {
  		if (nType == 0) {
  			tvNearestLoading.setTextColor(getResources().getColor(R.color.norikae_tab_bar));
  			tvNearestLoading.getPaint().setFlags(0);
  			tvNearestLoading.setText(CommonMethods.getStringPerLang(this,
  			        R.array.loading_nearest, glb.langid));
  		} else if (nType == 1) {
  			tvNearestLoading.setTextColor(getResources().getColor(R.color.reload_nearest_btn));
  			// The underline marks the failure text as the tappable retry wired up in setEkiButton.
  			tvNearestLoading.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
  			tvNearestLoading.getPaint().setAntiAlias(true);
  			tvNearestLoading.setText(CommonMethods.getStringPerLang(this,
  			        R.array.get_nearest_failed, glb.langid));
  		} else if(nType == 2) {
  			tvNearestLoading.setTextColor(getResources().getColor(R.color.norikae_tab_bar));
  			tvNearestLoading.getPaint().setFlags(0);
  			tvNearestLoading.setText(CommonMethods.getStringPerLang(this,
  		        R.array.get_nearest_nodata, glb.langid));
  		}
  	}
  }
  
  /**
   * 入力画面の入れば、位置情報を最新にするこを行う
   * 取得できない場合は、最寄駅の状況を取得失敗にする
   */
  private void getLocationWhenSearchorInput() {
	  // Callbacks from this manager: an error moves the nearest-station display to the failed,
	  // retryable state, and a fix updates the shared location and starts the nearest-station
	  // lookup.
	  MyLocationManager mgr = new MyLocationManager(context) {
		@Override
		public void getLocationException(int errorCode) {
			Log.e("BaseActivity", "" + errorCode);
			nLoadNearStatus = 1;
			setNearestStatus(nLoadNearStatus);
		}

		@Override
		public void onGetLocationResult(Location location) {
			Globals.setLocation(location);
			// Requests are cancelled once the first result has been stored.
			cancelGetLocation();
			ILog.i("BaseActivity",
					"location :" + (float)Globals.getLocation().getLatitude() + ", " + (float)Globals.getLocation().getLongitude());
			//位置情報を載せ上げ。同時に地図の周りに情報を提供する
			curlat = Globals.getLocation().getLatitude();
        	curlon = Globals.getLocation().getLongitude();
        	getNearestStation();//最寄り駅を設定する
        	// Reloads the map centred on the new fix only while no marker has been placed by a
        	// tap, so a placed marker is not wiped.
        	if(!bAddMark){//まだマークを付いていない場合だけ
        		// Builds a query like "?lat=35.6&lon=139.7&lang=" followed by the language code.
        		String strParams = "?lat="+curlat+"&lon="+curlon+"&lang="+ CommonMethods.getLanguageCode(glb.langid);
  		      WebView wv = (WebView) findViewById(R.id.selectmap_wv);
  		      wv.loadUrl("http://maps.example:8080/map/zenrinmappro.html"+ strParams);
        	}
		}
	  };
	  // Asks for a fix from both network and GPS providers.
	  mgr.startLocation(MyLocationManager.GET_TYPE_NETANDGPS);
  }

  private void searchSpotAll() {
    // With no network, only an error is shown; the loading dialog is never opened and no category
    // is fetched.
    if (CommonMethods.checkNetwork(this) == false) {
      CommonMethods.showMessage(
          this,
          CommonMethods.getStringPerLang(this, R.array.error, glb.langid),
          CommonMethods.getStringPerLang(this, R.array.err_netowrk,
              glb.langid));
      return;
    }

    // The dialog is closed by searchSpot or OnReceiveHandlerMsg once category 3 is done or a
    // request fails.
    this.showLoadingDialogFragmentDisCancel();
    searchSpot();
  }
  
  private void searchSpot(){
	  // Walks categories nkbnCnt through 3. Cached ones are skipped by recursion, and the first
	  // uncached one is requested, with MSG_SEARCH_SPOT_OK resuming the walk. For example, if 0
	  // and 1 are cached, 2 is requested, and its OK message moves on to 3.
	  if(((StartDataMgr) viewDataMgr).getSpotDataFromServer(glb.langid,
		        nkbnCnt) == null){
		    ((StartDataMgr) viewDataMgr).searchSpot(nkbnCnt,
		            glb.langid);
	  }else{
		  if(nkbnCnt < 3){
			  nkbnCnt++;
			  searchSpot();
		  }else{
			  // All categories are loaded, so the current panel is built with the data now
			  // available.
			  changeSpotSelect(selectspot, arrSpotInit[selectspot]);
		      this.closeLoadingDialogFragment();
		  }
	  }
  }
  
  /**
   * Calls setButtonEnable(false) now and setButtonEnable(true) 500 ms later on mHandler.
   */
  private void setButtonDisable(){
	  setButtonEnable(false);
	  mHandler.postDelayed(new Runnable() {
		  @Override
		  public void run() {
			  setButtonEnable(true);
		  }
	  }, 500);
  }
  
  private void setButtonEnable(boolean isenable){
	  return;
  }

  /**
   * 最寄り駅取得処理を行う
   * 最大6項目取得する
   */
  public void getNearestStation(){
	  // Skips the lookup when no position is known (latitude 0).
	  if(curlat != 0){
		  // Runs on a background thread; every UI change below goes through mHandler.
		  Thread backthread = new Thread(new NorikaeSearchRunnable(0){
			  public void run(){
			        // Longitude is passed before latitude, and the language id is passed twice.
			        norikaeresult = NorikaeSearchRequest.searchNearestStation(curlon+"", curlat+"", glb.langid, glb.langid);
					if (getNorikaeRet() == 0
							&& CommonMethods.checkNorikaeJSON(getNorikaeHttpResult())) {
						try {
							JSONObject Jobj = new JSONObject(
									getNorikaeHttpResult());
							JSONObject nor = (JSONObject) Jobj
									.get("NorikaeBizApiResult");
							JSONObject body = (JSONObject) nor.get("body");
							JSONArray ekis = body.getJSONArray("eki");
							// The list is cleared only after a successful response, so a failed
							// request keeps the previous stations.
							arrNearestStation.clear();
							for (int i = 0; i < ekis.length(); i++) {
								String str = ekis.getJSONObject(i).toString();
								// Entries that cannot be converted come back null and are skipped,
								// so at most six valid stations are kept.
								NearestStationResult res = (NearestStationResult) JsonUtils
										.String2Object(str,
												NearestStationResult.class);
								if (null != res) {
									arrNearestStation.add(res);
								}
								//最初の六項目だけを取り出す
								if (arrNearestStation.size() >= 6) {
									break;
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
							nLoadNearStatus = 1;
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									setNearestStatus(nLoadNearStatus);
								}
							});
						}
						// Marks loading as finished, so setNearestStaion shows the no-data message
						// when the list ended up empty.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								//表示の内容を変更する
								nLoadNearStatus = 2;
								setNearestStaion();
							}
						});

					} else {
						// A failed request or invalid JSON moves to the failed state, which makes
						// the message tappable to retry.
						nLoadNearStatus = 1;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								setNearestStatus(nLoadNearStatus);
							}
						});
					}
		      }
	      });
		  backthread.start();
	  }
  }

  /**
   * テキストを入力した場合、最新で駅名を検索する
   */
  public void searchEkiname() {
	setButtonDisable();
      // Captured before the thread starts, so the reply can later be matched against the field's
      // current text.
      final String eki = editText.getText().toString();
      
      if (!CommonMethods.checkNetwork(this)) {
          CommonMethods.showMessage(
                  this,
                  CommonMethods.getStringPerLang(this, R.array.error, glb.langid),
                  CommonMethods.getStringPerLang(this, R.array.err_netowrk, glb.langid));
          return;
      }
      
      // run() reads the search term back as ekis[0] and the language as langidin.
      Thread backthread = new Thread(new NorikaeSearchRunnable(canceledlist.size() - 1, new String[] {eki}, glb.langid, null, new String[2][], "", '0') {
          public void run() {
        	  final ArrayList<NorikaeEki> ekilist = new ArrayList<NorikaeEki>();
              // An empty term leaves the list empty, and the UI step then clears the result panel.
              if (eki.length() == 0) {
              } else {
                  status = 0;
            	  // For departure and arrival, local landmark matches come first, ahead of server
            	  // stations.
            	  if(ekikubun < 2){
            		  //出発駅または到着駅
	            	  for(Landmark ldmk : StartDataMgr.getInstance().getLandmark_aimai(ekis[0], langidin)){
	            		  ekilist.add(NorikaeEki.convertFromLandmark(ldmk));
	            	  }
            	  }
            	  // Asks the server only when the landmarks alone do not reach the display limit.
            	  if(ekilist.size() < Define.NORIKAE_INPUT_SEARCH_EKI_NUM_MAX){
		              //駅
		              norikaeresult = NorikaeSearchRequest.searchEkiname(context, ekis[0], langidin, langidin);

		              // A failed request is marked -1, but status is set again below from the list
		              // size, so landmark hits still display.
		              if (getNorikaeRet() != 0 || !CommonMethods.checkNorikaeJSON(getNorikaeHttpResult())) {
		                  status = -1;
		              }
		              ArrayList<NorikaeEki> ekilisttmp = NorikaeEki.convertEki(getNorikaeHttpResult(), false);
		              if(null != ekilisttmp){
		            	  ekilist.addAll(ekilisttmp);
		              }
            	  }
                  if (null == ekilist || ekilist.size() == 0) {
                      status = -2;
                  } else {
                      status = 1;
                  }
              }
              
              mHandler.post(new Runnable() {
                  public void run() {
                      String eki2 = editText.getText().toString();
                      // Drops a reply whose term no longer matches the field. For example, a reply
                      // for "To" arriving after the user typed "Tok" is ignored.
                      if (!eki2.equals(eki)) {
                          return;
                      }
                      // A failure or empty term clears panel 5 through setSearchView(null).
                      if (status < 0 || eki.length() == 0) {
                          setSearchView(null);//api异常或者eki没有值
                      }else if(status == 1) {
                          ArrayList<String> ekis = new ArrayList<String>();
                          for(NorikaeEki eki : ekilist){
	                          ekis.add(eki.name);
	                          // Only names are kept, capped at the display limit, because the
	                          // combined landmark and server list can be longer.
	                          if(ekis.size() >= Define.NORIKAE_INPUT_SEARCH_EKI_NUM_MAX){
	                        	  break;
	                          }
                          }
                          setSearchView(ekis);
                      }
                  }
                  
              });
          }
          
      });
      backthread.start();
  }

  /**
   * Clearing the text fires onTextChanged, which hides the clear button and, on panel 5, empties
   * the result list.
   */
  public void celarEki(View v) {
    editText.setText("");
  }

@Override
public boolean onTouch(View v, MotionEvent event) {
	// Returns false for the text field and scroll view so their normal typing and scrolling still
	// happen.
	boolean bRet = false;
	if (v.getId() == R.id.selectmap_wv) {
		// Map touches go through gestureDetector, whose single-tap handler places a marker.
		bRet = gestureDetector.onTouchEvent(event);
	}else if(v.getId() == R.id.input_et_eki){
		//入力文字フィールドが空白になった場合は、X印を表示しないように
		String str = editText.getText().toString();
		if(str.isEmpty()){
			clearBtn.setVisibility(View.GONE);
		}else{
			clearBtn.setVisibility(View.VISIBLE);
		}		
		
		//カーソルように
    	editText.setCursorVisible(true);
		
		// Switches to the search-result panel; once a search has built it, the true flag stops it
		// being rebuilt here.
		changeSpotSelect(5, arrSpotInit[5]);
	}else if(v.getId() == R.id.sv_input){
		//キーボードが表示されている場合は、キーボードを閉める
		if(event.getAction()== MotionEvent.ACTION_MOVE && selectspot == 5){
			closeKeyInput(editText);
		}
		
	}else {
		bRet = super.onTouch(v, event);
	}
	return bRet;
}

/**
 * -1 means the content padding has not been captured yet; the first tab click saves it so the map
 * tab's zero padding can be undone later.
 */
private int svrlpaddingtop = -1;
private int svrlpaddingbottom = -1;
  /**
   * Tab click handler: tabs 0 to 3 keep the scroll view above the footer with the saved padding,
   * while the map tab drops that rule and all padding.
   */
  public void selectSpot(View v) {
	  
	  closeKeyInput(editText);
	  
      ScrollView scv = (ScrollView) findViewById(R.id.sv_input);
      RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl_sv_content);
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scv.getLayoutParams();
      if(svrlpaddingbottom<0){
    	  svrlpaddingtop = rl.getPaddingTop();
    	  svrlpaddingbottom = rl.getPaddingBottom();
      }      
    switch (v.getId()) {
    case R.id.nrmain_ll_syuyoeki:
        changeSpotSelect(0, arrSpotInit[0]);
        lp.removeRule(RelativeLayout.ABOVE);
        lp.addRule(RelativeLayout.ABOVE, R.id.nrmain_ic_fot);
        rl.setPadding(0, svrlpaddingtop, 0, svrlpaddingbottom);
        break;
    case R.id.nrmain_ll_spot:
        changeSpotSelect(1, arrSpotInit[1]);
        lp.removeRule(RelativeLayout.ABOVE);
        lp.addRule(RelativeLayout.ABOVE, R.id.nrmain_ic_fot);
        rl.setPadding(0, svrlpaddingtop, 0, svrlpaddingbottom);
        break;
    case R.id.nrmain_ll_aireport:
        changeSpotSelect(2, arrSpotInit[2]);
        lp.removeRule(RelativeLayout.ABOVE);
        lp.addRule(RelativeLayout.ABOVE, R.id.nrmain_ic_fot);
        rl.setPadding(0, svrlpaddingtop, 0, svrlpaddingbottom);
        break;
    case R.id.nrmain_ll_hotel:
        changeSpotSelect(3, arrSpotInit[3]);
        lp.removeRule(RelativeLayout.ABOVE);
        lp.addRule(RelativeLayout.ABOVE, R.id.nrmain_ic_fot);
        rl.setPadding(0, svrlpaddingtop, 0, svrlpaddingbottom);
        break;
    case R.id.nrmain_ll_map:
        changeSpotSelect(4, arrSpotInit[4]);
        lp.removeRule(RelativeLayout.ABOVE);
        rl.setPadding(0, 0, 0, 0);
        break;
    }
    // Every tab switch starts its panel at the top.
    scv.fullScroll(View.FOCUS_UP);
  }
  
  /**
  * 選択されたタブを切り替え、対応する表示領域を表示する
  * @param newselect
  * @param isinit
  */
  private void changeSpotSelect(int newselect, boolean isinit) {
    // Tab container and label ids, indexed 0 to 4 like the panels.
    int[] vids = { R.id.nrmain_ll_syuyoeki, R.id.nrmain_ll_spot,
        R.id.nrmain_ll_aireport, R.id.nrmain_ll_hotel, R.id.nrmain_ll_map };
    int[] txtids = { R.id.nrmain_tv_syuyoeki, R.id.nrmain_tv_spot,
        R.id.nrmain_tv_aireport, R.id.nrmain_tv_hotel, R.id.nrmain_tv_map };
    // Panel 5 has no tab, so the range check skips restyling when leaving or entering it.
    if (selectspot >= 0 && selectspot <= 4) {
      LinearLayout llv = (LinearLayout) findViewById(vids[selectspot]);
      llv.setBackground(null);
      TextView tv = (TextView) findViewById(txtids[selectspot]);
      tv.setTextColor(getResources().getColor(R.color.norikae_txtcol_gray));
      tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
    // Hides the old panel before selectspot changes, since this is the last point that index is
    // known.
    arrSpotView.get(selectspot).setVisibility(View.GONE);
    if (newselect >= 0 && newselect <= 4) {
      LinearLayout llv = (LinearLayout) findViewById(vids[newselect]);
      llv.setBackgroundResource(R.drawable.ll_spot_head_tab_selected_x);
      TextView tv = (TextView) findViewById(txtids[newselect]);
      tv.setTextColor(Color.BLACK);
      tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    selectspot = newselect;
    arrSpotView.get(selectspot).setVisibility(View.VISIBLE);
    // A true isinit means already built. Panel 1 is built by area groups; panels 4 and 5 are never
    // built here because the map and search code fill them.
    if (!isinit) {
      if (selectspot == 1) {
        setEkiButton2(selectspot);
      } else if (selectspot != 4 && selectspot != 5) {
        setEkiButton(selectspot);
      }
    }
  }

  private void setMapView() {
    // Marks the map panel as built so changeSpotSelect never rebuilds it.
    arrSpotInit[4] = true;
    loadWebView();
    gestureDetector = new GestureDetector(this,
        new GestureDetector.SimpleOnGestureListener() {
          @Override
          public boolean onSingleTapUp(MotionEvent e) {
            if (selectspot == 4) {
              WebView wv = (WebView) findViewById(R.id.selectmap_wv);
              wv.loadUrl("javascript:makeMarker2();");
              bAddMark = true;
            }
            return super.onSingleTapUp(e);
          }
        });

  }

  private void loadWebView() {
    TextView tvErr = (TextView) findViewById(R.id.selectmap_tv_err);
    tvErr.setVisibility(View.GONE);
    WebView wv = (WebView) findViewById(R.id.selectmap_wv);
    // Script must be enabled for the javascript: calls and the "stub" bridge.
    wv.getSettings().setJavaScriptEnabled(true);
    wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    wv.getSettings().setBuiltInZoomControls(true);
    wv.getSettings().setLoadWithOverviewMode(true);
    wv.getSettings().setUseWideViewPort(true);
    wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    wv.setOnTouchListener(this);
    // The name "stub" must match the window.stub.jsMethod call made in ClickFinish.
    wv.addJavascriptInterface(new JsToJava(), "stub");

    wv.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onCreateWindow(WebView view, boolean isDialog,
          boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
      }

      @Override
      public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
      }

      // Page alerts become dialogs that cannot be dismissed by cancelling, so each one ends with
      // confirm().
      @Override
      public boolean onJsAlert(WebView view, String url, String message,
          final JsResult result) {
        new AlertDialog.Builder(InputEkiActivity.this)
            .setMessage(message)
            .setPositiveButton(
                CommonMethods.getStringPerLang(InputEkiActivity.this,
                    R.array.ok, glb.langid),
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                  }
                }).setCancelable(false).create().show();
        return true;
      }
      

      // Confirms map to OK and Cancel, which report confirm() or cancel() back to the page.
      @Override
      public boolean onJsConfirm(WebView view, String url, String message,
          final JsResult result) {
        new AlertDialog.Builder(InputEkiActivity.this)
            .setMessage(message)
            .setPositiveButton(
                CommonMethods.getStringPerLang(InputEkiActivity.this,
                    R.array.ok, glb.langid),
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                  }
                })
            .setNegativeButton(
                CommonMethods.getStringPerLang(InputEkiActivity.this,
                    R.array.cancel, glb.langid),
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                  }
                }).setCancelable(false).create().show();
        return true;
      }
      
      // Prompts are always answered with cancel and no dialog is shown.
      @Override
      public boolean onJsPrompt(WebView view, String url, String message,
          String defaultValue, JsPromptResult result) {
        result.cancel();
        return true;
      }
      
    });

    wv.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }
      
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // If decoding fails, the raw URL is searched instead.
        String deurl = url;
        try {
          deurl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        String strParam = "getAddrByLatLon=";
        boolean bRet = false;
        int index = deurl.indexOf(strParam);
        // A decoded URL such as "...getAddrByLatLon=35.6,139.7,Name" stores "35.6,139.7,Name" and
        // puts "Name" in the text field. Fewer than three parts leave the field unchanged.
        if (index >= 0) {
          strLatLon = deurl.substring(index + strParam.length());
          if (!strLatLon.equals("")) {
            String[] latlon = strLatLon.split(",");
            if(latlon.length >= 3) {
              editText.setText(latlon[2]);
            }
          }
          // Returning true keeps the WebView from navigating to the intercepted URL.
          bRet = true;
        } else {
          bRet = super.shouldOverrideUrlLoading(view, url);
        }
        return bRet;
      }

      @Override
      public void onReceivedError(WebView view, int errorCode,
          String description, String failingUrl) {
        // Any load error replaces the map with the network error text.
        setWebViewErrorMessage(CommonMethods.getStringPerLang(context,
            R.array.err_netowrk, glb.langid));
      }
    });
    String strParams;
    // Compares the latitude's text form with "0.0" to detect that no position is known, and then
    // opens the map with only the language.
    if(new StringBuilder(String.valueOf(curlat)).toString().equals("0.0")){
    	strParams = "?lang="+CommonMethods.getLanguageCode(glb.langid);
    }else{
    	strParams = "?lat="+curlat+"&lon="+curlon+"&lang="+CommonMethods.getLanguageCode(glb.langid);
    }
    wv.loadUrl("http://maps.example:8080/map/zenrinmappro.html"+ strParams);
  }

  private void setWebViewErrorMessage(String error) {
    WebView wv = (WebView) findViewById(R.id.selectmap_wv);
    wv.setVisibility(View.GONE);
    TextView tv = (TextView) findViewById(R.id.selectmap_tv_err);
    tv.setText(error);
    tv.setVisibility(View.VISIBLE);
  }

  private void setSearchView(final ArrayList<String> ekis) {
    // Passes isinit true so changeSpotSelect only switches panels; the list is rebuilt here from
    // scratch.
    changeSpotSelect(5, true);
    arrSpotInit[5] = true;
    LinearLayout ll = arrSpotView.get(5);
    ll.removeAllViews();
    String strEki;
    // A null list leaves the panel empty and records that no results were offered.
    if (ekis == null) {
      bGetSearchEkiArr = false;
    } else {
      bGetSearchEkiArr = true;
      LayoutInflater inflater = getLayoutInflater();
      for (int i = 0; i < ekis.size(); i++) {
        strEki = ekis.get(i);
        View contentView = inflater.inflate(R.layout.ekilistitem_layout, null);
        TextView tv = (TextView) contentView.findViewById(R.id.tv_text);
        tv.setText(strEki);
        ll.addView(contentView);
        final String temp = strEki;
        contentView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("selecteki", temp);
            intent.putExtras(bundle);
            // A tapped result returns only the name, with no coordinates.
            setResult(Define.INTENT_REQUEST_RESULT_OK, intent);
            finish();
          }
        });
      }
    }
  }

  private void setNearestStaion() {
	  //最寄駅のボタンを表示する
	  if (null != llnearest) {
		  // Nothing to list, so the status message is shown (no-data after loading, or the failure
		  // text).
		  if(arrNearestStation.size() == 0){
			  setNearestStatus(nLoadNearStatus);
		  }else{
			tvNearestLoading.setVisibility(View.GONE);
		    // Places two stations per row, advancing i an extra step for the second. Five stations
		    // give rows (0,1), (2,3) and (4, blank).
		    for (int i = 0; i < arrNearestStation.size(); i++) {
		      LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				      LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		      // The -3 top margin makes each row overlap the one above by three pixels.
		      p.setMargins(0, -3, 0, 0);
		      NearestStationResult nr = arrNearestStation.get(i);
		      //一つの駅は左のだけがある
		      final String name2;
		      final String lon2;
		      final String lat2;
		   	  if(i+1 < arrNearestStation.size()){
		    	  NearestStationResult nr2 = arrNearestStation.get(i+1);
		    	  name2 = nr2.getName();
		    	  lon2 = nr2.getEkiXDeg();
		    	  lat2 = nr2.getEkiYDeg();
		    	  i++;
		      }else{
		    	  name2 = "";
		    	  lon2 = "";
		    	  lat2 = "";
		      }
		      llnearest.addView(
		      getButtonView(nr.getName(), name2,nr.getEkiXDeg(),nr.getEkiYDeg(),lon2,lat2),
		      p);
		    }
		  }
    }
  }

  private void setEkiButton(final int kbn) {
    // Uses selectspot, which equals kbn when called from changeSpotSelect.
    arrSpotInit[selectspot] = true;
    LinearLayout ll = arrSpotView.get(kbn);
    ll.removeAllViews();
    LinearLayout.LayoutParams p;
    if (kbn == 0) {
    	// The nearest-station header and status line are created only the first time, and later
    	// calls reuse them.
    	if(null == llnearest){
			llnearest = new LinearLayout(this);
			llnearest.setOrientation(LinearLayout.VERTICAL);

			llnearest.setGravity(Gravity.CENTER);
			p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			ll.addView(llnearest, p);
			
		    TextView tv =new TextView(this);
		    tv.setText(CommonMethods.getStringPerLang(this, R.array.norikaeinput_neareststation, glb.langid));
		    tv.setBackgroundColor(getResources().getColor(R.color.norikae_basecolor));
		    tv.setPadding(10,10,10,10);
		    tv.setTextColor(getResources().getColor(R.color.baseback));
		    tv.setTextSize(CommonMethods.convertScalePixcel(this, getResources().getDimension(R.dimen.nrmain_txtsize_l)));
		    
		    LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		    llnearest.addView(tv, p1);
		    
		    //最寄駅読み込みエリアを作成
			tvNearestLoading = new TextView(this);
			tvNearestLoading.setBackgroundColor(getResources().getColor(R.color.baseback));
			tvNearestLoading.setPadding(0, 20, 0, 20);
			// These two languages get the smaller text size for the status line.
			if(glb.langid == Define.LANG_ENG || glb.langid == Define.LANG_JAN){
				tvNearestLoading.setTextSize(CommonMethods.convertScalePixcel(this, getResources().getDimension(R.dimen.nrmain_txtsize_s)));
			}else{
				tvNearestLoading.setTextSize(CommonMethods.convertScalePixcel(this, getResources().getDimension(R.dimen.nrmain_txtsize_l)));
			}
				
			// Starts in the loading state until the lookup reports back.
			setNearestStatus(0);
			LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			llnearest.addView(tvNearestLoading, p2);
		    tvNearestLoading.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  // Only the failed state retries: it returns to loading and requests a new
		    	  // location, which starts a fresh lookup.
		    	  if(nLoadNearStatus==1){
		    		  nLoadNearStatus = 0;
		    		  setNearestStatus(nLoadNearStatus);
		    		  getLocationWhenSearchorInput();
		    	  }
		      }
		    });

    	}
        	
    	setNearestStaion();
    }
    // Categories 0, 2 and 3 come back as spot lists; null means not loaded yet, so only the
    // nearest-station block (for 0) appears.
    ArrayList<SpotResult> lst = (ArrayList<SpotResult>) ((StartDataMgr) viewDataMgr)
        .getSpotDataFromServer(glb.langid, kbn);
    if (lst != null) {
      if (kbn == 0) {
        TextView tv = new TextView(this);
        tv.setText(CommonMethods.getStringPerLang(this,
            R.array.norikaeinput_mainstation, glb.langid));
        tv.setBackgroundColor(getResources().getColor(R.color.norikae_basecolor));
        tv.setPadding(10, 10, 10, 10);
        tv.setTextColor(getResources().getColor(R.color.baseback));
        tv.setTextSize(CommonMethods.convertScalePixcel(this, getResources()
            .getDimension(R.dimen.nrmain_txtsize_l)));

        p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
        ll.addView(tv, p);
      }
      for (int i = 0; i < lst.size(); i++) {
        p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
        p.setMargins(0, -3, 0, 0);
        SpotResult spot = lst.get(i);
        final String name2;
        // Pairs spots two per row the same way as nearest stations, with a blank second slot when
        // the count is odd.
        if (i + 1 < lst.size()) {
          SpotResult nextSpot = lst.get(i + 1);
          name2 = nextSpot.getSpot_name();
          i++;
        } else {
          name2 = "";
        }
        ll.addView(getButtonView(spot.getSpot_name(), name2), p);
      }
    }
  }
  
	public View getButtonView(String name1, String name2) {
		// Spot buttons have no coordinates, so empty strings are returned as lon and lat.
		return getButtonView(name1, name2,"","","","");
	}
	  
     public View getButtonView(String name1, String name2,final String lon1,final String lat1,final String lon2,final String lat2) {
		View convertView = getLayoutInflater().inflate(
				R.layout.spotbutton_layout, null);

		Button btn = (Button) convertView.findViewById(R.id.spotbtb1);
		btn.setText(name1);
		// Tablets get a fixed button height from resources.
		if (CommonMethods.isTabletMachine(this)) {
			int btnHight = (int) context.getResources().getDimension(R.dimen.nrmain_btn_spot_height_tablet);
			btn.getLayoutParams().height = btnHight;
		}
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button's label becomes the returned name, along with this row's coordinates.
				setSpotEkiname(view,lon1,lat1);
			}
		});
		// With no second name, the right button stays as a blank, disabled filler.
		if (null == name2 || name2.length() <= 0) {
			Button btn2 = (Button) convertView.findViewById(R.id.spotbtb2);
			btn2.setText(" ");
			btn2.setEnabled(false);
			btn2.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		} else {
			Button btn2 = (Button) convertView.findViewById(R.id.spotbtb2);
			btn2.setText(name2);
			btn2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					setSpotEkiname(view,lon2,lat2);
				}
			});
			btn2.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			btn.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		}
		return convertView;
	}
     
     /**
    * 最寄駅、観光地の駅名設定のイベント
    * @param v
    * @param lon
    * @param lat
    */
	public void setSpotEkiname(View v,String lon,String lat) {
		// The name returned is the clicked button's visible text.
		String txt = ((Button)v).getText().toString();
		setEki(txt, lon, lat);
		//テキストを入力前のレイアウトを戻す
		ScrollView inputlayout = (ScrollView) findViewById(R.id.sv_input);
		inputlayout.fullScroll(inputlayout.FOCUS_UP);//スクロール位置を設定
	}
     
  private void setEkiButton2(final int kbn) {
    ArrayList<AreaResult> lst = (ArrayList<AreaResult>) ((StartDataMgr) viewDataMgr)
        .getSpotDataFromServer(glb.langid, kbn);
    if (lst != null) {
      arrSpotInit[selectspot] = true;
      LinearLayout llparent = arrSpotView.get(kbn);
      llparent.removeAllViews();
      LayoutInflater inflater = getLayoutInflater();
      for (int i = 0; i < lst.size(); i++) {
        final AreaResult area = lst.get(i);
        // Areas with no spot list produce no section.
        if (null != area.getSpotList()) {
          View convertView = inflater.inflate(R.layout.spotbutton_title, null);
          TextView tv = (TextView) convertView.findViewById(R.id.spotcategory);
          tv.setText(area.getArea_name());
          LinearLayout lltitle = (LinearLayout) convertView
              .findViewById(R.id.ll_spot_title);
          final LinearLayout llsubView = (LinearLayout) convertView
              .findViewById(R.id.nrmain_ll_spot_btns);
          final ImageView iv_arrow = (ImageView) convertView
              .findViewById(R.id.iv_arrow);
          // The area title toggles its button list and flips the arrow between up and down.
          lltitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              if (llsubView.getVisibility() == View.GONE) {
                llsubView.setVisibility(View.VISIBLE);
                iv_arrow.setBackgroundResource(R.drawable.up);
              } else {
                llsubView.setVisibility(View.GONE);
                iv_arrow.setBackgroundResource(R.drawable.down);
              }
            }
          });
          for (int j = 0; j < area.getSpotList().size(); j++) {
            SpotResult sr = area.getSpotList().get(j);

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The first row keeps its full top edge; later rows overlap by three pixels.
            if (j != 0) {
              p.setMargins(0, -3, 0, 0);
            }
            final String name2;
            // Spots are paired two per row within an area, as in setEkiButton.
            if (j + 1 < area.getSpotList().size()) {
              name2 = area.getSpotList().get(j + 1).getSpot_name();
              j++;
            } else {
              name2 = "";
            }
            View btnView = getButtonView(sr.getSpot_name(), name2);
            llsubView.addView(btnView, p);
          }
          LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
              LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
          // The first area overlaps the panel top by 1 pixel and later areas overlap by 5.
          if (i == 0) {
            p.setMargins(0, -1, 0, 0);
          } else {
            p.setMargins(0, -5, 0, 0);
          }
          llparent.addView(convertView, p);
        }
      }
    }
  }
  
  /**
   * 駅設定
   * 選択した駅名と経度/緯度を結果に設定して画面を閉じる
   * @param ekiname
   */
  private void setEki(String ekiname,String lon,String lat) {
	    // Returns the name together with the coordinates, which are empty for spot buttons, and
	    // closes the screen.
	    Intent intent = new Intent();
	    Bundle bundle = new Bundle();
	    bundle.putString("selecteki", ekiname);
	    bundle.putString("selectlon", lon);
	    bundle.putString("selectlat", lat);
	    intent.putExtras(bundle);
	    setResult(Define.INTENT_REQUEST_RESULT_OK, intent);
	    finish();
	  }
  
  /**
   * Ubicar click event
   * Returns the landmark name as the selected station and closes this screen.
   * @param v
   */
  public void ClickLocation(View v) {
    // Looks up the landmark for the fixed current-location category and number; only its name is
    // returned.
    SpotResult spotResult = ((StartDataMgr) viewDataMgr).getLandmark(Define.GENZAITI_KUBUN, Define.GENZAITI_NO,
        glb.langid);
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("selecteki", spotResult.getSpot_name());
    intent.putExtras(bundle);
    setResult(Define.INTENT_REQUEST_RESULT_OK, intent);
    finish();
  }

  private void ClickFinish() {
	  // On the map tab with no point yet, asks the page to pass its point to jsMethod, then waits
	  // up to 3 seconds for the semaphore before reading strLatLon.
	  if(selectspot == 4){
		  if(strLatLon.equals("")){
			  WebView wv = (WebView) findViewById(R.id.selectmap_wv);
			  wv.loadUrl("javascript:window.stub.jsMethod(getAddrByLatLon());");
			  try {  
			      // The boolean result is ignored, so a timeout simply continues with whatever
			      // strLatLon holds.
			      sema.tryAcquire(3, TimeUnit.SECONDS);  
			  } catch (InterruptedException e) {  
			      e.printStackTrace();  
			  }  
		  }
		  if(!strLatLon.equals("")){
	          String[] latlon = strLatLon.split(",");
	          // Needs all three parts; otherwise the screen closes without setting a result.
	          if(latlon.length >= 3) {
	  		  	Intent intent = new Intent();
	  		    Bundle bundle = new Bundle();
	  		    bundle.putString("selectlon", latlon[1]);
	  		    bundle.putString("selectlat", latlon[0]);
	  		    bundle.putString("selecteki", latlon[2]);
			    intent.putExtras(bundle);
			    setResult(Define.INTENT_REQUEST_RESULT_OK, intent);
	          }
		  }
		  finish();
	  }else{
		    // On the other tabs, the typed text is returned; an empty field closes with no result.
		    String ekiname = editText.getEditableText().toString();
		    if (!ekiname.isEmpty()) {
			    Intent intent = new Intent();
			    Bundle bundle = new Bundle();
			    bundle.putString("selecteki", ekiname);
			    
			    char needSelectEki = 0;
			    char noEkiSelect = 0;
			    // needselecteki is 1 for departure and 2 for arrival. noekiselect repeats that
			    // value only when the last search offered no list; for example, arrival with no
			    // results gives 2 and 2. Via points send 0 and 0.
			    if(ekikubun == 0){
			    	needSelectEki = 1;
			    	noEkiSelect = (char) (bGetSearchEkiArr?0:1);
			    }else if(ekikubun == 1){
			    	needSelectEki = 2;
			    	noEkiSelect = (char) (bGetSearchEkiArr?0:2);
			    }
			    bundle.putChar("needselecteki", needSelectEki);
			    bundle.putChar("noekiselect", noEkiSelect);
			    intent.putExtras(bundle);
			    setResult(Define.INTENT_REQUEST_RESULT_OK, intent);
		    }
		    finish();
	  }
  }
  
//カレントフォーカスの解放
  protected void closeKeyInput(EditText et)
  {
	// Hides the clear button and cursor along with the keyboard; touching the field shows them
	// again in onTouch.
	clearBtn.setVisibility(View.GONE);
	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(et.getWindowToken(),0);
	//EditTextのキーボード カーソルを非表示にする
	et.setCursorVisible(false);
  }
  
  @Override
  protected void OnReceiveHandlerMsg(Message msg) {
    switch (msg.what) {
    // A finished category moves the chain to the next one, until category 3, after which the
    // current panel is built and the dialog closed.
    case StartDataMgr.MSG_SEARCH_SPOT_OK:
    	if(nkbnCnt < 3){//次の区分を検索する
    		nkbnCnt++;
    		searchSpot();
    	}else{
		    changeSpotSelect(selectspot, arrSpotInit[selectspot]);
		    this.closeLoadingDialogFragment();
    	}
      break;
    // A failure stops the chain, shows the message text from msg.obj, and builds the current panel
    // from whatever has loaded.
    case StartDataMgr.MSG_SEARCH_SPOT_NG:
      this.closeLoadingDialogFragment();
      CommonMethods.showMessage(
          this,
          CommonMethods.getStringPerLang(this, R.array.error, glb.langid),
          msg.obj.toString());
      changeSpotSelect(selectspot, arrSpotInit[selectspot]);
      break;
    }
    // Every message is also passed to the base class.
    super.OnReceiveHandlerMsg(msg);
  }

  /**
   * Starts with no permits, so tryAcquire in ClickFinish waits until jsMethod releases one; each
   * jsMethod call adds one permit.
   */
  private Semaphore sema   = new Semaphore(0);  
  
  /**
   * Exposed to the map page as "stub"; only methods marked with the JavascriptInterface annotation
   * are callable from the page.
   */
  public class JsToJava {
    // 网页和java端交互的方法
    @JavascriptInterface
    public void jsMethod(final String paramFromJS) {
      // Stores the page's "lat,lon,name" string, then releases the semaphore so a waiting
      // ClickFinish can continue.
      strLatLon = paramFromJS;
      sema.release();  
    }
  }


}
