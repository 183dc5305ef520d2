/*
 * Builds query strings or form bodies for a route-search web API, sends them synchronously over
 * HTTP and returns the outcome as a five-slot Object array instead of throwing. Each static method
 * creates its own DefaultHttpClient with fixed timeouts and sends one request, or two for a route
 * search that needs a retry. A ResponseHandler turns a 200 into the body string and any other
 * status into a RuntimeException, and the connection manager is always shut down in finally.
 * Failures are folded into the array: slot 1 is 0 on success, -2 when the not-found marker was
 * thrown, and -1 for anything else, with the message and stack trace in slots 2 and 3. Language
 * codes, device ID and coordinate conversion all come from CommonMethods.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * <ul> 【概要】
 *  <li>Http通信のパラメータ情報を組み立て、検索実行する。
 * </ul>
 */
public class NorikaeSearchRequest {
	static final String TAG = "NorikaeSearchRequest";

	/**
	 * Message thrown by every handler to mean "not found", and compared with e.getMessage() in
	 * every catch block to choose ret -2 over -1. The handlers and the catch blocks must use this
	 * same constant, or a 404 falls through as a generic error.
	 */
	static final String NOTFOUND_ERROR = "404 NOT FOUND";

	/**
	 * <ul> 【概要】
	 *  <li>乗り換え検索のHTTP通信のパラメータ情報を組み立て、経路検索実行する。
	 * </ul>
	 * @param ctx コンテキスト情報
	 * @param hatu 始発駅
	 * @param cyaku 終着駅
	 * @param langin 言語種別(日中韓)
	 * @param langout 言語種別(日中韓)
	 * @param searchDate 検索日時
	 * @param opt3 opt3文字列
	 * @param landmark 経由ランドマーク情報
	 * @param keiyuekis 経由駅情報
	 * @return httpResponse 検索結果、ステータスコード、エラーメッセージ、スタックトレース、時刻表データFlag
	 */
	public static Object[] searchNorikaeMulti(
			Context ctx,
			String hatu, String cyaku, 
			int langin, int langout, 
			Date searchDate, String opt3, 
			Landmark[] landmark, String[] keiyuekis) {

		Object[] httpResponse = new Object[]{"", -1, "", "", false};

		String httpResMessage = "";
		String httpResStacktrace = "";
		// Becomes true only when the first route response passes checkNorikaeJSON_10002err and a
		// second request with opt3=0 is sent; it is returned in slot 4.
		boolean isjikokuhyo = false;

		String url = "http://route-api.example/bizapi_s/srm.cgi?";
		String params = "";
		// Both formatters read the same Date in the device's default time zone, so date and time
		// describe one instant; for example, 14:05 gives time=1405, and the date is sent as
		// yyyyMMdd.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdf_time = new SimpleDateFormat("HHmm");

		params += "il=" + CommonMethods.getLanguageCode(langin);
		params += "&ol=" + CommonMethods.getLanguageCode(langout);
		params += "&dbg=0";
		params += "&f=1";
		params += "&ak=YOUR_API_KEY";
		params += "&date=" + sdf.format(searchDate);
		params += "&time=" + sdf_time.format(searchDate);
		// opt3 is appended exactly as given, and the retry below searches for this same "&opt3=" +
		// opt3 text to rewrite it, so the two pieces must stay identical.
		params += "&opt3=" + opt3;
		params += "&nvdid=" + CommonMethods.getDeviceID(ctx);
		try {
			// The rm value contains "=", so it is percent-encoded to jtg_srme2_sort%3Dtransfer;
			// every Java runtime supports UTF-8, so this catch and the similar ones below are not
			// reached in practice.
			params += "&rm=" + URLEncoder.encode("jtg_srme2_sort=transfer", "UTF-8");
		} catch (UnsupportedEncodingException e4) {
			e4.printStackTrace();
		}

		// 出発駅
		if(landmark != null && landmark[0] != null &&
				landmark[0].getKbn() != Define.NORIKAELANDMARK_NOT_USE_ZAHYOU_MAINSTATION && landmark[0].getKbn() != Define.NORIKAELANDMARK_NOT_USE_ZAHYOU_KUKO){
			// Taken when landmark[0] exists and its kbn is neither of the two Define constants:
			// the landmark's name goes in eki1, kbn1 and fr are set to 3, and frm1 carries its
			// coordinates. A non-null landmark array must hold at least two elements, because
			// landmark[1] is read below.
			try {
				params += "&eki1=" + URLEncoder.encode(landmark[0].getEkiname(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params += "&kbn1=3";
			params += "&fr=3";
			// frm1 is latitude first, then a literal colon, then longitude, each passed through
			// getIdoKeido60 as a string.
			params += "&frm1=" + CommonMethods.getIdoKeido60(String.valueOf(landmark[0].getEkiPointLat())) + ":" + CommonMethods.getIdoKeido60(String.valueOf(landmark[0].getEkiPointLong())); 
		}else {
			// Otherwise the station name hatu is URL-encoded and sent twice, as frm1 and eki1,
			// with kbn1=R and fr=1; a null hatu makes URLEncoder.encode throw
			// NullPointerException, which this catch does not handle.
			try {
				params += "&frm1=" + URLEncoder.encode(hatu, "UTF-8");
				params += "&kbn1=R";
				params += "&fr=1";
				params += "&eki1=" + URLEncoder.encode(hatu, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// 目的駅
		if(landmark != null && landmark[1] != null &&
			landmark[1].getKbn() != Define.NORIKAELANDMARK_NOT_USE_ZAHYOU_MAINSTATION && landmark[1].getKbn() != Define.NORIKAELANDMARK_NOT_USE_ZAHYOU_KUKO){
			// The destination mirrors the start logic in slot 6: eki6 and kbn6, "to" in place of
			// "fr", and tom1 in place of frm1, filled from landmark[1] or from cyaku.
			try {
				params += "&eki6=" + URLEncoder.encode(landmark[1].getEkiname(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params += "&kbn6=3";
			params += "&to=3";
			params += "&tom1=" + CommonMethods.getIdoKeido60(String.valueOf(landmark[1].getEkiPointLat())) + ":" + CommonMethods.getIdoKeido60(String.valueOf(landmark[1].getEkiPointLong())); 
		}else {
			try {
				params += "&tom1=" + URLEncoder.encode(cyaku, "UTF-8");
				params += "&kbn6=R";
				params += "&to=1";
				params += "&eki6=" + URLEncoder.encode(cyaku, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		// 経由駅
		int keiyuekiNo = 2;
		// Via stations fill the numbered slots between the start (eki1) and the destination
		// (eki6), starting at 2 in array order. For example, {"A","B"} adds
		// &eki2=A&kbn2=R&eki3=B&kbn3=R, with the names encoded. An empty array adds nothing, and a
		// null array throws NullPointerException before any request is sent.
		for(String keki : keiyuekis){
			try {
				params += "&eki" + String.valueOf(keiyuekiNo) + "=" + URLEncoder.encode(keki, "UTF-8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			params += "&kbn" + String.valueOf(keiyuekiNo) + "=R";
			keiyuekiNo++;
		}

		// Each call gets a new client. With 20000 ms connect and read timeouts a single request
		// can block for about 20 s per phase, and the retry path can wait twice as long.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);

		// url already ends with "?", which is why the first parameter, il=, was added without a
		// leading "&".
		HttpGet request = new HttpGet(url + params);
		String httpRes = "";

		int ret = 0;

		try {
			// レスポンスハンドラを生成
			ResponseHandler<String> responseHandler = new ResponseHandler<String>(){
				// レスポンス取得
				@Override
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					// ステータスコードチェック
					int status = response.getStatusLine().getStatusCode();
					// Only a 200 yields a body; EntityUtils.toString decodes it using the charset
					// the entity declares, or ISO-8859-1 if it declares none.
					if (status == HttpStatus.SC_OK) {
						// リクエスト成功時に文字列を返す
			            return EntityUtils.toString(response.getEntity());
					} else if (status == HttpStatus.SC_NOT_FOUND) {
						// The marker message is what lets the catch block tell a 404 from other
						// statuses, which throw a different message and end as ret -1.
						throw new RuntimeException(NOTFOUND_ERROR);
					} else
						throw new RuntimeException("その他の通信エラー");
				}
			};
			// リクエスト実行
			httpRes = httpClient.execute(request, responseHandler);

			// An empty body skips the check. When checkNorikaeJSON_10002err reports true for the
			// first response, the same search is sent again with opt3 forced to 0, and the second
			// body replaces the first. The same client is reused here, which is why shutdown waits
			// until finally.
			if(httpRes.length() > 0 && CommonMethods.checkNorikaeJSON_10002err(httpRes)){
				// 時刻表情報無しの場合
				isjikokuhyo = true;

				// param更新
				params = params.replaceFirst("&opt3=" + opt3, "&opt3=0");
				// request更新
				request = new HttpGet(url + params);
				// レスポンスハンドラを生成
				responseHandler = new ResponseHandler<String>(){
					// レスポンス取得
					@Override
					public String handleResponse(HttpResponse response)
							throws ClientProtocolException, IOException {
						// ステータスコードチェック
						int status = response.getStatusLine().getStatusCode();
						if (status == HttpStatus.SC_OK) {
							// リクエスト成功時に文字列を返す
							return EntityUtils.toString(response.getEntity());
						} else if (status == HttpStatus.SC_NOT_FOUND) {
							throw new RuntimeException(NOTFOUND_ERROR);
						} else
							throw new RuntimeException("その他の通信エラー");
					}
				};
				// リクエスト実行
				httpRes = httpClient.execute(request, responseHandler);
			}
		}
		catch (Exception e) {
			// The catch-all also receives IOExceptions from execute, such as timeouts or a missing
			// network, and these end as ret -1 with the message and trace filled in. On ret -2,
			// slots 2 and 3 stay empty strings.
			e.printStackTrace();
			if(NOTFOUND_ERROR.equals(e.getMessage())){
				httpRes = "";
				ret = -2;
			}else {
				ret = -1;
				httpResMessage = e.getMessage();
				// The stack trace is flattened by Arrays.toString into one bracketed,
				// comma-separated string, so callers get text rather than the Throwable.
				httpResStacktrace = java.util.Arrays.toString(e.getStackTrace());
			}
		}
		finally {
			// Runs whether the request succeeded or failed, releasing the connection; the client
			// cannot be used after this, so each method builds its own.
			httpClient.getConnectionManager().shutdown();
		}

		// Slot types by position are String body, Integer code, String message, String trace and
		// Boolean flag; callers must cast each slot by its index.
		httpResponse = new Object[]{httpRes, ret, httpResMessage, httpResStacktrace, isjikokuhyo};
		return httpResponse;
	}

	/**
	 * <ul> 【概要】
	 *  <li>ランドマーク(近くの駅)のHTTP通信のパラメータ情報を組み立て、検索実行する。
	 * </ul>
	 * @param ctx コンテキスト情報
	 * @param landmarklon ランドマーク座標（経度）
	 * @param landmarklat ランドマーク座標（緯度）
	 * @param langidin 言語種別(日中韓)
	 * @param langidout 言語種別(日中韓)
	 * @return httpResponse 検索結果、ステータスコード、エラーメッセージ、スタックトレース、時刻表データFlag
	 */
	public static Object[] searchMoyorieki(Context ctx, String landmarklon, String landmarklat, int langidin, int langidout) {
		// Looks up stations around one coordinate. The signature takes longitude first, and it
		// goes to opt1 while latitude goes to opt2, both converted by getIdoKeido60. Slot 4 is
		// always true here and carries no meaning for this call.
		Object[] httpResponse = new Object[]{"", -1, "", "", true};

		String httpResMessage = "";
		String httpResStacktrace = "";

		String url = "http://route-api.example/bizapi_s/sne.cgi?";
		String params = "";

		params += "opt1=" + CommonMethods.getIdoKeido60(landmarklon);
		params += "&opt2=" + CommonMethods.getIdoKeido60(landmarklat);
		// opt3 and opt4 are fixed values; searchNearestStation hits the same endpoint with a
		// different opt3 and no opt4.
		params += "&opt3=1000";
		params += "&opt4=0";

		params += "&f=1";
		params += "&ak=YOUR_API_KEY";
		params += "&il=" + CommonMethods.getLanguageCode(langidin);
		params += "&ol=" + CommonMethods.getLanguageCode(langidout);

		params += "&nvdid=" + CommonMethods.getDeviceID(ctx);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		// Timeouts are 10000 ms, half those of the route search.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		HttpGet request = new HttpGet(url + params);
		String httpRes = "";

		int ret = 0;

		try {
			// レスポンスハンドラを生成
			ResponseHandler<String> responseHandler = new ResponseHandler<String>(){
				// レスポンス取得
				@Override
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					// ステータスコードチェック
					int status = response.getStatusLine().getStatusCode();
					if (status == HttpStatus.SC_OK) {
						// リクエスト成功時に文字列を返す
			            return EntityUtils.toString(response.getEntity());
					} else if (status == HttpStatus.SC_NOT_FOUND) {
						throw new RuntimeException(NOTFOUND_ERROR);
					} else
						throw new RuntimeException("その他の通信エラー");
				}
			};
			// リクエスト実行
			httpRes = httpClient.execute(request, responseHandler);
		}
		catch (Exception e) {
			e.printStackTrace();
			if(NOTFOUND_ERROR.equals(e.getMessage())){
				httpRes = "";
				ret = -2;
			}else {
				ret = -1;
				httpResMessage = e.getMessage();
				httpResStacktrace = java.util.Arrays.toString(e.getStackTrace());
			}
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}

		httpResponse = new Object[]{httpRes, ret, httpResMessage, httpResStacktrace, true};
		return httpResponse;
	}

	/**
	 * <ul> 【概要】
	 *  <li>駅検索(駅名で座標情報を取得)のHTTP通信のパラメータ情報を組み立て、検索実行する。
	 * </ul>
	 * @param ctx コンテキスト情報
	 * @param ekiname 駅名
	 * @param langidin 言語種別(日中韓)
	 * @param langidout 言語種別(日中韓)
	 * @return httpResponse 検索結果、ステータスコード、エラーメッセージ、スタックトレース、時刻表データFlag
	 */
	public static Object[] searchEkiname(Context ctx, String ekiname, int langidin, int langidout) {
		// Station-name lookup: eki1 is the only value that is URL-encoded, and the rest are fixed
		// or come from CommonMethods.
		Object[] httpResponse = new Object[]{"", -1, "", "", true};

		String httpResMessage = "";
		String httpResStacktrace = "";

		String url = "http://route-api.example/bizapi_s/sen.cgi?";
		String params = "";

		try {
			params += "eki1=" + URLEncoder.encode(ekiname, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params += "&opt1=0";
		params += "&f=1";
		params += "&ak=YOUR_API_KEY";
		params += "&il=" + CommonMethods.getLanguageCode(langidin);
		params += "&ol=" + CommonMethods.getLanguageCode(langidout);
		params += "&nvdid=" + CommonMethods.getDeviceID(ctx);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		HttpGet request = new HttpGet(url + params);
		String httpRes = "";

		int ret = 0;

		try {
			// レスポンスハンドラを生成
			ResponseHandler<String> responseHandler = new ResponseHandler<String>(){
				// レスポンス取得
				@Override
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					// ステータスコードチェック
					int status = response.getStatusLine().getStatusCode();
					if (status == HttpStatus.SC_OK) {
						// リクエスト成功時に文字列を返す
			            String result = EntityUtils.toString(response.getEntity());
			            // A 200 whose body lacks the text NorikaeBizApiResult is treated like a
			            // 404, so the caller sees ret -2 and an empty body instead of an
			            // unexpected payload.
			            if(result.indexOf("NorikaeBizApiResult") < 0){
			            	throw new RuntimeException(NOTFOUND_ERROR);
			            }
			            return result;
					} else if (status == HttpStatus.SC_NOT_FOUND) {
						throw new RuntimeException(NOTFOUND_ERROR);
					} else
						throw new RuntimeException("その他の通信エラー");
				}
			};
			// リクエスト実行
			httpRes = httpClient.execute(request, responseHandler);
		}
		catch (Exception e) {
			e.printStackTrace();
			if(NOTFOUND_ERROR.equals(e.getMessage())){
				httpRes = "";
				ret = -2;
			}else {
				ret = -1;
				httpResMessage = e.getMessage();
				httpResStacktrace = java.util.Arrays.toString(e.getStackTrace());
			}
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}

		httpResponse = new Object[]{httpRes, ret, httpResMessage, httpResStacktrace, true};
		return httpResponse;
	}

	/**
	 * <ul> 【概要】
	 *  <li>路線図(選択した経路のルートが色付け表示されている)のHTTP通信のパラメータ情報を組み立て、検索実行する。
	 * </ul>
	 * @param ctx コンテキスト情報
	 * @param langidin 言語種別(日中韓)
	 * @param langidout 言語種別(日中韓)
	 * @return httpResponse 検索結果、ステータスコード、エラーメッセージ、スタックトレース、時刻表データFlag
	 */
	public static Object[] getLineDiagram(Context ctx, String rsn, int langidin, int langidout) {
		// Requests the line diagram for a route identified by rsn. Slot 4 is always true and
		// carries no meaning for this call.
		Object[] httpResponse = new Object[]{"", -1, "", "", true};

		String httpResMessage = "";
		String httpResStacktrace = "";

		String url = "http://route-api.example/bizapi_s/gld.cgi?";
		String params = "";

		params += "dbg=0";
		params += "&f=1";
		params += "&ak=YOUR_API_KEY";
		// rsn is appended as given, without URL encoding, unlike the station names in the other
		// methods.
		params += "&rsn=" + rsn;
		params += "&il=" + CommonMethods.getLanguageCode(langidin);
		params += "&ol=" + CommonMethods.getLanguageCode(langidout);
		params += "&nvdid=" + CommonMethods.getDeviceID(ctx);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);

		HttpGet request = new HttpGet(url + params);
		String httpRes = "";

		int ret = 0;

		try {
			// レスポンスハンドラを生成
			ResponseHandler<String> responseHandler = new ResponseHandler<String>(){
				// レスポンス取得
				@Override
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					// ステータスコードチェック
					int status = response.getStatusLine().getStatusCode();
					if (status == HttpStatus.SC_OK) {
						// リクエスト成功時に文字列を返す
			            return EntityUtils.toString(response.getEntity());
					} else if (status == HttpStatus.SC_NOT_FOUND) {
						throw new RuntimeException(NOTFOUND_ERROR);
					} else
						throw new RuntimeException("その他の通信エラー");
				}
			};
			// リクエスト実行
			httpRes = httpClient.execute(request, responseHandler);
		}
		catch (Exception e) {
			e.printStackTrace();
			if(NOTFOUND_ERROR.equals(e.getMessage())){
				httpRes = "";
				ret = -2;
			}else {
				ret = -1;
				httpResMessage = e.getMessage();
				httpResStacktrace = java.util.Arrays.toString(e.getStackTrace());
			}
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}

		httpResponse = new Object[]{httpRes, ret, httpResMessage, httpResStacktrace, true};
		return httpResponse;
	}

	/**
	 * <ul> 【概要】
	 *  <li>経路のHTTP通信のパラメータ情報を組み立て、検索実行する。
	 * </ul>
	 * @param ctx コンテキスト情報
	 * @param storedata アプリから保持した情報（GET）
	 * @param datetime 検索日時
	 * @param langidin 言語種別(日中韓)
	 * @param langidout 言語種別(日中韓)
	 * @return httpResponse 検索結果、ステータスコード、エラーメッセージ、スタックトレース、時刻表データFlag
	 */
	public static Object[] researchJikokuhenko(Context ctx, String storedata, Date datetime, int langidin, int langidout, int rosenno, int pathno, String opt3) {
		// Resends a stored route for a new date and time. This is a POST whose parameters travel
		// in a UTF-8 form body built by UrlEncodedFormEntity, so storedata needs no encoding by
		// the caller.
		Object[] httpResponse = new Object[]{"", -1, "", "", true};

		String httpResMessage = "";
		String httpResStacktrace = "";

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("dbg", "0"));
		params.add(new BasicNameValuePair("f", "1"));
		params.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
		params.add(new BasicNameValuePair("rd", storedata));
		params.add(new BasicNameValuePair("il", CommonMethods.getLanguageCode(langidin)));
		params.add(new BasicNameValuePair("ol", CommonMethods.getLanguageCode(langidout)));
		// The result of getDateTimeString is read at index 0 for the date and index 1 for the
		// time, so it must return at least two elements.
		String[] calendar = CommonMethods.getDateTimeString(datetime);
		params.add(new BasicNameValuePair("date", calendar[0]));
		params.add(new BasicNameValuePair("time", calendar[1]));
		// rosenno and pathno are sent as decimal strings in opt1 and opt2; opt3 is passed through
		// unchanged.
		params.add(new BasicNameValuePair("opt1", String.valueOf(rosenno)));
		params.add(new BasicNameValuePair("opt2", String.valueOf(pathno)));
		params.add(new BasicNameValuePair("opt3", opt3));
		params.add(new BasicNameValuePair("nvdid", CommonMethods.getDeviceID(ctx)));

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		HttpPost request = new HttpPost("http://route-api.example/bizapi_s/cht.cgi");
		String httpRes = "";

		int ret = 0;

		try {
			// レスポンスハンドラを生成
			ResponseHandler<String> responseHandler = new ResponseHandler<String>(){
				// レスポンス取得
				@Override
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					// ステータスコードチェック
					int status = response.getStatusLine().getStatusCode();
					if (status == HttpStatus.SC_OK) {
						// リクエスト成功時に文字列を返す
			            String result = EntityUtils.toString(response.getEntity());
			            // Writes the whole response to the info log under the tag NorikaeDebug
			            // before returning it.
			            Log.i("NorikaeDebug", result);
			            return result;
					} else if (status == HttpStatus.SC_NOT_FOUND) {
						throw new RuntimeException(NOTFOUND_ERROR);
					} else
						throw new RuntimeException("その他の通信エラー");
				}
			};
			// The entity is built inside the try block, so an encoding failure here lands in the
			// catch as ret -1 and no request is sent.
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// リクエスト実行
			httpRes = httpClient.execute(request, responseHandler);
		}
		catch (Exception e) {
			e.printStackTrace();
			if(NOTFOUND_ERROR.equals(e.getMessage())){
				httpRes = "";
				ret = -2;
			}else {
				ret = -1;
				httpResMessage = e.getMessage();
				httpResStacktrace = java.util.Arrays.toString(e.getStackTrace());
			}
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}

		httpResponse = new Object[]{httpRes, ret, httpResMessage, httpResStacktrace, true};
		return httpResponse;
	}

	/**
	 * <ul> 【概要】
	 *  <li>経路のNORIKAEBiz情報のHTTP通信のパラメータ情報を組み立て、検索実行する。
	 * </ul>
	 * @param ctx コンテキスト情報
	 * @return httpResponse 検索結果、ステータスコード、エラーメッセージ、スタックトレース、時刻表データFlag
	 */
	public static Object[] getNorikaeBizVersion(Context ctx) {
		// Sends only ak and the device ID as a POST form body to gv.cgi, and applies the same
		// NorikaeBizApiResult body check as searchEkiname.
		Object[] httpResponse = new Object[]{"", -1, "", "", true};

		String httpResMessage = "";
		String httpResStacktrace = "";

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
		params.add(new BasicNameValuePair("nvdid", CommonMethods.getDeviceID(ctx)));

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		HttpPost request = new HttpPost("http://route-api.example/bizapi_s/gv.cgi");
		String httpRes = "";

		int ret = 0;

		try {
			// レスポンスハンドラを生成
			ResponseHandler<String> responseHandler = new ResponseHandler<String>(){
				// レスポンス取得
				@Override
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					// ステータスコードチェック
					int status = response.getStatusLine().getStatusCode();
					if (status == HttpStatus.SC_OK) {
						// リクエスト成功時に文字列を返す
			            String result = EntityUtils.toString(response.getEntity());
			            if(result.indexOf("NorikaeBizApiResult") < 0){
			            	throw new RuntimeException(NOTFOUND_ERROR);
			            }
			            return result;
					} else if (status == HttpStatus.SC_NOT_FOUND) {
						throw new RuntimeException(NOTFOUND_ERROR);
					} else
						throw new RuntimeException("その他の通信エラー");
				}
			};
			// Built inside the try block for the same reason as in researchJikokuhenko: a failure
			// becomes ret -1.
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// リクエスト実行
			httpRes = httpClient.execute(request, responseHandler);
		}
		catch (Exception e) {
			e.printStackTrace();
			if(NOTFOUND_ERROR.equals(e.getMessage())){
				httpRes = "";
				ret = -2;
			}else {
				ret = -1;
				httpResMessage = e.getMessage();
				httpResStacktrace = java.util.Arrays.toString(e.getStackTrace());
			}
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}

		httpResponse = new Object[]{httpRes, ret, httpResMessage, httpResStacktrace, true};
		return httpResponse;
	}

	/**
	 * <ul> 【概要】
	 *  <li>近くの駅(地図表示部分の中心座標より近い駅の一覧)のHTTP通信のパラメータ情報を組み立て、検索実行する。
	 * </ul>
	 * @param strLon ランドマーク座標（経度）
	 * @param strLat ランドマーク座標（緯度）
	 * @param langidin 言語種別(日中韓)
	 * @param langidout 言語種別(日中韓)
	 * @return httpResponse 検索結果、ステータスコード、エラーメッセージ、スタックトレース、時刻表データFlag
	 */
	public static Object[] searchNearestStation(String strLon, String strLat, int langidin, int langidout){
		// Uses the same sne.cgi endpoint as searchMoyorieki but with opt3=5000, no opt4 and no
		// nvdid, which is why no Context is taken. Timeouts are 20000 ms.
		Object[] httpResponse = new Object[]{"", -1, "", "", true};

		String httpResMessage = "";
		String httpResStacktrace = "";

		String url = "http://route-api.example/bizapi_s/sne.cgi?";
		String params = "";
		params += "il=" + CommonMethods.getLanguageCode(langidin);
		params += "&ol=" + CommonMethods.getLanguageCode(langidout);
		params += "&dbg=0";
		params += "&f=1";
		params += "&ak=YOUR_API_KEY";
		// getIdoKeido60 converts each coordinate string before it is appended; latitude still goes
		// to opt2 and longitude to opt1, as in searchMoyorieki.
		params += "&opt2=" + CommonMethods.getIdoKeido60(strLat);
		params += "&opt1=" + CommonMethods.getIdoKeido60(strLon);
		params += "&opt3=5000";


		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);

		HttpGet request = new HttpGet(url + params);
		String httpRes = "";

		int ret = 0;

		try {
			// レスポンスハンドラを生成
			ResponseHandler<String> responseHandler = new ResponseHandler<String>(){
				// レスポンス取得
				@Override
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					// ステータスコードチェック
					int status = response.getStatusLine().getStatusCode();
					if (status == HttpStatus.SC_OK) {
						// リクエスト成功時に文字列を返す
			            return EntityUtils.toString(response.getEntity());
					} else if (status == HttpStatus.SC_NOT_FOUND) {
						throw new RuntimeException(NOTFOUND_ERROR);
					} else
						throw new RuntimeException("その他の通信エラー");
				}
			};
			// リクエスト実行
			httpRes = httpClient.execute(request, responseHandler);
		}
		catch (Exception e) {
			e.printStackTrace();
			if(NOTFOUND_ERROR.equals(e.getMessage())){
				httpRes = "";
				ret = -2;
			}else {
				ret = -1;
				httpResMessage = e.getMessage();
				httpResStacktrace = java.util.Arrays.toString(e.getStackTrace());
			}
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}

		// Slot 4 is fixed to true; only searchNorikaeMulti sets it from its retry.
		httpResponse = new Object[]{httpRes, ret, httpResMessage, httpResStacktrace, true};
		return httpResponse;
	}

}
