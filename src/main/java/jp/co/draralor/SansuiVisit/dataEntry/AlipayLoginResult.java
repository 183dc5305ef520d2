/*
 * Serializable Alipay user record; every field defaults to an empty string, and only the nickname
 * and avatar can be changed after parsing.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * The user that an Alipay login or its refresh token gives.
 */
public class AlipayLoginResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String user_id = "";
	private String nick_name = "";
	private String avatar = "";
	private String refresh_token = "";

	public String getUser_id() {
		return user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * This token is what AlipayLoginParam.setRefresh_token takes to log in again without a new
	 * auth code.
	 */
	public String getRefresh_token() {
		return refresh_token;
	}

}
