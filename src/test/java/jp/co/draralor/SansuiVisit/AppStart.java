package jp.co.draralor.SansuiVisit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app from its launcher activity and prints each screen it reaches
 * (README: the start command). The tests drive their screens through the same runner.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The screens reached, in order; the last one is the one in front. */
    public final List<Activity> screens = new ArrayList<Activity>();

    /** Starts the launcher activity of the manifest. */
    public AppStart launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    /** Opens the screen that the intent names, as the system would. */
    public AppStart open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            screens.add(activity);
            System.out.println("screen: " + cls.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return this;
    }

    /** The screen in front. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T front() {
        return (T) screens.get(screens.size() - 1);
    }

    /**
     * Lets the app run (its threads in real time, its main looper and clock alongside) and opens
     * each screen it starts, until nothing new has started for quietMs or timeoutMs has passed.
     * Intents for other apps are printed and recorded in others.
     */
    public AppStart run(long quietMs, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long quietEnd = System.currentTimeMillis() + quietMs;
        while (System.currentTimeMillis() < Math.min(end, quietEnd)) {
            step(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                open(next);
            } else {
                others.add(next);
                System.out.println("intent: " + next.getAction());
            }
            quietEnd = System.currentTimeMillis() + quietMs;
        }
        return this;
    }

    /** Intents that went to other apps. */
    public final List<Intent> others = new ArrayList<Intent>();

    /** Waits ms of real time for the app's threads, then runs the main looper over ms of clock. */
    public static void step(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The start command: from the launcher to the screens that the app opens by itself. */
    @Test
    public void start() {
        AppStart app = new AppStart().launch().run(5000, 90000);
        assertEquals(NorikaeMainActivity.class, app.front().getClass());
    }
}
