/*
 * Installs itself as the default uncaught-exception handler, logs each crash under the logdog tag
 * and then hands it to the handler that was there before init.
 */
package jp.co.draralor.cn.zhj.android.logdog;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常的处理：记录异常后交给原来的处理器
 */
public class CustomException implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "logdog";
	private static CustomException instance;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized CustomException getInstance() {
		if (instance == null) {
			instance = new CustomException();
		}
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not record this handler as its own predecessor, which would make
		// uncaughtException call itself without end.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		// With no earlier handler the crash is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
