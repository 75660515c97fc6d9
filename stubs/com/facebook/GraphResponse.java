// Stand-in for the Facebook sign-in SDK's Graph reply: holds the object the stand-in built.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;

    GraphResponse(JSONObject object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "GraphResponse{object=" + object + "}";
    }
}
