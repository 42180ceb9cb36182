/*
 * Gson-mapped reply holding a list of results, each with a formatted address, a name and a
 * geometry whose location gives lat and lng. Reaching a coordinate means walking getResults,
 * getGeometry, getLocation and then getLat or getLng, and any step can return null when the JSON
 * lacks that key.
 */
package app.api;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlacesResponse {
    /**
     * Null, not empty, when the JSON has no results key.
     */
    @SerializedName("results")
    @Expose
    private List<GeocodeResult> results = null;

    public List<GeocodeResult> getResults() {
        return results;
    }

    /**
     * Geometry, GeocodeResult and Location are non-static inner classes, so creating one directly
     * needs an enclosing PlacesResponse instance.
     */
    public class Geometry {

        @SerializedName("location")
        @Expose
        private Location location;

        public Location getLocation() {
            return location;
        }

    }

    public class GeocodeResult {

        @SerializedName("formatted_address")
        @Expose
        private String formattedAddress;
        @SerializedName("geometry")
        @Expose
        private Geometry geometry;
        @SerializedName("name")
        @Expose
        private String name;

        public String getFormattedAddress() {
            return formattedAddress;
        }

        public Geometry getGeometry() {
            return geometry;
        }

        public String getName() {
            return name;
        }

    }

    public class Location {

        @SerializedName("lat")
        @Expose
        private Double lat;
        @SerializedName("lng")
        @Expose
        private Double lng;

        /**
         * Boxed Double, so a missing lat stays null, and unboxing it to double would throw
         * NullPointerException.
         */
        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }

    }
}
