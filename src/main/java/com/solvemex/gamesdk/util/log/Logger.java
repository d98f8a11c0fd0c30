/*
 * Thin per-level wrapper over android.util.Log that LogUtil delegates to; each method forwards the
 * tag and message unchanged.
 */
package com.solvemex.gamesdk.util.log;

import android.util.Log;

public class Logger {

    public void i(String tag, String msg) {
        if (msg!=null)
            Log.i(tag, msg);
    }

    public void d(String tag, String msg) {
        if (msg!=null)
            Log.d(tag, msg);
    }

    /**
     * i, d, w, e and log drop null messages.
     */
    public void w(String tag, String msg) {
        if (msg!=null)
            Log.w(tag, msg);
    }
    
    public void e(String tag, String msg) {
        if (msg!=null)
            Log.e(tag, msg);
    }

    /**
     * Writes at error priority, so its output is the same as e.
     */
    public void log(String tag, String msg) {
        if (msg!=null)
            Log.e(tag, msg);
    }
}
