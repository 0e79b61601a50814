/*
 * Runs on AsyncTask: doInBackground builds the result off the main thread, either by copying the
 * app's kept lists through Gson or by reading a playlist over HTTP. onPostExecute then hands that
 * result to the callbacks on the main thread. The public cancelled flag is read at both ends: the
 * playlist loop stops between lines once it is set, and onPostExecute then delivers nothing.
 * finished is set whenever onPostExecute runs, cancelled or not.
 */
package tasks;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import playlist.ChannelItem;

import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.BaseActivity;
import shtv.shadeed.tiviapps.base.HomeLoadCallback;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;

/**
 * The playlist (M3U) source's loader, by kind: 0 turns the live entries kept in MyApp into
 * EPGChannel rows, 2 its movie entries into MovieModel rows; 1 downloads and reads the playlist
 * at the source's URL into ChannelItems (an empty list when it can't be had). The result goes to resultCallback, then doneCallback
 * finishes, unless the loader was cancelled.
 */
public final class AsyncLoader extends AsyncTask<Object, Void, Object> {
    /**
     * Any value other than 0 or 1 takes the movie path, the same as 2.
     */
    public final int kind;
    public final BaseActivity activity;
    public boolean finished;
    public boolean cancelled;
    public ResultCallback resultCallback;
    public HomeLoadCallback doneCallback;

    public AsyncLoader(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (kind != 1) {
            Gson gson = new Gson();
            List<Object> rows = new ArrayList<>();
            MyApp app = (MyApp) activity.getApplicationContext();
            for (Object item : kind == 0 ? app.liveChannels : app.movieItems) {
                // Each item is written to a JSON tree and read back as the target class, so only
                // fields whose JSON names match carry over.
                rows.add(gson.fromJson(gson.toJsonTree(item), kind == 0 ? EPGChannel.class : MovieModel.class));
            }
            return rows;
        }
        return readPlaylist(activity.settings.getServerUrl());
    }

    @Override
    protected void onPostExecute(Object result) {
        finished = true;
        if (cancelled) {
            return;
        }
        if (resultCallback != null) {
            resultCallback.onResult(result);
        }
        if (doneCallback != null) {
            doneCallback.finish();
        }
    }

    private List<ChannelItem> readPlaylist(String playlistUrl) {
        List<ChannelItem> items = new ArrayList<>();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(playlistUrl).openConnection();
            connection.setConnectTimeout(30000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            ChannelItem entry = null;
            String line;
            // An #EXTINF line opens an entry and the next non-empty line not starting with # gives
            // its URL. A second #EXTINF before any URL replaces the first.
            while ((line = reader.readLine()) != null && !cancelled) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    entry = new ChannelItem();
                    entry.name = line.substring(titleStart(line)).trim();
                    entry.stream_icon = attribute(line, "tvg-logo");
                    entry.category_name = attribute(line, "group-title");
                } else if (entry != null && !line.isEmpty() && !line.startsWith("#")) {
                    entry.url = line;
                    // Numbers follow file order from 1: the third URL found gets num 3 and
                    // stream_id "3".
                    entry.num = items.size() + 1;
                    entry.stream_id = String.valueOf(entry.num);
                    items.add(entry);
                    entry = null;
                }
            }
            reader.close();
        } catch (Exception e) {
            // Any failure, even one midway through the file, discards the entries already read, so
            // the caller gets an empty list rather than part of the playlist.
            items.clear();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return items;
    }

    // The title follows the first comma outside the quoted attribute values.
    private static int titleStart(String line) {
        // For #EXTINF:-1 group-title="A,B",News the comma inside the quotes is passed over and the
        // name is News. A line with no comma outside quotes gives its length, so the name is
        // empty.
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                return i + 1;
            }
        }
        return line.length();
    }

    private static String attribute(String line, String name) {
        int start = line.indexOf(name + "=\"");
        if (start < 0) {
            return "";
        }
        // Skips the name plus the = and the opening quote: for tvg-logo="a.png" the value runs
        // from a up to the next quote. With no closing quote the result is "".
        start += name.length() + 2;
        int end = line.indexOf('"', start);
        return end < 0 ? "" : line.substring(start, end);
    }
}
