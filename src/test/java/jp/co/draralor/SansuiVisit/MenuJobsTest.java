/*
 * Drives the menu screen under Robolectric and checks its weather row and two navigation buttons.
 * Each test first sets which location providers the shadow LocationManager reports, then opens the
 * menu through the AppStart rule with langid 1. Next it either feeds a simulated fix or leaves the
 * menu without one. The weather check waits for the temperature text to appear, requests the same
 * daily forecast itself, and compares the whole-degree temperature, the cached icon file and the
 * icon background with what the menu shows. The button test only checks which screen comes to the
 * front and the extras it received.
 */
package jp.co.draralor.SansuiVisit;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import java.io.File;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.draralor.cn.zhj.android.Tool.ImageCacheMgr;

/** Menu (JOBS 26): weather and place name of the device's location, route and spot buttons, against stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    @Rule
    public final AppStart app = new AppStart();

    /**
     * fix and noFix both act through this one manager's shadow, so the provider states and fixes
     * they set are held in one place.
     */
    private final LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);

    /**
     * Opens the menu with langid 1 and returns it once it is the front activity; the button test
     * later checks that this same value is passed on.
     */
    private MenuActivity menu() {
        return app.open(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("langid", 1)).front();
    }

    /**
     * The fix carries the current time, and simulateLocation hands it to whatever the app has
     * registered with the shadow manager for that provider.
     */
    private void fix(String provider, double lat, double lon) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
    }

    /** Neither provider is on, so the request for a location ends at once without one. */
    private void noFix() {
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    /**
     * Reads from whichever activity is in front at the time of the call, not from the menu object
     * held by the test.
     */
    private String text(int id) {
        return ((TextView) app.front().findViewById(id)).getText().toString();
    }

    /** Waits for the weather row; the temperature and icon are today's of the forecast for the point. */
    private void assertWeather(String place, double lat, double lon) throws Exception {
        // The temperature is the last value waited on, for up to 20 seconds; after it appears, the
        // name, temperature and icon are all expected to be in place.
        app.until(() -> text(R.id.citytemp).length() > 0, 20000);
        assertEquals(place, text(R.id.cityname));
        // Asks the forecast service for one day at this point in metric units and takes the first
        // entry of its list; the check assumes the menu shows this same day.
        JSONObject day = new JSONObject(new String(new URL("http://api.openweathermap.org/data/2.5/forecast/daily?APPID=x&lat=" + lat
                + "&lon=" + lon + "&cnt=1&units=metric").openStream().readAllBytes(), UTF_8)).getJSONArray("list").getJSONObject(0);
        // The shown value is the day temperature cut to an int with °C appended, so 21.8 is
        // expected as 21°C and -0.5 as 0°C, because the cast truncates toward zero.
        assertEquals((int) day.getJSONObject("temp").getDouble("day") + "°C", text(R.id.citytemp));
        String icon = "http://openweathermap.org/img/w/" + day.getJSONArray("weather").getJSONObject(0).getString("icon") + ".png";
        // The icon URL is built from the forecast's icon code, and the image cache must already
        // hold a file under the name ImageCacheMgr derives from that URL.
        assertTrue(new File(ImageCacheMgr.getCachePath(), ImageCacheMgr.getUrlImgName(icon)).isFile());
        assertNotNull(app.front().findViewById(R.id.tempicon).getBackground());
    }

    @Test
    public void aFixShowsTheAreaTemperatureAndIconOfTheNearestCity() throws Exception {
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The menu is opened before the fix, so the fix is simulated after the screen has started
        // and is the only location input it gets.
        menu();
        // Yokohama station: the geocode's area in the device's language (en_US) replaces the forecast's "Yokohama".
        fix(LocationManager.NETWORK_PROVIDER, 35.4660, 139.6223);
        assertWeather("Kanagawa", 35.4660, 139.6223);
    }

    @Test
    public void withoutAFixTheWeatherRowStaysEmpty() {
        noFix();
        menu();
        // Gives the menu time to run on its own; joining both texts checks in one assertion that
        // neither the name nor the temperature was written.
        app.run(1000, 3000);
        assertEquals("", text(R.id.cityname) + text(R.id.citytemp));
        assertNull(app.front().findViewById(R.id.tempicon).getBackground());
    }

    @Test
    public void routeAndSpotButtonsOpenTheirScreens() {
        // Both providers are off, which keeps the weather lookup out of this test.
        noFix();
        MenuActivity menu = menu();
        menu.findViewById(R.id.menu_ll_norikae).performClick();
        app.until(() -> app.front() instanceof NorikaeMainActivity, 2000);
        // The route screen must receive the menu's langid of 1, not the 0 that getIntExtra returns
        // when the extra is absent.
        assertEquals(1, app.front().getIntent().getIntExtra("langid", 0));
        // The spot button is clicked on the menu object held from before, although the route
        // screen is now in front.
        menu.findViewById(R.id.menu_ll_spot).performClick();
        app.until(() -> app.front() instanceof SpotActivity, 2000);
        // spotpagetype must be 0; the -1 default would show that the extra was missing.
        assertEquals(0, app.front().getIntent().getIntExtra("spotpagetype", -1));
    }

    /**
     * The network off, GPS gives the fix. A city in China keeps the forecast's name, as the platform
     * Geocoder (which knows nothing here) is asked instead of the geocode JSON (which says 上海市 in Japanese).
     */
    @Test
    @Config(qualifiers = "ja")
    public void aGpsFixInChinaKeepsTheForecastsCityName() throws Exception {
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        menu();
        // The fix arrives on GPS only, since the network provider was switched off before the menu
        // opened.
        fix(LocationManager.GPS_PROVIDER, 31.2304, 121.4737);
        assertWeather("Shanghai", 31.2304, 121.4737);
    }
}
