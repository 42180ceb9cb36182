package app.api;

import java.util.List;

public class StreetResponse {

    @p5.c_2("response")
    @p5.a_2
    private String response;

    @p5.c_2("data")
    @p5.a_2
    private List<Street> data = null;

    public List<Street> getData() {
        return data;
    }

    public class Street {
        /**
         * id is boxed and may be null.
         */
        @p5.c_2("ID")
        @p5.a_2
        private Integer id;
        /**
         * Latitude, longitude and house are typed Object, so callers must check the runtime type
         * before using them.
         */
        @p5.c_2("LAT")
        @p5.a_2
        private Object latitude;
        @p5.c_2("LNG")
        @p5.a_2
        private Object longitude;
        @p5.c_2("STREET")
        @p5.a_2
        private String street;
        @p5.c_2("FH")
        @p5.a_2
        private Object house;
        @p5.c_2("FNOTE_STR")
        @p5.a_2
        private String note;

        public Object getHouse() {
            return house;
        }

        public String getNote() {
            return note;
        }

        public Integer getId() {
            return id;
        }

        public Object getLatitude() {
            return latitude;
        }

        public Object getLongitude() {
            return longitude;
        }

        public String getStreet() {
            return street;
        }
    }
}
