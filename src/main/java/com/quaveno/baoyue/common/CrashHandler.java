/*
 * One shared instance becomes the default uncaught exception handler on init and remembers the
 * handler that was there before. On a crash it logs the thread name and stack trace under the app
 * log tag, then passes the same thread and exception to that earlier handler so its handling still
 * runs.
 */
package com.quaveno.baoyue.common;

import android.content.Context;
import android.util.Log;

import com.common.library.utils.L;

/**
 * Logs an uncaught exception, then hands it to the handler that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // This guard stops a second init from saving this instance as its own earlier handler,
        // which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        L.e("crash in " + thread.getName() + ": " + Log.getStackTraceString(ex));
        // Null when no default handler was set before init; the exception then ends here, after
        // being logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
