package share.format;

/**
 * What the game asked to share. extra (the message), url and callbackName are null when not given.
 */
public class ShareContent {
    public final int platform;
    public final String extra;
    public final String url;
    public final String callbackName;

    public ShareContent(int platform, String extra, String url, String callbackName) {
        this.platform = platform;
        this.extra = extra;
        this.url = url;
        this.callbackName = callbackName;
    }
}
