package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * 景点列表信息查询参数类
 */
public class SearchSpotParam implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both fields start as "0", so an unset field reads as "0" rather than empty.
	 */
	private String kbn = "0"; //数据示例
	private String lang = "0"; //语言

	/**
	 * @return 数据示例
	 */
	public String getKbn() {
		return kbn;
	}

	/**
	 * @param kbn 数据示例
	 */
	public void setKbn(String kbn) {
		this.kbn = kbn;
	}

	/**
	 * @return 语言
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * @param lang 语言
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}

}
