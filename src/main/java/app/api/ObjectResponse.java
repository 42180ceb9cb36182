/*
 * Server reply whose value may be any JSON shape; only the value has a getter, while response is
 * filled by Gson alone.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObjectResponse {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("value")
    @Expose
    private Object value;

    public Object getValue() {
        return value;
    }
}
