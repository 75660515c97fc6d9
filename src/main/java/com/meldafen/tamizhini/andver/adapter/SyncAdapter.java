/*
 * Runs when the system performs a sync. It first hands the user words to
 * TamilGameUtil.uploadUserWords, then reads the new-words file. Inside a length-guarded branch it
 * builds a Volley POST to the REST service URL plus /ruser_words, carrying the words under the key
 * data. Responses and errors there are only logged. When no early return is taken, the sync ends
 * by asking TamilGameUtil for the service URL, with any exception swallowed.
 */
package com.meldafen.tamizhini.andver.adapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;
import com.meldafen.tamizhini.andver.util.AppController;
import com.meldafen.tamizhini.andver.util.OLog;
import com.meldafen.tamizhini.andver.util.TamilGameUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncAdapter extends AbstractThreadedSyncAdapter implements IMyGameConsts {

    private final ContentResolver mContentResolver;
    Context mContext;
    public static final String TAG = "SyncAdapter";
    TamilGameUtil myUtils;

    private static final String[] PROJECTION = new String[]{"est"};


    /**
     * Creates one TamilGameUtil instance for the instance-level URL lookups; the static helpers
     * called in onPerformSync do not use it.
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
        mContext = context;
        myUtils = new TamilGameUtil();
        OLog.v(TAG, "autoInitialize:"+String.valueOf(autoInitialize));
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        // The upload runs before the new-words file is read, on the background thread that
        // AbstractThreadedSyncAdapter provides for onPerformSync.
        TamilGameUtil.uploadUserWords(getContext());
        String newWords = TamilGameUtil.readNewWordsFile(getContext());

        if (newWords.length() == -100) {
            String sSyncSvcUrl = myUtils.getRestServiceUrl(getContext());

            // Without a REST URL the sync stops here, which also skips the service URL lookup at
            // the end.
            if (sSyncSvcUrl == null) {
                return;
            }
            OLog.v(TAG, "Start: Uploading new words to server");


            // The path is appended to whatever base URL the helper returns, so a base ending in
            // /api gives /api/ruser_words.
            sSyncSvcUrl += "/ruser_words";

            OLog.v(TAG, "SyncSvcUrl: " + sSyncSvcUrl);


            // This is for sending sync request to server

            OLog.v(TAG, "Sync Words: " + newWords);
            JSONObject jsonObjReq = new JSONObject();
            try {
                // The whole file content goes into one string field, so the body sent has the
                // shape {"data": "..."}.
                jsonObjReq.put("data", newWords.toString());

                JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                        Request.Method.POST, sSyncSvcUrl, jsonObjReq,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                OLog.v(TAG, "response: " + response.toString());
                                try {
                                    // data.stored is read before status is examined, so a response
                                    // without those keys goes straight to the JSONException
                                    // handler.
                                    JSONObject data = response.getJSONObject("data");
                                    JSONArray stored = data.getJSONArray("stored");
                                    OLog.v(TAG, stored.toString());

                                    // The comparison ignores case, so Failure or UNKNOWN are
                                    // treated the same as failure and unknown.
                                    if (response.getString("status").compareToIgnoreCase("unknown") != 0 && response.getString("status").compareToIgnoreCase("failure") != 0) {
                                        response.getJSONObject("data");
                                        stored = data.getJSONArray("stored");
                                        OLog.v(TAG, stored.toString());

                                    }

                                } catch (JSONException jex) {
                                    OLog.printStkTrace(jex);
                                } catch (Exception ex) {
                                    OLog.printStkTrace(ex);
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        OLog.e(TAG, "VolleyError: " + error.toString());
                        if (OLog.DO_LOG) {
                            Throwable cause = error.getCause();
                        }
                        OLog.printStkTrace(error);
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Replaces Volley's default headers with a map holding this single
                        // Content-Type entry.
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        return headers;
                    }

                };

                // The request goes onto the app-wide queue and runs asynchronously, so
                // onPerformSync carries on and returns before any response arrives.
                AppController.getInstance().addToRequestQueue(jsObjRequest);
            } catch (JSONException jex) {
                // If the payload cannot be built, the method returns here and the service URL
                // lookup at the end is skipped.
                OLog.printStkTrace(jex);
                return;
            }
        }

        try {
            myUtils.getServiceUrl(mContext);
        } catch (Exception ex) {
            // failures while looking up the service url are ignored
        }
    }

}
