/*
 * Opens the camera, keeps its smallest supported picture size by area and releases it; if the
 * camera is missing or fails, a size from the screen is used.
 */
package jp.co.draralor.cn.zhj.android.Tool;

import android.content.res.Resources;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * 设备工具
 */
public class DeviceTools {

	public static class PicSize {
		public int width;
		public int height;
	}

	/**
	 * 相机支持的最小照片尺寸；取不到相机时用屏幕尺寸。高度总大于0
	 */
	@SuppressWarnings("deprecation")
	public static PicSize getCameraSupportedPicMinSize() {
		PicSize size = new PicSize();
		try {
			Camera camera = Camera.open();
			try {
				List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
				for (Camera.Size s : sizes) {
					// height 0 means nothing chosen yet; for 640x480 then 320x240 the second wins,
					// 76800 being below 307200.
					if (s.height > 0 && (size.height == 0 || s.width * s.height < size.width * size.height)) {
						size.width = s.width;
						size.height = s.height;
					}
				}
			} finally {
				camera.release();
			}
		} catch (RuntimeException e) {
			size.height = 0;
		}
		if (size.height <= 0) {
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			size.width = dm.widthPixels;
			// On a 1080x1920 screen this gives 1080x1080; the height is never below 1.
			size.height = Math.max(1, Math.min(dm.widthPixels, dm.heightPixels));
		}
		return size;
	}
}
