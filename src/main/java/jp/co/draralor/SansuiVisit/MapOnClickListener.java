/*
 * Stores a context, from and to coordinate strings and a flag for each end, set through the second
 * constructor; onClick has no body, so clicking a view that uses this listener changes nothing.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Context;
import android.view.View;

public class MapOnClickListener implements android.view.View.OnClickListener 
{ 
	String toX = ""; 
	String toY = ""; 
	Context context = null;
	String fromX = "";
	String fromY = "";
	boolean isFromEki = false;
	boolean isToEki = false;
	
	public MapOnClickListener()
	{
		
	}
	
	public MapOnClickListener(Context pcontext, String ptoX, String ptoY,
			String pfromX, String pfromY, boolean pisFromEki, boolean pisToEki)
	{
		toX = ptoX;
		toY = ptoY;
		context = pcontext;
		fromX = pfromX;
		fromY = pfromY;
		isFromEki = pisFromEki;
		isToEki = pisToEki;
	}
	
	@Override
	public void onClick(View v) 
	{
	}
}
