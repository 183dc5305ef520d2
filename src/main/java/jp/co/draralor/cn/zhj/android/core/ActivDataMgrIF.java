/*
 * Any screen that implements these two getters can serve a data manager without the manager
 * knowing its class.
 */
package jp.co.draralor.cn.zhj.android.core;

import android.content.Context;
import android.os.Handler;

/**
 * 数据管理类与画面的接口：数据管理类把结果作为Message发送到画面的Handler
 */
public interface ActivDataMgrIF {

	Handler getParentHander();

	Context getParentContext();
}
