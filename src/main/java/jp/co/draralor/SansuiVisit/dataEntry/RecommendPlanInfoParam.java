/*
 * Request body for the recommended plan query; type and lang are set one by one and each stays an
 * empty string until set.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * Parameters of the recommended plan query (recommend_plan_info).
 */
public class RecommendPlanInfoParam implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type = "";
	private String lang = "";

	public void setType(String type) {
		this.type = type;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

}
