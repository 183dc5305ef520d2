/*
 * Serializable record of a WeChat user info reply; nickname, headimgurl and unionid are read-only
 * and default to empty strings.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * WeChat's user information.
 */
public class WXUserInfoResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nickname = "";
	private String headimgurl = "";
	private String unionid = "";

	public String getNickname() {
		return nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getUnionid() {
		return unionid;
	}

}
