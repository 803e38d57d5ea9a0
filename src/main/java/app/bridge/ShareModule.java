/*
 * Handles type 1 by opening the system share chooser with plain text and ignores every other type.
 * The payload's mt picks a platform code for ShareComposer, whose formatter builds the text, and
 * ti becomes the subject.
 */
package app.bridge;

import android.content.Intent;

import com.nosixfive.anative.ANative;
import com.nosixfive.anative.AdConfig;

import org.json.JSONObject;

import share.ShareComposer;
import share.format.ShareContent;

public class ShareModule extends BaseNativeModule {

    @Override
    public void handleMessage(int messageType, int requestId, int arg1, int arg2, JSONObject payload) {
        if (messageType == 1) {
            String title = payload.optString("ti");
            int type = payload.optInt("mt");
            // Optional keys stay null when absent, rather than the empty string optString would
            // give.
            String extra = payload.has("mp") ? payload.optString("mp") : null;
            String url = payload.has("mi") ? payload.optString("mi") : null;
            String callbackName = payload.has("mw") ? payload.optString("mw") : null;
            // Maps mt 3 to 2, 4 to 10 and 7 to 9. Any other value, including a missing mt read as
            // 0, maps to 1; for example, mt 7 fails both earlier tests and reaches the final
            // branch.
            int sharePlatform;
            if (type == 3) {
                sharePlatform = 2;
            } else if (type == 4) {
                sharePlatform = 10;
            } else if (type != 7) {
                sharePlatform = 1;
            } else {
                sharePlatform = 9;
            }
            ShareComposer composer = new ShareComposer(new ShareContent(sharePlatform, extra, url, callbackName));
            String shareTextMessage = composer.formatter.format(composer.content);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareTextMessage);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.setType("text/plain");
            this.nativeBridge.activity.startActivity(Intent.createChooser(shareIntent, "Share..."));
        }
    }

    public ShareModule(int sessionId, ANative nativeBridge, AdConfig config) {
        super(sessionId, nativeBridge, config);
    }
}
