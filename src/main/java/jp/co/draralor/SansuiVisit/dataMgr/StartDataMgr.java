/*
 * Keeps a per-language cache of spot data fetched from a SOAP web service, and sends the app's
 * other start-up requests to the same endpoint. Each request puts a function id and a JSON
 * parameter object inside an outer JSON object, which is sent as the single "in0" property of the
 * "callWbs" operation. Asynchronous calls name a parse method on this singleton, which the client
 * later invokes with the reply envelope, a success flag and an error message. Each parse method
 * decodes a CallWbsResult, treats result code "0" as success, prefixes image paths with IMAGE_URL
 * and reports through sendMsgToParentAct using paired OK/NG codes. Spot lookups read the cache by
 * language id and then by kbn, so the constructor's initMapSpotDataFromServer must have created
 * each language map.
 */
package jp.co.draralor.SansuiVisit.dataMgr;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.draralor.SansuiVisit.CommonMethods;
import jp.co.draralor.SansuiVisit.Define;
import jp.co.draralor.SansuiVisit.Landmark;
import jp.co.draralor.SansuiVisit.PreferUtil;
import jp.co.draralor.SansuiVisit.R;
import jp.co.draralor.SansuiVisit.dataEntry.AdvertParam;
import jp.co.draralor.SansuiVisit.dataEntry.AdvertResult;
import jp.co.draralor.SansuiVisit.dataEntry.AlipayLoginParam;
import jp.co.draralor.SansuiVisit.dataEntry.AlipayLoginResult;
import jp.co.draralor.SansuiVisit.dataEntry.AreaResult;
import jp.co.draralor.SansuiVisit.dataEntry.CallWbsParams;
import jp.co.draralor.SansuiVisit.dataEntry.CallWbsResult;
import jp.co.draralor.SansuiVisit.dataEntry.CheckVersionParam;
import jp.co.draralor.SansuiVisit.dataEntry.CheckVersionResult;
import jp.co.draralor.SansuiVisit.dataEntry.CouponInfoParam;
import jp.co.draralor.SansuiVisit.dataEntry.CouponInfoResult;
import jp.co.draralor.SansuiVisit.dataEntry.RecommendPlanInfoParam;
import jp.co.draralor.SansuiVisit.dataEntry.RecommendPlanInfoResult;
import jp.co.draralor.SansuiVisit.dataEntry.SearchSpotDetailParam;
import jp.co.draralor.SansuiVisit.dataEntry.SearchSpotParam;
import jp.co.draralor.SansuiVisit.dataEntry.SpotDetailResult;
import jp.co.draralor.SansuiVisit.dataEntry.SpotResult;
import jp.co.draralor.cn.zhj.android.core.ActivDataMgrIF;
import jp.co.draralor.cn.zhj.android.core.communication.webServieClient.WebServiceCall;
import jp.co.draralor.cn.zhj.android.core.communication.webServieClient.WebServiceClient;
import jp.co.draralor.cn.zhj.android.core.dataMgr.BaseViewDataMgr;
import jp.co.draralor.cn.zhj.android.core.json.JsonUtils;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 *
 * 初期データを管理する
 *
 */
public class StartDataMgr extends BaseViewDataMgr {

    /**
     * Endpoint for every request in this class; each request creates its own client with this
     * address and TIME_OUT.
     */
    public static final String WEBSERVICE_URL = "http://api.example:8080/sansui/services/EdBusReceiver";

    /**
     * The only SOAP property name sent; its value is always the outer JSON holding functionid and
     * the already-serialized params string.
     */
    public static final String API_PARAM_NAME = "in0";

    /**
     * Joined to image paths from replies by plain string concatenation, so replies are expected to
     * carry paths relative to this prefix.
     */
    public static final String IMAGE_URL = "http://api.example:8080/sansui";

    private String LOG_TAG = "StartDataMgr";

    /**
     * 15 000 milliseconds, passed unchanged to both the blocking and the callback clients.
     */
    private final int TIME_OUT = 1000 * 15;

    public static final String NORIKAE_MAP_DEV_URL = "http://api.example:8080/sansui/map/zenrinmappro.html";

    public static final String TFC_URL = "http://www.shop.example/tfc";

    public static final String SHOPPING_URL = "http://www.shop.example/category_shop.php";

    public static final String SPOT_DETAIL_URL = "http://www.shop.example/plan_dtl.php";

    /**
     * Filled from adv_url_1 of a successful version check reply; stays null until
     * parseCheckVersion receives at least one data item.
     */
    private String spot_url1 =null;

    /**
     * Filled from adv_url_2 in the same step as spot_url1, so the two are always updated together.
     */
    private String spot_url2 =null;

    public String getSpot_url1() {
        return spot_url1;
    }

    public String getSpot_url2() {
        return spot_url2;
    }

    // ここにWebServiceからのデータを全部格納する
    private  Map<String, Map<String, ArrayList<?>>> mapSpotDataFromServer = new HashMap<String, Map<String, ArrayList<?>>>();

    /**
     * Finds the cached spot whose id string equals no, for the given kbn and language. Kbn 1 holds
     * AreaResult entries, each with its own spot list, so both levels are scanned; every other kbn
     * holds SpotResult entries directly. Returns null when that kbn was never loaded or when no id
     * matches. Example: kbn 3, no 12, langid 1 compares each spot id in the language-1 kbn-3 list
     * with "12".
     */
    public SpotResult getLandmark(int kbn, int no, int langid){
        if(mapSpotDataFromServer.get(String.valueOf(langid)).containsKey(String.valueOf(kbn))){
            if(kbn == 1){
                ArrayList<AreaResult> arr = (ArrayList<AreaResult>)mapSpotDataFromServer.get(String.valueOf(langid)).get(String.valueOf(kbn));
                for(int i=0;i<arr.size();i++){
                    ArrayList<SpotResult> arrSR =arr.get(i).getSpotList();
                    for(int j=0;j<arrSR.size();j++){
                        // Ids are stored as strings, so the int is turned into text before the
                        // compare, and the first match in list order is returned.
                        if(arrSR.get(j).getSpot_id().equals(String.valueOf(no))){
                            return arrSR.get(j);
                        }
                    }
                }
            }else{
                ArrayList<SpotResult> arrSR =(ArrayList<SpotResult>)mapSpotDataFromServer.get(String.valueOf(langid)).get(String.valueOf(kbn));
                for(int j=0;j<arrSR.size();j++){
                    if(arrSR.get(j).getSpot_id().equals(String.valueOf(no))){
                        return arrSR.get(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 施設名でサーバから取ったデータのKBN、番号を検索する
     * @param ekiname
     * @param langid
     */
    public Landmark isLandmark(String ekiname, int langid){
        // Stays null, so it is returned only when no loaded kbn has a matching name.
        Landmark ret = null;
        String s = "";

        // Both the input and each spot name are upper-cased, so the match ignores case but
        // otherwise requires the whole name.
        s= ekiname.toUpperCase();

        // Walks every kbn loaded for the language in HashMap order, which the library leaves
        // unspecified, so if the same name is cached under two kbns, which of them is returned is
        // not fixed.
        Iterator<Map.Entry<String, ArrayList<?>>> itr = mapSpotDataFromServer.get(String.valueOf(langid)).entrySet().iterator();
        while(itr.hasNext()){
            Map.Entry<String, ArrayList<?>> next = itr.next();
            ArrayList<?> arrdata = next.getValue();
            // Key "1" marks the two-level list of areas; any other key is read as a flat spot
            // list.
            if(next.getKey().equals("1")){
                ArrayList<AreaResult> arr = (ArrayList<AreaResult>)arrdata;
                for(int i=0;i<arr.size();i++){
                    ArrayList<SpotResult> arrSR =arr.get(i).getSpotList();
                    for(int j=0;j<arrSR.size();j++){
                        if(arrSR.get(j).getSpot_name().toUpperCase().equals(s)){
                            // The kbn comes from the map key, and the id, latitude and longitude
                            // are parsed from strings, so a non-numeric value throws
                            // NumberFormatException out of this method.
                            return new Landmark(Integer.parseInt(next.getKey()), Integer.parseInt(arrSR.get(j).getSpot_id()), arrSR.get(j).getSpot_name(), (float)Double.parseDouble(arrSR.get(j).getLat()), (float)Double.parseDouble(arrSR.get(j).getLon()), "", "");
                        }
                    }
                }
            }else{
                // Flat list for every kbn other than 1, including the preset present-location
                // entry under "4".
                ArrayList<SpotResult> arrSR =(ArrayList<SpotResult>)arrdata;
                for(int j=0;j<arrSR.size();j++){
                    if(arrSR.get(j).getSpot_name().toUpperCase().equals(s)){
                        return new Landmark(Integer.parseInt(next.getKey()), Integer.parseInt(arrSR.get(j).getSpot_id()), arrSR.get(j).getSpot_name(), (float)Double.parseDouble(arrSR.get(j).getLat()), (float)Double.parseDouble(arrSR.get(j).getLon()), "", "");
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns every spot under kbn 1 or 3 whose upper-cased name contains the upper-cased input.
     * For Japanese, a spot also matches when its kana field contains the input. For English, a
     * spot also matches when its name contains one of the alternate romaji spellings. Results keep
     * scan order, kbn 1 before kbn 3. A spot is added at most once, because the alternate
     * spellings are tried only after the direct test fails, and that loop stops at the first hit.
     */
    public ArrayList<Landmark> getLandmark_aimai(String ekiname, int langid){
        ArrayList<Landmark> ret = new ArrayList<Landmark>();
        String s = ekiname.toUpperCase();

        // Holds one variant per romaji pair found in the input; each variant replaces every
        // occurrence of just that one pair, never several pairs at once.
        ArrayList<String> henkan = new ArrayList<String>();
        String[][] romaji =
        		{{"si","shi"},{"ti","chi"},{"tu","tsu"},{"hu","fu"},{"zi","ji"},{"di","ji"},{"oh","o"},{"oo","o"},{"sya","sha"},{"syu","shu"},{"syo","sho"},{"tya","cha"},{"tyu","chu"},{"tyo","cho"},{"jya","ja"},{"jyu","ju"},{"jyo","jo"}};
        // Example: "hutisi" becomes "HUTISI", which contains "SI", "TI" and "HU", so henkan gets
        // the three separate variants "HUTISHI", "HUCHISI" and "FUTISI", and no variant combines
        // two changes.
        if(langid==Define.LANG_ENG){//ローマ字版の場合
	        for(String[] moji:romaji){
	            if(s.indexOf(moji[0].toUpperCase())<0){
	                continue;
	            }else{
	            	henkan.add(s.replace(moji[0].toUpperCase(), moji[1].toUpperCase()));
	            }
	        }
        }

        // Only kbn 1 and 3 are searched here, so other kbns, such as the preset "4" entry, never
        // appear in the result.
        if(mapSpotDataFromServer.get(String.valueOf(langid)).containsKey("1")){
            ArrayList<AreaResult> arr = (ArrayList<AreaResult>)mapSpotDataFromServer.get(String.valueOf(langid)).get("1");
            for(int i=0;i<arr.size();i++){
                ArrayList<SpotResult> arrSR =arr.get(i).getSpotList();
                for(int j=0;j<arrSR.size();j++){
                    // The kana test uses the input only upper-cased like the name, and it runs
                    // only when langid is Define.LANG_JAN; for other languages, henkan is empty
                    // unless langid is Define.LANG_ENG.
                    if(arrSR.get(j).getSpot_name().toUpperCase().contains(s)||(langid==Define.LANG_JAN&&arrSR.get(j).getSpot_ja_kana().contains(s))){
                        Landmark ldmk = new Landmark(1, Integer.parseInt(arrSR.get(j).getSpot_id()), arrSR.get(j).getSpot_name(), Float.parseFloat(arrSR.get(j).getLat()), Float.parseFloat(arrSR.get(j).getLon()), "", "");
                        ret.add(ldmk);
                    }else{
                        // Reached only when the direct test fails; break stops at the first
                        // variant that matches, so the same spot is not added once per variant.
                        for(String str:henkan){
                        	if(arrSR.get(j).getSpot_name().toUpperCase().contains(str)){
                        		Landmark ldmk = new Landmark(1, Integer.parseInt(arrSR.get(j).getSpot_id()), arrSR.get(j).getSpot_name(), Float.parseFloat(arrSR.get(j).getLat()), Float.parseFloat(arrSR.get(j).getLon()), "", "");
                        		ret.add(ldmk);
                        		break;
                        	}
                        }
                    }
                }
            }
        }

        // Kbn 3 is a flat SpotResult list and is checked with the same direct, kana and variant
        // tests as the spots inside areas.
        if(mapSpotDataFromServer.get(String.valueOf(langid)).containsKey("3")){
            ArrayList<SpotResult> arrSR =(ArrayList<SpotResult>)mapSpotDataFromServer.get(String.valueOf(langid)).get("3");
            for(int j=0;j<arrSR.size();j++){
                if(arrSR.get(j).getSpot_name().toUpperCase().contains(s)||(langid==Define.LANG_JAN&&arrSR.get(j).getSpot_ja_kana().contains(s))){
                    Landmark ldmk = new Landmark(3, Integer.parseInt(arrSR.get(j).getSpot_id()), arrSR.get(j).getSpot_name(), Float.parseFloat(arrSR.get(j).getLat()), Float.parseFloat(arrSR.get(j).getLon()), "", "");
                    ret.add(ldmk);
                }else{
                    for(String str:henkan){
                    	if(arrSR.get(j).getSpot_name().toUpperCase().contains(str)){
                    		Landmark ldmk = new Landmark(3, Integer.parseInt(arrSR.get(j).getSpot_id()), arrSR.get(j).getSpot_name(), Float.parseFloat(arrSR.get(j).getLat()), Float.parseFloat(arrSR.get(j).getLon()), "", "");
                    		ret.add(ldmk);
                    		break;
                    	}
                    }
                }
            }
        }

        // An empty list, never null, when nothing matches or neither kbn is loaded for the
        // language.
        return ret;
    }

    /**
     * ランドマークを別の言語版に変換する
     */
    public Landmark changeLanguage(Landmark landmark,int tolangid){
        // Looks up the same kbn and spot id in the target language's cache. If the entry is
        // missing, it fetches that kbn with the blocking searchSpotSyn, so the calling thread can
        // wait up to TIME_OUT, and then looks again. Returns null when the spot is still missing,
        // which includes a failed or empty fetch.
        SpotResult srResult=getLandmark(landmark.getKbn(), landmark.getNo(), tolangid);
        if (srResult==null) {
            searchSpotSyn(landmark.getKbn(),tolangid);
        }
        // The second lookup sees whatever addSearchSpotData stored during searchSpotSyn; when the
        // first lookup succeeded, this just repeats it.
        srResult=getLandmark(landmark.getKbn(), landmark.getNo(), tolangid);
        if(srResult==null){
            return null;
        }else{
            // Keeps the caller's kbn but takes the id, name and coordinates from the
            // target-language entry, so the name comes back in the new language.
            return new Landmark(landmark.getKbn(), Integer.parseInt(srResult.getSpot_id()), srResult.getSpot_name(), Float.parseFloat(srResult.getLat()), Float.parseFloat(srResult.getLon()), "", "");
        }
    }

    /**
     * Returns the raw cached list, or null when that kbn is not loaded. Callers must cast it by
     * kbn: AreaResult elements for 1 and SpotResult elements for the rest.
     */
    public ArrayList<?> getSpotDataFromServer(int lang,int kbn) {
        return mapSpotDataFromServer.get(String.valueOf(lang)).containsKey(String.valueOf(kbn))?mapSpotDataFromServer.get(String.valueOf(lang)).get(String.valueOf(kbn)):null;
    }

    /**
     * 現在地などの初期データを作る
     */
    public void initMapSpotDataFromServer()
    {
        //地点の言語パターン
        String[] strLocName = new String[5];
        // The array index becomes the outer map key, so entry i is the present-location label for
        // language id i, from 0 to 4.
        strLocName[0] = "現在地";
        strLocName[1] = "Present Location";
        strLocName[2] = "现在的位置";
        strLocName[3] = "現在的位置";
        strLocName[4] = "현재 위치";

        // Clearing drops every fetched kbn list for all languages, so after this only the "4"
        // entries remain until spots are fetched again.
        mapSpotDataFromServer.clear();
        //地点の言語分だけループ
        for(int i = 0; i < strLocName.length; i++) {
            // Creating a map for each id from 0 to 4 lets the lookup methods call get(lang)
            // without checking for null; an id outside this range has no map.
            mapSpotDataFromServer.put(String.valueOf(i),new HashMap<String,ArrayList<?>>());
            ArrayList<SpotResult> arr = new ArrayList<SpotResult>();
            // Kbn "4" holds one spot with id "1" per language, which stands for the present
            // location and is the only kbn filled without a server call.
            SpotResult currentLocation = new SpotResult("1",strLocName[i],"");
            arr.add(currentLocation);
            mapSpotDataFromServer.get(String.valueOf(i)).put("4", arr);
        }
    }

    /**
     * 広告
     */
    private AdvertResult advertres = null;	//広告用

    public AdvertResult getAdvertres() {return advertres;}
    public void setAdvertres(AdvertResult ad) {advertres = ad;}

    /**
     * The only instance; null until initDataMgr first runs, so getInstance returns null before
     * that.
     */
    private static StartDataMgr self;

    public static StartDataMgr getInstance()
    {
        return self;
    }

    /**
     * Creates the instance on the first call and reuses it afterwards. It always rebinds
     * parentActIf, so reply messages go to the most recent caller while the spot cache survives
     * across activities.
     */
    public static StartDataMgr initDataMgr(ActivDataMgrIF parentAct)
    {
        if (self == null)
            self = new StartDataMgr(parentAct);
        // Only the parent is replaced here; context keeps the value captured when the instance was
        // built, whereas reSetParentActDataMgrIF also replaces it.
        self.parentActIf = parentAct;
        return self;
    }

    /**
     * 再設定
     */
    @Override
    public void reSetParentActDataMgrIF(ActivDataMgrIF parentAct) {
        // Rebinds both the message target and the context used for timeout strings and
        // preferences; since self is the only instance, assigning through self or this reaches the
        // same object.
        self.parentActIf = parentAct;
        this.context=parentAct.getParentContext();
    }

    /**
     * Private, so instances come only from initDataMgr; the language maps are built here before
     * any lookup can run.
     */
    private StartDataMgr(ActivDataMgrIF parentAct)
    {
        context = parentAct.getParentContext();
        initMapSpotDataFromServer();
        setAdvertres(null);
    }

    /**
     * langparam selects the language of the timeout message in the detail, version, advert, login,
     * recommend and coupon parse methods. It is shared, so a newer request overwrites it before an
     * older reply arrives.
     */
    private int kbnparam=-1;
    private int langparam=-1;
    // The spot search's own copies, which the other requests don't overwrite before its reply.
    private int searchkbnparam=-1;
    private int searchlangparam=-1;

    /**
     * Builds the request for function "search_spot". The kbn and language are serialized to JSON,
     * that string becomes params of the outer object, and the outer object is serialized again as
     * the value of "in0". Both searchSpot and searchSpotSyn use it.
     */
    private ArrayList<PropertyInfo> getSearchSpotParam(int kbn, int lang) {
        SearchSpotParam param = new SearchSpotParam();
        param.setKbn(String.valueOf(kbn));
        param.setLang(String.valueOf(lang));

        CallWbsParams paramsinparam=new CallWbsParams();
        ArrayList<PropertyInfo> propertyList=new ArrayList<PropertyInfo>();

        paramsinparam.setFunctionid("search_spot");
        paramsinparam.setParams(JsonUtils.Object2String(param));

        PropertyInfo inParam = new PropertyInfo();
        inParam.setName(API_PARAM_NAME);
        inParam.setValue(JsonUtils.Object2String(paramsinparam));

        propertyList.add(inParam);

        return propertyList;
    }

    /**
     * Codes sent to the parent activity when the asynchronous spot search ends; the OK message
     * carries no data, because the result goes into the cache.
     */
    public static final int MSG_SEARCH_SPOT_OK = 300001;

    public static final int MSG_SEARCH_SPOT_NG = 300002;

    /**
     * スポット検索を同期で送信する
     */
    public void searchSpotSyn(int kbn, int lang) {

        // WebServiceCall returns the reply envelope directly, on the calling thread, unlike
        // WebServiceClient, which calls a named method later.
        WebServiceCall webServiceClient = new WebServiceCall(WEBSERVICE_URL, "", TIME_OUT);

        // A null envelope means no reply; then nothing is stored and nothing is reported.
        SoapSerializationEnvelope envelope = webServiceClient.doSendMsgToWS("callWbs", getSearchSpotParam(kbn, lang), "");

        if (envelope != null) {
            try {
                Object result = envelope.getResponse();// 返回的数据内容
                String returnMsg = result.toString();
                CallWbsResult callResult = (CallWbsResult) JsonUtils.String2Object(returnMsg,
                        CallWbsResult.class);
                // Only code "0" stores data. Other codes and exceptions are only printed, so
                // callers can tell failure only by the kbn still missing from the cache.
                if ("0".equals(callResult.getResultCode())) {

                    addSearchSpotData(callResult, kbn, lang);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void searchSpot(int kbn, int lang) {

        // Kept in fields because the callback receives only the envelope; parseSearchSpot needs
        // them to file the data under the right language and kbn and to pick the timeout text
        // language.
        searchkbnparam = kbn;
        searchlangparam = lang;

        WebServiceClient webServiceClient = new WebServiceClient(WEBSERVICE_URL, "", TIME_OUT);

        // The reply is delivered by calling the method named "parseSearchSpot" on self, so this
        // string must stay in step with that method's name and signature.
        webServiceClient.callWebService(self, null, "parseSearchSpot", "callWbs", getSearchSpotParam(kbn, lang), "");

    }

    /**
     * Code "0" stores the list and sends MSG_SEARCH_SPOT_OK. Any other code sends NG with the
     * server's message, and an exception while decoding sends NG with the exception message.
     */
    public void parseSearchSpot(SoapSerializationEnvelope envelope, Boolean sendResult,
                                   String errMsg) {

        if (sendResult) {
            try {
                Object result = envelope.getResponse();// 返回的数据内容
                String returnMsg = result.toString();
                CallWbsResult callResult = (CallWbsResult) JsonUtils.String2Object(returnMsg,
                        CallWbsResult.class);
                if ("0".equals(callResult.getResultCode())) {

                    addSearchSpotData(callResult, searchkbnparam, searchlangparam);
                    sendMsgToParentAct(MSG_SEARCH_SPOT_OK);

                } else {
                    sendMsgToParentAct(MSG_SEARCH_SPOT_NG, callResult.getResultMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendMsgToParentAct(MSG_SEARCH_SPOT_NG, e.getMessage());
            }
        } else {

            // When the client reports failure, the fixed timeout text is replaced by the
            // msg_timeout entry for the searched language, and any other message passes through
            // unchanged; errMsg has to be non-null, because equals is called on it.
            sendMsgToParentAct(
                    MSG_SEARCH_SPOT_NG,
                    errMsg.equals("通信超时") ? CommonMethods.getStringPerLang(context,
                            R.array.msg_timeout,searchlangparam) : errMsg);
        }
    }

    /**
     * Decodes each datalist item from its JSON text and replaces the cached list for that language
     * and kbn as a whole. A null or empty datalist leaves any earlier list untouched. For kbn 1,
     * area and spot images get IMAGE_URL prefixed; for other kbns only each spot's image is
     * prefixed.
     */
    private void addSearchSpotData(CallWbsResult callResult, int kbn, int langid) {

        List datalist = callResult.getDatalist();
        if (datalist != null && datalist.size() > 0) {
            Log.i(LOG_TAG, "获得" + datalist.size() + "条数据。");
            if(kbn == 1){
                ArrayList<AreaResult> areaResults = new ArrayList<AreaResult>();
                for (int i = 0; i < datalist.size(); i++) {
                    String data = datalist.get(i).toString();
                    AreaResult resultData = (AreaResult) JsonUtils.String2Object(data,
                            AreaResult.class);
                    resultData.setImage(IMAGE_URL+resultData.getImage());
                    // Areas with no spots are dropped, so every cached area has at least one spot
                    // for the lookup methods to scan.
                    if(resultData.getSpotList()!=null && resultData.getSpotList().size()>0){
                        for(int j=0;j<resultData.getSpotList().size();j++){
                            SpotResult res =resultData.getSpotList().get(j);
                            res.setImg_url(IMAGE_URL+res.getImg_url());
                        }
                        areaResults.add(resultData);
                    }
                }
                // put replaces any list already stored for this kbn, so a new reply never merges
                // with an older one.
                mapSpotDataFromServer.get(String.valueOf(langid)).put(String.valueOf(kbn), areaResults);
            }else{
                ArrayList<SpotResult> spotResults = new ArrayList<SpotResult>();
                for (int i = 0; i < datalist.size(); i++) {
                    String data = datalist.get(i).toString();
                    SpotResult resultData = (SpotResult) JsonUtils.String2Object(data,
                            SpotResult.class);
                    resultData.setImg_url(IMAGE_URL+resultData.getImg_url());
                    spotResults.add(resultData);
                }
                mapSpotDataFromServer.get(String.valueOf(langid)).put(String.valueOf(kbn), spotResults);
            }
        }
    }

    private SpotDetailResult spotDetailRes = null;

    public SpotDetailResult getSpotDetailRes() {
        return spotDetailRes;
    }
    public void setSpotDetailRes(SpotDetailResult res) {
        spotDetailRes = res;
    }

    public static final int MSG_SEARCH_SPOT_DETAIL_OK = 300003;

    public static final int MSG_SEARCH_SPOT_DETAIL_NG = 300004;

    public void searchSpotDetail(int kbn, int lang, String spotid) {

        // Cleared first, so a failed request or an empty reply leaves getSpotDetailRes returning
        // null.
        spotDetailRes=null;

        // Stored for the reply: langparam picks the timeout text language in
        // parseSearchSpotDetail.
        langparam = lang;
        kbnparam = kbn;

        SearchSpotDetailParam param = new SearchSpotDetailParam();
        param.setKbn(String.valueOf(kbn));
        param.setLang(String.valueOf(lang));
        param.setSpotid(spotid);

        CallWbsParams paramsinparam=new CallWbsParams();
        ArrayList<PropertyInfo> propertyList=new ArrayList<PropertyInfo>();

        paramsinparam.setFunctionid("search_spot_detail");
        paramsinparam.setParams(JsonUtils.Object2String(param));

        PropertyInfo inParam = new PropertyInfo();
        inParam.setName(API_PARAM_NAME);
        inParam.setValue(JsonUtils.Object2String(paramsinparam));//param1=functionid;param2=kbn,langid,spotid

        propertyList.add(inParam);

        WebServiceClient webServiceClient = new WebServiceClient(WEBSERVICE_URL, "", TIME_OUT);

        // The reply is delivered to parseSearchSpotDetail by name, so the string and the method
        // name must match.
        webServiceClient.callWebService(self, null, "parseSearchSpotDetail", "callWbs", propertyList, "");
    }

    /**
     * Code "0" always sends the OK message, even when datalist is empty, so receivers must check
     * getSpotDetailRes for null. Only the first item is read, and extra items are ignored.
     */
    public void parseSearchSpotDetail(SoapSerializationEnvelope envelope, Boolean sendResult,
                                   String errMsg) {

        if (sendResult) {
            try {
                Object result = envelope.getResponse();// 返回的数据内容
                String returnMsg = result.toString();
                CallWbsResult callResult = (CallWbsResult) JsonUtils.String2Object(returnMsg,
                        CallWbsResult.class);
                if ("0".equals(callResult.getResultCode())) {

                    List datalist = callResult.getDatalist();
                    if (datalist != null && datalist.size() > 0) {
                        Log.i(LOG_TAG, "获得" + datalist.size() + "条数据。");
                        if(datalist.size()>0){
                            String data = datalist.get(0).toString();
                            spotDetailRes = (SpotDetailResult)JsonUtils.String2Object(data,SpotDetailResult.class);
                            // Prefixed in place, so getSpotDetailRes returns an image path that
                            // already includes IMAGE_URL.
                            spotDetailRes.setImg_url(IMAGE_URL+spotDetailRes.getImg_url());
                        }
                    }
                    sendMsgToParentAct(MSG_SEARCH_SPOT_DETAIL_OK);
                } else {
                    sendMsgToParentAct(MSG_SEARCH_SPOT_DETAIL_NG, callResult.getResultMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendMsgToParentAct(MSG_SEARCH_SPOT_DETAIL_NG, e.getMessage());
            }
        } else {
            sendMsgToParentAct(
                    MSG_SEARCH_SPOT_DETAIL_NG,
                    errMsg.equals("通信超时") ? CommonMethods.getStringPerLang(context,
                            R.array.msg_timeout,langparam) : errMsg);
        }
    }


    public static final int MSG_CHECK_VERSION_OK = 300005;

    public static final int MSG_CHECK_VERSION_NG = 300006;

    /**
     * Asks for version information with type "0"; the reply is handled by parseCheckVersion, which
     * also fills spot_url1 and spot_url2.
     */
    public void checkVersion(int langid){

        langparam = langid;

        CheckVersionParam param = new CheckVersionParam();
        param.setType("0");

        CallWbsParams paramsinparam = new CallWbsParams();
        ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();

        paramsinparam.setFunctionid("verion_info");
        paramsinparam.setParams(JsonUtils.Object2String(param));

        PropertyInfo inParam = new PropertyInfo();
        inParam.setName(API_PARAM_NAME);
        inParam.setValue(JsonUtils.Object2String(paramsinparam));//param1=functionid;param2=type

        propertyList.add(inParam);

        WebServiceClient webServiceClient = new WebServiceClient(WEBSERVICE_URL, "", TIME_OUT);

        webServiceClient.callWebService(self, null, "parseCheckVersion", "callWbs", propertyList, "");
    }

    /**
     * Code "0" with at least one item stores the two advert URLs and sends OK with the
     * CheckVersionResult as data. An empty or missing list and any other code both send NG with
     * the server's message.
     */
    public void parseCheckVersion(SoapSerializationEnvelope envelope, Boolean sendResult,
                                   String errMsg) {

        if (sendResult) {
            try {
                Object result = envelope.getResponse();// 返回的数据内容
                String returnMsg = result.toString();
                CallWbsResult callResult = (CallWbsResult) JsonUtils.String2Object(returnMsg,
                        CallWbsResult.class);

                if ("0".equals(callResult.getResultCode())) {

                    List datalist = callResult.getDatalist();
                    if (datalist != null && datalist.size() > 0) {
                        String data = datalist.get(0).toString();
                        CheckVersionResult checkVersionRes = (CheckVersionResult) JsonUtils.String2Object(data, CheckVersionResult.class);
                        // Stored before the OK message is sent, so a receiver can read them
                        // through getSpot_url1 and getSpot_url2 as soon as it is told.
                        spot_url1 = checkVersionRes.getAdv_url_1();
                        spot_url2 = checkVersionRes.getAdv_url_2();
                        sendMsgToParentAct(MSG_CHECK_VERSION_OK, checkVersionRes);
                    } else {
                        sendMsgToParentAct(MSG_CHECK_VERSION_NG, callResult.getResultMessage());
                    }
                } else {
                    sendMsgToParentAct(MSG_CHECK_VERSION_NG, callResult.getResultMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendMsgToParentAct(MSG_CHECK_VERSION_NG, e.getMessage());
            }
        } else {
            sendMsgToParentAct(MSG_CHECK_VERSION_NG,
                    errMsg.equals("通信超时") ?
                            CommonMethods.getStringPerLang(context, R.array.msg_timeout, langparam) : errMsg);
        }
    }


    public static final int MSG_GET_ADVERT_INFO_OK = 300007;

    public static final int MSG_GET_ADVERT_INFO_NG = 300008;

    /**
     * The type is saved in typeparamForAdvert, because the reply's shape depends on it and the
     * callback receives only the envelope.
     */
    public void getAdvertInfo(String ad_no, String type, String img_size, int langid){

        langparam = langid;
        typeparamForAdvert = type;

        AdvertParam param = new AdvertParam();
        param.setAd_no(ad_no);
        param.setImg_size(img_size);
        param.setType(type);

        CallWbsParams paramsinparam = new CallWbsParams();
        ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();

        paramsinparam.setFunctionid("advert_info");
        paramsinparam.setParams(JsonUtils.Object2String(param));

        PropertyInfo inParam = new PropertyInfo();
        inParam.setName(API_PARAM_NAME);
        inParam.setValue(JsonUtils.Object2String(paramsinparam));//param1=functionid;param2=ad_no,img_size,type

        propertyList.add(inParam);

        WebServiceClient webServiceClient = new WebServiceClient(WEBSERVICE_URL, "", TIME_OUT);

        webServiceClient.callWebService(self, null, "parsegetAdvertInfo", "callWbs", propertyList, "");
    }

    /**
     * Read by parsegetAdvertInfo to choose between list and single-item handling; overlapping
     * advert requests with different types share this one field.
     */
    private String typeparamForAdvert = "";

    public void parsegetAdvertInfo(SoapSerializationEnvelope envelope, Boolean sendResult,
                                   String errMsg) {

        if (sendResult) {
            try {
                Object result = envelope.getResponse();// 返回的数据内容
                String returnMsg = result.toString();
                CallWbsResult callResult = (CallWbsResult) JsonUtils.String2Object(returnMsg,
                        CallWbsResult.class);

                if ("0".equals(callResult.getResultCode())) {

                    List datalist = callResult.getDatalist();
                    if (datalist != null) {
                        // Type "2" sends an ArrayList of AdvertResult, possibly empty. Any other
                        // type sends the first item alone, or null when the list is empty, under
                        // the same OK code. A null datalist sends NG.
                        if(typeparamForAdvert.equals("2")){
                            ArrayList<AdvertResult> arrRes = new ArrayList<AdvertResult>();
                            for(int i=0;i<datalist.size();i++){
                                String data = datalist.get(i).toString();
                                AdvertResult resultData = (AdvertResult)JsonUtils.String2Object(data,AdvertResult.class);
                                resultData.setImage_name(IMAGE_URL+resultData.getImage_name());
                                arrRes.add(resultData);
                            }
                            sendMsgToParentAct(MSG_GET_ADVERT_INFO_OK, arrRes);
                        }else{
                            if(datalist.size()>0){
                                String data = datalist.get(0).toString();
                                AdvertResult res = (AdvertResult)JsonUtils.String2Object(data,AdvertResult.class);
                                res.setImage_name(IMAGE_URL+res.getImage_name());
                                sendMsgToParentAct(MSG_GET_ADVERT_INFO_OK, res);
                            }else{
                                sendMsgToParentAct(MSG_GET_ADVERT_INFO_OK, null);
                            }
                        }
                    } else {
                        sendMsgToParentAct(MSG_GET_ADVERT_INFO_NG, callResult.getResultMessage());
                    }
                } else {
                    sendMsgToParentAct(MSG_GET_ADVERT_INFO_NG, callResult.getResultMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendMsgToParentAct(MSG_GET_ADVERT_INFO_NG, e.getMessage());
            }
        } else {
            sendMsgToParentAct(MSG_GET_ADVERT_INFO_NG,
                    errMsg.equals("通信超时") ?
                            CommonMethods.getStringPerLang(context, R.array.msg_timeout, langparam) : errMsg);
        }
    }

    public static final int MSG_ALIPAY_LOGIN_OK = 300009;

    public static final int MSG_ALIPAY_LOGIN_NG = 300010;

    /**
     * Sends the refresh token and the auth code as function "app_oauth_info"; langparam only
     * affects the timeout message on failure.
     */
    public void alipayLogin(String refresh_token, String auth_code, int lang){

        langparam = lang;

        AlipayLoginParam param = new AlipayLoginParam();
        param.setRefresh_token(refresh_token);
        param.setAuth_code(auth_code);

        CallWbsParams paramsinparam = new CallWbsParams();
        ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();

        paramsinparam.setFunctionid("app_oauth_info");
        paramsinparam.setParams(JsonUtils.Object2String(param));

        PropertyInfo inParam = new PropertyInfo();
        inParam.setName(API_PARAM_NAME);
        inParam.setValue(JsonUtils.Object2String(paramsinparam));

        propertyList.add(inParam);

        WebServiceClient webServiceClient = new WebServiceClient(WEBSERVICE_URL, "", TIME_OUT);

        webServiceClient.callWebService(self, null, "parsealipayLogin", "callWbs", propertyList, "");
    }

    /**
     * Code "0" with at least one item saves the user's details through PreferUtil and then sends
     * OK without data; an empty list or another code sends NG with the server's message.
     */
    public void parsealipayLogin(SoapSerializationEnvelope envelope, Boolean sendResult,
                                   String errMsg) {

        if (sendResult) {
            try {
                Object result = envelope.getResponse();// 返回的数据内容
                String returnMsg = result.toString();
                CallWbsResult callResult = (CallWbsResult) JsonUtils.String2Object(returnMsg,
                        CallWbsResult.class);

                if ("0".equals(callResult.getResultCode())) {

                    List datalist = callResult.getDatalist();
                    if (datalist != null && datalist.size() > 0) {
                        String data = datalist.get(0).toString();
                        AlipayLoginResult res = (AlipayLoginResult)JsonUtils.String2Object(data, AlipayLoginResult.class);
                        // A missing nickname becomes the fixed placeholder "username_nonickname",
                        // and a null avatar becomes an empty string, so the values saved below are
                        // never null from these two fields.
                        if(res.getNick_name()==null || res.getNick_name().isEmpty()){
                            res.setNick_name("username_nonickname");
                        }
                        if(res.getAvatar()==null || res.getAvatar().isEmpty()){
                            res.setAvatar("");
                        }

                        // All preference writes happen before the OK message, so its receiver can
                        // read the saved user, token and login state right away.
                        PreferUtil.saveUserName(context, res.getNick_name());
                        PreferUtil.saveUserImage(context, res.getAvatar());
                        PreferUtil.saveAlipayRefreshToken(context, res.getRefresh_token());
                        PreferUtil.saveUserID(context, res.getUser_id());
                        PreferUtil.saveIsLogin(context, true);
                        // Login type 2 is the value this reply path records.
                        PreferUtil.saveLoginType(context, 2);
                        sendMsgToParentAct(MSG_ALIPAY_LOGIN_OK);
                    } else {
                        sendMsgToParentAct(MSG_ALIPAY_LOGIN_NG, callResult.getResultMessage());
                    }
                } else {
                    sendMsgToParentAct(MSG_ALIPAY_LOGIN_NG, callResult.getResultMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendMsgToParentAct(MSG_ALIPAY_LOGIN_NG, e.getMessage());
            }
        } else {
            sendMsgToParentAct(MSG_ALIPAY_LOGIN_NG,
                    errMsg.equals("通信超时") ?
                            CommonMethods.getStringPerLang(context, R.array.msg_timeout, langparam) : errMsg);
        }
    }

    public static final int MSG_RECOMMEND_PLAN_INFO_OK = 300011;

    public static final int MSG_RECOMMEND_PLAN_INFO_NG = 300012;

    /**
     * Requests recommended plans for a type and language; the reply is handled by
     * parsegetRecommendInfo.
     */
    public void getRecommendInfo(String type, int langid){

        langparam = langid;

        RecommendPlanInfoParam param = new RecommendPlanInfoParam();
        param.setType(type);
        param.setLang(String.valueOf(langid));

        CallWbsParams paramsinparam = new CallWbsParams();
        ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();

        paramsinparam.setFunctionid("recommend_plan_info");
        paramsinparam.setParams(JsonUtils.Object2String(param));

        PropertyInfo inParam = new PropertyInfo();
        inParam.setName(API_PARAM_NAME);
        inParam.setValue(JsonUtils.Object2String(paramsinparam));//param1=functionid;param2=type,langid

        propertyList.add(inParam);

        WebServiceClient webServiceClient = new WebServiceClient(WEBSERVICE_URL, "", TIME_OUT);

        webServiceClient.callWebService(self, null, "parsegetRecommendInfo", "callWbs", propertyList, "");
    }

    public void parsegetRecommendInfo(SoapSerializationEnvelope envelope, Boolean sendResult,
                                   String errMsg) {

        if (sendResult) {
            try {
                Object result = envelope.getResponse();// 返回的数据内容
                String returnMsg = result.toString();
                CallWbsResult callResult = (CallWbsResult) JsonUtils.String2Object(returnMsg,
                        CallWbsResult.class);

                if ("0".equals(callResult.getResultCode())) {

                    List datalist = callResult.getDatalist();
                    // Only a null datalist sends NG; an empty list still sends OK with an empty
                    // ArrayList, and every item gets IMAGE_URL prefixed to its image.
                    if (datalist != null) {
                        ArrayList<RecommendPlanInfoResult> arrRes = new ArrayList<RecommendPlanInfoResult>();
                        for(int i=0;i<datalist.size();i++){
                            String data = datalist.get(i).toString();
                            RecommendPlanInfoResult resultData = (RecommendPlanInfoResult)JsonUtils.String2Object(data,RecommendPlanInfoResult.class);
                            resultData.setImage(IMAGE_URL+resultData.getImage());
                            arrRes.add(resultData);
                        }
                        sendMsgToParentAct(MSG_RECOMMEND_PLAN_INFO_OK, arrRes);
                    } else {
                        sendMsgToParentAct(MSG_RECOMMEND_PLAN_INFO_NG, callResult.getResultMessage());
                    }
                } else {
                    sendMsgToParentAct(MSG_RECOMMEND_PLAN_INFO_NG, callResult.getResultMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendMsgToParentAct(MSG_RECOMMEND_PLAN_INFO_NG, e.getMessage());
            }
        } else {
            sendMsgToParentAct(MSG_RECOMMEND_PLAN_INFO_NG,
                    errMsg.equals("通信超时") ?
                            CommonMethods.getStringPerLang(context, R.array.msg_timeout, langparam) : errMsg);
        }
    }

    public static final int MSG_COUPON_INFO_OK = 300013;

    public static final int MSG_COUPON_INFO_NG = 300014;

    /**
     * Requests coupon information for a language; the reply is handled by parsegetCouponInfo.
     */
    public void getCouponInfo(int langid){

        langparam = langid;

        CouponInfoParam param = new CouponInfoParam();
        param.setLang(String.valueOf(langid));

        CallWbsParams paramsinparam = new CallWbsParams();
        ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();

        paramsinparam.setFunctionid("coupon_info");
        paramsinparam.setParams(JsonUtils.Object2String(param));

        PropertyInfo inParam = new PropertyInfo();
        inParam.setName(API_PARAM_NAME);
        inParam.setValue(JsonUtils.Object2String(paramsinparam));//param1=functionid;param2=langid

        propertyList.add(inParam);

        WebServiceClient webServiceClient = new WebServiceClient(WEBSERVICE_URL, "", TIME_OUT);

        webServiceClient.callWebService(self, null, "parsegetCouponInfo", "callWbs", propertyList, "");
    }

    public void parsegetCouponInfo(SoapSerializationEnvelope envelope, Boolean sendResult,
                                   String errMsg) {

        if (sendResult) {
            try {
                Object result = envelope.getResponse();// 返回的数据内容
                String returnMsg = result.toString();
                CallWbsResult callResult = (CallWbsResult) JsonUtils.String2Object(returnMsg,
                        CallWbsResult.class);

                if ("0".equals(callResult.getResultCode())) {

                    List datalist = callResult.getDatalist();
                    // As with recommendations, a null datalist sends NG, while an empty one sends
                    // OK with an empty ArrayList.
                    if (datalist != null) {
                        ArrayList<CouponInfoResult> arrRes = new ArrayList<CouponInfoResult>();
                        for(int i=0;i<datalist.size();i++){
                            String data = datalist.get(i).toString();
                            CouponInfoResult resultData = (CouponInfoResult)JsonUtils.String2Object(data,CouponInfoResult.class);
                            // Prefixed in place before the item is added, so receivers get image
                            // names that already include IMAGE_URL.
                            resultData.setImage_name(IMAGE_URL+resultData.getImage_name());
                            arrRes.add(resultData);
                        }
                        sendMsgToParentAct(MSG_COUPON_INFO_OK, arrRes);
                    } else {
                        sendMsgToParentAct(MSG_COUPON_INFO_NG, callResult.getResultMessage());
                    }
                } else {
                    sendMsgToParentAct(MSG_COUPON_INFO_NG, callResult.getResultMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendMsgToParentAct(MSG_COUPON_INFO_NG, e.getMessage());
            }
        } else {
            sendMsgToParentAct(MSG_COUPON_INFO_NG,
                    errMsg.equals("通信超时") ?
                            CommonMethods.getStringPerLang(context, R.array.msg_timeout, langparam) : errMsg);
        }
    }
}
