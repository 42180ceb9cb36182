package models;

/**
 * One route point or saved address. Callers name some values in more than one way; each value
 * has one field here and every name reads and writes it: street = address, po = entrance =
 * porch = postal = zipCode = comment, note = notes, lat = latitude, lng = longitude,
 * index = sessionId = position, name = title = userNote (the name the user gives it),
 * id = value = status, city = cityName = zone, interCity = selected.
 */
public class Address2 {

    /** Where the point sits in a route; set by the route list adapter. */
    public enum PointType {
        START,
        INTERMEDIATE,
        FINAL
    }

    private int id;
    private String name = "";
    private String street = "";
    private String house = "";
    private String po = "";
    private String note = "";
    private String city = "";
    private String cityFullName = "";
    private String fullAddress = "";
    private double lat;
    private double lng;
    private int index;
    private PointType pointType;
    private boolean interCity;
    private boolean fromHistory;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getValue() {
        return id;
    }

    public int getStatus() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserNote() {
        return name;
    }

    public void setUserNote(String userNote) {
        this.name = userNote;
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return street;
    }

    public void setAddress(String address) {
        this.street = address;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getPo() {
        return po;
    }

    public void setPo(String po) {
        this.po = po;
    }

    public String getEntrance() {
        return po;
    }

    public void setEntrance(String entrance) {
        this.po = entrance;
    }

    public String getPorch() {
        return po;
    }

    public void setPorch(String porch) {
        this.po = porch;
    }

    public String getPostal() {
        return po;
    }

    public void setPostal(String postal) {
        this.po = postal;
    }

    public String getZipCode() {
        return po;
    }

    public void setZipCode(String zipCode) {
        this.po = zipCode;
    }

    public String getComment() {
        return po;
    }

    public void setComment(String comment) {
        this.po = comment;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNotes() {
        return note;
    }

    public void setNotes(String notes) {
        this.note = notes;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return city;
    }

    public String getZone() {
        return city;
    }

    public boolean isInterCity() {
        return interCity;
    }

    public boolean isSelected() {
        return interCity;
    }

    public boolean isFromHistory() {
        return fromHistory;
    }

    public String getCityFullName() {
        return cityFullName;
    }

    public void setCityFullName(String cityFullName) {
        this.cityFullName = cityFullName;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    /**
     * The full address line when one was set, else the street followed by ", house" (a house that
     * is empty or the text "null" is left out).
     */
    public String getDescription() {
        if (fullAddress != null && !fullAddress.isEmpty()) {
            return fullAddress;
        }
        String text = street == null ? "" : street;
        if (house != null && !house.isEmpty() && !house.equals("null")) {
            text += ", " + house;
        }
        return text;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLatitude() {
        return lat;
    }

    public void setLatitude(double latitude) {
        this.lat = latitude;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLongitude() {
        return lng;
    }

    public void setLongitude(double longitude) {
        this.lng = longitude;
    }

    /** 0.0 stands for "no coordinate". */
    public boolean getHasLatitude() {
        return lat != 0.0;
    }

    public boolean getHasLongitude() {
        return lng != 0.0;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSessionId() {
        return index;
    }

    public void setSessionId(int sessionId) {
        this.index = sessionId;
    }

    public int getPosition() {
        return index;
    }

    public void setPosition(int position) {
        this.index = position;
    }

    public PointType getPointType() {
        return pointType;
    }

    public void setPointType(PointType pointType) {
        this.pointType = pointType;
    }
}
