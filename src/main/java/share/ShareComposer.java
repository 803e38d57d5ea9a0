package share;

import share.format.ShareContent;
import share.format.ShareFormatter;

/**
 * Pairs the content to share with the formatter that turns it into the shared text.
 */
public class ShareComposer {
    public final ShareFormatter formatter;
    public final ShareContent content;

    public ShareComposer(ShareContent content) {
        this.formatter = new ShareFormatter();
        this.content = content;
    }
}
