/*
 * Sends app logging through android.util.Log only while the static isOpen switch is true, and it
 * starts false, so every call stays silent until something sets it. writeLog appends a timestamped
 * line to a text file under AppConfig.LOG_PATH, naming the file from the first 15 characters of
 * the TimeUtils timestamp, so lines sharing that prefix land in one file.
 */
package com.gartemex.jingle.common.utils;

import android.util.Log;

import com.gartemex.jingle.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

public class LogUtil {

	public static boolean isOpen = false;
	/**
	 * Default tag for the one-argument i and e overloads.
	 */
	public static final String TAG = "\u9489\u94db";

	public static void i(String tag, String msg) {
		if (isOpen){
			Log.i(tag, msg);
		}
		
	}

	public static void i(String msg) {
		if (isOpen){
			Log.i(TAG, msg);
		}
		
	}

	public static void e(String msg) {
		if (isOpen){
			Log.e(TAG, msg);
		}
	}

	/**
	 * error信息输出
	 */
	public static void e(String tag, String msg) {
		if (isOpen){
			Log.e(tag, msg);
		}
	}
	
	/**
	 * 写入文件
	 */
	public synchronized static boolean writeLog(String content) {
		// Returns true only when logging is on and the line was written; with isOpen false nothing
		// is touched and it returns false. synchronized keeps concurrent callers from interleaving
		// writes to the same file.
		boolean bRet = false;
		try {
			if (LogUtil.isOpen) {
				String dateStr = TimeUtils.getCurrentTimestampForString().substring(0, 15);
				String logfilePath = AppConfig.LOG_PATH + "/log_" + dateStr + ".txt";
				File logPath = new File(AppConfig.LOG_PATH);
				if (!logPath.exists()) {
					logPath.mkdirs();
				}
				File logfile = new File(logfilePath);
				FileOutputStream fs = null;
				// A new file is opened for writing and an existing one in append mode, so each
				// call adds exactly one timestamped line ending in CRLF.
				if (!logfile.exists()) {
					logfile.createNewFile();
					fs = new FileOutputStream(logfilePath);
				} else {
					fs = new FileOutputStream(logfilePath, true);
				}
				byte[] bytes = (TimeUtils.getCurrentTimestampForString()
						+ " " + content + "\r\n").getBytes();
				fs.write(bytes, 0, bytes.length);
				fs.close();
				byte[] _b = new byte[bytes.length];
				for (int i = 0; i < bytes.length; i++) {
					bytes[i] = _b[i];
				}
				bRet = true;
			}
		} catch (Exception ex) {
			// The failure goes through e, which itself stays silent unless isOpen is true.
			e("***writeLog**", "写日志异常");
			ex.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	
}
