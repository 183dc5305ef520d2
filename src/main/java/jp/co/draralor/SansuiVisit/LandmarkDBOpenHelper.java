/*
 * Keeps a local SQLite database of landmarks, areas and one language-choice row, seeded from
 * Define's static arrays, and turns query rows into Landmark and AreaData objects in one of five
 * languages. onCreate builds the three tables and loads the seed data. onUpgrade drops all three
 * tables and calls onCreate, so any version change reseeds and also erases the stored language
 * choice. Each read picks its name columns by adding langid to a base index, so langid must run 0
 * to 4 in the order ja, en, ch, chz, ko. Every public query and write method closes the
 * SQLiteDatabase it is given, so callers need a fresh handle for each call.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class LandmarkDBOpenHelper extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "landmark.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
	 * file, which wipes and reseeds every table.
	 */
	static final int DATABASE_VERSION = 59;

	/**
	 * The SQL strings below spell most column names literally rather than through these constants,
	 * so a column rename must be made in both places; only the joins use TABLE_NAME,
	 * TABLE_NAME_AREA, COL_AREA_NO and AREA_COL_NO.
	 */
	static final String TABLE_NAME = "landmark";
	static final String COL_KBN = "kbn";
	static final String COL_NO = "no";

	static final String COL_NAME_JA = "landmark_name_ja";
	static final String COL_NAME_EN = "landmark_name_en";
	static final String COL_NAME_CH = "landmark_name_ch";
	static final String COL_NAME_CHZ = "landmark_name_chz";
	static final String COL_NAME_KO = "landmark_name_ko";
	static final String COL_NAME2_JA = "landmark_name2_ja";
	static final String COL_NAME2_EN = "landmark_name2_en";
	static final String COL_NAME2_CH = "landmark_name2_ch";
	static final String COL_NAME2_CHZ = "landmark_name2_chz";
	static final String COL_NAME2_KO = "landmark_name2_ko";
	static final String COL_KANA = "landmark_kana";
	static final String COL_POINT_LAT = "land_point_lat";
	static final String COL_POINT_LONG = "land_point_long";
	static final String COL_AREA_NO = "land_area_no";

	static final String TABLE_NAME_AREA = "area";
	static final String AREA_COL_NO = "area_no";
	static final String AREA_COL_NAME_JA = "area_name_ja";
	static final String AREA_COL_NAME_EN = "area_name_en";
	static final String AREA_COL_NAME_CH = "area_name_ch";
	static final String AREA_COL_NAME_CHZ = "area_name_chz";
	static final String AREA_COL_NAME2_JA = "area_name2_ja";
	static final String AREA_COL_NAME2_EN = "area_name2_en";
	static final String AREA_COL_NAME2_CH = "area_name2_ch";
	static final String AREA_COL_NAME2_CHZ = "area_name2_chz";
	static final String AREA_COL_NAME_KO = "area_name_ko";
	static final String AREA_COL_NAME2_KO = "area_name2_ko";
	static final String AREA_COL_SPOTMAP_KEYWORD = "area_spotmap_keyword";
	static final String AREA_COL_NAME_SPOTURL_JA = "area_url_ja";
	static final String AREA_COL_NAME_SPOTURL_EN = "area_url_en";
	static final String AREA_COL_NAME_SPOTURL_CH = "area_url_ch";
	static final String AREA_COL_NAME_SPOTURL_CHZ = "area_url_chz";
	static final String AREA_COL_NAME_SPOTURL_KO = "area_url_ko";

	static final String TABLE_NAME_LANGCHANGE = "langchange";
	static final String LANGCHANGE_COL_LANGID = "langid";
	static final String LANGCHANGE_COL_ISNORIKAEDISP = "isnorikaedisp";

	// 言語ID（列の並び順 ja, en, ch, chz, ko に対応）
	static final String COL_LANGID = "langid";

	/**
	 * A null factory gives the default cursor; the file is created or upgraded when a caller first
	 * asks for a database.
	 */
	public LandmarkDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	@Override
	//データの作成
	public void onCreate(SQLiteDatabase db) {
		// The composite key (kbn, no) forbids two seed rows with the same pair. Latitude and
		// longitude are stored as text and parsed with Float.parseFloat on every read, so each
		// seed value must be numeric text.
		String createtable = "create table landmark " +
				"	(kbn integer	" +
				", no integer " +
				", landmark_name_ja text " +
				", landmark_name_en text " +
				", landmark_name_ch text " +
				", landmark_name_chz text " +
				", landmark_name_ko text " +
				", landmark_name2_ja text " +
				", landmark_name2_en text " +
				", landmark_name2_ch text " +
				", landmark_name2_chz text " +
				", landmark_name2_ko text " +
				", land_point_lat text  " +
				" , land_point_long text " +
				" , land_area_no integer " +
				" , landmark_kana text " +
				" , " +
				" primary key " +
				" ( kbn, no ) " +
				" ) ";
		db.execSQL(createtable);
		createtable = "create table area " +
				"	(area_no integer	" +
				", area_name_ja text	" +
				", area_name_en text	" +
				", area_name_ch text	" +
				", area_name_chz text	" +
				", area_name_ko text	" +
				", area_name2_ja text	" +
				", area_name2_en text	" +
				", area_name2_ch text	" +
				", area_name2_chz text	" +
				", area_name2_ko text	" +
				", area_spotmap_keyword text " +
				", area_url_ja text " +
				", area_url_en text " +
				", area_url_ch text " +
				", area_url_chz text " +
				", area_url_ko text " +
				" , " +
				" primary key " +
				" ( area_no ) " +
				" ) ";
		db.execSQL(createtable);
		// langchange has no key; the two write methods keep it at one row by deleting before
		// inserting.
		createtable = "create table langchange " +
				"	(langid integer	" +
				", isnorikaedisp integer " +
				" ) ";
		db.execSQL(createtable);
		// Seeding runs inside onCreate, so it happens on first open and again after every upgrade.
		insertInitialData(db);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		// テーブルを破棄
		db.execSQL("drop table if exists landmark ");
		db.execSQL("drop table if exists area ");
		// Dropping langchange as well discards the saved language and its flag, so isNorikaeDisp
		// returns false after an upgrade until one of the write methods runs again.
		db.execSQL("drop table if exists langchange ");
		// テーブルを再作成
		onCreate(db);
	}
	// 初期データ格納
	private void insertInitialData(SQLiteDatabase db) {
		insertData(db, Define.LANDMARK_DATA);
		insertDataArea(db, Define.AREA_DATA);
	}

	private void insertData(SQLiteDatabase db, Object[][] data) {
		// All rows share one transaction; if any row throws, setTransactionSuccessful is skipped
		// and endTransaction rolls back every landmark row inserted so far.
		db.beginTransaction();
		try {
			String sql = "insert into landmark(" +
					" kbn,no,landmark_name_ja,landmark_name_en" +
					",landmark_name_ch,landmark_name_chz,landmark_name_ko,landmark_name2_ja,landmark_name2_en" +
					",landmark_name2_ch,landmark_name2_chz,landmark_name2_ko,land_point_lat,land_point_long" +
					",land_area_no,landmark_kana " +
					") values ( " +
					"? , ? , ?, ? " +
					", ? , ? , ?, ?, ? " +
					", ?, ?, ? , ? " +
					", ? , ? , ?  " +
					") ";
			// One compiled statement serves every row; all sixteen placeholders are rebound on
			// each pass, so no value carries over from the previous row.
			SQLiteStatement stmt = db.compileStatement(sql);
			for (Object[] eki : data) {
				// Elements 0 and 1 must be numeric: Long.parseLong throws NumberFormatException on
				// other text, and a null element throws NullPointerException at toString.
				stmt.bindLong(1, Long.parseLong(eki[0].toString()));
				stmt.bindLong(2, Long.parseLong(eki[1].toString()));

				stmt.bindString(3, eki[2].toString());
				stmt.bindString(4, eki[3].toString());
				stmt.bindString(5, eki[4].toString());
				stmt.bindString(6, eki[5].toString());
				stmt.bindString(7, eki[6].toString());

				stmt.bindString(8, eki[7].toString());
				stmt.bindString(9, eki[8].toString());
				stmt.bindString(10, eki[9].toString());
				stmt.bindString(11, eki[10].toString());
				stmt.bindString(12, eki[11].toString());

				stmt.bindString(13, eki[12].toString());
				stmt.bindString(14, eki[13].toString());
				// land_area_no is bound as a string; the column's integer affinity stores numeric
				// text as an integer, so the join on area_no still matches.
				stmt.bindString(15, eki[14].toString());
				// Parameter 16 is landmark_kana, so a seed row's last element is the kana reading
				// that getLandmark_aimai searches for Japanese input.
				stmt.bindString(16, eki[15].toString());

				stmt.executeInsert();
			}
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	}

	private void insertDataArea(SQLiteDatabase db, Object[][] data) {
		db.beginTransaction();
		try {
			// Seed rows need 17 elements: area_no, five names, five second names, the spot map
			// keyword, then five URLs, each group in ja, en, ch, chz, ko order.
			String sql = "insert into area(" +
					" area_no,area_name_ja,area_name_en" +
					",area_name_ch,area_name_chz,area_name_ko" +
					",area_name2_ja,area_name2_en" +
					",area_name2_ch,area_name2_chz,area_name2_ko" +
					",area_spotmap_keyword" +
					",area_url_ja,area_url_en,area_url_ch,area_url_chz,area_url_ko " +
					") values ( " +
					"? , ? , ?, ? " +
					", ? , ? , ?, ? , ? " +
					", ? , ? , ? , ?" +
					", ? , ? , ? , ?" +
					") ";
			SQLiteStatement stmt = db.compileStatement(sql);
			for (Object[] eki : data) {
				// area_no must parse as a long; it is the primary key, so two seed rows with the
				// same number conflict.
				stmt.bindLong(1, Long.parseLong(eki[0].toString()));
				stmt.bindString(2, eki[1].toString());
				stmt.bindString(3, eki[2].toString());
				stmt.bindString(4, eki[3].toString());
				stmt.bindString(5, eki[4].toString());

				stmt.bindString(6, eki[5].toString());
				stmt.bindString(7, eki[6].toString());
				stmt.bindString(8, eki[7].toString());
				stmt.bindString(9, eki[8].toString());
				stmt.bindString(10, eki[9].toString());

				stmt.bindString(11, eki[10].toString());
				stmt.bindString(12, eki[11].toString());
				stmt.bindString(13, eki[12].toString());
				stmt.bindString(14, eki[13].toString());
				stmt.bindString(15, eki[14].toString());

				stmt.bindString(16, eki[15].toString());
				stmt.bindString(17, eki[16].toString());

				stmt.executeInsert();
			}
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	}

	//ランドマークのデータをDBから取得
	public ArrayList<Landmark> getLandmark(SQLiteDatabase db, int kbn, int langid){
		// Stays empty when no landmark has this kbn.
		ArrayList<Landmark> ret = new ArrayList<Landmark>();

		// Result columns are 0 kbn, 1 no, 2 to 6 name, 7 to 11 name2, 12 lat, 13 long, 14 to 18
		// area name2, each language group in ja, en, ch, chz, ko order; every Landmark built in
		// this class relies on these positions. The left outer join keeps a landmark whose area
		// number has no area row, with null area names.
		String sql = "select " +
				"landmark.kbn,landmark.no,landmark.landmark_name_ja,landmark.landmark_name_en, " +
				"landmark.landmark_name_ch,landmark.landmark_name_chz,landmark.landmark_name_ko,landmark.landmark_name2_ja,landmark.landmark_name2_en, " +
				"landmark.landmark_name2_ch,landmark.landmark_name2_chz,landmark.landmark_name2_ko,landmark.land_point_lat,landmark.land_point_long, " +
				"area.area_name2_ja,area.area_name2_en,area.area_name2_ch,area.area_name2_chz,area.area_name2_ko from " +
				TABLE_NAME +
				" left outer join " +
				TABLE_NAME_AREA +
				" on " +
				TABLE_NAME + "." + COL_AREA_NO +
				" = " +
				TABLE_NAME_AREA + "." + AREA_COL_NO +
				" where landmark.kbn = ? " +
				" order by landmark.land_area_no,landmark.no";
		// kbn travels as a bound string; the column's integer affinity makes the comparison
		// numeric.
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(kbn)});
		try {
			while (c.moveToNext()) {
				// With langid 1 the name comes from column 3 (landmark_name_en), name2 from column
				// 8 (landmark_name2_en) and the area name from column 15 (area_name2_en). Latitude
				// and longitude text must parse as floats or the loop throws.
				ret.add(new Landmark(
						c.getInt(0),				//kbn
						c.getInt(1),				//no
						c.getString(langid + 2),	//name
						Float.parseFloat(c.getString(12)),	//point_lat
						Float.parseFloat(c.getString(13)),	//point_long
						c.getString(langid+7),// name2
						c.getString(langid+14)//area_name2
					));
			}
		}
		finally {
			c.close();
		}
		db.close();
		return ret;
	}

	//ランドマークのデータをDBから取得
	public Landmark getLandmark(SQLiteDatabase db, int kbn, int no, int langid){
		// kbn and no form the primary key, so at most one row matches; the result stays null when
		// none does.
		Landmark ret = null;

		String sql = "select " +
				"landmark.kbn,landmark.no,landmark.landmark_name_ja,landmark.landmark_name_en, " +
				"landmark.landmark_name_ch,landmark.landmark_name_chz,landmark.landmark_name_ko,landmark.landmark_name2_ja,landmark.landmark_name2_en, " +
				"landmark.landmark_name2_ch,landmark.landmark_name2_chz,landmark.landmark_name2_ko,landmark.land_point_lat,landmark.land_point_long, " +
				"area.area_name2_ja,area.area_name2_en,area.area_name2_ch,area.area_name2_chz,area.area_name2_ko from " +
				TABLE_NAME +
				" left outer join " +
				TABLE_NAME_AREA +
				" on " +
				TABLE_NAME + "." + COL_AREA_NO +
				" = " +
				TABLE_NAME_AREA + "." + AREA_COL_NO +
				" where landmark.kbn = ? " +
				" and landmark.no = ? ";
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(kbn),String.valueOf(no)});
		if (c.moveToNext()) {
			ret = new Landmark(
					c.getInt(0),				//kbn
					c.getInt(1),				//no
					c.getString(langid + 2),	//name
					Float.parseFloat(c.getString(12)),	//point_lat
					Float.parseFloat(c.getString(13)),	//point_long
					c.getString(langid+7),// name2
					c.getString(langid+14)//area_name2
			);
		}
		c.close();
		db.close();
		return ret;
	}

	// ランドマークが存在するか調べる（言語：日、英、中、韓）
	public Landmark isLandmark(SQLiteDatabase db, String ekiname, int langid){
		Landmark ret = null;

		// Uppercasing the input and wrapping every column in upper() makes the match ignore case
		// for ASCII letters; SQLite's built-in upper() leaves other characters as they are.
		ekiname = ekiname.toUpperCase();
		// The input is compared for equality with all ten name columns whatever langid is, so a
		// name typed in any language is found; langid only picks the language the result is built
		// in.
		String sql = "select " +
				"landmark.kbn,landmark.no,landmark.landmark_name_ja,landmark.landmark_name_en, " +
				"landmark.landmark_name_ch,landmark.landmark_name_chz,landmark.landmark_name_ko,landmark.landmark_name2_ja,landmark.landmark_name2_en, " +
				"landmark.landmark_name2_ch,landmark.landmark_name2_chz,landmark.landmark_name2_ko,landmark.land_point_lat,landmark.land_point_long, " +
				"area.area_name2_ja,area.area_name2_en,area.area_name2_ch,area.area_name2_chz,area.area_name2_ko from " +
				TABLE_NAME +
				" left outer join " +
				TABLE_NAME_AREA +
				" on " +
				TABLE_NAME + "." + COL_AREA_NO +
				" = " +
				TABLE_NAME_AREA + "." + AREA_COL_NO +
				" where ( " +
				"upper(landmark.landmark_name_ja) = ?  " +
				"OR upper(landmark.landmark_name_en) = ?" +
				" OR  upper(landmark.landmark_name_ch) = ?" +
				" OR upper(landmark.landmark_name_chz) = ?" +
				" OR  upper(landmark.landmark_name_ko) = ? " +
				" OR upper(landmark.landmark_name2_ja) = ? " +
				" OR upper( landmark.landmark_name2_en) = ?" +
				" OR  upper(landmark.landmark_name2_ch) = ?" +
				" OR  upper(landmark.landmark_name2_chz) = ?" +
				" OR  upper(landmark.landmark_name2_ko)  = ?" +
				" )";
		Cursor c = db.rawQuery(sql,
				new String[]{ekiname, ekiname, ekiname, ekiname, ekiname, ekiname, ekiname, ekiname, ekiname, ekiname});
		// Only the first matching row is used, and with no order by, which of several matches
		// comes first is up to SQLite.
		if (c.moveToNext()) {
			ret = new Landmark(
					c.getInt(0),				//kbn
					c.getInt(1),				//no
					c.getString(langid + 2),	//name
					Float.parseFloat(c.getString(12)),	//point_lat
					Float.parseFloat(c.getString(13)),	//point_long
					c.getString(langid+7),// name2
					c.getString(langid+14)//area_name2
			);
		}
		c.close();
		db.close();
		return ret;
	}
	// ランドマークが存在するか調べる（言語：日、英、中、韓）
	public Landmark isLandmark2(SQLiteDatabase db, String ekiname, int langid){
		Landmark ret = null;

		// Only English input is uppercased, to match the upper() columns below; other languages
		// use plain LIKE, which in SQLite already ignores ASCII case.
		if(langid == Define.LANG_ENG) {
			ekiname = ekiname.toUpperCase();
		}
		String sql = "select " +
				"landmark.kbn,landmark.no,landmark.landmark_name_ja,landmark.landmark_name_en, " +
				"landmark.landmark_name_ch,landmark.landmark_name_chz,landmark.landmark_name_ko,landmark.landmark_name2_ja,landmark.landmark_name2_en, " +
				"landmark.landmark_name2_ch,landmark.landmark_name2_chz,landmark.landmark_name2_ko,landmark.land_point_lat,landmark.land_point_long, " +
				"area.area_name2_ja,area.area_name2_en,area.area_name2_ch,area.area_name2_chz,area.area_name2_ko from " +
				TABLE_NAME +
				" left outer join " +
				TABLE_NAME_AREA +
				" on " +
				TABLE_NAME + "." + COL_AREA_NO +
				" = " +
				TABLE_NAME_AREA + "." + AREA_COL_NO;
		if(langid == Define.LANG_ENG) {
			sql += " where ( " +
					"upper(landmark.landmark_name_ja) like ?  " +
					"OR upper(landmark.landmark_name_en) like ?" +
					" OR  upper(landmark.landmark_name_ch) like ?" +
					" OR upper(landmark.landmark_name_chz) like ?" +
					" OR  upper(landmark.landmark_name_ko) like ? " +
					" OR upper(landmark.landmark_name2_ja) like ? " +
					" OR upper( landmark.landmark_name2_en) like ?" +
					" OR  upper(landmark.landmark_name2_ch) like ?" +
					" OR  upper(landmark.landmark_name2_chz) like ?" +
					" OR  upper(landmark.landmark_name2_ko)  like ?" +
					" )";
		}else{
			sql += " where ( " +
					"landmark.landmark_name_ja like ?  " +
					"OR landmark.landmark_name_en like ?" +
					" OR  landmark.landmark_name_ch like ?" +
					" OR landmark.landmark_name_chz like ?" +
					" OR  landmark.landmark_name_ko like ? " +
					" OR landmark.landmark_name2_ja like ? " +
					" OR  landmark.landmark_name2_en like ?" +
					" OR  landmark.landmark_name2_ch like ?" +
					" OR  landmark.landmark_name2_chz like ?" +
					" OR  landmark.landmark_name2_ko  like ?" +
					" )";
		}
		// Each parameter is the input plus a trailing %, giving a prefix match: "Kyo" with
		// LANG_ENG becomes "KYO%" and matches any of the ten names starting with those letters.
		Cursor c = db.rawQuery(sql,
				new String[]{ekiname + "%", ekiname + "%", ekiname + "%", ekiname + "%", ekiname + "%", ekiname + "%", ekiname + "%", ekiname + "%", ekiname + "%", ekiname + "%"});
		if (c.moveToNext()) {
			ret = new Landmark(
					c.getInt(0),				//kbn
					c.getInt(1),				//no
					c.getString(langid + 2),	//name
					Float.parseFloat(c.getString(12)),	//point_lat
					Float.parseFloat(c.getString(13)),	//point_long
					c.getString(langid+7),// name2
					c.getString(langid+14)//area_name2
			);
		}
		c.close();
		db.close();
		return ret;
	}
	// あいまい検索してランドマーク候補を取得する（言語：日、英のみ）
	public ArrayList<Landmark> getLandmark_aimai(SQLiteDatabase db, String ekiname, int langid){
		ArrayList<Landmark> ret = new ArrayList<Landmark>();

		// Every language except Define.LANG_JAN is uppercased, matching the upper() on the English
		// name column below.
		if(langid != Define.LANG_JAN) {
			ekiname = ekiname.toUpperCase();
		}
		// The search is limited to rows whose kbn is 1 or 3.
		String sql = "select " +
				"landmark.kbn,landmark.no,landmark.landmark_name_ja,landmark.landmark_name_en, " +
				"landmark.landmark_name_ch,landmark.landmark_name_chz,landmark.landmark_name_ko,landmark.landmark_name2_ja,landmark.landmark_name2_en, " +
				"landmark.landmark_name2_ch,landmark.landmark_name2_chz,landmark.landmark_name2_ko,landmark.land_point_lat,landmark.land_point_long, " +
				"area.area_name2_ja,area.area_name2_en,area.area_name2_ch,area.area_name2_chz,area.area_name2_ko from " +
				TABLE_NAME +
				" left outer join " +
				TABLE_NAME_AREA +
				" on " +
				TABLE_NAME + "." + COL_AREA_NO +
				" = " +
				TABLE_NAME_AREA + "." + AREA_COL_NO +
				" where landmark.kbn in ( 1,3 ) ";
		String[] param;
		if (langid != Define.LANG_JAN){//日本語以外はローマ字表記の揺れ（si/shi 等）も検索対象にする
			ArrayList<String> henkan = new ArrayList<String>();
			// Each pair maps one romanized spelling of a syllable to another; only the first
			// spelling is looked for in the input.
			String[][] romaji = new String[][]{{"si","shi"},{"ti","chi"},{"tu","tsu"},{"hu","fu"},{"zi","ji"},{"di","ji"}
				,{"oh","o"},{"oo","o"},{"sya","sha"},{"syu","shu"},{"syo","sho"},{"tya","cha"},{"tyu","chu"},{"tyo","cho"}
				,{"jya","ja"},{"jyu","ju"},{"jyo","jo"}
			};
			for(String[] moji : romaji){
				// Each matching pair yields one variant with every occurrence replaced, built from
				// the original input, so replacements are not combined: "TUKISI" gives "%TUKISHI%"
				// and "%TSUKISI%" plus the original, but never "%TSUKISHI%".
				if(ekiname.indexOf(moji[0].toUpperCase()) >= 0){
					henkan.add("%" + ekiname.replace(moji[0].toUpperCase(),moji[1].toUpperCase()) + "%");
				}
			}
			// One LIKE clause is emitted for the original plus one per variant, all on
			// landmark_name_en, so for a Chinese or Korean langid the match is still against the
			// English name.
			sql += " and ( ( upper(landmark.landmark_name_en) like ? ) ";
			for(String s : henkan){
				sql += " or  ( upper(landmark.landmark_name_en) like ? )";
			}
			sql += " )";
			// The original pattern is appended after the variants so the parameter count equals
			// the placeholder count; order is irrelevant because every clause is ORed on the same
			// column.
			if(henkan.size() > 0) {
				henkan.add("%" + ekiname + "%");
				param = henkan.toArray(new String[0]);
			}else{
				param = new String[]{"%"+ekiname+"%"};
			}
		}else{
			// Japanese input is matched anywhere inside landmark_kana, with no case folding.
			sql += " and landmark.landmark_kana like ? ";
			param = new String[]{"%"+ekiname+"%"};
		}
		// There is no order by, so results come in whatever order SQLite returns them.
		Cursor c = db.rawQuery(sql,param);

		try {
			while (c.moveToNext()) {
				ret.add(new Landmark(
						c.getInt(0),				//kbn
						c.getInt(1),				//no
						c.getString(langid + 2),	//name
						Float.parseFloat(c.getString(12)),	//point_lat
						Float.parseFloat(c.getString(13)),	//point_long
						c.getString(langid+7),// name2
						c.getString(langid+14)//area_name2
				));
			}
		}
		finally {
			c.close();
		}
		db.close();
		return ret;
	}

	//表示言語を変える
	public Landmark changeLanguage(SQLiteDatabase db, Landmark landmark, int tolangid){
		// Re-reads the landmark by its kbn and no and rebuilds it in tolangid; stays null if the
		// row no longer exists. The landmark argument must not be null.
		Landmark ret = null;

		String sql = "select " +
				"landmark.kbn,landmark.no,landmark.landmark_name_ja,landmark.landmark_name_en, " +
				"landmark.landmark_name_ch,landmark.landmark_name_chz,landmark.landmark_name_ko,landmark.landmark_name2_ja,landmark.landmark_name2_en, " +
				"landmark.landmark_name2_ch,landmark.landmark_name2_chz,landmark.landmark_name2_ko,landmark.land_point_lat,landmark.land_point_long, " +
				"area.area_name2_ja,area.area_name2_en,area.area_name2_ch,area.area_name2_chz,area.area_name2_ko from " +
				TABLE_NAME +
				" left outer join " +
				TABLE_NAME_AREA +
				" on " +
				TABLE_NAME + "." + COL_AREA_NO +
				" = " +
				TABLE_NAME_AREA + "." + AREA_COL_NO +
				" where landmark.kbn = ? " +
				" and landmark.no = ? ";
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(landmark.getKbn()),String.valueOf(landmark.getNo())});
		if (c.moveToNext()) {
			ret = new Landmark(
					c.getInt(0),				//kbn
					c.getInt(1),				//no
					c.getString(tolangid + 2),	//name
					Float.parseFloat(c.getString(12)),	//point_lat
					Float.parseFloat(c.getString(13)),	//point_long
					c.getString(tolangid+7),// name2
					c.getString(tolangid+14)//area_name2
			);
		}
		c.close();
		db.close();
		return ret;
	}
	//エリアデータをDBから取得
	public ArrayList<AreaData> getAreadata(SQLiteDatabase db, int langid){
		ArrayList<AreaData> ret = new ArrayList<AreaData>();

		// Columns are 0 area_no, 1 to 5 area_name, 6 to 10 area_name2, 11 spot map keyword, 12 to
		// 16 URL, each group in ja, en, ch, chz, ko order.
		String sql = "select area_no,area_name_ja,area_name_en,area_name_ch,area_name_chz,area_name_ko" +
				",area_name2_ja,area_name2_en,area_name2_ch,area_name2_chz,area_name2_ko" +
				",area_spotmap_keyword,area_url_ja,area_url_en,area_url_ch,area_url_chz,area_url_ko from area";
		// Areas come back in no stated order; an empty table gives an empty list.
		Cursor c = db.rawQuery(sql,null);
		while (c.moveToNext()) {
			// With langid 2 this reads area_name_ch (column 3), area_url_ch (column 14) and
			// area_name2_ch (column 8); the constructor takes the second name last.
			ret.add(new AreaData(
					c.getInt(0),			//area_no
					c.getString(langid+1),	//area_name
					c.getString(11),	//SpotMap
					c.getString(langid+12),	//SpotURL
					c.getString(langid+6)//area_name2
				)
			);
		}
		c.close();
		db.close();
		return ret;
	}

	//エリアデータをDBから取得
	public AreaData getAreadata(SQLiteDatabase db, int langid, int areaid){
		// Stays null when no area has this number.
		AreaData ret = null;

		String sql = "select area_no,area_name_ja,area_name_en,area_name_ch,area_name_chz,area_name_ko" +
				",area_name2_ja,area_name2_en,area_name2_ch,area_name2_chz,area_name2_ko" +
				",area_spotmap_keyword,area_url_ja,area_url_en,area_url_ch,area_url_chz,area_url_ko from area where area_no = ? ";
		Cursor c = db.rawQuery(sql,new String[]{String.valueOf(areaid)});
		if (c.moveToNext()) {
			ret = new AreaData(
					c.getInt(0),			//area_no
					c.getString(langid+1),	//area_name
					c.getString(11),	//SpotMap
					c.getString(langid+12),	//SpotURL
					c.getString(langid+6)//area_name2
			);
		}
		c.close();
		db.close();
		return ret;
	}
	//言語変更の切り替わった言語をDBに書き込む
	public void writeChangeLanguage(SQLiteDatabase db, int langid){
		// Counting, deleting and inserting run in one transaction, so the table ends with just the
		// new row, and on failure the previous row is kept.
		db.beginTransaction();
		try {
			//既存のデータを削除
			//存在するか調べる
			String sql = "select count(*) from langchange";
			Cursor c = db.rawQuery(sql,null);
			int cnt = 0;
			if (c.moveToNext()) {
				cnt = c.getInt(0);
			}
			c.close();
			// The delete is skipped on an empty table; the outcome is the same either way.
			if(cnt > 0){
				//既存レコードがある場合は削除
				sql = "delete from langchange";
				SQLiteStatement stmt = db.compileStatement(sql);
				stmt.executeUpdateDelete();
			}
			sql = "insert into langchange(" +
					" langid,isnorikaedisp " +
					") values ( " +
					"? , ? " +
					") ";
			SQLiteStatement stmt = db.compileStatement(sql);
			stmt.bindLong(1, langid);
			// isnorikaedisp is written as 0 here; whiteChangeLanguage_isNorikaeDisp writes 1
			// instead.
			stmt.bindLong(2, 0);
			stmt.executeInsert();

			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
			// Closing in finally means the handle is closed even when the write fails.
			db.close();
		}
	}
	//切り替わった言語を乗換表示フラグありでDBに書き込む
	public void whiteChangeLanguage_isNorikaeDisp(SQLiteDatabase db, int langid){
		// Same delete-then-insert as writeChangeLanguage, except the row stores isnorikaedisp as
		// 1.
		db.beginTransaction();
		try {
			//既存のデータを削除
			//存在するか調べる
			String sql = "select count(*) from langchange";
			Cursor c = db.rawQuery(sql,null);
			int cnt = 0;
			if (c.moveToNext()) {
				cnt = c.getInt(0);
			}
			c.close();
			if(cnt > 0){
				//既存レコードがある場合は削除
				sql = "delete from langchange";
				SQLiteStatement stmt = db.compileStatement(sql);
				stmt.executeUpdateDelete();
			}
			sql = "insert into langchange(" +
					" langid,isnorikaedisp " +
					") values ( " +
					"? , ? " +
					") ";
			SQLiteStatement stmt = db.compileStatement(sql);
			stmt.bindLong(1, langid);
			stmt.bindLong(2, 1);
			stmt.executeInsert();
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
			db.close();
		}
	}
	//指定言語の乗換表示フラグが立っているか調べる
	public boolean isNorikaeDisp(SQLiteDatabase db, int langid){
		// True only when the stored row has this langid and a flag of 1; no row, another language
		// or a flag of 0 all give false. Because the writers keep one row, any later write for
		// another language, or through writeChangeLanguage, makes it false.
		boolean ret = false;

		String sql = "select isnorikaedisp from langchange where langid = ? ";
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(langid)});
		if (c.moveToNext()) {
			if(c.getInt(0) == 1 ){
				ret = true;
			}else {
				ret = false;
			}
		}
		c.close();
		db.close();
		return ret;
	}
}
