/*
 * Gson model of a reply listing houses: a status string under "response" and a "data" list. Each
 * entry carries a house label ("FH") and its latitude and longitude as nullable Doubles.
 */
package app.api;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HouseResponse {
    public class House {

        @SerializedName("FH")
        @Expose
        private String house;
        @SerializedName("FPOINT_LAT")
        @Expose
        private Double latitude;
        @SerializedName("FPOINT_LNG")
        @Expose
        private Double longitude;

        public String getHouse() {
            return house;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

    }

    /**
     * The status string has no getter, so callers can read only the data list.
     */
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("data")
    @Expose
    private List<House> data = null;

    public List<House> getData() {
        return data;
    }
}
