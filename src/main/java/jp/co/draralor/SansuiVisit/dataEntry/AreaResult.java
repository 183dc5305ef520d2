/*
 * Serializable area record; the spot list starts empty, not null, so a reply that omits it can
 * still be iterated.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An area with its image and the spots in it (search_spot kbn 1).
 */
public class AreaResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String area_name = "";
	private String image = "";
	private ArrayList<SpotResult> spotList = new ArrayList<SpotResult>();

	public String getArea_name() {
		return area_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Returns the list itself, so a caller's changes show in this object.
	 */
	public ArrayList<SpotResult> getSpotList() {
		return spotList;
	}

}
