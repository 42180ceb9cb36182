// Stand-in server for the taxi backend / geocoder / places / route services, for local runs and tests.
// This file: the data loaded from the classpath resource /stubserver/data.json, plus distance helpers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class StubData {
    private StubData() {}

    static final class House { String house; double lat, lng; }

    /** A street; when lat/lng are set it is a complete address (a place) with no house step. */
    static final class Street {
        int id;
        String citySys, name, house, note;
        Double lat, lng;
        List<House> houses = new ArrayList<>();

        boolean complete() { return lat != null && lng != null; }
    }

    static final class Driver { int id; String citySys, name, callsign, mark, color, number, phone; }

    static final class Tariff { double mincost, kmcost, preorder; int minkm; String currency; }

    /** One point that has coordinates: a house of a street, or a complete address. */
    static final class Place {
        final String citySys, city, street, house, note;
        final double lat, lng;

        Place(Street s, String house, double lat, double lng) {
            this.citySys = s.citySys;
            this.city = cityName(s.citySys);
            this.street = s.name;
            this.house = house;
            this.note = s.note;
            this.lat = lat;
            this.lng = lng;
        }

        /** "вулиця Хрещатик, 22" or "Аеропорт Бориспіль". */
        String line() { return house == null ? street : street + ", " + house; }
    }

    static final JsonArray CITIES;
    static final Map<String, Tariff> TARIFFS;
    static final List<Street> STREETS;
    static final List<Driver> DRIVERS;
    static final List<Place> PLACES = new ArrayList<>();

    static {
        InputStream in = StubData.class.getResourceAsStream("/stubserver/data.json");
        if (in == null) throw new IllegalStateException("resource /stubserver/data.json not on the class path");
        JsonObject root;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Gson gson = new Gson();
        CITIES = root.getAsJsonArray("cities");
        TARIFFS = gson.fromJson(root.get("tariffs"), new TypeToken<Map<String, Tariff>>() {}.getType());
        STREETS = gson.fromJson(root.get("streets"), new TypeToken<List<Street>>() {}.getType());
        DRIVERS = gson.fromJson(root.get("drivers"), new TypeToken<List<Driver>>() {}.getType());
        for (Street s : STREETS) {
            if (s.houses == null) s.houses = Collections.emptyList();
            if (s.complete()) PLACES.add(new Place(s, s.house, s.lat, s.lng));
            for (House h : s.houses) PLACES.add(new Place(s, h.house, h.lat, h.lng));
        }
    }

    /** A fresh copy of the city/service list, as the auth answer carries it. */
    static JsonArray cities() { return CITIES.deepCopy(); }

    /** The service entry with this id, else the one with this short_name (preferring the given city), else the first. */
    static JsonObject service(Integer id, String shortName, String city) {
        JsonObject byName = null;
        for (JsonElement e : CITIES) {
            JsonObject c = e.getAsJsonObject();
            if (id != null && id == c.get("id").getAsInt()) return c;
            if (shortName != null && shortName.equals(c.get("short_name").getAsString())
                    && (byName == null || c.get("city").getAsString().equalsIgnoreCase(city == null ? "" : city))) {
                byName = c;
            }
        }
        return byName != null ? byName : CITIES.get(0).getAsJsonObject();
    }

    static Tariff tariff(JsonObject service) { return TARIFFS.get(service.get("id").getAsString()); }

    static String cityName(String citySys) {
        for (JsonElement e : CITIES) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("Taxi_CitySys").getAsString().equals(citySys)) return c.get("city").getAsString();
        }
        return citySys;
    }

    static Street street(int id) {
        for (Street s : STREETS) if (s.id == id) return s;
        return null;
    }

    static List<Driver> drivers(String citySys) {
        List<Driver> out = new ArrayList<>();
        for (Driver d : DRIVERS) if (d.citySys.equals(citySys)) out.add(d);
        return out.isEmpty() ? DRIVERS : out;
    }

    static Place nearest(double lat, double lng) {
        Place best = null;
        double bestKm = Double.MAX_VALUE;
        for (Place p : PLACES) {
            double km = km(lat, lng, p.lat, p.lng);
            if (km < bestKm) { bestKm = km; best = p; }
        }
        return best;
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Length in kilometres of the path through points given as {lat, lng}. */
    static double pathKm(List<double[]> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++) {
            sum += km(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
        }
        return sum;
    }

    /** The point {lat, lng} at fraction f (0..1) of the way along the path. */
    static double[] along(List<double[]> points, double f) {
        double target = pathKm(points) * Math.max(0, Math.min(1, f));
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1), b = points.get(i);
            double leg = km(a[0], a[1], b[0], b[1]);
            if (leg > 0 && target <= leg) {
                double t = target / leg;
                return new double[] {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t};
            }
            target -= leg;
        }
        return points.get(points.size() - 1);
    }
}
