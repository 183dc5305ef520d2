/*
 * Network positioning runs first. Its first error, whether the provider is off or it timed out,
 * cancels it and posts message 1, whose handler starts a GPS sub-server with this object as error
 * listener. Errors after that fallback reach the outer listener. endGetLocation removes a pending
 * fallback and cancels whichever sub-server exists.
 */
package jp.co.draralor.cn.zhj.android.core.mylocation.locationMgr;

import android.content.Context;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 基站加GPS定位执行类
 */
public class NetWGpsLocationServer extends MyLocationServer implements MyLocationListener {

	private GpsLocationServer gpsLocationServer;
	private NetWorkLocationServer netWorkLocationServer;
	private String lOG_TAG = "GpsNetWLocationServer";
	/**
	 * True from start until the network sub-server's first error; it decides whether onException
	 * falls back or forwards the error.
	 */
	private boolean isNetwIng = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// If GPS is off, it reports through onException while isNetwIng is already false,
				// so the error reaches the outer listener.
				gpsLocationServer = new GpsLocationServer(context, locationListener, NetWGpsLocationServer.this, DEFAULT_TIMEOUT);
				gpsLocationServer.startGetLocation();
				break;
			}
		}
	};

	public NetWGpsLocationServer(Context context, LocationListener locationListener,
			MyLocationListener myLocationListener) {
		super(context, locationListener, myLocationListener);
	}

	@Override
	protected void endGetLocation() {
		Log.d(lOG_TAG, "结束定位");
		handler.removeMessages(1);
		if (gpsLocationServer != null) {
			gpsLocationServer.cancelGetLocation();
		}
		if (netWorkLocationServer != null) {
			netWorkLocationServer.cancelGetLocation();
		}
	}

	@Override
	public boolean startGetLocation() {
		Log.d(lOG_TAG, "基站加GPS定位");
		boolean ret = true;
		isNetwIng = true;
		netWorkLocationServer = new NetWorkLocationServer(context, locationListener, this, DEFAULT_TIMEOUT);
		netWorkLocationServer.startGetLocation();
		return ret;
	}

	@Override
	public void onException(int errCode) {
		if (isNetwIng) {
			isNetwIng = false;
			// Stops network updates and its timer before GPS starts; clearing the field keeps
			// endGetLocation from cancelling it again.
			netWorkLocationServer.cancelGetLocation();
			netWorkLocationServer = null;
			handler.sendEmptyMessage(1);
		} else {
			myLocationListener.onException(errCode);
		}
	}

}
