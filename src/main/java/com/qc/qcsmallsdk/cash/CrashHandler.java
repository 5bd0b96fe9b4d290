/*
 * Installs itself as the process's default uncaught-exception handler and chains to whichever
 * handler was there before. init must run first, since it sets the log file. On a crash it logs,
 * appends a timestamp, the thread name and the stack trace to the file, and then passes the same
 * thread and exception on.
 */
package com.qc.qcsmallsdk.cash;

import android.content.Context;

import com.qc.qcsmallsdk.utils.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/** Writes an uncaught exception to files/qc_crash.log, then lets the previous handler finish the crash. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private File logFile;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        logFile = new File(context.getFilesDir(), "qc_crash.log");
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The old handler is kept only when it is not this instance, so a second init does not
        // make the handler call itself in a loop.
        if (current != this) previous = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e("crash in " + thread.getName() + ": " + ex);
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
            out.println(System.currentTimeMillis() + " " + thread.getName());
            ex.printStackTrace(out);
        } catch (Exception e) {
            LogUtil.e("crash log not written: " + e.getMessage());
        }
        if (previous != null) previous.uncaughtException(thread, ex);
    }
}
