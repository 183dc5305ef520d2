/*
 * Serializable spot record in which every field can also be set by hand, so a caller can build one
 * without a server reply.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

/**
 * A spot's details; also the place that a "go here" link hands to the route search.
 */
public class SpotDetailResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String spot_name = "";
	/**
	 * The coordinates are strings that default to "0" rather than empty, so parsing an unset one
	 * as a number gives 0 instead of a NumberFormatException.
	 */
	private String lat = "0";
	private String lon = "0";
	private String img_url = "";

	public String getSpot_name() {
		return spot_name;
	}

	public void setSpot_name(String spot_name) {
		this.spot_name = spot_name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

}
