// Stand-in for OpenWeatherMap (daily forecast /data/2.5/forecast/daily, icons /img/w/CODE.png): answers computed from stubs/data/cities.json.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * GET /data/2.5/forecast/daily?APPID=&lat=&lon=&cnt=&units=&lang=: the daily forecast of the city
 * of the data nearest to the point, from today in that city's zone (any non-empty APPID is taken).
 * A day's temperatures follow the monthly means (interpolated between mid-months) with a small
 * anomaly, and its weather comes from the month's share of rainy days; both are drawn from a hash of
 * city and date, so a day always gets the same answer. GET /img/w/CODE.png: the weather icon.
 */
public class Weather implements HttpHandler {

    static final JsonObject DATA = Backend.read("cities.json").getAsJsonObject();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/data/2.5/forecast/daily")) {
            forecast(ex, StubServer.params(ex.getRequestURI().getRawQuery()));
        } else if (path.matches("/img/w/(0[1-4]|09|1[013]|50)[dn]\\.png")) {
            StubServer.send(ex, 200, "image/png", icon(path.substring(7, 10)));
        } else {
            StubServer.send(ex, 404, "text/plain", "not found");
        }
    }

    private void forecast(HttpExchange ex, Map<String, String> q) throws IOException {
        // Any non-empty APPID (or appid) is taken here, whereas OpenWeatherMap answers 401 for a
        // key it does not know.
        String key = q.containsKey("APPID") ? q.get("APPID") : q.getOrDefault("appid", "");
        if (key.isEmpty()) {
            StubServer.send(ex, 401, "application/json; charset=utf-8", "{\"cod\":401,\"message\":\"Invalid API key.\"}");
            return;
        }
        double lat, lon;
        int cnt;
        try {
            lat = Double.parseDouble(q.get("lat"));
            lon = Double.parseDouble(q.get("lon"));
            cnt = Integer.parseInt(q.getOrDefault("cnt", "7"));
        } catch (RuntimeException e) {
            lat = lon = Double.NaN;
            cnt = 0;
        }
        if (!(Math.abs(lat) <= 90 && Math.abs(lon) <= 180) || cnt < 1) {
            StubServer.send(ex, 400, "application/json; charset=utf-8", "{\"cod\":\"400\",\"message\":\"wrong lat, lon or cnt\"}");
            return;
        }
        // OpenWeatherMap uses its own city list and real forecasts; here the nearest city of
        // cities.json answers, with weather drawn from its monthly means and rain shares.
        JsonObject city = nearest(lat, lon);
        ZoneId zone = ZoneId.of(city.get("tz").getAsString());
        String units = q.getOrDefault("units", "standard");
        String lang = lang(q.get("lang"));
        JsonObject c = new JsonObject();
        c.add("id", city.get("id"));
        c.addProperty("name", text(city.get("name"), "en"));
        JsonObject coord = new JsonObject();
        coord.add("lon", city.get("lon"));
        coord.add("lat", city.get("lat"));
        c.add("coord", coord);
        c.add("country", city.get("country"));
        c.addProperty("timezone", ZonedDateTime.now(zone).getOffset().getTotalSeconds());
        JsonArray list = new JsonArray();
        LocalDate today = LocalDate.now(zone);
        for (int i = 0; i < Math.min(cnt, 16); i++) {
            list.add(day(city, today.plusDays(i), zone, units, lang));
        }
        JsonObject out = new JsonObject();
        out.add("city", c);
        out.addProperty("cod", "200");
        out.addProperty("message", 0);
        out.addProperty("cnt", list.size());
        out.add("list", list);
        StubServer.send(ex, 200, "application/json; charset=utf-8", out.toString());
    }

    /** One day of the forecast of the city. */
    static JsonObject day(JsonObject city, LocalDate d, ZoneId zone, String units, String lang) {
        JsonArray t = city.getAsJsonArray("temp");
        double x = d.getMonthValue() - 1.5 + (d.getDayOfMonth() - 0.5) / d.lengthOfMonth();
        int i = (int) Math.floor(x);
        double f = x - i;
        double mean = t.get((i + 12) % 12).getAsDouble() * (1 - f) + t.get((i + 13) % 12).getAsDouble() * f;
        double r = city.get("range").getAsDouble();
        double a = (unit(city.get("id") + "/" + d + "/t") - 0.5) * 4;
        double p = city.getAsJsonArray("rain").get(d.getMonthValue() - 1).getAsDouble() / d.lengthOfMonth();
        double u = unit(city.get("id") + "/" + d);
        JsonArray kinds = DATA.getAsJsonArray("weather");
        int k = u < p ? (mean + a <= 1 ? 5 : 4) : (int) Math.min(3, (u - p) / (1 - p) * 4);
        JsonObject w = kinds.get(k).getAsJsonObject();

        JsonObject temp = new JsonObject();
        String[] names = {"day", "min", "max", "night", "eve", "morn"};
        double[] offs = {0.25, -0.5, 0.5, -0.3, 0.1, -0.35};
        for (int n = 0; n < names.length; n++) {
            double c = mean + a + offs[n] * r;
            double v = units.equals("metric") ? c : units.equals("imperial") ? c * 9 / 5 + 32 : c + 273.15;
            temp.addProperty(names[n], Math.round(v * 100) / 100.0);
        }
        JsonObject weather = new JsonObject();
        weather.add("id", w.get("id"));
        weather.add("main", w.get("main"));
        weather.addProperty("description", text(w, lang));
        weather.addProperty("icon", w.get("icon").getAsString() + "d");
        JsonArray weathers = new JsonArray();
        weathers.add(weather);

        JsonObject o = new JsonObject();
        o.addProperty("dt", d.atTime(12, 0).atZone(zone).toEpochSecond());
        o.add("temp", temp);
        o.addProperty("pressure", 1005 + (int) (u * 20));
        o.addProperty("humidity", k >= 4 ? 90 : 45 + 10 * k);
        o.add("weather", weathers);
        o.addProperty("speed", Math.round(10 + u * 50) / 10.0);
        o.addProperty("deg", (int) (u * 360));
        o.addProperty("clouds", new int[] {0, 20, 50, 100, 90, 100}[k]);
        o.addProperty("pop", k >= 4 ? 0.8 : Math.round(p * 100) / 100.0);
        return o;
    }

    /** The city of the data nearest to the point. */
    static JsonObject nearest(double lat, double lon) {
        JsonObject best = null;
        for (JsonElement e : DATA.getAsJsonArray("cities")) {
            if (best == null || km(e.getAsJsonObject(), lat, lon) < km(best, lat, lon)) {
                best = e.getAsJsonObject();
            }
        }
        return best;
    }

    /** Great-circle distance from the city to the point. */
    static double km(JsonObject city, double lat, double lon) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(city.get("lat").getAsDouble());
        double dl = Math.toRadians(city.get("lon").getAsDouble() - lon);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** The data's language key for an OpenWeatherMap lang or a Google language/Locale code. */
    static String lang(String code) {
        String c = code == null ? "" : code.toLowerCase(Locale.ROOT).replace('_', '-');
        if (c.startsWith("zh")) {
            return c.contains("tw") || c.contains("hk") || c.contains("hant") ? "zh-TW" : "zh-CN";
        }
        return c.startsWith("ko") || c.startsWith("kr") ? "ko" : c.startsWith("ja") ? "ja" : "en";
    }

    static String text(JsonElement names, String lang) {
        return names.getAsJsonObject().get(lang).getAsString();
    }

    /** A number in [0, 1) drawn from the key. */
    static double unit(String key) {
        long h = key.hashCode() * 0x9E3779B97F4A7C15L;
        h ^= h >>> 31;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 29;
        return (h >>> 11) / (double) (1L << 53);
    }

    /** A 50x50 picture of the weather of the code (01 clear ... 50 mist; d day, n night). */
    static byte[] icon(String code) throws IOException {
        int n = Integer.parseInt(code.substring(0, 2));
        BufferedImage img = new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (n <= 2 || n == 10) {
            g.setColor(code.endsWith("d") ? new Color(0xFFB300) : new Color(0xD8D8B0));
            int s = n == 1 ? 30 : 22;
            g.fillOval(n == 1 ? 10 : 6, n == 1 ? 10 : 4, s, s);
        }
        if (n >= 2 && n != 50) {
            g.setColor(n == 2 || n == 3 ? new Color(0xDDE3E8) : new Color(0x8A949E));
            g.fillOval(10, 16, 20, 18);
            g.fillOval(20, 12, 22, 22);
            g.fillRoundRect(8, 24, 36, 14, 14, 14);
        }
        g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int x = 14; x <= 34; x += 10) {
            if (n == 9 || n == 10) {
                g.setColor(new Color(0x1E88E5));
                g.drawLine(x + 2, 41, x - 1, 47);
            } else if (n == 13) {
                g.setColor(new Color(0x90CAF9));
                g.fillOval(x - 2, 41, 6, 6);
            }
        }
        if (n == 11) {
            g.setColor(new Color(0xFDD835));
            g.fillPolygon(new int[] {26, 18, 25, 21, 32, 25}, new int[] {30, 42, 42, 49, 37, 37}, 6);
        } else if (n == 50) {
            g.setColor(new Color(0x9E9E9E));
            for (int y = 14; y <= 38; y += 8) {
                g.drawLine(8, y, 42, y);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
