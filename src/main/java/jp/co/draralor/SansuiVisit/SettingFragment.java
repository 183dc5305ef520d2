/*
 * Builds the settings screen from R.xml.preference and shows the stored hotel choice and sixteen
 * stored print prices as preference summaries. Picking a hotel in the list calls readPrintPrice,
 * which rewrites the sixteen price preferences through Settings.setSettingString and then asks the
 * hosting SettingActivity to reload. For hotel "0" every price is set to "0"; for any other hotel
 * the prices come from the bundled printprice.csv asset. Summaries read prices back through the
 * Settings getters, so the key arrays here must keep the same A3, B4, A4, B5 order those getters
 * use.
 */
package jp.co.draralor.SansuiVisit;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

/**
 * Must be hosted by SettingActivity, because the change listener casts getActivity() to it; any
 * other host throws ClassCastException on the first hotel change.
 */
@SuppressWarnings("deprecation")
public class SettingFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before every findPreference call below, and the casts that follow assume the
        // XML declares these keys as ListPreference and EditTextPreference.
        addPreferencesFromResource(R.xml.preference);

        ListPreference norikaePref = (ListPreference) findPreference(getString(R.string.norikae_default_key));
        // The listener runs before the new value is saved and returning true lets the framework
        // store it afterwards, so readPrintPrice works from newValue rather than from
        // Settings.getDefaultHotel, which still holds the old choice.
        norikaePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Prices are written first, then the host is told to reload; readPrintPrice shows
                // its own result dialog through CommonMethods.showMessage.
                readPrintPrice(String.valueOf(newValue));
                ((SettingActivity)getActivity()).reloadScreen();
                return true;
            }
        });

        // Index 0 is used when the stored hotel is empty. A non-numeric value makes parseInt throw,
        // and an index past norikae_default_text throws ArrayIndexOutOfBoundsException.
        int defval = 0;
        if (Settings.getDefaultHotel(getActivity()).length() > 0){
            // The stored list value doubles as the index into norikae_default_text, so a stored
            // "2" shows the third entry as the summary.
            defval = Integer.parseInt(Settings.getDefaultHotel(getActivity()));
        }
        String hotel = getActivity().getResources().getStringArray(R.array.norikae_default_text)[defval];
        norikaePref.setSummary(hotel);

        // The i-th key here is paired with element i of Settings.getPrintPriceMonocuro, so
        // reordering these ids shows each price under the wrong size.
        int[] keysids = {R.string.print_monoclo_a3_key_n
                , R.string.print_monoclo_b4_key_n
                , R.string.print_monoclo_a4_key_n
                , R.string.print_monoclo_b5_key_n};
        int cnt = 0;
        for (int id : keysids) {
            EditTextPreference ed = (EditTextPreference) this.findPreference(this.getString(id));
            // Each pass calls the getter again, which re-reads all four stored prices, and only
            // element cnt is used.
            ed.setSummary(String.valueOf(Settings.getPrintPriceMonocuro(getActivity())[cnt]));
            cnt += 1;
        }
        // The _m keys pair with the *_map getters in the same way, again in A3, B4, A4, B5 order.
        keysids = new int[]{R.string.print_monoclo_a3_key_m
                , R.string.print_monoclo_b4_key_m
                , R.string.print_monoclo_a4_key_m
                , R.string.print_monoclo_b5_key_m};
        cnt = 0;
        for (int id : keysids) {
            EditTextPreference ed = (EditTextPreference) this.findPreference(this.getString(id));
            ed.setSummary(String.valueOf(Settings.getPrintPriceMonocuro_map(getActivity())[cnt]));
            cnt += 1;
        }
        cnt = 0;
        keysids = new int[]{R.string.print_color_a3_key_n
                , R.string.print_color_b4_key_n
                , R.string.print_color_a4_key_n
                , R.string.print_color_b5_key_n};
        for (int id : keysids) {
            EditTextPreference ed = (EditTextPreference) this.findPreference(this.getString(id));
            ed.setSummary(String.valueOf(Settings.getPrintPriceColor(getActivity())[cnt]));
            cnt += 1;
        }
        keysids = new int[]{R.string.print_color_a3_key_m
                , R.string.print_color_b4_key_m
                , R.string.print_color_a4_key_m
                , R.string.print_color_b5_key_m};
        cnt = 0;
        for (int id : keysids) {
            EditTextPreference ed = (EditTextPreference) this.findPreference(this.getString(id));
            ed.setSummary(String.valueOf(Settings.getPrintPriceColor_map(getActivity())[cnt]));
            cnt += 1;
        }
    }

    /**
     * Stores the prices for hotel defhotelno under the sixteen price keys. Each CSV line is
     * expected to hold at least five comma-separated fields (hotel number, kind, colour mode, page
     * size, price), each optionally wrapped in double quotes; quotes are stripped but commas
     * inside quotes still split, and a matching line with fewer than five fields throws
     * ArrayIndexOutOfBoundsException. Keys that no matching line names keep their previously
     * stored value.
     */
    private void readPrintPrice(String defhotelno){
        // Choice "0" never reads the CSV; the first failed commit shows an error and stops the
        // loop, leaving later keys unchanged.
        if (defhotelno.equals("0")){
            //ALLは0にしておく
            int[] keysids = {R.string.print_monoclo_a3_key_n
                    ,R.string.print_monoclo_b4_key_n
                    ,R.string.print_monoclo_a4_key_n
                    ,R.string.print_monoclo_b5_key_n
                    ,R.string.print_color_a3_key_n
                    ,R.string.print_color_b4_key_n
                    ,R.string.print_color_a4_key_n
                    ,R.string.print_color_b5_key_n
                    ,R.string.print_monoclo_a3_key_m
                    ,R.string.print_monoclo_b4_key_m
                    ,R.string.print_monoclo_a4_key_m
                    ,R.string.print_monoclo_b5_key_m
                    ,R.string.print_color_a3_key_m
                    ,R.string.print_color_b4_key_m
                    ,R.string.print_color_a4_key_m
                    ,R.string.print_color_b5_key_m
            };
            for (int id : keysids) {
                String key = getResources().getString(id);
                if (!Settings.setSettingString(getActivity(), key, "0")){
                    CommonMethods.showMessage(getActivity(),"エラー","印刷価格取り込みに失敗しました。");
                    break;
                }
            }
        }else {
            // Every line of the asset is scanned, so several lines for one hotel can each set a
            // different key, and a later line for the same key overwrites an earlier one.
            String[] printsettings = CommonMethods.loadDecodedTextAssetLines("printprice.csv", getActivity());
            for (String line : printsettings) {
                String[] data = line.split(",");
                // Only a line made solely of commas, such as ",,", splits to zero fields and is
                // skipped; an empty line yields one empty field and simply fails the hotel match.
                if (data.length > 0) {
                    String hotelno = data[0].replace("\"", "");
                    // A two-character hotel number keeps only its second character, so "05"
                    // becomes "5" and can equal the list value; one- and three-character values
                    // are compared unchanged.
                    if (hotelno.toCharArray().length == 2) {
                        hotelno = String.valueOf(hotelno.toCharArray()[1]);
                    }
                    if (hotelno.equals(defhotelno)) {
                        String kbn = data[1].replace("\"", "");
                        String color = data[2].replace("\"", "");
                        String size = data[3].replace("\"", "");
                        String yen = data[4].replace("\"", "");

                        String key = "";
                        // A kind equal to PRINT_KEYWORD_NORIKAE[0] selects the _n keys and any
                        // other kind the _m keys; a colour mode equal to PRINT_PARAM_COLORMODE[1]
                        // selects the monoclo keys and any other value the color keys.
                        if (kbn.equals(Define.PRINT_KEYWORD_NORIKAE[0])) {
                            if (color.equals(Define.PRINT_PARAM_COLORMODE[1])) {
                                int[] kid = {R.string.print_monoclo_a3_key_n
                                        , R.string.print_monoclo_b4_key_n
                                        , R.string.print_monoclo_a4_key_n
                                        , R.string.print_monoclo_b5_key_n};
                                int cnt = 0;
                                for(int k : kid) {
                                    // Position cnt of PRINT_PARAM_PAGESIZES picks the cnt-th key,
                                    // so the first four entries of that array must follow the A3,
                                    // B4, A4, B5 order of kid; a size matching none of them leaves
                                    // key empty.
                                    if (size.equals(Define.PRINT_PARAM_PAGESIZES[cnt])) {
                                        key = getString(k);
                                    }
                                    cnt++;
                                }
                            } else {
                                int[] kid = {R.string.print_color_a3_key_n
                                        , R.string.print_color_b4_key_n
                                        , R.string.print_color_a4_key_n
                                        , R.string.print_color_b5_key_n};
                                int cnt = 0;
                                for(int k : kid) {
                                    if (size.equals(Define.PRINT_PARAM_PAGESIZES[cnt])) {
                                        key = getString(k);
                                    }
                                    cnt++;
                                }
                            }
                        } else {
                            if (color.equals(Define.PRINT_PARAM_COLORMODE[1])) {
                                int[] kid = {R.string.print_monoclo_a3_key_m
                                        , R.string.print_monoclo_b4_key_m
                                        , R.string.print_monoclo_a4_key_m
                                        , R.string.print_monoclo_b5_key_m};
                                int cnt = 0;
                                for(int k : kid) {
                                    if (size.equals(Define.PRINT_PARAM_PAGESIZES[cnt])) {
                                        key = getString(k);
                                    }
                                    cnt++;
                                }
                            } else {
                                int[] kid = {R.string.print_color_a3_key_m
                                        , R.string.print_color_b4_key_m
                                        , R.string.print_color_a4_key_m
                                        , R.string.print_color_b5_key_m};
                                int cnt = 0;
                                for(int k : kid) {
                                    if (size.equals(Define.PRINT_PARAM_PAGESIZES[cnt])) {
                                        key = getString(k);
                                    }
                                    cnt++;
                                }
                            }
                        }
                        // An empty key means the page size was not recognised, and the line is
                        // ignored without an error.
                        if (key.length() > 0) {
                            if (!Settings.setSettingString(getActivity(), key, yen)){
                                CommonMethods.showMessage(getActivity(),"エラー","印刷価格取り込みに失敗しました。");
                                // This break leaves the whole line loop, so no later lines are
                                // imported after a failed commit.
                                break;
                            }
                        }
                    }
                }
            }
        }
        CommonMethods.showMessage(getActivity(),"完了","印刷価格を取り込みました");
    }

}
