package ir.beldetra.wordfinder.c;

import android.app.Activity;
import android.util.Log;

public class CrashLogger implements Thread.UncaughtExceptionHandler {
    private final Activity activity;

    public CrashLogger(Activity context) {
        activity = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Log.e("uncaughtException", exception.toString());
    }
}
