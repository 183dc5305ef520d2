/*
 * Runs a network-provider location request under MyLocationServer's timeout. If the network
 * provider is disabled, it reports ERR_CODE_NETNOOPEN and returns false without arming the timer.
 * Otherwise it arms the timeout and requests updates every 1000 ms, with no minimum distance, for
 * the shared LocationListener, which endGetLocation later unregisters.
 */
package jp.co.draralor.cn.zhj.android.core.mylocation.locationMgr;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

/**
 * 基站定位执行类
 */
public class NetWorkLocationServer extends MyLocationServer {
	private String LOG_TAG = "NetWorkLocationServer";
	private LocationManager lm;

	/**
	 * 构造函数
	 */
	public NetWorkLocationServer(Context context, LocationListener locationListener, MyLocationListener myLocationListener) {
		super(context, locationListener, myLocationListener);
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 构造函数，有超时时间
	 */
	public NetWorkLocationServer(Context context, LocationListener locationListener, MyLocationListener myLocationListener, long timeOut) {
		super(context, locationListener, myLocationListener, timeOut);
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 启动NetWork
	 */
	public boolean startGetLocation() {
		Log.d(LOG_TAG,"启动NetWork定位");
		boolean ret  = true;
		if(!lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			// The error is reported before this method returns, so a composite caller runs its
			// fallback during this call.
			myLocationListener.onException(MyLocationListener.ERR_CODE_NETNOOPEN);
			Log.d(LOG_TAG, "Network正常启动失败--网络无权限");
			ret = false;
		}else{
			super.startGetLocation();
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
		}
		return ret;
	}

	@Override
	protected void endGetLocation() {
		lm.removeUpdates(locationListener);
	}
}
