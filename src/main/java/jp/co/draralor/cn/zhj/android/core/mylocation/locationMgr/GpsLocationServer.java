/*
 * Runs a GPS-provider location request on top of MyLocationServer's timeout timer.
 * startGetLocation reports ERR_CODE_GPSNOOPEN to the error listener when the GPS provider is off.
 * Otherwise it arms the timeout, attaches a satellite status listener and asks for fixes every
 * 1000 ms with no minimum distance, delivered to the shared LocationListener. endGetLocation, run
 * through cancelGetLocation after a result or a timeout, detaches both listeners.
 */
package jp.co.draralor.cn.zhj.android.core.mylocation.locationMgr;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import java.util.Iterator;

/**
 * 取得GPS信息执行类
 */
public class GpsLocationServer extends MyLocationServer {

	/**
	 * System location service, fetched in each constructor and used for every request and removal.
	 */
	private LocationManager lm;
	private String LOG_TAG = "GpsLocationServer";

	public GpsLocationServer(Context context, LocationListener locationListener, MyLocationListener myLocationListener) {
		super(context, locationListener, myLocationListener);
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public GpsLocationServer(Context context, LocationListener locationListener, MyLocationListener myLocationListener, long timeOut) {
		super(context, locationListener, myLocationListener, timeOut);
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 启动GPS
	 */
	public boolean startGetLocation() {
		Log.d(LOG_TAG,"启动GPS定位");
		boolean ret = true;
		// Returns false without starting the timer, so no timeout error follows this one.
		if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			myLocationListener.onException(MyLocationListener.ERR_CODE_GPSNOOPEN);
			ret = false;
		} else {
			// The timeout is armed before registering, so it still fires if no fix ever arrives.
			super.startGetLocation();
			lm.getBestProvider(getCriteria(), true);
			try {
				// Wrapped because this call can throw UnsupportedOperationException, and the
				// update request below must still be made.
				lm.addGpsStatusListener(listener);
			} catch (UnsupportedOperationException e) {
				// No GpsStatus on Android 12 and later; the listener only logs.
			}
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
		}
		return ret;
	}

	/**
	 * GPS状态监听器
	 */
	GpsStatus.Listener listener = new GpsStatus.Listener() {
		public void onGpsStatusChanged(int event) {
			switch (event) {
			// 第一次定位
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				Log.d(LOG_TAG, "第一次定位");
				break;
			// 卫星状态改变
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				Log.d(LOG_TAG, "卫星状态改变");
				GpsStatus gpsStatus = lm.getGpsStatus(null);
				int maxSatellites = gpsStatus.getMaxSatellites();
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
				int count = 0;
				// Walks the satellite list only to count it for the log, stopping once the count
				// passes getMaxSatellites.
				while (iters.hasNext() && count <= maxSatellites) {
					iters.next();
					count++;
				}
				Log.d(LOG_TAG, "搜索到：" + count + "颗卫星");
				break;
			// 定位启动
			case GpsStatus.GPS_EVENT_STARTED:
				Log.d(LOG_TAG, "定位启动");
				break;
			// 定位结束
			case GpsStatus.GPS_EVENT_STOPPED:
				Log.d(LOG_TAG, "定位结束");
				// Unregisters the location listener, while the status listener and the timeout
				// timer stay in place.
				lm.removeUpdates(locationListener);
				break;
			}
		}
	};

	@Override
	protected void endGetLocation() {
		try {
			// Same guard as at registration, so that cancelling cannot throw here.
			lm.removeGpsStatusListener(listener);
		} catch (UnsupportedOperationException e) {
			// No GpsStatus on Android 12 and later.
		}
		lm.removeUpdates(locationListener);
	}

	/**
	 * 返回查询条件
	 * 
	 * @return 查询条件
	 */
	private Criteria getCriteria() {
		Criteria criteria = new Criteria();
		// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置是否要求速度
		criteria.setSpeedRequired(false);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(false);
		// 设置是否需要方位信息
		criteria.setBearingRequired(false);
		// 设置是否需要海拔信息
		criteria.setAltitudeRequired(false);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

}
