/*
 * Click listener that flips the visibility of a set of views, found by id in the Activity passed
 * as context.
 */
package jp.co.draralor.SansuiVisit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

public class OnClickListenerRosenTimes implements View.OnClickListener {
	String linecolor_rgb;
	NorikaeRosen rosen;
	int langid = 0;
	Context context;
	Handler mHandler;
	ArrayList<Integer> objids;

	public OnClickListenerRosenTimes(Context pcontext, NorikaeRosen prosen, String plinecolor_rgb, int plangid, ArrayList<Integer> pobjids) {
		context = pcontext;
		rosen = prosen;
		linecolor_rgb = plinecolor_rgb;
		langid = plangid;
		mHandler = new Handler();
		objids = pobjids;
	}

	@Override
	public void onClick(View v1) {
		// Each GONE view becomes VISIBLE and any other becomes GONE, so INVISIBLE views are hidden
		// too. Every id must exist in the activity's layout.
		for (Integer objid : objids) {
			View v = ((Activity) context).findViewById(objid);
			if (v.getVisibility() == View.GONE)
				v.setVisibility(View.VISIBLE);
			else
				v.setVisibility(View.GONE);
		}
	}

}
