/*
 * Runs the app under Robolectric and keeps a stack of the screens it opened, with their
 * controllers and request codes at the same index in three lists. Each step sleeps, runs the main
 * looper, prints a new dialog, then opens the next activity the app started or, with none pending,
 * lets back() pop finished screens and resume the one below. The same before and after serve as
 * @Before and @After here and, through ExternalResource, as the rule wrapped around tests that
 * hold it.
 */
package jp.co.draralor.SansuiVisit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.co.draralor.SansuiVisit.dataMgr.StartDataMgr;
import jp.co.draralor.SansuiVisit.wxapi.LoginApiMgr;
import stubs.StubServer;

/**
 * Starts the app from its launcher activity and prints each screen it reaches
 * (README: the start command). The tests drive their screens through the same runner.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends ExternalResource {

    /** The screens reached, in order; the last one is the one in front. */
    public final List<Activity> screens = new ArrayList<Activity>();

    /**
     * Before a run: the app's singletons and screen flags from an earlier run in this JVM are
     * reset, so that answers still on their way to them don't reach this run's screens; WeChat's
     * web API is the stand-in on this machine, and the external storage a folder of this JVM.
     */
    @Before
    @Override
    public void before() throws Exception {
        // Each class needs a static field named self; nulling it drops the previous run's
        // instance, and a renamed field makes getDeclaredField throw.
        for (Class<?> cls : new Class<?>[] {StartDataMgr.class, LoginApiMgr.class}) {
            java.lang.reflect.Field self = cls.getDeclaredField("self");
            self.setAccessible(true);
            self.set(null, null);
        }
        // Set after the reset and before the test body, so a test can still point it elsewhere, as
        // the failing-answer test does.
        LoginApiMgr.WX_BASE_URL = "http://localhost:8080/sns";
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("sdcard"));
        Application app = RuntimeEnvironment.getApplication();
        // getField sees only public fields, and setInt(null, 0) needs delFlag to be a static int.
        for (ActivityInfo screen : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            try {
                Class.forName(screen.name).getField("delFlag").setInt(null, 0);
            } catch (NoSuchFieldException e) {
                // a screen without the flag
            }
        }
    }

    /**
     * After a run: waits (up to 20 s) until the app's work has ended, so that its late answers
     * don't reach the next run: for three steps in a row no thread runs the app's code and nothing
     * is due on the main looper (a reply posted there may start a new request when it is run).
     */
    @After
    @Override
    public void after() {
        long end = System.currentTimeMillis() + 20000;
        // quiet counts calm steps in a row and falls to 0 on any work, so at least 150 ms of calm
        // are needed; at 20 s the loop ends without failing.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            step(50);
            quiet = busy() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
    }

    /**
     * The calling thread is left out because it is the test itself and always runs such classes.
     */
    private static boolean busy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("jp.co.draralor")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the launcher activity of the manifest. */
    public AppStart launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    /** Opens the screen that the intent names, as the system would (the stand-in servers run). */
    public AppStart open(Intent intent) {
        return open(intent, -1, true);
    }

    /** Opens the screen only as far as its onCreate, as the user sees it at its very start. */
    public AppStart create(Intent intent) {
        return open(intent, -1, false);
    }

    /**
     * The front screen is paused and stopped before the new one is built, unless it is already
     * finishing, which back() handles; setup() runs through resume and shows the screen, create()
     * stops after onCreate, and -1 marks a screen not started for a result.
     */
    private AppStart open(Intent intent, int requestCode, boolean setup) {
        StubServer.start();
        try {
            // Needs an explicit component; step() sends intents without one to others instead.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!screens.isEmpty() && !front().isFinishing()) {
                controllers.get(controllers.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            controller = setup ? controller.setup() : controller.create();
            screens.add(controller.get());
            controllers.add(controller);
            requestCodes.add(requestCode);
            System.out.println("screen: " + cls.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return this;
    }

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();
    private final List<Integer> requestCodes = new ArrayList<Integer>();

    /**
     * When the screen in front has finished, the one below comes back, as the system would bring
     * it: with the result when it started the finished one for a result.
     */
    private boolean back() {
        // Does nothing and returns false when there is no screen below or the front is still
        // running; the bottom screen is never removed.
        if (screens.size() < 2 || !front().isFinishing()) {
            return false;
        }
        // Example: A started B for a result and B finishes, so B is removed, A receives B's result
        // code and data, and A is restarted and resumed; several finished screens can go in one
        // call.
        while (screens.size() > 1 && front().isFinishing()) {
            int last = screens.size() - 1;
            Activity done = screens.remove(last);
            controllers.remove(last);
            int requestCode = requestCodes.remove(last);
            if (requestCode >= 0) {
                shadowOf((Activity) front()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
        }
        // If all that remains is a finishing bottom screen, it is not resumed.
        if (!front().isFinishing()) {
            controllers.get(controllers.size() - 1).restart().resume();
            System.out.println("back to: " + front().getClass().getSimpleName());
        }
        return true;
    }

    /** The screen in front. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T front() {
        // The cast is unchecked, so a wrong expected type fails with ClassCastException at the
        // caller.
        return (T) screens.get(screens.size() - 1);
    }

    /**
     * Lets the app run (its threads in real time, its main looper and clock alongside) and opens
     * each screen it starts, until nothing new has started for quietMs or timeoutMs has passed.
     */
    public AppStart run(long quietMs, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long quietEnd = System.currentTimeMillis() + quietMs;
        // Each step that changed something moves quietEnd on; run(1000, 10000) returns 1 s after
        // the last change or after 10 s at most.
        while (System.currentTimeMillis() < Math.min(end, quietEnd)) {
            if (step()) {
                quietEnd = System.currentTimeMillis() + quietMs;
            }
        }
        return this;
    }

    /** Lets the app run as run() does until done holds; fails after timeoutMs. */
    public AppStart until(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // A condition that already holds returns at once, without a step.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; front: " + front().getClass().getSimpleName());
            }
            step();
        }
        return this;
    }

    /** One step of 50 ms: opens a screen that the app started, or brings back the one below a
     * finished screen, and prints a new dialog. */
    private boolean step() {
        step(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the newest dialog is checked, once per step; lastDialog keeps it from being printed
        // twice.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            CharSequence text = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : null;
            System.out.println("dialog: " + dialog.getClass().getSimpleName() + (text == null ? "" : " " + text.toString().trim()));
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // One started intent is handled per step; only when none is pending does the step try
        // back().
        if (next == null) {
            return back();
        }
        // Read from the front screen before open() changes the front; with no record the new
        // screen gets -1.
        IntentForResult forResult = shadowOf((Activity) front()).getNextStartedActivityForResult();
        // Implicit intents and those for other packages are only recorded and printed by action.
        if (next.getComponent() != null
                && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            open(next, forResult == null ? -1 : forResult.requestCode, true);
        } else {
            others.add(next);
            System.out.println("intent: " + next.getAction());
        }
        return true;
    }

    private Dialog lastDialog;

    /** Intents that went to other apps. */
    public final List<Intent> others = new ArrayList<Intent>();

    /** Waits ms of real time for the app's threads, then runs the main looper over ms of clock. */
    public static void step(long ms) {
        try {
            // The sleep gives the app's background threads real time; idleMainLooper then moves
            // the looper clock by the same amount and runs what became due.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The dialog in front, if one shows. */
    public static AlertDialog alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The start command: from the launcher to the screens that the app opens by itself. The
     * update prompt, when the server has a newer version, is answered NO.
     */
    @Test
    public void start() {
        // Whichever comes first ends the wait; reaching neither in 30 s fails the test.
        launch().until(() -> alert() != null || front() instanceof NorikaeMainActivity, 30000);
        if (alert() != null) {
            System.out.println("answer: NO");
            alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // run(1000, 10000) lets screens that the main screen opens by itself appear before the
        // check that it is still in front.
        AppStart app = until(() -> front() instanceof NorikaeMainActivity, 60000).run(1000, 10000);
        assertEquals(NorikaeMainActivity.class, app.front().getClass());
    }
}
