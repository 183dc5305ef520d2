// Stand-in for WeChat's sign-in web API (a sign-in service, not rebuilt): tokens and a user made from the code it is given.
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * /sns/oauth2/access_token?appid&secret&code, /sns/oauth2/refresh_token?appid&refresh_token and
 * /sns/userinfo?access_token&openid, answered as JSON in UTF-8 sent as text/plain with no charset named, as WeChat
 * does; /sns/headimg/OPENID.png is the user's picture. A token names its user and is signed.
 */
public class WeChat implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = StubServer.params(ex.getRequestURI().getRawQuery());
        JsonObject o = new JsonObject();
        String openid = null;
        // Any non-empty appid, secret and code pass, and the same appid and code always give the
        // same openid; WeChat checks the secret and takes each code only once.
        if (path.equals("/sns/oauth2/access_token") && !q.getOrDefault("appid", "").isEmpty()
                && !q.getOrDefault("secret", "").isEmpty() && !q.getOrDefault("code", "").isEmpty()) {
            openid = "o" + Backend.hash(q.get("appid") + "|" + q.get("code")).substring(0, 20);
        } else if (path.equals("/sns/oauth2/refresh_token")) {
            // The appid and grant_type are not read here, while WeChat's refresh call requires
            // them.
            openid = user(q.getOrDefault("refresh_token", ""), "refresh");
        } else if (path.equals("/sns/userinfo")) {
            String user = user(q.getOrDefault("access_token", ""), "access");
            if (user != null && user.equals(q.get("openid"))) {
                o.addProperty("openid", user);
                o.addProperty("nickname", "微信用户" + user.substring(user.length() - 4));
                o.addProperty("sex", 0);
                o.addProperty("headimgurl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/sns/headimg/" + user + ".png");
                o.addProperty("unionid", "u" + Backend.hash("union|" + user).substring(0, 20));
            }
        } else if (path.startsWith("/sns/headimg/") && path.endsWith(".png")) {
            StubServer.send(ex, 200, "image/png", Backend.image(path));
            return;
        }
        if (openid != null) {
            o.addProperty("access_token", token(openid, "access"));
            // These tokens never expire, unlike WeChat's, which lapse after expires_in seconds.
            o.addProperty("expires_in", 7200);
            o.addProperty("refresh_token", token(openid, "refresh"));
            o.addProperty("openid", openid);
            o.addProperty("scope", "snsapi_userinfo");
        }
        if (o.size() == 0) {
            o.addProperty("errcode", 40029);
            o.addProperty("errmsg", "invalid request");
            StubServer.send(ex, 400, "text/plain", o.toString());
            return;
        }
        StubServer.send(ex, 200, "text/plain", o.toString());
    }

    private static String token(String openid, String kind) {
        return openid + "." + Backend.hash(kind + "|" + openid).substring(0, 16);
    }

    /** The user that a token names, or null if it is not one of this server's. */
    private static String user(String token, String kind) {
        int dot = token.indexOf('.');
        return dot > 0 && token.equals(token(token.substring(0, dot), kind)) ? token.substring(0, dot) : null;
    }
}
