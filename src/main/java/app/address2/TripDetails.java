/*
 * Mutable bean filled one setter at a time after the instance initializer sets its defaults.
 * Getters return stored values without checks. setClearing and setSearchTime take a value but
 * store nothing, so neither value can be read back.
 */
package app.address2;

import app.api.CityListResponse;

/** One taxi service row of the services table, as TaxiDatabase.getServices fills it. */
public final class TripDetails {

    private CityListResponse.PayOptionsWrapper extendedOptions;

    private String dispatcherPhone;
    private String shortName;
    private String name;
    private String citySys;
    private String className;
    private Double cityCenterLat;
    private Double cityCenterLng;
    private int sortIndex;
    private int id;
    /**
     * Boxed, so after setPaymentCard(null) getPaymentCard returns null, and unboxing that result
     * to int would throw NullPointerException.
     */
    private Integer paymentCard;
    private Integer waitTime;

    {
        // Boxed fields start non-null, so their getters return 0, 0.0 or "" until a setter
        // replaces them. The setters accept null. Extended options stay null, and sortIndex and id stay 0.
        waitTime = 0;
        // The chained assignment gives both cityCenterLat and cityCenterLng the same boxed 0.0.
        cityCenterLat = cityCenterLng = 0d;
        citySys = "";
        name = "";
        shortName = "";
        className = "";
        dispatcherPhone = "";
        paymentCard = 0;
    }

    public String getClassName() {
        return className;
    }

    public int getId() {
        return id;
    }

    public Double getCityCenterLat() {
        return cityCenterLat;
    }

    public Double getCityCenterLng() {
        return cityCenterLng;
    }

    public String getName() {
        return name;
    }

    public CityListResponse.PayOptionsWrapper getExtendedOptions() {
        return extendedOptions;
    }

    public Integer getPaymentCard() {
        return paymentCard;
    }

    public String getDispatcherPhone() {
        return dispatcherPhone;
    }

    public String getShortName() {
        return shortName;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getCitySys() {
        return citySys;
    }

    public Integer getWaitTime() {
        return waitTime;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * id is a primitive int, so unlike the boxed fields it can never be set to null.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setCityCenterLat(Double cityCenterLat) {
        this.cityCenterLat = cityCenterLat;
    }

    public void setCityCenterLng(Double cityCenterLng) {
        this.cityCenterLng = cityCenterLng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtendedOptions(CityListResponse.PayOptionsWrapper extendedOptions) {
        this.extendedOptions = extendedOptions;
    }

    public void setPaymentCard(Integer paymentCard) {
        this.paymentCard = paymentCard;
    }

    public void setDispatcherPhone(String dispatcherPhone) {
        this.dispatcherPhone = dispatcherPhone;
    }

    /**
     * The argument is dropped and no field records it.
     */
    public void setClearing(boolean clearing) {
    }

    /**
     * The argument is dropped and no field records it.
     */
    public void setSearchTime(int searchTime) {
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setCitySys(String citySys) {
        this.citySys = citySys;
    }

    /**
     * Null is stored as is and replaces the 0 default, so a caller unboxing the getter's result
     * would throw.
     */
    public void setWaitTime(Integer waitTime) {
        this.waitTime = waitTime;
    }
}
