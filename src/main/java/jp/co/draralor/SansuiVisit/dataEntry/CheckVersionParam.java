/*
 * Request body for the version check; type stays an empty string until set.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * Parameters of the version check (verion_info).
 */
public class CheckVersionParam implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type = "";

	public void setType(String type) {
		this.type = type;
	}

}
