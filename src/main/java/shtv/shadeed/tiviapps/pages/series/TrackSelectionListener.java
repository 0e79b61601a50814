package shtv.shadeed.tiviapps.pages.series;

import java.util.ArrayList;

import app.dialogs.SelectionListener;

import app.livetv.ChannelFragment;

import shtv.shadeed.tiviapps.models.TrackInfoObj;
import shtv.shadeed.tiviapps.pages.movie.MovieMobilePlayerActivity;
import shtv.shadeed.tiviapps.pages.movie.MoviePlayerActivity;

/**
 * Mode picks the target type: 0 series mobile, 1 series player, 2 channel, 3 movie mobile, others
 * movie player.
 */
public final class TrackSelectionListener implements SelectionListener {
    public final boolean isSubtitle;
    public final ArrayList<TrackInfoObj> tracks;
    public final int mode;

    public final Object target;

    public TrackSelectionListener(Object target, boolean isSubtitle, ArrayList<TrackInfoObj> tracks, int mode) {
        this.mode = mode;
        this.target = target;
        this.isSubtitle = isSubtitle;
        this.tracks = tracks;
    }

    @Override
    public final void onSelected(int index) {
        switch (this.mode) {
            case 0:
                {
                    SeriesMobilePlayerActivity plActivity = (SeriesMobilePlayerActivity)this.target;
                    boolean isSubtitle = this.isSubtitle;
                    ArrayList<TrackInfoObj> tracks = this.tracks;
                    // With isSubtitle true the index is stored and applied as kind 3, otherwise as
                    // kind 1; each further target below is handled the same.
                    if (isSubtitle) {
                        plActivity.subtitleIndex = index;
                        // Index 0 is the first menu entry and passes null instead of a track, so
                        // tracks must line up with the menu from index 0.
                        if (index == 0) {
                            plActivity.selectTrack(null, 3);
                        } else {
                            plActivity.selectTrack(tracks.get(index), 3);
                        }
                    } else {
                        plActivity.audioIndex = index;
                        if (index == 0) {
                            plActivity.selectTrack(null, 1);
                        } else {
                            plActivity.selectTrack(tracks.get(index), 1);
                        }
                    }
                    return;
                }
            case 1:
                {
                    SeriesPlayerActivity plActivity = (SeriesPlayerActivity)this.target;
                    boolean isSubtitle = this.isSubtitle;
                    ArrayList<TrackInfoObj> tracks = this.tracks;
                    if (isSubtitle) {
                        plActivity.subtitleIndex = index;
                        if (index == 0) {
                            plActivity.applyTrackSelection(null, 3);
                        } else {
                            plActivity.applyTrackSelection(tracks.get(index), 3);
                        }
                    } else {
                        plActivity.audioIndex = index;
                        if (index == 0) {
                            plActivity.applyTrackSelection(null, 1);
                        } else {
                            plActivity.applyTrackSelection(tracks.get(index), 1);
                        }
                    }
                    return;
                }
            case 2:
                {
                    ChannelFragment plActivity = (ChannelFragment )this.target;
                    boolean isSubtitle = this.isSubtitle;
                    ArrayList<TrackInfoObj> tracks = this.tracks;
                    if (isSubtitle) {
                        plActivity.subtitleTrackIndex = index;
                        if (index == 0) {
                            plActivity.applyTrackSelection(null, 3);
                        } else {
                            plActivity.applyTrackSelection(tracks.get(index), 3);
                        }
                    } else {
                        plActivity.audioTrackIndex = index;
                        if (index == 0) {
                            plActivity.applyTrackSelection(null, 1);
                        } else {
                            plActivity.applyTrackSelection(tracks.get(index), 1);
                        }
                    }
                    return;
                }
            case 3:
                {
                    MovieMobilePlayerActivity plActivity = (MovieMobilePlayerActivity)this.target;
                    boolean isSubtitle = this.isSubtitle;
                    ArrayList<TrackInfoObj> tracks = this.tracks;
                    if (isSubtitle) {
                        plActivity.subtitleIndex = index;
                        if (index == 0) {
                            plActivity.selectTrack(null, 3);
                        } else {
                            plActivity.selectTrack(tracks.get(index), 3);
                        }
                    } else {
                        plActivity.audioIndex = index;
                        if (index == 0) {
                            plActivity.selectTrack(null, 1);
                        } else {
                            plActivity.selectTrack(tracks.get(index), 1);
                        }
                    }
                    return;
                }
            default:
                {
                    MoviePlayerActivity plActivity = (MoviePlayerActivity)this.target;
                    boolean isSubtitle = this.isSubtitle;
                    ArrayList<TrackInfoObj> tracks = this.tracks;
                    if (isSubtitle) {
                        plActivity.selectedSubtitleIndex = index;
                        if (index == 0) {
                            plActivity.applyTrackSelection(null, 3);
                        } else {
                            plActivity.applyTrackSelection(tracks.get(index), 3);
                        }
                    } else {
                        plActivity.selectedAudioIndex = index;
                        if (index == 0) {
                            plActivity.applyTrackSelection(null, 1);
                        } else {
                            plActivity.applyTrackSelection(tracks.get(index), 1);
                        }
                    }
                    return;
                }
        }
    }
    
}
