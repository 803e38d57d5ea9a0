// Stand-in for the Facebook SDK's dialog base: a dialog that answers through an activity result
// under requestCode. Result is a game request's answer: the request id and the recipients.
package app.share.callback;

import android.os.Bundle;

import java.util.List;

public class ShareRequest {
    public final int requestCode;

    public ShareRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    public static class Result {
        public final String requestId;
        public final List<String> recipients;

        public Result(Bundle results, Object unused) {
            requestId = results.getString("request");
            recipients = results.getStringArrayList("to");
        }
    }
}
