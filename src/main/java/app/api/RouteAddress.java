/*
 * Gson-mapped route stop stored in CreateOrderRequest's fad_route list; it has setters for addr,
 * house, po, lat and lng but no getters.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteAddress {
    @SerializedName("addr")
    @Expose
    private String addr;
    @SerializedName("house")
    @Expose
    private String house;
    /**
     * Boxed Doubles, so unset coordinates stay null instead of 0.0.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lng")
    @Expose
    private Double lng;
    @SerializedName("po")
    @Expose
    private String po;

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setPo(String po) {
        this.po = po;
    }
}
