/*
 * Drives the spot, shopping, member and coupon screens end to end under Robolectric against the
 * stub server, checking page loads, link handling, image loading, list filtering and the "go here"
 * hand-off to the route screen. Each test opens a screen through open, which starts the stub
 * server and passes langid 1, then waits on asynchronous work with app.until and a timeout in
 * milliseconds. WebView links go straight to the screen's WebViewClient, and a go.html link is
 * expected to end on NorikaeMainActivity with the place as destination. Resource string arrays are
 * read at index 1, the same number as the langid the screens get.
 */
package jp.co.draralor.SansuiVisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/** Spots, shopping, coupons and "go here" (JOBS 8, 15 to 18, 22) against stubs/. */
@RunWith(RobolectricTestRunner.class)
public class SpotJobsTest {

    /**
     * The rule through which tests open screens, find the front screen, run timed waits and read
     * the latest alert.
     */
    @Rule
    public final AppStart app = new AppStart();

    /**
     * A go.html link carrying name, lat and lon as query parameters, with the name
     * percent-encoded; it is expected to set the destination that assertGoesHereToSensoji checks.
     */
    private static final String GO_HERE = "http://api.example:8080/sansui/page/go.html?name=%E6%B5%85%E8%8D%89%E5%AF%BA&lat=35.714765&lon=139.796655";

    private Activity open(Class<? extends Activity> screen, Intent extras) {
        // The stub server starts before the screen opens, so requests made while the screen starts
        // up can reach it.
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("langid", 1);
        if (extras != null) {
            // Caller extras are merged over the base intent, so a caller's key of the same name
            // replaces the one set here.
            intent.putExtras(extras);
        }
        return app.open(intent).front();
    }

    /** The page's WebView, once the screen has set it up to load. */
    private WebView page() {
        WebView wv = (WebView) app.front().findViewById(R.id.spotd_wv);
        // follow needs the client, which exists only once the screen has prepared its page; the
        // wait lasts up to 20000 ms.
        app.until(() -> shadowOf(wv).getWebViewClient() != null, 20000);
        return wv;
    }

    /** The image view shows a bitmap that the app loaded: the row layouts give it a plain colour till then. */
    private static boolean loaded(View image) {
        return image.getBackground() instanceof BitmapDrawable && ((BitmapDrawable) image.getBackground()).getBitmap() != null;
    }

    /** A tap on a link of the page, as the WebView hands it to the screen. */
    private boolean follow(WebView wv, String url) {
        // Returns true when the client handles the URL itself rather than letting the WebView load
        // it, which the go-here tests assert.
        return shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url);
    }

    private void assertGoesHereToSensoji() {
        // The route screen should come to the front within 5000 ms with its destination field
        // filled.
        app.until(() -> app.front() instanceof NorikaeMainActivity, 5000);
        assertEquals("浅草寺", ((TextView) app.front().findViewById(R.id.nrmain_et_to)).getText().toString());
    }

    private void assertBackWalksTheHistory() {
        WebView wv = (WebView) app.front().findViewById(R.id.spotd_wv);
        follow(wv, "http://api.example:8080/sansui/page/plan_2.html");
        // The shadow is told it can go back so that the go_back button takes the history path and
        // calls goBack exactly once.
        shadowOf(wv).setCanGoBack(true);
        app.front().findViewById(R.id.go_back).performClick();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
    }

    @Test
    public void spotTabLoadsItsPageAndGoHereMakesThePlaceTheDestination() {
        // A user ID is saved for this run; the empty-value test below opens the same screen
        // without one.
        PreferUtil.saveUserID(RuntimeEnvironment.getApplication(), "2088000000001234");
        open(SpotWebViewActivity.class, null);
        assertTrue(follow(page(), GO_HERE));
        assertGoesHereToSensoji();
    }

    @Test
    public void spotTabGoHereWithAnEmptyValueShowsItsMessageAndBackWalksTheHistory() {
        open(SpotWebViewActivity.class, null);
        // The link with an empty name is still expected to be handled, and an alert shows the
        // no-data message.
        assertTrue(follow(page(), "http://api.example:8080/sansui/page/go.html?name=&lat=35.7&lon=139.8"));
        String message = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.spotd_no_get_data)[1];
        assertEquals(message, shadowOf(AppStart.alert()).getMessage().toString());
        assertBackWalksTheHistory();
    }

    @Test
    public void routeHomeCarouselAdvancesAndOpensItsAdvertAndTheSpotPageOpensItsLinks() {
        open(NorikaeMainActivity.class, null);
        NoticeViewPager carousel = (NoticeViewPager) app.front().findViewById(R.id.vp_notice);
        app.until(() -> carousel.getAdapter() != null, 20000);
        // Five notice pages are expected, and the current item should change by itself within 5000
        // ms.
        assertEquals(5, carousel.getAdapter().getCount());
        int first = carousel.getCurrentItem();
        app.until(() -> carousel.getCurrentItem() != first, 5000);
        // A tap on the first child should open the advert detail with button type 1 in its intent.
        carousel.getChildAt(0).performClick();
        app.until(() -> app.front() instanceof AdvertiseDetailActivity, 2000);
        assertEquals(1, app.front().getIntent().getIntExtra(AdvertiseDetailActivity.INTENT_ADVERT_BTNTYPE, 0));

        // The first screen opened, the route home, stays open behind the advert; its plan link
        // should open the spot detail with the URL passed as INTENT_SPOT_URL.
        WebView spotPage = (WebView) app.screens.get(0).findViewById(R.id.nrmain_wv);
        assertTrue(follow(spotPage, "http://api.example:8080/sansui/page/plan_1.html"));
        app.until(() -> app.front() instanceof NorikaeSpotDetailActivity, 2000);
        assertEquals("http://api.example:8080/sansui/page/plan_1.html", app.front().getIntent().getStringExtra(NorikaeSpotDetailActivity.INTENT_SPOT_URL));
    }

    @Test
    public void spotDetailOfTheRouteHomeGoHereSetsTheDestination() {
        open(NorikaeSpotDetailActivity.class, new Intent().putExtra(NorikaeSpotDetailActivity.INTENT_SPOT_URL,
                "http://api.example:8080/sansui/page/spot_top.html"));
        // This screen's page view also uses the spotd_wv id, so page() and the go-here check apply
        // unchanged.
        assertTrue(follow(page(), GO_HERE));
        assertGoesHereToSensoji();
    }

    @Test
    public void recommendedPlansListTheirRowsWithImagesAndARowOpensItsPage() {
        open(SpotActivity.class, null);
        ViewGroup list = (ViewGroup) app.front().findViewById(R.id.spot_ll_list);
        // Three rows are expected; the image wait ends once a bitmap replaces the row's
        // placeholder colour.
        app.until(() -> list.getChildCount() == 3, 20000);
        View row = list.getChildAt(1);
        assertEquals("Ginza shopping day", ((TextView) row.findViewById(R.id.spot_tv1)).getText().toString());
        app.until(() -> loaded(row.findViewById(R.id.spot_iv1)), 20000);
        row.performClick();
        app.until(() -> app.front() instanceof SpotDetailActivity, 5000);
        // The row passes its plan URL under the key "spoturl".
        assertEquals("http://api.example:8080/sansui/page/plan_2.html", app.front().getIntent().getStringExtra("spoturl"));
        assertTrue(follow(page(), GO_HERE));
        assertGoesHereToSensoji();
    }

    @Test
    public void spotListShowsTheSpotsOfOneAreaWithImages() {
        // spotpagetype 0 and areaindex 1 pick the area whose title and two spots are checked.
        open(SpotListActivity.class, new Intent().putExtra("spotpagetype", 0).putExtra("areaindex", 1));
        ListView list = (ListView) app.front().findViewById(R.id.spotlist_lv);
        app.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 20000);
        assertEquals("Ginza & Marunouchi", ((TextView) app.front().findViewById(R.id.spotlist_tv)).getText().toString());
        // Robolectric does not lay out ListView rows by itself; populateItems creates them so that
        // getChildAt(0) returns a view.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("Imperial Palace", ((TextView) row.findViewById(R.id.spotlist_tv1)).getText().toString());
        app.until(() -> loaded(row.findViewById(R.id.spotlist_iv1)), 20000);
        // The language changed on another screen: back here, the list comes again for the same area.
        Activity first = app.front();
        app.open(new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class));
        ((Globals) RuntimeEnvironment.getApplication()).langid = 0;
        app.front().finish();
        app.until(() -> app.front() != first && app.front() instanceof SpotListActivity, 5000);
        assertEquals(1, app.front().getIntent().getIntExtra("areaindex", 0));
    }

    @Test
    public void shoppingLoadsItsPageOnlineAndShowsTheErrorOffline() {
        open(ShoppingActivity.class, null);
        // This first open runs with the network up and only waits until the page has been
        // prepared.
        page();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the second open is expected to show entry
        // 1 of err_netowrk in spotd_tv_err.
        shadowOf(cm).setActiveNetworkInfo(null);
        open(ShoppingActivity.class, null);
        TextView error = (TextView) app.front().findViewById(R.id.spotd_tv_err);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.err_netowrk)[1], error.getText().toString());
    }

    @Test
    public void tfcPageLoadsAndBackWalksItsHistory() {
        // The tfc row opens TFCDetailActivity, whose page view shares the spotd_wv id.
        open(MemberActivity.class, null).findViewById(R.id.rl_tfc).performClick();
        app.until(() -> app.front() instanceof TFCDetailActivity, 5000);
        page();
        assertBackWalksTheHistory();
    }

    /** Picks the item of an FSpinner as a user does: a tap opens its list, a tap on a row picks. */
    private void pick(int spinner, String value) {
        app.front().findViewById(spinner).performClick();
        // The tap opens a dialog whose data_lv holds the choices; a choice is matched by toString,
        // and a value not found fails the test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) dialog.findViewById(R.id.data_lv);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i).toString().equals(value)) {
                shadowOf(rows).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no " + value);
    }

    private int shown() {
        return ((ViewGroup) app.front().findViewById(R.id.coupon_ll_list)).getChildCount();
    }

    @Test
    public void couponsListWithImagesAndFilterByAreaAndType() {
        open(MemberActivity.class, null).findViewById(R.id.rl_discount).performClick();
        // The discount row opens CouponActivity, which should show all five coupons before any
        // filter is applied.
        app.until(() -> app.front() instanceof CouponActivity && shown() == 5, 20000);
        ViewGroup first = (ViewGroup) ((ViewGroup) app.front().findViewById(R.id.coupon_ll_list)).getChildAt(0);
        app.until(() -> loaded(first.findViewById(R.id.spot_iv1)), 20000);
        // Entry 1 of coupon_type_all is the label the area spinner starts with, and also the first
        // of its four choices.
        String all = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.coupon_type_all)[1];
        FSpinner area = (FSpinner) app.front().findViewById(R.id.btn_condition1);
        assertEquals(all, ((TextView) area.findViewById(R.id.fs_seltext)).getText().toString());
        app.front().findViewById(R.id.btn_condition1).performClick();
        ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.data_lv);
        assertEquals(4, areas.getAdapter().getCount());
        assertEquals(all, areas.getAdapter().getItem(0).toString());
        // The dialog was only inspected, so it is closed before pick opens a new one and reads the
        // latest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // Filters apply only on search and combine: Ginza leaves 2, Ginza with Dining leaves 1,
        // and Shinjuku with the Dining type kept from before leaves 0.
        pick(R.id.btn_condition1, "Ginza");
        app.front().findViewById(R.id.btn_search).performClick();
        assertEquals(2, shown());
        pick(R.id.btn_condition2, "Dining");
        app.front().findViewById(R.id.btn_search).performClick();
        assertEquals(1, shown());
        pick(R.id.btn_condition1, "Shinjuku");
        app.front().findViewById(R.id.btn_search).performClick();
        assertEquals(0, shown());
        // With no rows left, the coupon_no_data view is shown and carries text.
        assertEquals(View.VISIBLE, app.front().findViewById(R.id.coupon_no_data).getVisibility());
        assertNotNull(((TextView) app.front().findViewById(R.id.coupon_no_data)).getText());
    }
}
