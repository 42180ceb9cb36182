/*
 * Models a server reply that holds the list of service cities and, next to it, an order snapshot
 * with its cost data. Gson fills the nested City, PayOptionsWrapper, PayOption, PaymentMessage,
 * OrderInfo and OrderCostInfo classes from their snake_case or upper-case keys.
 * OrderInfo.buildRoutePoints is the one method with real logic. It joins the order's address
 * strings with the coordinate pairs in its cost data to make an ordered list of Address2 points,
 * starting at position 0. PayOption also keeps a local selected flag that has no @Expose mark.
 */
package app.api;

import models.Address2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CityListResponse {


    /**
     * Stays null when the reply has no cities key, so callers of getCities must handle null as
     * well as an empty list.
     */
    @SerializedName("cities")
    @Expose
    private List<City> cities;
    @SerializedName("response")
    @Expose
    private String response;
    /**
     * Order snapshot sent next to the city list; null when the key is absent.
     */
    @SerializedName("order")
    @Expose
    private OrderInfo order;
    @SerializedName("server_time")
    @Expose
    private Integer serverTime;

    public List<City> getCities() {
        return cities;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public class City {
        @Expose
        @SerializedName("city")
        private String city;
        @Expose
        @SerializedName("country_code")
        private Integer countryCode;
        @Expose
        @SerializedName("country")
        private String country;
        @Expose
        @SerializedName("wait_time")
        private String waitTime;
        @Expose
        @SerializedName("search_time")
        private String searchTime;
        @Expose
        @SerializedName("dispatcher_phone")
        private String dispatcherPhone;
        /**
         * The city centre coordinates arrive as strings, so any use as numbers needs parsing
         * first.
         */
        @Expose
        @SerializedName("city_center_lng")
        private String cityCenterLng;
        @Expose
        @SerializedName("city_center_lat")
        private String cityCenterLat;
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("Taxi_ClassName")
        private String taxiClassName;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("short_name")
        private String shortName;
        /**
         * Declared as Object so any JSON shape is accepted; Gson then yields a map, list, string,
         * number or boolean depending on the value.
         */
        @Expose
        @SerializedName("clearing")
        private Object clearing;
        @Expose
        @SerializedName("Taxi_CitySys")
        private String taxiCitySys;
        @Expose
        @SerializedName("number_code")
        private Integer numberCode;
        @Expose
        @SerializedName("number_mask")
        private Integer numberMask;
        @Expose
        @SerializedName("payment_card")
        private Integer paymentCard;
        /**
         * A primitive int, so an absent Taxi_SortIndex key reads back as 0 rather than null.
         */
        @SerializedName("Taxi_SortIndex")
        @Expose
        private int taxiSortIndex;
        /**
         * The options list sits one level down, reached through
         * getExtendedPayOptions().getPayOptions(), and either step may return null.
         */
        @Expose
        @SerializedName("Taxi_Ord_Pay_ExtendedOptions")
        private PayOptionsWrapper extendedPayOptions;

        /**
         * Three payment-status strings keyed hold, hold_fail and paid, read through
         * PaymentMessage.
         */
        @SerializedName("payment_msg")
        @Expose
        private PaymentMessage paymentMessage;

        public String getCity() {
            return city;
        }

        public String getCityCenterLat() {
            return cityCenterLat;
        }

        public String getCityCenterLng() {
            return cityCenterLng;
        }

        public String getTaxiClassName() {
            return taxiClassName;
        }

        public Object getClearing() {
            return clearing;
        }

        public String getCountry() {
            return country;
        }

        public Integer getCountryCode() {
            return countryCode;
        }

        public String getDispatcherPhone() {
            return dispatcherPhone;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getNumberCode() {
            return numberCode;
        }

        public Integer getNumberMask() {
            return numberMask;
        }

        public Integer getPaymentCard() {
            return paymentCard;
        }

        public PaymentMessage getPaymentMessage() {
            return paymentMessage;
        }

        public String getSearchTime() {
            return searchTime;
        }

        public String getShortName() {
            return shortName;
        }

        public int getTaxiSortIndex() {
            return taxiSortIndex;
        }

        public String getTaxiCitySys() {
            return taxiCitySys;
        }

        public PayOptionsWrapper getExtendedPayOptions() {
            return extendedPayOptions;
        }

        public String getWaitTime() {
            return waitTime;
        }
    }

    /**
     * Matches the object under Taxi_Ord_Pay_ExtendedOptions; payOptions stays null if that object
     * has no pay_options key.
     */
    public class PayOptionsWrapper {
        @Expose
        @SerializedName("pay_options")
        private ArrayList<PayOption> payOptions;

        public ArrayList<PayOption> getPayOptions() {
            return payOptions;
        }
    }

    /**
     * A named payment extra with a filter string and an integer cost, plus a local selection flag.
     */
    public class PayOption {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("filter")
        private String filter;
        @Expose
        @SerializedName("cost")
        private Integer cost;
        private boolean selected;

        public Integer getCost() {
            return cost;
        }

        public String getFilter() {
            return filter;
        }

        public String getName() {
            return name;
        }

        /**
         * isSelected and getSelected both return the same field.
         */
        public boolean isSelected() {
            return selected;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Three strings from payment_msg, one per key; an absent key leaves its field null.
     */
    public class PaymentMessage {
        @SerializedName("hold_fail")
        @Expose
        private String holdFail;
        @SerializedName("paid")
        @Expose
        private String paid;
        @SerializedName("hold")
        @Expose
        private String hold;

        public String getHold() {
            return hold;
        }

        public String getHoldFail() {
            return holdFail;
        }

        public String getPaid() {
            return paid;
        }
    }

    /**
     * Order snapshot keyed by the server's upper-case field names. Fields typed Object accept
     * whatever JSON shape arrives, and only the address and cost fields have getters.
     */
    public class OrderInfo {
        @SerializedName("F0")
        @Expose
        private Object F0;
        @SerializedName("FA")
        @Expose
        private Object FA;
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
        private OrderCostInfo FCOSTDATA;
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
        private Object DRIID;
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
        private Integer FDATE;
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
        private Object FDIS;
        @SerializedName("FDIS_ID")
        @Expose
        private Object FDISID;
        @SerializedName("FDRI_TAXI")
        @Expose
        private Object FDRITAXI;
        @SerializedName("FDRI")
        @Expose
        private Object FDRI;
        @SerializedName("FDRI_ID")
        @Expose
        private Object FDRIID;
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

        /**
         * The street, house and postal getters turn a null field into an empty string, so the
         * start point in buildRoutePoints always gets non-null text; getAddressRoute does not do
         * this and returns null when FAD_ROUTE is absent.
         */
        public String getAddressHouse() {
            return FADH == null ? "" : FADH;
        }

        public String getAddressPostal() {
            return FADPO == null ? "" : FADPO;
        }

        public String getAddressRoute() {
            return FADROUTE;
        }

        public String getAddressStreet() {
            return FADSTR == null ? "" : FADSTR;
        }

        /**
         * Raw FCOST value, which is null when absent, unlike the address getters.
         */
        public Integer getCost() {
            return FCOST;
        }

        public OrderCostInfo getCostData() {
            return FCOSTDATA;
        }

        /**
         * Builds the route as Address2 points. Position 0 is the pickup, built from the street,
         * house and postal fields, and each later coordinate pair becomes one stop named from
         * FAD_ROUTE. Example: coordinates [[50.1,30.2],[50.2,30.3]] with route ["Main St&5"] give
         * the start at 50.1,30.2 and stop 1 named Main St, 5 at 50.2,30.3.
         */
        public ArrayList<Address2> buildRoutePoints() {
            ArrayList<Address2> locations = new ArrayList<>();
            // getCostData must be non-null here; the coordinate list itself may be null, in which
            // case the loop below adds no stops.
            ArrayList<ArrayList<Double>> coordinates = getCostData().getCoordinates();

            Address2 addresStart = new Address2();
            addresStart.setStreet(getAddressStreet());
            addresStart.setHouse(getAddressHouse());
            addresStart.setPostal(getAddressPostal());
            addresStart.setPosition(0);
            // The start point gets coordinates only when the first pair exists, has at least two
            // values and both are non-null; otherwise its latitude and longitude setters are not
            // called.
            if (coordinates != null && coordinates.size() > 0 && coordinates.get(0).size() > 1) {
                Double startLat = coordinates.get(0).get(0);
                Double startLng = coordinates.get(0).get(1);
                if (startLat != null && startLng != null) {
                    addresStart.setLatitude(startLat);
                    addresStart.setLongitude(startLng);
                }
            }
            locations.add(addresStart);
            // route stops after the start point, separated by commas; "&" inside a stop stands for ", "
            String[] routeAddresses = getAddressRoute().replace("[", "").replace("]", "").replace("\"", "").split(",");
            // Coordinate i pairs with route entry i-1, so FAD_ROUTE must be non-null and hold at
            // least one entry for each coordinate after the first, and each of those pairs needs
            // two values, with index 0 as latitude and index 1 as longitude.
            for (int i = 1; coordinates != null && i < coordinates.size(); i++) {
                String name = routeAddresses[i-1].replace("&", ", ");
                Address2 current = new Address2();
                current.setStreet(name);
                current.setPosition(i);
                current.setLatitude(coordinates.get(i).get(0));
                current.setLongitude(coordinates.get(i).get(1));

                locations.add(current);
            }
            return locations;
        }
    }

    /**
     * Cost details of the order; Coord is a list of [latitude, longitude] pairs whose first entry
     * is the pickup, as buildRoutePoints reads it.
     */
    public class OrderCostInfo {

        @SerializedName("Coord")
        @Expose
        private ArrayList<ArrayList<Double>> coord;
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


        @SerializedName("paymethod")
        @Expose
        private String paymethod;
        @SerializedName("paystate")
        @Expose
        private String paystate;


        public ArrayList<ArrayList<Double>> getCoordinates() {
            return coord;
        }

        public String getPayMethod() {
            return paymethod;
        }


    }
}
