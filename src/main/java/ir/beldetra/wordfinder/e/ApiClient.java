package ir.beldetra.wordfinder.e;

import android.content.Context;

import com.a.b.a.l;
import com.a.b.e;
import com.a.b.p;
import com.a.b.u;
import com.a.b.v;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    private Context context;
    private String path;
    private JSONObject body;
    private ResponseListener listener;
    private int timeoutMs = 50000;
    private int maxRetries = 1;

    public ApiClient(String newPath, Context newContext) {
        setEndpoint(newPath, newContext);
    }

    private String getBaseUrl() {
        return "http://api.example/";
    }

    public ApiClient setEndpoint(String newPath, Context newContext) {
        return configure(newPath, null, null, timeoutMs, maxRetries, newContext);
    }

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
        l jsonObjectRequest = new l(1, getBaseUrl() + path, body, new p.b<JSONObject>() {
            @Override
            public void a(JSONObject response) {
                try {
                    ApiResult result = new ApiResult();
                    result.success = true;
                    result.data = response;
                    result.error = "";
                    listener.onResult(result);
                    v.a("Response:%n %s", response.toString(4));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    ApiResult result = new ApiResult();
                    result.success = false;
                    result.data = null;
                    result.error = ex.getMessage();
                    listener.onResult(result);
                }
            }
        }, new p.a_2() {
            @Override
            public void a(u error) {
                v.c("Error: ", error.getMessage());
                ApiResult result = new ApiResult();
                result.success = false;
                result.data = null;
                result.error = error.toString();
                listener.onResult(result);
            }
        }) {
            @Override
            public Map<String, String> g() throws com.a.b.a_2 {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");

                return params;
            }
        };

        e policy = new e(timeoutMs, maxRetries, 1.0F);
        jsonObjectRequest.a(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    public void setListener(ResponseListener newListener) {
        listener = newListener;
    }

    public void sendGet() {
        l jsonObjectRequest = new l(0, getBaseUrl() + path, null, new p.b<JSONObject>() {
            @Override
            public void a(JSONObject response) {
                try {
                    ApiResult result = new ApiResult();
                    result.success = true;
                    result.data = response;
                    result.error = "";
                    listener.onResult(result);
                    v.a("Response:%n %s", response.toString(4));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    ApiResult result = new ApiResult();
                    result.success = false;
                    result.data = null;
                    result.error = ex.getMessage();
                    listener.onResult(result);
                }
            }
        }, new p.a_2() {
            @Override
            public void a(u error) {
                v.c("Error: ", error.getMessage());
                ApiResult result = new ApiResult();
                result.success = false;
                result.data = null;
                result.error = error.toString();
                listener.onResult(result);
            }
        }) {
            @Override
            public Map<String, String> g() throws com.a.b.a_2 {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");

                return params;
            }
        };

        e policy = new e(timeoutMs, maxRetries, 1.0F);
        jsonObjectRequest.a(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    public final class ApiResult{
        public boolean success;
        public JSONObject data;
        public String error;
    }

    public interface ResponseListener {
        void onResult(ApiResult result);
    }
}
