/*
 * Tariff reply with a value, currency, minimum distance and cost, per-kilometre cost, a preorder
 * figure and a distance; only four of these have getters.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TariffResponse {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("value")
    @Expose
    private Integer value;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("minkm")
    @Expose
    private Integer minKm;
    @SerializedName("mincost")
    @Expose
    private Double minCost;
    @SerializedName("kmcost")
    @Expose
    private Double kmCost;
    @SerializedName("preorder")
    @Expose
    private Double preorder;
    @SerializedName("dist")
    @Expose
    private Integer distance;

    public Double getKmCost() {
        return kmCost;
    }

    public Double getMinCost() {
        return minCost;
    }

    public Integer getMinKm() {
        return minKm;
    }

    /**
     * Unboxes value with a fallback, so an absent key yields 0 instead of throwing
     * NullPointerException.
     */
    public int getValue() {
        return value != null ? value : 0;
    }

}
