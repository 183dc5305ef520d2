/*
 * Plain holder for one stop of a line: station name, platform, and arrival and departure times,
 * each time with a type code. The no-argument constructor leaves every string empty rather than
 * null, which matters because NorikaeRosenDialog calls length() on the time strings.
 */
package jp.co.draralor.SansuiVisit;

public class NorikaeRosenTime {
    public String eki = "";
    public String platform = "";
    public int arriveTimeType = 0;
    public String arriveTime = "";
    public String departureTime = "";
    public int departureTimeType = 0;
    
	public NorikaeRosenTime() {
        this.eki = "";
        this.platform = "";
        this.arriveTime = "";
        this.arriveTimeType = 0;
        this.departureTime = "";
        this.departureTimeType = 0;
	}

	public NorikaeRosenTime(String prm_eki,String prm_platform, String prm_arrivetime, int prm_arrivetimetype, String prm_departuretime, int prm_departuretimetype) {
        this.eki = prm_eki;
        this.platform = prm_platform;
        this.arriveTimeType = prm_arrivetimetype;
        this.arriveTime = prm_arrivetime;
        this.departureTime = prm_departuretime;
        this.departureTimeType = prm_departuretimetype;
	}
}
