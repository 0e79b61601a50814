/*
 * Base player activity that records the most recently created instance in a static field and
 * handles picture-in-picture. On API 26 and up, leaving through the home action requests PIP sized
 * to the player view. In PIP the root layout and controls are hidden, and leaving PIP restores
 * them. pipActive and current let finishFromPip close the player from elsewhere.
 */
package shtv.shadeed.tiviapps.base;

import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import compat.ApiCompat;

import shtv.shadeed.tiviapps.base.view.SubtitleView;

public abstract class PlayerActivity extends AppCompatActivity {
    // PIP support
    public static boolean pipActive = false;
    public static PlayerActivity current;
    /**
     * Does nothing unless PIP was entered and an instance is recorded. The move to back runs only
     * above API 26 and while still in PIP, while finish runs either way.
     */
    public static void finishFromPip() {
        if (pipActive) {
            if (current != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    if (current.isInPictureInPictureMode()) {
                        current.moveTaskToBack(false);
                    }
                }

                current.finish();
            }
        }
    }

    // Views
    public PlayerView playerView;
    public SubtitleView subtitleView;
    public ConstraintLayout rootLayout;
    public AspectRatioFrameLayout aspectRatioLayout;

    public ExoPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        current = this;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Cleared only if it still points here, so destroying an older player does not drop a
        // newer one's reference.
        if (current != null && current == this) {
            current = null;
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        if (isInPictureInPictureMode) {
            rootLayout.setVisibility(View.GONE);
            playerView.setUseController(false);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            playerView.setUseController(true);
            // Leaving PIP clears the flag, so finishFromPip no longer acts.
            pipActive = false;
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Skipped when already in PIP, so a repeated leave hint does not request it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !this.isInPictureInPictureMode()) {
            rootLayout.setVisibility(View.GONE);
            enterPictureInPicture();
        }
    }


    public final void enterPictureInPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Rational aspectRatio = new Rational(playerView.getWidth(), playerView.getHeight());

            PictureInPictureParams.Builder pipBuilder = ApiCompat.newPictureInPictureParamsBuilder();
            // The ratio is kept only strictly between 0.418 and 2.39, the range Android accepts
            // for PIP; otherwise 16:9 is used. Example: 1920x1080 gives 1.78 and is kept, while a
            // zero-height view gives infinity or NaN and falls back.
            if (aspectRatio.doubleValue() > 0.418 && aspectRatio.doubleValue() < 2.39) {
                ApiCompat.setAspectRatio(pipBuilder, aspectRatio);
            } else {
                ApiCompat.setAspectRatio(pipBuilder, new Rational(16, 9));
            }

            ApiCompat.enterPictureInPictureMode(this, pipBuilder.build());

            // Set after the request, whether or not the system actually entered PIP.
            pipActive = true;
        }
    }
}
