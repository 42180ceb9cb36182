/*
 * Generic server reply that pairs a response string with a value of any JSON shape, which Gson
 * leaves as a map, list, string, number or boolean.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenericResponse {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("value")
    @Expose
    private Object value;

    public String getResponse() {
        return response;
    }

    public Object getValue() {
        return value;
    }


}
