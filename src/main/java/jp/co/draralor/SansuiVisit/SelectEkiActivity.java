/*
 * Lets the user pick a station name for one slot of a route search and returns it to the caller.
 * onCreate reads the slot kind ekikubun and the typed name from the intent, sets the title for
 * that slot and starts searchEkiname. The search runs on a background thread: local landmarks from
 * StartDataMgr come first, then a network search tops up the list. The result is posted through
 * mHandler to fill a ListView, and tapping a name sets the result and finishes.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.draralor.SansuiVisit.dataMgr.StartDataMgr;

public class SelectEkiActivity extends BaseActivity implements View.OnTouchListener {
    public static final String INTENT_EKINAME = "ekiname";
    String ekiname;
    private TextView title;
    /**
     * 0 and 1 choose the hatuti and cyakuti titles and also enable the local landmark lookup. 2
     * and above use the keiyu title and search only the network.
     */
    int ekikubun = 0;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_selecteki);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0, the hatuti title, when the extra is missing.
            ekikubun = intent.getIntExtra("ekikubun", 0);
            ekiname = intent.getStringExtra(SelectEkiActivity.INTENT_EKINAME);
        }
        initObject();
        getActionBar().hide();
    }

    private void initObject() {
        title = (TextView) findViewById(R.id.hd_title);
        CommonMethods.getStringPerLang(this, R.array.menu_btn_norikae, glb.langid);
        String titelStr;
        if (ekikubun == 0) {
            titelStr = CommonMethods.getStringPerLang(this, R.array.norikaeselect_hatuti, glb.langid);
        } else if (ekikubun == 1) {
            titelStr = CommonMethods.getStringPerLang(this, R.array.norikaeselect_cyakuti, glb.langid);
        } else {
            // Via slots are numbered from ekikubun - 1: ekikubun 3 gives the keiyu string followed
            // by 2.
            titelStr = CommonMethods.getStringPerLang(this, R.array.norikaehome_keiyu, glb.langid) + (ekikubun - 1);
        }
        title.setText(titelStr);

        TextView lanage_change = (TextView) findViewById(R.id.lanage_change);
        lanage_change.setVisibility(View.INVISIBLE);

        searchEkiname();
    }

    public void searchEkiname() {
        // Without a network, only an error message is shown and no list is filled.
        if (!CommonMethods.checkNetwork(SelectEkiActivity.this)) {
            CommonMethods.showMessage(SelectEkiActivity.this, CommonMethods.getStringPerLang(SelectEkiActivity.this, R.array.error, glb.langid), CommonMethods.getStringPerLang(
                    SelectEkiActivity.this, R.array.err_netowrk, glb.langid));
        } else {
            showLoadingDialogFragmentDisCancel();
            // ekiname must be non-null here, since the thread reads its length.
            Thread backthread = new Thread(new NorikaeSearchRunnable(0, new String[]{ekiname}, glb.langid, null,
                    new String[2][], "", '0') {
                @Override
                public void run() {
                    ArrayList<NorikaeEki> ekilist = new ArrayList<NorikaeEki>();
                    // With an empty name nothing is searched and status is left unchanged.
                    if (ekiname.length() != 0) {
                        status = 0;
                        if (ekikubun < 2) {
                            //先在sqlite里查询
                            ArrayList<Landmark> ldmks = StartDataMgr.getInstance().getLandmark_aimai(ekis[0], langidin);
                            for (Landmark ldmk : ldmks) {
                                ekilist.add(NorikaeEki.convertFromLandmark(ldmk));
                            }
                        }
                        // The network is asked only when local hits are below
                        // NORIKAE_INPUT_SEARCH_EKI_NUM_MAX. Its results are appended after the
                        // local ones.
                        if (ekilist.size() < Define.NORIKAE_INPUT_SEARCH_EKI_NUM_MAX)
                        {
                            norikaeresult = NorikaeSearchRequest.searchEkiname(SelectEkiActivity.this.context, ekis[0], langidin, langidin);
                            // A failed request sets status -1, but the check below overwrites it:
                            // any station in ekilist gives 1, and none gives -2.
                            if (getNorikaeRet() != 0 || !CommonMethods.checkNorikaeJSON(getNorikaeHttpResult())) {
                                status = -1;
                            }
                            ArrayList<NorikaeEki> ekilisttmp = NorikaeEki.convertEki(getNorikaeHttpResult(), false);
                            if (ekilisttmp != null) {
                                ekilist.addAll(ekilisttmp);
                            }
                        }
                        if (ekilist == null || ekilist.size() == 0) {
                            status = -2;
                        } else {
                            status = 1;
                        }
                    }
                    // List updates must happen on the main thread, so the outcome is posted
                    // through mHandler.
                    SelectEkiActivity.this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingDialogFragment();
                            // An empty adapter is shown when the search failed, found nothing, or
                            // had no name to search.
                            if (status < 0 || (status >= 0 && ekiname.length() == 0)) {
                                ArrayAdapter<String> adp = new ArrayAdapter<String>(SelectEkiActivity.this.context, R.layout.selectekilistitem_layout);
                                ListView lv = (ListView) findViewById(R.id.input_lv_ekis);
                                lv.setVisibility(View.VISIBLE);
                                lv.setAdapter(adp);
                            }
                            if (status == 1) {
                                ArrayList<String> ekinames = new ArrayList<String>();
                                for (NorikaeEki eki : ekilist)
                                {
                                    ekinames.add(eki.name);
                                    // Only the first NORIKAE_INPUT_SEARCH_EKI_NUM_MAX names are
                                    // listed, local landmarks first.
                                    if(ekinames.size()>=Define.NORIKAE_INPUT_SEARCH_EKI_NUM_MAX)
                                    	break;
                                }

                                ArrayAdapter<String> adp = new ArrayAdapter<String>(SelectEkiActivity.this.context, R.layout.selectekilistitem_layout, ekinames.toArray(new String[0]));
                                ListView lv = (ListView) findViewById(R.id.input_lv_ekis);
                                lv.setVisibility(View.VISIBLE);
                                lv.setAdapter(adp);
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        ListView listView = (ListView) parent;
                                        String eki = (String) listView.getItemAtPosition(position);
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("selecteki", eki);
                                        // selectekikubun echoes the slot kind received in the
                                        // intent.
                                        bundle.putInt("selectekikubun", ekikubun);
                                        intent.putExtras(bundle);
                                        setResult(Define.INTENT_REQUEST_RESULT_SELECT_OK, intent);
                                        finish();
                                    }
                                });
                            }
                        }


                    });
                }
            });
            backthread.start();
        }
    }

}
