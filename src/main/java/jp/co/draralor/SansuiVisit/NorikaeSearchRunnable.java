/*
 * An abstract Runnable that holds the inputs and outcome of one background route job; run is left
 * to subclasses. Each constructor fills a different subset of fields, and the rest keep their
 * declared defaults. The getters unpack the five-slot norikaeresult array: body, Integer status,
 * message, stack trace and Boolean flag.
 */
package jp.co.draralor.SansuiVisit;

import java.util.ArrayList;
import java.util.Date;

/**
 * 乗換検索を実行するスレッド
 */
public abstract class NorikaeSearchRunnable implements Runnable {

    String[] ekis = new String[2];
    int status = 0;
    int langidin = 0;
    int langidout = 0;
    NorikaeEki[][] ekikohos = new NorikaeEki[2][];
    Landmark[] landmarks = new Landmark[2];
    Date searchDate = new Date();
    String[][] gohomelatlon = new String[2][];
    /**
     * Starts as an empty-body, ret -1 result with flag false, so every getter returns a value
     * before a real result is stored.
     */
    Object[] norikaeresult = new Object[] { "", -1, "", "", false };
    String opt3 = "1";
    int threadno = 0;
    String[][] locationlatlon = new String[2][];
    String norikaedata_prev = null;
    int routeno = 1;
    int pathno = 1;
    String storedata = "";
    Date datetime = null;
    String norikaedata = "";

    char cUseSelectMap;

    //コンストラクタ
    public NorikaeSearchRunnable(int pthreadno, String pekis[], int plangid,Date psearchDate,
                                 String [][] plocationlatlon, String popt3,char cUseSelectMap){

        threadno = pthreadno;
        ekis = pekis;
        langidin = plangid;
        status = 0;
        this.ekikohos = new NorikaeEki[2][];
        this.landmarks = new Landmark[2];
        this.searchDate = psearchDate;
        this.norikaeresult = new Object[] { "", -1, "", "", false };
        this.opt3 = popt3;
        this.locationlatlon = plocationlatlon;
        this.norikaedata_prev = null;

        this.cUseSelectMap = cUseSelectMap;

    }
    //コンストラクタ
    public NorikaeSearchRunnable(int pthreadno, int plangid, int plangidout, Landmark [] plandmark, Date pSearchDate){

        threadno = pthreadno;
        status = 0;
        langidin = plangid;
        langidout = plangidout;
        landmarks = plandmark;
        searchDate = pSearchDate;
        this.norikaeresult = new Object[] { "", -1, "", "", false };
        this.opt3 = "1";
        this.locationlatlon = new String[2][];
        this.norikaedata_prev = null;
    }
    /**
     * Sets langidin to the same value as langidout. norikaeresult, ekis and landmarks keep their
     * declared defaults.
     */
    public NorikaeSearchRunnable(int pthreadno, int plangidout,String pstoredata, int prouteno, int ppathno, Date pdate, String popt3){

        threadno = pthreadno;
        langidout = plangidout;
        langidin = plangidout;
        storedata = pstoredata;
        routeno = prouteno;
        pathno = ppathno;
        datetime = pdate;
        opt3 = popt3;
    }
    public NorikaeSearchRunnable(int pthreadno){
        status = 0;
        this.norikaeresult = new Object[] { "", -1, "", "", false };
        this.opt3 = "1";
        threadno = pthreadno;
        this.locationlatlon = new String[2][];
        this.norikaedata_prev = null;

    }
    /**
     * Casts slot 1 to Integer, so whatever is stored there must be boxed as an Integer.
     */
    public int getNorikaeRet()
    {
        return (Integer) this.norikaeresult[1];
    }
    public String getNorikaeHttpResult()
    {
        return this.norikaeresult[0].toString();
    }
    public String getNorikaeHttpResMessage()
    {
        return this.norikaeresult[2].toString();
    }
    public String getNorikaeHttpResStacktrace()
    {
        return this.norikaeresult[3].toString();
    }
    /**
     * Slot 4 must hold a Boolean. The default and both request results put one there.
     */
    public boolean getNorikaeIsJikokuhyo()
    {
        return (Boolean)(this.norikaeresult[4]);
    }
    /**
     * Returns every entry of ekis after the first two. For example, {A, B, C, D} gives {C, D}, and
     * a two-element array gives an empty one.
     */
    public String[] getKeiyuekis(){
        ArrayList<String> alRet = new ArrayList<String>();
        int i=0;
        for(String eki : ekis)
        {
            if(i > 1)
            {
                alRet.add(eki);
            }
            i++;
        }
        return alRet.toArray(new String[0]);
    }

}
