/*
 * Gson-mapped reply holding a list of history entries, each an OrderHistoryItem read from
 * upper-case keys with a nested CostData. Many item fields have no accessor here, so they are
 * parsed but not exposed. getFormattedRoute turns the raw FAD_ROUTE strings into reformatted text
 * through a fixed sequence of string replacements, and the order of those replacements matters.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderHistoryResponse {

    /**
     * Null when the JSON has no history key; getHistory returns it as is.
     */
    @SerializedName("history")
    @Expose
    private List<OrderHistoryItem> history = null;
    @SerializedName("response")
    @Expose
    private String response;

    public List<OrderHistoryItem> getHistory() {
        return history;
    }

    /**
     * An inner (non-static) class, so creating one with new needs an enclosing
     * OrderHistoryResponse; only coord is exposed.
     */
    public class CostData {

        /**
         * A list of lists, matching a JSON array of number arrays; the length of each inner list
         * is not checked here.
         */
        @SerializedName("Coord")
        @Expose
        private List<List<Double>> coord;
        @SerializedName("cost_s")
        @Expose
        private String costS;
        @SerializedName("out")
        @Expose
        private Integer out;
        @SerializedName("staytime")
        @Expose
        private Integer staytime;
        @SerializedName("supplycost")
        @Expose
        private Integer supplycost;

        public List<List<Double>> getCoord() {
            return coord;
        }
    }

    /**
     * Fields typed Object (FCLI, FDIAL_O, FDIAL_T, FLOCK, FPDATE) take whatever JSON type arrives,
     * so their runtime class can differ from one item to the next.
     */
    public class OrderHistoryItem {

        @SerializedName("F0")
        @Expose
        private Integer f0;
        @SerializedName("FA")
        @Expose
        private Integer fa;
        @SerializedName("FAD_H")
        @Expose
        private String adH;
        @SerializedName("FAD_NOTE")
        @Expose
        private String fadNote;
        @SerializedName("FAD_PO")
        @Expose
        private String adPo;
        @SerializedName("FAD_ROUTE")
        @Expose
        private List<String> adRoute;
        @SerializedName("FAD_STR")
        @Expose
        private String adStr;
        @SerializedName("FB")
        @Expose
        private Integer fb;
        @SerializedName("FCLI")
        @Expose
        private Object fcli;
        @SerializedName("FCOST")
        @Expose
        private Integer cost;
        @SerializedName("FCOST_DATA")
        @Expose
        private CostData costData;
        @SerializedName("FDATE")
        @Expose
        private Integer fdate;
        @SerializedName("FDIAL_O")
        @Expose
        private Object fdialO;
        @SerializedName("FDIAL_S")
        @Expose
        private String fdialS;
        @SerializedName("FDIAL_T")
        @Expose
        private Object fdialT;
        @SerializedName("FDIS")
        @Expose
        private String fdis;
        @SerializedName("FDRI")
        @Expose
        private String fdri;
        @SerializedName("FDRI_TAXI")
        @Expose
        private String fdriTaxi;
        @SerializedName("FID")
        @Expose
        private Integer fid;
        @SerializedName("FLIGHT")
        @Expose
        private String flight;
        @SerializedName("FLOCK")
        @Expose
        private Object flock;
        @SerializedName("FOPR")
        @Expose
        private String fopr;
        @SerializedName("FOT")
        @Expose
        private String fot;
        @SerializedName("FOTID")
        @Expose
        private Integer fotId;
        @SerializedName("FOTW")
        @Expose
        private Integer fotw;
        @SerializedName("FPDATE")
        @Expose
        private Object fpDate;
        @SerializedName("FSTATUS")
        @Expose
        private Integer status;
        @SerializedName("FTEL")
        @Expose
        private String fTel;
        @SerializedName("UHASH")
        @Expose
        private String uhash;
        @SerializedName("_id")
        @Expose
        private String orderId;
        @SerializedName("expireAt")
        @Expose
        private String expireAt;

        public String getAdH() {
            return adH;
        }

        public String getAdPo() {
            return adPo;
        }

        public List<String> getAdRoute() {
            return adRoute;
        }

        public String getAdStr() {
            return adStr;
        }

        public Integer getCost() {
            return cost;
        }

        public CostData getCostData() {
            return costData;
        }

        public Integer getFdate() {
            return fdate;
        }

        public String getFot() {
            return fot;
        }

        /**
         * Builds a new list on every call, so editing the result never touches adRoute; a null
         * route gives an empty list, not null.
         */
        public ArrayList<String> getFormattedRoute() {
            ArrayList<String> route = new ArrayList<>();
            if (getAdRoute() != null) {
                for (String item : getAdRoute()) {
                    // Must run before the bare & replacement: in this order A&п3 becomes A3, while
                    // replacing & first would give A, п3 and then A, , п.3.
                    item = item.replace("&п", "");
                    // Example: Main St&5п2 becomes Main St, 5п2.
                    item = item.replace("&", ", ");
                    // Removes only a п directly before a semicolon, so 7п; becomes 7;.
                    item = item.replace("п;", ";");
                    // Covers digits 1 to 9 only, so a п before 0 or a non-digit passes through.
                    // Continuing the example, i=2 turns Main St, 5п2 into Main St, 5, п.2. A п12
                    // becomes , п.12 in the i=1 pass, and no later pass matches it because the
                    // inserted text puts a dot after п.
                    for (int i=1; i<10; i++) {
                        item = item.replace("п" + i, ", п." + i);
                    }
                    route.add(item);
                }
            }
            return route;
        }
    }
}
