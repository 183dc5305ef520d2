/*
 * Shows a full-screen dialog that draws one line's stops as a vertical timetable. For each
 * NorikaeRosenTime in the given NorikaeRosen it adds a time label, a circle in the line colour and
 * the station name. It joins consecutive circles with a coloured bar. The constructor only stores
 * the data, colour and language id; onCreate inflates the layout, stretches the window and then
 * calls initObject, which builds every stop's views in code inside one RelativeLayout and chains
 * them through generated ids. A tap on the outer layout closes the dialog.
 */
package jp.co.draralor.SansuiVisit;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NorikaeRosenDialog extends AlertDialog implements View.OnClickListener {
    Context context; // コンテキスト
    /**
     * Holds the stops to draw; initObject reads only its rosentimes array.
     */
    NorikaeRosen ndata;
    /**
     * Line colour as an RGB string, converted through CommonMethods.getColorFromRGB for both the
     * circles and the bars.
     */
    String rosencolor_rgb;
    int langid = 0;
    /**
     * コンストラクタ<BR>
     */
    public NorikaeRosenDialog(Context mContext, NorikaeRosen prm_ndata, String prm_color_rgb, int prm_langid) {
        super(mContext);
        // インスタンス退避
        this.context = mContext;
        ndata = prm_ndata;
        rosencolor_rgb = prm_color_rgb;
        langid = prm_langid;
    }
    /**
     * onCreate<BR>
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // レイアウトの設定
        setContentView(R.layout.alertdialog_norikaerosen);
        // Dialogのサイズを設定
        getWindow().setLayout(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        initObject();
    }
    /**
     * 初期化メソッド<BR>
     */
    private void initObject(){
        final RelativeLayout rl = (RelativeLayout)findViewById(R.id.rdata_ll_main); 
        // Only this outer layout is registered as a click target, so a tap on it reaches onClick
        // and dismisses the dialog.
        rl.setOnClickListener(this);
        
        // With a null rosentimes nothing is added and the dialog shows only the inflated layout;
        // an empty array likewise adds nothing.
        if (ndata.rosentimes != null){
            RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.rdata_rl_main);
            // Ids start at 100 and newvid is bumped before each new view, so each stop takes three
            // ids, plus one for the bar from the second stop on: stop 0 gets time 101, circle 102
            // and name 103, while stop 1 gets time 104, circle 105, name 106 and bar 107.
            // jikokuvid and maruvid_prev keep 100 only until the first stop sets them.
            int newvid = 100;
            int maruvid = 100;
            int jikokuvid = 100;
            int maruvid_prev = 100;
            TextView tv;
            RelativeLayout.LayoutParams p;
            int i = 0;
        	for(NorikaeRosenTime t : ndata.rosentimes){
                newvid++;
                tv = new TextView(getContext());
                tv.setId(newvid);
                // The last stop always shows its arrival time, and a single stop counts as the
                // last. Other stops prefer departure and fall back to arrival; if both strings are
                // empty the label gets no text but still takes its row in the column.
                if (i == ndata.rosentimes.length - 1){
                	String jikoku = CommonMethods.getDateString(t.arriveTime, t.arriveTimeType);
                	// A full-width space is appended whenever the formatted time lacks the △ mark.
                	if (jikoku.indexOf("△") < 0){
                		jikoku = jikoku + "　";
                	}
                    tv.setText(jikoku);
                } else if (t.departureTime.length() > 0 )	{
                	String jikoku = CommonMethods.getDateString(t.departureTime, t.departureTimeType);
                	if (jikoku.indexOf("△") < 0){
                		jikoku = jikoku + "　";
                	}
                	tv.setText(jikoku);
                } else if (t.arriveTime.length() > 0 )	{
                	String jikoku = CommonMethods.getDateString(t.arriveTime, t.arriveTimeType);
                	if (jikoku.indexOf("△") < 0){
                		jikoku = jikoku + "　";
                	}
                	tv.setText(jikoku);
                }
                tv.setTextSize(CommonMethods.convertScalePixcel(context,context.getResources().getDimension(R.dimen.nrlret_tv_jikoku_textsize)));
                p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The first label, with jikokuvid still 100, gets no rule and sits at the top
                // left; each later one goes below the previous time label, which stacks the stops
                // downward.
                if (jikokuvid > 100){
                	p.addRule(RelativeLayout.BELOW,jikokuvid);
                	p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                p.setMargins(10, 40, 0, 0);
                rl1.addView(tv,p);

                jikokuvid = newvid;
                //円定義
                newvid++;
                DrawCircleView dcv = new DrawCircleView(getContext());
                dcv.setId(newvid);
                dcv.backcolor = context.getResources().getColor(R.color.baseback);
                dcv.circlecolor = CommonMethods.getColorFromRGB(rosencolor_rgb);
                dcv.circlewidth = context.getResources().getDimension(R.dimen.nrlret_dv_circle1);
                dcv.strokewidth = context.getResources().getDimension(R.dimen.nrlret_dv_circle1_width);
                dcv.cyosei = context.getResources().getDimension(R.dimen.nrlret_dv_circle1_cyosei);
                RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.nrlret_dv_circle1), (int) context.getResources().getDimension(R.dimen.nrlret_dv_circle1));
                // The circle sits to the right of this stop's time label with a matching top edge,
                // and its square size is the circle dimension.
                p1.addRule(RelativeLayout.ALIGN_TOP,jikokuvid);
                p1.addRule(RelativeLayout.RIGHT_OF,jikokuvid);
                p1.setMargins(10, 0, 0, 0);
                rl1.addView(dcv,p1);

                maruvid = newvid;
                //駅名定義
                newvid++;
                tv = new TextView(getContext());
                tv.setId(newvid);
                tv.setText(t.eki);
                tv.setTextSize(CommonMethods.convertScalePixcel(context,context.getResources().getDimension(R.dimen.nrlret_tv_jikoku_textsize)));
                tv.setSingleLine(true);
                p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The station name sits right of the circle on the same top line; single-line mode
                // stops long names from wrapping to a second line.
                p.addRule(RelativeLayout.ALIGN_TOP,maruvid);
                p.addRule(RelativeLayout.RIGHT_OF,maruvid);
                p.setMargins(10, 0, 0, 0);
                rl1.addView(tv,p);
                
                //バー定義
                if (i > 0){
                    newvid++;
                    View v = new View(getContext());
                    v.setId(newvid);
                    v.setBackgroundColor(CommonMethods.getColorFromRGB(rosencolor_rgb));
                    RelativeLayout.LayoutParams prm = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.nrlret_v_keiyu_bar_width), RelativeLayout.LayoutParams.FILL_PARENT);
                    prm.addRule(RelativeLayout.BELOW, maruvid_prev);
                    prm.addRule(RelativeLayout.ABOVE, maruvid);
                    prm.addRule(RelativeLayout.ALIGN_LEFT, maruvid_prev);
                    int left = ((int) context.getResources().getDimension(R.dimen.nrlret_dv_circle1) / 2) - 2;
                    int bottom = ((int) context.getResources().getDimension(R.dimen.nrlret_dv_circle2_top) * -1 + 2);
                    prm.setMargins(left, (int) context.getResources().getDimension(R.dimen.nrlret_v_keiyu_bar_top), 0, bottom);
                    rl1.addView(v,prm);
                }
                // Saved after the bar step so that the next stop's bar starts from this circle.
                maruvid_prev = maruvid;
                i++;
            }
        }
    }
    /**
     * クリックイベント処理<BR>
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Any registered click closes the dialog, and no result is passed back.
        dismiss();

    }
}
