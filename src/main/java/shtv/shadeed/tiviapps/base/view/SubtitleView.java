/*
 * Downloads run on a fresh background thread, and the result is posted back to the main-thread
 * handler, which parses it into two parallel lists and starts the ticker. The ticker then calls
 * showCurrentLine and reschedules itself, so cue lookup and setText always run on the main thread.
 * Nothing is shown until setPlayer has supplied a player.
 */
package shtv.shadeed.tiviapps.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.media3.common.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The players' view for an online subtitle file (SRT or WebVTT): setSubSource loads the file
 * from its link, and the line whose time span holds the player's position is shown, checked
 * every 200 ms. A file that can't be loaded shows nothing.
 */
public class SubtitleView extends AppCompatTextView {
    /**
     * Groups 1 to 4 are the start hours, minutes, seconds and milliseconds, and groups 5 to 8 are
     * the end. A comma or a dot before the milliseconds accepts both SRT and WebVTT timings.
     */
    private static final Pattern TIMING = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * times.get(i) holds the start and end in milliseconds of lines.get(i), and parse adds to both
     * lists together.
     */
    private final List<long[]> times = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private Player player;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showCurrentLine();
            handler.postDelayed(this, 200L);
        }
    };

    public SubtitleView(Context context) {
        super(context);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setSubSource(String url) {
        // Stops the ticker and drops the old cues before the new download, so the previous file's
        // text can't reappear meanwhile.
        handler.removeCallbacks(ticker);
        times.clear();
        lines.clear();
        setText("");
        new Thread(() -> {
            String body = null;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    body = response.body().string();
                }
            } catch (Exception e) {
                body = null;
            }
            String text = body;
            handler.post(() -> {
                if (text != null) {
                    parse(text);
                    handler.post(ticker);
                }
            });
        }).start();
    }

    private void parse(String text) {
        // Removing carriage returns lets CRLF files split on the blank lines between cues.
        String[] blocks = text.replace("\r", "").split("\n\\s*\n");
        for (String block : blocks) {
            String[] rows = block.split("\n");
            for (int i = 0; i < rows.length; i++) {
                Matcher m = TIMING.matcher(rows[i]);
                // Rows before the timing row, such as a cue number or a WEBVTT header, are
                // skipped, and a block with no timing row adds no cue.
                if (!m.find()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (int j = i + 1; j < rows.length; j++) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    // Markup tags such as <i> are stripped from the shown text.
                    sb.append(rows[j].replaceAll("<[^>]*>", ""));
                }
                times.add(new long[]{millis(m, 1), millis(m, 5)});
                lines.add(sb.toString());
                break;
            }
        }
    }

    private static long millis(Matcher m, int first) {
        // Example: 00:01:02,500 gives 0 + 60000 + 2000 + 500 = 62500 ms.
        return Long.parseLong(m.group(first)) * 3600000L + Long.parseLong(m.group(first + 1)) * 60000L
                + Long.parseLong(m.group(first + 2)) * 1000L + Long.parseLong(m.group(first + 3));
    }

    private void showCurrentLine() {
        if (player == null) {
            return;
        }
        long position = player.getCurrentPosition();
        String shown = "";
        // Both ends are inclusive, and where spans overlap the earliest parsed cue wins.
        for (int i = 0; i < times.size(); i++) {
            if (position >= times.get(i)[0] && position <= times.get(i)[1]) {
                shown = lines.get(i);
                break;
            }
        }
        // Text is set only when it changes, which avoids a relayout every 200 ms.
        if (!shown.contentEquals(getText())) {
            setText(shown);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the ticker would keep reposting itself after the view leaves the window.
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
