/*
 * Checked exception that wraps a message together with its underlying cause.
 */
package jp.co.draralor.cn.zhj.android.logdog;

public class XMLException extends Exception {
	public XMLException(String errorMessage, Throwable err) {
		super(errorMessage, err);
	}
}
