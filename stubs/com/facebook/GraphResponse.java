// Stand-in for the Facebook SDK's Graph response: the body, and the error or null.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    public final JSONObject jsonObject;
    public final FacebookException error;

    public GraphResponse(JSONObject body, FacebookException error) {
        this.jsonObject = body;
        this.error = error;
    }
}
