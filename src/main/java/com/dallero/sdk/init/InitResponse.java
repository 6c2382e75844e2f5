/*
 * Turns the init call's JSON into an InitResponse. It copies the common fields from
 * BaseResponse.parse, then reads the integer "deviceId". Parse failures are logged and reported
 * rather than thrown, so a result is always returned.
 */
package com.dallero.sdk.init;

import android.content.Context;

import com.dallero.sdk.data.ErrorReporter;
import com.dallero.sdk.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class InitResponse extends BaseResponse {
    private int deviceId;

    private void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceId() {
        return deviceId;
    }


    /**
     * Fills and returns a new instance, leaving the receiver unchanged. The inner catch covers a
     * missing or non-integer deviceId and the outer catch covers malformed JSON; either way
     * deviceId keeps its default of 0.
     */
    public InitResponse parseInitResponse(Context context, String response) {
        BaseResponse baseResponse = super.parse(context, response);
        InitResponse result = new InitResponse();

        result.setTime(baseResponse.getTime());
        result.setDate(baseResponse.getDate());
        result.setResponseCode(baseResponse.getResponseCode());
        result.setResponseMessage(baseResponse.getResponseMessage());
        try {
            JSONObject json = new JSONObject(response);
            try {
                result.setDeviceId(json.getInt("deviceId"));
            } catch (JSONException e) {
                Logger.log("<<<------ Exception on Ad : Error 11123 ------>>>", 5);
                ErrorReporter.reportException(context, e, "InitResponse", "parse");
            }
        } catch (JSONException e) {
            Logger.log("<<<------ Exception on Ad : Error 11124 ------>>>", 5);
            ErrorReporter.reportException(context, e, "InitResponse", "parse");
        }
        return result;
    }

    /**
     * Base-class callers of parse get an InitResponse. This does not recurse, because
     * parseInitResponse calls super.parse explicitly.
     */
    @Override
    public BaseResponse parse(Context context, String response) {
        return parseInitResponse(context, response);
    }

    @Override
    public String toString() {
        return "InitResponse{" +
                "time='" + super.getTime() + '\'' +
                ", date='" + super.getDate() + '\'' +
                ", responseCode=" + super.getResponseCode() +
                ", responseMessage='" + super.getResponseMessage() + '\'' +
                ", deviceId=" + deviceId +
                '}';
    }
}
