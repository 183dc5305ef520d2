// Stand-in for Google's reverse geocoding (/maps/api/geocode/json?latlng=): place, administrative area and country of the nearest city of stubs/data/cities.json.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * GET /maps/api/geocode/json?latlng=LAT,LNG&language=: one result, the city of the data nearest to
 * the point (ZERO_RESULTS beyond 150 km), its names in the language asked for (a Google code or a
 * Java Locale such as en_US; English otherwise). No key is asked for.
 */
public class Geocode implements HttpHandler {

    static final double RADIUS_KM = 150;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/maps/api/geocode/json")) {
            StubServer.send(ex, 404, "text/plain", "not found");
            return;
        }
        Map<String, String> q = StubServer.params(ex.getRequestURI().getRawQuery());
        double lat, lng;
        try {
            String[] ll = q.get("latlng").split(",");
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            lat = lng = Double.NaN;
        }
        JsonObject out = new JsonObject();
        JsonArray results = new JsonArray();
        out.add("results", results);
        if (!(Math.abs(lat) <= 90 && Math.abs(lng) <= 180)) {
            out.addProperty("error_message", "Invalid request. Invalid 'latlng' parameter.");
            out.addProperty("status", "INVALID_REQUEST");
            StubServer.send(ex, 400, "application/json; charset=UTF-8", out.toString());
            return;
        }
        JsonObject city = Weather.nearest(lat, lng);
        if (Weather.km(city, lat, lng) > RADIUS_KM) {
            out.addProperty("status", "ZERO_RESULTS");
            StubServer.send(ex, 200, "application/json; charset=UTF-8", out.toString());
            return;
        }
        String lang = Weather.lang(q.get("language"));
        String country = city.get("country").getAsString();
        // The result has only three components (locality, first-level area and country) and always
        // sits at the city's own coordinates. Google, by contrast, gives most points finer
        // components such as a route or postal code, and a more exact location.
        String[] names = {Weather.text(city.get("name"), lang), Weather.text(city.get("area"), lang),
                Weather.text(Weather.DATA.getAsJsonObject("countries").get(country), lang)};
        String[] shorts = {Weather.text(city.get("name"), "en"), Weather.text(city.get("area"), "en"), country};
        String[] types = {"locality", "administrative_area_level_1", "country"};
        JsonArray components = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("long_name", names[i]);
            c.addProperty("short_name", shorts[i]);
            JsonArray t = new JsonArray();
            t.add(types[i]);
            t.add("political");
            c.add("types", t);
            components.add(c);
        }
        JsonObject location = new JsonObject();
        location.add("lat", city.get("lat"));
        location.add("lng", city.get("lon"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        geometry.addProperty("location_type", "APPROXIMATE");
        JsonObject result = new JsonObject();
        result.add("address_components", components);
        result.addProperty("formatted_address", lang.equals("en")
                ? String.join(", ", names) : String.join(lang.equals("ko") ? " " : "", names[2], names[1], names[0]));
        result.add("geometry", geometry);
        result.addProperty("place_id", "stub-" + city.get("id").getAsString());
        JsonArray t = new JsonArray();
        t.add("locality");
        t.add("political");
        result.add("types", t);
        results.add(result);
        out.addProperty("status", "OK");
        StubServer.send(ex, 200, "application/json; charset=UTF-8", out.toString());
    }
}
