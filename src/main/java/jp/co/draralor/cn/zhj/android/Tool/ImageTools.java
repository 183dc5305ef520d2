/*
 * Bitmap helpers for an Android app: they decode images from resources, URLs and files, shrink
 * photo files in place with an optional text stamp, build thumbnails, convert between Bitmap,
 * Drawable, byte arrays and Base64, and mask bitmaps to rounded or circular shapes. Every method
 * is static except getVideoThumbnail. The only shared state is the lazily filled camera minimum
 * height used by getImageMinThumbnail. The Uri overloads of addTimeToBitmap resolve the Uri to a
 * path through FileTool and then overwrite that file, so the target must be a writable local file.
 */
package jp.co.draralor.cn.zhj.android.Tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageTools {

	/**
	 * Cached camera minimum picture height; -1 means not yet queried, so DeviceTools is consulted
	 * again only while the cache still holds -1.
	 */
	private static int cameraMinPictureHeight = -1;

	/**
	 * Works only for resources that resolve to a BitmapDrawable; a missing id is caught and yields
	 * null, while any other drawable type throws ClassCastException from the cast.
	 */
	public static Bitmap getResourcesBitmap(Context cont, int rid) {
		Bitmap bitmap = null;

		try {
			BitmapDrawable draw = (BitmapDrawable) cont.getResources()
					.getDrawable(rid);
			bitmap = draw.getBitmap();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Fetches and decodes a remote image in one pass; any exception (bad URL, connect timeout
	 * after 6 s, I/O error) is swallowed and null is returned, as it also is when BitmapFactory
	 * cannot decode the body.
	 */
	public static Bitmap getHttpBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL myFileURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			conn.setConnectTimeout(6 * 1000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	public static void addTimeToBitmap(Context context, Uri uri, int toHeight) {

		// Resolves the Uri to a file path and shrinks that file in place.
		String path = FileTool.getFilePathFromUri(uri, context);
		addTimeToBitmap(context, path, toHeight);
	}

	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	public static void addTimeToBitmap(Context context, String path, int toHeight) {
		Log.i("CTools", "压缩图片到: 高：" + toHeight + "   " + path);
		boolean printDate = false;
		File file = new File(path);
		FileInputStream fins = null;
		Options bitmapOptions = new Options();
		// The first pass reads only the header, so outWidth/outHeight are known without allocating
		// pixel memory.
		bitmapOptions.inJustDecodeBounds = true;
		try {
			fins = new FileInputStream(file);
			BitmapFactory.decodeStream(fins, null, bitmapOptions);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		double fromW = bitmapOptions.outWidth;
		double fromH = bitmapOptions.outHeight;

		Log.i("CTools", "图片原始尺寸：" + fromW + "X" + fromH);
		// power-of-two sample size nearest to bringing the longer side down to toHeight
		double scale = Math.pow(2,
				(int) Math.round(Math.log(toHeight / Math.max(fromH, fromW)) / Math.log(0.5)));
		Log.i("CTools", "SCan = " + scale);
		// scale is 2 raised to the rounded log2 of longerSide/toHeight. A 4000x3000 photo with
		// toHeight 1000 gives log2(4) = 2, so scale is 4; a 1500-pixel side gives log2(1.5) ≈
		// 0.58, rounded to 1, so scale is 2. At 1 or less the file is left untouched and the
		// method returns.
		if (scale <= 1) {
			Log.i("CTools", "不需要压缩");
			scale = 1;
			if (!printDate) {
				if (fins != null)
					try {
						fins.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				return;
			}
		}
		Bitmap orgBitmap = null;
		Bitmap resultBitMap = null;
		Options scaleOptions = new Options();
		scaleOptions.inJustDecodeBounds = false;
		// inSampleSize keeps every scale-th pixel on each axis, so the 4000x3000 example decodes
		// to 1000x750.
		scaleOptions.inSampleSize = (int) scale;
		try {
			FileInputStream in = new FileInputStream(file);
			orgBitmap = BitmapFactory.decodeStream(in, null, scaleOptions);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i("CTools", "压缩图片To:1/" + scale);
		try {
			scaleOptions.inSampleSize = (int) scale;
			// A mutable ARGB_8888 copy is taken because a Canvas can draw only onto a mutable
			// bitmap; if decoding failed, orgBitmap is null, the NullPointerException is caught,
			// and with resultBitMap null nothing is written.
			resultBitMap = orgBitmap.copy(Config.ARGB_8888, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (resultBitMap != null) {

			if (printDate) {
				Log.i("CTools", "打水印");
				Canvas canvas = new Canvas(resultBitMap);
				Paint paint = new Paint();
				int textsize = resultBitMap.getHeight() * resultBitMap.getWidth() / 20000;
				if (textsize < 12) {
					textsize = 12;
				}
				paint.setTextSize(textsize);
				long time = new Date().getTime();
				String dateText = new SimpleDateFormat("yyyy/MM/dd").format(time);
				String timeText = new SimpleDateFormat("HH:mm:ss").format(time);
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setColor(Color.BLACK);
				canvas.drawRect(0, resultBitMap.getHeight() - (paint.getTextSize() * 2 + 10),
						dateText.length() * textsize / 2 + 5, resultBitMap.getHeight(), paint);
				paint.setColor(Color.WHITE);
				Paint.FontMetrics fontMetrics = paint.getFontMetrics();
				float dateY = resultBitMap.getHeight() - (paint.getTextSize() + 5);
				float timeY = resultBitMap.getHeight() - fontMetrics.bottom;
				canvas.drawText(dateText, 0, dateY, paint);
				canvas.drawText(timeText, 0, timeY, paint);
			}

			// The file is deleted and recreated at the same path, so the smaller image replaces
			// it; it is written as PNG, which ignores the quality argument, so the file keeps its
			// name even if it held another format before.
			FileTool.deleteFile(path);
			File f = new File(path);
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			resultBitMap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (null != fOut) {
					fOut.close();

				}

				if (null != fins) {
					fins.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			// 释放资源

			if (null != resultBitMap) {
				resultBitMap.recycle();
			}
		}
		// orgBitmap is recycled whether or not the rewrite happened, freeing its native pixel
		// memory before the collector is asked to run.
		if (null != orgBitmap) {
			orgBitmap.recycle();
		}
		System.gc();
	}

	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	public static void addTimeToBitmap(Context context, Uri uri, int toHeight, ArrayList<String> msg) {

		// Uri form of the stamping overload; resolves the path through FileTool and delegates.
		String path = FileTool.getFilePathFromUri(uri, context);
		addTimeToBitmap(context, path, toHeight, msg);
	}

	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	public static void addTimeToBitmap(Context context, String path, int toHeight, ArrayList<String> msg) {
		Log.i("CTools", "压缩图片到宽800， 并打日期水印 : " + path);
		// Unlike the three-argument form, this one always stamps and rewrites the file whenever
		// decoding succeeds, even if no downsampling is needed.
		boolean printDate = true;
		File file = new File(path);
		FileInputStream fins = null;
		Bitmap orgBitmap = null;
		Options bitmapOptions = new Options();
		bitmapOptions.inJustDecodeBounds = true;
		try {
			fins = new FileInputStream(file);
			BitmapFactory.decodeStream(fins, null, bitmapOptions);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		double fromW = bitmapOptions.outWidth;
		double fromH = bitmapOptions.outHeight;
		Bitmap resultBitMap = null;
		// power-of-two sample size nearest to bringing the longer side down to toHeight
		double scale = Math.pow(2,
				(int) Math.round(Math.log(toHeight / Math.max(fromH, fromW)) / Math.log(0.5)));
		Options scaleOptions = new Options();
		scaleOptions.inJustDecodeBounds = false;
		// scale can fall below 1 here (0.5 when the longer side is half of toHeight); the int cast
		// then gives 0, which BitmapFactory treats as 1, so such images decode at full size.
		scaleOptions.inSampleSize = (int) scale;
		try {
			FileInputStream in = new FileInputStream(file);
			orgBitmap = BitmapFactory.decodeStream(in, null, scaleOptions);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The clamp only affects the log line below; the decode has already used the unclamped
		// value.
		if (scale < 1) {
			scale = 1;
		}
		Log.i("CTools", "压缩图片To:1/" + scale);
		try {
			scaleOptions.inSampleSize = (int) scale;
			resultBitMap = orgBitmap.copy(Config.ARGB_8888, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (resultBitMap != null) {

			if (printDate) {
				Log.i("CTools", "打水印");
				Canvas canvas = new Canvas(resultBitMap);
				Paint paint = new Paint();
				// Text size grows with pixel area: a 1000x750 image gives 750000 / 20000 = 37 px,
				// and anything under 240000 pixels gets the 12 px floor.
				int textsize = resultBitMap.getHeight() * resultBitMap.getWidth() / 20000;
				if (textsize < 12) {
					textsize = 12;
				}
				paint.setTextSize(textsize);
				Log.i("CTools", "字体大小：" + textsize);
				long time = new Date().getTime();
				String dateText = new SimpleDateFormat("yyyy/MM/dd").format(time);
				String timeText = new SimpleDateFormat("HH:mm:ss").format(time);
				if (msg == null) {
					msg = new ArrayList<String>();
				}
				// The date and time are appended to the caller's list, so a list passed in gains
				// two entries; a null list is replaced by a local one.
				msg.add(dateText);

				msg.add(timeText);
				int maxL = dateText.length();
				int lines = msg.size();
				// maxL ends as the longest line in characters and sets the backdrop width at about
				// one text size per character.
				for (int index = 0; index < msg.size(); index++) {
					if (maxL < msg.get(index).length()) {
						maxL = msg.get(index).length();
					}
				}
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setColor(Color.BLACK);
				// Alpha 125 makes the black backdrop roughly half transparent so the photo shows
				// through behind the text.
				paint.setAlpha(125);
				canvas.drawRect(0, resultBitMap.getHeight() - (paint.getTextSize() + 3) * lines,
						maxL * textsize + 5, resultBitMap.getHeight(), paint);
				paint.setColor(Color.WHITE);
				paint.setAlpha(255);
				// The backdrop top is height - (textSize + 3) * lines; the first baseline sits
				// textSize + 5 below it, plus the extra 5 added in the loop. With 37 px text, 3
				// lines and a 750 px tall image, the backdrop starts at 630 and the first baseline
				// is at 677.
				float startY = resultBitMap.getHeight() - (paint.getTextSize() + 3) * lines + paint.getTextSize()
						+ 5;
				Log.i("", "背景顶部=" + (resultBitMap.getHeight() - (paint.getTextSize() + 3) * lines)
						+ "---字体顶部=" + startY);
				Log.i("", "背景右边=" + (maxL * textsize / 2 + 5));
				for (int index = 0; index < msg.size(); index++) {
					// Each later line is exactly one text size below the one before.
					float lineY = paint.getTextSize() * index + startY + 5;
					canvas.drawText(msg.get(index), 0, lineY, paint);
				}
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG encoding starts at quality 100 and steps down by 5 while length / 1024 exceeds
			// 600, i.e. until the output is below 615424 bytes. Each pass re-encodes from the same
			// bitmap, so JPEG losses do not stack up.
			int quality = 100;
			resultBitMap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			while (baos.toByteArray().length / 1024 > 600) {
				baos.reset();
				quality -= 5;
				resultBitMap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}
			FileTool.deleteFile(path);
			File f = new File(path);
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
				// The buffered JPEG bytes go into the recreated file, replacing the original at
				// the same path.
				baos.writeTo(fOut);
				fOut.flush();
				baos.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (null != fOut) {
					fOut.close();
				}
				if (null != fins) {
					fins.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (null != resultBitMap) {
				resultBitMap.recycle();
			}
		}
		if (null != orgBitmap) {
			orgBitmap.recycle();
		}
		System.gc();
	}

	/**
	 * Decodes with an integer sample size of longerSide / height (4000x3000 with height 480 gives
	 * 8, so 500x375); images already smaller use 1. The decoder may round values that are not
	 * powers of two down, and height must be nonzero or the division throws.
	 */
	public static Bitmap getImageThumbnail(String imagePath, int height) {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		// 获取这个图片的宽和高，注意此处的bitmap为null
		BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;
		int h = options.outHeight;
		int w = options.outWidth;
		int longerSide = h > w ? h : w;
		int ratio = longerSide / height;
		int sampleSize = 1;
		if (ratio <= 0) {
			sampleSize = 1;
		} else {
			sampleSize = ratio;
		}
		options.inSampleSize = sampleSize;
		// 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
		return BitmapFactory.decodeFile(imagePath, options);
	}

	/**
	 * Targets the smallest picture height the camera supports, fetched from DeviceTools on first
	 * use and then cached.
	 */
	public static Bitmap getImageMinThumbnail(String imagePath) {
		if (cameraMinPictureHeight == -1) {
			cameraMinPictureHeight = DeviceTools.getCameraSupportedPicMinSize().height;
		}
		return getImageThumbnail(imagePath, cameraMinPictureHeight);
	}

	public static Bitmap getImageMinThumbnail(String imagePath, int height) {
		// -1 is a sentinel meaning the camera minimum height should be used.
		if (height == -1)
			return getImageMinThumbnail(imagePath);
		return getImageThumbnail(imagePath, height);
	}

	public static Drawable getImageMinThumbnail(Context context, String imagePath, int height) {
		Bitmap bitmap = getImageMinThumbnail(imagePath, height);
		Drawable drawable = null;
		if (bitmap != null)
			try {
				// The Resources-based constructor gives the drawable the display's density; null
				// comes back when decoding yields nothing.
				drawable = new BitmapDrawable(context.getResources(), bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return drawable;
	}

	public static Drawable getImageMinThumbnail(Context context, String imagePath) {
		Bitmap bitmap = getImageMinThumbnail(imagePath);
		Drawable drawable = null;
		if (bitmap != null)
			try {
				drawable = new BitmapDrawable(context.getResources(), bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return drawable;
	}

	public Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		// Takes a frame of the given ThumbnailUtils kind and center-crops it to width x height;
		// OPTIONS_RECYCLE_INPUT frees the intermediate frame. Null is returned if no frame can be
		// taken.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap == null)
			return null;
		System.out.println("w" + bitmap.getWidth());
		System.out.println("h" + bitmap.getHeight());
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * Reads the whole file into memory in 1 KB chunks and Base64-encodes the bytes unchanged; any
	 * error, including a missing file, prints its message and returns null.
	 */
	public static String img2Base64String(String fileName) {
		String picString = null;

		try {
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(fileName));
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
			byte[] temp = new byte[1024];
			int size = 0;
			while ((size = in.read(temp)) != -1) {
				out.write(temp, 0, size);
			}
			in.close();
			byte[] content = out.toByteArray();
			picString = org.kobjects.base64.Base64.encode(content);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return picString;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {

		int width = drawable.getIntrinsicWidth();

		int height = drawable.getIntrinsicHeight();

		// Opaque drawables get RGB_565, half the memory of ARGB_8888, since they need no alpha.
		// The intrinsic size must be positive or createBitmap throws; drawables without one report
		// -1.
		Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888

				: Config.RGB_565);

		Canvas canvas = new Canvas(bitmap);

		// Bounds must be set before draw, or the drawable paints into whatever bounds it had
		// before.
		drawable.setBounds(0, 0, width, height);

		drawable.draw(canvas);

		return bitmap;

	}

	public static Drawable bitmap2Drawable(Bitmap bmp) {

		@SuppressWarnings("deprecation")
		Drawable drawable = new BitmapDrawable(bmp);

		return drawable;

	}

	// *********************Bitmap转换为byte[]*************************

	public static byte[] Bitmap2Bytes(Bitmap bm) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// PNG is lossless, so decoding the result with Bytes2Bimap restores the same pixels.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

		return baos.toByteArray();

	}

	public static String Bitmap2Base64String(Bitmap bm) {

		String picString = null;

		try {

			byte[] content = Bitmap2Bytes(bm);

			picString = org.kobjects.base64.Base64.encode(content);

		} catch (Exception e) {

			System.out.println(e.getMessage());

		}

		return picString;

	}

	// *********************/Bitmap转换为byte[]*************************

	// *********************byte[]转换为Bitmap*************************

	public static Bitmap Bytes2Bimap(byte[] b) {

		// An empty array returns null; a non-empty array that is not a decodable image also yields
		// null from BitmapFactory.
		if (b.length != 0) {

			return BitmapFactory.decodeByteArray(b, 0, b.length);

		} else {

			return null;

		}

	}

	// *********************/byte[]转换为Bitmap*************************

	/**
	 * 圆角图片
	 * 
	 * @param bitmap
	 * @param roundPx
	 *            一般设定为图片长度(宽）,(必须为正方形)的1/2
	 * 
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, w, h);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The rounded rectangle acts as a mask. Its grey colour never shows, because under SRC_IN
		// only the mask's alpha decides which source pixels survive, and the corners outside it
		// stay transparent from drawARGB(0, 0, 0, 0).
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * 绘制圆形图片
	 * 
	 * @param drawable
	 *            需要转换的图片
	 * 
	 */
	public static Bitmap getRoundBitmap(Drawable drawable) {
		// Null comes back when conversion fails, for example for a drawable with no intrinsic
		// size.
		Bitmap result = null;
		try {
			Bitmap buffBitmap = drawableToBitmap(drawable);
			result = getRoundBitmap(buffBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 绘制圆形图片
	 * 
	 * @param bitmap
	 *            需要转换的图片
	 * 
	 */
	public static Bitmap getRoundBitmap(Bitmap bitmap) {
		Bitmap result = null;
		try {

			// Trims 3 px from each edge, then crops a centred square. A 100x80 input gives width
			// 94, height 74, clip 10, a source rect of (10, 3, 84, 74), a 74x74 output and a mask
			// of radius 37 in (3, 3, 74, 74); a 100x100 input uses (3, 3, 94, 94) for both rects
			// and a 94x94 output.
			int width = bitmap.getWidth() - 6;
			int height = bitmap.getHeight() - 6;
			int roundPx;
			int left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
			if (width <= height) {
				roundPx = width / 2;

				left = 3;
				top = 3;
				right = width;
				bottom = width;
				dst_left = 3;
				dst_top = 3;
				dst_right = width;
				dst_bottom = width;

				height = width;
			} else {
				roundPx = height / 2;

				// Half of the extra width is cut from each side so the crop stays horizontally
				// centred.
				int clip = (width - height) / 2;

				left = clip;
				right = width - clip;
				top = 3;
				bottom = height;
				width = height;

				dst_left = 3;
				dst_top = 3;
				dst_right = height;
				dst_bottom = height;
			}

			result = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			Canvas canvas = new Canvas(result);

			Paint paint = new Paint();
			Rect src = new Rect(left, top, right, bottom);
			Rect dst = new Rect(dst_left, dst_top, dst_right, dst_bottom);
			RectF rectF = new RectF(dst);

			paint.setAntiAlias(true);

			canvas.drawARGB(0, 0, 0, 0);

			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps the bitmap only where the round mask was drawn, so the pixels outside
			// the circle stay transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, src, dst, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
