/*
 * Serializable advert record whose fields start as empty strings, so a reply that omits a key
 * still gives non-null text.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * An advert: image path, page URL and banner text.
 */
public class AdvertResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String image_name = "";
	private String ad_url = "";
	private String content = "";

	public String getImage_name() {
		return image_name;
	}

	/**
	 * The only setter; the URL and text keep what the reply gave.
	 */
	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}

	public String getAd_url() {
		return ad_url;
	}

	public String getContent() {
		return content;
	}

}
