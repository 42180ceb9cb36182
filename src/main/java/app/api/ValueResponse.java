/*
 * Gson model of a reply with a status string and an untyped "value"; only the status has a getter.
 */
package app.api;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

public class ValueResponse {

    @SerializedName("response")
    @Expose
    private String response;

    @SerializedName("value")
    @Expose
    private Object value;

    public String getResponse() {
        return response;
    }
}
