/*
 * Runs the three print jobs end to end: a route result opened with printdirect, an area tapped in
 * the spot map, and the default hotel chosen in the settings. A job ends with an intent to the
 * print app, which the AppStart rule collects in app.others. printSettings checks that intent's
 * action and type and decodes its EXTRA_STREAM bytes back into the settings JSON. sharedFile then
 * follows the first FilePath URI to a file under the app's files folder. StubServer.start must run
 * before anything that calls the backend is opened, and the FileProvider root cache is cleared
 * before every test.
 */
package jp.co.draralor.SansuiVisit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.co.beltelio.printapp.lib.decode.PrintSettingsDecoder;
import stubs.StubServer;

/** Route print, spot map print and the print settings (JOBS 23, 24, 25) against stubs/. */
@RunWith(RobolectricTestRunner.class)
public class PrintJobsTest {

    @Rule
    public final AppStart app = new AppStart();

    /**
     * The test application; it is cast to Globals and to Application below, so it must be the
     * app's own Application class.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The settings that the print app reads from the intent sent to it. */
    static JSONObject printSettings(Intent intent) throws Exception {
        assertEquals("jp.co.beltelio.printapp.ACTION_SEND", intent.getAction());
        assertEquals("printorders/vnd.beltelio.printapp", intent.getType());
        // The extra is the encoded blob, and decoding reverses PrintSettingsEncoder, as
        // PrintRulesTest checks at several lengths; a wrong action or type fails before any
        // decoding.
        return new JSONObject(new String(PrintSettingsDecoder.decode(intent.getByteArrayExtra(Intent.EXTRA_STREAM)), StandardCharsets.UTF_8));
    }

    /** The file behind the first shared URI (res/xml/filepaths names each root after its folder). */
    private File sharedFile(JSONObject settings) throws Exception {
        // The URI path begins with the root name, which is also the folder name, so a path such as
        // /images1/p.png resolves to filesDir/images1/p.png.
        return new File(ctx.getFilesDir(), Uri.parse(settings.getJSONObject("FilePath").getJSONArray("Path").getString(0)).getPath());
    }

    /** FileProvider keeps the roots it found first for the whole JVM; each test has a data folder of its own. */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static map in FileProvider; emptying it through reflection makes the
        // next URI lookup read the roots again against this test's files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** A route result opened to print at once, as the route list's print item opens it, with its map loaded. */
    private NorikaeRetDetailActivity printFromTheRouteList() {
        // The route search below calls the stub backend, so the server must be up first.
        StubServer.start();
        Date date = new GregorianCalendar(2027, Calendar.MARCH, 1, 10, 0).getTime();
        // The search runs directly, without the screens; found[0] is the result string that is
        // passed on to the result screen.
        Object[] found = new NorikaeSearchRequest2().searchNorikaeMulti(ctx, "Tokyo", "Shibuya", 1, 1, date, "1", new Landmark[2], new String[0]);
        // The result as the route search hands it on, and printdirect=1 as the route list's print item adds.
        Intent result = ((Globals) ctx).putNorikaeDataIntent(new Intent(ctx, NorikaeRetDetailActivity.class), 1, "Tokyo", "Shibuya",
                date, "1", new Landmark[2], new String[0], (String) found[0], 0, 0, new String[0], new String[0], new String[0], new String[0], null);
        // printdirect=1 makes the result screen print by itself; the map WebView is kept for the
        // next step.
        WebView map = app.open(result.putExtra("printdirect", 1)).front().findViewById(R.id.nrdret_wbv_map);
        // Robolectric does not finish pages, so the map's load is completed by hand with the last
        // URL the screen loaded; printing waits for this.
        shadowOf(map).getWebViewClient().onPageFinished(map, shadowOf(map).getLastLoadedUrl());
        return app.front();
    }

    @Test
    public void routePrintSendsTheA4PagesOfTheResultOnceTheMapHasLoaded() throws Exception {
        // The A4 colour price under the _n key is set to 50 and must come back as
        // PrintPrice.FullColor.A4, which shows that route prints read the _n prices.
        Settings.setSettingString(ctx, ctx.getString(R.string.print_color_a4_key_n), "50");
        printFromTheRouteList();
        // Waits up to 20 seconds for the print intent to be captured.
        app.until(() -> !app.others.isEmpty(), 20000);

        JSONObject settings = printSettings(app.others.get(0));
        assertEquals("en", settings.getString("Language"));
        assertEquals("A4", settings.getJSONObject("PrintSetting").getString("PaperSize"));
        assertEquals(50, settings.getJSONObject("PrintPrice").getJSONObject("FullColor").getInt("A4"));
        assertEquals("[\"TransferInformation\"]", settings.getJSONArray("Keyword").toString());
        // The rendered page is written under the images1 folder.
        assertEquals("images1", sharedFile(settings).getParentFile().getName());
        Bitmap page = BitmapFactory.decodeFile(sharedFile(settings).getPath());
        // The page is decoded from the shared file and must be exactly 2480 by 3510 pixels.
        assertEquals(2480, page.getWidth());
        assertEquals(3510, page.getHeight());
    }

    @Test
    public void aRoutePrintWithNoPrintAppSaysSoAndTurnsTheButtonsBackOn() {
        // With checkActivities on, startActivity throws when no activity can take the intent,
        // which is how a device without the print app is played.
        shadowOf((Application) ctx).checkActivities(true);
        NorikaeRetDetailActivity result = printFromTheRouteList();
        app.until(() -> AppStart.alert() != null, 20000);
        // The message must be entry 1 of err_print, the same index the other tests read as the
        // English label.
        assertEquals(ctx.getResources().getStringArray(R.array.err_print)[1], shadowOf(AppStart.alert()).getMessage().toString());
        // The recmd button being enabled again shows that the screen did not stay locked after the
        // failed send.
        assertTrue(result.findViewById(R.id.nrdret_btn_recmd).isEnabled());
    }

    /**
     * Starts the stub server, opens the spot map in the given language and lays out the area rows,
     * so getChildAt and the taps below have views to work on.
     */
    private ListView spotMap(int langid) {
        StubServer.start();
        app.open(new Intent(ctx, SpotMapActivity.class).putExtra("langid", langid));
        ListView areas = app.front().findViewById(R.id.spotmap_lv);
        shadowOf(areas).populateItems();
        return areas;
    }

    private void tap(ListView areas, int position) {
        // performItemClick needs the row view; the position is passed both as the position and as
        // the id.
        areas.performItemClick(areas.getChildAt(position), position, position);
    }

    @Test
    public void spotMapPrintSendsTheTappedAreasMapFromTheServerOnA3() throws Exception {
        ListView areas = spotMap(1);
        assertEquals(10, areas.getCount());
        // Each row holds a ListItemData whose Title is the shown area name.
        assertEquals("Ginza Area Map", ((ListItemData) areas.getItemAtPosition(1)).Title);
        tap(areas, 1);
        app.until(() -> !app.others.isEmpty(), 20000);

        JSONObject settings = printSettings(app.others.get(0));
        assertEquals("A3", settings.getJSONObject("PrintSetting").getString("PaperSize"));
        // The keywords carry the kind of print and then the area name.
        assertEquals("[\"TouristMap\",\"Ginza\"]", settings.getJSONArray("Keyword").toString());
        // The shared file must match, byte for byte, the stub's Area_2_en.jpeg, so the map is
        // passed on exactly as it was downloaded.
        byte[] held = Files.readAllBytes(new File(StubServer.DIR, "data/spotmap/Area_2_en.jpeg").toPath());
        assertArrayEquals(held, Files.readAllBytes(sharedFile(settings).toPath()));
    }

    @Test
    public void inPrintJobModeTheSpotMapPrintSendsTheTappedAreasPrintIdInsteadOfTheFile() throws Exception {
        Settings.setSettingString(ctx, ctx.getString(R.string.print_jobmode_key), "Print");
        // Job mode Print, plus a PrintId stored for the Ginza English map.
        Settings.setSettingString(ctx, ctx.getString(R.string.print_printid_ginza_en_key), "GZ-EN-7");
        tap(spotMap(1), 1);
        app.until(() -> !app.others.isEmpty(), 20000);

        JSONObject settings = printSettings(app.others.get(0));
        assertEquals("GZ-EN-7", settings.getJSONObject("PrintSetting").getString("PrintId"));
        // In this mode the order carries no file at all.
        assertFalse(settings.has("FilePath"));
    }

    @Test
    public void anAreaWhoseMapTheServerLacksShowsTheMapErrorAndPrintsNothing() {
        ListView areas = spotMap(2);
        tap(areas, 0); // the server holds maps in Japanese and English only
        app.until(() -> AppStart.alert() != null, 20000);
        // The error comes in the screen's language, here the one that langid 2 selects.
        assertEquals("获取地图失败。", shadowOf(AppStart.alert()).getMessage().toString());
        // The list is usable again, and no print intent was sent.
        assertTrue(areas.isEnabled());
        assertTrue(app.others.isEmpty());
    }

    @Test
    public void theHelpItemOpensTheSpotMapHelp() {
        spotMap(1);
        // clickMenuItem on the activity's shadow calls its option item handler with action_help.
        shadowOf((SpotMapActivity) app.front()).clickMenuItem(R.id.action_help);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof HelpDialog && help.isShowing());
        // The help title view shows that the dialog holds the spot map help layout.
        assertNotNull(help.findViewById(R.id.help_spotmap_tv_help_title));
    }

    @Test
    public void choosingTheDefaultHotelImportsItsPrintPricesAndShowsThem() {
        app.open(new Intent(ctx, SettingActivity.class));
        ListView rows = app.front().findViewById(android.R.id.list);
        shadowOf(rows).populateItems();
        // Row 1 of the preference list is the default hotel; clicking it opens the list dialog of
        // hotels.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        AlertDialog hotels = ShadowAlertDialog.getLatestAlertDialog();
        // Runs the looper so the dialog's list is ready before item 2 is tapped.
        app.run(100, 1000);
        hotels.getListView().performItemClick(null, 2, 2);
        // Runs the looper again so the import and its message can finish.
        app.run(300, 2000);

        // The summaries must show the values now stored for hotel item 2.
        assertEquals("印刷価格を取り込みました", shadowOf(AppStart.alert()).getMessage().toString());
        PreferenceFragment shown = (PreferenceFragment) app.front().getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("ホテル2", shown.findPreference(ctx.getString(R.string.norikae_default_key)).getSummary());
        assertEquals("15", shown.findPreference(ctx.getString(R.string.print_monoclo_a4_key_n)).getSummary());
        assertEquals("115", shown.findPreference(ctx.getString(R.string.print_color_a3_key_m)).getSummary());
    }
}
