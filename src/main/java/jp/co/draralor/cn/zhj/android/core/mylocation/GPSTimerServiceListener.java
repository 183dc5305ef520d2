/*
 * Callback that receives the Location from a timed GPS lookup.
 */
package jp.co.draralor.cn.zhj.android.core.mylocation;

import android.location.Location;

/**
 * GPS定位结果接口
 */
public interface GPSTimerServiceListener {
	void onGetTimerLocationResult(Location location);
}
