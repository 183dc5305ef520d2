package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * 景点信息详情查询参数类
 */
public class SearchSpotDetailParam implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All three fields start as "0", so an unset field reads as "0", never as empty or null.
	 */
	private String kbn = "0";  //数据类型
	private String lang = "0"; //语言
	private String spotid = "0";  //景点id

	/**
	 * @return 数据类型
	 */
	public String getKbn() {
		return kbn;
	}

	/**
	 * @param kbn  数据类型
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

	/**
	 * @return 景点ID
	 */
	public String getSpotid() {
		return spotid;
	}

	/**
	 * @param spotid 景点ID
	 */
	public void setSpotid(String spotid) {
		this.spotid = spotid;
	}

}
