/*
 * Static helpers shared across the app, holding no state between calls: each method takes a
 * Context or plain values and returns a result. They cover transfer-route results (choosing a
 * route index from NorikaeRoute rating flags or arrival times, and checking the head of the route
 * API's JSON), coordinate conversion between comma-separated degree,minute,second,millisecond
 * strings and decimal degrees, time and number formatting, per-language lookups in string arrays
 * indexed by language id, and reading text assets, optionally decoded through
 * PrintSettingsDecoder. Several helpers chain: eaqulsLatLon relies on getIdoKeido60,
 * getOsusumeRouteNo on getDateTimeFromString, getRosenSyubetuIcon on getStringPerLang and
 * convertScalePixcel, and getMapURL on getLanguageCode.
 */
package jp.co.draralor.SansuiVisit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.beltelio.printapp.lib.decode.PrintSettingsDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonMethods {

	/*******************
	 * ログ出力(現在は何もしない)
	 *******************/
	public static int writeLog(Context context, int kbn, String tag,String msg, String st){
		// Every argument is ignored and 0 is returned, so callers get neither output nor an error
		// signal.
		return 0;
	}

	/**
	 * to show dialog of help
	 * @param context
	 * @param langid
	 */
	public static void showHelpDialog(Activity context, int langid){
        // The language id is handed to HelpDialog, and setCancelable(true) lets the back key
        // dismiss it.
        HelpDialog hdlog = new HelpDialog(context, langid);
        hdlog.setCancelable(true);
        hdlog.show();
	}

	/**
	 * 拡張子の取得
	 * @param filename
	 * @return
	 */
	public static String getFileType(String filename){
		// The split is at the first dot, so "a.tar.gz" yields "tar.gz" and a name without a dot
		// yields the empty string; a null name throws inside the try, is printed, and also yields
		// the empty string.
		String ret = "";

		try{
			int dotidx = filename.indexOf(".");
			if (dotidx >= 0) {
				ret = filename.substring(dotidx + 1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * convert世界測地系⇒日本測地系(緯度)
	 * @param 世界測地系/lat
	 * @param 世界測地系/lon
	 * @return 日本測地系
	 */
	public static float getNihonLat(float lat, float lng){
		// Both inputs are decimal degrees; the result is a linear combination of lat and lng plus
		// a constant offset, computed in float, so only about seven significant digits survive.
		return lat + lat * 0.00010696f - lng * 0.000017467f - 0.004602f;
	}

	/**
	 * convert世界測地系⇒日本測地系(経度)
	 * @param 世界測地系/lat
	 * @param 世界測地系/lon
	 * @return 日本測地系
	 */
	public static float getNihonLon(float lat, float lng){
		// Pairs with getNihonLat: the same two inputs feed a second linear formula, so both must
		// be called with the same point to get one converted position.
		return lng + lat * 0.000046047f + lng * 0.000083049f - 0.010041f;
	}

	/**
	 * return application version name
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context){
		// Looks up this app's own package; if the lookup fails the empty string is returned
		// instead of an exception.
		PackageManager pm = context.getPackageManager();

		String ret = "";

	    try {
	    	PackageInfo packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
	    	ret = packageinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return ret;
	}


	/**
	 * Tab 0, unknown tabs and a null route all give 0; tabs 1 to 3 give the index of the first
	 * hyouka entry whose fast, easy or cheap flag equals 1. If no entry has the flag, 0 is
	 * returned, the same as the first route. Example: status_raku values 0,0,1 with tabno 2 return
	 * 2.
	 */
	public static int getRouteNoFromTabno(NorikaeRoute nr, int tabno){
		int ret = 0;

		if(nr != null){
			switch (tabno) {
			case 0: //すべて
				ret = 0;
				break;
			case 1://早い
				// i counts the entries already visited, so at the break it equals the matching
				// element's position; cases 2 and 3 reuse this variable because the whole switch
				// is one scope.
				int i = 0;
				for(NorikaeHyouka h: nr.hyouka){
					if(h.status_hayai == 1){
						ret = i;
						break;
					}
					i++;
				}
				break;
			case 2://楽
				i = 0;
				for(NorikaeHyouka h: nr.hyouka){
					if(h.status_raku == 1){
						ret = i;
						break;
					}
					i++;
				}
				break;
			case 3://安い
				i = 0;
				for(NorikaeHyouka h: nr.hyouka){
					if(h.status_yasui == 1){
						ret = i;
						break;
					}
					i++;
				}
				break;
			default:
				break;
			}
		}

		return ret;
	}

	/**
	 * get device id (imei or macaddress)
	 * @param context
	 * @return
	 */
	public static String getDeviceID(Context context){
		// The telephony id is tried first; when it is null or empty, the Wi-Fi MAC address with
		// its colons removed is used, so six two-character groups become a twelve-character id.
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	    String ret = tm.getDeviceId();

	    if(ret == null || ret.length() == 0){
		    WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		    WifiInfo wi = wm.getConnectionInfo();
		    ret = wi.getMacAddress().replace(":", "");
	    }

	    return ret;
	}

	/**
	 * タブレットかどうかを判定する(現在は常に false)
	 * @param context
	 * @return
	 */
	public static boolean isTabletMachine(Activity context){
		WindowManager wm = context.getWindowManager();
		Display disp = wm.getDefaultDisplay();
		Point p = new Point();
		disp.getSize(p);

		return false;
	}

	/**
	 * 自動スポットボタンのフォントの大きさを画面サイズ覧により切り替える
	 * @param context
	 * @return
	 */
	public static float getSpotButtonTextsize(Activity context){
		// The tablet dimension is used only when isTabletMachine returns true, which the shown
		// code never does, so nrmain_btn_spot_textsize is the size in effect.
		return CommonMethods.isTabletMachine(context) ? context.getResources().getDimension(R.dimen.nrmain_btn_spot_textsize_tablet)
				: context.getResources().getDimension(R.dimen.nrmain_btn_spot_textsize);
	}

    /**
     * return string pers language
     * @param context
     * @param stringid
     * @param langid
     * @return
     */
    public static String getStringPerLang(Context context, int stringid, int langid){
    	// A negative langid falls back to Define.LANG_SCN; the id is then used directly as an
    	// array index, so every per-language string array must hold its entries in language-id
    	// order, and an id past the end throws ArrayIndexOutOfBoundsException.
    	if(langid < 0){
    		langid = Define.LANG_SCN;
    	}
        String[] strs = context.getResources().getStringArray(stringid);
        return strs[langid];
    }

	  /************************************
		 * show message when end api call
		 * @param context
		 * @param title
		 * @param message
		 ***********************************/
	    public static void showMessage(final Activity context,final String title, final String message){
			// Login callbacks call this from their worker threads: the dialog is built on the UI thread.
			context.runOnUiThread(new Runnable() {
				public void run() {
			AlertDialog.Builder alrt = new AlertDialog.Builder(context);
			alrt.setTitle(title);
			alrt.setMessage(message);
			// The listener does nothing; pressing OK only closes the dialog through AlertDialog's
			// default dismissal.
			alrt.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			AlertDialog ald = alrt.create();
			ald.show();
				}
			});
	    }

	    /*****************
	     * convert language string to language code
	     * @param lang
	     * @return
	     *****************/
	    public static String getLanguageCode(int lang){
	    	// Any id matched by no case keeps the default "ja". LANG_TCN maps to "99" rather than
	    	// a language code, matching the help_lang_99 drawable chosen in
	    	// getChangeLanguageHelpDrawable.
	    	String ret = "ja";

	    	switch(lang){
	    	case Define.LANG_JAN://Japanese
	    		ret = "ja";
	    		break;
	    	case Define.LANG_ENG://English
	    		ret = "en";
	    		break;
	    	case Define.LANG_SCN://Chinese
	    		ret = "zh";
	    		break;
	    	case Define.LANG_TCN://"Image"
	    		ret = "99";
	    		break;
	    	case Define.LANG_KOR://Korean
	    		ret = "ko";
	    		break;
	    	}

	    	return ret;
	    }

	    /************************
	     * 乗換Native API　エラーチェック
	     * @param result
	     * @return
	     ************************/
		public static boolean checkNorikaeJSON(String result){
			// Starts true and is cleared on any failure: unparsable text, a missing
			// NorikaeBizApiResult or head object, or an errorCode other than "0". The check uses
			// String equality, so success is seen only when errorCode arrives as the JSON string
			// "0"; for example, "10002" gives false.
			boolean ret = true;
			try {
				JSONObject topobj = new JSONObject(result);
				// get throws JSONException for a missing key rather than returning null. A
				// JSONException here makes ret false.
				JSONObject norikaeobj = (JSONObject) topobj.get("NorikaeBizApiResult");
				JSONObject headobj = (JSONObject) norikaeobj.get("head");

				if(headobj.get("errorCode") != null){
					if(!headobj.get("errorCode").equals("0")){
						//サーバー側の問題
						ret = false;
					}
				}
				else{
					ret = false;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				ret = false;
			}
			return ret;
		}

	    /************************
	     * 乗換Native API　エラーチェック 10002の場合だけ true を返す
	     * @param result
	     * @return
	     ************************/
		public static boolean checkNorikaeJSON_10002err(String result){
				// Unlike checkNorikaeJSON, which returns true on success, this returns true only
				// when errorCode equals the string "10002". Parse failures, missing keys and every
				// other code give false, so callers can single out that one error after
				// checkNorikaeJSON has failed.
				boolean ret = false;
				try {
					JSONObject topobj = new JSONObject(result);
					JSONObject norikaeobj = (JSONObject) topobj.get("NorikaeBizApiResult");
					JSONObject headobj = (JSONObject) norikaeobj.get("head");
					if(headobj.get("errorCode").equals("10002")){
						//サーバー側の問題
						ret = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return ret;
			}

	/**
	 * ネットワークが有効かをチェックする
	 * @param context
	 * @return
	 */
	public static boolean checkNetwork(Context context){
	    // With no active network getActiveNetworkInfo gives null, which counts as offline;
	    // otherwise the result is whether that network is currently connected.
	    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    return (info != null) ? info.isConnected() : false;
	}

	/**
	 *
	 * 60進数から通常値に
	 */
	public static String getIdoKeido(String str){
		// Input is "degrees,minutes,seconds,milliseconds" and the total is degrees + minutes/60 +
		// (seconds + ms/1000)/3600. Example: "35,30,36,500" gives 35 + 0.5 + 36.5/3600, about
		// 35.51014. Fewer than four fields throws ArrayIndexOutOfBoundsException and a non-number
		// throws NumberFormatException; neither is caught here.
		String[] d = str.split(",");
		//　度
		float ret = Float.parseFloat(d[0]);
		// 分
		ret += (Float.parseFloat(d[1]) / 60.0f);
		//秒
		ret += ((Float.parseFloat(d[2]) + (Float.parseFloat(d[3]) / 1000.0f)) / 3600.0f);

		// ret is a float, so only about seven significant digits of the fourteen printed decimals
		// carry information.
		return String.format("%.14f",ret);
	}

	  /**
	 *
	 * 通常値を60進数に
	 */
    public static String getIdoKeido60(String str){
		String ret = "";

		try{
	    	// Inverse of getIdoKeido: whole degrees, whole minutes of the remainder, whole
	    	// seconds, then the seconds' fractional digits. Example: "139.75" gives 139,
	    	// floor(0.75*60)=45, 0 seconds and fraction 0.0, producing "139,45,0,0". Any
	    	// exception, such as a non-numeric string, leaves the empty string.
	    	double idokeido = Float.parseFloat(str);

			double ji  = Math.floor(idokeido);
			double fun = Math.floor((idokeido - ji) * 60);
			double byou = ((idokeido - ji) * 60 - fun) * 60;
			double etc = byou - Math.floor(byou);
			byou = Math.floor(byou);

			//小数点以下
			String etcstr = String.valueOf(etc).substring(2, String.valueOf(etc).length());
			//小数点以下が3桁より長い場合は3桁までにする
			if(etcstr.length() > 3){
				etcstr = etcstr.substring(0, 3);
			}

			ret = String.format("%d,%d,%d",(int)ji,(int)fun,(int)byou) + "," + etcstr;
		}catch(Exception e){
		}

		return ret;
    }

    /**
     * convert hex string to int
     * @param s
     * @return
     */
	public static int hex2int(String s)
	{
		int v = 0;

		try{
			// Any parse failure, including null, empty or non-hex input, returns 0, so to callers
			// such as getColorFromRGB "zz" looks the same as "00".
			v = Integer.parseInt(s, 16);
		}catch(Exception e){}

		return v;
	}

	/**
	 * return URl connect to Map.html
	 * @param islandmark
	 * @param langid
	 * @param lat
	 * @param lon
	 * @param fromlat
	 * @param fromlon
	 * @param tolat
	 * @param tolon
	 * @return
	 */
	public static String getMapURL(boolean islandmark, int langid,
									String lat, String lon,
									String fromlat, String fromlon,
									String tolat, String tolon){
		// For a landmark the map is centred on the from-point and the from and to coordinates are
		// appended; otherwise lat and lon centre it and the from/to arguments go unused. Values
		// are concatenated as given, without URL encoding. Example: islandmark false, lat "35.0",
		// lon "139.0", LANG_ENG ends with "?lat=35.0&lon=139.0&lang=en".
		String ret = "http://maps.example:8080/app/map/zenrinmap.html";
		ret += "?lat=";
		if(islandmark){
			ret += fromlat;
		}
		else{
			ret += lat;
		}
		ret += "&lon=";
		if(islandmark){
			ret += fromlon;
		}
		else{
			ret += lon;
		}
		ret += "&lang=" + CommonMethods.getLanguageCode(langid);

		if(islandmark){
			ret += "&fromlat=" + fromlat;
			ret += "&fromlon=" + fromlon;
			ret += "&tolat=" + tolat;
			ret += "&tolon=" + tolon;
		}

		return ret;
	}
	/**
	 * return time spce in result list
	 * @param time
	 * @param type
	 */
	public static String getDateString(String time, int type){
		String ret;

		// An empty string or "-1" means no time and gives "--:--"; any other value must be three
		// or four digits, since fewer leave under four characters after padding and substring
		// throws.
		if(time.length() == 0 || time.equals("-1")){
			ret = "--:--";
		}
		else{
			// Prefixing "0" and keeping the last four characters pads three-digit times: "930"
			// becomes "0930" and then "09:30", while "1405" becomes "01405", "1405", "14:05". Type
			// 1 appends a triangle mark.
			ret = "0" + time; //day
			ret = ret.substring(ret.length()-4, ret.length());
			ret = ret.substring(0, 2) + ":" + ret.substring(2, 4);
			if(type == 1){
				ret += "△";
			}
		}

		return ret;
	}


    /**
	 * 乗換　発着時間を入力するときに使う
	 * @param date
	 * @param time
	 * @return
	 */
	public static Date getDateTimeFromString(String date, String time){
		// date must be yyyyMMdd; time is padded exactly as in getDateString, so a date with time
		// "930" parses as that day at 09:30. An empty or "-1" time, and any parse failure, yield
		// the current time instead of null.
		Date retdate = new Date(), resultDate = null;

		if(time.length() == 0 || time.equals("-1")){
			resultDate = retdate;
		}
		else{
			String ret = "0" + time; //時間
			ret = ret.substring(ret.length()-4, ret.length());
			ret = date + ret.substring(0, 2) + ret.substring(2, 4);
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmm");
			try {
				retdate = new Date(dateformat.parse(ret).getTime());
			} catch (ParseException e) {
			}
			resultDate = retdate;
		}
		return resultDate;
	}

	/**
	 * get string to time by DEC
	 * @param dt
	 * @return
	 */
	public static String[] getDateTimeString(Date dt){
		// Produces the yyyyMMdd and HHmm pair that getDateTimeFromString accepts back; if
		// formatting throws, as it does for a null date, entries not yet set stay empty.
		String[] ret = new String[]{"",""};

		try{
			ret[0] = new SimpleDateFormat("yyyyMMdd").format(dt);
			ret[1] = new SimpleDateFormat("HHmm").format(dt);
		}catch(Exception e){
			e.setStackTrace(e.getStackTrace());
		}

		return ret;
	}

    /**
     * jikan is a count of minutes, split into whole hours and leftover minutes, each followed by
     * its per-language suffix; the hour part is omitted when zero. Example: "135" gives 2 hours
     * and 15 minutes, while "45" gives only 45 with the minute suffix. A non-integer string throws
     * NumberFormatException.
     */
    public static String getNrRetJikanStr(Activity context, int langid, String jikan){
    	String ret = "";

    	int mins = Integer.parseInt(jikan);
    	int h = (int)Math.floor(mins / 60.0);
    	mins -= h * 60;

    	String ji = getStringPerLang(context, R.array.norikae_ret_jikan, langid);
    	String fun = getStringPerLang(context, R.array.norikae_ret_fun, langid);

    	if(h > 0){
    		ret = h + ji;
    	}
    	ret += mins + fun;
    	return ret;
    }

    /**
     * convert string add camma(,) every 3 numbers
     * @param str
     * @return
     */
    public static String getComma(String str){
    	// Grouping follows the device's default locale, so the separator may not be a comma;
    	// "1234567" becomes "1,234,567" under an English-style locale. Parsing through float keeps
    	// about seven significant digits, and a non-number falls back to String.valueOf(0.0f),
    	// which is "0.0".
    	String s;
        float strfl = 0;
        try{
        	strfl = Float.parseFloat(str);
    	    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    	    s = numberFormat.format(strfl);
        }catch(Exception e){
            e.printStackTrace();
            s = String.valueOf(strfl);
        }
        return s;
    }

     /**
      * convert rgb string to int(color value)
      * @param rgb
      * @return
      */
     public static int getColorFromRGB(String rgb){
 		// Accepts six-digit RRGGBB or three-digit RGB hex without a leading '#'. Each short digit
 		// is multiplied by 17, the same as writing it twice: "f" is 15 and becomes 255, "8"
 		// becomes 136. Other non-empty lengths leave r, g and b at 0 and return opaque black; the
 		// empty string returns 0, which is fully transparent.
 		int ret = 0;
		int r = 0, g = 0, b = 0;

		if(rgb.length() > 0){
	     	if(rgb.length() == 6){
	     		r	= CommonMethods.hex2int(rgb.substring(0, 2));
	     		g	= CommonMethods.hex2int(rgb.substring(2, 4));
	     		b	= CommonMethods.hex2int(rgb.substring(4, 6));
	     	}
	     	else if(rgb.length() == 3){
	     		r	= CommonMethods.hex2int(rgb.substring(0, 1)) * 17;
	     		g	= CommonMethods.hex2int(rgb.substring(1, 2)) * 17;
	     		b	= CommonMethods.hex2int(rgb.substring(2, 3)) * 17;
	     	}
	     	ret = Color.rgb(r, g, b);
		}
     	return ret;
     }

 	/**
 	 * divide the given value by the display density
 	 * @param dp
 	 * @return
 	 */
 	public static float convertScalePixcel(Context context, float dp){
 		// Divides by the screen density, so on a density of 2.0 a value of 24 becomes 12, turning
 		// a pixel size from getDimension back into density-independent units; any exception leaves
 		// 0.
 		float ret = 0;
 		try{
 			ret = dp / context.getResources().getDisplayMetrics().density;
 	 	}catch(Exception e){
 	 		e.setStackTrace(e.getStackTrace());
 	 	}
 		return ret;
 	}

    /**
     * file コピー
     * @param srcPath
     * @param destPath
     */
    public static void fileCopy(File srcPath, File destPath)
    {
        // The whole source is copied in one transferTo call from offset 0; FileOutputStream
        // creates or truncates the destination. Errors are printed, not thrown, so callers cannot
        // tell whether the copy succeeded, and the finally block closes whichever channels were
        // opened.
        FileChannel srcChannel= null;
        FileChannel destChannel= null;

        try {
            srcChannel = new FileInputStream(srcPath).getChannel();
            destChannel = new FileOutputStream(destPath).getChannel();
            srcChannel.transferTo(0, srcChannel.size(), destChannel);
        } catch (IOException e) {
            // 例外処理
            e.printStackTrace();
        } finally {
            if (srcChannel != null) {
                try {
                    srcChannel.close();
                } catch (IOException e) {}
            }
            if (destChannel != null) {
                try {
                    destChannel.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * asset のデータを読み込む
     * @param filename
     */
    public static String loadTextAsset(String filename, Context context) {
    	// Each line is re-terminated with '\n', so "\r\n" endings are normalized and non-empty
    	// output always ends with a newline; a missing asset or read error returns the empty
    	// string.
    	String ret = "";
	     try {
		      AssetManager asset = context.getResources().getAssets();
		      // get inputStream
		      InputStream in = asset.open(filename);

		      BufferedReader br = new BufferedReader(new InputStreamReader(in));

		     String str;
		     StringBuilder sb = new StringBuilder();

		     while( (str=br.readLine()) != null ){
		    	 sb.append(str + '\n');
		     }

		     br.close();

		     ret = sb.toString();

	     } catch (Exception e) {

	     }

	     return ret;
    }

    /**
     * Read asset data line by line
     * @param filename
     */
    public static String[] loadTextAssetLines(String filename, Context context) {
    	// Reads like loadTextAsset but keeps each line without its terminator; a missing asset or
    	// read error returns an empty array, never null.
    	String[] ret = new String[]{};
	     try {
		      AssetManager asset = context.getResources().getAssets();
		      // get inputStream
		      InputStream in = asset.open(filename);

		      BufferedReader br = new BufferedReader(new InputStreamReader(in));

		     String str;
		     ArrayList<String> sb = new ArrayList<String>();

		     while( (str=br.readLine()) != null ){
		    	 sb.add(str);
		     }

		     br.close();

		     ret = sb.toArray(new String[]{});
	     } catch (Exception e) {

	     }

	     return ret;
    }

    /**
     * Read encoded asset data, decode it and split it into lines
     * @param filename
     */
    public static String[] loadDecodedTextAssetLines(String filename, Context context){
	    // The whole asset is buffered in 1024-byte reads first, because
	    // PrintSettingsDecoder.decode takes the complete byte array rather than a stream.
	    ArrayList<String> ret = new ArrayList<String>();

    	try {
	    	AssetManager asset = context.getResources().getAssets();
	    	// get inputStream
	    	InputStream in = asset.open(filename);

	        ByteArrayOutputStream bs = new ByteArrayOutputStream();
	        byte[] bytes = new byte[1024];
	        int len;
	        while(true) {
	            len = in.read(bytes);
	            if (len < 0){
	                break;
	            }
                bs.write(bytes, 0, len);
	        }
	        in.close();

	        bytes = PrintSettingsDecoder.decode(bs.toByteArray());
	        String data = new String(bytes, "UTF-8");
	        String kaigyo = "\n";
	        // Splits on "\r\n" if it occurs anywhere, else on "\n". String.split drops trailing
	        // empty strings, so a final newline adds no empty last line, and any failure returns
	        // an empty array.
	        if(data.contains("\r\n")){
	        	kaigyo = "\r\n";
	        }
	        for(String d: data.split(kaigyo)){
	        	ret.add(d);
	        }
	    } catch (Exception e) {
	    	e.setStackTrace(e.getStackTrace());
	    }

	    return ret.toArray(new String[]{});
    }

    /**
     * 路線種別ごとのアイコンを表示させる
     * @param context
     * @param rosensyubetu
     * @return
     */
    public static TextView getRosenSyubetuIcon(Context context, int rosensyubetu, int langid){
    	// rosensyubetu selects the same position in three parallel fifteen-entry tables (icon
    	// drawable, label array and text colour), so it must be 0 to 14; any other value throws
    	// ArrayIndexOutOfBoundsException. The label is taken from the per-language array at that
    	// position via getStringPerLang.
    	TextView ret = new TextView(context);
    	int[] icoShow= new int[]{ R.drawable.norikaeicon_0,
    							R.drawable.norikaeicon_1,
    							R.drawable.norikaeicon_2,
    							R.drawable.norikaeicon_3,
    							R.drawable.norikaeicon_4,
    							R.drawable.norikaeicon_5,
    							R.drawable.norikaeicon_6,
    							R.drawable.norikaeicon_7,
    							R.drawable.norikaeicon_8,
    							R.drawable.norikaeicon_9,
    							R.drawable.norikaeicon_10,
    							R.drawable.norikaeicon_11,
    							R.drawable.norikaeicon_12,
    							R.drawable.norikaeicon_13,
    							R.drawable.norikaeicon_14};
    	int[] strs= new int[]{ R.array.norikaeicon_0,
	    						R.array.norikaeicon_1,
	    						R.array.norikaeicon_2,
	    						R.array.norikaeicon_3,
	    						R.array.norikaeicon_4,
	    						R.array.norikaeicon_5,
	    						R.array.norikaeicon_6,
	    						R.array.norikaeicon_7,
	    						R.array.norikaeicon_8,
	    						R.array.norikaeicon_9,
	    						R.array.norikaeicon_10,
	    						R.array.norikaeicon_11,
	    						R.array.norikaeicon_12,
	    						R.array.norikaeicon_13,
	    						R.array.norikaeicon_14};
    	int[] textColors= new int[]{ R.color.norikaeicon_col_0,
	    						R.color.norikaeicon_col_1,
	    						R.color.norikaeicon_col_2,
	    						R.color.norikaeicon_col_3,
	    						R.color.norikaeicon_col_4,
	    						R.color.norikaeicon_col_5,
	    						R.color.norikaeicon_col_6,
	    						R.color.norikaeicon_col_7,
	    						R.color.norikaeicon_col_8,
	    						R.color.norikaeicon_col_9,
	    						R.color.norikaeicon_col_10,
	    						R.color.norikaeicon_col_11,
	    						R.color.norikaeicon_col_12,
	    						R.color.norikaeicon_col_13,
	    						R.color.norikaeicon_col_14};
    	// getDimension returns pixels; dividing by density before setTextSize, which takes scaled
    	// units, makes the text size follow the dimension's declared value.
    	ret.setTextSize(CommonMethods.convertScalePixcel(context, context.getResources().getDimension(R.dimen.norikaeicon_textsize)));
    	ret.setText(getStringPerLang(context, strs[rosensyubetu], langid));
    	ret.setTypeface(Typeface.DEFAULT_BOLD);
    	ret.setTextColor(context.getResources().getColor(textColors[rosensyubetu]));

    	// Padding, unlike the text size, is applied as the raw pixel value of the dimension on all
    	// four sides.
    	int padding = (int)context.getResources().getDimension(R.dimen.norikaeicon_padding);
    	ret.setPadding(padding, padding, padding, padding);

    	return ret;
    }

    /**
     * 検索時間に該当する線路番号を取得する
     * @param norikaeret
     * @param opt3
     * @return
     */
    public static int getOsusumeRouteNo(NorikaeRoute norikaeret, String opt3){
    	// Route 0 is the reference: its last leg's arrival is shifted one hour, earlier when opt3
    	// is "1" or "3" and later otherwise, and the first later route arriving before (or after)
    	// that shifted time is returned, else 0. Example: opt3 "1", route 0 arriving 10:30, then
    	// routes arriving 10:10 and 9:20 give 2, since only 9:20 is before 9:30. path and every
    	// leg array must be non-empty.
    	int ret = 0;
    	NorikaePath[] pths = norikaeret.path.get(0);
    	if(opt3.equals("1") || opt3.equals("3")){
        	Date cyaku = getDateTimeFromString(pths[pths.length-1].toDate, pths[pths.length-1].toTime);
        	long time = cyaku.getTime();
        	// 1000*60*60 is one hour in milliseconds, small enough to compute in int before it is
        	// widened to long.
        	time-=(1000*60*60);
        	cyaku.setTime(time);
        	for(int i = 1; i < norikaeret.path.size(); i++){
        		pths = norikaeret.path.get(i);
        		Date cyaku2 = getDateTimeFromString(pths[pths.length-1].toDate, pths[pths.length-1].toTime);
        		if(cyaku2.before(cyaku)){
        			ret = i;
        			break;
        		}
        	}
    	}
    	else{
        	Date cyaku = getDateTimeFromString(pths[pths.length-1].toDate, pths[pths.length-1].toTime);
        	long time = cyaku.getTime();
        	time+=(1000*60*60);
        	cyaku.setTime(time);
        	for(int i = 1; i < norikaeret.path.size(); i++){
        		pths = norikaeret.path.get(i);
        		Date cyaku2 = getDateTimeFromString(pths[pths.length-1].toDate, pths[pths.length-1].toTime);
        		if(cyaku2.after(cyaku)){
        			ret = i;
        			break;
        		}
        	}
    	}

    	return ret;
    }

    public static Drawable getChangeLanguageHelpDrawable(Context context, int langid){
    	// langid indexes the five drawables directly, so it must be 0 to 4 with language ids
    	// following this array's order; unlike getStringPerLang, no fallback is applied to a
    	// negative id.
    	return context.getResources().getDrawable(
    			(new int[]{	R.drawable.help_lang_ja,
    						R.drawable.help_lang_en,
    						R.drawable.help_lang_zh,
    						R.drawable.help_lang_99,
    						R.drawable.help_lang_ko})[langid]);
    }

    /**
     * 先頭の度の値が 0～90 の範囲かを判定する
     * @param nretY
     * @return
     */
    public static boolean isLatitude(String nretY){
    	// Only the first comma field is checked, read as an integer count of degrees; an empty
    	// string gives false, and a first field that is not an integer throws
    	// NumberFormatException.
    	boolean ret = false;

    	if(nretY.length() != 0){
    		String[] y = nretY.split(",");

    		int ydo = Integer.parseInt(y[0]);

    		if(ydo >= 0 && ydo <= 90){
    			//Y座標が一桁か二桁の場合は画像
    			ret = true;
    		}
    	}

    	return ret;
    }

    /**
     * latlon(string 60) and latlon10 equals
     * @param motoX60
     * @param hikakuX10
     * @param motoY60
     * @param hikakuY10
     * @return
     */
    public static boolean eaqulsLatLon(String motoX60, String hikakuX10, String motoY60, String hikakuY10){
    	// Each stored field is compared as an integer with the matching field of getIdoKeido60
    	// applied to the decimal value, longitude first and latitude only if longitude matched.
    	// Example: motoX60 "139,45,0,0" matches hikakuX10 "139.75". If getIdoKeido60 returns the
    	// empty string for an unparsable value, Integer.parseInt throws here.
    	boolean ret = true;

    	//経度を判別
    	String hikaku = CommonMethods.getIdoKeido60(hikakuX10);
    	String[] motos = motoX60.split(",");
    	String[] hikakus = hikaku.split(",");

    	int i = 0;
    	for(String m: motos){
    		if(Integer.parseInt(m) == Integer.parseInt(hikakus[i])){
    			i++;
    		}
    		else{
    			ret = false;
    			break;
    		}
    	}
    	if(ret){
        	//緯度を判別
    		hikaku = CommonMethods.getIdoKeido60(hikakuY10);
        	motos = motoY60.split(",");
        	hikakus = hikaku.split(",");

        	i = 0;
        	for(String m: motos){
        		if(Integer.parseInt(m) == Integer.parseInt(hikakus[i])){
        			i++;
        		}
        		else{
        			ret = false;
        			break;
        		}
        	}
    	}

    	return ret;
    }
}
