/*
 * Loads the spot map index, a JSON document whose mapfiles object names the map image for each
 * area and language, and looks up one entry in it. getSpotMapImageUrls makes an authenticated GET
 * with ten-second timeouts. It returns an Object array of body, result code, error message and
 * stack trace, so callers branch on the code instead of catching exceptions. getSpotmapURL then
 * parses that body and returns the file name for one area and language, or an empty string.
 */
package jp.co.draralor.SansuiVisit;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AREA情報用HTTPアクセスクラス<br>
 */
public class SpotMapRequest{
	
	/** デバッグタグ **/
	static final String TAG = "SpotMapRequest";

    /** 404エラー時の例外メッセージ **/
    static final String NOTFOUND_ERROR = "404 NOT FOUND";
	
	
	/**
	 * エリアデータ一覧を取得する
	 * 
	 *  @return {応答本文, 結果コード(0:成功, -1:エラー, -2:404), エラーメッセージ, スタックトレース}
	 */
	public static Object[] getSpotMapImageUrls(){

		// Starts as the general failure code -1 with an empty body; this is what the caller sees
		// unless a branch below changes it.
		Object[] ret = {"", -1, "", ""};
		String httpResMessage = "";
		String httpResStacktrace = "";
		DefaultHttpClient httpClient = new DefaultHttpClient();

		// 認証を入れる
		UsernamePasswordCredentials creds = new UsernamePasswordCredentials("YOUR_USER_ID", "YOUR_PASSWORD");
        // The credentials are offered only to this host on port 80, which is the port the request
        // URL uses.
        AuthScope auth = new AuthScope("spotmap-server.example", 80);
        httpClient.getCredentialsProvider().setCredentials(auth, creds);

        HttpParams params = httpClient.getParams();
    	// Both timeouts are 10,000 ms: one for opening the connection, one for waiting on data
    	// from the server.
    	HttpConnectionParams.setConnectionTimeout(params, 10000);
    	HttpConnectionParams.setSoTimeout(params, 10000);
		HttpGet request = new HttpGet("http://spotmap-server.example/spotmap/spotmapfiles.json");
		String httpRes = "";

		try {
			httpRes = httpClient.execute(request,new ResponseHandler<String>(){
				@Override
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					switch(response.getStatusLine().getStatusCode()){
					case HttpStatus.SC_OK:
                        String result	= EntityUtils.toString(response.getEntity());
                        // A 200 reply whose body lacks the text mapfiles is reported with the same
                        // code as a 404.
                        if(result.indexOf("mapfiles") < 0){
                            throw new RuntimeException(NOTFOUND_ERROR);
                        }
						return result;
					case HttpStatus.SC_NOT_FOUND:
						throw new RuntimeException(NOTFOUND_ERROR);
					default:
						// Any other status becomes a general error, and its message is kept in
						// ret[2].
						throw new RuntimeException("その他の通信エラー");
					}
				}
			});
			ret[1] = 0;
			ret[0] = httpRes;
		} catch (Exception e) {
			e.printStackTrace();
			// Only the not-found message maps to -2. Timeouts, connection failures and other
			// statuses give -1 with the message and the stack trace.
			if(NOTFOUND_ERROR.equals(e.getMessage())){
				ret[1] = -2;
				ret[0] = "";
			} else{
				ret[1] = -1;
				ret[2] = e.getMessage();
				ret[3] = java.util.Arrays.toString(e.getStackTrace());
			}
		} finally{
			// A new client is built on every call, so its connection manager is shut down on every
			// path.
			httpClient.getConnectionManager().shutdown();
		}
		return ret;
	}

    /**
     * 出力するファイル名を取得する
     *
     * @param jsondata エリアデータのJSON文字列
     * @param langid 言語ID
     * @param areano エリア番号
     * @return ファイル名（取得できない場合は空文字）
     */
    public static String getSpotmapURL(String jsondata, int langid, int areano){

        String ret = "";

        // Null or empty input, such as the empty body left by a failed request, returns the empty
        // string without parsing.
        if(jsondata == null || jsondata.length() == 0)
            return ret;

        try {
            JSONObject json = new JSONObject(jsondata);

            JSONObject mapfiles = json.getJSONObject("mapfiles");

            // For area number 3 the key is "Area_3_" followed by
            // CommonMethods.getLanguageCode(langid). If mapfiles or this key is missing, org.json
            // throws JSONException, which is caught below and yields an empty string.
            String areafile = "Area_" + String.valueOf(areano) + "_" + CommonMethods.getLanguageCode(langid);

            if(mapfiles.get(areafile) != null)
                ret = mapfiles.getString(areafile);

        } catch (JSONException e) {
            ret = "";
            e.printStackTrace();
        }

        return ret;
    }

}
