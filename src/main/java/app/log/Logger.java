package app.log;

import android.util.Log;

/**
 * Debug log. Prints nothing until a printer is installed (Initializer installs a LogPrinter).
 */
public class Logger {
    private static LogPrinter printer;

    public static void setPrinter(LogPrinter printer) {
        Logger.printer = printer;
    }

    public static void d(String message) {
        LogPrinter current = printer;
        if (current != null) {
            current.print(message);
        }
    }

    /**
     * Writes to android.util.Log at debug level.
     */
    public static class LogPrinter {
        private static final String TAG = "Logger";

        public void print(String message) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
