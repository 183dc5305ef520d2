/*
 * Checks that ImageTools.getVideoThumbnail returns null, without throwing, for a video file with
 * no frame to read.
 */
package jp.co.draralor.cn.zhj.android;

import static org.junit.Assert.assertNull;

import android.provider.MediaStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.draralor.cn.zhj.android.Tool.ImageTools;

/** ImageTools on files that hold no picture. */
@RunWith(RobolectricTestRunner.class)
public class ImageToolsRulesTest {

    @Test
    public void aVideoWithoutAFrameGivesNoThumbnail() throws Exception {
        File video = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("videos").toFile(), "clip.mp4");
        // An empty .mp4 file has no frame, so no thumbnail can be made from it.
        video.createNewFile();
        assertNull(new ImageTools().getVideoThumbnail(video.getPath(), 96, 96, MediaStore.Images.Thumbnails.MINI_KIND));
    }
}
