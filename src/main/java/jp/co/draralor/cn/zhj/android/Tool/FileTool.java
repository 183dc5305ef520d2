/*
 * Static file helpers: making a folder under external storage, deleting a path, and turning a file
 * or content Uri into a path.
 */
package jp.co.draralor.cn.zhj.android.Tool;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件工具
 */
public class FileTool {

	/**
	 * 在外部存储下创建目录 relPath
	 */
	public static boolean MakeDirs(String relPath) {
		File dir = new File(Environment.getExternalStorageDirectory(), relPath);
		// False when a file holds that name or mkdirs fails.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 删除文件；目录只在为空时删除
	 */
	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * content:// 或 file:// 的Uri转换为文件路径
	 */
	public static String getFilePathFromUri(Uri uri, Context context) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		// Returns null when the provider gives no cursor or no row; any scheme but file, null
		// included, comes here.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
