/*
 * Passes info messages straight to android.util.Log.i.
 */
package jp.co.draralor.cn.zhj.android.Tool;

import android.util.Log;

/**
 * 日志工具
 */
public class ILog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
