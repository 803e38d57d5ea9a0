// Stand-in for the Facebook SDK's Graph response: b the body, c the error or null.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    public final JSONObject b;
    public final FacebookException c;

    public GraphResponse(JSONObject body, FacebookException error) {
        this.b = body;
        this.c = error;
    }
}
