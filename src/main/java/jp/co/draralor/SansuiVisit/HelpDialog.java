/*
 * Shows a full-screen help overlay whose layout and content depend on which screen opened it, and
 * closes it on a tap. The constructor stores the calling Context and a language index. onCreate
 * then checks the Context's runtime activity type, inflates the matching help layout, stretches
 * the window to fill the screen, registers this dialog as a click listener and calls one of the
 * setHelp_ methods. Those methods find labels and images under the given root and fill them with
 * strings from CommonMethods.getStringPerLang and drawables from the static per-language tables,
 * all keyed by the same langid. A click on any registered view dismisses the dialog.
 */
package jp.co.draralor.SansuiVisit;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * An AlertDialog subclass that is also its own OnClickListener, so one instance both builds the
 * help views and closes itself when they are tapped.
 */
public class HelpDialog extends AlertDialog implements View.OnClickListener{
  /**
   * The screen that opened the help. onCreate branches on its runtime class, and every setter
   * passes it to CommonMethods and uses its Resources to load drawables, so the constructor must
   * set it before the dialog is shown.
   */
  Context context = null;
  /**
   * Index into every IMG_ table below, so it must lie between 0 and 4. Any other value makes an
   * IMG_ lookup in setHelp_nrmain, setHelp_nrretl or setHelp_nrretd throw
   * ArrayIndexOutOfBoundsException. The same value goes to CommonMethods for text and the language
   * button, which keeps images and text in one language.
   */
  int langid = 0;// 0:ja 1:en 2:zh 3:others 4:ko
  /**
   * Each IMG_ table holds five drawable ids in the order ja, en, zh, _99, ko, matching the langid
   * codes. For example, langid 1 picks help_nrmain_hatu_en and langid 3 picks help_nrmain_hatu_99.
   * A new language code needs an entry at the same index in every table. The tables from here
   * through IMG_HOTEL are read only by setHelp_nrmain.
   */
  static final int[] IMG_HATU = {R.drawable.help_nrmain_hatu_ja
    ,R.drawable.help_nrmain_hatu_en
    ,R.drawable.help_nrmain_hatu_zh
    ,R.drawable.help_nrmain_hatu_99
    ,R.drawable.help_nrmain_hatu_ko};

  /**
   * Read only by setHelp_nrmain, for the image view paired with the help_nrmain_cyaku text.
   */
  static final int[] IMG_CYAKU = {R.drawable.help_nrmain_cyaku_ja
    ,R.drawable.help_nrmain_cyaku_en
    ,R.drawable.help_nrmain_cyaku_zh
    ,R.drawable.help_nrmain_cyaku_99
    ,R.drawable.help_nrmain_cyaku_ko};
  static final int[] IMG_KEIYU = {R.drawable.help_nrmain_keiyu_ja
    ,R.drawable.help_nrmain_keiyu_en
    ,R.drawable.help_nrmain_keiyu_zh
    ,R.drawable.help_nrmain_keiyu_99
    ,R.drawable.help_nrmain_keiyu_ko};
  static final int[] IMG_LOCATION = {R.drawable.help_nrmain_location_ja
    ,R.drawable.help_nrmain_location_en
    ,R.drawable.help_nrmain_location_zh
    ,R.drawable.help_nrmain_location_99
    ,R.drawable.help_nrmain_location_ko};
  /**
   * Shown in the help_nrmain_iv_irekae view, next to the help_nrmain_irekae text.
   */
  static final int[] IMG_IREKAE = {R.drawable.help_nrmain_irekae_ja
    ,R.drawable.help_nrmain_irekae_en
    ,R.drawable.help_nrmain_irekae_zh
    ,R.drawable.help_nrmain_irekae_99
    ,R.drawable.help_nrmain_irekae_ko};
  /**
   * The file names use "return" while the table is named IMG_RETURNHOTEL. setHelp_nrmain places it
   * in the help_nrmain_iv_returnhotel view.
   */
  static final int[] IMG_RETURNHOTEL = {R.drawable.help_nrmain_return_ja
    ,R.drawable.help_nrmain_return_en
    ,R.drawable.help_nrmain_return_zh
    ,R.drawable.help_nrmain_return_99
    ,R.drawable.help_nrmain_return_ko};
  static final int[] IMG_SEARCH = {R.drawable.help_nrmain_search_ja
    ,R.drawable.help_nrmain_search_en
    ,R.drawable.help_nrmain_search_zh
    ,R.drawable.help_nrmain_search_99
    ,R.drawable.help_nrmain_search_ko};
  /**
   * Read only by setHelp_nrmain, for the help_nrmain_iv_keyboad view.
   */
  static final int[] IMG_KEYBOAD = {R.drawable.help_nrmain_keyboad_ja
    ,R.drawable.help_nrmain_keyboad_en
    ,R.drawable.help_nrmain_keyboad_zh
    ,R.drawable.help_nrmain_keyboad_99
    ,R.drawable.help_nrmain_keyboad_ko};
  static final int[] IMG_SYUYOEKI = {R.drawable.help_nrmain_syuyoeki_ja
    ,R.drawable.help_nrmain_syuyoeki_en
    ,R.drawable.help_nrmain_syuyoeki_zh
    ,R.drawable.help_nrmain_syuyoeki_99
    ,R.drawable.help_nrmain_syuyoeki_ko};
  static final int[] IMG_KANKOTI = {R.drawable.help_nrmain_kankoti_ja
    ,R.drawable.help_nrmain_kankoti_en
    ,R.drawable.help_nrmain_kankoti_zh
    ,R.drawable.help_nrmain_kankoti_99
    ,R.drawable.help_nrmain_kankoti_ko};
  static final int[] IMG_KUKO = {R.drawable.help_nrmain_kuko_ja
    ,R.drawable.help_nrmain_kuko_en
    ,R.drawable.help_nrmain_kuko_zh
    ,R.drawable.help_nrmain_kuko_99
    ,R.drawable.help_nrmain_kuko_ko};
  static final int[] IMG_HOTEL = {R.drawable.help_nrmain_hotel_ja
    ,R.drawable.help_nrmain_hotel_en
    ,R.drawable.help_nrmain_hotel_zh
    ,R.drawable.help_nrmain_hotel_99
    ,R.drawable.help_nrmain_hotel_ko};
  /**
   * Shared by setHelp_nrretl and setHelp_nrretd. Both pair it with the help_nrretl_hyouka text, so
   * the two pages show the same image and wording for this item.
   */
  static final int[] IMG_HYOKA = {R.drawable.help_nrret_icons_ja
    ,R.drawable.help_nrret_icons_en
    ,R.drawable.help_nrret_icons_zh
    ,R.drawable.help_nrret_icons_99
    ,R.drawable.help_nrret_icons_ko};
  /**
   * Read only by setHelp_nrretl, in its help_nrretl_iv_more view.
   */
  static final int[] IMG_MORE = {R.drawable.help_nrret_more_ja
    ,R.drawable.help_nrret_more_en
    ,R.drawable.help_nrret_more_zh
    ,R.drawable.help_nrret_more_99
    ,R.drawable.help_nrret_more_ko};
  /**
   * Read only by setHelp_nrretd, next to the help_nrretd_map text.
   */
  static final int[] IMG_MAP = {R.drawable.help_nrret_map_ja
    ,R.drawable.help_nrret_map_en
    ,R.drawable.help_nrret_map_zh
    ,R.drawable.help_nrret_map_99
    ,R.drawable.help_nrret_map_ko};
  /**
   * The drawables carry tukaeki file names. setHelp_nrretd shows them in the view with id
   * help_nrretd_iv_more, paired with the help_nrretd_keiyueki text.
   */
  static final int[] IMG_KEIYUEKI = {R.drawable.help_nrret_tukaeki_ja
    ,R.drawable.help_nrret_tukaeki_en
    ,R.drawable.help_nrret_tukaeki_zh
    ,R.drawable.help_nrret_tukaeki_99
    ,R.drawable.help_nrret_tukaeki_ko};
  /**
   * This table and the three after it are read by both setHelp_nrretl and setHelp_nrretd. Each one
   * is paired with a norikae_ret_ string array, not a help_ one.
   */
  static final int[] IMG_ICON_OSUSUME = {R.drawable.help_osusume_ja
    ,R.drawable.help_osusume_en
    ,R.drawable.help_osusume_zh
    ,R.drawable.help_osusume_99
    ,R.drawable.help_osusume_ko};
  static final int[] IMG_ICON_HAYAI = {R.drawable.help_hayai_ja
    ,R.drawable.help_hayai_en
    ,R.drawable.help_hayai_zh
    ,R.drawable.help_hayai_99
    ,R.drawable.help_hayai_ko};
  static final int[] IMG_ICON_KANTAN = {R.drawable.help_raku_ja
    ,R.drawable.help_raku_en
    ,R.drawable.help_raku_zh
    ,R.drawable.help_raku_99
    ,R.drawable.help_raku_ko};
  static final int[] IMG_ICON_YASUI = {R.drawable.help_yasui_ja
    ,R.drawable.help_yasui_en
    ,R.drawable.help_yasui_zh
    ,R.drawable.help_yasui_99
    ,R.drawable.help_yasui_ko};
  /**
   * Read only by setHelp_nrretd, as is IMG_AFTER, each next to its own onebefore or afterone title
   * text.
   */
  static final int[] IMG_BEFORE = {R.drawable.help_nrret_before_ja
    ,R.drawable.help_nrret_before_en
    ,R.drawable.help_nrret_before_zh
    ,R.drawable.help_nrret_before_99
    ,R.drawable.help_nrret_before_ko};
  static final int[] IMG_AFTER = {R.drawable.help_nrret_after_ja
    ,R.drawable.help_nrret_after_en
    ,R.drawable.help_nrret_after_zh
    ,R.drawable.help_nrret_after_99
    ,R.drawable.help_nrret_after_ko};
  /**
   * コンストラクタ
   * @param context android.content.Context
   * @param langid 言語設定
   */
  public HelpDialog (Context context, int langid) {
    // The dialog is tied to the caller here, but no views are built yet. That happens in onCreate,
    // which the dialog framework runs when the dialog is first shown, so both fields must be set
    // before show() is called.
    super(context) ;
    // Kept so onCreate can test the caller's type and every setter can resolve strings and
    // drawables through it.
    this.context = context;
    // Stored without a range check. An out-of-range value only fails later, when a setter indexes
    // an IMG_ table.
    this.langid = langid;
  }
  /**
   * 初回生成時処理
   * @param icicle Bundle
   */
  @Override
    protected void onCreate(Bundle icicle) {
    // AlertDialog's onCreate installs its standard content. Each setContentView call below comes
    // after it and replaces that content with a help layout.
    super.onCreate(icicle) ;
    // The checks run top to bottom and the first match wins. If the context is none of these
    // activity types, this method sets no layout, window size or listener. Each branch repeats the
    // same steps: set the layout, size the window, register the root view, fill the labels.
    if (this.context instanceof MenuActivity) {
      // The menu layout is used when the help is opened from MenuActivity. The setLayout call
      // after it sizes the dialog window to FILL_PARENT in both directions, so the overlay covers
      // the whole screen instead of the default dialog size.
      setContentView(R.layout.help_menu_layout) ;
      (this.getWindow()).setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) ;
      // helproot is the outer view of every help layout used here. Registering this dialog on it
      // makes a tap on the overlay close the help.
      RelativeLayout rl = (RelativeLayout) findViewById(R.id.helproot) ;
      rl.setOnClickListener(this);
      // Fills the menu page's texts and language image. The setter also registers the inner
      // help_rl_root view, so a tap there dismisses the dialog as well.
      setHelp_menu(rl);
    } else if (this.context instanceof SpotActivity || this.context instanceof SpotDetailActivity) {
      setContentView(R.layout.help_spot_layout) ;
      (this.getWindow()).setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) ;
      RelativeLayout rl = (RelativeLayout) findViewById(R.id.helproot) ;
      rl.setOnClickListener(this);
      // Fills the spot help page, which has text and the language button only.
      setHelp_spot(rl);
    } else if (this.context instanceof SpotMapActivity) {
      String s = Define.HELP_SPOTMAP[this.langid] ;
      // SpotMapActivity gets its own layout, filled by setHelp_spotmap.
      setContentView(R.layout.help_spotmap_layout) ;
      (this.getWindow()).setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) ;
      RelativeLayout rl = (RelativeLayout) findViewById(R.id.helproot) ;
      rl.setOnClickListener(this);
      setHelp_spotmap(rl);
    } else	if (this.context instanceof NorikaeMainActivity) {
      setContentView(R.layout.help_norikaemain_layout) ;
      (this.getWindow()).setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) ;
      RelativeLayout rl = (RelativeLayout) findViewById(R.id.helproot) ;
      rl.setOnClickListener(this);
      // Fills the help_norikaemain_layout views, both images and text.
      setHelp_nrmain(rl);
    } else if (this.context instanceof NorikaeRetListActivity) {
      // The result-list screen gets its own layout. Its setter shares the icon and hyoka tables
      // with the detail page.
      setContentView(R.layout.help_norikaeret_layout) ;
      (this.getWindow()).setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) ;
      RelativeLayout rl = (RelativeLayout) findViewById(R.id.helproot) ;
      rl.setOnClickListener(this);
      setHelp_nrretl(rl);
    } else if (this.context instanceof NorikaeRetDetailActivity) {
      // The result-detail screen gets the last branch. Its setter reads the before and after
      // tables as well as the shared icons.
      setContentView(R.layout.help_norikaeretdetail_layout) ;
      (this.getWindow()).setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) ;
      RelativeLayout rl = (RelativeLayout) findViewById(R.id.helproot) ;
      rl.setOnClickListener(this);
      setHelp_nrretd(rl);
    }
  }
  /**
   * クローズ処理用
   * 自分が非表示になる
   */
  @Override
  public void onClick(View view) {
    // Both helproot and help_rl_root send their clicks here. The view argument is ignored, so
    // every registered view closes the dialog the same way.
    dismiss() ;
  }
  /**
   * Fills help_menu_layout with text for each section and the language button image. No IMG_ table
   * is read here. Every view is looked up under root. If an id were missing from the layout,
   * findViewById would return null and the next set call would throw NullPointerException, so
   * these ids must match the layout.
   */
  private void setHelp_menu(RelativeLayout root){
    //root
    RelativeLayout rl = (RelativeLayout) root.findViewById(R.id.help_rl_root);
    // A second registration on the inner root, so taps that reach this view rather than helproot
    // also dismiss the help.
    rl.setOnClickListener(this);
    //メニュータイトル
    TextView tv = (TextView) root.findViewById(R.id.help_menu_tv_title);
    // Each label gets its text by passing a string-array resource id and langid to
    // CommonMethods.getStringPerLang. The same pairing is used throughout this class.
    tv.setText(CommonMethods.getStringPerLang(context, R.array.help_menu_ac,langid));
    //メニュー説明文
    TextView tv1 = (TextView) root.findViewById(R.id.help_menu_tv_title_desc);
    tv1.setText(CommonMethods.getStringPerLang(context, R.array.help_menuac_desc,langid));
    //言語設定おす
    ImageView iv = (ImageView) root.findViewById(R.id.help_menu_iv_lang);
    // The language button image comes from a CommonMethods helper, not an IMG_ table. Every setter
    // fills its language image this way.
    iv.setImageDrawable(CommonMethods.getChangeLanguageHelpDrawable(context, langid));
    //言語設定おす
    TextView tv2 = (TextView) root.findViewById(R.id.help_menu_tv_lang_desc);
    // The help_language array is shared by every page, so changing it changes the language hint
    // everywhere.
    tv2.setText(CommonMethods.getStringPerLang(context, R.array.help_language,langid));
    //乗り継ぎタイトル
    TextView tv3 = (TextView) root.findViewById(R.id.help_menu_tv_norikae_title);
    tv3.setText(CommonMethods.getStringPerLang(context, R.array.help_norikae,langid));
    //乗り継ぎ説明文
    TextView tv4 = (TextView) root.findViewById(R.id.help_menu_tv_norikae_desc);
    tv4.setText(CommonMethods.getStringPerLang(context, R.array.help_norikae_desc,langid));
    //観光スポットタイトル
    TextView tv5 = (TextView) root.findViewById(R.id.help_menu_tv_kanko_title);
    tv5.setText(CommonMethods.getStringPerLang(context, R.array.help_spot,langid));
    //観光スポット説明文
    TextView tv6 = (TextView) root.findViewById(R.id.help_menu_tv_kanko_desc);
    tv6.setText(CommonMethods.getStringPerLang(context, R.array.help_spot_desc,langid));
    //観光スポットマップタイトル
    TextView tv7 = (TextView) root.findViewById(R.id.help_menu_tv_kankomap_title);
    tv7.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmapprint,langid));
    //観光スポットマップ説明文
    TextView tv8 = (TextView) root.findViewById(R.id.help_menu_tv_kankomap_desc);
    tv8.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmapprint_desc,langid));
    //メニュー
    TextView tv9 = (TextView) root.findViewById(R.id.help_menu_tv_menu_title);
    // help_menu and help_menu_desc also label the menu block on every other page, so editing them
    // affects all six help layouts.
    tv9.setText(CommonMethods.getStringPerLang(context, R.array.help_menu,langid));
    //メニュー説明文
    TextView tv10 = (TextView) root.findViewById(R.id.help_menu_tv_menu_desc);
    tv10.setText(CommonMethods.getStringPerLang(context, R.array.help_menu_desc,langid));
    //戻る
    TextView tv11 = (TextView) root.findViewById(R.id.help_menu_tv_back_title);
    // help_back is the last label set on every page.
    tv11.setText(CommonMethods.getStringPerLang(context, R.array.help_back,langid));
  }
  /**
   * Fills help_norikaemain_layout in pairs: each feature's drawable comes from its IMG_ table at
   * index langid, and its title from a matching help_nrmain_ array. A langid outside 0 to 4 throws
   * at the first IMG_ lookup, after the earlier text has already been set.
   */
  private void setHelp_nrmain(RelativeLayout root){
    //root
    RelativeLayout rl = (RelativeLayout) root.findViewById(R.id.help_rl_root);
    // Registers the inner root as in every setter, so a tap on it dismisses the dialog.
    rl.setOnClickListener(this);
    //タイトル
    TextView tv = (TextView) root.findViewById(R.id.help_tv_title);
    // help_tv_title and help_tv_title_desc share their ids with the other page setters. Only the
    // string arrays passed in differ.
    tv.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_title,langid));
    //タイトル説明文
    TextView tv1 = (TextView) root.findViewById(R.id.help_tv_title_desc);
    tv1.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_title_des,langid));
    //ヘルプタイトル
    TextView tv2 = (TextView) root.findViewById(R.id.help_nrmain_tv_help_title);
    tv2.setText(CommonMethods.getStringPerLang(context, R.array.help_help,langid));
    //HOMEタイトル
    TextView tv3 = (TextView) root.findViewById(R.id.help_nrmain_tv_home_title);
    tv3.setText(CommonMethods.getStringPerLang(context, R.array.help_home,langid));
    //言語設定おす
    ImageView iv = (ImageView) root.findViewById(R.id.help_nrmain_iv_lang);
    iv.setImageDrawable(CommonMethods.getChangeLanguageHelpDrawable(context, langid));
    //言語設定おす
    TextView tv4 = (TextView) root.findViewById(R.id.help_nrmain_tv_lang_desc);
    tv4.setText(CommonMethods.getStringPerLang(context, R.array.help_language,langid));
    //乗継　出発ほうん
    ImageView iv1 = (ImageView) root.findViewById(R.id.help_nrmain_iv_hatu);
    // Worked example: with langid 2, IMG_HATU[2] selects help_nrmain_hatu_zh, which is loaded from
    // the context's Resources and set on the image view.
    iv1.setImageDrawable(context.getResources().getDrawable(IMG_HATU[langid]));
    //乗継　出発タイトル
    TextView tv5 = (TextView) root.findViewById(R.id.help_nrmain_tv_hatu_title);
    tv5.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_hatu,langid));
    //乗継　到着ほうん
    ImageView iv2 = (ImageView) root.findViewById(R.id.help_nrmain_iv_cyaku);
    iv2.setImageDrawable(context.getResources().getDrawable(IMG_CYAKU[langid]));
    //乗継　到着タイトル
    TextView tv6 = (TextView) root.findViewById(R.id.help_nrmain_tv_cyaku_title);
    tv6.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_cyaku,langid));
    //乗継　経由ほうん
    ImageView iv3 = (ImageView) root.findViewById(R.id.help_nrmain_iv_keiyu);
    iv3.setImageDrawable(context.getResources().getDrawable(IMG_KEIYU[langid]));
    //乗継　経由タイトル
    TextView tv7 = (TextView) root.findViewById(R.id.help_nrmain_tv_keiyu_title);
    tv7.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_keiyu,langid));
    //乗継　現在地ほうん
    ImageView iv4 = (ImageView) root.findViewById(R.id.help_nrmain_iv_location);
    iv4.setImageDrawable(context.getResources().getDrawable(IMG_LOCATION[langid]));
    //乗継　現在地タイトル
    TextView tv8 = (TextView) root.findViewById(R.id.help_nrmain_tv_location_title);
    tv8.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_location,langid));
    //乗継　時刻タイトル
    TextView tv9 = (TextView) root.findViewById(R.id.help_nrmain_tv_jikoku_title);
    // The jikoku entry is text only. No image table or image view is paired with it.
    tv9.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_jikoku,langid));
    //乗継　ホテルへ戻るほうん
    ImageView iv5 = (ImageView) root.findViewById(R.id.help_nrmain_iv_returnhotel);
    // The image comes from IMG_RETURNHOTEL, whose files are named with "return". The text comes
    // from help_nrmain_returnhotel.
    iv5.setImageDrawable(context.getResources().getDrawable(IMG_RETURNHOTEL[langid]));
    //乗継　ホテルへ戻るタイトル
    TextView tv10 = (TextView) root.findViewById(R.id.help_nrmain_tv_returnhotel_title);
    tv10.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_returnhotel,langid));
    //乗継　入れ替えほうん
    ImageView iv6 = (ImageView) root.findViewById(R.id.help_nrmain_iv_irekae);
    iv6.setImageDrawable(context.getResources().getDrawable(IMG_IREKAE[langid]));
    //乗継　入れ替えタイトル
    TextView tv11 = (TextView) root.findViewById(R.id.help_nrmain_tv_irekae_title);
    tv11.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_irekae,langid));
    //乗継　キーボードほうん
    ImageView iv7 = (ImageView) root.findViewById(R.id.help_nrmain_iv_keyboad);
    iv7.setImageDrawable(context.getResources().getDrawable(IMG_KEYBOAD[langid]));
    //乗継　キーボードタイトル
    TextView tv12 = (TextView) root.findViewById(R.id.help_nrmain_tv_keyboad_title);
    tv12.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_keyboad,langid));
    //乗継　検索ほうん
    ImageView iv8 = (ImageView) root.findViewById(R.id.help_nrmain_iv_search);
    iv8.setImageDrawable(context.getResources().getDrawable(IMG_SEARCH[langid]));
    //乗継　検索タイトル
    TextView tv13 = (TextView) root.findViewById(R.id.help_nrmain_tv_search_title);
    tv13.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_search,langid));
    //乗継　主要駅ほうん
    ImageView iv9 = (ImageView) root.findViewById(R.id.help_nrmain_iv_syuyoeki);
    iv9.setImageDrawable(context.getResources().getDrawable(IMG_SYUYOEKI[langid]));
    //乗継　主要駅タイトル
    TextView tv14 = (TextView) root.findViewById(R.id.help_nrmain_tv_syuyoeki_title);
    tv14.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_syuyoeki,langid));
    //乗継　観光地ほうん
    ImageView iv10 = (ImageView) root.findViewById(R.id.help_nrmain_iv_kankoti);
    iv10.setImageDrawable(context.getResources().getDrawable(IMG_KANKOTI[langid]));
    //乗継　観光地タイトル
    TextView tv15 = (TextView) root.findViewById(R.id.help_nrmain_tv_kankoti_title);
    tv15.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_kankoti,langid));
    //乗継　空港ほうん
    ImageView iv11 = (ImageView) root.findViewById(R.id.help_nrmain_iv_kuko);
    iv11.setImageDrawable(context.getResources().getDrawable(IMG_KUKO[langid]));
    //乗継　空港タイトル
    TextView tv16 = (TextView) root.findViewById(R.id.help_nrmain_tv_kuko_title);
    tv16.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_kuko,langid));
    //乗継　ホテルほうん
    ImageView iv12 = (ImageView) root.findViewById(R.id.help_nrmain_iv_hotel);
    iv12.setImageDrawable(context.getResources().getDrawable(IMG_HOTEL[langid]));
    //乗継　ホテルタイトル
    TextView tv17 = (TextView) root.findViewById(R.id.help_nrmain_tv_hotel_title);
    // The hotel item is the last image-and-text pair on this page. The labels after it form the
    // shared menu block.
    tv17.setText(CommonMethods.getStringPerLang(context, R.array.help_nrmain_hotel,langid));
    //メニュータイトル
    TextView tv18 = (TextView) root.findViewById(R.id.help_nrmain_tv_menu_title);
    // From here the menu block uses the same arrays as in setHelp_nrretl, setHelp_nrretd,
    // setHelp_spot and setHelp_spotmap. Only the view ids carry a page-specific prefix.
    tv18.setText(CommonMethods.getStringPerLang(context, R.array.help_menu,langid));
    //メニュー説明文
    TextView tv19 = (TextView) root.findViewById(R.id.help_nrmain_tv_menu_desc);
    tv19.setText(CommonMethods.getStringPerLang(context, R.array.help_menu_desc,langid));
    //乗り継ぎタイトル
    TextView tv20 = (TextView) root.findViewById(R.id.help_nrmain_tv_norikaemenu_title);
    tv20.setText(CommonMethods.getStringPerLang(context, R.array.help_norikaemenu,langid));
    //観光スポットタイトル
    TextView tv21 = (TextView) root.findViewById(R.id.help_nrmain_tv_spotmenu_title);
    tv21.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmenu,langid));
    //観光スポットマップタイトル
    TextView tv22 = (TextView) root.findViewById(R.id.help_nrmain_tv_spotmapmenu_title);
    tv22.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmapmenu,langid));
    //戻る
    TextView tv23 = (TextView) root.findViewById(R.id.help_nrmain_tv_back_title);
    tv23.setText(CommonMethods.getStringPerLang(context, R.array.help_back,langid));
  }
  /**
   * Fills help_norikaeret_layout. It sets title, header labels, the language button, the hyoka and
   * more images, the shared menu block, then four icon and title pairs and the suiteijikoku symbol
   * and title. Images come from IMG_ tables at index langid. Texts come from help_, help_nrretl_
   * and norikae_ret_ arrays.
   */
  private void setHelp_nrretl(RelativeLayout root){
    //root
    RelativeLayout rl = (RelativeLayout) root.findViewById(R.id.help_rl_root);
    rl.setOnClickListener(this);
    //タイトル
    TextView tv = (TextView) root.findViewById(R.id.help_tv_title);
    tv.setText(CommonMethods.getStringPerLang(context, R.array.help_nrretl_title,langid));
    //タイトル説明文
    TextView tv1 = (TextView) root.findViewById(R.id.help_tv_title_desc);
    tv1.setText(CommonMethods.getStringPerLang(context, R.array.help_nrretl_title_desc,langid));
    //ヘルプタイトル
    TextView tv2 = (TextView) root.findViewById(R.id.help_nrretl_tv_help_title);
    tv2.setText(CommonMethods.getStringPerLang(context, R.array.help_help,langid));
    //HOMEタイトル
    TextView tv3 = (TextView) root.findViewById(R.id.help_nrretl_tv_home_title);
    tv3.setText(CommonMethods.getStringPerLang(context, R.array.help_home,langid));
    //印刷タイトル
    TextView tv4 = (TextView) root.findViewById(R.id.help_nrretl_tv_print_title);
    // This page and setHelp_nrretd are the only ones that set a help_print label.
    tv4.setText(CommonMethods.getStringPerLang(context, R.array.help_print,langid));
    //言語設定おす
    ImageView iv = (ImageView) root.findViewById(R.id.help_nrretl_iv_lang);
    iv.setImageDrawable(CommonMethods.getChangeLanguageHelpDrawable(context, langid));
    //言語設定おす
    TextView tv5 = (TextView) root.findViewById(R.id.help_nrretl_tv_lang_desc);
    tv5.setText(CommonMethods.getStringPerLang(context, R.array.help_language,langid));
    //評価ほうん
    ImageView iv1 = (ImageView) root.findViewById(R.id.help_nrretl_iv_hyoka);
    // IMG_HYOKA is shared with the detail page. The text beside it goes to a view whose id ends in
    // _desc, not _title.
    iv1.setImageDrawable(context.getResources().getDrawable(IMG_HYOKA[langid]));
    //評価タイトル
    TextView tv6 = (TextView) root.findViewById(R.id.help_nrretl_tv_hyoka_desc);
    tv6.setText(CommonMethods.getStringPerLang(context, R.array.help_nrretl_hyouka,langid));
    //もっとみるほうん
    ImageView iv3 = (ImageView) root.findViewById(R.id.help_nrretl_iv_more);
    iv3.setImageDrawable(context.getResources().getDrawable(IMG_MORE[langid]));
    //もっとみるタイトル
    TextView tv8 = (TextView) root.findViewById(R.id.help_nrretl_tv_more_title);
    // Paired with IMG_MORE above. The variable numbering skips from iv1 to iv3 and from tv6 to
    // tv8, but every view that is looked up is also filled.
    tv8.setText(CommonMethods.getStringPerLang(context, R.array.help_nrretl_more,langid));
    //メニュータイトル
    TextView tv9 = (TextView) root.findViewById(R.id.help_nrretl_tv_menu_title);
    tv9.setText(CommonMethods.getStringPerLang(context, R.array.help_menu,langid));
    //メニュー説明文
    TextView tv10 = (TextView) root.findViewById(R.id.help_nrretl_tv_menu_desc);
    tv10.setText(CommonMethods.getStringPerLang(context, R.array.help_menu_desc,langid));
    //乗り継ぎタイトル
    TextView tv11 = (TextView) root.findViewById(R.id.help_nrretl_tv_norikaemenu_title);
    tv11.setText(CommonMethods.getStringPerLang(context, R.array.help_norikaemenu,langid));
    //観光スポットタイトル
    TextView tv12 = (TextView) root.findViewById(R.id.help_nrretl_tv_spotmenu_title);
    tv12.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmenu,langid));
    //観光スポットマップタイトル
    TextView tv13 = (TextView) root.findViewById(R.id.help_nrretl_tv_spotmapmenu_title);
    tv13.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmapmenu,langid));
    //戻る
    TextView tv14 = (TextView) root.findViewById(R.id.help_nrretl_tv_back_title);
    tv14.setText(CommonMethods.getStringPerLang(context, R.array.help_back,langid));
    //おすすめアイコン
    ImageView iv4 = (ImageView) root.findViewById(R.id.help_nrretl_iv_osusume);
    // The four icon pairs that follow take their titles from norikae_ret_recommend, _fast, _easy
    // and _cheap. This way the help labels use the same arrays as the norikae_ret_ names suggest.
    iv4.setImageDrawable(context.getResources().getDrawable(IMG_ICON_OSUSUME[langid]));
    //おすすめタイトル
    TextView tv15 = (TextView) root.findViewById(R.id.help_nrretl_tv_osusume_title);
    tv15.setText(CommonMethods.getStringPerLang(context, R.array.norikae_ret_recommend,langid));
    //はやいアイコン
    ImageView iv5 = (ImageView) root.findViewById(R.id.help_nrretl_iv_hayai);
    iv5.setImageDrawable(context.getResources().getDrawable(IMG_ICON_HAYAI[langid]));
    //はやいタイトル
    TextView tv16 = (TextView) root.findViewById(R.id.help_nrretl_tv_hayai_title);
    tv16.setText(CommonMethods.getStringPerLang(context, R.array.norikae_ret_fast,langid));
    //かんたんアイコン
    ImageView iv6 = (ImageView) root.findViewById(R.id.help_nrretl_iv_kantan);
    iv6.setImageDrawable(context.getResources().getDrawable(IMG_ICON_KANTAN[langid]));
    //かんたんタイトル
    TextView tv17 = (TextView) root.findViewById(R.id.help_nrretl_tv_kantan_title);
    tv17.setText(CommonMethods.getStringPerLang(context, R.array.norikae_ret_easy,langid));
    //やすいアイコン
    ImageView iv7 = (ImageView) root.findViewById(R.id.help_nrretl_iv_yasui);
    iv7.setImageDrawable(context.getResources().getDrawable(IMG_ICON_YASUI[langid]));
    //やすいタイトル
    TextView tv18 = (TextView) root.findViewById(R.id.help_nrretl_tv_yasui_title);
    tv18.setText(CommonMethods.getStringPerLang(context, R.array.norikae_ret_cheap,langid));
    //推定時刻表記
    TextView tv19 = (TextView) root.findViewById(R.id.help_nrretl_tv_suiteijikoku);
    // The suiteijikoku symbol is shown as text in a TextView, not an image, with its title below.
    // setHelp_nrretd repeats both with the same arrays.
    tv19.setText(CommonMethods.getStringPerLang(context, R.array.help_suiteijikoku_kigou,langid));
    //推定時刻タイトル
    TextView tv20 = (TextView) root.findViewById(R.id.help_nrretl_tv_suiteijikoku_title);
    tv20.setText(CommonMethods.getStringPerLang(context, R.array.help_suiteijikoku,langid));
  }
  /**
   * Fills help_norikaeretdetail_layout. It has the same header, language, hyoka, menu and icon
   * sections as setHelp_nrretl, plus a map image, a via-station image, before and after images,
   * and the suiteijikoku pair. Every image comes from an IMG_ table at index langid.
   */
  private void setHelp_nrretd(RelativeLayout root){
    //root
    RelativeLayout rl = (RelativeLayout) root.findViewById(R.id.help_rl_root);
    rl.setOnClickListener(this);
    //タイトル
    TextView tv = (TextView) root.findViewById(R.id.help_tv_title);
    // Only the title arrays differ from the list page. The help and home labels reuse help_help
    // and help_home.
    tv.setText(CommonMethods.getStringPerLang(context, R.array.help_nrretd_title,langid));
    //タイトル説明文
    TextView tv1 = (TextView) root.findViewById(R.id.help_tv_title_desc);
    tv1.setText(CommonMethods.getStringPerLang(context, R.array.help_nrretd_title_desc,langid));
    //ヘルプタイトル
    TextView tv2 = (TextView) root.findViewById(R.id.help_nrretd_tv_help_title);
    tv2.setText(CommonMethods.getStringPerLang(context, R.array.help_help,langid));
    //HOMEタイトル
    TextView tv3 = (TextView) root.findViewById(R.id.help_nrretd_tv_home_title);
    tv3.setText(CommonMethods.getStringPerLang(context, R.array.help_home,langid));
    //印刷タイトル
    TextView tv4 = (TextView) root.findViewById(R.id.help_nrretd_tv_print_title);
    tv4.setText(CommonMethods.getStringPerLang(context, R.array.help_print,langid));
    //言語設定おす
    ImageView iv = (ImageView) root.findViewById(R.id.help_nrretd_iv_lang);
    iv.setImageDrawable(CommonMethods.getChangeLanguageHelpDrawable(context, langid));
    //言語設定おす
    TextView tv5 = (TextView) root.findViewById(R.id.help_nrretd_tv_lang_desc);
    tv5.setText(CommonMethods.getStringPerLang(context, R.array.help_language,langid));
    //評価ほうん
    ImageView iv1 = (ImageView) root.findViewById(R.id.help_nrretd_iv_hyoka);
    iv1.setImageDrawable(context.getResources().getDrawable(IMG_HYOKA[langid]));
    //評価タイトル
    TextView tv6 = (TextView) root.findViewById(R.id.help_nrretd_tv_hyoka_desc);
    // Reuses help_nrretl_hyouka from the list page, so both pages show the same rating text.
    tv6.setText(CommonMethods.getStringPerLang(context, R.array.help_nrretl_hyouka,langid));
    //地図ほうん
    ImageView iv2 = (ImageView) root.findViewById(R.id.help_nrretd_iv_map);
    // IMG_MAP is read only here, paired with the help_nrretd_map text.
    iv2.setImageDrawable(context.getResources().getDrawable(IMG_MAP[langid]));
    //地図・タイトル
    TextView tv7 = (TextView) root.findViewById(R.id.help_nrretd_tv_map_title);
    tv7.setText(CommonMethods.getStringPerLang(context, R.array.help_nrretd_map,langid));
    //経由駅ほうん
    ImageView iv3 = (ImageView) root.findViewById(R.id.help_nrretd_iv_more);
    // The view ids end in _more, but this page fills them with IMG_KEIYUEKI and
    // help_nrretd_keiyueki, not with IMG_MORE.
    iv3.setImageDrawable(context.getResources().getDrawable(IMG_KEIYUEKI[langid]));
    //経由駅タイトル
    TextView tv8 = (TextView) root.findViewById(R.id.help_nrretd_tv_more_title);
    tv8.setText(CommonMethods.getStringPerLang(context, R.array.help_nrretd_keiyueki,langid));
    //メニュータイトル
    TextView tv9 = (TextView) root.findViewById(R.id.help_nrretd_tv_menu_title);
    tv9.setText(CommonMethods.getStringPerLang(context, R.array.help_menu,langid));
    //メニュー説明文
    TextView tv10 = (TextView) root.findViewById(R.id.help_nrretd_tv_menu_desc);
    tv10.setText(CommonMethods.getStringPerLang(context, R.array.help_menu_desc,langid));
    //乗り継ぎタイトル
    TextView tv11 = (TextView) root.findViewById(R.id.help_nrretd_tv_norikaemenu_title);
    tv11.setText(CommonMethods.getStringPerLang(context, R.array.help_norikaemenu,langid));
    //観光スポットタイトル
    TextView tv12 = (TextView) root.findViewById(R.id.help_nrretd_tv_spotmenu_title);
    tv12.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmenu,langid));
    //観光スポットマップタイトル
    TextView tv13 = (TextView) root.findViewById(R.id.help_nrretd_tv_spotmapmenu_title);
    tv13.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmapmenu,langid));
    //戻る
    TextView tv14 = (TextView) root.findViewById(R.id.help_nrretd_tv_back_title);
    tv14.setText(CommonMethods.getStringPerLang(context, R.array.help_back,langid));
    //おすすめアイコン
    ImageView iv4 = (ImageView) root.findViewById(R.id.help_nrretd_iv_osusume);
    iv4.setImageDrawable(context.getResources().getDrawable(IMG_ICON_OSUSUME[langid]));
    //おすすめタイトル
    TextView tv15 = (TextView) root.findViewById(R.id.help_nrretd_tv_osusume_title);
    // Same norikae_ret_ arrays and icon tables as in setHelp_nrretl, under nrretd view ids.
    tv15.setText(CommonMethods.getStringPerLang(context, R.array.norikae_ret_recommend,langid));
    //はやいアイコン
    ImageView iv5 = (ImageView) root.findViewById(R.id.help_nrretd_iv_hayai);
    iv5.setImageDrawable(context.getResources().getDrawable(IMG_ICON_HAYAI[langid]));
    //はやいタイトル
    TextView tv16 = (TextView) root.findViewById(R.id.help_nrretd_tv_hayai_title);
    tv16.setText(CommonMethods.getStringPerLang(context, R.array.norikae_ret_fast,langid));
    //かんたんアイコン
    ImageView iv6 = (ImageView) root.findViewById(R.id.help_nrretd_iv_kantan);
    iv6.setImageDrawable(context.getResources().getDrawable(IMG_ICON_KANTAN[langid]));
    //かんたんタイトル
    TextView tv17 = (TextView) root.findViewById(R.id.help_nrretd_tv_kantan_title);
    tv17.setText(CommonMethods.getStringPerLang(context, R.array.norikae_ret_easy,langid));
    //やすいアイコン
    ImageView iv7 = (ImageView) root.findViewById(R.id.help_nrretd_iv_yasui);
    iv7.setImageDrawable(context.getResources().getDrawable(IMG_ICON_YASUI[langid]));
    //やすいタイトル
    TextView tv18 = (TextView) root.findViewById(R.id.help_nrretd_tv_yasui_title);
    tv18.setText(CommonMethods.getStringPerLang(context, R.array.norikae_ret_cheap,langid));
    //以前のアイコン
    ImageView iv8 = (ImageView) root.findViewById(R.id.help_nrretd_iv_before);
    // Before and after icons appear only on this page, each followed by its own title array.
    iv8.setImageDrawable(context.getResources().getDrawable(IMG_BEFORE[langid]));
    //以前タイトル
    TextView tv19 = (TextView) root.findViewById(R.id.help_nrretd_tv_before_title);
    tv19.setText(CommonMethods.getStringPerLang(context, R.array.help_nrretd_onebefore_title,langid));
    //以後のアイコン
    ImageView iv9 = (ImageView) root.findViewById(R.id.help_nrretd_iv_after);
    iv9.setImageDrawable(context.getResources().getDrawable(IMG_AFTER[langid]));
    //以後タイトル
    TextView tv20 = (TextView) root.findViewById(R.id.help_nrretd_tv_after_title);
    tv20.setText(CommonMethods.getStringPerLang(context, R.array.help_nrretd_afterone_title,langid));
    //推定時刻表記
    TextView tv21 = (TextView) root.findViewById(R.id.help_nrretd_tv_suiteijikoku);
    // The suiteijikoku symbol and title close this page as they close the list page.
    tv21.setText(CommonMethods.getStringPerLang(context, R.array.help_suiteijikoku_kigou,langid));
    //推定時刻タイトル
    TextView tv22 = (TextView) root.findViewById(R.id.help_nrretd_tv_suiteijikoku_title);
    tv22.setText(CommonMethods.getStringPerLang(context, R.array.help_suiteijikoku,langid));
  }

  /**
   * Fills help_spot_layout with text and the language button only. No IMG_ table is read, so this
   * page does not depend on langid being a valid table index, though langid still goes to every
   * CommonMethods call.
   */
  private void setHelp_spot(RelativeLayout root){
    //root
    RelativeLayout rl = (RelativeLayout) root.findViewById(R.id.help_rl_root);
    rl.setOnClickListener(this);
    //タイトル
    TextView tv = (TextView) root.findViewById(R.id.help_tv_title);
    // Page title and description come from the help_spot_title arrays, placed in the shared
    // help_tv_title ids.
    tv.setText(CommonMethods.getStringPerLang(context, R.array.help_spot_title,langid));
    //タイトル説明文
    TextView tv1 = (TextView) root.findViewById(R.id.help_tv_title_desc);
    tv1.setText(CommonMethods.getStringPerLang(context, R.array.help_spot_title_desc,langid));
    //ヘルプタイトル
    TextView tv2 = (TextView) root.findViewById(R.id.help_spot_tv_help_title);
    tv2.setText(CommonMethods.getStringPerLang(context, R.array.help_help,langid));
    //HOMEタイトル
    TextView tv3 = (TextView) root.findViewById(R.id.help_spot_tv_home_title);
    tv3.setText(CommonMethods.getStringPerLang(context, R.array.help_home,langid));
    //言語設定おす
    ImageView iv = (ImageView) root.findViewById(R.id.help_spot_iv_lang);
    iv.setImageDrawable(CommonMethods.getChangeLanguageHelpDrawable(context, langid));
    //言語設定おす
    TextView tv4 = (TextView) root.findViewById(R.id.help_spot_tv_lang_desc);
    tv4.setText(CommonMethods.getStringPerLang(context, R.array.help_language,langid));
    //観光スポットタイトル
    TextView tv5 = (TextView) root.findViewById(R.id.help_spot_tv_spot_title);
    // help_spot_spot is the one text specific to this page's body. The rest is the shared header
    // and menu block.
    tv5.setText(CommonMethods.getStringPerLang(context, R.array.help_spot_spot,langid));
    //メニュータイトル
    TextView tv6 = (TextView) root.findViewById(R.id.help_spot_tv_menu_title);
    tv6.setText(CommonMethods.getStringPerLang(context, R.array.help_menu,langid));
    //メニュー説明文
    TextView tv7 = (TextView) root.findViewById(R.id.help_spot_tv_menu_desc);
    tv7.setText(CommonMethods.getStringPerLang(context, R.array.help_menu_desc,langid));
    //乗り継ぎタイトル
    TextView tv8 = (TextView) root.findViewById(R.id.help_spot_tv_norikaemenu_title);
    // Shared menu labels, as in the other setters, under help_spot_ view ids.
    tv8.setText(CommonMethods.getStringPerLang(context, R.array.help_norikaemenu,langid));
    //観光スポットタイトル
    TextView tv9 = (TextView) root.findViewById(R.id.help_spot_tv_spotmenu_title);
    tv9.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmenu,langid));
    //観光スポットマップタイトル
    TextView tv10 = (TextView) root.findViewById(R.id.help_spot_tv_spotmapmenu_title);
    tv10.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmapmenu,langid));
    //戻る
    TextView tv11 = (TextView) root.findViewById(R.id.help_spot_tv_back_title);
    tv11.setText(CommonMethods.getStringPerLang(context, R.array.help_back,langid));
  }
  /**
   * Fills help_spotmap_layout the same way as setHelp_spot, with different title and body arrays.
   * No IMG_ table is read.
   */
  private void setHelp_spotmap(RelativeLayout root){
    //root
    RelativeLayout rl = (RelativeLayout) root.findViewById(R.id.help_rl_root);
    rl.setOnClickListener(this);
    //タイトル
    TextView tv = (TextView) root.findViewById(R.id.help_tv_title);
    // The title arrays differ from help_spotmapprint, which is the one the menu page uses for the
    // same screen.
    tv.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmap_title,langid));
    //タイトル説明文
    TextView tv1 = (TextView) root.findViewById(R.id.help_tv_title_desc);
    tv1.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmap_title_desc,langid));
    //ヘルプタイトル
    TextView tv2 = (TextView) root.findViewById(R.id.help_spotmap_tv_help_title);
    tv2.setText(CommonMethods.getStringPerLang(context, R.array.help_help,langid));
    //HOMEタイトル
    TextView tv3 = (TextView) root.findViewById(R.id.help_spotmap_tv_home_title);
    tv3.setText(CommonMethods.getStringPerLang(context, R.array.help_home,langid));
    //言語設定おす
    ImageView iv = (ImageView) root.findViewById(R.id.help_spotmap_iv_lang);
    iv.setImageDrawable(CommonMethods.getChangeLanguageHelpDrawable(context, langid));
    //言語設定おす
    TextView tv4 = (TextView) root.findViewById(R.id.help_spotmap_tv_lang_desc);
    tv4.setText(CommonMethods.getStringPerLang(context, R.array.help_language,langid));
    //観光スポットマップ印刷タイトル
    TextView tv5 = (TextView) root.findViewById(R.id.help_spotmap_tv_spot_title);
    // help_spotmap_print is shown in a view whose id ends in spot_title, the same suffix
    // setHelp_spot uses for its body text.
    tv5.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmap_print,langid));
    //メニュータイトル
    TextView tv6 = (TextView) root.findViewById(R.id.help_spotmap_tv_menu_title);
    tv6.setText(CommonMethods.getStringPerLang(context, R.array.help_menu,langid));
    //メニュー説明文
    TextView tv7 = (TextView) root.findViewById(R.id.help_spotmap_tv_menu_desc);
    tv7.setText(CommonMethods.getStringPerLang(context, R.array.help_menu_desc,langid));
    //乗り継ぎタイトル
    TextView tv8 = (TextView) root.findViewById(R.id.help_spotmap_tv_norikaemenu_title);
    tv8.setText(CommonMethods.getStringPerLang(context, R.array.help_norikaemenu,langid));
    //観光スポットタイトル
    TextView tv9 = (TextView) root.findViewById(R.id.help_spotmap_tv_spotmenu_title);
    tv9.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmenu,langid));
    //観光スポットマップタイトル
    TextView tv10 = (TextView) root.findViewById(R.id.help_spotmap_tv_spotmapmenu_title);
    tv10.setText(CommonMethods.getStringPerLang(context, R.array.help_spotmapmenu,langid));
    //戻る
    TextView tv11 = (TextView) root.findViewById(R.id.help_spotmap_tv_back_title);
    // help_back is the last label filled, as in every setter.
    tv11.setText(CommonMethods.getStringPerLang(context, R.array.help_back,langid));
  }
}
