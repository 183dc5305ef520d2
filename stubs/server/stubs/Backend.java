// Stand-in for the app's own backend (SOAP callWbs, images, pages, update file): answers computed from stubs/data/backend.json.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * POST /sansui/services/EdBusReceiver: SOAP 1.1 callWbs(in0), where in0 is
 * {"functionid","params","head"} and params is itself JSON; the reply is
 * {"resultCode","resultMessage","datalist"}, "0" for OK. GET /sansui/img/NAME.png: an image that the
 * data names; /sansui/page/NAME.html: the pages that the data links; /sansui/apk/NAME: the update.
 */
public class Backend implements HttpHandler {

    private final JsonObject data = read("backend.json").getAsJsonObject();
    private final JsonArray stations = read("stations.json").getAsJsonArray();

    static JsonElement read(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(new File(StubServer.DIR, "data"), name).toPath()),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/sansui/services/EdBusReceiver") && ex.getRequestMethod().equals("POST")) {
            soap(ex);
        } else if (path.startsWith("/sansui/img/") && data.toString().contains("\"" + path.substring(7) + "\"")) {
            StubServer.send(ex, 200, "image/png", image(path));
        } else if (path.startsWith("/sansui/page/") && path.endsWith(".html")) {
            StubServer.send(ex, 200, "text/html; charset=utf-8", page(path.substring(13)));
        } else if (path.startsWith("/sansui/apk/") && data.toString().contains(path + "\"")) {
            StubServer.send(ex, 200, "application/vnd.android.package-archive", update(path.substring(12)));
        } else {
            StubServer.send(ex, 404, "text/plain", "not found");
        }
    }

    private void soap(HttpExchange ex) throws IOException {
        String in0;
        try {
            in0 = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(StubServer.readAll(ex.getRequestBody())))
                    .getElementsByTagName("in0").item(0).getTextContent();
        } catch (Exception e) {
            StubServer.send(ex, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                    + "<faultcode>soap:Client</faultcode><faultstring>no in0 in the request</faultstring></soap:Fault></soap:Body></soap:Envelope>");
            return;
        }
        String out = call(in0).toString();
        StubServer.send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns1:callWbsResponse xmlns:ns1=\"http://service.sansui\"><ns1:out>" + escape(out)
                + "</ns1:out></ns1:callWbsResponse></soap:Body></soap:Envelope>");
    }

    /** Answers one callWbs request. */
    JsonObject call(String in0) {
        String function;
        JsonObject params;
        try {
            JsonObject request = JsonParser.parseString(in0).getAsJsonObject();
            function = request.get("functionid").getAsString();
            params = JsonParser.parseString(request.get("params").getAsString()).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply("9", "bad request: " + e.getMessage(), null);
        }
        JsonArray list = new JsonArray();
        switch (function) {
            case "verion_info":
                if (!"0".equals(str(params, "type"))) {
                    return reply("2", "unknown version type", null);
                }
                list.add(data.get("version"));
                break;
            case "advert_info":
                JsonArray adverts = data.getAsJsonObject("adverts").getAsJsonArray(str(params, "type"));
                if (adverts == null) {
                    return reply("2", "unknown advert type: " + str(params, "type"), null);
                }
                list = adverts;
                break;
            case "search_spot": {
                int lang = lang(params);
                String kbn = str(params, "kbn");
                if (lang < 0) {
                    return reply("2", "unknown lang", null);
                }
                if (kbn.equals("0") || kbn.equals("2")) {
                    for (JsonElement id : data.getAsJsonArray(kbn.equals("0") ? "main_stations" : "airports")) {
                        list.add(station(id.getAsString(), lang));
                    }
                } else if (kbn.equals("1")) {
                    for (JsonElement area : data.getAsJsonArray("areas")) {
                        JsonObject a = new JsonObject();
                        a.addProperty("area_name", text(area.getAsJsonObject().get("name"), lang));
                        a.add("image", area.getAsJsonObject().get("image"));
                        JsonArray spots = new JsonArray();
                        for (JsonElement s : area.getAsJsonObject().getAsJsonArray("spots")) {
                            spots.add(spot(s.getAsJsonObject(), lang));
                        }
                        a.add("spotList", spots);
                        list.add(a);
                    }
                } else if (kbn.equals("3")) {
                    for (JsonElement h : data.getAsJsonArray("hotels")) {
                        list.add(spot(h.getAsJsonObject(), lang));
                    }
                } else {
                    return reply("2", "unknown kbn: " + kbn, null);
                }
                break;
            }
            case "search_spot_detail": {
                int lang = lang(params);
                for (JsonElement s : allSpots()) {
                    if (lang >= 0 && s.getAsJsonObject().get("id").getAsString().equals(str(params, "spotid"))) {
                        JsonObject spot = spot(s.getAsJsonObject(), lang);
                        spot.remove("spot_ja_kana");
                        list.add(spot);
                    }
                }
                if (list.size() == 0) {
                    return reply("3", "no spot " + str(params, "spotid"), null);
                }
                break;
            }
            case "recommend_plan_info": {
                int lang = lang(params);
                if (lang < 0) {
                    return reply("2", "unknown lang", null);
                }
                for (JsonElement p : data.getAsJsonArray("plans")) {
                    JsonObject plan = p.getAsJsonObject();
                    if (plan.get("type").getAsString().equals(str(params, "type"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("title", text(plan.get("title"), lang));
                        o.add("image", plan.get("image"));
                        o.add("plan_url", plan.get("plan_url"));
                        list.add(o);
                    }
                }
                break;
            }
            case "coupon_info": {
                int lang = lang(params);
                if (lang < 0) {
                    return reply("2", "unknown lang", null);
                }
                for (JsonElement c : data.getAsJsonArray("coupons")) {
                    JsonObject coupon = c.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    for (String key : new String[] {"title", "type", "area"}) {
                        o.addProperty(key, text(coupon.get(key), lang));
                    }
                    o.add("image_name", coupon.get("image_name"));
                    list.add(o);
                }
                break;
            }
            case "app_oauth_info": {
                String user = null;
                String code = str(params, "auth_code");
                String token = str(params, "refresh_token");
                if (!code.isEmpty()) {
                    user = "2088" + hash(code).replaceAll("[^0-9]", "").concat("000000000000").substring(0, 12);
                } else if (token.contains(".") && token.equals(refreshToken(token.substring(0, token.indexOf('.'))))) {
                    user = token.substring(0, token.indexOf('.'));
                }
                if (user == null) {
                    return reply("4", code.isEmpty() && token.isEmpty() ? "auth_code or refresh_token required" : "login refused", null);
                }
                JsonObject o = new JsonObject();
                o.addProperty("user_id", user);
                o.addProperty("nick_name", "支付宝用户" + user.substring(user.length() - 4));
                o.addProperty("avatar", "http://api.example:8080/sansui" + data.get("avatar").getAsString());
                o.addProperty("refresh_token", refreshToken(user));
                list.add(o);
                break;
            }
            default:
                return reply("1", "unknown function: " + function, null);
        }
        return reply("0", "", list);
    }

    private static JsonObject reply(String code, String message, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMessage", message);
        o.add("datalist", list == null ? new JsonArray() : list);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int lang(JsonObject params) {
        String lang = str(params, "lang");
        return lang.matches("[0-4]") ? Integer.parseInt(lang) : -1;
    }

    private static String text(JsonElement names, int lang) {
        return names.getAsJsonArray().get(lang).getAsString();
    }

    private JsonArray allSpots() {
        JsonArray all = new JsonArray();
        for (JsonElement area : data.getAsJsonArray("areas")) {
            all.addAll(area.getAsJsonObject().getAsJsonArray("spots"));
        }
        all.addAll(data.getAsJsonArray("hotels"));
        return all;
    }

    /** A SpotResult: every key as a string. */
    private static JsonObject spot(JsonObject s, int lang) {
        JsonObject o = new JsonObject();
        o.addProperty("spot_id", s.get("id").getAsString());
        o.addProperty("spot_name", text(s.get("name"), lang));
        o.addProperty("lat", s.get("lat").getAsString());
        o.addProperty("lon", s.get("lon").getAsString());
        o.addProperty("img_url", s.has("img") ? s.get("img").getAsString() : "");
        o.addProperty("spot_ja_kana", s.get("kana").getAsString());
        return o;
    }

    /** A station as a SpotResult; its id is its place in stations.json, from 1. */
    private JsonObject station(String id, int lang) {
        for (int i = 0; i < stations.size(); i++) {
            JsonObject s = stations.get(i).getAsJsonObject();
            if (s.get("id").getAsString().equals(id)) {
                JsonObject copy = s.deepCopy();
                copy.addProperty("id", String.valueOf(i + 1));
                return spot(copy, lang);
            }
        }
        throw new IllegalStateException("no station " + id);
    }

    private String refreshToken(String user) {
        return user + "." + hash(data.get("login_secret").getAsString() + user).substring(0, 16);
    }

    static String hash(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A plain image of one colour, made from its name. */
    static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((hash(path).hashCode() & 0xffff) / 65536f, 0.5f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A page that lists the spots of the data, each with its "go here" link. */
    private String page(String name) {
        StringBuilder sb = new StringBuilder("<html><body><h1>").append(escape(name)).append("</h1><ul>");
        for (JsonElement s : allSpots()) {
            JsonObject spot = s.getAsJsonObject();
            String label = text(spot.get("name"), 1);
            sb.append("<li><a href=\"go.html?name=").append(URLEncoder.encode(text(spot.get("name"), 0), StandardCharsets.UTF_8))
                    .append("&lat=").append(spot.get("lat").getAsString()).append("&lon=").append(spot.get("lon").getAsString())
                    .append("\">").append(escape(label)).append("</a></li>");
        }
        return sb.append("</ul></body></html>").toString();
    }

    /** The update file: an archive that holds the version, not this app. */
    private byte[] update(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((name + " " + data.getAsJsonObject("version").get("version").getAsString()).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
