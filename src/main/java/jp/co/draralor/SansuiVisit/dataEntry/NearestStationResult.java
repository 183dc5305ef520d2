/*
 * Serializable bean of five strings, name, ekiXDeg, ekiYDeg, distance and kubun, each read and
 * replaced by a plain getter and setter with no parsing.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

public class NearestStationResult implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults differ by field: name, ekiYDeg and distance start as "0", while ekiXDeg and kubun
	 * start empty. An unset result reads back these values, not null.
	 */
	private String name = "0";
	private String ekiXDeg = "";
	private String ekiYDeg = "0";
	private String distance = "0";
	private String kubun = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEkiXDeg() {
		return ekiXDeg;
	}

	public void setEkiXDeg(String ekiXDeg) {
		this.ekiXDeg = ekiXDeg;
	}

	public String getEkiYDeg() {
		return ekiYDeg;
	}

	public void setEkiYDeg(String ekiYDeg) {
		this.ekiYDeg = ekiYDeg;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getKubun() {
		return kubun;
	}

	public void setKubun(String kubun) {
		this.kubun = kubun;
	}

}
