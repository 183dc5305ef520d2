/*
 * Checks StartDataMgr against StubServer in four ways: an installed version equal to the server's
 * skips the update prompt, a spot search returns areas with full image addresses, advert queries
 * return a list or a single advert depending on the type, and an NG reply appears as an alert.
 * dataMgr() connects StartDataMgr to a main-looper handler that copies every message into
 * received, and reply() removes them in arrival order. Each query's reply must therefore be read
 * before the next query is sent, or replies would be matched to the wrong call.
 */
package jp.co.draralor.SansuiVisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.draralor.SansuiVisit.dataEntry.AdvertResult;
import jp.co.draralor.SansuiVisit.dataEntry.AreaResult;
import jp.co.draralor.SansuiVisit.dataMgr.StartDataMgr;
import jp.co.draralor.cn.zhj.android.core.ActivDataMgrIF;
import stubs.StubServer;

/** The rules that the start jobs rest on: version comparison and StartDataMgr's replies. */
@RunWith(RobolectricTestRunner.class)
public class StartDataMgrTest {

    /**
     * Launches screens and waits on conditions for these tests; AlertDialog lookups through
     * AppStart.alert() are static.
     */
    @Rule
    public final AppStart app = new AppStart();

    /**
     * Replies from StartDataMgr, oldest first; it is filled only while the main looper runs, which
     * happens inside app.until.
     */
    private final List<Message> received = new ArrayList<Message>();

    /**
     * Starts the stub server, then has StartDataMgr report to a handler on the main looper, so
     * replies arrive as ordinary messages and not on the network thread.
     */
    private StartDataMgr dataMgr() {
        StubServer.start();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy is kept because the Looper recycles the original message once
                // handleMessage returns, which would clear its what and obj.
                received.add(Message.obtain(msg));
            }
        };
        return StartDataMgr.initDataMgr(new ActivDataMgrIF() {
            public Handler getParentHander() {
                return handler;
            }

            public Context getParentContext() {
                return RuntimeEnvironment.getApplication();
            }
        });
    }

    /**
     * Waits up to 20 s for the first pending reply and removes it, so the next call returns the
     * reply after it.
     */
    private Message reply() {
        app.until(() -> !received.isEmpty(), 20000);
        return received.remove(0);
    }

    @Test
    public void sameVersionAsTheServerGoesToTheAdvertWithoutAPrompt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the installed versionName to 1.1, the same version the server offers in
        // StartJobsTest's "new version(1.1)" prompt, so the check finds nothing newer.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.1";
        app.launch();
        // A visible countdown means the splash advert is showing; with no alert at that point, the
        // flow went past the version check without asking.
        app.until(() -> app.front().findViewById(R.id.tv_countdown).getVisibility() == View.VISIBLE, 20000);
        assertNull(AppStart.alert());
    }

    @Test
    public void areasAreParsedWithTheirSpotsAndImageUrlsAndEmptyAreasDropped() {
        // The OK message only signals that the data is in; getSpotDataFromServer(1, 1) then reads
        // what this search stored for the same two arguments.
        dataMgr().searchSpot(1, 1);
        assertEquals(StartDataMgr.MSG_SEARCH_SPOT_OK, reply().what);
        @SuppressWarnings("unchecked")
        ArrayList<AreaResult> areas = (ArrayList<AreaResult>) StartDataMgr.getInstance().getSpotDataFromServer(1, 1);
        // Three areas remain from the stub's data once areas without spots are left out.
        assertEquals(3, areas.size());
        assertEquals("Asakusa & Ueno", areas.get(0).getArea_name());
        assertEquals("Senso-ji Temple", areas.get(0).getSpotList().get(0).getSpot_name());
        // Relative image paths from the server are expected to come back with IMAGE_URL in front,
        // for spots and for the area image alike.
        assertEquals(StartDataMgr.IMAGE_URL + "/img/spot_101.png", areas.get(0).getSpotList().get(0).getImg_url());
        assertEquals(StartDataMgr.IMAGE_URL + "/img/area_1.png", areas.get(0).getImage());
    }

    @Test
    public void theCarouselGetsTheWholeListAndTheBannerTheFirstAdvert() {
        StartDataMgr mgr = dataMgr();
        // The second argument selects the kind: "2" replies with the full carousel list, "3" with
        // one AdvertResult for the footer banner.
        mgr.getAdvertInfo("", "2", "", 1);
        ArrayList<?> carousel = (ArrayList<?>) reply().obj;
        assertEquals(3, carousel.size());
        mgr.getAdvertInfo("", "3", "", 1);
        AdvertResult banner = (AdvertResult) reply().obj;
        assertEquals("10% off at Ginza duty-free shops", banner.getContent());
    }

    @Test
    public void anNgReplyIsShownOnTheScreenAsItsMessage() {
        // spotpagetype 1 makes the screen query the stub, which answers NG; the NG text has to
        // reach the user unchanged as the alert's message.
        app.open(new android.content.Intent(RuntimeEnvironment.getApplication(), SpotListActivity.class)
                .putExtra("langid", 1).putExtra("spotpagetype", 1));
        app.until(() -> AppStart.alert() != null, 20000);
        assertEquals("unknown kbn: 9", shadowOf(AppStart.alert()).getMessage().toString());
    }
}
