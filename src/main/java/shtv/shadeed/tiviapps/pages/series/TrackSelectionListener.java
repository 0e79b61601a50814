/*
 * Applies a track picked in a selection dialog to one of five player screens, chosen by mode. Mode
 * 0 targets SeriesMobilePlayerActivity, 1 SeriesPlayerActivity, 2 ChannelFragment, 3
 * MovieMobilePlayerActivity, and any other value MoviePlayerActivity. The chosen index is first
 * stored in the screen's subtitle or audio index field, then passed on as a track. Index 0 passes
 * null, and any other index passes the element of tracks at that position. Every branch follows
 * these same two steps, differing only in the cast and in the member names of the target.
 */
package shtv.shadeed.tiviapps.pages.series;

import java.util.ArrayList;

import app.dialogs.SelectionListener;

import app.livetv.ChannelFragment;

import shtv.shadeed.tiviapps.models.TrackInfoObj;
import shtv.shadeed.tiviapps.pages.movie.MovieMobilePlayerActivity;
import shtv.shadeed.tiviapps.pages.movie.MoviePlayerActivity;

public final class TrackSelectionListener implements SelectionListener {
    public final boolean isSubtitle;
    /**
     * Indexed by dialog position, so element 0 of this list is never handed to a screen. An index
     * at or past its size throws IndexOutOfBoundsException in get.
     */
    public final ArrayList<TrackInfoObj> tracks;
    public final int mode;

    /**
     * Must be the screen type that mode expects. A mismatch throws ClassCastException when a track
     * is picked, not when the listener is built.
     */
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
                    // Mobile series player: the track is applied through selectTrack.
                    SeriesMobilePlayerActivity screen = (SeriesMobilePlayerActivity)this.target;
                    boolean isSubtitle = this.isSubtitle;
                    ArrayList<TrackInfoObj> tracks = this.tracks;
                    // With isSubtitle true the index is stored and applied as kind 3, otherwise as
                    // kind 1; each further target below is handled the same.
                    if (isSubtitle) {
                        // Stored before the track is applied, so the screen's index field already
                        // holds the new choice while selectTrack runs.
                        screen.subtitleIndex = index;
                        if (index == 0) {
                            // Index 0 sends null rather than tracks.get(0). Example: picking 2
                            // sends tracks.get(2), and picking 0 sends null.
                            screen.selectTrack(null, 3);
                        } else {
                            screen.selectTrack(tracks.get(index), 3);
                        }
                    } else {
                        screen.audioIndex = index;
                        if (index == 0) {
                            screen.selectTrack(null, 1);
                        } else {
                            screen.selectTrack(tracks.get(index), 1);
                        }
                    }
                    return;
                }
            case 1:
                {
                    // SeriesPlayerActivity follows the same steps through applyTrackSelection.
                    SeriesPlayerActivity screen = (SeriesPlayerActivity)this.target;
                    boolean isSubtitle = this.isSubtitle;
                    ArrayList<TrackInfoObj> tracks = this.tracks;
                    if (isSubtitle) {
                        screen.subtitleIndex = index;
                        if (index == 0) {
                            screen.applyTrackSelection(null, 3);
                        } else {
                            screen.applyTrackSelection(tracks.get(index), 3);
                        }
                    } else {
                        screen.audioIndex = index;
                        if (index == 0) {
                            screen.applyTrackSelection(null, 1);
                        } else {
                            screen.applyTrackSelection(tracks.get(index), 1);
                        }
                    }
                    return;
                }
            case 2:
                {
                    // Live channel screen, whose index fields are named subtitleTrackIndex and
                    // audioTrackIndex.
                    ChannelFragment screen = (ChannelFragment )this.target;
                    boolean isSubtitle = this.isSubtitle;
                    ArrayList<TrackInfoObj> tracks = this.tracks;
                    if (isSubtitle) {
                        screen.subtitleTrackIndex = index;
                        if (index == 0) {
                            screen.applyTrackSelection(null, 3);
                        } else {
                            screen.applyTrackSelection(tracks.get(index), 3);
                        }
                    } else {
                        screen.audioTrackIndex = index;
                        if (index == 0) {
                            screen.applyTrackSelection(null, 1);
                        } else {
                            screen.applyTrackSelection(tracks.get(index), 1);
                        }
                    }
                    return;
                }
            case 3:
                {
                    // Mobile movie player, using selectTrack as mode 0 does.
                    MovieMobilePlayerActivity screen = (MovieMobilePlayerActivity)this.target;
                    boolean isSubtitle = this.isSubtitle;
                    ArrayList<TrackInfoObj> tracks = this.tracks;
                    if (isSubtitle) {
                        screen.subtitleIndex = index;
                        if (index == 0) {
                            screen.selectTrack(null, 3);
                        } else {
                            screen.selectTrack(tracks.get(index), 3);
                        }
                    } else {
                        screen.audioIndex = index;
                        if (index == 0) {
                            screen.selectTrack(null, 1);
                        } else {
                            screen.selectTrack(tracks.get(index), 1);
                        }
                    }
                    return;
                }
            default:
                {
                    // Every other mode value lands here, so an unrecognised mode treats target as
                    // a MoviePlayerActivity, whose fields are selectedSubtitleIndex and
                    // selectedAudioIndex.
                    MoviePlayerActivity screen = (MoviePlayerActivity)this.target;
                    boolean isSubtitle = this.isSubtitle;
                    ArrayList<TrackInfoObj> tracks = this.tracks;
                    if (isSubtitle) {
                        screen.selectedSubtitleIndex = index;
                        if (index == 0) {
                            screen.applyTrackSelection(null, 3);
                        } else {
                            screen.applyTrackSelection(tracks.get(index), 3);
                        }
                    } else {
                        screen.selectedAudioIndex = index;
                        if (index == 0) {
                            screen.applyTrackSelection(null, 1);
                        } else {
                            screen.applyTrackSelection(tracks.get(index), 1);
                        }
                    }
                    return;
                }
        }
    }
    
}
