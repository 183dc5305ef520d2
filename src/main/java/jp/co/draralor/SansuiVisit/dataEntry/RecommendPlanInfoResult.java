/*
 * Serializable plan record with empty-string defaults; the image path is the only value with a
 * setter, so title and plan_url keep what the reply gave.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * A recommended plan: title, image path and page URL.
 */
public class RecommendPlanInfoResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title = "";
	private String image = "";
	private String plan_url = "";

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPlan_url() {
		return plan_url;
	}

}
