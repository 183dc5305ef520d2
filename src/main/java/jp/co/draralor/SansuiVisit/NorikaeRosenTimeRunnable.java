/*
 * Abstract Runnable that keeps a line leg's layout ids, line index, start and end stations and
 * times, line colour and a previous view id in public fields for a subclass's run() to read. It
 * defines no run() of its own, so each concrete subclass supplies it. The no-argument constructor
 * resets every field to zero or an empty string.
 */
package jp.co.draralor.SansuiVisit;

public abstract class NorikaeRosenTimeRunnable implements Runnable {
	//変数宣言
	public int rosenrlid = 0;
	public int dlgid = 0;
	public String lineindex = "";
	public String fromeki = "";
	public String toeki = "";
	public String fromtime = "";
	public String totime = "";
	public String lineColorRgb = "";
	public int prevvid = 0;
	public NorikaeRosenTimeRunnable(){
		this.rosenrlid = 0;
		this.dlgid = 0;
		this.lineindex = "";
		this.fromeki = "";
		this.toeki = "";
		this.fromtime = "";
		this.totime = "";
		this.lineColorRgb = "";
		this.prevvid = 0;
	}
	/**
	 * コンストラクタ
	 * @param prm_rosenrlid
	 * @param prm_dlgid
	 * @param prm_lineindex
	 * @param prm_fromeki
	 * @param prm_toeki
	 * @param prm_fromtime
	 * @param prm_totime
	 * @param prm_linecolorrgb
	 * @param prm_prevvid
	 */
	public NorikaeRosenTimeRunnable(int prm_rosenrlid,
			int prm_dlgid,
			String prm_lineindex,
			String prm_fromeki,
			String prm_toeki,
			String prm_fromtime,
			String prm_totime,
			String prm_linecolorrgb,
			int prm_prevvid){
		this.rosenrlid = prm_rosenrlid;
		this.dlgid = prm_dlgid;
		this.lineindex = prm_lineindex;
		this.fromeki = prm_fromeki;
		this.toeki = prm_toeki;
		this.fromtime = prm_fromtime;
		this.totime = prm_totime;
		this.lineColorRgb = prm_linecolorrgb;
		this.prevvid = prm_prevvid;	
	}
}
