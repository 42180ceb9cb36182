/*
 * Read-only Gson model of one address component: a long name, a short name and a list of type
 * tags. types stays null when the JSON has no "types" key.
 */
package app.api;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressComponent {

    @SerializedName("long_name")
    @Expose
    private String longName;
    @SerializedName("short_name")
    @Expose
    private String shortName;
    @SerializedName("types")
    @Expose
    private List<String> types = null;

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }

}
