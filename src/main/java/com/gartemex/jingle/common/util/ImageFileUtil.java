/*
 * Static helpers for files on external storage: they write a Bitmap as JPEG at quality 90, create
 * folders and empty files, name a timestamped photo file and turn a File into a Uri.
 * ensureDirectory backs createFileIfAbsent, which Logger.writeLog calls before each append.
 */
package com.gartemex.jingle.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.gartemex.jingle.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 保存图片文件
 * 
 *
 */
public class ImageFileUtil {

	/**
	 * A file with the same name is deleted and replaced; IO failures are printed, not thrown. It
	 * also creates AVATAR_PATH, though the image itself goes into UPLOAD_IMAGE_PATH, so the name
	 * "abc" becomes upload_image/abc.JPEG.
	 */
	public static void saveImage(Bitmap photo, String image_name) {
		Log.e("", "保存图片");
		try {
			if (!isImageExists("")) {
				createSdDir("");// 创建文件夹
			}
			File file = new File(AppConfig.AVATAR_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			File file1 = new File(AppConfig.UPLOAD_IMAGE_PATH, image_name
					+ ".JPEG");
			// 如果图片存在则删除原图
			if (file1.exists()) {
				file1.delete();
			}
			FileOutputStream fout;
			fout = new FileOutputStream(file1);
			// 将要存储的图片压缩 转换成输出流
			photo.compress(Bitmap.CompressFormat.JPEG, 90, fout);
			fout.flush();
			fout.close();
			Log.e("", "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like saveImage, but the name is used as given, with no extension added.
	 */
	public static void saveImageTo(Bitmap photo, String path, String image_name) {
		Log.e("", "保存图片");
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			File file1 = new File(path, image_name);
			// 如果图片存在则删除原图
			if (file1.exists()) {
				file1.delete();
			}
			FileOutputStream fout;
			fout = new FileOutputStream(file1);
			// 将要存储的图片压缩 转换成输出流
			photo.compress(Bitmap.CompressFormat.JPEG, 90, fout);
			fout.flush();
			fout.close();
			Log.e("", "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 * @param dirName
	 */
	public static File createSdDir(String dirName) throws IOException {
		// mkdir makes only one level and runs only when storage is mounted; the File is returned
		// whether or not the folder now exists.
		File dir = new File(AppConfig.UPLOAD_IMAGE_PATH + dirName);
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Logger.logDebug("createSDDir:" + dir.getAbsolutePath());
			Logger.logDebug("createSDDir:" + dir.mkdir());
		}
		return dir;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isImageExists(String fileName) {
		File file = new File(AppConfig.UPLOAD_IMAGE_PATH + fileName);
		file.isFile();
		// exists is also true for a folder, so isImageExists("") reports whether the upload folder
		// is there.
		return file.exists();
	}

	/**
	 * 创建以时间戳命名的jpg文件
	 *
	 * @param context
	 * @param externalDir SD卡目录
	 * @return
	 */
	public static File createTimestampJpg(Context context, String externalDir) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA);
		// Names go down to the second, so two calls within the same second return the same file;
		// the file itself is not created.
		String fileName = format.format(new Date());

		String storageState = Environment.getExternalStorageState();
		File file;
		// externalDir is appended to the storage path as text, so "/photos" gives
		// <storage>/photos; when storage is not mounted the app cache folder is used.
		File dir = new File(Environment.getExternalStorageDirectory() + externalDir);
		if ("mounted".equals(storageState)) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
			file = new File(dir, fileName + ".jpg");
		} else {
			dir = context.getCacheDir();
			file = new File(dir,fileName +  ".jpg");
		}
		return file;
	}

	/**
	 * 获取文件大小
	 *
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static long getFileLength(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis;
			fis = new FileInputStream(file);
			// On a freshly opened stream of a local file, available gives its size in bytes; a
			// missing file gives 0.
			size = fis.available();
		}
		return size;
	}

	public static boolean ensureDirectory(File dir) {
		// Returns false for null, for an existing path that is not a folder, or when mkdirs fails.
		boolean success = false;
		try {
			if (dir == null) {
			} else if (dir.exists()) {
				if (dir.isDirectory()) {
					success = true;
				}
			} else {
				if (dir.mkdirs()) {
					success = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * 创建普通文件，如果文件不存在，同时会创建父目录
	 *
	 * @param filename
	 * @return
	 */
	public static boolean createFileIfAbsent(String filename) {
		// Returns true for an existing regular file or a newly created one, and false for a
		// folder. A bare name like "x.log" has no parent File, so ensureDirectory fails and
		// nothing is created.
		boolean res = false;
		File file = new File(filename);
		if (file.exists()) {
			res = file.isFile();
		} else {
			File dir = file.getParentFile();
			if (ensureDirectory(dir)) {
				try {
					res = file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}


	public static Uri getFileUri(Context context, File file) {
		if (context == null || file == null) {
			throw new NullPointerException();
		}
		Uri imageUri = null;
		try {
			// From API 24 on, a content Uri comes from the app's FileProvider, and older versions
			// get a file Uri; if FileProvider throws, for example for a file outside its
			// configured paths, null is returned.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				imageUri = FileProvider.getUriForFile(
						context.getApplicationContext(),
						"com.gartemex.jingle.provider",
						file);
			} else {
				imageUri = Uri.fromFile(file);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageUri;
	}
}
