/*
 * Builds GET query strings for a route search service and a line diagram service, sends them
 * through one shared Apache HttpClient, and packs each outcome into a five-slot Object array. The
 * slots are body, Integer status, error message, stack trace and a Boolean flag. Any failed
 * request calls shutdown, which closes the connection manager and clears the field. Both request
 * methods therefore check for null and call initClient before sending. searchNorikaeMulti may send
 * a second request with opt3 forced to 0 when CommonMethods.checkNorikaeJSON_10002err matches the
 * first answer.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.draralor.cn.zhj.android.Tool.ILog;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * ドア-ドア検索リクエスト
 */
public class NorikaeSearchRequest2 {

    /**
     * Shared by every request. shutdown sets it to null and the next request method rebuilds it,
     * so a caller can keep using the same object after a failure.
     */
    DefaultHttpClient httpClient;
    final static String TAG = "NorikaeSearchRequest2";

    public NorikaeSearchRequest2(){
        initClient();
    }
    /**
     * Connect and read timeouts are both 20,000 ms, so a stalled server makes execute throw after
     * about 20 s. That lands in the callers' catch blocks as a failure.
     */
    private void initClient()  {
        httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 4 * 1024);
    }
    /**
     * Returns {body, ret, message, stacktrace, isjikokuhyo}. ret is 0 when a body came back and -2
     * when the server answered 404 or the first body lacks the text NorikaeBizApiResult; in both
     * -2 cases the body is empty. ret is -1 for any other failure, with the message and stack
     * trace filled in. keiyuekis must not be null; an empty array adds no via points.
     */
    public Object[] searchNorikaeMulti(Context context, String hatu, String cyaku, int langin, int langout, Date searchDate, String opt3, Landmark[] landmark, String[] keiyuekis)
    {
        Object[] resultobj = new Object[] { "", -1, "", "" };
        ILog.i(TAG,"searchNorikaeMulti :" +  hatu + "--------" + cyaku);
        String httpResMessage = "";
        String httpResStacktrace = "";
        boolean isjikokuhyo = false;
        String params = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf_time = new SimpleDateFormat("HHmm");

        params += "il=" + CommonMethods.getLanguageCode(langin);
        params += "&ol=" + CommonMethods.getLanguageCode(langout);
        params += "&dbg=0";
        params += "&f=1";
        params += "&ak=YOUR_ACCESS_KEY";
        params += "&date=" + sdf.format(searchDate);
        params += "&time=" + sdf_time.format(searchDate);
        // Sent as given. The retry later searches for this exact text to swap it for opt3=0, so
        // the two must stay in step.
        params += "&opt3=" + opt3;
        params += "&nvdid=" + CommonMethods.getDeviceID(context);

        try {
            // The value is encoded so its '=' travels as %3D inside rm instead of starting a new
            // parameter.
            params += "&rm="+ URLEncoder.encode("jtg_srme2_sort=transfer", "UTF-8");
            // Coordinates are sent only when a landmark exists and its kbn is neither of the two
            // Define constants. Otherwise the hatu text is sent as both frm1 and eki1. A non-null
            // landmark array needs at least two slots, because slot 1 is read below.
            if (landmark != null && landmark[0] != null && (landmark[0].getKbn() != Define.NORIKAELANDMARK_NOT_USE_ZAHYOU_MAINSTATION && landmark[0].getKbn() != Define.NORIKAELANDMARK_NOT_USE_ZAHYOU_KUKO)) {
                //出発駅
                params += "&eki1=" + URLEncoder.encode(landmark[0].getEkiname(), "UTF-8");
                params += "&kbn1=3";
                params += "&fr=3";
                // Latitude and longitude each go through CommonMethods.getIdoKeido60 and are
                // joined as lat:long, with kbn1 and fr set to 3 for this form.
                params += "&frm1=" + CommonMethods.getIdoKeido60(String.valueOf(landmark[0].getEkiPointLat())) + ":"+
                          CommonMethods.getIdoKeido60(String.valueOf(landmark[0].getEkiPointLong()));
            }
            else {
                //出発位置
                params += "&frm1=" + URLEncoder.encode(hatu, "UTF-8");
                params += "&kbn1=R";
                params += "&fr=1";
                params += "&eki1=" + URLEncoder.encode(hatu, "UTF-8");
            }
            if (landmark != null && landmark[1] != null && (landmark[1].getKbn() != Define.NORIKAELANDMARK_NOT_USE_ZAHYOU_MAINSTATION && landmark[1].getKbn() != Define.NORIKAELANDMARK_NOT_USE_ZAHYOU_KUKO)) {
                //到着駅
                params += "&eki6=" + URLEncoder.encode(landmark[1].getEkiname(), "UTF-8");
                params += "&kbn6=3";
                params += "&to=3";
                params += "&tom1=" + CommonMethods.getIdoKeido60(String.valueOf(landmark[1].getEkiPointLat())) + ":"+
                        CommonMethods.getIdoKeido60(String.valueOf(landmark[1].getEkiPointLong()));
            }
            else {
                //到着位置
                params += "&tom1=" + URLEncoder.encode(cyaku, "UTF-8");
                params += "&kbn6=R";
                params += "&to=1";
                params += "&eki6=" + URLEncoder.encode(cyaku, "UTF-8");
            }

            // Via points are numbered upward from 2, after departure slot 1; arrival uses slot 6.
            // For example, keiyuekis {A, B} adds eki2=A&kbn2=R&eki3=B&kbn3=R.
            int i = 2;
            for (String keki : keiyuekis) {
                //経由地
                params += "&eki" + String.valueOf(i) + "=" + URLEncoder.encode(keki, "UTF-8");
                params += "&kbn" + String.valueOf(i) + "=R";
                i++;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if(httpClient == null)
            initClient();

        Log.d(TAG, "searchNorikaeMulti :" + "http://route-search.example/bizapi_s/srm.cgi?" + params);
        ILog.i(TAG,"searchNorikaeMulti :" + "http://route-search.example/bizapi_s/srm.cgi?" + params);
        HttpGet request = new HttpGet("http://route-search.example/bizapi_s/srm.cgi?" + params);
        String httpRes = "";
        int ret = 0;
        try {
            // The handler turns a 200 into the body text and any other status into a
            // RuntimeException. A 404 carries NOTFOUND_ERROR as its message so the catch block can
            // tell it apart.
            httpRes = httpClient.execute(request, new ResponseHandler<String>() {
                @Override
                public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode == HttpStatus.SC_OK) {
                        return EntityUtils.toString(response.getEntity());
                    } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                        throw new RuntimeException(NOTFOUND_ERROR);
                    } else {
                        throw new RuntimeException("その他の通信エラー");
                    }
                }
            });

            // When the first answer matches checkNorikaeJSON_10002err, the search is repeated with
            // opt3=0 and slot 4 of the result is set to true. The second body is returned without
            // the NorikaeBizApiResult check.
            if (httpRes.length() > 0 && CommonMethods.checkNorikaeJSON_10002err(httpRes)) {
                isjikokuhyo = true;
                // Only the first occurrence is replaced. For example, with opt3 "1", &opt3=1
                // becomes &opt3=0.
                params = params.replaceFirst("&opt3=" + opt3, "&opt3=0");
                request = new HttpGet("http://route-search.example/bizapi_s/srm.cgi?" + params);
                httpRes = httpClient.execute(request, new ResponseHandler<String>() {
                    @Override
                    public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
                        int statusCode = response.getStatusLine().getStatusCode();
                        if (statusCode == HttpStatus.SC_OK) {
                            return EntityUtils.toString(response.getEntity());
                        } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                            throw new RuntimeException(NOTFOUND_ERROR);
                        } else {
                            throw new RuntimeException("その他の通信エラー");
                        }
                    }
                });
            }
            else {
                // A reply without this marker is reported the same way as a 404: empty body, ret
                // -2.
                if (httpRes.indexOf("NorikaeBizApiResult") < 0) {
                    httpRes = "";
                    ret = -2;
                }
            }
        } catch (Exception e) {
            // Closing here drops the client's connections. The null check above rebuilds it on the
            // next call.
            shutdown();
            e.printStackTrace();
            // Compares against the message the response handler set. A 404 from either the first
            // or the retried request ends here as ret -2 with an empty body.
            if (NOTFOUND_ERROR.equals(e.getMessage())) {
                httpRes = "";
                ret = -2;
            }
            else {
                ret = -1;
                httpResMessage = e.getMessage();

                httpResStacktrace = java.util.Arrays.toString(e.getStackTrace());
            }
        }
        // The five-slot layout that NorikaeSearchRunnable's getters cast by index: [0] body, [1]
        // Integer ret, [2] message, [3] stack trace, [4] Boolean retry flag.
        resultobj = new Object[] {httpRes,
                ret,
                httpResMessage,
                httpResStacktrace,
                isjikokuhyo };
        return resultobj;
    }
    //getLineDiagram
    public Object[] getLineDiagram(Context context, String rsn, int langidin, int langidout) {
        Object[] resultobj = new Object[] { "", -1, "", "" };

        String httpResMessage = "";
        String httpResStacktrace = "";
        String params = "";
        params += "dbg=0";
        params += "&f=1";
        params += "&ak=YOUR_ACCESS_KEY";
        params += "&rsn=" + rsn;
        params += "&il=" + CommonMethods.getLanguageCode(langidin);
        params += "&ol=" + CommonMethods.getLanguageCode(langidout);
        params += "&nvdid=" + CommonMethods.getDeviceID(context);

        HttpGet request = new HttpGet("http://route-search.example/bizapi_s/gld.cgi?" + params);

        if(httpClient == null)
            initClient();
        int ret = 0;
        String httpRes = "";
        try {
            httpRes = httpClient.execute(request, new ResponseHandler<String>() {
                @Override
                public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode == HttpStatus.SC_OK) {
                        return EntityUtils.toString(response.getEntity());
                    }
                    else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                        throw new RuntimeException(NOTFOUND_ERROR);
                    }
                    else {
                        throw new RuntimeException("その他の通信エラー");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            shutdown();
            ret = -1;
            httpResMessage = e.getMessage();

            httpResStacktrace = java.util.Arrays.toString(e.getStackTrace());
        }
        resultobj = new Object[] { httpRes,
                ret,
                httpResMessage,
                httpResStacktrace,
                true };
        return resultobj;
    }

    /**
     * Does nothing when the client is already null. After it runs, the next request method call
     * builds a new client.
     */
    public void shutdown() {
        if(httpClient != null){
            httpClient.getConnectionManager().shutdown();
            httpClient = null;
        }
    }
    /**
     * Both the response handlers and the catch block use this constant, so a 404 is recognised by
     * string equality on the exception message.
     */
    static final String NOTFOUND_ERROR = "404 NOT FOUND";

}
