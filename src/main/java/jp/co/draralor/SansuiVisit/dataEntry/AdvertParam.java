package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * Parameters for an advert query. Each field starts as an empty string, not null, so every getter
 * returns a non-null value until a setter is given null.
 */
public class AdvertParam implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 广告所在表的编号
	 */
	private String ad_no = "";
	/**
	 * 数据类型
	 * 0-广告信息和广告位置信息。1-仅位置信息 0-広告及び広告位置情報。1 -位置情報のみ
	 */
	private String type = "";
	/**
	 * 小图尺寸：44 52 66
	 */
	private String img_size = "";

	/**
	 * @return 数据类型0-广告信息和广告位置信息。1-仅位置信息
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type 数据类型0-广告信息和广告位置信息。1-仅位置信息
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return 广告所在表的编号
	 */
	public String getAd_no() {
		return ad_no;
	}

	/**
	 * @param ad_no 广告所在表的编号
	 */
	public void setAd_no(String ad_no) {
		this.ad_no = ad_no;
	}

	/**
	 * @return 小图尺寸：44 52 66
	 */
	public String getImg_size() {
		return img_size;
	}

	/**
	 * @param img_size 小图尺寸：44 52 66
	 */
	public void setImg_size(String img_size) {
		this.img_size = img_size;
	}

}
