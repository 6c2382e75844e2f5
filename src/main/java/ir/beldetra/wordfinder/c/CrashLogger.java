package ir.beldetra.wordfinder.c;

import android.app.Activity;
import android.util.Log;

public class CrashLogger implements Thread.UncaughtExceptionHandler {
    private final Activity activity;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashLogger(Activity context) {
        activity = context;
        // The handler this one replaces, which ends the process; one set by an earlier screen hands
        // on its own
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        defaultHandler = current instanceof CrashLogger ? ((CrashLogger) current).defaultHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Log.e("uncaughtException", exception.toString());
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, exception);
        }
    }
}
