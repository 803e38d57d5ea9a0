/*
 * Forwards a JSON result to the owner as a gaming reply with code 11, with status 1 for a non-null
 * result and 2 for null.
 */
package app.bridge;

import org.json.JSONObject;

import app.contract.CallbackContracts;

public class JsonResultListener implements CallbackContracts.Callback {
    public final NativeCommandHandler owner;
    public final int requestId;

    public void deliverResult(JSONObject result) {
        owner.sendGamingReply(requestId, 11, result != null ? 1 : 2, result);
    }

    public JsonResultListener(NativeCommandHandler owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }
}
