/*
 * Request body for the Alipay login: a caller sets either the saved refresh token or the new auth
 * code, and the other stays an empty string.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * Parameters of the Alipay login (app_oauth_info): a saved refresh token, or a new auth code.
 */
public class AlipayLoginParam implements Serializable {

	private static final long serialVersionUID = 1L;
	private String refresh_token = "";
	private String auth_code = "";

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}

}
