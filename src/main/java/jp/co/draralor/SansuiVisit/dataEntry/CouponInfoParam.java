/*
 * Request body for the coupon query; lang stays an empty string until set.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * Parameters of the coupon query (coupon_info).
 */
public class CouponInfoParam implements Serializable {

	private static final long serialVersionUID = 1L;
	private String lang = "";

	public void setLang(String lang) {
		this.lang = lang;
	}

}
