/*
 * Checks two ImageCacheMgr rules with real PNG files. First, when two downloads run at once, each
 * finished image goes to the callback passed in its own call. Second, with the delete flag set, a
 * copy already in the cache is ignored, the image is fetched again, and no cached file remains
 * afterwards. Images are told apart only by width: served() writes the source file, into() records
 * the widths a callback receives, and await() pumps the main looper until enough results have
 * arrived.
 */
package jp.co.draralor.cn.zhj.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.co.draralor.cn.zhj.android.Tool.ImageCacheMgr;

/** ImageCacheMgr: which callback gets a downloaded image, and what the delete flag keeps. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void sdCard() {
        // The cache needs an external storage folder that is present and mounted, so both are set
        // under Robolectric's temp directory before each test.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("sdcard"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Writes a PNG of the given width (20 high) to file and returns the file's address. */
    private static String image(File file, int width) throws IOException {
        // Creates missing parent folders, so cache subfolders can be written to as well.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.toURI().toString();
    }

    private static String served(String name, int width) throws IOException {
        // Source images sit in a "web" folder apart from the cache, so a cache hit can be told
        // apart from a fresh fetch.
        return image(new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("web").toFile(), name), width);
    }

    /** A callback that notes the width of each image it is handed. */
    private static ImageCacheMgr.ImageCacheCallBack into(List<Integer> widths) {
        // Only the width is recorded; widths differ between the served images (30, 40, 50) and the
        // pre-placed cached one (10).
        return drawable -> widths.add(((BitmapDrawable) drawable).getBitmap().getWidth());
    }

    /** Lets the downloads run and their results reach the main looper until n have come (10 s at most). */
    private static void await(int n, List<?>... lists) throws InterruptedException {
        // Returns after 10 s even if fewer than n results came; the assertions that follow then
        // fail on the short lists.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            // Gives the background download threads time to finish before the looper is idled.
            Thread.sleep(50);
            // Runs callbacks that downloads posted to the main looper, since the callbacks only
            // fill the lists there.
            ShadowLooper.idleMainLooper();
            int got = 0;
            for (List<?> list : lists) {
                got += list.size();
            }
            if (got >= n) {
                return;
            }
        }
    }

    @Test
    public void eachDownloadGoesToTheCallbackOfItsOwnCall() throws Exception {
        List<Integer> first = new ArrayList<Integer>();
        List<Integer> second = new ArrayList<Integer>();
        // The boolean is the delete flag, off here, so this test only concerns which callback
        // receives which image.
        ImageCacheMgr mgr = new ImageCacheMgr(context, 0, false, 1000);
        mgr.getDrawable(served("first.png", 30), into(first));
        mgr.getDrawable(served("second.png", 40), into(second));
        // Two results in total are awaited across both lists, so a result delivered to the wrong
        // callback still ends the wait and shows up in the assertions.
        await(2, first, second);
        // Exactly [30] and [40]: a shared or overwritten callback would show 40 twice or an empty
        // list.
        assertEquals(Arrays.asList(30), first);
        assertEquals(Arrays.asList(40), second);
    }

    @Test
    public void theDeleteFlagFetchesTheImageAgainAndKeepsNoCopy() throws Exception {
        // Both constructors, without and with the last argument, must keep the same rule.
        for (ImageCacheMgr mgr : new ImageCacheMgr[] {new ImageCacheMgr(context, 0, true), new ImageCacheMgr(context, 0, true, 1000)}) {
            String url = served("spot.png", 50);
            // The path is where the manager would cache this URL, computed with its own
            // getCachePath and getUrlImgName.
            File cached = new File(ImageCacheMgr.getCachePath(), ImageCacheMgr.getUrlImgName(url));
            // A 10-wide image placed there; if it were used, the callback would see 10 instead of
            // 50.
            image(cached, 10);
            List<Integer> widths = new ArrayList<Integer>();
            mgr.getDrawable(url, into(widths));
            await(1, widths);
            assertEquals(Arrays.asList(50), widths);
            // With the delete flag, neither the pre-placed file nor a new copy is left at the
            // cache path.
            assertFalse(cached.exists());
        }
    }
}
