package share.format;

/**
 * Builds the shared text: the message, then the link, each only when given.
 */
public class ShareFormatter {
    public String format(ShareContent content) {
        StringBuilder text = new StringBuilder();
        if (content.extra != null) {
            text.append(content.extra);
        }
        if (content.url != null) {
            // A space keeps the link apart from the message so targets can detect it.
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(content.url);
        }
        return text.toString();
    }
}
