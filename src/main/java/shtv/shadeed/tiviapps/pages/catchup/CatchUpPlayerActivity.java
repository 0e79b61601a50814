/*
 * Plays one archived programme. onCreate reads the intent extras, decodes the programme list from
 * JSON and picks the entry at position. It shows that entry's decoded title, builds the timeshift
 * URL from the stored server settings and the programme's times, and hands the URL to playStream.
 * playStream creates an ExoPlayer bound to the player view and starts it. The player lives in the
 * inherited player field and is released in onStop.
 */
package shtv.shadeed.tiviapps.pages.catchup;

import android.os.Bundle;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.PlayerActivity;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CatchUpEpg;

import utils.CollectionUtils;

/**
 * Plays a past programme of a channel from the panel's archive. The catch-up page starts it with
 * the day's programmes as JSON ("epg_model"), the chosen one's index ("position") and the
 * channel's "stream_id".
 */
public class CatchUpPlayerActivity extends PlayerActivity {
    public AppSettings settings;
    public List<CatchUpEpg> programs;
    public int position;
    public String streamId;
    public TextView nameText;
    // The archive URL names the programme's start in the panel's "yyyy-MM-dd:HH-mm" form.
    public final SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd:HH-mm");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up_player);
        this.playerView = findViewById(R.id.player_view);
        this.nameText = findViewById(R.id.txt_name);
        this.settings = new AppSettings(this, 0);
        this.position = getIntent().getIntExtra("position", 0);
        this.streamId = getIntent().getStringExtra("stream_id");
        // Arrays.asList wraps the decoded array as a fixed-size list; position must be a valid
        // index into it, or get throws.
        this.programs = Arrays.asList(new Gson().fromJson(getIntent().getStringExtra("epg_model"), CatchUpEpg[].class));
        CatchUpEpg programme = this.programs.get(this.position);
        this.nameText.setText(CollectionUtils.decodeEpgText(programme.getTitle()));
        playStream(buildArchiveUrl(programme));
    }

    /**
     * server/timeshift/user/pass/minutes/start/stream_id.ts: the programme's length in minutes and
     * its start time.
     */
    public final String buildArchiveUrl(CatchUpEpg programme) {
        // Timestamps are in seconds, so a 5400 s gap gives 90 minutes; integer division drops
        // leftover seconds, so 5430 s also gives 90.
        long minutes = (programme.getStop_timestamp() - programme.getStart_timestamp()) / 60;
        // Multiplied by 1000 because Date takes milliseconds; the text follows the device's
        // default time zone.
        String start = this.startFormat.format(new Date(programme.getStart_timestamp() * 1000L));
        return this.settings.getServerUrl() + "/timeshift/" + this.settings.getUsername() + "/" + this.settings.getPassword() + "/" + minutes
                + "/" + start + "/" + this.streamId + ".ts";
    }

    public final void playStream(String url) {
        this.player = new ExoPlayer.Builder(this).build();
        this.playerView.setPlayer(this.player);
        this.player.setMediaItem(MediaItem.fromUri(url));
        // playWhenReady is set before prepare, so playback starts by itself once the stream is
        // ready.
        this.player.setPlayWhenReady(true);
        this.player.prepare();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.player != null) {
            this.player.release();
            // Nulling the field lets a second onStop skip the release.
            this.player = null;
        }
    }
}
