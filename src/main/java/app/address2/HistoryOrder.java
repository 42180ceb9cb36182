/*
 * Keeps one past order's address as plain fields (street, city, house, note, zip code,
 * coordinates, timestamp) alongside a separate list of Address2 entries. Strings and the list
 * start empty, so formatting works before any setter runs. getAddressStrings and formatLast render
 * list entries, while getFullAddress renders the order's own fields. toAddress copies those fields
 * into a fresh Address2 that is not added to the list, and no method copies between the list and
 * the fields.
 */
package app.address2;

import models.Address2;
import java.util.ArrayList;

public final class HistoryOrder {

    private double latitude;
    private double longitude;
    private long timestamp;

    /**
     * Handed out by getAddresses as the same instance, so changes made through that reference show
     * up here.
     */
    private ArrayList<Address2> addresses;
    private String note;
    private String zipCode;
    private String city;
    private String street;
    private String house;

    public HistoryOrder() {
        street = "";
        city = "";
        house = "";
        note = "";
        zipCode = "";
        addresses = new ArrayList<Address2>();
    }

    public void addAddress(Address2 oAddress) {
        addresses.add(oAddress);
    }

    /**
     * An index outside 0..size-1 makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public Address2 getAddress(int iIdx) {
        return addresses.get(iIdx);
    }

    public ArrayList<String> getAddressStrings() {
        final ArrayList<String> oListItems = new ArrayList<>();
        for (Address2 p : addresses) {
            String sEntry = "";
            final String sStreet = p.getStreet();
            final CharSequence sCity = p.getCity();
            final CharSequence sHouse = p.getHouse();
            sEntry += sStreet;
            // An empty city adds a single space instead of a comma. Street "Lenina", city "",
            // house "5" gives "Lenina , п.5"; city "Omsk" with no house gives "Lenina, Omsk".
            sEntry += (sCity.length() > 0)
                    ? ", " + sCity
                    : " ";
            sEntry += (sHouse.length() > 0)
                    ? ", п." + sHouse
                    : "";
            oListItems.add(sEntry);
        }
        return oListItems;
    }

    public ArrayList<Address2> getAddresses() {
        return addresses;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    // The country value is accepted but not stored
    public void setCountry(String country) {
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String formatLast() {
        // Needs at least one address, because on an empty list get(-1) throws
        // IndexOutOfBoundsException. The last entry is formatted exactly as getAddressStrings
        // formats each entry.
        final Address2 oFrom = addresses.get(addresses.size() - 1);
        final String sStreet = oFrom.getStreet();
        final CharSequence sCity = oFrom.getCity();
        final CharSequence sHouse = oFrom.getHouse();
        return sStreet +
                (sCity.length() > 0
                        ? ", " + sCity
                        : " ") +
                (sHouse.length() > 0
                        ? ", п." + sHouse
                        : "");
    }

    /**
     * Built from this order's own fields, not from the list. Note, zip code and timestamp are not
     * carried over.
     */
    public Address2 toAddress() {
        final Address2 oAddress = new Address2();
        oAddress.setStreet(this.street);
        oAddress.setCity(this.city);
        oAddress.setHouse(this.house);
        oAddress.setLatitude(this.latitude);
        oAddress.setLongitude(this.longitude);
        return oAddress;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setTimestamp(long convertTime) {
        this.timestamp = convertTime;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getHouse() {
        return house;
    }

    public String getFullAddress() {
        // Unlike the list formatting, an empty city adds nothing here, so "Lenina", "", "5" gives
        // "Lenina, п.5".
        String sAddress = street;
        if (!city.equals(""))
            sAddress += ", " + city;
        if (!house.equals(""))
            sAddress += ", п." + house;
        return sAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
