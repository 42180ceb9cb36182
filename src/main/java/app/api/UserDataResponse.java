/*
 * Server reply that wraps a CardsResponse under the data key next to a response string; getData
 * returns null when data is absent.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDataResponse {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("data")
    @Expose
    private CardsResponse data;

    public CardsResponse getData() {
        return data;
    }
}
