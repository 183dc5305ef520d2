/*
 * Lists recommended spots fetched asynchronously and opens a detail screen for the one tapped.
 * searchSpot either shows a network error or shows a loading dialog and asks StartDataMgr for the
 * data. The answer arrives as a Message in OnReceiveHandlerMsg, which stores the list and builds
 * one row per item in setupView. onResume restarts the screen when delFlag is 1 or when the
 * language differs from the one the screen was built with.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.draralor.SansuiVisit.dataEntry.RecommendPlanInfoResult;
import jp.co.draralor.SansuiVisit.dataMgr.StartDataMgr;
import jp.co.draralor.cn.zhj.android.Tool.ImageCacheMgr;

/**
 * スポット画面
 */
public class SpotActivity extends BaseActivity 
{
	final String TAG = "SpotActivity";
	public static int delFlag=0;
	public  int nkbn;
	private ArrayList<RecommendPlanInfoResult> lstRecommend = null;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_spot);
		
		delFlag=0;
		nkbn =1;
		
		setLanguage();
		setFooter(findViewById(R.id.spot_ic_fot));
		
		//オブジェクトを初期化
		initObject();
		getActionBar().hide();
	}
	/**
	 * オブジェクト初期化
	 */
	private void initObject(){
		searchSpot();
		 title = (TextView) findViewById(R.id.hd_title);
		 String titelStr = CommonMethods.getStringPerLang(this, R.array.menu_btn_spot,
	                glb.langid);
	        title.setText(titelStr);	
	}

	private void setupView() {
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout llparent = (LinearLayout)findViewById(R.id.spot_ll_list);
		
		// Rows are appended without clearing the container, so each successful reply adds its
		// items after any rows already shown.
		for( int i = 0; i < lstRecommend.size(); i++ ) {
			final RecommendPlanInfoResult nr =lstRecommend.get(i);

			View convertView = inflater.inflate(R.layout.spotitem_layout, null);

			final ImageView iv1 = (ImageView)convertView.findViewById(R.id.spot_iv1);
			// A new ImageCacheMgr per row loads the image and sets it as the row background when
			// the callback fires.
			final ImageCacheMgr imageCach = new ImageCacheMgr(SpotActivity.this, 0,true);
			imageCach.getDrawable(nr.getImage(),  new ImageCacheMgr.ImageCacheCallBack(){
				@Override
				public void getDrawable(Drawable drawable) {
					iv1.setBackground(drawable);
				}
			});

			 TextView tv =(TextView)convertView.findViewById(R.id.spot_tv1);
			 tv.setText(nr.getTitle());

			 convertView.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View view) {
					 // Passes the item's plan URL; ClickSpotItem ignores null or empty values.
					 ClickSpotItem(nr.getPlan_url());
				}
			});

			// 成形されたデータを一覧でリスト化する
			 llparent.addView(convertView);
		}
	}

	public void ClickSpotItem(String url){
		// Only a non-empty URL starts SpotDetailActivity, passed under the key spoturl.
		if( url != null && !url.isEmpty()){
			Intent intent = new Intent(this, SpotDetailActivity.class);
			intent.putExtra("spoturl", url);
			startActivity(intent);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.basic, menu); // 共通Menu

		 for(int ii=0;ii<menu.size();ii++){
			 MenuItem item=menu.getItem(ii);
			 if(item.getItemId()==R.id.action_help){
				 break;
			 }
		 }
		return true;
	}

	// 作成したメニュー(action bar item)が選択された時
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean flag = true;

		int id = item.getItemId();
		switch (id) {
		case R.id.action_home: {
			finish();
			break;
		}
		case R.id.action_help:{
			break;
		}
		default:
			flag = super.onOptionsItemSelected(item);
		}

		return flag;
	}

	@Override
	protected void onResume()
	{
		if(delFlag==1){
			Intent intent = new Intent(this, SpotActivity.class);
			if (!isDestroyed) {
			    startActivity(intent);
			}
			finish();
		} else if (langid_base != glb.langid) {
			glb.prevlangid = langid_base;
			Intent intent = new Intent(this, SpotActivity.class);
			if (!isDestroyed) {
			    startActivity(intent);
			}
			finish();
		}
		super.onResume();
	}
	private void searchSpot(){
		if (!CommonMethods.checkNetwork(this)) {
			CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this, R.array.error, glb.langid), 
					CommonMethods.getStringPerLang(this, R.array.err_netowrk, glb.langid));
		}else{
			showLoadingDialogFragmentDisCancel();
			((StartDataMgr)this.getViewDataMgr()).getRecommendInfo("1", glb.langid);	
		}
	}
	@Override
	protected void OnReceiveHandlerMsg(Message msg)
	{
		switch( msg.what )
		{
			// おすすめ情報の取得を成功した場合
		case StartDataMgr.MSG_RECOMMEND_PLAN_INFO_OK:
			// A null payload closes the dialog, builds nothing and, by returning early, skips the
			// base handler.
			if (msg.obj == null) {
				closeLoadingDialogFragment();
				return;
			}

			// The payload is taken as the list that setupView turns into rows.
			lstRecommend = (ArrayList<RecommendPlanInfoResult>) msg.obj;
			setupView();
			
			//広告画像の新しい情報を取得
			getAdvertInfo();
			break;
		// おすすめ情報の取得を失敗した場合
		case StartDataMgr.MSG_RECOMMEND_PLAN_INFO_NG:
			closeLoadingDialogFragment();
			// On failure msg.obj is shown as the error text, so it must be non-null here.
			CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this, R.array.error, glb.langid), 
					msg.obj.toString());
			break;
		default:
			break;
		}
		// Every other message, handled or not, is also passed on to the base handler.
		super.OnReceiveHandlerMsg(msg);
	}
}
