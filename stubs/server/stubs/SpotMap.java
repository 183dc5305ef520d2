// Stand-in for the spot-map file server (spotmap-server.example/spotmap/): basic auth, the list spotmapfiles.json of the maps it holds in stubs/data/spotmap, and those files.
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * GET /spotmap/spotmapfiles.json: {"mapfiles":{"Area_NO_LANG":"Area_NO_LANG.EXT",...}}, one entry
 * for each map file held; GET /spotmap/NAME: that file. Both ask for the basic-auth account that the
 * app's client sends (SpotMapRequest and SpotMapActivity).
 */
public class SpotMap implements HttpHandler {

    static final String USER = "YOUR_USER_ID";
    static final String PASSWORD = "YOUR_PASSWORD";

    private final File dir = new File(new File(StubServer.DIR, "data"), "spotmap");

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String expectedAuth = "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        if (!expectedAuth.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"spotmap\"");
            StubServer.send(ex, 401, "text/plain", "authorization required");
            return;
        }
        String name = ex.getRequestURI().getPath().substring("/spotmap/".length());
        if (name.equals("spotmapfiles.json")) {
            JsonObject files = new JsonObject();
            String[] held = dir.list();
            Arrays.sort(held);
            for (String file : held) {
                if (file.matches("Area_\\d+_\\w+\\.\\w+")) {
                    files.addProperty(file.substring(0, file.indexOf('.')), file);
                }
            }
            JsonObject list = new JsonObject();
            list.add("mapfiles", files);
            StubServer.send(ex, 200, "application/json", list.toString());
        } else {
            StubServer.sendFile(ex, new File(dir, name), name.endsWith(".pdf") ? "application/pdf" : "image/jpeg");
        }
    }
}
