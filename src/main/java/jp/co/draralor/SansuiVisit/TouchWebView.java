/*
 * Forwards every touch to the WebView while asking its ancestors not to intercept the gesture.
 */
package jp.co.draralor.SansuiVisit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView inside a ScrollView that keeps its own touches, so the map pans instead of the page
 * scrolling.
 */
public class TouchWebView extends WebView {

	public TouchWebView(Context context) {
		super(context);
	}

	public TouchWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Interception is blocked for each event of a gesture and unblocked on ACTION_UP or
		// ACTION_CANCEL, so an outer scroll view works again between gestures; a view without a
		// parent skips this.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
					&& event.getAction() != MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(event);
	}
}
