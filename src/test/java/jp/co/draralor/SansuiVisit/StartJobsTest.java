/*
 * Drives the app's start-up jobs through the stub server. These are the version prompt and its
 * update download, the splash advert with its countdown, skip tap and Home handling, the advert
 * page, the offline path, and on the route-search screen the footer banner, tabs, language popup
 * and menu dialog. Most tests launch to the version prompt and then wait, through shared helpers,
 * for the splash countdown and later for NorikaeMainActivity. In the version prompt,
 * BUTTON_POSITIVE declines the update and BUTTON_NEGATIVE starts the download.
 */
package jp.co.draralor.SansuiVisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/** Start, advert page, footer, language and menu (JOBS 1, 3, 4, 5, 6) against stubs/. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Rule
    public final AppStart app = new AppStart();

    /**
     * Launches the app and waits up to 20 s for the version prompt, which the stub triggers by
     * offering version 1.1.
     */
    private AppStart launchToPrompt() {
        return app.launch().until(() -> AppStart.alert() != null, 20000);
    }

    private TextView countdown() {
        return (TextView) app.front().findViewById(R.id.tv_countdown);
    }

    private void waitForCountdown() {
        // Checking for MainActivity as well keeps a countdown view on another screen from
        // satisfying the wait; " skip" is the suffix of the countdown label.
        app.until(() -> app.front() instanceof MainActivity && countdown().getVisibility() == View.VISIBLE, 20000);
        assertTrue(countdown().getText().toString().endsWith(" skip"));
    }

    private void waitForRouteSearch() {
        // NorikaeMainActivity in front is where every path through the start-up jobs ends.
        app.until(() -> app.front() instanceof NorikaeMainActivity, 20000);
    }

    @Test
    public void newerServerVersionPromptsAndNoGoesOnThroughTheSplashAdvert() {
        launchToPrompt();
        // The prompt names the server's version, 1.1, which is newer than the installed one.
        assertTrue(shadowOf(AppStart.alert()).getMessage().toString().contains("new version(1.1)"));
        // The positive button is the "No" answer here: the update is declined and start-up goes
        // on.
        AppStart.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForCountdown();
        // The splash image has a drawable once the advert image has loaded.
        assertNotNull(((android.widget.ImageView) app.front().findViewById(R.id.iv_main)).getDrawable());
        waitForRouteSearch();
    }

    @Test
    public void yesDownloadsTheUpdateAndGoesOnWhenItIsNotThisApp() {
        launchToPrompt();
        int before = ShadowDialog.getShownDialogs().size();
        // The negative button accepts the update and starts the download.
        AppStart.alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The download may end within one step, so the progress dialog is looked for among the
        // dialogs shown since the tap, not as the latest one.
        app.until(() -> ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())
                .stream().anyMatch(shown -> shown instanceof ProgressDialog), 2000);
        // After the download the flow must still reach the splash advert and then route search.
        waitForCountdown();
        waitForRouteSearch();
        assertTrue(app.others.isEmpty());
    }

    @Test
    public void anUpdateThatCannotBeSavedClosesItsProgressAndGoesOn() throws Exception {
        // A plain file where the update's folder goes, so the download can't be saved.
        File temp = new File(Environment.getExternalStorageDirectory(), "SansuiVisit/temp");
        temp.getParentFile().mkdirs();
        temp.createNewFile();
        launchToPrompt();
        // A "Yes" tap here meets the file in the folder's place; the progress has to close and
        // start-up has to go on to route search.
        AppStart.alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForCountdown();
        waitForRouteSearch();
    }

    @Test
    public void theHomeButtonDuringTheCountdownOpensNoRouteSearchLater() {
        launchToPrompt();
        AppStart.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForCountdown();
        MainActivity splash = app.front();
        // Android sends this broadcast when Home is pressed; the splash screen is expected to
        // finish on it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        app.until(splash::isFinishing, 2000);
        // The system ends the finished screen.
        new Instrumentation().callActivityOnDestroy(splash);
        // Lets 7 s pass after the destroy so that a delayed start of route search would already
        // have happened.
        app.run(7000, 7000);
        // Route search must never appear, not even as a screen that has since closed.
        assertFalse(app.screens.stream().anyMatch(screen -> screen instanceof NorikaeMainActivity));
    }

    @Test
    public void aTapOnTheCountdownSkipsTheAdvert() {
        launchToPrompt();
        AppStart.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForCountdown();
        // A tap on the countdown has to bring up route search within 500 ms, well before the
        // countdown ends.
        countdown().performClick();
        app.until(() -> app.front() instanceof NorikaeMainActivity, 500);
    }

    @Test
    public void aTapOnTheSplashImageOpensTheAdvertPageWhoseBackOpensRouteSearch() {
        launchToPrompt();
        AppStart.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForCountdown();
        app.front().findViewById(R.id.iv_main).performClick();
        // Runs on after the advert page opens, so the splash countdown cannot pull the app to
        // route search while the page is showing.
        app.until(() -> app.front() instanceof AdvertiseDetailActivity, 2000).run(6000, 10000);
        assertTrue(app.front() instanceof AdvertiseDetailActivity);
        // Opened from the splash, the page's back button goes on to route search, unlike the
        // carousel or banner page, which only closes.
        app.front().findViewById(R.id.go_back).performClick();
        waitForRouteSearch();
    }

    @Test
    public void cancellingTheVersionCheckGoesToTheAdvert() {
        // The launcher intent creates the start screen without the launch() helper, so the loading
        // dialog can be cancelled before the stub replies.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The user cancels before the version check answers.
        DialogFragment loading = (DialogFragment) app.create(launcher).front().getFragmentManager().findFragmentByTag("dialog_loading");
        // Cancelling must skip the version check entirely: no prompt appears later, and the flow
        // goes to the splash advert.
        loading.getDialog().cancel();
        waitForCountdown();
        waitForRouteSearch();
        assertNull(AppStart.alert());
    }

    @Test
    public void offlineGoesStraightToRouteSearch() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees being offline; it then has to open route
        // search within 1 s, with no version check and no advert.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.launch().until(() -> app.front() instanceof NorikaeMainActivity, 1000);
    }

    @Test
    public void advertPageOfTheCarouselOrBannerClosesOnBack() {
        // BTNTYPE 1 is the type used by the carousel and the footer banner, as
        // footerBannerShowsTheTextAdvertAndOpensItsPage confirms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertiseDetailActivity.class)
                .putExtra(AdvertiseDetailActivity.INTENT_ADVERT_URL, "http://api.example:8080/sansui/page/ad_1.html")
                .putExtra(AdvertiseDetailActivity.INTENT_ADVERT_BTNTYPE, 1);
        app.open(intent).front().findViewById(R.id.go_back).performClick();
        assertTrue(app.front().isFinishing());
        // Back on this page only finishes it; no screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Opens route search in language 1 and returns once the footer banner has text, so the
     * banner's advert reply has arrived.
     */
    private NorikaeMainActivity routeSearch() {
        StubServer.start();
        app.open(new Intent(RuntimeEnvironment.getApplication(), NorikaeMainActivity.class).putExtra("langid", 1));
        TextView banner = (TextView) app.front().findViewById(R.id.nrmain_tv_advertise);
        app.until(() -> banner.getText().length() > 0, 20000);
        return app.front();
    }

    @Test
    public void footerBannerShowsTheTextAdvertAndOpensItsPage() {
        TextView banner = (TextView) routeSearch().findViewById(R.id.nrmain_tv_advertise);
        assertEquals("10% off at Ginza duty-free shops", banner.getText().toString());
        banner.performClick();
        app.until(() -> app.front() instanceof AdvertiseDetailActivity, 2000);
        // The banner opens its page with BTNTYPE 1, so back on that page closes it, as
        // advertPageOfTheCarouselOrBannerClosesOnBack checks.
        assertEquals(1, app.front().getIntent().getIntExtra(AdvertiseDetailActivity.INTENT_ADVERT_BTNTYPE, 0));
        // The advert opens in the language the user chose.
        assertEquals(1, ((Globals) RuntimeEnvironment.getApplication()).langid);
    }

    @Test
    public void footerTabsSwitchScreens() {
        routeSearch();
        // Tabs and screens are paired by index, and the last tab leads back to route search.
        int[] tabs = {R.id.menu_ll_member, R.id.menu_ll_shopping, R.id.menu_ll_spot, R.id.menu_ll_norikae};
        Class<?>[] screens = {MemberActivity.class, ShoppingActivity.class, SpotWebViewActivity.class, NorikaeMainActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            app.front().findViewById(tabs[i]).performClick();
            // screens[i] is copied into a local because the lambda cannot capture the changing
            // loop variable i.
            Class<?> screen = screens[i];
            app.until(() -> app.front().getClass() == screen, 5000);
        }
    }

    @Test
    public void languagePopupShowsTheScreenAgainInTheChosenLanguage() {
        NorikaeMainActivity first = routeSearch();
        first.findViewById(R.id.lanage_change).performClick();
        // The language button opens a PopupWindow, and its Japanese entry is the one tapped.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_lang_ja).performClick();
        // A language change finishes the current screen and opens a new one, so waiting for a
        // different front screen is how the test detects it.
        app.until(() -> app.front() != first, 5000);
        assertTrue(first.isFinishing());
        // The Japanese label for the route-search tab is expected as element 0 of
        // menu_btn_norikae.
        String ja = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.menu_btn_norikae)[0];
        assertEquals(ja, ((TextView) app.front().findViewById(R.id.ll_txt_norikae)).getText().toString());
    }

    @Test
    public void menuDialogOpensTheTermsWithFourTabsAndTheVersionBox() {
        // showMenu is called directly with a null view instead of through a button.
        routeSearch().showMenu(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.menudl_btn_agreement).performClick();
        app.until(() -> app.front() instanceof AgreementActivity, 2000);
        TabHost tabs = (TabHost) app.front().findViewById(android.R.id.tabhost);
        // The terms screen must have all four tabs; "99" is one of the tags the screen defines.
        for (String tab : new String[] {"zh", "99", "en", "ja"}) {
            assertNotNull(shadowOf(tabs).getSpecByTag("agreement_lv_tab_" + tab));
        }
        // With langid 1 set by routeSearch, the English tab is expected to be the one shown first.
        assertEquals("agreement_lv_tab_en", tabs.getCurrentTabTag());
        ((BaseActivity) app.front()).showMenu(null);
        // The menu is opened again from the terms screen through BaseActivity to reach the version
        // entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.menudl_btn_version).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VersionDialog);
        TextView version = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.version_tv_version);
        // The version box is expected to show 1.0, not the 1.1 the stub server offers.
        assertTrue(version.getText().toString().contains("1.0"));
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.version_root) == null);
    }
}
