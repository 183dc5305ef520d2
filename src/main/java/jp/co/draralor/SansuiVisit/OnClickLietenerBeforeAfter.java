/*
 * Click listener that captures route, path, stored data, time, language and a before/after flag,
 * and passes them to NorikaeRetDetailActivity.changeJikoku.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Context;
import android.view.View;

import java.util.Date;

public class OnClickLietenerBeforeAfter implements View.OnClickListener {
	int routeno = 1;
	int pathno = 1;
	String storedata = "";
	Date datetime = null;
	int langid = 0;
	boolean isbefore = false;
	Context context;

	public OnClickLietenerBeforeAfter(Context pcontext, int prouteno, int ppathno, String pstoredata, Date pdatetime, int plangid, boolean pisbefore) {
		context = pcontext;
		routeno = prouteno;
		pathno = ppathno;
		storedata = pstoredata;
		datetime = pdatetime;
		langid = plangid;
		isbefore = pisbefore;
	}

	/**
	 * The context must be a NorikaeRetDetailActivity; its buttons are disabled before changeJikoku
	 * runs.
	 */
	@Override
	public void onClick(View v) {
		((NorikaeRetDetailActivity) context).setButtonDisable();
		((NorikaeRetDetailActivity) context).changeJikoku(routeno, pathno, storedata, datetime, langid, isbefore);
	}

}
