package jp.co.draralor.cn.zhj.android.core.mylocation.locationMgr;

/**
 * 定位错误接口
 */
public interface MyLocationListener {

	/**
	 * This is in milliseconds: 20000 = 20 s, used as the per-stage timeout by the combined
	 * servers.
	 */
	final int DEFAULT_TIMEOUT = 20000;/*定位timeout时间*/
	final int ERR_CODE_TIMEOUT = 0;/*定位超时*/
	final int ERR_CODE_GPSNOOPEN = 1;/*GPS未打开*/
	final int ERR_CODE_NETNOOPEN = 2;/*网络未打开*/
	final int ERR_CODE_BAIDUE = 3;/*百度地图未捕捉结果*/

	/**
	 * 统一接口，进行各种异常捕获
	 * 
	 * @param errCode
	 *            错误代码
	 */
	public void onException(int errCode);
}
