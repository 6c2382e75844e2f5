package ir.beldetra.wordfinder.util;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtils {

    // The keys are the field names, so each one must be a String.
    public static JSONObject toJsonObject(Map<Object, Object> data) {
        return new JSONObject(data);
    }
}
