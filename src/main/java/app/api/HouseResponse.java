package app.api;

import java.util.List;

public class HouseResponse {
    public class House {

        @p5.c_2("FH")
        @p5.a_2
        private String house;
        /**
         * Boxed Double, so a missing coordinate stays null; unboxing it without a check throws
         * NullPointerException.
         */
        @p5.c_2("FPOINT_LAT")
        @p5.a_2
        private Double latitude;
        @p5.c_2("FPOINT_LNG")
        @p5.a_2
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

    @p5.c_2("response")
    @p5.a_2
    private String response;
    @p5.c_2("data")
    @p5.a_2
    private List<House> data = null;

    public List<House> getData() {
        return data;
    }
}
