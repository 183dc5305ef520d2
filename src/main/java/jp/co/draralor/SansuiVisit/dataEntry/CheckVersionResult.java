/*
 * Serializable result bean of twelve string fields: a version, a file address, an info text, two
 * id and secret pairs, three Alipay settings and two advert addresses. It only stores and returns
 * values, with no parsing or checks. One instance can be kept on the LoginApiMgr singleton for
 * other code to read later.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

public class CheckVersionResult implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts at "0" rather than empty, so a result never filled in still reads as a
	 * numeric-looking version. Every other field starts as an empty string, so getters return ""
	 * rather than null until a setter says otherwise.
	 */
	private String version = "0";
	private String file_url = "";
	private String info = "";
	/**
	 * None of the fields is transient, so these id and secret strings are written out with
	 * everything else whenever the object is serialized.
	 */
	private String company_weixin_appid = "";
	private String company_weixin_appsecret = "";
	private String weixin_appid = "";
	private String weixin_appsecret = "";
	private String alipay_mobile_sdk_appid = "";
	private String alipay_private_key = "";
	private String alipay_pid = "";
	private String adv_url_1 = "";
	private String adv_url_2 = "";

	public String getVersion() {
		return version;
	}

	/**
	 * Setters store the given reference as-is, so passing null replaces the empty default with
	 * null.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getCompany_weixin_appid() {
		return company_weixin_appid;
	}

	public void setCompany_weixin_appid(String company_weixin_appid) {
		this.company_weixin_appid = company_weixin_appid;
	}

	public String getCompany_weixin_appsecret() {
		return company_weixin_appsecret;
	}

	public void setCompany_weixin_appsecret(String company_weixin_appsecret) {
		this.company_weixin_appsecret = company_weixin_appsecret;
	}

	public String getWeixin_appid() {
		return weixin_appid;
	}

	public void setWeixin_appid(String weixin_appid) {
		this.weixin_appid = weixin_appid;
	}

	public String getWeixin_appsecret() {
		return weixin_appsecret;
	}

	public void setWeixin_appsecret(String weixin_appsecret) {
		this.weixin_appsecret = weixin_appsecret;
	}

	public String getAlipay_mobile_sdk_appid() {
		return alipay_mobile_sdk_appid;
	}

	public void setAlipay_mobile_sdk_appid(String alipay_mobile_sdk_appid) {
		this.alipay_mobile_sdk_appid = alipay_mobile_sdk_appid;
	}

	public String getAlipay_private_key() {
		return alipay_private_key;
	}

	public void setAlipay_private_key(String alipay_private_key) {
		this.alipay_private_key = alipay_private_key;
	}

	public String getAlipay_pid() {
		return alipay_pid;
	}

	public void setAlipay_pid(String alipay_pid) {
		this.alipay_pid = alipay_pid;
	}

	/**
	 * @return 广告地址1
	 */
	public String getAdv_url_1() {
		return adv_url_1;
	}

	/**
	 * @param adv_url_1 广告地址1
	 */
	public void setAdv_url_1(String adv_url_1) {
		this.adv_url_1 = adv_url_1;
	}

	/**
	 * @return 广告地址2
	 */
	public String getAdv_url_2() {
		return adv_url_2;
	}

	/**
	 * @param adv_url_2 广告地址2
	 */
	public void setAdv_url_2(String adv_url_2) {
		this.adv_url_2 = adv_url_2;
	}

}
