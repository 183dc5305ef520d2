/*
 * Shows a coupon list fetched through StartDataMgr and lets the user narrow it by area and by type
 * with two dropdowns. onCreate calls initObject, which seeds each filter list with the localized
 * "all" label and, when the network is up, shows a loading dialog and requests the data. The
 * result is handled in OnReceiveHandlerMsg: it keeps the full list in lstOrgData, shows every
 * entry, collects the distinct areas and types into the filter lists, then calls setupView to
 * build both spinners and the rows. ClickSearch filters lstOrgData into lstShowData using typeA
 * and typeB and redraws the rows. The static delFlag lets this screen close itself on its next
 * resume.
 */
package jp.co.draralor.SansuiVisit;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.draralor.SansuiVisit.dataEntry.CodeSet;
import jp.co.draralor.SansuiVisit.dataEntry.CouponInfoResult;
import jp.co.draralor.SansuiVisit.dataMgr.StartDataMgr;
import jp.co.draralor.cn.zhj.android.Tool.ImageCacheMgr;

/*******************************************
 * Activity:CouponActivity
 * クーポン情報検索画面
 *******************************************/
public class CouponActivity extends BaseActivity {

	/**
	 * Static, so it is shared by every instance. onCreate resets it to 0, and onResume finishes
	 * the activity whenever it is 1.
	 */
	public  static int delFlag = 0;

	// パラメータ
	final String TAG = "CouponActivity";

	private TextView title;    			//Windowタイトル
	private TextView changeLange;      	//言語変更

	/**
	 * Choice lists for the two spinners. Index 0 is always the localized "all" label. After a
	 * fetch the remaining entries are the distinct area values (here) or type values (next field),
	 * in the order they first appear in the data.
	 */
	private ArrayList<String> lstCouponType1;
	private ArrayList<String> lstCouponType2;

	/**
	 * Full result of the last successful fetch. It stays null until the first MSG_COUPON_INFO_OK
	 * with a non-null payload, which is why ClickSearch checks for null.
	 */
	private ArrayList<CouponInfoResult> lstOrgData;		//クーポンデータ：原本

	/**
	 * Rows currently drawn by setupSearchView. Each fetch or search clears it and refills it.
	 */
	private ArrayList<CouponInfoResult> lstShowData = new ArrayList<CouponInfoResult>();		//クーポンデータ：表示データ

	//条件選択
	private String typeA = "";
	/**
	 * typeA and typeB hold the displayed text of the current spinner choices. They are compared
	 * directly with getArea() and getType() in ClickSearch.
	 */
	private String typeB = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        // Reset so a close request left over from an earlier screen does not finish this new
        // instance in onResume.
        delFlag = 0;
        //言語設定
        setLanguage();

        //フッター設定
        setFooter(findViewById(R.id.coupon_ic_fot));

        //初期化処理
        initObject();

        //アクションバー
        getActionBar().hide();
    }

    //初期化処理
    private void initObject(){
        title = (TextView) findViewById(R.id.hd_title);//タイトル
        title.setText(CommonMethods.getStringPerLang(this, R.array.member_discount, glb.langid));

        ImageView go_back = (ImageView) findViewById(R.id.go_back);
        // 戻る
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        go_back.setVisibility(View.VISIBLE);

        // クーポン情報なし
        TextView tv = (TextView) findViewById(R.id.coupon_no_data);
        tv.setText(CommonMethods.getStringPerLang(this, R.array.coupon_no_data, glb.langid));

        Button btnSearch = (Button) findViewById(R.id.btn_search);
        btnSearch.setOnTouchListener(this);//プッシュ効果

        lstCouponType1 = new ArrayList<String>();
        lstCouponType1.add(CommonMethods.getStringPerLang(this, R.array.coupon_type_all, glb.langid));
        lstCouponType2 = new ArrayList<String>();
        lstCouponType2.add(CommonMethods.getStringPerLang(this, R.array.coupon_type_all, glb.langid));

        // Starting from the "all" label means a search run before any spinner choice matches every
        // coupon.
        typeA = lstCouponType1.get(0);
        typeB = lstCouponType2.get(0);

        // When offline, only an error is shown. No request is made, so the spinners are never
        // populated and the list stays empty.
        if (!CommonMethods.checkNetwork(this)) {
            CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this,
                    R.array.error, glb.langid),
                    CommonMethods.getStringPerLang(this,
                            R.array.err_netowrk, glb.langid));
        }
        else
        {
            //データ取得中のダイアログ
            showLoadingDialogFragmentDisCancel();
            //クーポン情報の取得
            ((StartDataMgr)getViewDataMgr()).getCouponInfo(glb.langid);
        }
    }

    /**
     * Fills both spinners from the choice lists, then draws the rows. It must run after
     * OnReceiveHandlerMsg has filled lstCouponType1 and lstCouponType2, or the spinners offer only
     * "all".
     */
    private void setupView() {

        FSpinner spinner;

        spinner = (FSpinner) findViewById(R.id.btn_condition1);//検索条件 1
        ArrayList<CodeSet> dataList1 = new ArrayList<CodeSet>();
        for (int i = 0; i < lstCouponType1.size(); i++) {
            // Code and label are the same string, so item.code stored in typeA below is exactly
            // the text the user sees.
            dataList1.add(new CodeSet(lstCouponType1.get(i), lstCouponType1.get(i)));
        }

        //データをスピナーに設定
        spinner.setDataList(dataList1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 選択アイテムを取得
                CodeSet item = (CodeSet) parent.getItemAtPosition(position);
                typeA = item.code;
            }

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
        });

        spinner = (FSpinner) findViewById(R.id.btn_condition2);//検索条件 2
        ArrayList<CodeSet> dataList2 = new ArrayList<CodeSet>();
        for (int i = 0; i < lstCouponType2.size(); i++) {
            dataList2.add(new CodeSet(lstCouponType2.get(i), lstCouponType2.get(i)));
        }

        //データをスピナーに設定
        spinner.setDataList(dataList2);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 選択アイテムを取得
                CodeSet item = (CodeSet) parent.getItemAtPosition(position);
                typeB = item.code;
            }

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
        });


      //検索結果のリストビューをセットアップ
        setupSearchView();
    }

    //検索結果のリストビューをセットアップ
    private void setupSearchView() {


        LinearLayout llparent = (LinearLayout)findViewById(R.id.coupon_ll_list);
        // Old rows are removed first so that repeated searches replace the list rather than append
        // to it.
        llparent.removeAllViews();

        TextView tv = (TextView) findViewById(R.id.coupon_no_data);
        //Listviewにリストアイテムを格納する。
        if(lstShowData.size()==0){
            // クーポン情報が見つかりませんでした。
            tv.setVisibility(View.VISIBLE);
        }
        else{
            tv.setVisibility(View.GONE);

            LayoutInflater inflater = this.getLayoutInflater();
            for (int i = 0; i < lstShowData.size(); i++)
            {
                CouponInfoResult nr = lstShowData.get(i);
                View convertView = inflater.inflate(
                        R.layout.spotitem_layout, null);

                final ImageView iv = (ImageView)convertView.findViewById(R.id.spot_iv1);
                // Each row gets its own cache manager. The callback writes into the row's final
                // ImageView, so each image lands on the row that requested it even if it arrives
                // after the loop ends.
                ImageCacheMgr imageCach = new ImageCacheMgr(this, 0, true);
                imageCach.getDrawable(nr.getImage_name(), new ImageCacheMgr.ImageCacheCallBack() {
                    @Override
                    public void getDrawable(Drawable drawable) {
                        iv.setBackground(drawable);
                    }
                });

        	    TextView itemTitle = (TextView)convertView.findViewById(R.id.spot_tv1);
                itemTitle.setText(nr.getTitle());

                llparent.addView(convertView);
            }
        }
    }

    // 検索を実行する
    public void ClickSearch(View v) {

        // The "all" label is rebuilt with the current language. It must equal index 0 of the
        // choice lists, which were built the same way, for the "match everything" test to work.
        String all = CommonMethods.getStringPerLang(this, R.array.coupon_type_all, glb.langid);

        // Cleared before filtering, so a search with no matches, or one made before data arrived,
        // shows the no-data text.
        lstShowData.clear();
        // データ未取得の場合は空の結果を表示する
        if (lstOrgData != null) {
            for(int i = 0; i < lstOrgData.size(); i++){
                CouponInfoResult res = lstOrgData.get(i);
                // Each condition passes if it is "all" or equals the coupon's field. Example:
                // typeA is "all" and typeB is a type T, so every coupon whose type is T is kept,
                // whatever its area.
                if(
                    (typeA.equals(all) || typeA.equals(res.getArea()))&&
                    (typeB.equals(all) || typeB.equals(res.getType()))
                )
                {
                    lstShowData.add(res);
                }
            }
        }

        //検索結果のリストビューをセットアップ
        setupSearchView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.basic, menu);
        // The help item is removed from this screen's menu, so the action_help case below only
        // consumes a click and does nothing.
        menu.removeItem(R.id.action_help);
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		switch (id) {
			case R.id.action_help:
				break;
			case R.id.action_home:
				// Raises MemberActivity's close flag before closing this screen.
				MemberActivity.delFlag = 1;
				finish();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // Finishes before super.onResume when a close was requested while this screen was in the
        // background.
        if(delFlag==1){
            finish();
        }
        super.onResume();
    }

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what){
			case StartDataMgr.MSG_COUPON_INFO_OK:{
				// A null payload only closes the dialog. Lists and views stay as they were.
				if (msg.obj==null){
					closeLoadingDialogFragment();
					return;
				}
				else
				{
					lstOrgData = (ArrayList<CouponInfoResult>)msg.obj;

                    // After a fetch no filter has been applied yet, so every coupon is shown.
                    lstShowData.clear();

                    for(int i = 0 ; i < lstOrgData.size() ; i++){
                        CouponInfoResult res = lstOrgData.get(i);

                        lstShowData.add(res);

                        // contains keeps the choice lists free of duplicates. Example: areas
                        // arriving as A, B, A give [all, A, B].
                        if(!lstCouponType1.contains(res.getArea())){
                            lstCouponType1.add(res.getArea());
                        }

                        if(!lstCouponType2.contains(res.getType())){
                            lstCouponType2.add(res.getType());
                        }
                    }
                    // Runs only after the loop, so the spinners receive the complete choice lists.
                    setupView();

					closeLoadingDialogFragment();
				}
				break;
			}
			//通信エラーの場合
			case StartDataMgr.MSG_COUPON_INFO_NG:
			{
				closeLoadingDialogFragment();
				// On a failed fetch, the message text shown is msg.obj's toString().
				CommonMethods.showMessage(CouponActivity.this, CommonMethods.getStringPerLang(this,
								R.array.error, glb.langid),
						msg.obj.toString());
				break;
			}
		}
		// Every message, handled or not, is also passed to the base class.
		super.OnReceiveHandlerMsg(msg);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return super.onTouch(view, event);
	}
}
