/*
 * Static helpers over the app's default SharedPreferences, with every key taken from a string
 * resource. Prices are kept as strings, as SettingFragment writes them, and parsed to int on read
 * in four groups of four, each in A3, B4, A4, B5 order. Print IDs are looked up in a
 * language-by-area table of keys. setSettingString is the write helper used by SettingFragment,
 * and it commits synchronously.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds no state: every call fetches the preferences anew, so a value written by setSettingString
 * is visible to the next getter call.
 */
public class Settings {

    /**
     * The stored hotel number, "1" (as preference.xml's default) when nothing is stored.
     */
    public static String getDefaultHotel(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(context.getString(R.string.norikae_default_key), "1");
    }
    /**
     * Returns true for every context; the argument is not read.
     */
    public static boolean getDebugKeyboadUse(Context context) {
        return true;
    }

    public static String getPrintJobType(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to preference_jobtype_defaultvalue when no job mode is stored.
        return pref.getString(context.getString(R.string.print_jobmode_key), context.getString(R.string.preference_jobtype_defaultvalue));
    }

    public static boolean isPrintJobTypePrint(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Position 1 of print_jobmode_values means print, while isPrintJobTypeUploadPrint tests
        // position 0, so for one stored value at most one of the two is true as long as those two
        // entries differ.
        return getPrintJobType(context).equals(context.getResources().getStringArray(R.array.print_jobmode_values)[1]);
    }

    public static boolean isPrintJobTypeUploadPrint(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return getPrintJobType(context).equals(context.getResources().getStringArray(R.array.print_jobmode_values)[0]);
    }
    /**
     * Returns the four _n colour prices in A3, B4, A4, B5 order. Each stored string is parsed with
     * Integer.valueOf and unboxed; a missing key falls back to the text of
     * preference_price_defaultvalue, and an empty or non-numeric stored value, for instance one
     * read from the CSV, throws NumberFormatException.
     */
    public static int[] getPrintPriceColor(Context context){
        // Every element set here is replaced below before the array is returned.
        int[] ret = {R.string.preference_price_defaultvalue
        ,R.string.preference_price_defaultvalue
        ,R.string.preference_price_defaultvalue
        ,R.string.preference_price_defaultvalue};
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        ret[0] = Integer.valueOf(pref.getString(context.getString(R.string.print_color_a3_key_n), context.getString(R.string.preference_price_defaultvalue)));
        ret[1] = Integer.valueOf(pref.getString(context.getString(R.string.print_color_b4_key_n), context.getString(R.string.preference_price_defaultvalue)));
        ret[2] = Integer.valueOf(pref.getString(context.getString(R.string.print_color_a4_key_n), context.getString(R.string.preference_price_defaultvalue)));
        ret[3] = Integer.valueOf(pref.getString(context.getString(R.string.print_color_b5_key_n), context.getString(R.string.preference_price_defaultvalue)));
        return ret;
    }
    /**
     * Works like getPrintPriceColor, reading the monoclo _n keys.
     */
    public static int[] getPrintPriceMonocuro(Context context){
        int[] ret = {R.string.preference_price_defaultvalue
                ,R.string.preference_price_defaultvalue
                ,R.string.preference_price_defaultvalue
                ,R.string.preference_price_defaultvalue};
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        ret[0] = Integer.valueOf(pref.getString(context.getString(R.string.print_monoclo_a3_key_n), context.getString(R.string.preference_price_defaultvalue)));
        ret[1] = Integer.valueOf(pref.getString(context.getString(R.string.print_monoclo_b4_key_n), context.getString(R.string.preference_price_defaultvalue)));
        ret[2] = Integer.valueOf(pref.getString(context.getString(R.string.print_monoclo_a4_key_n), context.getString(R.string.preference_price_defaultvalue)));
        ret[3] = Integer.valueOf(pref.getString(context.getString(R.string.print_monoclo_b5_key_n), context.getString(R.string.preference_price_defaultvalue)));
        return ret;
    }
    /**
     * Works like getPrintPriceColor, reading the colour _m keys that SettingFragment fills from
     * CSV lines of the other kind.
     */
    public static int[] getPrintPriceColor_map(Context context){
        int[] ret = {R.string.preference_price_defaultvalue
                ,R.string.preference_price_defaultvalue
                ,R.string.preference_price_defaultvalue
                ,R.string.preference_price_defaultvalue};
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        ret[0] = Integer.valueOf(pref.getString(context.getString(R.string.print_color_a3_key_m), context.getString(R.string.preference_price_defaultvalue)));
        ret[1] = Integer.valueOf(pref.getString(context.getString(R.string.print_color_b4_key_m), context.getString(R.string.preference_price_defaultvalue)));
        ret[2] = Integer.valueOf(pref.getString(context.getString(R.string.print_color_a4_key_m), context.getString(R.string.preference_price_defaultvalue)));
        ret[3] = Integer.valueOf(pref.getString(context.getString(R.string.print_color_b5_key_m), context.getString(R.string.preference_price_defaultvalue)));
        return ret;
    }
    /**
     * Works like getPrintPriceColor, reading the monoclo _m keys.
     */
    public static int[] getPrintPriceMonocuro_map(Context context){
        int[] ret = {R.string.preference_price_defaultvalue
                ,R.string.preference_price_defaultvalue
                ,R.string.preference_price_defaultvalue
                ,R.string.preference_price_defaultvalue};
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        ret[0] = Integer.valueOf(pref.getString(context.getString(R.string.print_monoclo_a3_key_m), context.getString(R.string.preference_price_defaultvalue)));
        ret[1] = Integer.valueOf(pref.getString(context.getString(R.string.print_monoclo_b4_key_m), context.getString(R.string.preference_price_defaultvalue)));
        ret[2] = Integer.valueOf(pref.getString(context.getString(R.string.print_monoclo_a4_key_m), context.getString(R.string.preference_price_defaultvalue)));
        ret[3] = Integer.valueOf(pref.getString(context.getString(R.string.print_monoclo_b5_key_m), context.getString(R.string.preference_price_defaultvalue)));
        return ret;
    }

    /**
     * Returns the print ID stored for one area and language, or preference_printid_defaultvalue
     * when that key is absent. Rows of datas are chosen by langid, 0 to 4, following the key
     * suffixes ja, en, zh, 99, ko; columns are chosen by areano, which is 1-based and runs 1 to
     * 10.
     */
    public static String getPrintId(Context context, int areano, int langid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        int[][] datas = {
                {
                    R.string.print_printid_shinjuku_ja_key
                 ,  R.string.print_printid_ginza_ja_key
                 ,  R.string.print_printid_asakusa_ja_key
                 ,  R.string.print_printid_shibuya_ja_key
                 ,  R.string.print_printid_tokyo_ja_key
                 ,  R.string.print_printid_akihabara_ja_key
                 ,  R.string.print_printid_ueno_ja_key
                 ,  R.string.print_printid_harajuku_ja_key
                 ,  R.string.print_printid_odaiba_ja_key
                 ,  R.string.print_printid_roppongi_ja_key
              },
                {
                        R.string.print_printid_shinjuku_en_key
                    ,  R.string.print_printid_ginza_en_key
                    ,  R.string.print_printid_asakusa_en_key
                    ,  R.string.print_printid_shibuya_en_key
                    ,  R.string.print_printid_tokyo_en_key
                    ,  R.string.print_printid_akihabara_en_key
                    ,  R.string.print_printid_ueno_en_key
                    ,  R.string.print_printid_harajuku_en_key
                    ,  R.string.print_printid_odaiba_en_key
                    ,  R.string.print_printid_roppongi_en_key
                },
                {
                        R.string.print_printid_shinjuku_zh_key
                    ,  R.string.print_printid_ginza_zh_key
                    ,  R.string.print_printid_asakusa_zh_key
                    ,  R.string.print_printid_shibuya_zh_key
                    ,  R.string.print_printid_tokyo_zh_key
                    ,  R.string.print_printid_akihabara_zh_key
                    ,  R.string.print_printid_ueno_zh_key
                    ,  R.string.print_printid_harajuku_zh_key
                    ,  R.string.print_printid_odaiba_zh_key
                    ,  R.string.print_printid_roppongi_zh_key
                },
                {
                        R.string.print_printid_shinjuku_99_key
                    ,  R.string.print_printid_ginza_99_key
                    ,  R.string.print_printid_asakusa_99_key
                    ,  R.string.print_printid_shibuya_99_key
                    ,  R.string.print_printid_tokyo_99_key
                    ,  R.string.print_printid_akihabara_99_key
                    ,  R.string.print_printid_ueno_99_key
                    ,  R.string.print_printid_harajuku_99_key
                    ,  R.string.print_printid_odaiba_99_key
                    ,  R.string.print_printid_roppongi_99_key
                },
                {
                        R.string.print_printid_shinjuku_ko_key
                    ,  R.string.print_printid_ginza_ko_key
                    ,  R.string.print_printid_asakusa_ko_key
                    ,  R.string.print_printid_shibuya_ko_key
                    ,  R.string.print_printid_tokyo_ko_key
                    ,  R.string.print_printid_akihabara_ko_key
                    ,  R.string.print_printid_ueno_ko_key
                    ,  R.string.print_printid_harajuku_ko_key
                    ,  R.string.print_printid_odaiba_ko_key
                    ,  R.string.print_printid_roppongi_ko_key
                }
        };
        // For example areano 3 with langid 1 reads print_printid_asakusa_en_key; areano 0, areano
        // above 10 or langid outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return pref.getString(context.getString(datas[langid][areano - 1]), context.getString(R.string.preference_printid_defaultvalue));
    }

    public static boolean setSettingString(Context context, String key, String value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously and returns false when the write fails, which
        // SettingFragment turns into an error dialog; apply would leave no result to check.
        return pref.edit().putString(key, value).commit();
    }
}
