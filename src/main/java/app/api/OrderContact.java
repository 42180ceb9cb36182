/*
 * Gson model of a client phone and an order reference; it has no accessors, so only reflection
 * reads or writes the fields.
 */
package app.api;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

public class OrderContact {

    @SerializedName("clientPhone")
    @Expose
    private String clientPhone;
    @SerializedName("orderReference")
    @Expose
    private String orderReference;
}
