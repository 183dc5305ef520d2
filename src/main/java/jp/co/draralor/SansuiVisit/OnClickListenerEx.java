/*
 * Abstract click listener storing the int kubun given to its constructor.
 */
package jp.co.draralor.SansuiVisit;

import android.view.View;

public abstract class OnClickListenerEx implements View.OnClickListener {

	int kubun=0;
	
	public OnClickListenerEx(int pkubun)
	{
		kubun=pkubun;
	}
	
	@Override
	public void onClick(View v) {

	}

}
