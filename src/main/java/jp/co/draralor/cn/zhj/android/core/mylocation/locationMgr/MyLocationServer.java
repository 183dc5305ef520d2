/*
 * Base for one positioning attempt with a timeout. startGetLocation schedules a single TimerTask
 * after timeOut ms. When the task fires, it posts to a Handler that cancels the attempt and
 * reports ERR_CODE_TIMEOUT. cancelGetLocation runs the subclass's endGetLocation and then cancels
 * the Timer, which discards a pending timeout.
 */
package jp.co.draralor.cn.zhj.android.core.mylocation.locationMgr;

import android.content.Context;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 取得位置信息抽象类
 */
public abstract class MyLocationServer {
	protected LocationListener locationListener;
	protected MyLocationListener myLocationListener;
	protected Context context;

	protected boolean isDebug = false;
	/**
	 * Milliseconds before the timeout fires: 6000 unless the four-argument constructor is used, to
	 * which the composites pass DEFAULT_TIMEOUT.
	 */
	protected long timeOut = 6000;
	protected Timer timer = new Timer();

	public MyLocationServer(Context context, LocationListener locationListener, MyLocationListener myLocationListener) {
		this.context = context;
		this.locationListener = locationListener;
		this.myLocationListener = myLocationListener;
	}

	public MyLocationServer(Context context, LocationListener locationListener, MyLocationListener myLocationListener,
			long timeOut) {
		this.context = context;
		this.locationListener = locationListener;
		this.timeOut = timeOut;
		this.myLocationListener = myLocationListener;
	}

	/**
	 * 启动取得位置信息
	 */
	public boolean startGetLocation() {
		// Subclasses call this first and then register for updates; it returns false, and the
		// subclasses return their own flag instead.
		timer.schedule(task, timeOut);
		return false;
	}

	/**
	 * 结束取得位置信息
	 */
	public void cancelGetLocation() {
		Log.d("MyLocationServer", "取消定位");
		endGetLocation();
		timer.cancel();
	}

	/**
	 * 将Locationserver中的一些信息释放
	 */
	protected abstract void endGetLocation();

	/**
	 * 定位超时执行类
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			// Runs on the Timer's background thread, so it only posts to the handler.
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * 通过Handler到主线程去执行超时处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e("MyLocationServer", "定位超时");
				// Cancels before reporting, so a listener that reacts by falling back finds this
				// attempt already stopped.
				cancelGetLocation();
				myLocationListener.onException(MyLocationListener.ERR_CODE_TIMEOUT);
				break;
			default:
				break;
			}
		}
	};

}
