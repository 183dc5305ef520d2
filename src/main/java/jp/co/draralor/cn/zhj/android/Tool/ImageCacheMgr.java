/*
 * Keeps a disk cache of images fetched from URLs and returns them as Drawables. Static helpers
 * turn a URL into a file name, build the cache directory path, write bitmaps into it, read them
 * back and delete them. An instance serves getDrawable by checking the cache first. On a miss it
 * downloads on a worker thread, writes the file, and posts a message to its handler, which rereads
 * the file on the handler's thread and passes the result or a fallback resource to the callback.
 * The fallback resource, height and delete flag set at construction steer both the lookup and the
 * handler.
 */
package jp.co.draralor.cn.zhj.android.Tool;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 
 * 功能：图片读取
 */
public class ImageCacheMgr {
	
	/**
	 * Relative to the external storage root when that is mounted; getCachePath adds the prefix.
	 */
	public static final String IMAGE_CACHE_PATH = "/SansuiVisit/.images";
	
	/**
	 * Message codes for the handler: OK means the file was written, NG that the download produced
	 * no bitmap.
	 */
	private static final int DOWNLOAD_MSG_OK = 200001;
	
	private static final int DOWNLOAD_MSG_NG = 200002;
	
	/**
	 * -1 means no fallback, so the NG case reports nothing; the OK case still passes this value to
	 * getDrawableFromRes.
	 */
	private int defaulImgRid = -1;
	
	/**
	 * When true, the cached file is removed before each lookup and after each successful delivery,
	 * so every request goes to the network.
	 */
	private boolean bdelete = false;
	
	/**
	 * Passed to the thumbnail loader and to getHttpBitmap; only -1 turns on downsampling during
	 * download.
	 */
	private int nHeight = -1;
	
	/**上下文*/
	private Context context;
	
	/**图片下载回掉接口*/
	private ImageCacheCallBack callBack = null;
	
	
	/**
	 * With storage mounted at, for example, /storage/emulated/0, this returns
	 * /storage/emulated/0/SansuiVisit/.images; the startsWith check stops the root from being
	 * added twice.
	 */
	public static String getCachePath(){
		
		String cacheP = IMAGE_CACHE_PATH;
		if(IsSdCard()){
			File sdCardDir = Environment.getExternalStorageDirectory();
			String strSDPath = sdCardDir.getAbsolutePath();
			if(!cacheP.startsWith(strSDPath))
				cacheP =  sdCardDir.getAbsolutePath() + cacheP;
		}
		else
			cacheP =  File.separator + cacheP;
		
		return cacheP;
	}
	
	/**
	 * @方法名 getCacheImgBitmap
	 * @功能描述 读取缓存图片
	 * @param imageName
	 */
	public static Bitmap getCacheImgBitmap(String imageName){
		Bitmap bitmap = null;
		try{
			// decodeFile returns null for a missing or undecodable file instead of throwing, so
			// null is the usual result for a miss.
			bitmap = BitmapFactory.decodeFile(getCachePath() + File.separator + imageName);// 读取本地图片。
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	public static Drawable getCacheImgDrawable(Context context ,String imageName,int height){
		
		Drawable drawable = null;
		String imgPath = getCachePath() + File.separator + imageName;
		try{
			File file = new File(imgPath);
			// Only an existing file reaches the thumbnail loader; a miss returns null, which
			// getDrawable takes as the signal to download.
			if(file.exists()){
				drawable = ImageTools.getImageMinThumbnail(context,imgPath,height);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	public static Drawable getDrawableFromRes(Context context ,int defaultImgRid){
		
		Drawable drawable = null;
		try{
			// A missing resource is caught and gives null, and the handler passes that null on to
			// the callback.
			drawable = context.getResources().getDrawable(defaultImgRid);
		}catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	/**
	 * @方法名 getCacheImageDrawable
	 * @功能描述 读取缓存图片
	 * @param imageName
	 */
	@Deprecated
	public static Drawable getCacheImageDrawable(String imageName){
		Drawable drawable = null;
		Bitmap bitmap = getCacheImgBitmap(imageName);
		if(bitmap != null){
			try{
				drawable = new BitmapDrawable(bitmap);	
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return drawable;
	}
	
	/**
	 * @方法名 cacheImageBitmap
	 * @功能描述 缓存图片
	 * @param image
	 * @param imgName
	 */
	public static void cacheImageBitmap(Bitmap image,String imgName){
		if(image != null){
			String cachPath = getCachePath();
			File cPath =new File(cachPath);
			if(!cPath.exists()){
				cPath.mkdirs();
			}
			FileOutputStream fOut = null;
			try {
				File imgFile = new File(cachPath + File.separator + imgName);
				imgFile.createNewFile();
				fOut = new FileOutputStream(imgFile);
			    // The format follows the name's suffix, so a URL-derived name that ends in neither
			    // .jpg nor .png is stored as PNG. Quality 100 matters only for JPEG.
			    if(imgName.endsWith(".jpg") || imgName.endsWith(".JPG")){
			    	image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			    } else if(imgName.endsWith(".png") || imgName.endsWith(".PNG")){
			    	image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			    }
			    else{
			    	image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			    }
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			// fOut stays null when the file could not be opened, and then flushing and closing are
			// skipped.
			if(fOut != null){
				try {
					fOut.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(fOut != null){
				 try {
					 fOut.close();
				 } catch (IOException e) {
					 e.printStackTrace();
				 }
			}
		}
	}
	
	/**
	 * @方法名 getHttpBitmap
	 * @功能描述 根据图片地址，下载图片
	 * @param url
	 */
	public static Bitmap getHttpBitmap(String url,int height){  
		Bitmap bitmap = null;
		try{
			BitmapFactory.Options opt = new BitmapFactory.Options();  
			// The first pass reads only outWidth and outHeight without allocating pixels; the
			// stream is then reopened because this one has been consumed.
			opt.inJustDecodeBounds = true;

			InputStream is = new URL(url).openStream();
			BitmapFactory.decodeStream(is,  
					null, opt);  
			is.close();

			int scale = 1;  
			
			// Halves until another halving would take either side below 500. For 2400x1800, scale
			// 1 gives 1200x900, so scale becomes 2; 600x450 then ends the loop, and the image
			// decodes at 1200x900. Any height other than -1 keeps scale at 1.
			if(height == -1){
				while (true) {  
					if ((opt.outWidth) / scale / 2 < 500  
							|| (opt.outHeight) / scale / 2 < 500) {  
						break;  
					}  
					scale *= 2;  
				}
			}
			
			BitmapFactory.Options option = new BitmapFactory.Options();  
			option.inSampleSize = scale;  

			is = new URL(url).openStream();
			bitmap = BitmapFactory.decodeStream(is,  
					null, option);  
			is.close();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;  
	}
	
	/**
	 * @方法名 getUrlImgName
	 * @功能描述 准换图片地址为图片名
	 * @param imageUrl
	 */
	public static String getUrlImgName(String imageUrl){
		String imgName = imageUrl;
		imgName = imgName.replaceAll("/", "_");
		imgName = imgName.replaceAll(":", "_");
		return imgName;
	}
	
	/**
	 * @方法名 IsSdCard
	 * @功能描述 是否可以got sdcard存储
	 */
	public static boolean IsSdCard(){
		boolean nIsSaveSdCard = false;
		// Only MEDIA_MOUNTED, meaning readable and writable, counts; in any other state
		// getCachePath uses the root-relative path.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			nIsSaveSdCard = true;
		}
		return nIsSaveSdCard;
	}
	
	/**
	 * @方法名 clearCacheImg
	 * @功能描述 清空缓存图片
	 * @param imageUrl
	 */
	public static void clearCacheImg(String imageUrl){
        // Takes a URL, not a file name, and maps it the same way getDrawable does, so it removes
        // the file a lookup would use.
        String imgName = getUrlImgName(imageUrl);
		String cachPath = getCachePath();
		try{
			File imgFile = new File(cachPath + File.separator + imgName);
			if(imgFile != null){
				imgFile.delete();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param 上下文
	 */
	public ImageCacheMgr(Context context){
		this.context = context;
	}
	
	/**
	 * 
	 * @param 上下文
	 * @param 默认图片
	 */
	public ImageCacheMgr(Context context,int defaultImgRid){
		this.defaulImgRid = defaultImgRid;
		this.context = context;
	}
	
	/**
	 * 
	 * @param 上下文
	 * @param 默认图片
	 */
	public ImageCacheMgr(Context context,int defaultImgRid,boolean bdelete){
		this.defaulImgRid = defaultImgRid;
		this.context = context;
		this.bdelete = bdelete;
	}
	
	/**
	 * 
	 * @param 上下文
	 * @param 默认图片
	 */
	public ImageCacheMgr(Context context,int defaultImgRid,boolean bdelete,int height){
		this.defaulImgRid = defaultImgRid;
		this.context = context;
		this.bdelete = bdelete;
		this.nHeight = height;
	}
	
	/**
	 * @方法名 ImageCacheMgr
	 * @param context
	 * @param bdelete
	 */
	public ImageCacheMgr(Context context,boolean bdelete){
		this.context = context;
		this.bdelete = bdelete;
	}
	
	/**
	 * @方法名 deleteCacheFile
	 * @功能描述 删除缓存图片
	 * @param imgName
	 */
	private void deleteCacheFile(String imgName){
        String imgPath = getCachePath() + File.separator + imgName;
        FileTool.deleteFile(imgPath);
	}
	/**
	 * @方法名 deleteCacheImage
	 * @功能描述 清除所有缓存图片
	 */
	public static void deleteCacheImage(){
        String imgPath = getCachePath();
        FileTool.deleteFile(imgPath);
        // If the directory is gone, listFiles returns null, and the empty catch swallows the
        // exception the loop then raises.
        File file = new File(imgPath);
        File[] files = file.listFiles();
        try{
        	for(int i =0; i<files.length; i++){
        		files[i].delete();
        	}
        }catch (Exception e) {
		}
	}
	
	/**
	 * @方法名 downLoadImage
	 * @功能描述  下载图片
	 * @param imageUrl 图片地址
	 */
	public void downLoadImage(final String imageUrl){
		// The network and disk work runs off the calling thread. The result returns through the
		// handler, which is bound to the Looper of the thread that created this object, to the
		// callback that was set when this download started.
		final ImageCacheCallBack callBack = this.callBack;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String imgName = getUrlImgName(imageUrl);
				Bitmap bitmap = getHttpBitmap(imageUrl,nHeight);
				if(bitmap != null){
					cacheImageBitmap(bitmap,imgName);
					// The handler rereads the file rather than using this bitmap, so a downloaded
					// image goes through the same height-based loader as a cache hit.
					Message msg = new Message();
					msg.what = DOWNLOAD_MSG_OK;
					msg.obj = new Object[]{imgName, callBack};
					handler.sendMessage(msg);
				}else{
					handler.sendMessage(handler.obtainMessage(DOWNLOAD_MSG_NG, new Object[]{imgName, callBack}));
				}
			}
		}).start();
	}
	
	/**
	 * 
	 * 功能：图片下载回掉
	 */
	public interface ImageCacheCallBack{
		/**
		 * @方法名 getDrawable
		 * @功能描述 返回创   Drawable 图片
		 * @param drawable
		 */
		void getDrawable(Drawable drawable);
	}
	
	/**
	 * @方法名 getDrawable
	 * @功能描述 取得图片
	 * @param imageUrl
	 */
	public void getDrawable(String imageUrl,ImageCacheCallBack callBack){
		// Each call replaces the stored callback; a download that is still running keeps reporting
		// to the callback that was set when it started.
		this.callBack = callBack;
		String imgName = getUrlImgName(imageUrl);
		if(bdelete){
			deleteCacheFile(imgName);
		}
		Drawable drawable = getCacheImgDrawable(context,imgName,nHeight);
		if(drawable != null){
			// A cache hit is delivered synchronously on the caller's thread; a miss is delivered
			// later on the handler's thread.
			callBack.getDrawable(drawable);
		}else{
		    downLoadImage(imageUrl);
		}
	}
	
	/**
	 * Built with the no-argument constructor during instance initialization, so this object must
	 * be created on a thread that has a Looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Element 0 is the cached file name and element 1 is the callback captured when the
			// download started; both message kinds carry this pair.
			Object[] download = (Object[])msg.obj;
			ImageCacheCallBack callBack = (ImageCacheCallBack)download[1];
			switch (msg.what) {
			case DOWNLOAD_MSG_OK:
				String imgName = (String)download[0];
				Drawable drawable = getCacheImgDrawable(context ,imgName,nHeight);
				// If the written file cannot be read back, the fallback resource is sent instead.
				if(drawable != null){
					if(callBack != null){
						callBack.getDrawable(drawable);
					}
				}else{
					if(callBack != null){
						callBack.getDrawable(getDrawableFromRes(context, defaulImgRid));
					}
				}
				
				// Deletion runs after delivery, so the drawable is built before its file is
				// removed.
				if(bdelete){
					deleteCacheFile(imgName);
				}
				break;
			case DOWNLOAD_MSG_NG:
				// Without a fallback resource the failure is silent and the callback is never
				// called.
				if(defaulImgRid != -1){
					if(callBack != null){
						callBack.getDrawable(getDrawableFromRes(context, defaulImgRid));
					}
				}
				break;
			}
		}
	};
}
