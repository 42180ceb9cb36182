/*
 * Gson model of a reply listing streets: a status string and a data list of Street entries. Each
 * entry has an Integer id, a street name and a note, with house and coordinates typed as Object.
 */
package app.api;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreetResponse {

    @SerializedName("response")
    @Expose
    private String response;

    @SerializedName("data")
    @Expose
    private List<Street> data = null;

    public List<Street> getData() {
        return data;
    }

    public class Street {
        @SerializedName("ID")
        @Expose
        private Integer id;
        /**
         * Declared as Object, so Gson fills it with whatever the JSON holds: a Double for a
         * number, a String for text, or null. Callers must check the runtime type before using it.
         */
        @SerializedName("LAT")
        @Expose
        private Object latitude;
        @SerializedName("LNG")
        @Expose
        private Object longitude;
        @SerializedName("STREET")
        @Expose
        private String street;
        /**
         * Uses the same Object typing as the coordinates, so a house sent as 12 arrives as the
         * Double 12.0, while "12A" stays a String.
         */
        @SerializedName("FH")
        @Expose
        private Object house;
        @SerializedName("FNOTE_STR")
        @Expose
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
