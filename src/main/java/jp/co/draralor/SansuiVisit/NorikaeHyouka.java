/*
 * Plain mutable holder of twelve int counters and an icCard flag, all set to zero or false by the
 * constructor, with no behaviour of its own.
 */
package jp.co.draralor.SansuiVisit;

public class NorikaeHyouka {
	public int pathCnt ;
	public int	norikaeCnt ;
	public int	jikan ;
	public int	hiyou ;
	public int	icHiyou ;
	public int	kyori ;
	public int	status_hayai ;
	public int	status_yasui ;
	public int	status_raku ;
	public int	status_kuuro ;
	public int	status_shindai ;
	public int	status_kousoku ;
	public boolean icCard ;

	public NorikaeHyouka(){
		pathCnt 			= 0 ;
		norikaeCnt 			= 0 ;
		jikan 				= 0 ;
		hiyou 				= 0 ;
		icHiyou 			= 0 ;
		kyori 				= 0 ;
		status_hayai 		= 0 ;
		status_yasui 		= 0 ;
		status_raku 		= 0 ;
		status_kuuro 		= 0 ;
		status_shindai 		= 0 ;
		status_kousoku 		= 0 ;
		icCard 				= false ;
	}

}
