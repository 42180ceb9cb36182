package app.address2;

import app.api.CityListResponse;

public final class TripDetails {

    private CityListResponse.PayOptionsWrapper mode;

    private String label;
    private String status;
    private String title;
    private String code;
    private String description;
    private Double cityCenterLat;
    private Double cityCenterLng;
    private int rank;
    private int id;
    private Integer count;
    private Integer level;

    {
        // Boxed fields start non-null, so their getters return 0, 0.0 or "" until a setter
        // replaces them. The setters accept null. Mode stays null, and rank and id stay 0.
        level = 0;
        // The chained assignment gives both cityCenterLat and cityCenterLng the same boxed 0.0.
        cityCenterLat = cityCenterLng = 0d;
        code = "";
        title = "";
        status = "";
        description = "";
        label = "";
        count = 0;
    }

    public String getDescription() {
        return description;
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

    public String getTitle() {
        return title;
    }

    public CityListResponse.PayOptionsWrapper getMode() {
        return mode;
    }

    public Integer getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public String getStatus() {
        return status;
    }

    public int getRank() {
        return rank;
    }

    public String getCode() {
        return code;
    }

    public Integer getLevel() {
        return level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCityCenterLat(Double cityCenterLat) {
        this.cityCenterLat = cityCenterLat;
    }

    public void setCityCenterLng(Double cityCenterLng) {
        this.cityCenterLng = cityCenterLng;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMode(CityListResponse.PayOptionsWrapper mode) {
        this.mode = mode;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFlag(boolean bool) {
        return;
    }

    public void setExtra(Integer value) {
        return;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    // The service row as TaxiDatabase.getServices fills it: each column under its own name, kept
    // in the field whose getter its readers use.

    public void setName(String name) {
        setTitle(name);
    }

    public void setShortName(String shortName) {
        setStatus(shortName);
    }

    public void setClassName(String className) {
        setDescription(className);
    }

    public void setSortIndex(int sortIndex) {
        setRank(sortIndex);
    }

    public void setClearing(boolean clearing) {
        setFlag(clearing);
    }

    public void setWaitTime(int waitTime) {
        setLevel(waitTime);
    }

    public void setSearchTime(int searchTime) {
        setExtra(searchTime);
    }

    public void setDispatcherPhone(String phone) {
        setLabel(phone);
    }

    public void setCitySys(String citySys) {
        setCode(citySys);
    }

    public void setPaymentCard(int paymentCard) {
        setCount(paymentCard);
    }

    public void setExtendedOptions(CityListResponse.PayOptionsWrapper options) {
        setMode(options);
    }
}
