/*
 * Base for data managers that report back to their owning activity by posting android Message
 * objects to the Handler that the activity interface exposes. Subclasses must set parentActIf
 * through reSetParentActDataMgrIF before any send call, because every sendMsgToParentAct overload
 * dereferences it.
 */
package jp.co.draralor.cn.zhj.android.core.dataMgr;

import android.content.Context;
import android.os.Message;

import jp.co.draralor.cn.zhj.android.core.ActivDataMgrIF;

/**
 * 数据管理类基类
 *
 */
public abstract class BaseViewDataMgr {

	protected ActivDataMgrIF parentActIf;
	protected Context context;

	/**
	 * Subclasses store the new interface here, so that later messages go to the replacing
	 * activity's handler.
	 */
	abstract public void reSetParentActDataMgrIF(ActivDataMgrIF parentActIf);

	protected void sendMsgToParentAct(int msg_what) {
		Message msg = new Message();
		msg.what = msg_what;
		parentActIf.getParentHander().sendMessage(msg);
	}

	protected void sendMsgToParentAct(int msg_what, Object msg_obj) {
		Message msg = new Message();
		msg.what = msg_what;
		msg.obj = msg_obj;
		parentActIf.getParentHander().sendMessage(msg);
	}

	protected void sendMsgToParentAct(Message msg) {
		parentActIf.getParentHander().sendMessage(msg);
	}


	/**
	 * Fills what, arg1, arg2 and obj in one message, so small integer values travel without
	 * needing an object.
	 */
	protected void sendMsgToParentAct(int msg_what, int arg1, int arg2,
									  Object msg_obj) {
		Message msg = new Message();
		msg.what = msg_what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = msg_obj;
		parentActIf.getParentHander().sendMessage(msg);
	}
}
