/*
 * Serializable record for a station or spot, holding its code, name, display name, coordinates,
 * area, category and distance. convertLandmark and setLandmarkFromString turn it into and back
 * from a single @@-separated string, so it can travel as an Intent string extra.
 */
package jp.co.draralor.SansuiVisit;

import java.io.Serializable;

/**
 * Landmark
 * ランドマーク用クラスです。
 * アクティビティ間のデータ受渡しをサポートします。
 */
public class Landmark implements Serializable{

	final static String KUGIRI = "@@";

	private int		no;					// 駅コード
	private String	ekiname;			// 駅名
	private String	dispekiname;		// 表示駅名
	private float	ekiPointLat;		// 駅座標lat
	private float	ekiPointLong;		// 駅座標long
	private String	areaname;			// 地区名
	private int		kbn;				// 区分
	public int		distance;			// 距離
	
	/**
	 * The no-argument form leaves the display name empty rather than copying the station name.
	 */
	public Landmark(){
		no = 0;
		ekiname = "";
		ekiPointLat = 0;
		ekiPointLong = 0;
		kbn = 0;
		distance = 0;
		dispekiname = "";
		areaname = "";
	}

	/**
	 * An empty display name falls back to the station name, the same rule that setDispEkiName
	 * applies.
	 */
	public Landmark(int pkbn,int pno,String pekiname,float pekiPointLat,float pekiPointLong,String pdispekiname,String pareaname){
		no = pno;
		kbn = pkbn;
		ekiname = pekiname;
		ekiPointLat = pekiPointLat;
		ekiPointLong = pekiPointLong;
		dispekiname = pdispekiname;
		areaname = pareaname;
		if(dispekiname.length()==0)
			dispekiname = ekiname;
	}
	
	/**
	 * アクティビティ間でデータを引き渡すためにlandmarkを文字列に変換
	 */
	public String convertLandmark(){

		// Writes the eight fields in a fixed order, each followed by @@. For example, no 12, name
		// A, lat 35.5, long 139.7, display A, kbn 1, distance 0 and an empty area give
		// 12@@A@@35.5@@139.7@@A@@1@@0@@@@. Text fields must not contain @@, or the parse below
		// reads the wrong fields.
		StringBuilder sb = new StringBuilder();
		sb.append(String.valueOf(no)).append(KUGIRI);
		sb.append(ekiname).append(KUGIRI);
		sb.append(String.valueOf(ekiPointLat)).append(KUGIRI);
		sb.append(String.valueOf(ekiPointLong)).append(KUGIRI);
		sb.append(dispekiname).append(KUGIRI);
		sb.append(String.valueOf(kbn)).append(KUGIRI);
		sb.append(String.valueOf(distance)).append(KUGIRI);
		sb.append(areaname).append(KUGIRI);

		return sb.toString();
	}
	
	/**
	 * アクティビティ間でデータを引き渡すために文字列からlandmarkに変換
	 */
	public void setLandmarkFromString(String landmarkdata){

		// An empty string leaves every field unchanged.
		if (landmarkdata.length() == 0) return;

		// split drops the trailing empty pieces, leaving indices 0 to 7 in convertLandmark's order,
		// or 0 to 6 when the area name is empty.
		String[] ldmk = landmarkdata.split(KUGIRI);
		no = Integer.parseInt(ldmk[0]);
		ekiname = ldmk[1];
		ekiPointLat = Float.parseFloat(ldmk[2]);
		ekiPointLong = Float.parseFloat(ldmk[3]);
		dispekiname = ldmk[4];
		kbn = Integer.parseInt(ldmk[5]);
		distance = Integer.parseInt(ldmk[6]);
		areaname = ldmk.length > 7 ? ldmk[7] : "";
	}
	
	
	public int getNo(){
		return no;
	}
	
	public void setNo(int pno){
		no = pno;
	}
	
	public int getKbn(){
		return kbn;
	}
	
	public void setKbn(int pkbn){
		kbn = pkbn;
	}
	
	
	public String getEkiname(){
		return ekiname;
	}

	public void setEkiname(String pekiname){
		ekiname = pekiname;
	}

	public void setDispEkiName(String pdispekiname){
		dispekiname = pdispekiname;
		if(dispekiname.length()==0)
			dispekiname = ekiname;
	}
	
	public float getEkiPointLat(){
		return ekiPointLat;
	}

	public void setEkiPointLat(float plat){
		ekiPointLat = plat;
	}
	
	public float getEkiPointLong(){
		return ekiPointLong;
	}

	public void setEkiPointLong(float plong){
		ekiPointLong = plong;
	}
	
	public String getDispEkiname(){
		return dispekiname;
	}

	public void setAreaName(String pareaname){
		areaname = pareaname;
	}
	
	public String getAreaName(){
		return areaname;
	}

}
