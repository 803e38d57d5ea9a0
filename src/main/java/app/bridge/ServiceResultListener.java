/*
 * Packs a service result into JSON and sends it as a gaming reply with code 1 for the stored
 * request id.
 */
package app.bridge;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.contract.CallbackContracts;

public class ServiceResultListener implements CallbackContracts.Observer {
    public final NativeCommandHandler owner;
    public final int requestId;

    public ServiceResultListener(NativeCommandHandler owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    public void sendResult(String result, List<String> resultList, String error) {
        // Status stays 2 unless result is non-null; e.g. a null result with error "x" sends
        // {"e":"x"} with status 2, and all three null send {} with status 2.
        int status = 2;
        try {
            JSONObject dataJson = new JSONObject();
            if (result != null) {
                dataJson.putOpt("r", result);
                // The list is attached only alongside a result, and an empty list is left out.
                if (resultList != null && resultList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (String item : resultList) {
                        jsonArray.put(item);
                    }
                    dataJson.putOpt("l", jsonArray);
                }
            } else if (error != null) {
                dataJson.putOpt("e", error);
            }
            if (result != null) {
                status = 1;
            }
            // Any exception, including one thrown while sending, is swallowed and no reply
            // follows.
            owner.sendGamingReply(requestId, 1, status, dataJson);
        } catch (Exception e) {
        }
    }
}
