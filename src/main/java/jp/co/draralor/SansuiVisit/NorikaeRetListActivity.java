/*
 * Shows one route from a transit search result held in the shared glb state, switching among four
 * tabs: recommended, fastest, easiest and cheapest. onCreate copies the intent's search data into
 * glb, and initObject sets localized labels and then calls dispKeiro. dispKeiro picks the route
 * index for glb.selecttab, fills the summary texts, and rebuilds a vertical timeline in a
 * RelativeLayout from station rows, circles, connecting bars and line-type icons, using view ids
 * handed out in sequence. Tab buttons go through selectTab and changeTab, which update
 * glb.selecttab and redraw. Menu items, the back key and onResume handle leaving or restarting the
 * screen, and setButtonDisable locks input for 500 ms around each action.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Screen state lives mostly in glb, which other screens read and write as well; the fields here
 * only add what this instance must remember across resume.
 */
public class NorikaeRetListActivity extends BaseActivity {
    final String TAG = "NorikaeRetListActivity";
    /**
     * When set to 1, the next onResume passes the flag on to NorikaeMainActivity and closes this
     * screen; being static, it is shared by every instance.
     */
    public static int delFlag = 0;
    /**
     * Tab this instance last switched to; onResume copies it back into glb.selecttab so the shared
     * value matches the highlighted button.
     */
    int selectedtab = 0;
    /**
     * Captured in onCreateOptionsMenu; setButtonDisable and its delayed re-enable call methods on
     * it.
     */
    MenuItem homeMenu = null;

    @Override
	protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Cleared on creation so a 1 left by an earlier instance does not make this instance's
        // first onResume finish it at once.
        NorikaeRetListActivity.delFlag=0;
        selectedtab=0;
        setContentView(R.layout.activity_norikaeret_list);
        Intent in = this.getIntent();
        // Must run before initObject, which reads glb.norikaeret and the other search fields this
        // call fills.
        glb.setNorikaeDataFromIntent(in);

        View fver = findViewById(R.id.nrlret_ic_fot);
        setFooter(fver);
        initObject();
}

    private void initObject() {
        // With an empty result the screen closes; finish does not return, so the else branch is
        // what keeps dispKeiro from running on no data.
        if (glb.norikaeret.length()==0){
        	finish();
        }else{
        	// A fresh screen always starts on the recommended tab and its route.
        	glb.selecttab = 0;
        	glb.selectrouteno=0;

            getActionBar().setTitle(CommonMethods.getStringPerLang(this, R.array.menu_btn_norikae, glb.langid));
            
            Button btn=(Button)findViewById(R.id.nrlret_btn_recmd);
            btn.setText(
        		CommonMethods.getStringPerLang(this, R.array.norikae_ret_recommend, glb.langid));
            btn=(Button)findViewById(R.id.nrlret_btn_fast);
            btn.setText(
        		CommonMethods.getStringPerLang(this, R.array.norikae_ret_fast, glb.langid));
            btn=(Button)findViewById(R.id.nrlret_btn_easy);
            btn.setText(
        		CommonMethods.getStringPerLang(this, R.array.norikae_ret_easy, glb.langid));
            btn=(Button)findViewById(R.id.nrlret_btn_low);
            btn.setText(
        		CommonMethods.getStringPerLang(this, R.array.norikae_ret_cheap, glb.langid));
            btn=(Button)findViewById(R.id.nrlret_btn_more);
            btn.setText(
        		CommonMethods.getStringPerLang(this, R.array.norikae_ret_morebutton, glb.langid));
            // Only the more button gets the activity as its touch listener here; the four tab
            // buttons are not wired up in this method.
            btn.setOnTouchListener(this);
            
            
            TextView tv=(TextView)findViewById(R.id.nrlret_tv_hyouka_recmd);
            tv.setText(CommonMethods.getStringPerLang(this, R.array.norikae_ret_icon_recommend, glb.langid));
            tv=(TextView)findViewById(R.id.nrlret_tv_hyouka_fast);
            tv.setText(
        		CommonMethods.getStringPerLang(this, R.array.norikae_ret_icon_hayai, glb.langid));
            tv=(TextView)findViewById(R.id.nrlret_tv_hyouka_easy);
            tv.setText(
            	CommonMethods.getStringPerLang(this, R.array.norikae_ret_icon_raku, glb.langid));
            tv=(TextView)findViewById(R.id.nrlret_tv_hyouka_low);
            tv.setText(
                CommonMethods.getStringPerLang(this, R.array.norikae_ret_icon_yasui, glb.langid));

            //タブレットでレイアウトを変更する
            if (CommonMethods.isTabletMachine(this)) {
                // Tablet-only resizing: the layout params are changed in place, and the cast
                // assumes the button's parent is a RelativeLayout.
                btn = (Button) findViewById(R.id.nrlret_btn_more);

                btn.getLayoutParams().height=(int)(getResources().getDimension(R.dimen.nrlret_btn_more_height_tblet));
                btn.getLayoutParams().width=(int)(getResources().getDimension(R.dimen.nrlret_btn_more_width_tblet));

                RelativeLayout.LayoutParams rlp=((RelativeLayout.LayoutParams) btn.getLayoutParams());
                rlp.setMargins(0,0, (int)getResources().getDimension(R.dimen.nrlret_btn_more_right_tblet),0);
                btn.setTextSize(CommonMethods.convertScalePixcel(this,getResources().getDimension(R.dimen.nrlret_btn_more_textsize_tablet)));

            }


            /*
             * 経路いち描画
             */
            dispKeiro();
        }


    }

    /**
     * Chooses the route index for the current tab, writes it to glb.selectrouteno, and redraws
     * every part of the screen that depends on it. Called once from initObject and again after
     * each tab change.
     */
    private void dispKeiro() {
    	//受け取り
    	NorikaeRoute norikaeret=NorikaeRoute.convertNorikaeRoute(
    			glb.norikaeret, 
    			glb.opt3.equals("0"), 
    			this, 
    			glb.langid, 
    			glb.landmark);
    	//お勧めの経路Noを取得
    	glb.selectrouteno=0;
    	// Index of the recommended route, used for tab 0 and to light the recommended icon below.
    	int osusume = CommonMethods.getOsusumeRouteNo(norikaeret, glb.opt3);
    	int i=0;
    	// Tabs 1 to 3 take the first route whose matching flag equals 1; if none has it,
    	// selectrouteno stays 0. For example, with status_hayai flags 0,0,1 the fast tab selects
    	// route 2. The counter i is shared by all three loops and reused further down.
    	switch(glb.selecttab){
			case 0:
				glb.selectrouteno=osusume;
				break;
			case 1:
	    		for(NorikaeHyouka h:norikaeret.hyouka){
	    			if (h.status_hayai==1){
	    				glb.selectrouteno=i;
	    				break;
	    			}
	    			i++;
	    		}
				break;
			case 2:
        		for(NorikaeHyouka h:norikaeret.hyouka){
        			if (h.status_raku==1){
        				glb.selectrouteno=i;
        				break;
        			}
        			i++;
        		}
				break;
			case 3:
        		for(NorikaeHyouka h:norikaeret.hyouka){
        			if (h.status_yasui==1){
        				glb.selectrouteno=i;
        				break;
        			}
        			i++;
        		}
				break;
    	}
    	
    	//表示すべき経路
    	NorikaeHyouka hyouka = norikaeret.hyouka.get(glb.selectrouteno);
    	//経路詳細
    	NorikaePath[] pths = norikaeret.path.get(glb.selectrouteno);
    	//出発駅と到着駅
    	String fromeki = pths[0].from;
    	if (glb.landmark[0]!=null){
    		fromeki = glb.landmark[0].getDispEkiname();
    	}
    	String toeki = pths[pths.length-1].to;
    	if (glb.landmark[1]!=null){
    		toeki = glb.landmark[1].getDispEkiname();
    	}
    	//エラーメッセージ表示
    	TextView tv=(TextView)findViewById(R.id.nrlret_tv_warning);
    	// Shows a warning text only when the parsed result has isjikokuhyo set, and hides the view
    	// otherwise, so a redraw for another tab cannot leave a stale warning visible.
    	if (norikaeret.isjikokuhyo){
    		tv.setText(
    				CommonMethods.getStringPerLang(this, R.array.norikaeret_jikokumitaiou, glb.langid)
    		);
    		tv.setVisibility(View.VISIBLE);
    	}else{
        	tv.setVisibility(View.GONE);
    	}
    	//表示
    	//1)エキ/経由
    	tv=(TextView)findViewById(R.id.nrlret_tv_eki);
    	// Builds the header from glb.keiyus, the via points of the search, not from this route's
    	// transfers. With A, one via B and target C the text is "[  A", "  >> B ", "    >>> C  ]"
    	// on three lines.
    	StringBuilder sb = new StringBuilder();
    	sb.append("[  ").append(fromeki);
    	for(String keiyu:glb.keiyus){
    		sb.append("\n  >> ")
    		.append(keiyu).append(" ");
    	}
    	sb.append("\n    >>> ").append(toeki);
    	sb.append("  ]");
    	tv.setText(sb.toString());
    	//2)乗り換え
    	tv=(TextView)findViewById(R.id.nrlet_tv_transfer);
    	sb=new StringBuilder();
    	sb.append(CommonMethods.getStringPerLang(this, R.array.norikae_ret_norikae, glb.langid))
    	.append(" / ").append(String.valueOf(hyouka.norikaeCnt));
    	tv.setText(sb.toString());
    	//3)評価アイコン
    	int[] iconids = new int[]{R.id.nrlret_iv_hyouka_recmd,
    			R.id.nrlret_iv_hyouka_fast,
    			R.id.nrlret_iv_hyouka_easy,
    			R.id.nrlret_iv_hyouka_low};
    	// Parallel to iconids: entry i of each array belongs to the same rating.
    	int[] iconidstxt = new int[]{R.id.nrlret_tv_hyouka_recmd,
    			R.id.nrlret_tv_hyouka_fast,
    			R.id.nrlret_tv_hyouka_easy,
    			R.id.nrlret_tv_hyouka_low};
    	i=0;
    	// Every icon is first reset to gray and only then turned red when it applies, so
    	// highlights from a previously shown route never remain. The recommended icon compares
    	// route indexes, while the other three read the chosen route's own flags.
    	for(int id:iconids){
    		boolean enable = false;
    		switch(i){
    			case 0:
    				if (glb.selectrouteno==osusume){
    					enable=true;
    				}
    				break;
    			case 1:
    				if (hyouka.status_hayai==1){
    					enable=true;
    				}
    				break;
    			case 2:
    				if (hyouka.status_raku==1){
    					enable=true;
    				}
    				break;
    			case 3:
    				if (hyouka.status_yasui==1){
    					enable=true;
    				}
    				break;
    		}
    		ImageView iv = (ImageView)findViewById(id);
    		iv.setImageDrawable(getResources().getDrawable(R.drawable.hyoukaicon_gray));
    		tv = (TextView)findViewById(iconidstxt[i]);
    		tv.setTextColor(getResources().getColor(R.color.norikae_txtcol_gray));
    		if (enable){
    			iv.setImageDrawable(getResources().getDrawable(R.drawable.hyoukaicon_red));
        		tv.setTextColor(getResources().getColor(R.color.norikae_basecolor));
    		}
    		
    		i++;
    	}
    	
    	//4)時間
    	tv=(TextView)findViewById(R.id.nrlet_tv_jikan);
    	sb=new StringBuilder();
    	// Time line: departure of the first segment, a dash, arrival of the last segment, then the
    	// total travel time taken from hyouka.jikan.
    	sb.append(CommonMethods.getDateString(pths[0].fromTime, pths[0].fromTimeType))
    	.append(CommonMethods.getStringPerLang(this,R.array.norikae_ret_hatu,glb.langid));	
    	sb.append("―");
    	sb.append(CommonMethods.getDateString(pths[pths.length-1].toTime, pths[pths.length-1].toTimeType))
    	.append(CommonMethods.getStringPerLang(this,R.array.norikae_ret_cyaku,glb.langid));
    	sb.append(" / ").append(
    		CommonMethods.getNrRetJikanStr(this, glb.langid, String.valueOf(hyouka.jikan))
    	);
    	tv.setText(sb.toString());
    	//5)金額
    	tv=(TextView)findViewById(R.id.nrlet_tv_kingaku);
    	sb=new StringBuilder();
    	// Routes with icCard set show both the IC fare and the ticket fare; other routes show a
    	// single fare line from hiyou.
    	if (hyouka.icCard){
    		//Ic利用
    		sb.append(CommonMethods.getStringPerLang(this, R.array.norikae_ret_ic, glb.langid))
    		.append(" / ")
    		.append("￥")
    		.append(CommonMethods.getComma(String.valueOf(hyouka.icHiyou)))
    		.append("  ")
    		.append(CommonMethods.getStringPerLang(this, R.array.norikae_ret_kippu, glb.langid))
    		.append(" / ")
    		.append("￥")
    		.append(CommonMethods.getComma(String.valueOf(hyouka.hiyou)));
    	}else{
    		//きっぷ
    		sb.append(CommonMethods.getStringPerLang(this, R.array.norikae_ret_ryokin, glb.langid))
    		.append(" / ")
    		.append("￥")
    		.append(CommonMethods.getComma(String.valueOf(hyouka.hiyou)));
    	}
    	tv.setText(sb.toString());
    	int bottomid = tv.getId();
    	
    	/*
    	 * 経路詳細
    	 * 駅----エリア計算
    	 * 間のバーとか計算
    	 * 鉄道アイコン
    	 * 距離
    	 * 駅とか
    	 */
    	//0)ルート表示エリアを一度クリアする
    	RelativeLayout root = (RelativeLayout)findViewById(R.id.nrlret_rl_route);
    	// The route area is emptied first because dispKeiro runs again on every tab change and
    	// would otherwise stack new rows on top of the old ones.
    	root.removeAllViews();
    	//0-1)GUID
    	int bellowviewid = 10;
    	// circlelist keeps the circle ids from top to bottom; rosensyubetus keeps, at the same
    	// index, the line type of the segment leaving that circle.
    	ArrayList<Integer> circlelist = new ArrayList<Integer>();
    	ArrayList<Integer> rosensyubetus = new ArrayList<Integer>();
    	
    	//1)まず駅：開始駅
    	int newvid=bellowviewid+1;
    	// For a start row, addEki with newvid 11 uses container 11, name 12, time 13 and circle
    	// 14, and returns [14,14]; the container id becomes the anchor for the next row.
    	int[] ret =addEki(root, newvid,bellowviewid,pths[0].fromTime, fromeki, true, false, 0, pths[0].fromTimeType);
    	bellowviewid=newvid;
        circlelist.add(ret[1]);
        rosensyubetus.add(pths[0].rosenSyubetu);
		
    	newvid = ret[0];
		//2)経路詳細
		i=0;
		// A via row is added for the station where a segment ends only if the next segment is
		// marked NORIKAE_ISNORIKAEARI. isend is true just for the last segment that can be
		// followed by one. Continuing the example, the first via gets container 15, name 16 and
		// circle 17.
		for(NorikaePath p:pths){
			//最後の区間を除き、乗車区間の降車駅のみを経由駅として表示
			if (i<pths.length-1 && pths[i+1].norikae==Define.NORIKAE_ISNORIKAEARI){
				newvid++;
				String eki = p.to;
				ret=addKeiyu(root, newvid, bellowviewid, eki,(i==pths.length-2)?true:false);
				
    			// The line type is taken from the segment after the transfer, because that is the
    			// leg drawn below this circle.
    			rosensyubetus.add(pths[i+1].rosenSyubetu);
    			bellowviewid=newvid;
				newvid=ret[0];
				circlelist.add(ret[1]);
			}
			i++;
		}
		//3)駅：到着駅
		newvid++;
		ret=addEki(root, newvid, bellowviewid, pths[pths.length-1].toTime, toeki, false, false, 0, pths[pths.length-1].toTimeType);
		circlelist.add(ret[1]);
        // The arrival circle has no outgoing leg; the -1 placeholder is never read, because the
        // bar loop stops before the last circle.
        rosensyubetus.add(-1);
    	newvid = ret[0];
		
		//まるを結ぶ線をひく
		i=0;
		// Each pair of neighbouring circles gets one bar, one line-type label and one icon, so n
		// circles produce n-1 connectors.
		for(int circleid:circlelist){
			if (i<circlelist.size()-1){
				View v = new View(this);
				v.setBackgroundColor(getResources().getColor(R.color.norikae_list_circle));
				RelativeLayout.LayoutParams prm =
						new RelativeLayout.LayoutParams(		
						(int)(getResources().getDimension(R.dimen.nrlret_v_keiyu_bar_width)),
            		    RelativeLayout.LayoutParams.MATCH_PARENT
            		    );
				//横位置は経路詳細の左位置と同じ
				//上下は関係するviewに合わせる
				prm.addRule(RelativeLayout.BELOW,circleid);
				// The bar is stretched vertically between this circle and the next one through the
				// BELOW and ABOVE rules.
				prm.addRule(RelativeLayout.ABOVE, circlelist.get(i+1));
				prm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				int margin_l = (int)getResources().getDimension(R.dimen.nrlret_v_keiyu_bar_left);
				int margin_t = (int)getResources().getDimension(R.dimen.nrlret_dv_circle2_top);
				margin_t*=-1;
				// The next circle sits lower in its row by its top margin, so the bar's bottom
				// margin is set to that offset negated to reach it. The last pair uses the larger
				// arrival-circle offset plus 5 more pixels, and both cases subtract another 2.
				if (i==circlelist.size()-2){
					margin_t = (int)getResources().getDimension(R.dimen.nrlret_dv_circle1_top);
					margin_t*=-1;
					margin_t-=5;
				}

				prm.setMargins(margin_l,
						(int)getResources().getDimension(R.dimen.nrlret_v_keiyu_bar_top),
						0,
						margin_t-2
						);
				
            	root.addView(v,prm);
            	
            	
				//鉄道アイコンをつける
				TextView tv2=CommonMethods.getRosenSyubetuIcon(context, rosensyubetus.get(i), glb.langid);
				RelativeLayout.LayoutParams prm2 = new RelativeLayout.LayoutParams(
            			RelativeLayout.LayoutParams.WRAP_CONTENT,
            			RelativeLayout.LayoutParams.WRAP_CONTENT);
            	prm2.addRule(RelativeLayout.BELOW,circleid);
                prm2.addRule(RelativeLayout.RIGHT_OF,circleid);
                prm2.setMargins((int)getResources().getDimension(R.dimen.norikaeicon_left2),
                		0,
                		(int)getResources().getDimension(R.dimen.norikaeicon_top),
                		0
                		);
            	root.addView(tv2,prm2);

            	
				//アイコンを合成
				ImageView iv = new ImageView(this);
				// Only indexes 0 to size-2 are read here, so the -1 arrival entry never reaches
				// NORIKAE_ICONS.
				iv.setImageDrawable(getResources().getDrawable(Define.NORIKAE_ICONS[rosensyubetus.get(i)]));
				RelativeLayout.LayoutParams prm1 = new RelativeLayout.LayoutParams(
						(int)(getResources().getDimension(R.dimen.nrdret_iv_rosenicon_width)),
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				prm1.addRule(RelativeLayout.BELOW, circleid);
				prm1.addRule(RelativeLayout.RIGHT_OF, circlelist.get(i+1));
				
				prm1.setMargins((int)getResources().getDimension(R.dimen.norikaeicon_left),
						0,
						(int)getResources().getDimension(R.dimen.norikaeicon_top),
						0
						);
				root.addView(iv, prm1);
            	
			}
			i++;
		}
		
		//スクロールは常に最上部にとばす
		ScrollView scv=(ScrollView)findViewById(R.id.nrlret_sv_main);
		// Each redraw scrolls back to the top, so a tab switch never opens partway down the
		// previous route.
		scv.fullScroll(ScrollView.FOCUS_UP);
    }
    
    /**
     * 駅項目を合成する
     * @param root 変更領域
     * @param newvid 今後対応するViewID
     * @param bellowviewid この項目を下に配置する基準の項目ID
     * @param jikoku jikoku
     * @param ekiname ekiname
     * @param ishatu true:始発駅、false:到着駅
     * @param islandmark ランドマーク区間か
     * @param landmarkkyori ランドマークまでの距離(m)
     * @param jikokutype 時刻の種別
     * @return [0]=使用した最大のViewID,[1]=DrawCircleViewのID
     */
    private int[] addEki(RelativeLayout root,
    		int newvid,
    		int bellowviewid,
    		String jikoku,
    		String ekiname,
    		boolean ishatu,
    		boolean islandmark,
    		int landmarkkyori,
    		int jikokutype){

    	// Views are added in id order: the container gets newvid, the name newvid+1, the time the
    	// next id (only when islandmark is false), then the circle, then the distance (only when
    	// islandmark is true). The time, circle and distance are children of root, not of the
    	// container, so their ALIGN rules refer to it as a sibling. Both calls in this file pass
    	// islandmark false.
    	int[] ret=new int[2];

    	int backviewid = newvid;
    	RelativeLayout v = new RelativeLayout(this);
        v.setId(newvid);
        
        if (islandmark){
        	v.setBackgroundColor(getResources().getColor(R.color.norikae_back_pink));
        }else{
        	v.setBackgroundColor(getResources().getColor(R.color.norikae_back_gray));
        }
        
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.BELOW, bellowviewid);
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        int bottom=0;
        int top=0;
        // Extra space goes below a landmark start row and above a landmark end row; non-landmark
        // rows get only the common top margin.
        if (islandmark && ishatu){
        	//最初のランドマーク区間の場合のみマージンを多めにとる
        	bottom = (int)getResources().getDimension(R.dimen.nrlret_v_landmark_top);
        }else if (islandmark && !ishatu){
        	top = (int)getResources().getDimension(R.dimen.nrlret_v_landmark_top);
        }
        p.setMargins(0,	(int)getResources().getDimension(R.dimen.nrlret_v_ekitop_mergintop)+top, 0, bottom);
        int padding = (int)getResources().getDimension(R.dimen.nrlret_tv_eki_padding);
        v.setPadding(padding, padding, padding, padding);
        root.addView(v,p);
        
        
        //駅名
		newvid++;
    	//Viewを貼り付ける
    	TextView tv = new TextView(this);
    	tv.setId(newvid);
    	tv.setText(ekiname);
    	tv.setTextSize(
    			CommonMethods.convertScalePixcel(this, getResources().getDimension(R.dimen.nrlret_tv_eki_textsize))
    	);
    	tv.setTypeface(Typeface.DEFAULT_BOLD);
    	RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        p1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        p1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        p1.setMargins( 
        		(int)getResources().getDimension(R.dimen.nrlret_tv_eki_left),
    			0,
    			0,
    			0);
        v.addView(tv, p1);

        if (!islandmark){
        	//時刻
    		newvid++;
        	tv = new TextView(this);
        	tv.setId(newvid);
        	
        	
        	// The start row appends the departure suffix and the end row the arrival suffix,
        	// matching the summary time line.
        	String str = CommonMethods.getDateString(jikoku, jikokutype);
        	if (ishatu){
        		str+=CommonMethods.getStringPerLang(this,R.array.norikae_ret_hatu,glb.langid);
        	}else{
        		str+=CommonMethods.getStringPerLang(this,R.array.norikae_ret_cyaku,glb.langid);        		
        	}
        	tv.setText(str);
        	tv.setTextSize(CommonMethods.convertScalePixcel(this,getResources().getDimension(R.dimen.nrlret_tv_jikoku_textsize)));
        	RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
            		RelativeLayout.LayoutParams.WRAP_CONTENT,
            		RelativeLayout.LayoutParams.WRAP_CONTENT);
            p2.addRule(RelativeLayout.ALIGN_TOP, backviewid);
            p2.addRule(RelativeLayout.ALIGN_LEFT, backviewid);
            p2.setMargins( 
            		(int)getResources().getDimension(R.dimen.nrlret_tv_jikoku_left),
            		(int)getResources().getDimension(R.dimen.nrlret_tv_jikoku_top),
        			0,
        			0);
            root.addView(tv, p2);
        }
        
        newvid++;
        ret[1]=newvid;
        //まるいる
    	DrawCircleView dcv = new DrawCircleView(this);
		dcv.setId(newvid);
        // The circle's background color matches the row color it is drawn over.
        if (islandmark){

        	dcv.backcolor=getResources().getColor(R.color.norikae_back_pink);
            }else{
            	dcv.backcolor=getResources().getColor(R.color.norikae_back_gray);
            
        }
		dcv.circlecolor= getResources().getColor(R.color.norikae_list_circle);
    	dcv.circlewidth=getResources().getDimension(R.dimen.nrlret_dv_circle1);
        dcv.strokewidth=getResources().getDimension(R.dimen.nrlret_dv_circle1_width);
        dcv.cyosei=getResources().getDimension(R.dimen.nrlret_dv_circle1_cyosei);
    	RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
            		(int)(getResources().getDimension(R.dimen.nrlret_dv_circle1)),
        		    (int)getResources().getDimension(R.dimen.nrlret_dv_circle1));
        p2.addRule(RelativeLayout.ALIGN_TOP,backviewid);
        p2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        p2.setMargins( 
        		(int)(getResources().getDimension(R.dimen.nrlret_dv_circle1_left)),
        		(int)(getResources().getDimension(R.dimen.nrlret_dv_circle1_top)),
    			0,
    			0);
        root.addView(dcv, p2);        
        
        // Circle id, used to place the distance text below it for a start row and above it for an
        // end row.
        int prevnewid=newvid;
        if (islandmark){
        	//ランドマークの距離をいれる
        	newvid++;
        	tv = new TextView(this);
        	tv.setId(newvid);
        	tv.setText("" +
        			CommonMethods.getComma(String.valueOf(landmarkkyori))
        			+"m");
        	tv.setTextSize(CommonMethods.convertScalePixcel(this,getResources().getDimension(R.dimen.nrlret_v_landmarkkyori_textsize)));
        	RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
                		RelativeLayout.LayoutParams.WRAP_CONTENT,
                		RelativeLayout.LayoutParams.WRAP_CONTENT);
                p3.addRule(RelativeLayout.ALIGN_LEFT, prevnewid);
                top=0;
                bottom=0;
                int margin_l = (int)getResources().getDimension(R.dimen.nrlret_v_landmarkkyori_left);
                if (ishatu){
                	top = (int)getResources().getDimension(R.dimen.nrlret_v_landmarkkyori_top);
                    p3.addRule(RelativeLayout.BELOW, prevnewid);
                }else{
                    p3.addRule(RelativeLayout.ABOVE, prevnewid);
                    bottom = (int)getResources().getDimension(R.dimen.nrlret_v_landmarkkyori_bottom);
                }
                p3.setMargins( 
                		margin_l,
                        top,
            			0,
            			bottom);
                root.addView(tv, p3);
        }

        // ret[0] may be larger than ret[1]: a landmark row with newvid 11 returns [14,13], because
        // the distance text takes the id after the circle.
        ret[0]=newvid;
        return ret;
    }
    
    /**
     * 経由駅を合成する
     * @param root 変更領域
     * @param newvid 今後対応するViewID
     * @param bellowviewid この項目を下に配置する基準の項目ID
     * @param ekiname ekiname
     * @param isend 最終駅かどうか
     * @return [0]=使用した最大のViewID,[1]=DrawCircleViewのID
     */
	private int[] addKeiyu(RelativeLayout root, int newvid, int bellowviewid, String ekiname, boolean isend){
		// Uses three consecutive ids (container, name, circle) and returns [newvid+2, newvid+2].
		// Unlike addEki, it adds no time text, draws a smaller circle and uses the base background
		// color.
		int[] ret=new int[2];

    	int backviewid = newvid;
		RelativeLayout v = new RelativeLayout(this);
		v.setId(newvid);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.BELOW, bellowviewid);
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        int bottom = 0;
        // Only the last via row gets a bottom margin, which adds space above the arrival row.
        if (isend){
        	//最後の経由駅の場合、ちょっと下を多くあける
        	bottom=(int)getResources().getDimension(R.dimen.nrlret_v_keiyu_merginbottom);
        }
        p.setMargins(0,	(int)getResources().getDimension(R.dimen.nrlret_v_keiyu_mergintop), 0, bottom);
        root.addView(v,p);
        
        //駅名
		newvid++;
    	//Viewを貼り付ける
    	TextView tv = new TextView(this);
    	tv.setId(newvid);
    	tv.setText(ekiname);
    	tv.setTextSize(
    			CommonMethods.convertScalePixcel(this, 
    					getResources().getDimension(R.dimen.nrlret_tv_eki2_textsize)
    			));
    	RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        p1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        p1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        p1.setMargins( 
        		(int)getResources().getDimension(R.dimen.nrlret_tv_eki2_left),
    			(int)getResources().getDimension(R.dimen.nrlret_tv_eki2_top),
    			0,
    			(int)getResources().getDimension(R.dimen.nrlret_tv_eki_bottom)
    			);
        v.addView(tv, p1);
        
        newvid++;
        ret[1]=newvid;
        //まるいる
    	DrawCircleView dcv = new DrawCircleView(this);
		dcv.setId(newvid);
        dcv.backcolor=getResources().getColor(R.color.baseback);
		dcv.circlecolor= getResources().getColor(R.color.norikae_list_circle);
    	dcv.circlewidth=getResources().getDimension(R.dimen.nrlret_dv_circle2);
        dcv.strokewidth=getResources().getDimension(R.dimen.nrlret_dv_circle2_width);
        dcv.cyosei=getResources().getDimension(R.dimen.nrlret_dv_circle2_cyosei);
    	RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
            		(int)(getResources().getDimension(R.dimen.nrlret_dv_circle2)),
        		    (int)getResources().getDimension(R.dimen.nrlret_dv_circle2));
        p2.addRule(RelativeLayout.ALIGN_TOP,backviewid);
        p2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        p2.setMargins( 
        		(int)(getResources().getDimension(R.dimen.nrlret_dv_circle2_left)),
        		(int)(getResources().getDimension(R.dimen.nrlret_dv_circle2_top)),
    			0,
    			0);
        root.addView(dcv, p2);
        ret[0]=newvid;
   
        return ret;
	}
    
    /**
     * Maps the pressed button's id to a tab index; any other id falls back to 0. Input is locked
     * for 500 ms first, and redrawing happens only when changeTab reports an actual change.
     */
    public void selectTab(View bt){
    	setButtonDisable();
		
    	int tabid = 0;
    	switch(bt.getId()){
		case R.id.nrlret_btn_recmd:
			tabid=0;
			break;
		case R.id.nrlret_btn_fast:
			tabid=1;
			break;
		case R.id.nrlret_btn_easy:
			tabid=2;
			break;
		case R.id.nrlret_btn_low:
			tabid=3;
			break;
    	}
    	
    	boolean change = changeTab(tabid);
    	if (change){
        	dispKeiro();
    	}
    }
    
    /**
     * Returns false without touching anything when tabid is already current, so tapping the active
     * tab does no redraw. The old button is restyled before glb.selecttab is overwritten, because
     * its index is needed to find that button. The selected tab is made taller than the others
     * through a different height dimension, with equal weight 1.
     */
    private boolean changeTab(int tabid){
    	boolean ret = false;
    	if (glb.selecttab!=tabid){
			selectedtab = tabid;
    		//前の選択されたtabの処理
        	int[] btnids = new int[]{R.id.nrlret_btn_recmd,R.id.nrlret_btn_fast,R.id.nrlret_btn_easy,R.id.nrlret_btn_low};
        	Button btn = (Button)findViewById(btnids[glb.selecttab]);
        	
        	//色を元の非選択状態に戻す
    		btn.setBackgroundColor(getResources().getColor(R.color.norikae_back_gray));
    		btn.setTextColor(getResources().getColor(R.color.norikae_txtcol_gray));
        	LinearLayout.LayoutParams prm = new 
        					LinearLayout.LayoutParams(0,
        							(int)getResources().getDimension(R.dimen.nrlret_v_height_notsel));
        	prm.weight=1;
        	btn.setLayoutParams(prm);
    		
    		//新たに選択されたタブ
        	btn = (Button)findViewById(btnids[tabid]);
        	
        	//色を選択状態にする
    		btn.setBackgroundColor(getResources().getColor(R.color.norikae_basecolor));
    		btn.setTextColor(getResources().getColor(R.color.norikae_txtcol_white));
        	LinearLayout.LayoutParams prm1 = new 
        					LinearLayout.LayoutParams(0,
        							(int)getResources().getDimension(R.dimen.nrlret_v_height_sel));
        	prm1.weight=1;
        	btn.setLayoutParams(prm1);
        	
			glb.selecttab=tabid;
			ret=true;
    	}
    	
    	return ret;
    }
    
	public void selectMore(View bt){
    	Intent in = new Intent(NorikaeRetListActivity.this, NorikaeRetDetailActivity.class);
    	// The detail screen gets the search data from glb through the intent; the start is skipped
    	// once the back key has set isDestroyed.
    	in=glb.putNorikaeDataIntent_cleanResearchData(in);
    	if (!isDestroyed){
	    	startActivity(in);
    	}
	
	}
	
	
    //=====================================================================================
	// 画面構成
	//=====================================================================================
    
    /*
     *メインメニュー（Actionbar）
     */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.basic, menu);
        for(int i=0;i<menu.size();i++){
    		MenuItem item = menu.getItem(i);
    		// Keeps the home item so setButtonDisable can disable it along with the other buttons.
    		if (item.getItemId()==R.id.action_home){
    			homeMenu=item;
    		}
    		int id = item.getItemId();
    		switch(id){
    		case R.id.action_home:
    			break;
    		}

        }
	    return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    boolean ret=true;
	    
	    int id = item.getItemId();
	    switch(id){
		    case R.id.action_help:
		        break;
		    case R.id.action_home:{
		    	setButtonDisable();
		    	// Sets NorikaeMainActivity.delFlag before closing, so that screen reads the
		    	// request when it resumes.
		    	NorikaeMainActivity.delFlag=1;
		    	finish();
		        break;
		    }
        	case R.id.nretd_action_print:{
        		/*
        		 * 印刷画面に飛ぶ
        		 */
        		setButtonDisable();
        		Intent in=null;
        		in=new Intent(this, NorikaeRetDetailActivity.class);
        		in=glb.putNorikaeDataIntent_cleanResearchData(in);
        		// Opens the same detail screen as selectMore, with printdirect set to 1.
        		in.putExtra("printdirect",1);
            	if (!isDestroyed){
            		startActivity(in);
            	}

        		break;
        	}
		    default:{
		    	// Items not handled here go to the base class, and its result becomes the return
		    	// value.
		    	ret= super.onOptionsItemSelected(item);
		    }
	    }
	    
	    return ret;
	}

    /**
     * Disables the home item, the buttons, the language radio and the footer, then enables them
     * again 500 ms later via mHandler, so a second tap in that window cannot start another action.
     */
    private void setButtonDisable(){
    	this.homeMenu.setEnabled(false);
    	setButtonEnable(false);
    	
    	mHandler.postDelayed(
    			new Runnable(){

					@Override
					public void run() {
				    	homeMenu.setEnabled(true);
				    	setButtonEnable(true);
					}
    		
    			}, 500);
    }

	
	@Override
	protected void onResume() {
		// A delFlag of 1 is passed on to NorikaeMainActivity and the screen closes. If the
		// language changed while the screen was hidden, it restarts itself with the current search
		// data and records the old language in prevlangid.
		if (delFlag==1){
			NorikaeMainActivity.delFlag=1;
			finish();
		}else if(langid_base != glb.langid){
			glb.prevlangid=langid_base;			
			//自分を再起動
		    Intent in = new Intent(NorikaeRetListActivity.this,NorikaeRetListActivity.class);
		    in = glb.putNorikaeDataIntent(in);
	    	if (!isDestroyed){
	    		startActivity(in);
	    	}
	    	finish();
		}
				
		// Runs even after finish in the branches above; it puts this instance's tab back into the
		// shared glb.selecttab.
		glb.selecttab = selectedtab;
		super.onResume();
	}
	
    /**
     * ボタンの有効・無効を変更する
     * @param newstate true:有効、false:無効
     */
    private void setButtonEnable(boolean newstate){
    	// The more button and the four tab buttons are toggled together, along with the language
    	// radio and the footer.
    	int[] btnids = new int[]{R.id.nrlret_btn_more
        		,R.id.nrlret_btn_recmd
        		,R.id.nrlret_btn_fast
        		,R.id.nrlret_btn_easy
        		,R.id.nrlret_btn_low
        };
        //ボタンの有効・無効を切り替える
        for(int id:btnids){
        	View v=findViewById(id);
        	v.setEnabled(newstate);
        }

        super.setEnableLanguageRadio(newstate);

        if (newstate) {
            super.setFooterEnable();
        }else{
            super.setFooterDisable();
        }
    }
    
    
	/**
	 * 戻るボタンを検知する処理
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// A back press on key down closes the screen only while the language radio is enabled.
		// During the 500 ms lock it returns true at once, which swallows the key. Other keys and
		// key-up events go to the base class.
		boolean ret = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
		    	if (super.isEnableLanguageRadio()){
		    		// Marking the screen destroyed stops selectMore and the print item from
		    		// starting a new screen after this one begins to close.
		    		isDestroyed=true;
	        		setButtonEnable(false);
	        		finish();
		    	}else{
		    		return ret;
		    	}
		    	break;
		    default:
		    	break;
			}
		}
		
		ret = super.dispatchKeyEvent(event);
		return ret;
	}
    

}
