/*
 * Checks the rules the print jobs build on, without going through the screens where possible.
 * printSettings calls PrintMethods.createPrintJsonObj with fixed arguments and changes only ismap,
 * so any difference between map and route output comes from that flag and the stored settings. The
 * import test calls the hotel preference's change listener directly. The cipher test round-trips
 * bytes through the print library's encoder and decoder.
 */
package jp.co.draralor.SansuiVisit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.beltelio.printapp.lib.decode.PrintSettingsDecoder;
import jp.co.beltelio.printapp.lib.encode.PrintSettingsEncoder;

/** The rules that printing rests on: the print settings per job type, the price import, the cipher. */
@RunWith(RobolectricTestRunner.class)
public class PrintRulesTest {

    @Rule
    public final AppStart app = new AppStart();

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Fixed arguments: Japanese, JPEG, A3, full colour, simplex, one content URI, print id ID-1
     * and no keywords; only ismap varies.
     */
    private JSONObject printSettings(boolean ismap) {
        return PrintMethods.createPrintJsonObj(ctx, "ja", "JPEG", "A3", "FullColor", "Simplex",
                new String[] {"content://jp.co.draralor.SansuiVisit.FileProvider/images/a.jpeg"}, "ID-1", new String[0], ismap);
    }

    @Test
    public void mapsSendFilesToUploadAndThePrintIdToPrintWhileRoutesAlwaysSendFilesAndTheirOwnPrices() throws Exception {
        // Routes read the _n key and maps the _m key; setting 20 and 30 lets the two be told apart
        // in the output.
        Settings.setSettingString(ctx, ctx.getString(R.string.print_monoclo_a3_key_n), "20");
        Settings.setSettingString(ctx, ctx.getString(R.string.print_monoclo_a3_key_m), "30");
        // Both job modes are tried, and the mode is written again before each pair of builds.
        for (String jobType : new String[] {"UploadPrint", "Print"}) {
            Settings.setSettingString(ctx, ctx.getString(R.string.print_jobmode_key), jobType);
            JSONObject map = printSettings(true);
            JSONObject route = printSettings(false);
            assertEquals(jobType, map.getJSONObject("PrintSetting").getString("JobType"));
            // Under UploadPrint a map carries FilePath and no PrintId; under Print it is the other
            // way round.
            assertEquals(jobType.equals("UploadPrint"), map.has("FilePath"));
            assertEquals(jobType.equals("Print"), map.getJSONObject("PrintSetting").has("PrintId"));
            // A route keeps its file and has no PrintId in both modes.
            assertTrue(route.has("FilePath"));
            assertFalse(route.getJSONObject("PrintSetting").has("PrintId"));
            assertEquals(30, map.getJSONObject("PrintPrice").getJSONObject("BlackAndWhite").getInt("A3"));
            assertEquals(20, route.getJSONObject("PrintPrice").getJSONObject("BlackAndWhite").getInt("A3"));
            // The empty keyword array yields no Keyword field at all, rather than an empty one.
            assertFalse(map.has("Keyword"));
        }
    }

    @Test
    public void theImportTakesEachRowOfTheHotelByItsTwoCharacterCodeAndAllSetsEveryPriceToZero() {
        app.open(new Intent(ctx, SettingActivity.class));
        PreferenceFragment settings = (PreferenceFragment) app.front().getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference hotel = (ListPreference) settings.findPreference(ctx.getString(R.string.norikae_default_key));

        // Calling the listener with the value 3 runs the import without any dialog; each getter
        // then returns four prices.
        hotel.getOnPreferenceChangeListener().onPreferenceChange(hotel, "3");
        assertArrayEquals(new int[] {30, 30, 20, 20}, Settings.getPrintPriceMonocuro(ctx));
        assertArrayEquals(new int[] {110, 110, 60, 60}, Settings.getPrintPriceColor(ctx));
        assertArrayEquals(new int[] {40, 40, 30, 30}, Settings.getPrintPriceMonocuro_map(ctx));
        assertArrayEquals(new int[] {120, 120, 70, 70}, Settings.getPrintPriceColor_map(ctx));

        // Value 0 sets every price to zero, so each array equals a new int[4].
        hotel.getOnPreferenceChangeListener().onPreferenceChange(hotel, "0");
        assertArrayEquals(new int[4], Settings.getPrintPriceColor(ctx));
        assertArrayEquals(new int[4], Settings.getPrintPriceMonocuro_map(ctx));
    }

    @Test
    public void whatTheEncoderEncryptsTheDecoderGivesBackAtAnyLength() {
        // Besides 1 and a long input, the lengths sit one short of, exactly at, and one past 16.
        for (int length : new int[] {1, 15, 16, 17, 1234}) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                // The cast wraps the pattern into a byte: index 1 gives 38, and index 9 gives 286,
                // which wraps to 30.
                data[i] = (byte) (i * 31 + 7);
            }
            byte[] sealed = PrintSettingsEncoder.encode(data);
            // The first byte counts the characters after it, and those characters spell the input
            // length in decimal: 1234 gives 4 followed by "1234".
            assertEquals(String.valueOf(length), new String(sealed, 1, sealed[0]));
            assertArrayEquals(data, PrintSettingsDecoder.decode(sealed));
        }
    }
}
