package co.welvito.logger;

import android.util.Log;

/**
 * Static log wrapper. A message is written only when logging is enabled and its level is at least
 * lowestLevel.
 */
public final class AdsATALog {
    private static String TAG = "WelviTo-1.2.3";
    public static boolean logEnabled = false;
    public static int lowestLevel = Log.INFO;

    public static void logLongText(String logText) {
        // Long text is emitted at VERBOSE level, so it is skipped unless lowestLevel allows
        // VERBOSE.
        if (!logEnabled || lowestLevel < Log.VERBOSE) {
            return;
        }

        // Split into chunks of 1000 characters; for example, 2500 characters gives chunks of 1000,
        // 1000 and 500. Empty text logs nothing.
        while (logText.length() > 0) {
            if (logText.length() > 1000) {
                String v = logText.substring(0, 1000);
                logText = logText.substring(1000, logText.length());
                AdsATALog.v(v);
            } else {
                AdsATALog.v(logText);
                logText = "";
            }
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Any nonzero level enables logging and becomes the threshold; for example, Log.WARN
     * suppresses d, i and v.
     */
    public static void setLogLevel(int level) {
        // Level 0 turns logging off
        logEnabled = (level != 0);
        lowestLevel = level;
    }

    /**
     * Send a debug log message
     */
    public static void d(String message) {
        d(message, null);
    }

    /**
     * Send an Error log message
     */
    public static void e(String message) {
        e(message, null);
    }

    /**
     * Send an Info log message
     */
    public static void i(String message) {
        i(message, null);
    }

    /**
     * Send a Warning log message
     */
    public static void w(String message) {
        w(message, null);
    }

    /**
     * Send a Verbose log message
     */
    public static void v(String message) {
        v(message, null);
    }

    /**
     * Send a debug log message
     */
    public static void d(String message, Throwable exc) {
        if (!logEnabled || lowestLevel > Log.DEBUG) {
            return;
        }
        Log.d(TAG, message, exc);
    }

    /**
     * Send an Error log message
     */
    public static void e(String message, Throwable exc) {
        if (!logEnabled || lowestLevel > Log.ERROR) {
            return;
        }
        Log.e(TAG, message, exc);
    }

    /**
     * Send an Info log message
     */
    public static void i(String message, Throwable exc) {
        if (!logEnabled || lowestLevel > Log.INFO) {
            return;
        }
        Log.i(TAG, message, exc);
    }

    /**
     * Send a Warning log message
     */
    public static void w(String message, Throwable exc) {
        if (!logEnabled || lowestLevel > Log.WARN) {
            return;
        }
        Log.w(TAG, message, exc);
    }

    /**
     * Send a Verbose log message
     */
    public static void v(String message, Throwable exc) {
        if (!logEnabled || lowestLevel > Log.VERBOSE) {
            return;
        }
        Log.v(TAG, message, exc);
    }
}
