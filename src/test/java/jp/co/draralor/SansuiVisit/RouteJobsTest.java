/*
 * Walks the route search screens as a user would under Robolectric. Home sets both ends through
 * the station input, the picker sets the date and time, and the search opens the result screen.
 * Helpers share one pattern: act with performClick, then poll with app.until until the expected
 * screen is in front or the expected text appears, because the backend answers on other threads.
 * WebViews never finish pages here, so mapLoaded and page play the web side by calling the
 * client's onPageFinished or the JavaScript bridge. Every test starts with network location on,
 * and locate feeds fixes through the shadow LocationManager.
 */
package jp.co.draralor.SansuiVisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Route search (JOBS 7, 9 to 14 and the route part of 5) against stubs/RouteApi, from their screens. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {

    @Rule
    public final AppStart app = new AppStart();

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** An English label of the app. */
    private static String en(int array) {
        // Label arrays hold one entry per language; index 1 matches the langid 1 the screens are
        // opened with.
        return ctx().getResources().getStringArray(array)[1];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The device has network location on. */
    @Before
    public void device() {
        shadowOf((LocationManager) ctx().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** A fix west of Shinjuku station. */
    private static void locate() {
        locate(35.6895, 139.6985);
    }

    /**
     * The fix carries the current time and goes to whatever the app has registered on the network
     * provider.
     */
    private static void locate(double lat, double lon) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) ctx().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The view under root showing exactly this text. */
    private static TextView find(View root, String text) {
        // The search is depth-first in child order and the first match wins, so of two views with
        // the same text the earlier one in the tree is returned.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        // The loop condition also checks the type, so a view that is not a ViewGroup ends the
        // search at once with null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView find(Activity a, String text) {
        // The search starts at the activity's content root, so views in dialogs and popups are not
        // found.
        return find(a.findViewById(android.R.id.content), text);
    }

    /** Taps the view and waits for the screen that it opens. */
    private <T extends Activity> T tap(View view, Class<T> screen) {
        // Remembering the front screen keeps the wait from accepting a screen of the same class
        // that was already in front, as when a result opens another result.
        Activity before = app.front();
        view.performClick();
        app.until(() -> app.front() != before && screen.isInstance(app.front()), 20000);
        return app.front();
    }

    /** Waits until the screen's loading dialog has gone, as the user does before the next tap. */
    private void ready(Activity screen) {
        // Steps the clock before polling so that a dialog about to be shown is not taken as
        // already gone.
        AppStart.step(50);
        app.until(() -> {
            DialogFragment loading = (DialogFragment) screen.getFragmentManager().findFragmentByTag("loading_drg");
            // Done when the fragment is absent, has no dialog, or its dialog is no longer showing.
            return loading == null || loading.getDialog() == null || !loading.getDialog().isShowing();
        }, 10000);
    }

    /** Waits until the station input has the lists of the four kinds from the backend. */
    private void loaded(InputEkiActivity input) {
        // The main-station label appearing in the first tab's list is taken as the sign that the
        // backend lists have arrived.
        app.until(() -> find(input.findViewById(R.id.nrmain_ll_spots1), en(R.array.norikaeinput_mainstation)) != null, 20000);
    }

    /** Waits until the screen is in front again. */
    private void returnTo(Activity screen) {
        app.until(() -> app.front() == screen, 5000);
    }

    /** Plays the route map page: it loads and closes the loading dialog that its load opened. */
    private void mapLoaded(NorikaeRetDetailActivity result) {
        WebView map = result.findViewById(R.id.nrdret_wbv_map);
        AppStart.step(50);
        // Finishes the map's page by hand with its last loaded URL, then waits for the loading
        // dialog that this load opened to close.
        shadowOf(map).getWebViewClient().onPageFinished(map, shadowOf(map).getLastLoadedUrl());
        ready(result);
    }

    private NorikaeMainActivity home() {
        // langid 1 makes the screens English, which the literal station names in the tests rely
        // on.
        app.open(new Intent(ctx(), NorikaeMainActivity.class).putExtra("langid", 1));
        return app.front();
    }

    /** Sets a field of the home screen by a button of the station input's first tab. */
    private void pick(NorikaeMainActivity home, int field, String name) {
        InputEkiActivity input = tap(home.findViewById(field), InputEkiActivity.class);
        loaded(input);
        // Taps the station button with this exact text; it throws if the name is absent, because
        // find returns null.
        find(input, name).performClick();
        returnTo(home);
    }

    /** Sets the search date (days from today) and time in the picker. */
    private void when(NorikaeMainActivity home, int days, int hour) {
        home.findViewById(R.id.nrmain_v_jikan).performClick();
        DateTimePickerDialog picker = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // The date is today shifted by days, so a negative value goes back in time.
        day.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) picker.findViewById(R.id.time_picker)).setHour(hour);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setMinute(0);
        picker.findViewById(R.id.dtpick_btn_ok).performClick();
        // OK must close the dialog at once, before any waiting.
        assertFalse(picker.isShowing());
    }

    private NorikaeRetDetailActivity search(NorikaeMainActivity home) {
        // Waits for the result screen, then plays its map load so the loading dialog is gone
        // before the test goes on.
        NorikaeRetDetailActivity result = tap(home.findViewById(R.id.nrmain_btn_search), NorikaeRetDetailActivity.class);
        mapLoaded(result);
        return result;
    }

    @Test
    public void homeSetsBothEndsSwapsKindAndTimeAndSearches() {
        NorikaeMainActivity home = home();
        // Before anything is picked, the from field holds the current location.
        assertEquals("Present Location", text(home, R.id.nrmain_et_from));
        pick(home, R.id.nrmain_v_from, "Asakusa");
        pick(home, R.id.nrmain_v_to, "Shinagawa");
        home.findViewById(R.id.nrmain_btn_irekae).performClick();
        assertEquals("Shinagawa", text(home, R.id.nrmain_et_from));
        assertEquals("Asakusa", text(home, R.id.nrmain_et_to));
        // Selects the arrive-by option, so the time row must end with the tocyaku label.
        home.findViewById(R.id.dtpick_rb_tocyaku).performClick();
        when(home, 1, 10);
        assertTrue(text(home, R.id.nrmain_tv_time).endsWith(" 10:00 " + en(R.array.tocyaku)));
        NorikaeRetDetailActivity result = search(home);
        assertEquals("[  Shinagawa\n    >>> Asakusa  ]", text(result, R.id.nrdret_tv_eki));
        String times = text(result, R.id.nrdet_tv_jikan);
        // The arrival is the five characters after the dash: "09:45 dep.―09:58 arr." gives 09:58.
        // It must be after 09:30 and no later than 10:00, and string order works because the times
        // are zero-padded HH:mm.
        String arrival = times.substring(times.indexOf("―") + 1, times.indexOf("―") + 6);
        assertTrue(times, arrival.compareTo("09:30") > 0 && arrival.compareTo("10:00") <= 0);
    }

    @Test
    public void homeRefusesEmptySameAndOffline() {
        NorikaeMainActivity home = home();
        // With nothing picked, the message must contain the error for the missing arrival station.
        home.findViewById(R.id.nrmain_btn_search).performClick();
        assertTrue(shadowOf(AppStart.alert()).getMessage().toString().contains(en(R.array.error_cyakueki)));
        pick(home, R.id.nrmain_v_to, "Tokyo");
        pick(home, R.id.nrmain_v_from, "Tokyo");
        home.findViewById(R.id.nrmain_btn_search).performClick();
        assertEquals(en(R.array.err_same_eki), shadowOf(AppStart.alert()).getMessage().toString());
        pick(home, R.id.nrmain_v_from, "Ueno");
        ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network is what makes the search refuse as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.nrmain_btn_search).performClick();
        assertEquals(en(R.array.err_netowrk), shadowOf(AppStart.alert()).getMessage().toString());
        // Runs the looper for a while and then checks that no result screen came up.
        app.run(500, 1000);
        assertFalse(app.front() instanceof NorikaeRetDetailActivity);
    }

    @Test
    public void inputListsNearestStationsTheFourTabsAndTypedNames() {
        NorikaeMainActivity home = home();
        InputEkiActivity input = tap(home.findViewById(R.id.nrmain_v_to), InputEkiActivity.class);
        loaded(input);
        // The fix is given only after the lists have loaded; the first child of the list is then
        // expected to fill with stations near it.
        locate();
        View nearest = ((ViewGroup) input.findViewById(R.id.nrmain_ll_spots1)).getChildAt(0);
        app.until(() -> find(nearest, "Ikebukuro") != null, 10000);
        input.findViewById(R.id.nrmain_ll_spot).performClick();
        ((View) find(input, "Asakusa & Ueno").getParent()).performClick();
        assertTrue(find(input, "Senso-ji Temple").isShown());
        input.findViewById(R.id.nrmain_ll_aireport).performClick();
        assertTrue(find(input, "Haneda Airport").isShown());
        input.findViewById(R.id.nrmain_ll_hotel).performClick();
        assertTrue(find(input, "Imperial Hotel").isShown());
        typeIn(input, "Shin");
        View typed = input.findViewById(R.id.nrmain_ll_spots6);
        assertNotNull(find(typed, "Shinjuku Gyoen"));
        assertNotNull(find(typed, "Shinjuku"));
        input.findViewById(R.id.nrmain_ll_syuyoeki).performClick();
        find(nearest, "Shinjuku").performClick();
        // Choosing a station returns its latitude as a string extra with six decimals.
        assertEquals("35.690921", shadowOf(input).getResultIntent().getStringExtra("selectlat"));
        returnTo(home);
        assertEquals("Shinjuku", text(home, R.id.nrmain_et_to));
    }

    /** Types into the station input as the user does, and waits for the names that match. */
    private void typeIn(InputEkiActivity input, String name) {
        EditText box = input.findViewById(R.id.input_et_eki);
        // A touch down on the box comes first, as a user's tap, before the text is set.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.setText(name);
        // Waits until the typed-name list has at least one row.
        app.until(() -> ((ViewGroup) input.findViewById(R.id.nrmain_ll_spots6)).getChildCount() > 0, 10000);
    }

    @Test
    public void inputReturnsAMapPointTheCurrentLocationOrTheTypedTextOrNothing() {
        NorikaeMainActivity home = home();
        InputEkiActivity input = tap(home.findViewById(R.id.nrmain_v_to), InputEkiActivity.class);
        loaded(input);
        locate();
        input.findViewById(R.id.nrmain_ll_map).performClick();
        WebView map = input.findViewById(R.id.selectmap_wv);
        // The map page URL carries the fix and lang=en.
        app.until(() -> shadowOf(map).getLastLoadedUrl().endsWith("zenrinmappro.html?lat=35.6895&lon=139.6985&lang=en"), 5000);
        tapOn(map);
        // A tap makes the screen load makeMarker2 on the page.
        assertEquals("javascript:makeMarker2();", shadowOf(map).getLastLoadedUrl());
        // The page's answer is one comma-separated string of latitude, longitude and name.
        page(map, ((InputEkiActivity.JsToJava) shadowOf(map).getJavascriptInterface("stub"))::jsMethod, "35.6586,139.7454,Tokyo Tower");
        // Here the lanage_change button returns the picked point to home.
        input.findViewById(R.id.lanage_change).performClick();
        returnTo(home);
        assertEquals("Tokyo Tower", text(home, R.id.nrmain_et_to));
        pick(home, R.id.nrmain_v_from, "Shinagawa");
        when(home, 1, 10);
        NorikaeRetDetailActivity result = search(home);
        assertEquals("[  Shinagawa\n    >>> Tokyo Tower  ]", text(result, R.id.nrdret_tv_eki));
        // go_back leaves the result screen, and home keeps its fields.
        result.findViewById(R.id.go_back).performClick();
        returnTo(home);

        input = tap(home.findViewById(R.id.nrmain_v_from), InputEkiActivity.class);
        // The location button returns the current location without any list.
        input.findViewById(R.id.input_btn_location).performClick();
        returnTo(home);
        assertEquals("Present Location", text(home, R.id.nrmain_et_from));
        input = tap(home.findViewById(R.id.nrmain_v_from), InputEkiActivity.class);
        EditText box = input.findViewById(R.id.input_et_eki);
        box.setText("Ginza");
        input.findViewById(R.id.input_ibtn_clear).performClick();
        assertEquals("", box.getText().toString());
        box.setText("Ginza");
        input.findViewById(R.id.lanage_change).performClick();
        // The extra compared is the char with code 1, not the digit '1', while the default is the
        // digit '0'.
        assertEquals(1, shadowOf(input).getResultIntent().getCharExtra("needselecteki", '0'));
        returnTo(home);
        assertEquals("Ginza", text(home, R.id.nrmain_et_from));
        input = tap(home.findViewById(R.id.nrmain_v_from), InputEkiActivity.class);
        // go_close returns nothing, so the earlier text stays.
        input.findViewById(R.id.go_close).performClick();
        returnTo(home);
        assertEquals("Ginza", text(home, R.id.nrmain_et_from));
    }

    /** A single tap on a WebView. */
    private static void tapOn(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point count as a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    /**
     * Plays the point picker page: when the app asks it for getAddrByLatLon(), it answers through
     * the bridge, from the JavaBridge thread, while the app waits for it.
     */
    private static void page(WebView map, java.util.function.Consumer<String> bridge, String latLonName) {
        new Thread(() -> {
            // String.valueOf keeps the loop going while no URL has been loaded yet and the value
            // is null.
            while (!String.valueOf(shadowOf(map).getLastLoadedUrl()).contains("getAddrByLatLon")) {
                Thread.yield();
            }
            // The answer is sent from this thread because, as described above, the app waits for
            // it.
            bridge.accept(latLonName);
        }).start();
    }

    @Test
    public void aTypedNameIsChosenAmongCandidatesAndTheChoiceSearches() {
        NorikaeMainActivity home = home();
        pick(home, R.id.nrmain_v_from, "Tokyo");
        InputEkiActivity input = tap(home.findViewById(R.id.nrmain_v_to), InputEkiActivity.class);
        loaded(input);
        typeIn(input, "Shin");
        // The typed text goes back unresolved, so the search first opens the candidate list.
        input.findViewById(R.id.lanage_change).performClick();
        returnTo(home);
        SelectEkiActivity select = tap(home.findViewById(R.id.nrmain_btn_search), SelectEkiActivity.class);
        ListView list = select.findViewById(R.id.input_lv_ekis);
        app.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000);
        assertEquals("Shinjuku Gyoen", list.getAdapter().getItem(0));
        assertEquals("Shinagawa", list.getAdapter().getItem(1));
        // Item 1 of the three candidates is Shinagawa.
        shadowOf(list).performItemClick(1);
        app.until(() -> app.front() instanceof NorikaeRetDetailActivity, 20000);
        assertEquals("[  Tokyo\n    >>> Shinagawa  ]", text(app.front(), R.id.nrdret_tv_eki));
    }

    @Test
    public void theCurrentLocationIsSearchedFromAsAPoint() {
        NorikaeMainActivity home = home();
        pick(home, R.id.nrmain_v_to, "Tokyo");
        when(home, 1, 10);
        home.findViewById(R.id.nrmain_btn_search).performClick();
        // The search starts before there is a fix; the fix given afterwards lets it go on.
        locate();
        app.until(() -> app.front() instanceof NorikaeRetDetailActivity, 20000);
        NorikaeRetDetailActivity result = app.front();
        assertEquals("[  Present Location\n    >>> Tokyo  ]", text(result, R.id.nrdret_tv_eki));
        // the walk from the fix, which the search sends in the Tokyo datum, to Shinjuku station
        assertNotNull(find(result, "Walk (approx. 9min)"));
        assertNotNull(find(result, "Shinjuku"));

        // back home, the device moves next to Ueno station and searches again
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        returnTo(home);
        assertEquals("Present Location", text(home, R.id.nrmain_et_from));
        home.findViewById(R.id.nrmain_btn_search).performClick();
        // A second fix, near Ueno, and the wait requires a new result screen.
        locate(35.7150, 139.7760);
        app.until(() -> app.front() instanceof NorikaeRetDetailActivity && app.front() != result, 20000);
        NorikaeRetDetailActivity again = app.front();
        assertNotNull(find(again, "Ueno"));
        // Shinjuku no longer appearing shows the old fix was not reused.
        assertNull(find(again, "Shinjuku"));
    }

    /** Haneda Airport to Shinjuku tomorrow from 10:00: by the direct bus, or faster and cheaper by train. */
    private NorikaeRetDetailActivity airportToShinjuku() {
        NorikaeMainActivity home = home();
        InputEkiActivity input = tap(home.findViewById(R.id.nrmain_v_from), InputEkiActivity.class);
        loaded(input);
        input.findViewById(R.id.nrmain_ll_aireport).performClick();
        find(input, "Haneda Airport").performClick();
        returnTo(home);
        pick(home, R.id.nrmain_v_to, "Shinjuku");
        when(home, 1, 10);
        return search(home);
    }

    @Test
    public void theResultShowsTabsSummaryDiagramStopsMapAndOtherTrains() {
        // The result opens on a tab showing the direct bus at 55 minutes.
        NorikaeRetDetailActivity result = airportToShinjuku();
        assertEquals("[  Haneda Airport\n    >>> Shinjuku  ]", text(result, R.id.nrdret_tv_eki));
        assertEquals("10:00 dep.―10:55 arr. / 55min", text(result, R.id.nrdet_tv_jikan));
        assertNotNull(find(result, "Airport Limousine Bus"));
        // Each tab change loads the map again, so mapLoaded is played after every tab.
        result.findViewById(R.id.nrdret_btn_fast).performClick();
        mapLoaded(result);
        assertEquals("10:00 dep.―10:43 arr. / 43min", text(result, R.id.nrdet_tv_jikan));
        assertEquals("Transfers / 1", text(result, R.id.nrdet_tv_transfer));
        // The fare line shows the IC fare and the ticket fare side by side.
        assertEquals("IC / ￥553  Ticket / ￥560", text(result, R.id.nrdet_tv_kingaku));
        assertNotNull(find(result, "Ticket / ￥330"));
        assertNotNull(find(result, "Transfers  6min"));
        assertNotNull(find(result, "[Track 14]"));
        result.findViewById(R.id.nrdret_btn_easy).performClick();
        mapLoaded(result);
        assertNotNull(find(result, "Airport Limousine Bus"));
        result.findViewById(R.id.nrdret_btn_low).performClick();
        mapLoaded(result);
        assertNotNull(find(result, "Keikyu Airport Line"));

        app.until(() -> find(result, "1 stops") != null, 10000);
        assertFalse(find(result, "Shibuya").isShown());
        // The "1 stops" row starts collapsed; clicking it shows the stop in between.
        find(result, "1 stops").performClick();
        assertTrue(find(result, "Shibuya").isShown());
        WebView map = result.findViewById(R.id.nrdret_wbv_map);
        assertTrue(shadowOf(map).getLastLoadedUrl().startsWith("http://maps.example:8080/map/zenrinmap.html?lat=35.6909"));
        ((View) find(result, "Shinagawa").getParent()).findViewById(find(result, "Shinagawa").getId() + 1).performClick();
        assertTrue(shadowOf(map).getLastLoadedUrl().startsWith("http://maps.example:8080/map/zenrinmap.html?lat=35.6284"));
        mapLoaded(result);

        result.findViewById(R.id.nrdret_btn_after).performClick();
        // The later button moves the search on ten minutes, and the earlier button moves it back.
        app.until(() -> text(result, R.id.nrdet_tv_jikan).startsWith("10:10 dep."), 10000);
        mapLoaded(result);
        result.findViewById(R.id.nrdret_btn_before).performClick();
        app.until(() -> text(result, R.id.nrdet_tv_jikan).startsWith("10:00 dep."), 10000);
    }

    @Test
    public void withoutTimetableDataTheResultShowsAverageTimes() {
        NorikaeMainActivity home = home();
        pick(home, R.id.nrmain_v_from, "Shinjuku");
        pick(home, R.id.nrmain_v_to, "Asakusa");
        when(home, -1000, 10); // the earliest day the picker offers, out of the timetables' window
        NorikaeRetDetailActivity result = search(home);
        // Out of the timetables' window, the warning is shown and times become --:--.
        assertEquals(en(R.array.norikaeret_jikokumitaiou), text(result, R.id.nrdret_tv_warning));
        assertTrue(result.findViewById(R.id.nrdret_tv_warning).isShown());
        assertTrue(text(result, R.id.nrdet_tv_jikan).startsWith("--:-- dep.―--:-- arr. / "));
        // Both the later and the earlier buttons are hidden in this case.
        assertFalse(result.findViewById(R.id.nrdret_btn_after).isShown());
        assertFalse(result.findViewById(R.id.nrdret_btn_before).isShown());
    }

    @Test
    public void anotherLanguageSearchesTheShownRouteAgainInIt() {
        NorikaeRetDetailActivity result = airportToShinjuku();
        // The route is first moved to 10:20, so the new language must keep that departure time.
        result.findViewById(R.id.nrdret_btn_after).performClick();
        app.until(() -> text(result, R.id.nrdet_tv_jikan).startsWith("10:20 dep."), 10000);
        result.findViewById(R.id.lanage_change).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        NorikaeRetDetailActivity ja = tap(popup.getContentView().findViewById(R.id.ll_lang_ja), NorikaeRetDetailActivity.class);
        // The old screen finishes, and a Japanese result replaces it with the same route.
        assertTrue(result.isFinishing());
        assertEquals("[  羽田空港\n    >>> 新宿  ]", text(ja, R.id.nrdret_tv_eki));
        app.until(() -> text(ja, R.id.nrdet_tv_jikan).equals("10:20発―11:15着 / 55分"), 10000);
    }

    @Test
    public void theRouteListShowsTheRoutesInBriefAndMoreAndPrintOpenTheResult() {
        NorikaeRetDetailActivity result = airportToShinjuku();
        // The list opens with the result's own intent, so it shows the same search.
        app.open(new Intent(result.getIntent()).setClass(ctx(), NorikaeRetListActivity.class));
        NorikaeRetListActivity list = app.front();
        assertEquals("[  Haneda Airport\n    >>> Shinjuku  ]", text(list, R.id.nrlret_tv_eki));
        assertEquals("10:00 dep.―10:55 arr. / 55min", text(list, R.id.nrlet_tv_jikan));
        list.findViewById(R.id.nrlret_btn_fast).performClick();
        // The fast tab in the list changes the summary just as it does on the result screen.
        assertEquals("10:00 dep.―10:43 arr. / 43min", text(list, R.id.nrlet_tv_jikan));
        assertNotNull(find(list, "Shinagawa"));
        NorikaeRetDetailActivity more = tap(list.findViewById(R.id.nrlret_btn_more), NorikaeRetDetailActivity.class);
        assertEquals("10:00 dep.―10:43 arr. / 43min", text(more, R.id.nrdet_tv_jikan));
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(ctx());
        list.onCreateOptionsMenu(menu);
        // The options menu is built on a RoboMenu and its print item is selected directly.
        list.onOptionsItemSelected(menu.findItem(R.id.nretd_action_print));
        Intent print = shadowOf(list).peekNextStartedActivity();
        assertEquals(NorikaeRetDetailActivity.class.getName(), print.getComponent().getClassName());
        // The result screen is started with printdirect 1, the path PrintJobsTest follows.
        assertEquals(1, print.getIntExtra("printdirect", 0));
    }

    @Test
    public void theMapsCloseWhenThePageNeverAnswersTheirFinish() {
        InputEkiActivity input = tap(home().findViewById(R.id.nrmain_v_to), InputEkiActivity.class);
        loaded(input);
        input.findViewById(R.id.nrmain_ll_map).performClick();
        // No page finish is played, yet lanage_change still closes the station input.
        input.findViewById(R.id.lanage_change).performClick();
        assertTrue(input.isFinishing());
        app.open(new Intent(ctx(), NorikaeMapActivity.class).putExtra("ekikubun", 1)
                .putExtra("curloclat", 35.6895).putExtra("curloclon", 139.6985));
        NorikaeMapActivity picker = app.front();
        picker.findViewById(R.id.lanage_change).performClick();
        assertTrue(picker.isFinishing());
        // The map picker finishes with no result when no point was marked.
        assertNull(shadowOf(picker).getResultIntent());
    }

    @Test
    public void theMapPickerMarksATapAndReturnsThePoint() {
        app.open(new Intent(ctx(), NorikaeMapActivity.class).putExtra("ekikubun", 1)
                .putExtra("curloclat", 35.6895).putExtra("curloclon", 139.6985));
        NorikaeMapActivity picker = app.front();
        WebView map = picker.findViewById(R.id.selectmap_wv);
        assertTrue(shadowOf(map).getLastLoadedUrl().contains("zenrinmappro.html?lat=35.6895&lon=139.6985&lang="));
        tapOn(map);
        // A tap makes the picker load makeMarker on the page.
        assertEquals("javascript:makeMarker();", shadowOf(map).getLastLoadedUrl());
        page(map, ((NorikaeMapActivity.JsToJava) shadowOf(map).getJavascriptInterface("stub"))::jsMethod, "35.6586,139.7454,Tokyo Tower");
        picker.findViewById(R.id.lanage_change).performClick();
        assertTrue(picker.isFinishing());
        Intent point = shadowOf(picker).getResultIntent();
        // The point comes back as three string extras: latitude, longitude and name.
        assertEquals("35.6586", point.getStringExtra("selectmaplat"));
        assertEquals("139.7454", point.getStringExtra("selectmaplon"));
        assertEquals("Tokyo Tower", point.getStringExtra("selectmapname"));
    }
}
