/*
 * Holds one area's fields areano, areaname, keyword, kankourl and areaname2; the no-argument
 * constructor sets 0 and empty strings.
 */
package jp.co.draralor.SansuiVisit;

public class AreaData{
	int areano=0;
	String areaname="";
	String keyword="";
	String kankourl="";
	String areaname2="";
	public AreaData(){
		areano=0;areaname="";keyword="";kankourl="";areaname2="";
	}
	public AreaData(int pareano,String pareaname,String pkeyword,String pkankourl,String pareaname2){
		areano=pareano;areaname=pareaname;keyword=pkeyword;kankourl=pkankourl;areaname2=pareaname2;
	}
}
