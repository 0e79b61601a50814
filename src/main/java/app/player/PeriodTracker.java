/*
 * Tracks which media periods the player is loading, reading and playing, and keeps a map from
 * those period IDs to the Timeline each was last found in. updatePeriods rebuilds that map from a
 * new Timeline, using notifyPeriod to keep IDs still present and carry older entries forward.
 * findCurrentPeriod matches the player's current period or ad against a list of IDs.
 */
package app.player;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMap.Builder;

public final class PeriodTracker {
    public final Timeline.Period period;
    /**
     * Replaced as a whole at the end of updatePeriods; notifyPeriod reads the previous map while
     * the new one is built.
     */
    public ImmutableMap timelines;
    /**
     * When non-empty it takes over from the three single IDs in updatePeriods, apart from
     * playingPeriod.
     */
    public ImmutableList periodQueue;
    public MediaPeriodId loadingPeriod;
    public MediaPeriodId readingPeriod;
    public MediaPeriodId playingPeriod;

    public PeriodTracker(Timeline.Period period) {
        this.period = period;
        periodQueue = ImmutableList.of();
        timelines = ImmutableMap.of();
    }

    /**
     * Returns the first list entry that isSamePeriod accepts; with an empty list it tries
     * playingMediaPeriod instead, and otherwise returns null.
     */
    public static MediaPeriodId findCurrentPeriod(Player player, ImmutableList playingPeriodList, MediaPeriodId playingMediaPeriod, Timeline.Period period) {
        int nextAdGroupIndex;
        Timeline timeline = player.getCurrentTimeline();
        int periodIndex = player.getCurrentPeriodIndex();
        // Null for an empty timeline, which makes every isSamePeriod check false because a
        // non-null uid never equals null.
        Object periodUid = timeline.isEmpty() ? null : timeline.getUidOfPeriod(periodIndex);
        if(!player.isPlayingAd() && !timeline.isEmpty()) {
            // Position inside the period: for example 5000 ms becomes 5000000 us, minus a period
            // offset in the window of 1000000 us, gives 4000000 us to look for the next ad group
            // after.
            nextAdGroupIndex = timeline.getPeriod(periodIndex, period).getAdGroupIndexAfterPositionUs(Util.msToUs(player.getCurrentPosition()) - period.getPositionInWindowUs());
        }
        else {
            // -1 while an ad plays or the timeline is empty. Content matches then need nextAdGroupIndex equal to
            // -1.
            nextAdGroupIndex = -1;
        }

        for(int i = 0; i < playingPeriodList.size(); ++i) {
            MediaPeriodId mediaPeriodId = (MediaPeriodId)playingPeriodList.get(i);
            if(PeriodTracker.isSamePeriod(mediaPeriodId, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), nextAdGroupIndex)) {
                return mediaPeriodId;
            }
        }

        // A non-empty list with no match gives null without trying playingMediaPeriod.
        if(!playingPeriodList.isEmpty() || playingMediaPeriod == null) {
            return null;
        }

        return !PeriodTracker.isSamePeriod(playingMediaPeriod, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), nextAdGroupIndex) ? null : playingMediaPeriod;
    }

    public static boolean isSamePeriod(MediaPeriodId mediaPeriodId, Object periodUid, boolean isPlayingAd, int adGroupIndex, int adIndexInAdGroup, int nextAdGroupIndex) {
        // mediaPeriodId must be non-null, or equals throws.
        Object mediaPeriodUid = mediaPeriodId.periodUid;
        int periodAdGroupIndex = mediaPeriodId.adGroupIndex;
        // An ad period must match both group and index. A content period needs adGroupIndex of -1 and nextAdGroupIndex equal
        // to the next ad group.
        return mediaPeriodUid.equals(periodUid) && (isPlayingAd && periodAdGroupIndex == adGroupIndex && mediaPeriodId.adIndexInAdGroup == adIndexInAdGroup || !isPlayingAd && periodAdGroupIndex == -1 && mediaPeriodId.nextAdGroupIndex == nextAdGroupIndex);
    }

    /**
     * Keeps an ID mapped to the new timeline when its period still exists there, else carries over
     * its old mapping if one exists; null IDs and IDs with neither are left out.
     */
    public final void notifyPeriod(Builder builder, MediaPeriodId mediaPeriodId, Timeline timeline) {
        if(mediaPeriodId == null) {
            return;
        }

        if(timeline.getIndexOfPeriod(mediaPeriodId.periodUid) != -1) {
            builder.put(mediaPeriodId, timeline);
            return;
        }

        Timeline oldTimeline = (Timeline)this.timelines.get(mediaPeriodId);
        if(oldTimeline != null) {
            builder.put(mediaPeriodId, oldTimeline);
        }
    }

    public final void updatePeriods(Timeline timeline) {
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(4);
        if(this.periodQueue.isEmpty()) {
            this.notifyPeriod(builder, this.readingPeriod, timeline);
            // Equal IDs are added once, since buildOrThrow throws on duplicate keys; Objects.equal
            // also treats two nulls as equal.
            if(!Objects.equal(this.loadingPeriod, this.readingPeriod)) {
                this.notifyPeriod(builder, this.loadingPeriod, timeline);
            }

            if(!Objects.equal(this.playingPeriod, this.readingPeriod) && !Objects.equal(this.playingPeriod, this.loadingPeriod)) {
                this.notifyPeriod(builder, this.playingPeriod, timeline);
            }
        }
        else {
            // periodQueue entries must be distinct, or buildOrThrow fails on the duplicate key.
            for(int i = 0; i < this.periodQueue.size(); ++i) {
                this.notifyPeriod(builder, (MediaPeriodId)this.periodQueue.get(i), timeline);
            }

            if(!this.periodQueue.contains(this.playingPeriod)) {
                this.notifyPeriod(builder, this.playingPeriod, timeline);
            }
        }

        this.timelines = builder.buildOrThrow();
    }
}
