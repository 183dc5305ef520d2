package jp.co.draralor.SansuiVisit;

/**
 * Runnable base that keeps a thread number; subclasses supply run().
 */
public abstract class RunnableEx implements Runnable {

	int threadno =0;
	public RunnableEx(int pthreadno) {
		threadno = pthreadno;
	}
	
}
