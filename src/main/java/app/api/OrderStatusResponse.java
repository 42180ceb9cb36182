/*
 * Models an order status reply: the order's own fields, the assigned driver, server time, an extra
 * timer, an order_catched value, arrival time and payment status. OrderDetails can turn itself
 * into a VoteInfo request, taking its phone number from the app preferences rather than the reply.
 * DriverInfo parses the driver's coordinate string into a map LatLng. Most order and cost fields
 * are filled by Gson only.
 */
package app.api;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pk.taxiclient.App;
import app.order.VoteInfo;

import java.util.List;

public class OrderStatusResponse {
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("order")
    @Expose
    private OrderDetails order;
    @SerializedName("driver")
    @Expose
    private DriverInfo driver;
    /**
     * serverTime, extraTimer and orderCatched are primitives, so a missing key reads 0 rather than
     * null; arrivalTime is a Double and can be null.
     */
    @SerializedName("server_time")
    @Expose
    private long serverTime;
    @SerializedName("extra_timer")
    @Expose
    private int extraTimer;
    @SerializedName("order_catched")
    @Expose
    private int orderCatched;
    @SerializedName("arrival_time")
    @Expose
    private Double arrivalTime;
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;

    public Double getArrivalTime() {
        return arrivalTime;
    }

    public DriverInfo getDriver() {
        return driver;
    }

    public int getExtraTimer() {
        return extraTimer;
    }

    public OrderDetails getOrder() {
        return order;
    }

    public int getOrderCatched() {
        return orderCatched;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * Only F0, FA, FDATE and toVoteInfo are reachable from outside. Every other field is
     * filled by Gson and has no accessor here.
     */
    public class OrderDetails {
        /**
         * F0 and FA are Integer and may be null when absent, while FDATE is a long and reads 0
         * instead.
         */
        @SerializedName("F0")
        @Expose
        private Integer F0;
        @SerializedName("FA")
        @Expose
        private Integer FA;
        @SerializedName("FB")
        @Expose
        private Object FB;
        @SerializedName("FDIAL_T")
        @Expose
        private Object FDIALT;
        @SerializedName("FDIAL_O")
        @Expose
        private Object FDIALO;
        @SerializedName("FDIAL_S")
        @Expose
        private String FDIALS;
        @SerializedName("FLIGHT")
        @Expose
        private String FLIGHT;
        @SerializedName("FCOST")
        @Expose
        private Integer FCOST;
        @SerializedName("FCOST_DATA")
        @Expose
        private OrderCostData FCOSTDATA;
        @SerializedName("FTEDIT")
        @Expose
        private Object FTEDIT;
        @SerializedName("FSTATUS")
        @Expose
        private Integer FSTATUS;
        @SerializedName("FHOST")
        @Expose
        private String FHOST;
        @SerializedName("FHOST_GROUP")
        @Expose
        private Object FHOSTGROUP;
        @SerializedName("FDATA")
        @Expose
        private Object FDATA;
        @SerializedName("DRI_ID")
        @Expose
        private Integer DRIID;
        @SerializedName("FID")
        @Expose
        private Integer FID;
        @SerializedName("FOT")
        @Expose
        private String FOT;
        @SerializedName("FOTW")
        @Expose
        private Integer FOTW;
        @SerializedName("FOTID")
        @Expose
        private Integer FOTID;
        @SerializedName("FDATE")
        @Expose
        private long FDATE;
        @SerializedName("FPDATE")
        @Expose
        private Object FPDATE;
        @SerializedName("FPSHOW")
        @Expose
        private Object FPSHOW;
        @SerializedName("FTEL")
        @Expose
        private String FTEL;
        @SerializedName("FCLI")
        @Expose
        private Object FCLI;
        @SerializedName("FAD_STR")
        @Expose
        private String FADSTR;
        @SerializedName("FAD_H")
        @Expose
        private String FADH;
        @SerializedName("FAD_PO")
        @Expose
        private String FADPO;
        @SerializedName("FAD_NOTE")
        @Expose
        private String FADNOTE;
        @SerializedName("FAD_ROUTE")
        @Expose
        private String FADROUTE;
        @SerializedName("FOPR")
        @Expose
        private String FOPR;
        @SerializedName("FOPR_GROUP")
        @Expose
        private Object FOPRGROUP;
        @SerializedName("FOPR_ID")
        @Expose
        private Object FOPRID;
        @SerializedName("FDIS")
        @Expose
        private String FDIS;
        @SerializedName("FDIS_ID")
        @Expose
        private Object FDISID;
        @SerializedName("FDRI_TAXI")
        @Expose
        private String FDRITAXI;
        @SerializedName("FDRI")
        @Expose
        private String FDRI;
        @SerializedName("FDRI_ID")
        @Expose
        private Integer FDRIID;
        @SerializedName("FQUEUE_DATE")
        @Expose
        private Object FQUEUEDATE;
        @SerializedName("FQUEUE_LIST")
        @Expose
        private Object FQUEUELIST;
        @SerializedName("FLINE")
        @Expose
        private Object FLINE;
        @SerializedName("FLOCK")
        @Expose
        private Object FLOCK;

        public Integer getF0() {
            return F0;
        }

        public Integer getFA() {
            return FA;
        }

        public long getFDATE() {
            return FDATE;
        }

        /**
         * Builds a new VoteInfo on every call from this order's fields. The card number holds the
         * user's phone number from App.prefs, never a value from the response.
         */
        public VoteInfo toVoteInfo() {
            // The setters are used as slots for order fields: FID goes to expiry month, DRI_ID to
            // reserved, FDRI to token, FDRI_TAXI to cvc, FOT to holder name and FOTID to expiry
            // year. Any of these may be null when absent from the reply.
            VoteInfo request = new VoteInfo();
            request.setExpiryMonth(FID);
            request.setReserved(DRIID);
            request.setToken(FDRI);
            request.setCvc(FDRITAXI);
            request.setHolderName(FOT);
            request.setExpiryYear(FOTID);
            // App.prefs must already be set before this runs, or the call throws
            // NullPointerException.
            request.setCardNumber(App.prefs.getPhoneNumber());
            return request;
        }
    }

    /**
     * Cost details of the order status; Coord holds coordinate lists, and the other values stay
     * null when absent.
     */
    public class OrderCostData {
        @SerializedName("Coord")
        @Expose
        private List<List<Double>> coord = null;
        @SerializedName("supplycost")
        @Expose
        private Integer supplycost;
        @SerializedName("out")
        @Expose
        private Integer out;
        @SerializedName("staytime")
        @Expose
        private Integer staytime;
        @SerializedName("cost_s")
        @Expose
        private String costS;

    }

    /**
     * Driver details from the reply; dri_tel maps to phone, and dri_coords maps to coordinates, a
     * single comma-separated string.
     */
    public class DriverInfo {
        @SerializedName("mark")
        @Expose
        private String mark;
        @SerializedName("color")
        @Expose
        private String color;
        @SerializedName("number")
        @Expose
        private String number;
        @SerializedName("dri_tel")
        @Expose
        private String phone;
        @SerializedName("dri_coords")
        @Expose
        private String coordinates;

        public String getColor() {
            return color;
        }

        public String getPhone() {
            return phone;
        }

        public String getMark() {
            return mark;
        }

        public String getNumber() {
            return number;
        }

        /**
         * Removes spaces, splits on commas and reads the first two parts as latitude and
         * longitude; for example, "50.45, 30.52" gives LatLng(50.45, 30.52). A null string, too
         * few parts or a non-number is caught and yields null, so callers must check the result.
         */
        public LatLng toLatLng() {
            LatLng latLng = null;
            try {
                // Any parts after the second are ignored.
                String[] latLngString = coordinates.replace(" ", "").split(",");
                latLng = new LatLng(Double.valueOf(latLngString[0]), Double.valueOf(latLngString[1]));
            } catch (Exception ignored) {

            }
            return latLng;
        }
    }
}
