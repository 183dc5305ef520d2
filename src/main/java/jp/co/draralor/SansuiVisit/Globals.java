/*
 * Application-wide holder for the transfer search state that screens share. It keeps departure and
 * arrival names, via points, two landmarks, the search date, the result text and four diagram
 * arrays. It also keeps the chosen tab and route, the language ids and a spot id. Activities copy
 * this state into an outgoing Intent with putNorikaeDataIntent and restore it on the receiving
 * side with setNorikaeDataFromIntent, so both sides must use the same extra keys. GlobalsAllInit
 * resets everything, clearNorikaeData resets only the search fields, and the device location sits
 * in a static field.
 */
package jp.co.draralor.SansuiVisit;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import java.util.Date;

import jp.co.draralor.SansuiVisit.dataEntry.SpotDetailResult;

/**
 * Globals
 * 乗り換えアプリ全体共通のデータを保持するクラスです。
 */
public class Globals extends Application{
	
	int openmenu = 0;					// オプションメニューの展開状態

	String hatu = "";					// 出発地
	String cyaku = "";					// 到着地
	String[] keiyus = new String[0];	// 経由値配列
	Landmark[] landmark = new Landmark[2];	// 出発地と到着地のランドマーク
	Date searchdate = new Date();		// 検索日付
	String opt3 = "1";					// 時刻指定
	String norikaeret = "";				// 検索結果
	String[] norikaeret_diaglam_1 = new String[0];	// ダイアグラムデータ1
	String[] norikaeret_diaglam_2 = new String[0];	// ダイアグラムデータ2
	String[] norikaeret_diaglam_3 = new String[0];	// ダイアグラムデータ3
	String[] norikaeret_diaglam_4 = new String[0];	// ダイアグラムデータ4
	int selecttab = 0;					// 選択された詳細表示のタブ
	int selectrouteno = 0;				// 選択された路線番号
	String spotid = "";					// スポットID
	String[] researchdata = null;		// スポットから乗り換え検索する場合に使用するデータ
	boolean isStartPrinter = false;		// 印刷アプリ起動中フラグ

	int langid;							// 言語
	int prevlangid;						// 前回の言語
	
	Landmark ldmkFromSpotDetail = null;
	
	/**
	 * The location is static, so it can be read without the Application instance, and
	 * clearNorikaeData leaves it untouched.
	 */
	static Location location;
	
	public static void setLocation(Location newLocation) {
	    	location = newLocation;
	}
	
	public static Location getLocation() {
	    	return location;
	}

	/**
	 * Resets every field, including the static location. langid becomes -1, a value that
	 * setLangidFromIntent never assigns.
	 */
	public void GlobalsAllInit()
	{
		// セットされた値を全て解放

		langid = -1;

		prevlangid = 0;

		hatu = "";
		cyaku = "";
		landmark = new Landmark[2];
		searchdate = new Date();
		norikaeret = "";
		selecttab = 0;
		selectrouteno = 0;
		openmenu = 0;
		opt3 = "1";
		
		keiyus = new String[0];
		spotid = "";

		norikaeret_diaglam_1 = new String[0];
		norikaeret_diaglam_2 = new String[0];
		norikaeret_diaglam_3 = new String[0];
		norikaeret_diaglam_4 = new String[0];
		researchdata = null;
		isStartPrinter = false;
		ldmkFromSpotDetail = null;
		location = null;
    }

	// 乗り換えアプリのデータを解放
	
    public void clearNorikaeData()
    {
    	hatu = "";
		cyaku = "";
		searchdate = new Date();
		landmark = new Landmark[2];
		opt3 = "1";

		norikaeret = "";
		keiyus = new String[0];
		
		norikaeret_diaglam_1 = new String[0];
		norikaeret_diaglam_2 = new String[0];
		norikaeret_diaglam_3 = new String[0];
		norikaeret_diaglam_4 = new String[0];
		researchdata = null;
		isStartPrinter = false;
    }

    public void clearSpot()
    {
    	spotid = "";
    }
    
	public Landmark getLandmarkFromSpotDetail(){
		return ldmkFromSpotDetail;
	}
	
	/**
	 * Builds a landmark from the spot name and coordinates. If a coordinate string fails to parse,
	 * the exception is only printed, and that coordinate and any later one stay 0.
	 */
	public void setLandmarkFromSpotDetail(SpotDetailResult data){
		ldmkFromSpotDetail = new Landmark();
		ldmkFromSpotDetail.setEkiname(data.getSpot_name());
		try{
			ldmkFromSpotDetail.setEkiPointLat(Float.parseFloat(data.getLat()));
			ldmkFromSpotDetail.setEkiPointLong(Float.parseFloat(data.getLon()));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void clearLandmarkFromSpotDetail(){
		ldmkFromSpotDetail = null;
	}

	// 各Activityで言語情報を取得
	public void setLangidFromIntent(Intent intent){
		// Only a positive langid extra replaces the stored language, so a missing or zero extra
		// keeps the current one.
		if(intent!=null && intent.getIntExtra("langid",-1)>0)
			langid = intent.getIntExtra("langid",0);
	}

	// 各Activityで乗換データを取得
	public void setNorikaeDataFromIntent(Intent intent){
		if (intent != null){
			// 共通データ取得
			setLangidFromIntent(intent);

			// Each field is overwritten even when its extra is absent. In that case the string,
			// array and date fields become null, and the tab and route fall back to 0.
			hatu = intent.getStringExtra("norikae_hatu");
			cyaku = intent.getStringExtra("norikae_cyaku");
			searchdate = (Date)intent.getSerializableExtra("norikae_searchdate");
			opt3 = intent.getStringExtra("norikae_opt3");

			landmark = new Landmark[2];
			// Expects the two-entry array that putNorikaeDataIntent writes. An empty string marks
			// a missing landmark and leaves that slot null.
			String[] ldmk = intent.getStringArrayExtra("norikae_landmark");
			if (ldmk[0].length() > 0) { landmark[0] = new Landmark(); landmark[0].setLandmarkFromString(ldmk[0]); }
			if (ldmk[1].length() > 0) { landmark[1] = new Landmark(); landmark[1].setLandmarkFromString(ldmk[1]); }

			keiyus = intent.getStringArrayExtra("norikae_keiyu");

			// 経路探索結果
			norikaeret = intent.getStringExtra("norikae_norikaeret");
			selecttab = intent.getIntExtra("norikae_selecttab",0);
			selectrouteno = intent.getIntExtra("norikae_selectrouteno",0);
			norikaeret_diaglam_1 = intent.getStringArrayExtra("norikaeret_diaglam_1");
			norikaeret_diaglam_2 = intent.getStringArrayExtra("norikaeret_diaglam_2");
			norikaeret_diaglam_3 = intent.getStringArrayExtra("norikaeret_diaglam_3");
			norikaeret_diaglam_4 = intent.getStringArrayExtra("norikaeret_diaglam_4");
			
			researchdata = intent.getStringArrayExtra("norikae_resarchdata");
		}
	}

	// 次のActivityに乗換データを渡すIntentを作成
    public Intent putNorikaeDataIntent(
    							Intent intent, 
								int		 plangid,
								String	 phatu,
								String	 pcyku,
								Date	 psearchdate,
								String	 popt3,
								Landmark[] pldmk,
								String[] pkeiyus,
								String	 pnorikaeret,
								int		 pselecttab,
								int		 pselectrouteno,
								String[] pnorikaeret_diagram_1,
								String[] pnorikaeret_diagram_2,
								String[] pnorikaeret_diagram_3,
								String[] pnorikaeret_diagram_4,
								String[] presearchdata){
    	
    	// Fills the given Intent in place under the keys that setNorikaeDataFromIntent reads, and
    	// returns that same Intent. pldmk needs at least two slots, and a null slot is sent as an
    	// empty string.
    	Intent retintent = intent;

    	String[] ldmk = {"",""};
    	if (pldmk[0] != null) ldmk[0] = pldmk[0].convertLandmark();
    	if (pldmk[1] != null) ldmk[1] = pldmk[1].convertLandmark();

    	retintent.putExtra("langid", plangid);
		retintent.putExtra("norikae_hatu",phatu);
    	retintent.putExtra("norikae_cyaku",pcyku);
    	retintent.putExtra("norikae_searchdate",psearchdate);
    	retintent.putExtra("norikae_opt3", popt3);
    	retintent.putExtra("norikae_landmark", ldmk);
    	retintent.putExtra("norikae_keiyu", pkeiyus);

    	retintent.putExtra("norikae_norikaeret", pnorikaeret);
    	retintent.putExtra("norikae_selecttab", pselecttab);
    	retintent.putExtra("norikae_selectrouteno", pselectrouteno);
    	retintent.putExtra("norikaeret_diaglam_1", pnorikaeret_diagram_1);
    	retintent.putExtra("norikaeret_diaglam_2", pnorikaeret_diagram_2);
    	retintent.putExtra("norikaeret_diaglam_3", pnorikaeret_diagram_3);
    	retintent.putExtra("norikaeret_diaglam_4", pnorikaeret_diagram_4);
    	
    	retintent.putExtra("norikae_resarchdata", presearchdata);
    	
        return intent;
    }
    
    /**
     * Works like the overload above, but sends the values held in this object.
     */
    public Intent putNorikaeDataIntent(Intent intent){
    	Intent retintent = intent;

    	String[] ldmk = {"",""};
    	if (landmark[0] != null) ldmk[0] = landmark[0].convertLandmark();
    	if (landmark[1] != null) ldmk[1] = landmark[1].convertLandmark();

    	retintent.putExtra("langid", langid);
		retintent.putExtra("norikae_hatu",hatu);
    	retintent.putExtra("norikae_cyaku",cyaku);
    	retintent.putExtra("norikae_searchdate",searchdate);
    	retintent.putExtra("norikae_opt3", opt3);
    	retintent.putExtra("norikae_landmark", ldmk);
    	retintent.putExtra("norikae_keiyu", keiyus);

    	retintent.putExtra("norikae_norikaeret", norikaeret);
    	retintent.putExtra("norikae_selecttab", selecttab);
    	retintent.putExtra("norikae_selectrouteno", selectrouteno);
    	retintent.putExtra("norikaeret_diaglam_1", norikaeret_diaglam_1);
    	retintent.putExtra("norikaeret_diaglam_2", norikaeret_diaglam_2);
    	retintent.putExtra("norikaeret_diaglam_3", norikaeret_diaglam_3);
    	retintent.putExtra("norikaeret_diaglam_4", norikaeret_diaglam_4);
    	retintent.putExtra("norikae_resarchdata", researchdata);
    	return retintent;    	
    }

    /**
     * Drops the research data extra after filling the Intent, so the receiving screen restores
     * researchdata as null.
     */
    public Intent putNorikaeDataIntent_cleanResearchData(Intent intent){
    	Intent retintent = putNorikaeDataIntent(intent);
    	retintent.removeExtra("norikae_resarchdata");
    	return retintent;
    }
}
