/*
 * Wraps JsonObjectRequest as a GET with no body and adds headers on every send. The three-argument
 * constructor leaves errors to the caller. The context constructor supplies an error listener that
 * turns a JSON error body into a code: message toast, and any other failure into a status code
 * toast.
 */
package com.app.padiinfo.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A GET request to the site API. It carries the Authorization header; the short constructor shows
 * an error answer as a toast.
 */
public class ApiRequest extends JsonObjectRequest {

    private static final String TAG = ApiRequest.class.getSimpleName();

    public ApiRequest(String url, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, null, listener, errorListener);
    }

    public ApiRequest(final Context context, String url, Response.Listener<JSONObject> listener) {
        this(url, listener, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;

                String headerType = null;
                // A failure with no response, such as a timeout, has no networkResponse, so every
                // field read checks for null.
                if (networkResponse != null && networkResponse.headers != null) {
                    headerType = networkResponse.headers.get("Content-Type");
                }

                if (networkResponse != null && networkResponse.data != null && headerType != null
                        && headerType.contains("application/json")) {
                    // The body is decoded with the platform default charset.
                    String jsonError = new String(networkResponse.data);
                    Log.d(TAG, jsonError);

                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(jsonError);
                        // Needs both the code and message fields; if either is missing, getString
                        // throws and only the stack trace is printed, with no toast.
                        Toast.makeText(context,
                                obj.getString("code") + ": " + obj.getString("message"),
                                Toast.LENGTH_LONG).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Without a response the code shows as -, for example Status Code: - followed
                    // by the error message.
                    String statusCode = networkResponse != null ? String.valueOf(networkResponse.statusCode) : "-";
                    Toast.makeText(context,
                            "Status Code: " + statusCode + "\n" + error.getMessage(),
                            Toast.LENGTH_LONG).show();
                }

                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });
    }

    /**
     * Passing some request headers
     */
    @Override
    public Map<String, String> getHeaders() {
        // Built fresh on every call, so a change to the Settings credentials applies to the next
        // request.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", ThemeHelper.getAuthorizationHeader());
        return headers;
    }
}
