/*
 * Holds one list row: an icon resource id, a title, an area id and a keyword. kubun stays 0 unless
 * the four-argument constructor is used, which sets it to 1.
 */
package jp.co.draralor.SansuiVisit;

public class ListItemData {

	public int IconDrawableId =0;
	public String Title="";
	public int AreaId=0;
	int kubun=0;
	String keyword="";
	
	public ListItemData()
	{
		this.IconDrawableId =0;
		this.Title="";
		this.AreaId=0;
		kubun=0;
		keyword="";
	}
	
	public ListItemData(int iconid, String ptitle)
	{
		this.IconDrawableId =iconid;
		this.Title=ptitle;
		this.AreaId=0;
		kubun=0;
		keyword="";
	}
	
	public ListItemData(int iconid, String ptitle, int areaid,String pkeyword)
	{
		this.IconDrawableId =iconid;
		this.Title=ptitle;
		this.AreaId=areaid;
		kubun=1;
		keyword=pkeyword;
	}
}
