/*
 * Entry point that picks a positioning strategy and turns its events into two abstract callbacks.
 * startLocation cancels any previous server and starts a new one that sends fixes to this object's
 * LocationListener methods and errors to onException. Errors are re-posted through a Handler
 * before getLocationException runs. Fixes are counted, and once enough have arrived the fix goes
 * to onGetLocationResult and the server is cancelled.
 */
package jp.co.draralor.cn.zhj.android.core.mylocation.locationMgr;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 位置信息管理类
 */
public abstract class MyLocationManager implements LocationListener,
		MyLocationListener {

	private static final String LOG_TAG = "MyLocationManager";

	/*确保每种方式都有执行到位*/
	private int loopNum = 0;
	/**
	 * Number of fixes needed before a result is reported: 1 for the gps or network provider, 3 for
	 * any other provider, set again on each fix.
	 */
	private int maxLoopNum = 1;

	private Context context;
	private MyLocationServer myLocationServer;

	public static final int GET_TYPE_GPS = 0;
	public static final int GET_TYPE_NETWORK = 1;
	public static final int GET_TYPE_GPSANDNET = 2;
	public static final int GET_TYPE_NETANDGPS = 3;

	public MyLocationManager(Context context) {
		this.context = context;

	}

	/**
	 * 按指定方式启动定位
	 */
	public void startLocation(int getLocationType) {
		Log.v(LOG_TAG, "startLocation");
		// Resets the count, so that fixes from an earlier request do not count toward this one.
		loopNum = 0;
		// Stops the previous server's updates and timer before the reference is replaced.
		if (myLocationServer != null) {
			cancelGetLocation();
		}
		switch (getLocationType) {
		case GET_TYPE_GPS:
			myLocationServer = new GpsLocationServer(context, this, this);
			break;
		case GET_TYPE_NETWORK:
			myLocationServer = new NetWorkLocationServer(context, this, this);
			break;
		case GET_TYPE_GPSANDNET:
			myLocationServer = new GpsNetWLocationServer(context, this, this);
			break;
		case GET_TYPE_NETANDGPS:
			myLocationServer = new NetWGpsLocationServer(context, this, this);
			break;
		// Unknown type values fall back to GPS first, then network.
		default:
			myLocationServer = new GpsNetWLocationServer(context, this, this);
			break;
		}
		myLocationServer.startGetLocation();
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			loopNum++;
			Log.d(LOG_TAG, "时间：" + location.getTime());
			Log.d(LOG_TAG, "经度：" + location.getLongitude());
			Log.d(LOG_TAG, "纬度：" + location.getLatitude());
			Log.d(LOG_TAG, "海拔：" + location.getAltitude());
			// Provider names are lower-cased before being compared with the GPS and network
			// constants.
			if (location.getProvider().toLowerCase().equals(LocationManager.GPS_PROVIDER) || location.getProvider().toLowerCase().equals(LocationManager.NETWORK_PROVIDER)) {
				maxLoopNum = 1;
			} else {
				maxLoopNum = 3;
			}
			// Example: after one gps fix, loopNum is 1 and maxLoopNum is 1, so that fix is
			// reported; with some other provider, the third fix is the one reported.
			if(loopNum >= maxLoopNum){
				onGetLocationResult(location);
				// Cancelling after the result stops further updates; with a composite server this
				// also cancels its sub-servers.
				myLocationServer.cancelGetLocation();
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d(LOG_TAG, "onStatusChanged：" + provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.d(LOG_TAG, "onProviderDisabled：" + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d(LOG_TAG, "onProviderEnabled：" + provider);
	}

	/**
	 * 通过Handler到主线程执行getLocationException
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getLocationException(msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posts the code as arg1 of message 1, so getLocationException runs later on the handler's
	 * thread rather than inside the server's call.
	 */
	public void onException(int code) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

	/**
	 * 取消定位
	 */
	public void cancelGetLocation() {
		if (myLocationServer != null) {
			myLocationServer.cancelGetLocation();
		}
	}

	public abstract void getLocationException(int errCode);

	public abstract void onGetLocationResult(Location location);
}
