/*
 * Converts between Java objects and JSON text using a default Gson instance built on each call.
 * The two parsing methods catch any exception, print its stack trace and return what they have so
 * far, so callers get an empty or partial list, or null, instead of an exception.
 */
package jp.co.draralor.cn.zhj.android.core.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json转换工具
 */
public class JsonUtils {

    /**
     * 对象转字符串
     */

    public static String Object2String(Object o) {
        Gson gsonObj = new GsonBuilder().create();
        return gsonObj.toJson(o);
    }

    @SuppressWarnings("rawtypes")
    public static ArrayList<Object> String2ObjectList(String str, Class cls) {
        ArrayList<Object> ret = new ArrayList<Object>();
        try {
            Gson gsonObj = new GsonBuilder().create();

            JSONArray jArr = new JSONArray(str);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                Object o = gsonObj.fromJson(jobj.toString(), cls);
                ret.add(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @SuppressWarnings("rawtypes")
    public static Object String2Object(String str, Class cls) {
        Object o = null;
        try {
            Gson gsonObj = new GsonBuilder().create();
            // Malformed input or a type mismatch leaves o as null.
            o = gsonObj.fromJson(str, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }
}
