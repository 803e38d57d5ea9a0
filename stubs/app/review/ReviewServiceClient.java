// Stand-in for the Play Core review client and its connection to the Play Store's review service.
// There is no Play Store unless the example or a test installs one with setPlayStoreInstalled(true).
package app.review;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.tasks.PlayTaskSource;

import java.util.Locale;

public class ReviewServiceClient {
    public static final Logger logger = new Logger();
    private static boolean playStoreInstalled;

    public final String packageName;
    /** Null without a Play Store. */
    public final Connection connection;

    public ReviewServiceClient(Context context) {
        packageName = context.getPackageName();
        connection = playStoreInstalled ? new Connection() : null;
    }

    public static void setPlayStoreInstalled(boolean installed) {
        playStoreInstalled = installed;
    }

    public static class Logger {
        public void info(String format, Object... args) {
            Log.i("PlayCore", String.format(Locale.US, format, args));
        }

        public void error(String text) {
            Log.e("PlayCore", text);
        }
    }

    /** The bound service: requests run later on the main looper, as a remote call answers. */
    public static class Connection {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void execute(Runnable request, PlayTaskSource source) {
            handler.post(() -> {
                try {
                    request.run();
                } catch (RuntimeException e) {
                    source.setException(e);
                }
            });
        }
    }
}
