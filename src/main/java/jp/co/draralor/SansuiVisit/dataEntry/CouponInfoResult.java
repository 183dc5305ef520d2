/*
 * Serializable coupon record with empty-string defaults; the image path is the one field a caller
 * may replace, while title, type and area stay as parsed.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * A coupon: title, image path, and the type and area it is filtered by.
 */
public class CouponInfoResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title = "";
	private String image_name = "";
	private String type = "";
	private String area = "";

	public String getTitle() {
		return title;
	}

	public String getImage_name() {
		return image_name;
	}

	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}

	public String getType() {
		return type;
	}

	public String getArea() {
		return area;
	}

}
