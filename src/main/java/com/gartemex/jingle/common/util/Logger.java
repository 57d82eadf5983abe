/*
 * The level methods are empty and isLogEnabled returns false, so only writeLog produces output: it
 * appends a timestamped message to a file on a single background thread.
 */
package com.gartemex.jingle.common.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Logger {

    private static ExecutorService logExecutor;

    public static synchronized boolean isLogEnabled(String tag) {
        return false;
    }

    public static void logError(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logDebug(String msg) {
    }

    public static void logWarn(String msg) {
    }

    public static void writeLog(final String path, String msg) {
        // Returns without writing when the file cannot be created or the path is a folder.
        if (!ImageFileUtil.createFileIfAbsent(path)) {
            return;
        }

        // The timestamp and message are joined by one space, and no line break is added.
        msg = DateUtils.currentTimestamp() + " " + msg;
        final String content = "" + msg;
        if (logExecutor == null) {
            // The single worker writes the messages one at a time, in the order they were
            // submitted.
            logExecutor = Executors.newSingleThreadExecutor();
        }
        logExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BufferedWriter bw = null;

                try {
                    // The second argument opens the FileWriter in append mode, so earlier entries
                    // are kept.
                    bw = new BufferedWriter(new FileWriter(path, true));
                    bw.write(content);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {

                    if (bw != null) {

                        try {
                            bw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

}
