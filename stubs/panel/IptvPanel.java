/*
 * Each request is routed by its path to a builder that turns the read-only panel.json tree and the
 * request parameters into JSON, an M3U text or media bytes, sent through PanelServer's send
 * helpers. Every route except /images/ first matches the username and password against the users
 * array. player_api.php then switches on action. get.php and /playlist/ share one list builder.
 * The stream paths also check that the id exists for that kind. The three media byte arrays are
 * loaded once per instance and sent unchanged for any matching id.
 */
package panel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stands in for the IPTV panel (an Xtream-style server): player_api.php (login and the get_*
 * actions), get.php and /playlist/<user>.m3u (the M3U playlist), the stream URLs /live/,
 * /movie/, /series/ and /timeshift/ (3 seconds of test media) and /images/ (the logos). Every
 * answer is computed from panel.json and the request. A wrong user or password gets
 * {"user_info":{"auth":0}} from player_api.php, and 401 with an empty body from get.php and the
 * stream URLs.
 */
final class IptvPanel {

    private final JsonObject data;
    private final byte[] ts = PanelServer.media("sample.ts");
    private final byte[] mp4 = PanelServer.media("sample.mp4");
    private final byte[] logo = PanelServer.media("logo.png");

    IptvPanel(JsonObject data) {
        this.data = data;
    }

    void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.substring(1).split("/");
        if (path.equals("/player_api.php")) {
            playerApi(exchange, params);
        } else if (path.equals("/get.php")) {
            playlist(exchange, params);
        } else if (parts.length == 2 && parts[0].equals("playlist") && parts[1].endsWith(".m3u")) {
            playlist(exchange, playlistParams(parts[1].substring(0, parts[1].length() - ".m3u".length())));
        } else if (parts.length == 4 && (parts[0].equals("live") || parts[0].equals("movie") || parts[0].equals("series"))) {
            stream(exchange, parts[0], parts[1], parts[2], parts[3]);
        } else if (parts.length == 6 && parts[0].equals("timeshift")) {
            stream(exchange, "timeshift", parts[1], parts[2], parts[5]);
        } else if (parts.length == 2 && parts[0].equals("images") && parts[1].endsWith(".png")) {
            PanelServer.sendFile(exchange, "image/png", logo);
        } else {
            PanelServer.send(exchange, 404, null, new byte[0]);
        }
    }

    private JsonObject user(String username, String password) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(username) && user.get("password").getAsString().equals(password)) {
                return user;
            }
        }
        return null;
    }

    private void playerApi(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject user = user(params.get("username"), params.get("password"));
        if (user == null) {
            JsonObject refused = new JsonObject();
            refused.addProperty("auth", 0);
            JsonObject body = new JsonObject();
            body.add("user_info", refused);
            PanelServer.sendJson(exchange, 200, body);
            return;
        }
        String base = PanelServer.baseUrl(exchange);
        String action = params.getOrDefault("action", "");
        JsonElement body;
        switch (action) {
            case "":
                body = login(exchange, user);
                break;
            case "get_live_categories":
                body = categories("live");
                break;
            case "get_vod_categories":
                body = categories("vod");
                break;
            case "get_series_categories":
                body = categories("series");
                break;
            case "get_live_streams":
                body = streams("live", "live", params.get("category_id"), base);
                break;
            case "get_vod_streams":
                body = streams("movies", "vod", params.get("category_id"), base);
                break;
            case "get_series":
                body = streams("series", "series", params.get("category_id"), base);
                break;
            case "get_vod_info":
                body = vodInfo(find("movies", "stream_id", params.get("vod_id")), base);
                break;
            case "get_series_info":
                body = seriesInfo(find("series", "series_id", params.get("series_id")), base);
                break;
            case "get_short_epg":
                body = epg(find("live", "stream_id", params.get("stream_id")), true, params.get("limit"));
                break;
            case "get_simple_data_table":
                body = epg(find("live", "stream_id", params.get("stream_id")), false, null);
                break;
            default:
                // An action this stub does not handle gets an empty array with status 200.
                body = new JsonArray();
        }
        PanelServer.sendJson(exchange, 200, body);
    }

    private JsonObject login(HttpExchange exchange, JsonObject user) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject info = new JsonObject();
        info.addProperty("username", user.get("username").getAsString());
        info.addProperty("password", user.get("password").getAsString());
        info.addProperty("message", "");
        info.addProperty("auth", 1);
        info.addProperty("status", "Active");
        info.addProperty("exp_date", String.valueOf(now + user.get("expires_in_days").getAsLong() * 86400));
        info.addProperty("is_trial", "0");
        // In this stub, active_cons is always 0 and created_at is always 30 days before the
        // request, for any user. Only exp_date and max_connections come from the user's entry.
        info.addProperty("active_cons", "0");
        info.addProperty("created_at", String.valueOf(now - 30 * 86400L));
        info.addProperty("max_connections", user.get("max_connections").getAsString());
        JsonArray formats = new JsonArray();
        formats.add("ts");
        formats.add("m3u8");
        info.add("allowed_output_formats", formats);
        JsonObject server = new JsonObject();
        String host = PanelServer.baseUrl(exchange).substring("http://".length());
        int colon = host.lastIndexOf(':');
        server.addProperty("url", colon < 0 ? host : host.substring(0, colon));
        server.addProperty("port", colon < 0 ? "80" : host.substring(colon + 1));
        server.addProperty("server_protocol", "http");
        server.addProperty("timezone", "UTC");
        server.addProperty("timestamp_now", now);
        server.addProperty("time_now", format(now));
        JsonObject body = new JsonObject();
        body.add("user_info", info);
        body.add("server_info", server);
        return body;
    }

    private JsonArray categories(String kind) {
        return data.getAsJsonObject("categories").getAsJsonArray(kind).deepCopy();
    }

    private String categoryName(String kind, String id) {
        for (JsonElement category : data.getAsJsonObject("categories").getAsJsonArray(kind)) {
            if (category.getAsJsonObject().get("category_id").getAsString().equals(id)) {
                return category.getAsJsonObject().get("category_name").getAsString();
            }
        }
        return "";
    }

    private JsonObject find(String list, String key, String id) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get(key).getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** A list the way get_live_streams / get_vod_streams / get_series give it, with category names. */
    private JsonArray streams(String list, String kind, String categoryId, String base) {
        JsonArray out = new JsonArray();
        int num = 0;
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            num++;
            if (categoryId != null && !categoryId.isEmpty() && !item.get("category_id").getAsString().equals(categoryId)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("num", item.has("num") ? item.get("num").getAsInt() : num);
            row.addProperty("name", item.get("name").getAsString());
            if (list.equals("series")) {
                row.addProperty("series_id", item.get("series_id").getAsInt());
                row.addProperty("cover", base + "/images/" + item.get("series_id").getAsString() + ".png");
                for (String key : new String[]{"plot", "cast", "director", "genre", "releaseDate", "rating", "youtube_trailer"}) {
                    row.add(key, item.get(key));
                }
                // last_modified is always one day before the request, not a value stored for the
                // series.
                row.addProperty("last_modified", String.valueOf(System.currentTimeMillis() / 1000 - 86400));
                row.add("backdrop_path", new JsonArray());
            } else {
                row.addProperty("stream_type", list.equals("live") ? "live" : "movie");
                row.addProperty("stream_id", item.get("stream_id").getAsInt());
                row.addProperty("stream_icon", base + "/images/" + item.get("stream_id").getAsString() + ".png");
                row.add("added", item.get("added"));
                if (list.equals("live")) {
                    row.add("epg_channel_id", item.get("epg_channel_id"));
                    row.add("tv_archive", item.get("tv_archive"));
                    row.add("tv_archive_duration", item.get("tv_archive_duration"));
                    row.addProperty("direct_source", "");
                } else {
                    row.add("rating", item.get("rating"));
                    row.add("container_extension", item.get("container_extension"));
                    row.add("tmdb_id", item.get("tmdb_id"));
                    row.addProperty("direct_source", "");
                }
            }
            row.add("category_id", item.get("category_id"));
            row.addProperty("category_name", categoryName(kind, item.get("category_id").getAsString()));
            out.add(row);
        }
        return out;
    }

    /** get_vod_info: {"info":{...},"movie_data":{...}}, or [] for an unknown id, as the panel does. */
    private JsonElement vodInfo(JsonObject movie, String base) {
        if (movie == null) {
            return new JsonArray();
        }
        JsonObject info = new JsonObject();
        String image = base + "/images/" + movie.get("stream_id").getAsString() + ".png";
        info.addProperty("name", movie.get("name").getAsString());
        info.addProperty("movie_image", image);
        JsonArray backdrops = new JsonArray();
        backdrops.add(image);
        info.add("backdrop_path", backdrops);
        for (String key : new String[]{"tmdb_id", "youtube_trailer", "genre", "plot", "cast", "director", "releasedate", "rating"}) {
            info.add(key, movie.get(key));
        }
        // Every movie reports 3 seconds, which matches the test media rather than anything in
        // panel.json.
        info.addProperty("duration_secs", 3);
        info.addProperty("duration", "00:00:03");
        JsonObject movieData = new JsonObject();
        for (String key : new String[]{"stream_id", "name", "added", "category_id", "container_extension"}) {
            movieData.add(key, movie.get(key));
        }
        movieData.addProperty("direct_source", "");
        JsonObject body = new JsonObject();
        body.add("info", info);
        body.add("movie_data", movieData);
        return body;
    }

    /** get_series_info: seasons, info and the episodes keyed by season number. */
    private JsonElement seriesInfo(JsonObject series, String base) {
        if (series == null) {
            return new JsonArray();
        }
        String cover = base + "/images/" + series.get("series_id").getAsString() + ".png";
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        for (JsonElement element : series.getAsJsonArray("seasons")) {
            JsonObject season = element.getAsJsonObject();
            JsonArray seasonEpisodes = season.getAsJsonArray("episodes");
            JsonObject seasonRow = new JsonObject();
            seasonRow.add("season_number", season.get("season_number"));
            seasonRow.add("name", season.get("name"));
            seasonRow.addProperty("episode_count", seasonEpisodes.size());
            seasonRow.addProperty("cover", cover);
            seasons.add(seasonRow);
            JsonArray rows = new JsonArray();
            for (JsonElement episodeElement : seasonEpisodes) {
                JsonObject episode = episodeElement.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("id", episode.get("id"));
                row.add("episode_num", episode.get("episode_num"));
                row.add("title", episode.get("title"));
                row.addProperty("container_extension", "mp4");
                row.add("season", season.get("season_number"));
                JsonObject info = new JsonObject();
                info.addProperty("movie_image", cover);
                info.add("plot", episode.get("plot"));
                info.addProperty("duration_secs", 3);
                info.addProperty("duration", "00:00:03");
                row.add("info", info);
                row.addProperty("direct_source", "");
                rows.add(row);
            }
            episodes.add(season.get("season_number").getAsString(), rows);
        }
        JsonObject info = new JsonObject();
        info.add("name", series.get("name"));
        info.addProperty("cover", cover);
        for (String key : new String[]{"plot", "cast", "director", "genre", "releaseDate", "rating", "youtube_trailer", "category_id"}) {
            info.add(key, series.get(key));
        }
        info.add("backdrop_path", new JsonArray());
        JsonObject body = new JsonObject();
        body.add("seasons", seasons);
        body.add("info", info);
        body.add("episodes", episodes);
        return body;
    }

    /**
     * The programmes of a channel: slots of epg.slot_minutes from past_hours before now to
     * future_hours after, titled in turn from the channel's programmes. Short: from the one now
     * playing on, at most limit rows. Past rows of an archived channel, within its archive days,
     * have has_archive 1.
     */
    private JsonObject epg(JsonObject channel, boolean shortEpg, String limitParam) {
        JsonArray listings = new JsonArray();
        JsonObject body = new JsonObject();
        body.add("epg_listings", listings);
        if (channel == null) {
            return body;
        }
        JsonObject epg = data.getAsJsonObject("epg");
        long slot = epg.get("slot_minutes").getAsLong() * 60;
        long now = System.currentTimeMillis() / 1000;
        long current = now - now % slot;
        long first = shortEpg ? current : current - epg.get("past_hours").getAsLong() * 3600;
        long last = current + epg.get("future_hours").getAsLong() * 3600;
        int limit = limitParam != null && !limitParam.isEmpty() ? Integer.parseInt(limitParam) : epg.get("short_epg_limit").getAsInt();
        JsonArray titles = channel.getAsJsonArray("programmes");
        boolean archived = channel.get("tv_archive").getAsInt() == 1;
        long archiveFrom = now - channel.get("tv_archive_duration").getAsLong() * 86400;
        String streamId = channel.get("stream_id").getAsString();
        for (long start = first; start < last && !(shortEpg && listings.size() >= limit); start += slot) {
            long stop = start + slot;
            // The title cycles through the channel's programmes by slot number counted from the
            // epoch. With 30-minute slots (1800 s) and three titles, the slot starting at 3600 s
            // is slot 2 and takes index 2 % 3 = 2, so a channel's schedule repeats the same way on
            // every run.
            String title = titles.get((int) ((start / slot) % titles.size())).getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("id", streamId + start);
            row.addProperty("epg_id", streamId);
            row.addProperty("title", base64(title));
            row.addProperty("lang", "en");
            row.addProperty("start", format(start));
            row.addProperty("end", format(stop));
            row.addProperty("description", base64(title + " on " + channel.get("name").getAsString() + "."));
            row.add("channel_id", channel.get("epg_channel_id"));
            row.addProperty("start_timestamp", String.valueOf(start));
            row.addProperty("stop_timestamp", String.valueOf(stop));
            if (!shortEpg) {
                row.addProperty("now_playing", start <= now && now < stop ? 1 : 0);
                row.addProperty("has_archive", archived && stop <= now && start >= archiveFrom ? 1 : 0);
            }
            listings.add(row);
        }
        return body;
    }

    /** /playlist/<user>.m3u: the get.php list of type m3u_plus for that user. */
    private Map<String, String> playlistParams(String username) {
        Map<String, String> params = new HashMap<>();
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) {
                params.put("username", username);
                params.put("password", user.getAsJsonObject().get("password").getAsString());
            }
        }
        params.put("type", "m3u_plus");
        return params;
    }

    /** get.php: the user's live channels, movies and episodes as an M3U list (type m3u or m3u_plus). */
    private void playlist(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject user = user(params.get("username"), params.get("password"));
        if (user == null) {
            PanelServer.send(exchange, 401, null, new byte[0]);
            return;
        }
        boolean plus = "m3u_plus".equals(params.get("type"));
        String output = params.getOrDefault("output", "ts");
        String base = PanelServer.baseUrl(exchange);
        String credentials = enc(user.get("username").getAsString()) + "/" + enc(user.get("password").getAsString()) + "/";
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        for (JsonElement element : data.getAsJsonArray("live")) {
            JsonObject channel = element.getAsJsonObject();
            String id = channel.get("stream_id").getAsString();
            entry(m3u, plus, channel.get("epg_channel_id").getAsString(), channel.get("name").getAsString(), base + "/images/" + id + ".png",
                    categoryName("live", channel.get("category_id").getAsString()), base + "/live/" + credentials + id + "." + output);
        }
        for (JsonElement element : data.getAsJsonArray("movies")) {
            JsonObject movie = element.getAsJsonObject();
            String id = movie.get("stream_id").getAsString();
            entry(m3u, plus, "", movie.get("name").getAsString(), base + "/images/" + id + ".png",
                    categoryName("vod", movie.get("category_id").getAsString()), base + "/movie/" + credentials + id + "." + movie.get("container_extension").getAsString());
        }
        for (JsonElement element : data.getAsJsonArray("series")) {
            JsonObject series = element.getAsJsonObject();
            String group = categoryName("series", series.get("category_id").getAsString());
            String logo = base + "/images/" + series.get("series_id").getAsString() + ".png";
            for (JsonElement seasonElement : series.getAsJsonArray("seasons")) {
                JsonObject season = seasonElement.getAsJsonObject();
                for (JsonElement episodeElement : season.getAsJsonArray("episodes")) {
                    JsonObject episode = episodeElement.getAsJsonObject();
                    String name = String.format("%s S%02d E%02d", series.get("name").getAsString(), season.get("season_number").getAsInt(), episode.get("episode_num").getAsInt());
                    entry(m3u, plus, "", name, logo, group, base + "/series/" + credentials + episode.get("id").getAsString() + ".mp4");
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"playlist.m3u\"");
        PanelServer.send(exchange, 200, "audio/x-mpegurl; charset=utf-8", m3u.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void entry(StringBuilder m3u, boolean plus, String tvgId, String name, String logo, String group, String url) {
        if (plus) {
            m3u.append("#EXTINF:-1 tvg-id=\"").append(tvgId).append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"").append(logo)
                    .append("\" group-title=\"").append(group).append("\",").append(name).append('\n');
        } else {
            m3u.append("#EXTINF:-1,").append(name).append('\n');
        }
        m3u.append(url).append('\n');
    }

    /**
     * /live|movie|series/<user>/<pass>/<id>.<ext> and /timeshift/<user>/<pass>/<minutes>/<start>/<id>.<ext>:
     * the test media for a known id of that kind (.ts as MPEG-TS, .mp4 as MP4, a live .m3u8 as a
     * one-segment HLS list of the .ts).
     */
    private void stream(HttpExchange exchange, String kind, String username, String password, String file) throws IOException {
        if (user(username, password) == null) {
            PanelServer.send(exchange, 401, null, new byte[0]);
            return;
        }
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot);
        String ext = dot < 0 ? "ts" : file.substring(dot + 1);
        boolean known;
        if (kind.equals("live")) {
            known = find("live", "stream_id", id) != null;
        } else if (kind.equals("timeshift")) {
            JsonObject channel = find("live", "stream_id", id);
            known = channel != null && channel.get("tv_archive").getAsInt() == 1;
        } else if (kind.equals("movie")) {
            known = find("movies", "stream_id", id) != null;
        } else {
            known = episodeExists(id);
        }
        if (!known) {
            PanelServer.send(exchange, 404, null, new byte[0]);
        } else if (ext.equals("ts")) {
            PanelServer.sendFile(exchange, "video/mp2t", ts);
        } else if (ext.equals("mp4")) {
            PanelServer.sendFile(exchange, "video/mp4", mp4);
        } else if (ext.equals("m3u8") && !kind.equals("movie") && !kind.equals("series")) {
            String path = exchange.getRequestURI().getPath();
            String segment = path.substring(path.lastIndexOf('/') + 1, path.length() - "m3u8".length()) + "ts";
            String list = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:3.0,\n" + segment + "\n#EXT-X-ENDLIST\n";
            PanelServer.send(exchange, 200, "application/vnd.apple.mpegurl", list.getBytes(StandardCharsets.UTF_8));
        } else {
            PanelServer.send(exchange, 404, null, new byte[0]);
        }
    }

    private boolean episodeExists(String id) {
        for (JsonElement series : data.getAsJsonArray("series")) {
            for (JsonElement season : series.getAsJsonObject().getAsJsonArray("seasons")) {
                for (JsonElement episode : season.getAsJsonObject().getAsJsonArray("episodes")) {
                    if (episode.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String format(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(seconds * 1000));
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
