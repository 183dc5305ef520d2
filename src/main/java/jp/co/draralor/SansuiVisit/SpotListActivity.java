/*
 * Lists the spots of one area, fetched per language and category through StartDataMgr. onCreate
 * maps the page type from the intent to a category code, and searchSpot either uses data the
 * manager already holds or starts a server search behind a loading dialog. The manager's reply
 * arrives in OnReceiveHandlerMsg, which builds the list in setupView or shows an error. Returning
 * to this screen finishes it when delFlag is set, or restarts it when the language has changed.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.draralor.SansuiVisit.dataEntry.AreaResult;
import jp.co.draralor.SansuiVisit.dataEntry.SpotResult;
import jp.co.draralor.SansuiVisit.dataMgr.StartDataMgr;

public class SpotListActivity extends BaseActivity {
    final String TAG = "SpotListActivity";
    public int nAreaIndex;
    public int pageType;
    /**
     * Set to 1 by screens further along to make this one finish on its next onResume; reset to 0
     * in onCreate.
     */
    public static int delFlag = 0;
    public int nkbn;
    private TextView title;
    private SpotListAdapter adp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotlist);
        delFlag = 0;
        Intent intent = getIntent();
        pageType = intent.getIntExtra("spotpagetype", 0);
        nAreaIndex = intent.getIntExtra("areaindex", 0);
        // Page type 0 maps to category 1 and type 1 to category 9; any other type keeps the
        // default 1.
        nkbn = 1;
        switch (pageType) {
            case 0:
                nkbn = 1;
                break;
            case 1:
                nkbn = 9;
                break;
        }
        setFooter(findViewById(R.id.spot_ic_fot));
        initObject();
        getActionBar().hide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cached row views give up their bitmaps once the screen is destroyed.
        if (adp != null)
            adp.releaseView();
    }

    private void initObject() {
        switch (pageType) {
            case 0:
                // The title follows the page type; other types leave it unchanged.
                getActionBar().setTitle(CommonMethods.getStringPerLang(this, R.array.menu_btn_spot, glb.langid));
                break;
            case 1:
                getActionBar().setTitle(CommonMethods.getStringPerLang(this, R.array.menu_btn_shopping, glb.langid));
                break;
            default:
                break;
        }
        searchSpot();
    }

    private void setupView() {
        // Reads the data the manager holds for this language and category; null leaves the list
        // empty.
        ArrayList<AreaResult> lst = (ArrayList<AreaResult>) ((StartDataMgr) viewDataMgr).getSpotDataFromServer(glb.langid, nkbn);
        if (lst != null) {
            // nAreaIndex must be a valid index into the area list, or get throws.
            AreaResult areares = lst.get(nAreaIndex);
            TextView tv = (TextView) findViewById(R.id.spotlist_tv);
            tv.setText(areares.getArea_name());
            List<SpotResult> datalst = new ArrayList<SpotResult>();
            // The area's spots are added one by one to a new list, which the adapter then holds.
            for (int i = 0; i < areares.getSpotList().size(); i++) {
                SpotResult sr = areares.getSpotList().get(i);
                datalst.add(sr);
            }

            adp = new SpotListAdapter(this, 0, datalst);
            ListView lv = (ListView) findViewById(R.id.spotlist_lv);
            lv.setAdapter(adp);
            title = (TextView) findViewById(R.id.hd_title);
            // The header title shows the area name as well, same as spotlist_tv.
            title.setText(areares.getArea_name());
        }

    }

    public void ClickSpotItem(String spotid) {
        // Only the network check is done here; when offline an error dialog is shown.
        if (!CommonMethods.checkNetwork(this)) {
            CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this, R.array.error, glb.langid)
                    , CommonMethods.getStringPerLang(this, R.array.err_netowrk, glb.langid));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.basic, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mitem = menu.getItem(i);
            if (mitem.getItemId() == R.id.action_help) {
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_home) {
            // Only the spot screen is flagged; this screen finishes directly.
            SpotActivity.delFlag = 1;
            finish();
        } else if (id == R.id.action_help) {

        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    protected void onResume() {
        if (delFlag == 1)
            finish();
        else if (langid_base != glb.langid) {
            glb.prevlangid = langid_base;
            Intent intent;
            intent = new Intent(this, SpotListActivity.class);
            // The new screen shows the same page type and area.
            intent.putExtra("spotpagetype", pageType).putExtra("areaindex", nAreaIndex);
            // The restart is skipped if the activity is already destroyed, but this one still
            // finishes.
            if (!isDestroyed)
                startActivity(intent);
            finish();
        }
        super.onResume();
    }

    @Override
    protected void OnReceiveHandlerMsg(Message msg) {
        switch (msg.what) {
            case StartDataMgr.MSG_SEARCH_SPOT_OK:
                closeLoadingDialogFragment();
                // Search success builds the list from the data the manager now holds.
                setupView();
                break;
            case StartDataMgr.MSG_SEARCH_SPOT_NG:
            case StartDataMgr.MSG_SEARCH_SPOT_DETAIL_NG:
                closeLoadingDialogFragment();
                // Both failure messages carry their error text in msg.obj.
                CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this, R.array.error, glb.langid)
                        , msg.obj.toString());
                break;
            case StartDataMgr.MSG_SEARCH_SPOT_DETAIL_OK: {
                closeLoadingDialogFragment();
                Intent intent;
                intent = new Intent(this, SpotDetailActivity.class);
                // The detail screen is opened with only the page type as an extra.
                intent.putExtra("spotpagetype", pageType);
                if (!isDestroyed)
                    startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    private void searchSpot() {
        if (!CommonMethods.checkNetwork(this)) {
            CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this, R.array.error, glb.langid)
                    , CommonMethods.getStringPerLang(this, R.array.err_netowrk, glb.langid));
        } else {
            ArrayList<AreaResult> lst = (ArrayList<AreaResult>) ((StartDataMgr) viewDataMgr).getSpotDataFromServer(glb.langid, nkbn);
            // When the manager has no data yet, a non-cancellable loading dialog covers the search
            // and the result comes back through OnReceiveHandlerMsg.
            if (lst == null) {
                showLoadingDialogFragmentDisCancel();
                ((StartDataMgr) viewDataMgr).searchSpot(nkbn, glb.langid);
            } else
                setupView();
        }
    }
}
