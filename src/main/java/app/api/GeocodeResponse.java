/*
 * Gson model of a geocoder reply, nested as response → GeoObjectCollection → featureMember list →
 * GeoObject → metaDataProperty → GeocoderMetaData → Address. The Address holds a formatted string
 * and a list of kind/name components. The three helpers read only the first feature member:
 * getGeoObjectName returns its formatted text, getAddress keeps part of that text, and getLocality
 * picks the locality component. Each helper catches any exception along the chain and returns its
 * default, so a missing level yields "" or the fallback message instead of a crash.
 */
package app.api;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeocodeResponse {

    public class FeatureCollection {

        @SerializedName("featureMember")
        @Expose
        private List<FeatureMember> featureMember = null;

        public List<FeatureMember> getFeatureMember() {
            return featureMember;
        }
    }

    public class FeatureMember {

        @SerializedName("GeoObject")
        @Expose
        private MetaDataPropertyHolder geoObject;

        public MetaDataPropertyHolder getGeoObject() {
            return geoObject;
        }
    }

    public class GeocodeAddress {

        @SerializedName("formatted")
        @Expose
        private String formatted;
        @SerializedName("Components")
        @Expose
        private List<GeocodeComponent> components = null;

        public List<GeocodeComponent> getComponents() {
            return components;
        }

        public String getFormatted() {
            return formatted;
        }
    }

    public class GeocodeComponent {

        @SerializedName("kind")
        @Expose
        private String kind;
        @SerializedName("name")
        @Expose
        private String name;

        public String getKind() {
            return kind;
        }

        public String getName() {
            return name;
        }
    }

    public class GeocodeMetaData {

        @SerializedName("Address")
        @Expose
        private GeocodeAddress address;

        public GeocodeAddress getAddress() {
            return address;
        }
    }

    public class GeocoderMetaDataHolder {

        @SerializedName("GeocoderMetaData")
        @Expose
        private GeocodeMetaData geocoderMetaData;

        public GeocodeMetaData getGeocoderMetaData() {
            return geocoderMetaData;
        }
    }

    public class MetaDataPropertyHolder {

        @SerializedName("metaDataProperty")
        @Expose
        private GeocoderMetaDataHolder metaDataProperty;

        public GeocoderMetaDataHolder getMetaDataProperty() {
            return metaDataProperty;
        }
    }

    public class ResponseBody {

        @SerializedName("GeoObjectCollection")
        @Expose
        private FeatureCollection geoObjectCollection;

        public FeatureCollection getGeoObjectCollection() {
            return geoObjectCollection;
        }
    }

    /**
     * Follows the chain to the first feature member's formatted address. A null response, a null
     * level or an empty feature list throws inside the try, and the method returns "".
     */
    public String getGeoObjectName() {

        String geoObjectName = "";

        try {
            geoObjectName = getResponse().getGeoObjectCollection()
                .getFeatureMember().get(0)
                .getGeoObject().getMetaDataProperty()
                .getGeocoderMetaData().getAddress().getFormatted();
        } catch (Exception ignored) {}

        return geoObjectName;
    }

    public ResponseBody getResponse() {
        return response;
    }

    /**
     * Splits the formatted name on ", " and joins parts 1 to 3, dropping part 0. For example "A,
     * B, C, D, E" gives "B, C, D" and "A, B, C" gives "B, C". "A, B" or an empty name matches
     * neither branch and keeps the fallback message.
     */
    public String getAddress() {

        String address = "Неверный адрес!";
        try {
            String[] splitAddress = getGeoObjectName().split(", ");

            if (splitAddress.length > 3) {
                address = splitAddress[1] + ", " + splitAddress[2];
                // Part 3 is added only when it is non-empty, so "A, B, C, , E" gives "B, C".
                // Trailing empty parts are already removed by split.
                if (!splitAddress[3].equals("")) {
                    address = address + ", " + splitAddress[3];
                }
            }
            else if(splitAddress.length > 2) {
                address = splitAddress[1] + ", " + splitAddress[2];
            }

        } catch (Exception ignored) {}

        return address;
    }

    /**
     * Returns the name of the last component whose kind is "locality", compared ignoring case. It
     * returns "" when the collection or the component list is missing or empty, or when any level
     * in between is null.
     */
    public String getLocality() {

        String locality = "";
        try {
            ResponseBody resBody = getResponse();
            // A null feature list throws here, and the catch returns "", the same result as an
            // empty list.
            if (resBody.getGeoObjectCollection() == null
                || resBody.getGeoObjectCollection().getFeatureMember().isEmpty()) {
                return "";
            }

            FeatureMember firstFeatureMember = resBody.getGeoObjectCollection()
                .getFeatureMember().get(0);
            GeocoderMetaDataHolder metaDataProperty =firstFeatureMember.getGeoObject()
                .getMetaDataProperty();
            GeocodeMetaData metaData = metaDataProperty.getGeocoderMetaData();
            GeocodeAddress address = metaData.getAddress();

            if (address.getComponents() == null || address.getComponents().isEmpty()) {
                return "";
            }

            // The loop has no break, so with several locality components the last one wins. Kinds
            // [locality "X", street "Y", locality "Z"] give "Z".
            for (GeocodeComponent component : address.getComponents()) {
                if (component.getKind() != null && component.getKind().toLowerCase().equals("locality")) {
                    // A matching component with a null name leaves the earlier match in place.
                    if (component.getName() != null) {
                        locality = component.getName();
                    }
                }
            }
        } catch (Exception ignored) {}

        return locality;
    }

    public GeocodeResponse() {
    }

    /**
     * Root of the reply. It is null when the JSON has no "response" key, and every helper then
     * returns its default.
     */
    @SerializedName("response")
    @Expose
    private ResponseBody response;
}
