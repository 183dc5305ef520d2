/*
 * Parses a route-search JSON reply into a NorikaeRoute holding parallel lists of per-route ratings
 * (NorikaeHyouka) and segment arrays (NorikaePath). convertNorikaeRoute walks
 * NorikaeBizApiResult.body.route and copies each rating and segment field. It patches unreadable
 * station names and suspicious coordinates from the two landmarks, then recounts transfers.
 * Finally it builds display fare strings in three passes (normal fare, IC fare, limited-express
 * fee), each grouping segments that share a through-fare id. A missing key ends in a JSONException
 * and a null result.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NorikaeRoute {
	//変数宣言
    public int num = 0;
    public String storeData = "";
    /**
     * hyouka and path are filled in the same loop iteration, so index i of each describes the same
     * route; both stay null until a reply is parsed.
     */
    public ArrayList<NorikaeHyouka> hyouka = null;
    public ArrayList<NorikaePath[]> path = null;
    public boolean isjikokuhyo = true; // 時刻表か路線図か
    
    /**
     * コンストラクタ<BR>
     * デフォルト値を設定
     */
    public NorikaeRoute() {
        this.num = 0;//ルート数
        this.storeData = "";//検索データ
        this.hyouka = null;//評価
        this.path = null;//パス
        this.isjikokuhyo = true;
	}
    
    /**
     * Returns null for a null or empty string, for text that CommonMethods.checkNorikaeJSON
     * rejects, or when a JSONException occurs; otherwise it returns a fully built route. landmark
     * is indexed only when a fallback is needed, index 0 for the departure side and index 1 for
     * the arrival side, so in that case it must hold at least two entries.
     */
    public static NorikaeRoute convertNorikaeRoute(String jsondata,boolean prm_isjikokuhyo, final Context context, int langid, final Landmark[] landmark) {
    	NorikaeRoute ret = new NorikaeRoute();

        if (jsondata == null || jsondata.length() == 0) return null; // 文字列無ければダメ
        if( !CommonMethods.checkNorikaeJSON(jsondata)) return null; // 有効なJSONかチェック
		try {
			JSONObject rootobj = new JSONObject(jsondata);
			JSONObject nretobj = (JSONObject) rootobj.get("NorikaeBizApiResult");
			JSONObject bodyobj = (JSONObject) nretobj.get("body");
			JSONArray routearr = bodyobj.getJSONArray("route");// routeJsonArray 
			ret.num = Integer.parseInt(bodyobj.getString("num"));
			ret.storeData = bodyobj.getString("storeData");
			ret.path = new ArrayList<NorikaePath[]>();
			ret.hyouka = new ArrayList<NorikaeHyouka>();
			ret.isjikokuhyo = prm_isjikokuhyo;
			for(int i = 0; i < routearr.length();i++){
				//hyouka
				JSONObject routeobj = routearr.getJSONObject(i);
				JSONObject hyoukaobj = routeobj.getJSONObject("hyouka");
				NorikaeHyouka rhyouka = new NorikaeHyouka();
				rhyouka.pathCnt = hyoukaobj.getInt("pathCnt");
				rhyouka.norikaeCnt = hyoukaobj.getInt("norikaeCnt");
				rhyouka.jikan = hyoukaobj.getInt("jikan");
				rhyouka.hiyou = hyoukaobj.getInt("hiyou");
				rhyouka.icHiyou = hyoukaobj.getInt("icHiyou");
				rhyouka.kyori = hyoukaobj.getInt("kyori");
				JSONObject statusObj = hyoukaobj.getJSONObject("status");//status
				rhyouka.status_hayai = statusObj.getInt("hayai");
				rhyouka.status_kousoku = statusObj.getInt("kousoku");
				rhyouka.status_kuuro = statusObj.getInt("kuuro");
				rhyouka.status_raku = statusObj.getInt("raku");
				rhyouka.status_shindai = statusObj.getInt("shindai");
				rhyouka.status_yasui = statusObj.getInt("yasui");
				rhyouka.icCard = statusObj.getInt("icCard") == 1; // ICカード利用可否
				ret.hyouka.add(rhyouka);
				//path
				JSONArray pathobjs = routeobj.getJSONArray("path");
				NorikaePath[] rpaths = new NorikaePath[pathobjs.length()];
				for(int j = 0; j<pathobjs.length(); j++){
					JSONObject pathobj = pathobjs.getJSONObject(j);
					NorikaePath rpath = new NorikaePath();
					rpath.rosen = pathobj.getString("rosen");//路線名
					rpath.rosenSyubetu = pathobj.getInt("rosenSyubetu");//路線種別
					rpath.from = pathobj.getString("from");//乗車地
					// A name that came back as the literal "iconv error" is replaced by the
					// landmark's display station name; if that landmark is null the error text is
					// kept.
					if (rpath.from.equals("iconv error") && landmark[0] != null){
						rpath.from = landmark[0].getDispEkiname();
					}
					rpath.to = pathobj.getString("to");//降車地
					if (rpath.to.equals("iconv error") && landmark[1] != null){
						rpath.to = landmark[1].getDispEkiname();
					}
					rpath.kyori = pathobj.getInt("kyori");//距離
					rpath.jikan = pathobj.getInt("jikan");//時間
					rpath.mati = pathobj.getInt("mati");//待ち時間
					rpath.idou = pathobj.getInt("idou");//徒歩時間
					rpath.norikae = pathobj.getInt("norikae");//乗換回数
					rpath.seatName = pathobj.getString("seatName");//座席名
					rpath.seatCode = pathobj.getString("seatCode");//座席コード
					rpath.untin = pathobj.getInt("untin");//運賃
					rpath.oufuku = pathobj.getInt("untinOufuku");//往復運賃
					rpath.tuusan = pathobj.getInt("untinTuusan");//通算IDx
					rpath.tokkyu = pathobj.getInt("tokkyu");//特急料金
					rpath.tokkyugreen = pathobj.getInt("tokkyuGreen");//グリーン
					rpath.tokkyushindai = pathobj.getInt("tokkyuShindai");//寝台
					rpath.tokkyukisetu = pathobj.getInt("tokkyuKisetu");//季節
					rpath.tokkyuwaribiki = pathobj.getInt("tokkyuWaribiki");//割引
					rpath.tokkyutuusan = pathobj.getInt("tokkyuTuusan");//通算IDx
					rpath.airLine = pathobj.getString("airLine");//航空
					rpath.fromDate = pathobj.getString("fromDate");//IF日付
					rpath.fromTime = pathobj.getString("fromTime");//IF時刻
					rpath.fromTimeType = pathobj.getInt("fromTimeType");//IF時刻フラグ
					rpath.toDate = pathobj.getString("toDate");//DT日付
					rpath.toTime = pathobj.getString("toTime");//DT時刻
					rpath.toTimeType = pathobj.getInt("toTimeType");//DT時刻フラグ
					rpath.lineName = pathobj.getString("lineName");//路線名
					rpath.lineIndex = pathobj.getString("lineIndex");//路線インデクス
					rpath.SelectLine = pathobj.getString("selectLine");//選択路線
					rpath.toX = pathobj.getString("toX");//toXaxis
					rpath.toY = pathobj.getString("toY");//toYaxis
					// The coordinates are replaced by the landmark's longitude and latitude,
					// converted by CommonMethods.getIdoKeido60, when either value contains a minus
					// sign or toY fails CommonMethods.isLatitude. Without a landmark the reply's
					// values stay.
					if ((rpath.toX.indexOf("-") >= 0 || rpath.toY.indexOf("-") >= 0 || !CommonMethods.isLatitude(rpath.toY)) && landmark[1] != null){ // 緯度経度のXYが逆の場合
						rpath.toX = CommonMethods.getIdoKeido60(String.valueOf(landmark[1].getEkiPointLong())); //toXaxis
						rpath.toY = CommonMethods.getIdoKeido60(String.valueOf(landmark[1].getEkiPointLat())); //toYaxis
					}
					rpath.fromX = pathobj.getString("fromX");//fromXaxis
					rpath.fromY = pathobj.getString("fromY");//fromYaxis
					if ((rpath.fromX.indexOf("-") >= 0 || rpath.fromY.indexOf("-") >= 0 || !CommonMethods.isLatitude(rpath.fromY)) && landmark[0] != null){ // 緯度経度のXYが逆の場合
						rpath.fromX = CommonMethods.getIdoKeido60(String.valueOf(landmark[0].getEkiPointLong())); //fromXaxis
						rpath.fromY = CommonMethods.getIdoKeido60(String.valueOf(landmark[0].getEkiPointLat())); //fromYaxis
					}
					rpath.icExist = pathobj.getInt("icExist");//IC存在フラグ
					rpath.icTokkyu = pathobj.getInt("icTokkyu");//IC割引
					rpath.icTokkyuGreen = pathobj.getInt("icTokkyuGreen");//IC割引料金
					rpath.icTokkyuTuusan = pathobj.getInt("icTokkyuTuusan");//IC割引通算
					rpath.icUntin = pathobj.getInt("icUntin");//IC料金
					rpath.icUntinTuusan = pathobj.getInt("icUntinTuusan");//IC料金通算
					rpath.fromPlatform = pathobj.getString("fromPlatform");//fromPlatform
					rpath.toPlatform = pathobj.getString("toPlatform");//toPlatform
					JSONObject lineColorObj = pathobj.getJSONObject("lineColor");// lineColor
					if (lineColorObj != null)
						rpath.lineColorNum = lineColorObj.getInt("num");
					// Only the first entry of the rgb array is kept; an empty array leaves
					// lineColorRgb at its default.
					JSONArray rgbArr = lineColorObj.getJSONArray("rgb");
					if (rgbArr != null && rgbArr.length() > 0)
						rpath.lineColorRgb = rgbArr.getString(0);					
					rpaths[j] = rpath;
				}//path loop finished
				// Overwrites the norikaeCnt parsed above: only non-walking segments flagged as
				// transfers are counted. For example, train (transfer), walk (transfer) and bus
				// (transfer) give 2.
				int ncnt = 0;
				for(NorikaePath p : rpaths){
					if (p.rosenSyubetu != Define.NORIKAE_ROSEN_SYUBETU_TOHO){//徒歩は数えない
				        if(p.norikae == Define.NORIKAE_ISNORIKAEARI) {//乗換の時のみ
				            ncnt++;
				        }
					}
				}
				ret.hyouka.get(i).norikaeCnt = ncnt;
				
				// Shared by the three fare passes below; each pass reassigns them before use.
				int cnt;
				int tuusan;
				int tusansaki;
				//普通運賃
				//運賃文字列の作成 通算運賃ルートであること
				for (cnt =0;cnt <rpaths.length;cnt++){
					NorikaePath p = rpaths[cnt];
					if (p.tuusan != 0){
						tuusan = p.tuusan;
						tusansaki = cnt;
						
						for(int tcnt = rpaths.length-1; tcnt > cnt ;tcnt--){
							if (rpaths[tcnt].tuusan == tuusan){
								tusansaki = tcnt;
								break;
							}
						}
						rpaths[cnt].UnchinString = "￥" + CommonMethods.getComma(String.valueOf(p.untin));
						if (cnt != tusansaki){
							rpaths[cnt].UnchinString += String.format(CommonMethods.getStringPerLang(context, R.array.norikae_path_unchin, langid), rpaths[tusansaki].to);
							cnt = tusansaki;
						}
					} else {
						//通算運賃ではない料金を表示
						if(p.untin > 0 && p.tuusan == 0)
							rpaths[cnt].UnchinString = "￥" + CommonMethods.getComma(String.valueOf(p.untin));
					}
				}
				
				//IC運賃
				//運賃文字列の作成 通算運賃ルートであること
				for (cnt =0;cnt <rpaths.length;cnt++){
					NorikaePath p = rpaths[cnt];
					if (p.icUntinTuusan != 0){
						tuusan = p.icUntinTuusan;
						tusansaki = cnt;
						
						for(int tcnt = rpaths.length-1; tcnt > cnt ;tcnt--){
							if (rpaths[tcnt].icUntinTuusan == tuusan){
								tusansaki = tcnt;
								break;
							}
						}
						rpaths[cnt].IcUnchinString = "￥" + CommonMethods.getComma(String.valueOf(p.icUntin));
						if (cnt != tusansaki){
							rpaths[cnt].IcUnchinString += String.format(CommonMethods.getStringPerLang(context, R.array.norikae_path_unchin, langid), rpaths[tusansaki].to);
							cnt = tusansaki;
						}
					} else {
						//通算運賃ではない料金を表示
						if(p.icUntin > 0 && p.icUntinTuusan == 0)
							rpaths[cnt].IcUnchinString = "￥" + CommonMethods.getComma(String.valueOf(p.icUntin));
					}
				}

				//特急運賃
				//特急料金の作成 通算特急ルートであること
				for (cnt =0;cnt <rpaths.length;cnt++){
					NorikaePath p = rpaths[cnt];
					if (p.tokkyutuusan != 0){
						tuusan = p.tokkyutuusan;
						tusansaki = cnt;
						
						for(int tcnt = rpaths.length-1; tcnt > cnt ;tcnt--){
							if (rpaths[tcnt].tokkyutuusan == tuusan){
								tusansaki = tcnt;
								break;
							}
						}
						rpaths[cnt].TokkyuString = "￥" + CommonMethods.getComma(String.valueOf(p.tokkyu));
						if (cnt != tusansaki){
							rpaths[cnt].TokkyuString += String.format(CommonMethods.getStringPerLang(context, R.array.norikae_path_unchin, langid), rpaths[tusansaki].to);
							cnt = tusansaki;
						}
					} else {
						//通算特急ではない料金を表示
						if(p.tokkyu > 0 && p.tokkyutuusan == 0)
							rpaths[cnt].TokkyuString = "￥" + CommonMethods.getComma(String.valueOf(p.tokkyu));
					}
				}
				
				// Added only after all three passes, so the stored array already carries its
				// display strings.
				ret.path.add(rpaths);
			}//route loop finished
		} catch (JSONException e) {
			// A missing key or wrong type anywhere discards the whole result instead of returning
			// a partial route.
			e.printStackTrace();
			return null;
		}
		return ret;
	}
    
}
