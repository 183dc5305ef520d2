/*
 * Fills one route segment from a JSON response: header fields come from the body, and the stop
 * list is cut from the body's "time" array. Stops are collected from the first entry matching
 * fromeki with departure fromtime up to the first later entry matching toeki with arrival totime,
 * both included. If the start is never matched rosentimes is empty; if the end is never matched
 * collection runs to the array's end.
 */
package jp.co.draralor.SansuiVisit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NorikaeRosen {
	 public String rosen ;
	 public String from ;
	 public String to ;
	 public String linename ;
	 public String linetype ;
	 public int lineflag;
	 public NorikaeRosenTime[] rosentimes ;

	public NorikaeRosen(){
		rosen = "";
		from = "";
		to = "";
		linename = "";
		linetype = "";
		// The defaults stand in until a conversion succeeds, and rosentimes starts as an empty
		// array, never null.
		lineflag = 1;
		rosentimes = new NorikaeRosenTime[0] ;
	}

	public void ConvertNorikaeRosen(String jsondata, String fromeki, String toeki,
			String fromtime,String totime){

		// When this check fails every field keeps its current value and no error is reported.
		if(  jsondata != null && jsondata.length() != 0 && CommonMethods.checkNorikaeJSON(jsondata)){
			try {
				JSONObject rootobj = new JSONObject(jsondata);

				JSONObject nretobj 	= (JSONObject)rootobj.get("NorikaeBizApiResult");
				JSONObject bodyobj 	= (JSONObject)nretobj.get("body");
				this.rosen			= bodyobj.getString("rosen");
				this.from 			= bodyobj.getString("from");
				this.to 			= bodyobj.getString("to");
				this.linename 		= bodyobj.getString("lineName");
				this.linetype 		= bodyobj.getString("lineType");
				this.lineflag 		= bodyobj.getInt("lineFlag");

				ArrayList<NorikaeRosenTime> times = new ArrayList<NorikaeRosenTime>();
				JSONArray timesarr = bodyobj.getJSONArray("time") ;
				// For example, stops A (dep 10:00), B (arr 10:05, dep 10:06) and C (arr 10:10)
				// with from B/10:06 and to C/10:10 give [B, C].
				boolean isstart = false;
				for(int i=0;i<timesarr.length();i++){
					JSONObject timeobj = timesarr.getJSONObject(i) ;
					String eki = timeobj.getString("eki");

					String time_arr = "";
					// A null time becomes "" here, so such a stop matches only an empty fromtime
					// or totime.
					if(!timeobj.isNull("arrivalTime")){
						time_arr = timeobj.getString("arrivalTime");
					}

					String time_dep = "";
					if(!timeobj.isNull("departureTime")){
						time_dep = timeobj.getString("departureTime");
					}

					if( !isstart ){
						if( eki.equals(fromeki) && time_dep.equals(fromtime) ){
							isstart = true ;
						}
					}

					if( isstart ){
						 NorikaeRosenTime tm = new NorikaeRosenTime();
						 tm.eki 				= eki ;
						 tm.platform 			= timeobj.getString("platform") ;
						if(!timeobj.isNull("arrivalTime")){
							tm.arriveTime 			= timeobj.getString("arrivalTime") ;
						}
						// With org.json, get throws when the key is absent. A stop lacking a
						// time-type key therefore ends the whole conversion in the catch.
						if(timeobj.get("arrivalTimeType")!=null){
							tm.arriveTimeType 	= timeobj.getInt("arrivalTimeType") ;
						}
						if(!timeobj.isNull("departureTime")){
							tm.departureTime 		= timeobj.getString("departureTime") ;
						}
						if(timeobj.get("departureTimeType")!=null){
							tm.departureTimeType 	= timeobj.getInt("departureTimeType") ;
						}

						times.add(tm);
					}

					if( isstart &&  eki.equals(toeki) && time_arr.equals(totime) ){
						break;
					}
				}

				// Assigned only after the loop ends. After a JSON error the header fields may
				// already be updated while rosentimes keeps its previous array.
				this.rosentimes = times.toArray(new NorikaeRosenTime[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ;

	}

}
