// Stand-in server for the taxi backend / geocoder / places / route services, for local runs and tests.
// This file: the three map services (reverse geocode, place text search, route distance).
package stubserver;

import static stubserver.Backend.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MapServices {
    private MapServices() {}

    /** GET /1.x/?geocode=lng,lat&format=json: the nearest known address, in the geocoder's nesting. */
    static Map<String, Object> geocode(String geocode) {
        List<Object> members = new ArrayList<>();
        double[] p = lngLat(geocode);
        // The nearest known place is returned however far away it is, so any valid point yields
        // exactly one member and a malformed one yields none, whereas a real reverse geocoder
        // answers from its full address data and can return several candidates.
        StubData.Place place = p == null ? null : StubData.nearest(p[0], p[1]);
        if (place != null) {
            String formatted = "Україна, " + place.city + ", " + place.line();
            List<Object> components = new ArrayList<>(List.of(
                    obj("kind", "country", "name", "Україна"),
                    obj("kind", "locality", "name", place.city),
                    obj("kind", "street", "name", place.street)));
            if (place.house != null) components.add(obj("kind", "house", "name", place.house));
            Map<String, Object> meta = obj("kind", place.house != null ? "house" : "street", "text", formatted,
                    "precision", "exact", "Address", obj("country_code", "UA", "formatted", formatted, "Components", components));
            members.add(obj("GeoObject", obj("metaDataProperty", obj("GeocoderMetaData", meta),
                    "name", place.line(), "description", place.city + ", Україна",
                    "Point", obj("pos", place.lng + " " + place.lat))));
        }
        return obj("response", obj("GeoObjectCollection", obj(
                "metaDataProperty", obj("GeocoderResponseMetaData", obj("request", geocode, "found", String.valueOf(members.size()))),
                "featureMember", members)));
    }

    /** GET /maps/api/place/textsearch/json?query=...: known places ranked by how many query words they contain. */
    static Map<String, Object> places(String query) {
        List<String> words = new ArrayList<>();
        for (String w : (query == null ? "" : query.toLowerCase()).split("[\\s,.]+")) if (w.length() >= 2) words.add(w);
        List<Object[]> hits = new ArrayList<>();
        for (StubData.Place p : StubData.PLACES) {
            String[] tokens = (p.line() + " " + (p.note == null ? "" : p.note) + " " + p.city).toLowerCase().split("[\\s,.]+");
            int score = 0;
            for (String w : words) {
                for (String t : tokens) {  // a number must match whole, a word may be the start of one
                    if (w.matches(".*\\d.*") ? t.equals(w) : t.startsWith(w)) { score++; break; }
                }
            }
            if (score > 0) hits.add(new Object[] {score, p});
        }
        hits.sort(Comparator.comparingInt((Object[] h) -> -(Integer) h[0]));
        List<Object> results = new ArrayList<>();
        // At most ten results are returned and there is no next-page token, whereas the public
        // text search gives up to twenty per page plus a token for more.
        for (Object[] h : hits.subList(0, Math.min(10, hits.size()))) {
            StubData.Place p = (StubData.Place) h[1];
            results.add(obj("formatted_address", p.line() + ", " + p.city + ", Україна",
                    "name", p.note != null ? p.note : p.line(),
                    "geometry", obj("location", obj("lat", p.lat, "lng", p.lng))));
        }
        return obj("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    /** GET /data-api/4.0/core/distance.json: a straight-line route through origin, waypoints and destination; null if the input is bad. */
    static Map<String, Object> route(String origin, String destination, String waypoints) {
        double[] from = lngLat(origin), to = lngLat(destination);
        if (from == null || to == null) return null;
        List<double[]> points = new ArrayList<>();
        points.add(from);
        if (waypoints != null && !waypoints.isEmpty()) {
            for (String w : waypoints.split("\\|")) {
                double[] p = lngLat(w);
                if (p == null) return null;
                points.add(p);
            }
        }
        points.add(to);
        List<double[]> path = new ArrayList<>();  // the client repeats the destination in the waypoints
        for (double[] p : points) {
            double[] last = path.isEmpty() ? null : path.get(path.size() - 1);
            if (last == null || Math.abs(last[0] - p[0]) > 1e-7 || Math.abs(last[1] - p[1]) > 1e-7) path.add(p);
        }
        List<Object> line = new ArrayList<>();
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (double[] p : path) {
            line.add(List.of(p[1], p[0]));
            minLat = Math.min(minLat, p[0]); maxLat = Math.max(maxLat, p[0]);
            minLng = Math.min(minLng, p[1]); maxLng = Math.max(maxLng, p[1]);
        }
        // The distance is the sum of great-circle legs in metres, not a road distance.
        return obj("type", "Feature",
                "properties", obj("distance", (int) Math.round(StubData.pathKm(path) * 1000),
                        "origin", obj("type", "Point", "coordinates", List.of(from[1], from[0])),
                        "destination", obj("type", "Point", "coordinates", List.of(to[1], to[0]))),
                "geometry", obj("type", "LineString", "coordinates", line),
                "bbox", List.of(minLng, minLat, maxLng, maxLat));
    }

    /** "lng,lat" into {lat, lng}, or null. */
    private static double[] lngLat(String s) {
        if (s == null) return null;
        String[] parts = s.trim().split("\\s*,\\s*");
        if (parts.length != 2) return null;
        try {
            double lng = Double.parseDouble(parts[0]), lat = Double.parseDouble(parts[1]);
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
