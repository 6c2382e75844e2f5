// Stand-in for the Dallero ad SDK's base response (not served by any registry): the fields every
// server answer carries.
package com.dallero.sdk.init;

import android.content.Context;

import com.dallero.sdk.data.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {
    private String time, date, responseMessage;
    private int responseCode;

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getResponseCode() { return responseCode; }
    public void setResponseCode(int responseCode) { this.responseCode = responseCode; }
    public String getResponseMessage() { return responseMessage; }
    public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }

    // A new response with the fields found; bad JSON is reported and leaves them empty.
    public BaseResponse parse(Context context, String response) {
        BaseResponse result = new BaseResponse();
        try {
            JSONObject json = new JSONObject(response);
            result.setTime(json.optString("time", null));
            result.setDate(json.optString("date", null));
            result.setResponseCode(json.optInt("responseCode"));
            result.setResponseMessage(json.optString("responseMessage", null));
        } catch (JSONException e) {
            ErrorReporter.reportException(context, e, "BaseResponse", "parse");
        }
        return result;
    }
}
