// Stand-in for the Facebook SDK's logger, which the app link parsing only looks up.
package sdk;

public final class Logger {
    public static final Logger INSTANCE = new Logger();
}
