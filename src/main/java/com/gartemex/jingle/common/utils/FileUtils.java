/*
 * Forwards image saving, file creation and URI calls to ImageFileUtil, and empties the upload
 * image directory.
 */
package com.gartemex.jingle.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.gartemex.jingle.common.util.ImageFileUtil;
import com.gartemex.jingle.config.AppConfig;

import java.io.File;

/**
 * 旧版页面使用的图片文件工具，转到 {@link ImageFileUtil}
 */
public class FileUtils {

	/** 保存到上传图片目录，文件名为 name + ".JPEG" */
	public static void saveBitmap(Bitmap bitmap, String name) {
		ImageFileUtil.saveImage(bitmap, name);
	}

	public static void saveBitmap(Bitmap bitmap, String path, String name) {
		ImageFileUtil.saveImageTo(bitmap, path, name);
	}

	public static File createFile(Context context, String dir) {
		return ImageFileUtil.createTimestampJpg(context, dir);
	}

	public static Uri getUriForFile(Context context, File file) {
		return ImageFileUtil.getFileUri(context, file);
	}

	/** 删除上传图片目录里保存的图片 */
	public static void deleteDir() {
		File dir = new File(AppConfig.UPLOAD_IMAGE_PATH);
		// listFiles returns null when the directory is missing or cannot be read, and then nothing
		// is deleted.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Only plain files are deleted; subdirectories and the directory itself stay, and a
			// failed delete is ignored.
			if (file.isFile()) {
				file.delete();
			}
		}
	}
}
