/*
 * Maps one GeoJSON-style route feature: a type, properties with a distance and origin and
 * destination points, a geometry with coordinate lists, and a bounding box. getDistanceText turns
 * the distance into a kilometre label, and getGeometry gives the route coordinates.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeoFeature {
    @SerializedName("type")
    @Expose

    private String type;
    @SerializedName("properties")
    @Expose

    private RouteProperties properties;
    @SerializedName("geometry")
    @Expose
    private RouteGeometry geometry;
    @SerializedName("bbox")
    @Expose

    private List<Double> bbox = null;

    /**
     * Divides the distance by 1000 and rounds to two decimals with Math.rint on the value times
     * 100, then appends the km suffix. For example, 12346 gives 12.346, then 1234.6, which rint
     * makes 1235, so the result is 12.35 км. Returns null when properties or distance is missing.
     */
    public String getDistanceText(){
      if(properties != null && properties.getDistance() != null){
          return String.valueOf((double)Math.rint(Double.valueOf(properties.getDistance())/1000*100)/100) + " км";
      }
      else return null;
    }

    public RouteGeometry getGeometry() {
        return geometry;
    }

    public class RouteGeometry {

        @SerializedName("type")
        @Expose
        private String type;
        /**
         * Each inner list is one coordinate tuple; null when the key is absent.
         */
        @SerializedName("coordinates")
        @Expose
        private List<List<Double>> coordinates = null;

        public List<List<Double>> getCoordinates() {
            return coordinates;
        }
    }
    public class RouteProperties {

        @SerializedName("distance")
        @Expose
        private Integer distance;
        @SerializedName("origin")
        @Expose
        private OriginPoint origin;
        @SerializedName("destination")
        @Expose
        private DestinationPoint destination;

        public Integer getDistance() {
            return distance;
        }
    }

    public class OriginPoint {

        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("coordinates")
        @Expose
        private List<Double> coordinates = null;

    }

    public class DestinationPoint {

        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("coordinates")
        @Expose
        private List<Double> coordinates = null;

    }
}
