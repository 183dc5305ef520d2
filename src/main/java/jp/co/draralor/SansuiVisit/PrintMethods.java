/*
 * Draws a route-search result into one or more fixed-size page bitmaps, and separately builds the
 * JSON object that describes a print job. createPrintRouteData snapshots the WebView map and
 * scales it to the page width. It then draws the header, start and end stations, and a boxed
 * summary, followed by a table of station rows (drawEki) alternating with leg rows. When the next
 * row and the footer would not fit, it closes the page and starts a new bitmap, redrawing
 * drawHeader and drawRouteHeader. createPrintJsonObj does not depend on the drawing code; it reads
 * per-size prices and the job type from Settings and assembles the request fields.
 */
package jp.co.draralor.SansuiVisit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintMethods {

	/**
	 * Page size in pixels; every x and y constant below is an absolute pixel position on this
	 * page, and y values used with drawText are text baselines.
	 */
	static final int PRINT_WIDTH = 2480;
	static final int PRINT_HEIGHT = 3510;

	static final float TITLE_TOP = 80;
	static final float TEXT_MERGIN_TOP = 12;
	static final float TITLE_TEXT_SIZE = 50;

	static final float YOHAKU = 30;

	static final float MAP_TOP = 100;
	static final float ROUTE_START_TOP = 150;

	/**
	 * Right edge of every horizontal rule and box; with YOHAKU on the left this leaves a 30 px
	 * margin on both sides.
	 */
	static final float MAP_END_LEFT = PRINT_WIDTH - YOHAKU;

	static final float TITLE_LEFT = YOHAKU;

	static final float SEARCH_DATE_LEFT = PRINT_WIDTH - 430;
	static final float SEARCH_DATE_TEXT_SIZE = 30;

	static final float TITLE_ROUTE_HEADER_TEXT_SIZE = 35;
	static final int TITLE_ROUTE_HEADER_TEXT_COLOR = 0xff888888;
	static final float TITLE_KEIRO_LEFT = YOHAKU + 770;
	static final float TITLE_JOSYAICHI_LEFT = YOHAKU + 1500;
	static final float TITLE_UNCHIN_LEFT = YOHAKU + 1775;
	static final float TITLE_SHITEIRYOKIN_LEFT = YOHAKU + 2020;
	static final float TITLE_KYORI_LEFT = YOHAKU + 2290;

	static final float ROUTE_TITLE_BAR_STROKE_WIDTH = 4;

	static final float ROUTE_ROSEN_LEFT = YOHAKU + 420;
	static final int ROUTE_ROSEN_TEXT_COLOR = 0xff0000ff;
	static final float ROUTE_ROSEN_TEXT_SIZE = 35;
	static final float ROUTE_TITLE_EKI_TEXT_SIZE = 40;
	static final float ROUTE_TITLE_JIKAN_TEXT_SIZE = 35;

	static final float ROUTE_JIKAN_MARGIN_TOP = 32;
	static final float ROUTE_JIKAN_TEXT_SIZE = 32;
	static final float ROUTE_JIKAN_LEFT = YOHAKU + 20;

	static final float ROUTE_JOSYAJIKAN_TEXT_SIZE = 32;
	static final float ROUTE_JOSYAJIKAN_LEFT = YOHAKU + 70;

	static final float ROUTE_NORIKAE_LEFT = YOHAKU + 50;
	static final float ROUTE_NORIKAE_TEXT_SIZE = 35;

	static final float ROUTE_SHITEIRYOKIN_LEFT = YOHAKU + 2070;
	static final float ROUTE_SHITEIRYOKIN_TEXT_SIZE = 30;

	static final float ROUTE_KYORI_TEXT_SIZE = 30;
	static final float ROUTE_KYORI_BAR_LEFT = PRINT_WIDTH - 200;
	static final float ROUTE_KYORI_TEXT_LEFT = PRINT_WIDTH - 180;

	static final float ROUTE_UNCHIN_LEFT = YOHAKU + 1760;
	static final float ROUTE_UNCHIN_TOP_IC_MINUS_HEAD = 40;
	static final float ROUTE_UNCHIN_LEFT_IC_MINUS_HEAD1 = 120;
	static final float ROUTE_UNCHIN_LEFT_IC_MINUS = 90;
	static final float ROUTE_UNCHIN_LEFT_KIPPU_PLUS = 60;
	static final float ROUTE_UNCHIN_BAR_LEFT = PRINT_WIDTH - 460;
	static final float ROUTE_UNCHIN_TEXT_SIZE = 35;
	static final float ROUTE_UNCHIN_TEXT_SIZE2 = 30;

	static final float ROUTE_JOSYAICHI_LEFT = YOHAKU + 1500;
	static final float ROUTE_JOSYAICHI_TEXT_SIZE = 26;

	static final float ROUTE_EKI_MARGIN_TOP = 50;
	static final float ROUTE_EKI_TEXT_SIZE = 40;
	static final float ROUTE_EKI_LEFT = YOHAKU + 270;
	static final float ROUTE_EKI_UNDER_BAR_MARGIN_TOP = 26;

	static final float ROUTE_RECT_YOKO = 2;
	static final int ROUTE_RECT_TATE_COLOR = 0xff888888;

	/**
	 * Used only in the page-break estimate; it matches what drawEki actually advances,
	 * ROUTE_EKI_MARGIN_TOP 50 plus ROUTE_EKI_UNDER_BAR_MARGIN_TOP 26.
	 */
	static final float EKI_HEIGHT = 76; // 駅部分の高さ
	/**
	 * Vertical space taken by each leg row; the loop advances nowtop by exactly this much per leg.
	 */
	static final float ROSEN_HEIGHT = 86;

	static final float FOOTER_TEXT_SIZE = 30;
	static final float FOOTER_LEFT = 1000;
	static final float FOOTER_TOP = 3430;

	static final float FOOTER = PRINT_HEIGHT - FOOTER_TOP;

	static final float HYOUKA_TEXT_SIZE = 35;

	/**
	 * Requires a non-empty path array, a landmark array with at least two slots (either may be
	 * null), and a map view that has already been laid out. Returns the page bitmaps in print
	 * order, each of them PRINT_WIDTH by PRINT_HEIGHT.
	 */
	public static ArrayList<Bitmap> createPrintRouteData(Activity context,
			WebView map, NorikaeHyouka hyouka, NorikaePath[] path,
			Landmark[] landmark, int langid, Date searchdate, int searchKubun) {
		ArrayList<Bitmap> ret = new ArrayList<Bitmap>();
		Bitmap printimg = Bitmap.createBitmap(PRINT_WIDTH, PRINT_HEIGHT,
				Bitmap.Config.ARGB_8888);
		// The WebView is drawn at the origin of a bitmap 4 px larger in each direction, so the
		// right and bottom 4 px stay transparent.
		Bitmap img = Bitmap.createBitmap(map.getWidth() + 4,
				map.getHeight() + 4, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(img);
		map.draw(c);
		Canvas c2 = new Canvas(printimg);
		c2.drawColor(Color.WHITE);
		Matrix m = new Matrix();
		// Fits the snapshot to the printable width; for example a 1080x600 map gives a 1084x604
		// image, scl = 2420/1084 ≈ 2.232 and mapheight ≈ 1348.
		float scl = (PRINT_WIDTH - YOHAKU * 2) / (float) img.getWidth();

		float mapheight = img.getHeight() * scl;

		m.setScale(scl, scl);
		m.postTranslate(YOHAKU, MAP_TOP);
		Paint p = new Paint();
		p.setFilterBitmap(true);
		c2.drawBitmap(img, m, p);
		// The snapshot is already copied onto the page, so its pixels are freed at once.
		img.recycle();

		// The header baseline (80) sits just above the map, which starts at y = 100.
		drawHeader(c2, TITLE_TOP, langid, context);
		// The route section starts below the scaled map; with the 1348 px map above this is 150 +
		// 1348 + 12 = 1510.
		float nowtop = ROUTE_START_TOP + mapheight + TEXT_MERGIN_TOP;
		p.setAntiAlias(true);
		p.setTextSize(ROUTE_EKI_TEXT_SIZE);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		// A landmark replaces the station name; its newlines become spaces because drawText
		// renders a single line.
		String from = path[0].from;
		if (landmark[0] != null) {
			from = landmark[0].getDispEkiname().replace('\n', ' ');
		}
		c2.drawText(
				CommonMethods.getStringPerLang(context, R.array.print_hatueki,
						langid) + "：　" + from, YOHAKU,
				nowtop, p);
		nowtop += 52;
		String to = path[path.length - 1].to;
		if (landmark[1] != null) {
			to = landmark[1].getDispEkiname().replace('\n', ' ');
		}
		c2.drawText(
				CommonMethods.getStringPerLang(context,
						R.array.print_cyakueki, langid) + "：　" + to,
				YOHAKU, nowtop, p);
		nowtop += 52;
		nowtop += 24;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd (E) HH:mm",
				Define.getLangLocale(langid));

		Paint p1 = new Paint();
		p1.setAntiAlias(true);
		p1.setTextSize(HYOUKA_TEXT_SIZE);
		// searchKubun must be a valid index into Define.SEARCH_KUBUN, which supplies the label
		// shown after the search date and time.
		c2.drawText(sdf.format(searchdate)
				+ " "
				+ CommonMethods.getStringPerLang(context,
						Define.SEARCH_KUBUN[searchKubun], langid), YOHAKU, nowtop, p1);

		nowtop += TEXT_MERGIN_TOP;
		Paint p2 = new Paint();
		p2.setAntiAlias(true);
		p2.setStrokeWidth(ROUTE_TITLE_BAR_STROKE_WIDTH);
		c2.drawLine(YOHAKU, nowtop, MAP_END_LEFT, nowtop, p2);

		nowtop += 24;
		Paint p3 = new Paint();
		p3.setAntiAlias(true);
		p3.setStrokeWidth(ROUTE_TITLE_BAR_STROKE_WIDTH);
		p3.setStyle(Paint.Style.STROKE);
		// The 164 px box encloses the three summary lines below; they advance nowtop by 4 + 40 +
		// 47 + 47 = 138, which stays inside it.
		c2.drawRect(YOHAKU, nowtop, MAP_END_LEFT, nowtop + 140 + 24, p3);
		nowtop += ROUTE_TITLE_BAR_STROKE_WIDTH;
		Paint p4 = new Paint();
		p4.setAntiAlias(true);
		p4.setColor(ROUTE_ROSEN_TEXT_COLOR);
		p4.setStrokeWidth(10);
		// A thick blue rule drawn along the top edge of the summary box.
		c2.drawLine(YOHAKU, nowtop, MAP_END_LEFT, nowtop, p4);

		nowtop += 40;
		Paint p5 = new Paint();
		p5.setAntiAlias(true);
		p5.setColor(Color.RED);
		p5.setTextSize(ROUTE_TITLE_JIKAN_TEXT_SIZE);

		// English puts the departure and arrival labels before each time; other languages put them
		// after it.
		if (langid == Define.LANG_ENG) {
			c2.drawText(CommonMethods.getStringPerLang(context,
					R.array.print_hatu, langid)
					+ " "
					+ CommonMethods.getDateString(path[0].fromTime,
							path[0].fromTimeType)
					+ "　→　"
					+ CommonMethods.getStringPerLang(context,
							R.array.print_cyaku, langid)
					+ " "
					+ CommonMethods.getDateString(path[path.length - 1].toTime,
							path[path.length - 1].toTimeType), YOHAKU + 10,
					nowtop, p5);
		} else {
			c2.drawText(CommonMethods.getDateString(path[0].fromTime,
					path[0].fromTimeType)
					+ CommonMethods.getStringPerLang(context,
							R.array.print_hatu, langid)
					+ "　→　"
					+ CommonMethods.getDateString(path[path.length - 1].toTime,
							path[path.length - 1].toTimeType)
					+ CommonMethods.getStringPerLang(context,
							R.array.print_cyaku, langid), YOHAKU + 10, nowtop,
					p5);
		}

		nowtop += 47;
		Paint p6 = new Paint();
		p6.setAntiAlias(true);
		p6.setTextSize(HYOUKA_TEXT_SIZE);

		String str = "●"
				+ CommonMethods.getStringPerLang(context,
						R.array.print_syoyojikan, langid);
		if (langid == Define.LANG_ENG) {
			str += " ";
		} else {
			str += ": ";
		}
		c2.drawText(str, YOHAKU + 20, nowtop,
				p6);

		Paint p7 = new Paint();
		p7.setColor(Color.RED);
		p7.setAntiAlias(true);
		p7.setTextSize(HYOUKA_TEXT_SIZE);

		// Fixed x offset for the red total time so it starts after the label; the English label
		// needs 30 px more.
		float marginleft = 245;
		if (langid == Define.LANG_ENG) {
			marginleft += 30;
		}

		c2.drawText(
				CommonMethods.getNrRetJikanStr(
						context, langid, String.valueOf(hyouka.jikan)),
				YOHAKU + marginleft, nowtop, p7);
		Paint p8 = new Paint();
		p8.setAntiAlias(true);
		p8.setTextSize(HYOUKA_TEXT_SIZE);

		str = "●"
				+ CommonMethods.getStringPerLang(context,
						R.array.print_josyajikan, langid);
		if (langid == Define.LANG_ENG) {
			str += " ";
		} else {
			str += ": ";
		}

		// 総乗車時間を引っ張る
		int josyajikan = 0;
		// Total riding time is the sum of each leg's jikan, unlike hyouka.jikan, which is the
		// total trip time shown above.
		for (int i = 0; i < path.length; i++) {
			josyajikan += path[i].jikan;
		}

		str += CommonMethods.getNrRetJikanStr(
				context, langid, String.valueOf(josyajikan));
		str += "  ";
		str += "●"
				+ CommonMethods.getStringPerLang(context,
						R.array.print_norikaekaisu, langid);
		if (langid == Define.LANG_ENG) {
			str += " ";
		} else {
			str += ": ";
		}
		str += String.valueOf(hyouka.norikaeCnt)
				+ " "
				+ CommonMethods.getStringPerLang(context, R.array.print_kai,
						langid);

		c2.drawText(str, YOHAKU + 500, nowtop, p8);

		nowtop += 47;
		p5 = new Paint();
		p5.setAntiAlias(true);
		p5.setTextSize(HYOUKA_TEXT_SIZE);
		// With an IC card both the IC total and the ticket total are shown on one line; otherwise
		// only the ticket total is shown.
		if (hyouka.icCard) {
			str = "●"
					+ CommonMethods.getStringPerLang(context,
							R.array.print_sogaku_ic, langid)
					+ ": ￥"
					+ CommonMethods.getComma(String.valueOf(hyouka.icHiyou));
			str += "  ●"
					+ CommonMethods.getStringPerLang(context,
							R.array.print_sogaku_kippu, langid) + ": ￥"
					+ CommonMethods.getComma(String.valueOf(hyouka.hiyou));

		} else {
			// 総額
			str = "●"
					+ CommonMethods.getStringPerLang(context,
							R.array.print_sogaku, langid) + ": ￥"
					+ CommonMethods.getComma(String.valueOf(hyouka.hiyou));
		}
		c2.drawText(str, YOHAKU + 20, nowtop, p5);

		// drawRouteHeader does not advance nowtop, so the column headings sit on this baseline and
		// the first station row begins directly beneath it.
		nowtop += 105;
		drawRouteHeader(context, c2, langid, nowtop, hyouka.icCard);

		int i = 0;

		// Both station markers are loaded once and reused for every drawEki call; d_lineeki_s is
		// the marker for intermediate stations.
		Drawable d_lineeki = context.getResources().getDrawable(
				R.drawable.line_eki);
		Drawable d_lineeki_s = context.getResources().getDrawable(
				R.drawable.line_eki_s);
		int d_lineeki_width = d_lineeki.getIntrinsicWidth();
		int d_lineeki_height = d_lineeki.getIntrinsicHeight();

		// i counts legs so the first leg can draw the origin row and the last can draw the
		// destination row.
		for (NorikaePath pth : path) {

			// 次の行と結果フッダとの合計が1ページに収まらない場合改ページ処理
			// The last leg also needs room for the destination row below it.
			if (nowtop + EKI_HEIGHT + ROSEN_HEIGHT + 20
					+ (i == path.length - 1 ? EKI_HEIGHT : 0) > FOOTER_TOP) {
				Paint p9 = new Paint();
				p9.setAntiAlias(true);
				p9.setStrokeWidth(ROUTE_RECT_YOKO);
				// Closes the table on the finished page before its footer is drawn and the page is
				// stored.
				c2.drawLine(YOHAKU, nowtop, MAP_END_LEFT, nowtop, p9);

				drawFooter(context, c2);
				ret.add(printimg);
				printimg = Bitmap.createBitmap(PRINT_WIDTH, PRINT_HEIGHT,
						Bitmap.Config.ARGB_8888);
				c2 = new Canvas(printimg);
				c2.drawColor(Color.WHITE);
				// On continuation pages there is no map; drawHeader returns the y it was given, so
				// the column headings land at 80 + 170 = 250.
				nowtop = TITLE_TOP;

				nowtop = drawHeader(c2, nowtop, langid, context);
				nowtop += 170;

				drawRouteHeader(context, c2, langid, nowtop, hyouka.icCard);
				nowtop += TEXT_MERGIN_TOP;
			}

			// kubun 1 draws the origin station and 3 a transfer station between the previous leg
			// and this one; for the first leg prevpath is null, which drawEki never reads when
			// kubun is 1.
			int kubun = i == 0 ? 1 : 3;
			if (i == 0) {
				// Only the very first station row gets the extra 12 px gap below the column
				// headings.
				nowtop += TEXT_MERGIN_TOP;
			}

			// drawEki returns the bottom edge of the station row, and the leg row for pth is laid
			// out from there.
			nowtop = drawEki(c2, nowtop, kubun, d_lineeki, d_lineeki_width,
					d_lineeki_s, d_lineeki_height, pth,
					kubun == 1 ? null : path[i - 1], langid, context);

			Paint p9 = new Paint();
			p9.setAntiAlias(true);
			p9.setTextSize(ROUTE_JIKAN_TEXT_SIZE);
			p9.setTypeface(Typeface.DEFAULT_BOLD);
			// The leg's time range is drawn at nowtop + 36 and its riding time one line lower at
			// nowtop + 68.
			c2.drawText(CommonMethods.getDateString(pth.fromTime,
					pth.fromTimeType)
					+ "-"
					+ CommonMethods.getDateString(pth.toTime, pth.toTimeType),
					ROUTE_JIKAN_LEFT, nowtop + ROUTE_JIKAN_MARGIN_TOP + 4,
					p9);

			// 出発〜到着時刻の下に乗車時間

			Paint p10 = new Paint();
			p10.setAntiAlias(true);
			p10.setTextSize(ROUTE_JOSYAJIKAN_TEXT_SIZE);
			c2.drawText(CommonMethods.getNrRetJikanStr(
					context, langid, String.valueOf(pth.jikan)),
					ROUTE_JOSYAJIKAN_LEFT, nowtop
					+ ROUTE_JIKAN_MARGIN_TOP * 2 + 4, p10);

			// 乗り換え路線アイコン
			Drawable syubetu = context.getResources().getDrawable(
					Define.NORIKAE_ICONS[pth.rosenSyubetu]);
			syubetu.setBounds((int) YOHAKU + 360, (int) nowtop + 30, syubetu
					.getIntrinsicWidth()
					+ (int) YOHAKU
					+ 360, (int) nowtop + 30 + syubetu.getIntrinsicHeight());
			syubetu.draw(c2);

			Paint p11 = new Paint();
			p11.setAntiAlias(true);
			p11.setTextSize(ROUTE_ROSEN_TEXT_SIZE);
			p11.setColor(ROUTE_ROSEN_TEXT_COLOR);

			// Walking legs show a localized label instead of a line name.
			if (pth.rosenSyubetu == Define.NORIKAE_ROSEN_SYUBETU_TOHO) {
				c2.drawText(CommonMethods.getStringPerLang(context,
						R.array.norikae_ret_icon_toho, langid),
						ROUTE_ROSEN_LEFT, nowtop + ROUTE_JIKAN_MARGIN_TOP
						+ 22, p11);
			} else {
				// A non-empty lineName is preferred, with rosen as the fallback; lineName must not
				// be null.
				c2.drawText(pth.lineName.length() > 0 ? pth.lineName : pth.rosen,
						ROUTE_ROSEN_LEFT, nowtop + ROUTE_JIKAN_MARGIN_TOP
								+ 22, p11);
			}

			// 乗り換え路線運賃
			if (pth.untin > 0) {
				p11 = new Paint();
				p11.setAntiAlias(true);
				p11.setTypeface(Typeface.DEFAULT_BOLD);
				p11.setTextSize(ROUTE_UNCHIN_TEXT_SIZE);
				// When icExist is 1, two smaller figures are drawn side by side: the IC fare 90 px
				// left and the ticket fare 60 px right of ROUTE_UNCHIN_LEFT.
				if (pth.icExist != 1) {
					// ICがない場合別項目にしない
					c2.drawText(
							"￥"
									+ CommonMethods.getComma(String
											.valueOf(pth.untin)),
									ROUTE_UNCHIN_LEFT, nowtop
									+ ROUTE_JIKAN_MARGIN_TOP + 22, p11);
				} else {
					p11.setTextSize(ROUTE_UNCHIN_TEXT_SIZE2);
					if (pth.icUntin > 0) {
						c2.drawText(
								"￥"
										+ CommonMethods.getComma(String
												.valueOf(pth.icUntin)),
										ROUTE_UNCHIN_LEFT - ROUTE_UNCHIN_LEFT_IC_MINUS, nowtop
										+ ROUTE_JIKAN_MARGIN_TOP + 22, p11);
					} else {
						// A zero IC fare leaves its slot blank, and the ticket fare is still drawn
						// beside it.
						c2.drawText("   ",
								ROUTE_UNCHIN_LEFT
								- ROUTE_UNCHIN_LEFT_IC_MINUS, nowtop
								+ ROUTE_JIKAN_MARGIN_TOP + 22, p11);
					}
					c2.drawText(
							"￥"
									+ CommonMethods.getComma(String
											.valueOf(pth.untin)),
									ROUTE_UNCHIN_LEFT + ROUTE_UNCHIN_LEFT_KIPPU_PLUS, nowtop
									+ ROUTE_JIKAN_MARGIN_TOP + 22, p11);
				}

			}

			// トッキュウ
			if (pth.tokkyu > 0) {
				p11 = new Paint();
				p11.setAntiAlias(true);
				p11.setTextSize(ROUTE_SHITEIRYOKIN_TEXT_SIZE);
				if (langid == Define.LANG_ENG) {
					c2.drawText(pth.seatName,
								ROUTE_SHITEIRYOKIN_LEFT - 50, nowtop
								+ ROUTE_JIKAN_MARGIN_TOP + 4, p11);
				} else {
					c2.drawText(pth.seatName,
							ROUTE_SHITEIRYOKIN_LEFT - 30, nowtop
							+ ROUTE_JIKAN_MARGIN_TOP + 4, p11);

				}
				c2.drawText("￥"
						+ CommonMethods.getComma(String.valueOf(pth.tokkyu)),
						ROUTE_SHITEIRYOKIN_LEFT, nowtop
								+ ROUTE_JIKAN_MARGIN_TOP * 2 + 4, p11);
			}

			// 距離
			Paint p12 = new Paint();
			p12.setAntiAlias(true);
			p12.setTextSize(ROUTE_KYORI_TEXT_SIZE);
			// kyori is divided by 10 before formatting, so a value of 123 is printed as 12.3 km.
			c2.drawText(CommonMethods.getComma(String
					.valueOf(pth.kyori / 10f)) + "km",
					ROUTE_KYORI_TEXT_LEFT, nowtop + ROUTE_JIKAN_MARGIN_TOP
					+ 22, p12);

			p11 = new Paint();
			p11.setAntiAlias(true);
			p11.setColor(ROUTE_RECT_TATE_COLOR);
			// Gray column separators span exactly the 86 px leg row, matching the station row's
			// border lines.
			c2.drawLine(ROUTE_UNCHIN_BAR_LEFT, nowtop,
					ROUTE_UNCHIN_BAR_LEFT, nowtop + ROSEN_HEIGHT, p11);
			c2.drawLine(ROUTE_KYORI_BAR_LEFT, nowtop,
					ROUTE_KYORI_BAR_LEFT, nowtop + ROSEN_HEIGHT, p11);
			nowtop += ROSEN_HEIGHT;
			// After the last leg, the destination row (kubun 2) closes the table. The last leg is
			// passed as prevpath too, as its arrival platform is the destination's.
			if (i == path.length - 1) {
				nowtop = drawEki(c2, nowtop, 2, d_lineeki, d_lineeki_width,
						d_lineeki_s, d_lineeki_height, pth,
						pth, langid, context);
			}
			i++;
		}

		// The last page gets its footer here because the loop only adds a footer when it breaks to
		// a new page.
		drawFooter(context, c2);

		ret.add(printimg);

		return ret;
	}

	/**
	 * Draws the gray credit string at a fixed position on the footer baseline.
	 */
	private static void drawFooter(Activity context, Canvas c2) {
		Paint p;
		p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(FOOTER_TEXT_SIZE);
		p.setColor(0xff888888);

		c2.drawText(context.getString(R.string.poweredby), FOOTER_LEFT,
				FOOTER_TOP, p);
	}

	/**
	 * Draws the table column headings on the baseline nowtop without returning a new y, so callers
	 * must advance nowtop themselves.
	 */
	private static void drawRouteHeader(Activity context, Canvas c2, int langid,
			float nowtop, boolean iscard) {
		Paint p;
		// ルートヘッダ
		p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(TITLE_ROUTE_HEADER_TEXT_SIZE);
		p.setColor(TITLE_ROUTE_HEADER_TEXT_COLOR);
		c2.drawText(CommonMethods.getStringPerLang(context,
				R.array.print_keiro, langid), TITLE_KEIRO_LEFT, nowtop, p);
		if (langid == Define.LANG_ENG) {
			c2.drawText(CommonMethods.getStringPerLang(context,
					R.array.print_josyaichi, langid), TITLE_JOSYAICHI_LEFT - 50,
					nowtop, p);
		} else {
			c2.drawText(CommonMethods.getStringPerLang(context,
					R.array.print_josyaichi, langid), TITLE_JOSYAICHI_LEFT,
					nowtop, p);
		}
		// With an IC card the fare heading is raised 40 px, and an "IC / ticket" sub-heading below
		// it is shifted 120 px left to span both fare figures.
		if (iscard) {
			c2.drawText(CommonMethods.getStringPerLang(context,
					R.array.print_unchin, langid), TITLE_UNCHIN_LEFT, nowtop
					- ROUTE_UNCHIN_TOP_IC_MINUS_HEAD, p);
			c2.drawText(CommonMethods.getStringPerLang(context,
					R.array.print_ic, langid)
					+ " / "
					+ CommonMethods.getStringPerLang(context,
							R.array.print_kippu, langid), TITLE_UNCHIN_LEFT
					- ROUTE_UNCHIN_LEFT_IC_MINUS_HEAD1, nowtop, p);
		} else {
			c2.drawText(CommonMethods.getStringPerLang(context,
					R.array.print_unchin, langid), TITLE_UNCHIN_LEFT, nowtop, p);
		}
		if (langid == Define.LANG_ENG) {
			// The English heading must contain a newline, since str[1] is read; its first line is
			// raised 12*2 + 6 = 30 px and its second is indented 20 px.
			String[] str = CommonMethods.getStringPerLang(context,
					R.array.print_shiteiryokin, langid).split("\n");

			c2.drawText(str[0],
					TITLE_SHITEIRYOKIN_LEFT, nowtop
							- TEXT_MERGIN_TOP * 2 - 6, p);
			c2.drawText(str[1],
					TITLE_SHITEIRYOKIN_LEFT + 20, nowtop, p);
			// やっつけ改行処理
		} else {
			c2.drawText(CommonMethods.getStringPerLang(context,
					R.array.print_shiteiryokin, langid),
					TITLE_SHITEIRYOKIN_LEFT, nowtop, p);
		}
		if (langid == Define.LANG_ENG) {
			c2.drawText(CommonMethods.getStringPerLang(context,
					R.array.print_kyori, langid), TITLE_KYORI_LEFT - 20, nowtop,
					p);
		} else {
			c2.drawText(CommonMethods.getStringPerLang(context,
					R.array.print_kyori, langid), TITLE_KYORI_LEFT, nowtop, p);
		}
	}

	/**
	 * ヘッダ描画処理
	 * 
	 * @param c2
	 * @param nowtop
	 * @param langid
	 * @param context
	 * @return ヘッダ描画後のY座標
	 */
	private static float drawHeader(Canvas c2, float nowtop, int langid,
			Activity context) {
		// The launcher icon is drawn with its bottom 20 px below the title baseline, and the title
		// starts 10 px right of the icon.
		Drawable icon = context.getResources().getDrawable(
				R.drawable.ic_launcher);
		icon.setBounds((int) YOHAKU, (int) nowtop - icon.getIntrinsicHeight() + 20,
				icon.getIntrinsicWidth() + (int) YOHAKU, (int) nowtop + 20);
		icon.draw(c2);

		// タイトル
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(TITLE_TEXT_SIZE);
		c2.drawText(CommonMethods.getStringPerLang(context,
				R.array.print_title, langid), TITLE_LEFT + icon.getIntrinsicWidth() + 10,
				nowtop, p);

		// The date printed here is the current date when printing, not the search date that
		// createPrintRouteData shows in the summary.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd(E)",
				Define.getLangLocale(langid));
		// 検索日時
		p.setTextSize(SEARCH_DATE_TEXT_SIZE);
		c2.drawText(CommonMethods.getStringPerLang(context,
				R.array.print_searchdate, langid)
				+ ":" + sdf.format(new Date()), SEARCH_DATE_LEFT, nowtop, p);
		// The returned y equals the input, so the header never changes the caller's position.
		return nowtop;
	}

	/**
	 * 駅名、乗り換え時刻等の描画処理
	 * 
	 * @param c2
	 *            キャンバス
	 * @param pnowtop
	 *            描画開始Y座標
	 * @param kubun
	 *            1:始発駅 2:終着駅 3:途中駅
	 * @param d_lineeki
	 *            線の上に乗る駅のDrawable
	 * @param d_lineeki_width
	 * @param d_lineeki_s
	 *            線の上を通過する駅のDrawable
	 * @param d_lineeki_height
	 * @return 描画後のY座標
	 */
	private static float drawEki(Canvas c2, float pnowtop, int kubun,
			Drawable d_lineeki, int d_lineeki_width, Drawable d_lineeki_s,
			int d_lineeki_height, NorikaePath path, NorikaePath prevpath,
			int langid, Activity context) {
		// takasa tracks the row height for the side borders: 50 + 26 = 76, the same value as
		// EKI_HEIGHT.
		float nowtop = pnowtop;
		Paint p;
		float takasa = 50;
		// 駅の上横線
		p = new Paint();
		p.setAntiAlias(true);
		p.setStrokeWidth(ROUTE_RECT_YOKO);
		c2.drawLine(YOHAKU, nowtop, MAP_END_LEFT, nowtop, p);
		nowtop += ROUTE_EKI_MARGIN_TOP;

		// 駅
		p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(ROUTE_EKI_TEXT_SIZE);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		String str = path.from;

		// The origin uses path.from and the destination path.to; a transfer shows both names, as
		// in "A/B", only when the arrival and departure station names differ.
		if (kubun == 2) {
			str = path.to;
		} else if (kubun == 3) {
			if (!path.from.equals(prevpath.to)) {
				str = prevpath.to + "/" + path.from;
			}
		}
		c2.drawText(str, ROUTE_EKI_LEFT, nowtop, p);
		if (kubun == 3) {
			// The marker sits at x = 270 with its top 20 px above the name's baseline; transfer
			// stations use the small marker.
			d_lineeki_s.setBounds(270, (int) nowtop - 20,
					270 + d_lineeki_width, (int) nowtop - 20
					+ d_lineeki_height);
			d_lineeki_s.draw(c2);
		} else {
			d_lineeki.setBounds(270, (int) nowtop - 20,
					270 + d_lineeki_width, (int) nowtop - 20
					+ d_lineeki_height);
			d_lineeki.draw(c2);
		}

		p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(ROUTE_NORIKAE_TEXT_SIZE);

		// 乗り換え
		float leftmargin = ROUTE_NORIKAE_LEFT;
		boolean is1hourover = false;
		str = "";
		if (kubun == 3) {

			// For a transfer with a positive total of the previous leg's idou plus this leg's
			// mati, that total is shown in parentheses; above 60 the text starts 30 px further
			// left to fit the longer string.
			if (path.norikae == Define.NORIKAE_ISNORIKAEARI && prevpath.idou + path.mati > 0) {
				str = "("
						+ CommonMethods.getNrRetJikanStr(
								context, langid,
								String.valueOf(prevpath.idou + path.mati)) + ")";
				if (prevpath.idou + path.mati > 60) {
					is1hourover = true;
				}

			} else if (path.norikae != 1) {
				str = "<<"
						+ CommonMethods.getStringPerLang(context,
								R.array.print_cyokutu, langid) + ">>";
			}
		}
		// For origin and destination rows str is still empty, so nothing visible is drawn.
		if (is1hourover) {
			c2.drawText(str, leftmargin - 30, nowtop, p);
		} else {
			c2.drawText(str, leftmargin, nowtop, p);
		}
		p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(ROUTE_JOSYAICHI_TEXT_SIZE);

		// The arrival platform comes from prevpath and is drawn 20 px above the baseline; the
		// departure platform comes from path and is drawn 16 px below it. English puts the
		// platform word before the number.
		if ((kubun == 2 || kubun == 3)
				&& prevpath.toPlatform.length() > 0) {
			str = "["
					+ prevpath.toPlatform
					+ CommonMethods.getStringPerLang(context,
							R.array.norikae_ret_bansen, langid) + "]"
					+ CommonMethods.getStringPerLang(context,
							R.array.print_cyaku, langid);
			if (langid == Define.LANG_ENG) {
				str = "["
						+ CommonMethods.getStringPerLang(context,
								R.array.norikae_ret_bansen, langid)
						+ prevpath.toPlatform + "]"
						+ CommonMethods.getStringPerLang(context,
								R.array.print_cyaku, langid);
			}
			c2.drawText(str, ROUTE_JOSYAICHI_LEFT, nowtop - 20, p);
		}
		if ((kubun == 1 || kubun == 3)
				&& path.fromPlatform.length() > 0) {
			str = "["
					+ path.fromPlatform
					+ CommonMethods.getStringPerLang(context,
							R.array.norikae_ret_bansen, langid) + "]"
					+ CommonMethods.getStringPerLang(context,
							R.array.print_hatu, langid);
			if (langid == Define.LANG_ENG) {
				str = "["
						+ CommonMethods.getStringPerLang(context,
								R.array.norikae_ret_bansen, langid)
						+ path.fromPlatform + "]"
						+ CommonMethods.getStringPerLang(context,
								R.array.print_hatu, langid);
			}
			c2.drawText(str, ROUTE_JOSYAICHI_LEFT, nowtop
					+ ROUTE_JOSYAICHI_TEXT_SIZE - 10, p);
		}
		// The bottom rule ends the row; the gray side borders then run back up takasa pixels to
		// the top rule.
		nowtop += ROUTE_EKI_UNDER_BAR_MARGIN_TOP;
		takasa += ROUTE_EKI_UNDER_BAR_MARGIN_TOP;
		Paint p4 = new Paint();
		p4.setAntiAlias(true);
		p4.setStrokeWidth(ROUTE_RECT_YOKO);
		c2.drawLine(YOHAKU, nowtop, MAP_END_LEFT, nowtop, p4);

		p = new Paint();
		p.setAntiAlias(true);
		p.setStrokeWidth(ROUTE_RECT_YOKO);
		p.setColor(ROUTE_RECT_TATE_COLOR);
		c2.drawLine(YOHAKU, nowtop - takasa, YOHAKU, nowtop, p);
		c2.drawLine(MAP_END_LEFT, nowtop - takasa, MAP_END_LEFT, nowtop, p);
		return nowtop;
	}

	/**
	 * Builds the print-job object; Settings decides the prices, the job type and whether PrintId
	 * and FilePath are included.
	 */
	public static JSONObject createPrintJsonObj(Context context,
			String language, String printfiletype, String pagesize,
			String colormode, String duplex, String[] filepaths,
			String printid, String[] keyword, boolean ismap) {

		JSONObject ret = new JSONObject();
		try {
			ret.put("ApplicationName", context.getPackageName());
			ret.put("APIVersion", "1.0.0");
			ret.put("Language", language);
			// プリント単価
			JSONObject printPrice = new JSONObject(), pricesBySize = new JSONObject();
			int i = 0;
			// Each price array is matched by position to Define.PRINT_PARAM_PAGESIZES, so it must
			// not be longer than that array; map printing uses its own price tables.
			int[] printprice_black = Settings.getPrintPriceMonocuro(context);
			if (ismap) {
				printprice_black = Settings.getPrintPriceMonocuro_map(context);
			}
			for (int price : printprice_black) {
				pricesBySize.put(Define.PRINT_PARAM_PAGESIZES[i], price);
				i++;
			}
			printPrice.put("BlackAndWhite", pricesBySize);
			pricesBySize = new JSONObject();
			i = 0;
			int[] printprice_color = Settings.getPrintPriceColor(context);
			if (ismap) {
				printprice_color = Settings.getPrintPriceColor_map(context);
			}
			for (int price : printprice_color) {
				pricesBySize.put(Define.PRINT_PARAM_PAGESIZES[i], price);
				i++;
			}
			printPrice.put("FullColor", pricesBySize);
			ret.put("PrintPrice", printPrice);
			JSONObject printSetting = new JSONObject();
			String jobtype = Settings.getPrintJobType(context);
			printSetting.put("JobType", jobtype);
			printSetting.put("FileType", printfiletype);
			printSetting.put("Copies", Define.PRINT_PARAM_COPIES); // コピー枚数は1枚で固定とする
			printSetting.put("PaperSize", pagesize);
			printSetting.put("ColorMode", colormode);
			printSetting.put("Duplex", duplex);
			printSetting.put("Nup", Define.PRINT_PARAM_NUP); // 1in1で固定とする
			// PrintId is added only for a map print whose job type is print.
			if (Settings.isPrintJobTypePrint(context) && ismap) {
				printSetting.put("PrintId", printid);
			}
			ret.put("PrintSetting", printSetting);
			// File paths are included for every route print, but for a map print only when the job
			// type is upload and print.
			if(!ismap || (ismap && Settings.isPrintJobTypeUploadPrint(context))){
				// 乗り換え案内印刷時と地図印刷でアップロード＋印刷を選択時のみファイルを送信
				JSONObject filePath = new JSONObject();
				JSONArray arr = new JSONArray();
				for (String str : filepaths) {
					arr.put(str);
				}
				filePath.put("Path", arr);
				ret.put("FilePath", filePath);
			}
			// keyword must not be null; the Keyword field is omitted when it is empty.
			if (keyword.length > 0) {
				JSONArray arr = new JSONArray();
				for (String str : keyword) {
					arr.put(str);
				}
				ret.put("Keyword", arr);
			}
		} catch (JSONException e) {
			e.setStackTrace(e.getStackTrace());
		}

		return ret;
	}

}
