/*
 * Serializable record of a WeChat token reply: the access token, the refresh token for renewing it
 * and the openid, all read-only and empty by default.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * WeChat's answer to an access token or refresh token request.
 */
public class WXAccessTokenResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String access_token = "";
	private String refresh_token = "";
	private String openid = "";

	public String getAccess_token() {
		return access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public String getOpenid() {
		return openid;
	}

}
