/*
 * Static front over one shared Logger: each level has a String-tag overload and an Object overload
 * that derives the tag from the object's class and then delegates. Warn messages longer than 1000
 * characters are split into consecutive chunks, and printRequestXml logs a multi-line text as one
 * warn entry per line.
 */
package com.solvemex.gamesdk.util.log;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class LogUtil {

    private static final Logger logger = new Logger();

    public static void i(String tag, String msg) {
        logger.i(tag, msg);
    }

    public static void i(Object object, String msg) {
        String tag = getTag(object);
        i(tag, msg);
    }

    public static void d(String tag, String msg) {
        logger.d(tag, msg);
    }

    public static void d(Object object, String msg) {
        String tag = getTag(object);
        d(tag, msg);
    }

    public static void w(Object object, String msg) {
        String tag = getTag(object);
        w(tag, msg);
    }

    public static void w(String tag, String msg) {
        // Null or short messages are passed on whole; Logger then drops a null one.
        if (msg == null || msg.length() <= 1000) {
            logger.w(tag, msg);
        } else {
            int size = 1000;
            // Example: 2500 characters give chunks 0–1000, 1000–2000 and 2000–2500, with the last
            // end clamped to the length.
            for (int i = 0; i * size < msg.length(); i++) {
                int start = i * size;
                int end = (i + 1) * size;
                end = end > msg.length() ? msg.length() : end;
                logger.w(tag, msg.substring(start, end));
            }
        }
    }

    public static void e(String tag, String msg) {
        logger.e(tag, msg);
    }

    public static void e(Object object, String msg) {
        String tag = getTag(object);
        e(tag, msg);
    }

    public static void log(String tag, String msg) {
        logger.log(tag, msg);
    }

    public static void log(Object o, String msg) {
        String tag = getTag(o);
        log(tag, msg);
    }

    /**
     * The object must not be null, since getClass is called on it.
     */
    private static String getTag(Object object) {
        String tag = object.getClass().getSimpleName();
        // The simple name is empty for anonymous classes; the fallback takes the last dotted
        // segment of the binary name and cuts it at the first '$', so a.b.Outer$1 gives Outer.
        if (TextUtils.isEmpty(tag)) {
            String[] texts = object.getClass().getName().split("\\.");
            tag = texts[texts.length - 1].split("\\$")[0];
        }
        return tag;
    }

    public static void printRequestXml(String xml) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new StringReader(xml));
            String line = null;
            // Each line goes through w, so a line over 1000 characters is chunked further.
            while ((line = br.readLine()) != null) {
                LogUtil.w("request xml:","request xml:" + line);
            }
        } catch (IOException e) {
            LogUtil.e("LOG_TAG", e.toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
