/*
 * Moves a ViewPager forward one page every three seconds while it is attached to a window.
 * Attaching creates a single-thread scheduler whose task reschedules itself, and detaching shuts
 * it down. Touching cancels the pending step until release schedules a new one. future holds
 * whichever step is pending.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class NoticeViewPager extends ViewPager {
	
	private ScheduledExecutorService mCarouselTimer;
	private int mLifeCycle = RESUME;

	private boolean mIsTouching = false;

	@IntDef({RESUME, PAUSE, DESTROY})
	public @interface LifeCycle {

	}

	public static final int RESUME = 0;

	public static final int PAUSE = 1;

	public static final int DESTROY = 2;

	public NoticeViewPager(Context context) {
		super(context);
	}

	public NoticeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLifeCycle(@LifeCycle int lifeCycle) {
		mLifeCycle = lifeCycle;
	}

	/**
	 * Written by both the UI thread and the timer thread.
	 */
	ScheduledFuture<?> future=null;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if(future!=null)
				future.cancel(true);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			//延时3秒执行
			future=mCarouselTimer.schedule(new MyRunnable(), 3000, TimeUnit.MILLISECONDS);
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Shuts down any scheduler left from an earlier attach before starting a new one.
		shutdownTimer();

		mCarouselTimer = Executors.newSingleThreadScheduledExecutor();
		
		//延时3秒执行
		future=mCarouselTimer.schedule(new MyRunnable(), 3000, TimeUnit.MILLISECONDS);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		shutdownTimer();
	}

	private void shutdownTimer() {
		if (mCarouselTimer != null && !mCarouselTimer.isShutdown()) {
			// shutdownNow interrupts a running step and drops queued ones.
			mCarouselTimer.shutdownNow();
		}
		mCarouselTimer = null;
	}

	/**
	 * 自动轮播，每3秒滚动一次
	 * 
	 */
	private class MyRunnable implements Runnable {

		@Override
		public void run() {
			// With zero or one page nothing moves, yet the task keeps rescheduling itself.
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				// The timer runs off the main thread, so the page change is posted to it.
				post(new Runnable() {
					@Override
					public void run() {
						setCurrentItem(getCurrentItem() + 1, true);
					}
				});
			}
			
			//延时3秒执行
			future=mCarouselTimer.schedule(new MyRunnable(), 3000, TimeUnit.MILLISECONDS);
		}

	}

}
