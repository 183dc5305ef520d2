package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * 景点信息实体类
 */
public class SpotResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String spot_id = "0";    // 景点ID 
	private String spot_name = "";   // 景点名称
	private String lat = "0";        //纬度
	private String lon = "0";        //经度
	private String img_url = "";     //图片地址
	private String spot_ja_kana = ""; //索引行号

	/**
	 * Values are stored as given, and lat, lon and spot_ja_kana keep their defaults. Getters strip
	 * whitespace from lat and lon, so " 35.1 " reads as "35.1".
	 */
	public SpotResult(String id, String name, String url) {
		spot_id = id;
		spot_name = name;
		img_url = url;
	}

	/**
	 * @return 景点ID
	 */
	public String getSpot_id() {
		// Trims on read because the constructor stores the id untrimmed. A null id throws here and
		// in the setter.
		return spot_id.trim();
	}

	/**
	 * @param spot_id 景点ID
	 */
	public void setSpot_id(String spot_id) {
		this.spot_id = spot_id.trim();
	}

	/**
	 * @return 景点名称
	 */
	public String getSpot_name() {
		return spot_name;
	}

	/**
	 * @param spot_name 景点名称
	 */
	public void setSpot_name(String spot_name) {
		this.spot_name = spot_name;
	}

	/**
	 * @return 纬度
	 */
	public String getLat() {
		// 去除空白字符
		lat = lat.replaceAll("\\s", "");
		return lat;
	}

	/**
	 * @param lat 纬度
	 */
	public void setLat(String lat) {
		// 去除空白字符
		this.lat = lat.replaceAll("\\s", "");
	}

	/**
	 * @return 经度
	 */
	public String getLon() {
		//去除空白字符
		lon = lon.replaceAll("\\s", "");
		return lon;
	}

	/**
	 * @param lon 经度
	 */
	public void setLon(String lon) {
		// 去除空白字符
		this.lon = lon.replaceAll("\\s", "");
	}

	/**
	 * @return 图片地址
	 */
	public String getImg_url() {
		return img_url;
	}

	/**
	 * @param img_url 图片地址
	 */
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	/**
	 * @return 索引行号
	 */
	public String getSpot_ja_kana() {
		return spot_ja_kana;
	}

	/**
	 * @param spot_ja_kana 索引行号
	 */
	public void setSpot_ja_kana(String spot_ja_kana) {
		this.spot_ja_kana = spot_ja_kana;
	}

}
