/*
 * Builds NorikaeEki holders either from a Landmark or from a JSON response whose body holds an
 * "eki" array. convertEki reads every entry but copies distance and coordinates only in
 * nearest-station mode. Outside that mode it keeps only entries whose kubun is "R". A failed input
 * check or any JSON error yields null rather than a partial list.
 */
package jp.co.draralor.SansuiVisit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NorikaeEki {
	public String name ;
	public String company ;
	public String kubun ;
	public int distance;
	public String ekiLonDeg ;
	public String ekiLatDeg ;

	public NorikaeEki(){
		name = "";
		company = "";
		kubun = "";
		distance = 0 ;
		ekiLonDeg = "";
		ekiLatDeg = "";
	}


	/* Landmark	>> NorikaeEki */
	public static NorikaeEki convertFromLandmark(Landmark ldmk){
		// Only name and coordinates are copied, so company and kubun stay "" and distance stays 0
		// from the constructor.
		NorikaeEki ret = new NorikaeEki() ;
		ret.name = ldmk.getDispEkiname() ;
		ret.ekiLatDeg = String.valueOf(ldmk.getEkiPointLat()) ;
		ret.ekiLonDeg = String.valueOf(ldmk.getEkiPointLong()) ;

		return ret ;
	}

	/* String >> NorikaeEki */
	public static ArrayList<NorikaeEki> convertEki(String jsondata, boolean ismoyori){
		ArrayList<NorikaeEki> ret = new ArrayList<NorikaeEki>() ;

			if(  jsondata == null || jsondata.length()==0 || !CommonMethods.checkNorikaeJSON(jsondata) ){
				return null;
			}

			try {
				JSONObject root = new JSONObject(jsondata)	;

				JSONObject nretobj = (JSONObject)root.get("NorikaeBizApiResult");
				JSONObject bodyobj = (JSONObject)nretobj.get("body");
				JSONArray ekis = bodyobj.getJSONArray("eki");

				for(int i=0;i<ekis.length();i++){
					JSONObject  ekiobj = ekis.getJSONObject(i);
					NorikaeEki eki = new NorikaeEki();

					eki.name = ekiobj.getString("name");
					eki.company = ekiobj.getString("company");

					if( ismoyori ){
						eki.distance = ekiobj.getInt("distance");
						eki.ekiLonDeg = ekiobj.getString("ekiXDeg");
						eki.ekiLatDeg = ekiobj.getString("ekiYDeg");
					}

					eki.kubun = ekiobj.getString("kubun");

					// Same as ismoyori || kubun "R": the kept non-nearest entries never had
					// distance or coordinates read, so those stay 0 and "".
					if( ismoyori || (!ismoyori && eki.kubun.equals("R"))){
						ret.add(eki);
					}

				}
			} catch (JSONException e) {
				// Drops the stations already parsed, so a missing key in any one entry also gives
				// null.
				ret = null;
				e.printStackTrace();
			}


		return ret;
	}

}
