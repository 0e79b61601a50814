package panel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Map;

/**
 * Stands in for the app's own panel, whose address is hidden in the app: /app/info answers the
 * settings the app reads at start as an AppInfoModel (GET or form POST; parameter mac_address):
 * app_version and apk_url (the update file, served at /app/update.apk), the portals as urls
 * [{name, url}] (M3U URLs of the IPTV stand-in on the host the request named: get.php, or
 * /playlist/<user>.m3u for a portal marked "playlist"), languages
 * [{code, name, words}] (words keyed like WordModels' fields) and the device's licence state,
 * always a refusal: is_trial 0 (no trial), expired_date yesterday (expired), a price to pay
 * (unpaid), device_key derived from the MAC address.
 */
final class AppPanel {

    private final JsonObject app;
    private final JsonArray users;
    private final byte[] update;

    AppPanel(JsonObject data) {
        this.app = data.getAsJsonObject("app");
        this.users = data.getAsJsonArray("users");
        this.update = PanelServer.media(app.get("update_file").getAsString());
    }

    void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/app/info")) {
            PanelServer.sendJson(exchange, 200, info(PanelServer.baseUrl(exchange), params.getOrDefault("mac_address", "")));
        } else if (path.equals("/app/" + app.get("update_file").getAsString())) {
            PanelServer.sendFile(exchange, "application/vnd.android.package-archive", update);
        } else {
            PanelServer.send(exchange, 404, null, new byte[0]);
        }
    }

    private JsonObject info(String base, String mac) {
        JsonObject body = new JsonObject();
        body.add("app_version", app.get("app_version"));
        body.addProperty("apk_url", base + "/app/" + app.get("update_file").getAsString());
        body.addProperty("mac_address", mac);
        body.addProperty("device_key", String.format("%06d", Math.floorMod(mac.hashCode(), 1000000)));
        body.addProperty("is_trial", 0);
        body.addProperty("expired_date", LocalDate.now(ZoneOffset.UTC).minusDays(1).toString());
        body.add("price", app.get("price"));
        JsonArray urls = new JsonArray();
        for (JsonElement element : app.getAsJsonArray("portals")) {
            JsonObject portal = element.getAsJsonObject();
            JsonObject user = user(portal.get("username").getAsString());
            JsonObject url = new JsonObject();
            url.add("name", portal.get("name"));
            url.addProperty("url", portal.has("playlist") ? base + "/playlist/" + enc(user.get("username").getAsString()) + ".m3u"
                    : base + "/get.php?username=" + enc(user.get("username").getAsString())
                    + "&password=" + enc(user.get("password").getAsString()) + "&type=m3u_plus&output=ts");
            urls.add(url);
        }
        body.add("urls", urls);
        body.add("languages", app.getAsJsonArray("languages").deepCopy());
        return body;
    }

    private JsonObject user(String username) {
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) {
                return user.getAsJsonObject();
            }
        }
        throw new IllegalStateException("portal user " + username + " is not in users");
    }

    private static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
