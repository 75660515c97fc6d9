// Stand-in for the Facebook sign-in SDK's Graph "me" request: answers from the current token and
// Profile.getCurrentProfile() (never an email); with no valid token it never calls back.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        if (token == null || token.isExpired()) {
            return;
        }
        JSONObject me = new JSONObject();
        Profile profile = Profile.getCurrentProfile();
        try {
            // Of the fields asked for, only id and name are known here.
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                if (field.trim().equals("id")) {
                    me.put("id", profile != null ? profile.getId() : token.getUserId());
                } else if (field.trim().equals("name") && profile != null) {
                    me.put("name", profile.getName());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onCompleted(me, new GraphResponse(me)));
    }
}
