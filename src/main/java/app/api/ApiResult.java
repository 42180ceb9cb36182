/*
 * Gson-mapped reply whose msg and value are typed Object, so Gson picks their runtime type from
 * the JSON: a map, list, Double, String or Boolean.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResult {

    @Expose
    @SerializedName("response")
    private String response;
    @Expose
    @SerializedName("msg")
    private Object msg;
    @Expose
    @SerializedName("value")
    private Object value;

    public Object getMsg() {
        return msg;
    }

    public Object getValue() {
        return value;
    }
}
