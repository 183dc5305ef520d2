/*
 * Tries GPS first and falls back to network positioning. It acts as the error listener of its own
 * GPS sub-server. The first error while isGpsIng is set, whether GPS is off or timed out, cancels
 * GPS and posts message 1, whose handler starts a network sub-server. Any later error goes to the
 * outer listener. Both sub-servers send fixes straight to the shared LocationListener.
 */
package jp.co.draralor.cn.zhj.android.core.mylocation.locationMgr;

import android.content.Context;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * GPS加基站定位执行类
 */
public class GpsNetWLocationServer extends MyLocationServer implements MyLocationListener {

	private GpsLocationServer gpsLocationServer;
	private NetWorkLocationServer netWorkLocationServer;
	private String lOG_TAG = "GpsNetWLocationServer";
	/**
	 * True only between starting GPS and its first error; it decides whether onException falls
	 * back or forwards the error.
	 */
	private boolean isGpsIng = false;

	/**
	 * Message 1 starts the network lookup on the handler's thread rather than inside the failing
	 * GPS callback. A failure is reported as ERR_CODE_NETNOOPEN, which reaches the outer listener
	 * because isGpsIng is already false.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					netWorkLocationServer = new NetWorkLocationServer(context, locationListener, GpsNetWLocationServer.this, DEFAULT_TIMEOUT);
					netWorkLocationServer.startGetLocation();
				} catch (Throwable e) {
					Log.e(lOG_TAG, "", e);
					GpsNetWLocationServer.this.onException(MyLocationListener.ERR_CODE_NETNOOPEN);
				}
				break;
			}
		}
	};

	public GpsNetWLocationServer(Context context, LocationListener locationListener,
			MyLocationListener myLocationListener) {
		super(context, locationListener, myLocationListener);
	}

	@Override
	protected void endGetLocation() {
		Log.d(lOG_TAG, "结束定位");
		// Drops a pending fallback message, so that cancelling before message 1 is handled does
		// not start network positioning afterwards.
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
		Log.d(lOG_TAG, "GPS加基站定位");
		boolean ret = true;
		isGpsIng = true;
		gpsLocationServer = new GpsLocationServer(context, locationListener, this, DEFAULT_TIMEOUT);
		gpsLocationServer.startGetLocation();
		return ret;
	}

	@Override
	public void onException(int errCode) {
		if (isGpsIng) {
			isGpsIng = false;
			gpsLocationServer.cancelGetLocation();
			gpsLocationServer = null;
			handler.sendEmptyMessage(1);
		} else {
			myLocationListener.onException(errCode);
		}
	}

}
