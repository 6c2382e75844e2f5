/*
 * Sends JSON requests through the shared Volley queue and reports each outcome to a
 * ResponseListener as an ApiResult. The constructor or configure stores a path, body, timeout,
 * retry count and context; sendPost or sendGet then builds a request from them and enqueues it.
 * Settings stay in the fields, so one client can be reconfigured and sent again. A listener must
 * be supplied through configure or setListener before a response arrives, since setEndpoint clears
 * it.
 */
package ir.beldetra.wordfinder.e;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    private Context context;
    private String path;
    private JSONObject body;
    private ResponseListener listener;
    /**
     * Per-attempt timeout in milliseconds.
     */
    private int timeoutMs = 50000;
    /**
     * Retries after the first attempt. With the defaults, Volley waits 50000 ms, then retries once
     * with the timeout raised to 100000 ms by the backoff multiplier of 1.
     */
    private int maxRetries = 1;

    public ApiClient(String newPath, Context newContext) {
        // No configure call has run yet, so setEndpoint passes on the field defaults of 50000 ms
        // and one retry.
        setEndpoint(newPath, newContext);
    }

    // The system property "wordfinder.api.url" points the client at another server, such as the
    // replacement under stubs/server.
    private String getBaseUrl() {
        return System.getProperty("wordfinder.api.url", "http://api.example/");
    }

    public ApiClient setEndpoint(String newPath, Context newContext) {
        // Keeps the current timeout and retry count but resets body and listener to null.
        return configure(newPath, null, null, timeoutMs, maxRetries, newContext);
    }

    /**
     * Replaces every setting at once and returns this for chaining; null body or listener values
     * are stored as given.
     */
    public ApiClient configure(String newPath, JSONObject newBody, ResponseListener newListener, int newTimeoutMs, int newMaxRetries, Context newContext) {
        listener = newListener;
        path = newPath;
        body = newBody;
        timeoutMs = newTimeoutMs;
        maxRetries = newMaxRetries;
        context = newContext;
        return this;
    }

    public ApiClient setBody(JSONObject newBody) {
        body = newBody;
        return this;
    }

    public void sendPost() {
        // The URL is the base plus the path with no separator added; the default base already ends
        // in a slash, so the path is given without a leading one.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getBaseUrl() + path, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    ApiResult result = new ApiResult();
                    result.success = true;
                    result.data = response;
                    result.error = "";
                    // A success carries the parsed response and an empty error string.
                    listener.onResult(result);
                    VolleyLog.v("Response:%n %s", response.toString(4));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    ApiResult result = new ApiResult();
                    result.success = false;
                    result.data = null;
                    result.error = ex.getMessage();
                    listener.onResult(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                ApiResult result = new ApiResult();
                result.success = false;
                result.data = null;
                // The error text comes from VolleyError.toString, which includes the error's class
                // name as well as its message.
                result.error = error.toString();
                listener.onResult(result);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // Replaces Volley's default empty header map, so this is the only header added
                // here.
                params.put("Content-Type", "application/json; charset=utf-8");

                return params;
            }
        };

        // The backoff multiplier grows the timeout on each retry, so a retry waits longer than the
        // first attempt.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // Goes onto the single app-wide queue; Volley runs the request off the main thread and
        // delivers the callbacks on the main thread.
        VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    public void setListener(ResponseListener newListener) {
        listener = newListener;
    }

    public void sendGet() {
        // A GET sends no body, whatever setBody stored.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, getBaseUrl() + path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    ApiResult result = new ApiResult();
                    result.success = true;
                    result.data = response;
                    result.error = "";
                    listener.onResult(result);
                    VolleyLog.v("Response:%n %s", response.toString(4));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    ApiResult result = new ApiResult();
                    result.success = false;
                    result.data = null;
                    result.error = ex.getMessage();
                    listener.onResult(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                ApiResult result = new ApiResult();
                result.success = false;
                result.data = null;
                result.error = error.toString();
                listener.onResult(result);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");

                return params;
            }
        };

        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Non-static inner class, so each instance is tied to an ApiClient. When success is true, data
     * holds the response and error is empty; when false, data is null and error holds a message.
     */
    public final class ApiResult{
        public boolean success;
        public JSONObject data;
        public String error;
    }

    public interface ResponseListener {
        void onResult(ApiResult result);
    }
}
