package app.player;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.f0;
import androidx.media3.exoplayer.source.m0_2;

import immutables.ArrayFixedList;
import immutables.ArrayFixedMap;
import immutables.FixedList;
import immutables.FixedListIterator;

import mediautil.MediaUtil;

public final class PeriodTracker {
    public final Timeline.Period period;
    public ArrayFixedMap timelines;
    public FixedList periodQueue;
    public f0 loadingPeriod;
    public f0 readingPeriod;
    public f0 playingPeriod;

    public PeriodTracker(Timeline.Period period) {
        this.period = period;
        // Starts with no queued periods and no saved timelines.
        FixedListIterator emptyIterator = FixedList.EMPTY_ITERATOR;
        periodQueue = ArrayFixedList.EMPTY;
        timelines = ArrayFixedMap.EMPTY;
    }

    public static f0 findCurrentPeriod(Player player, FixedList playingPeriodList, f0 playingMediaPeriod, Timeline.Period period) {
        int nextAdGroupIndex;
        Timeline timeline = player.getCurrentTimeline();
        int periodIndex = player.getCurrentPeriodIndex();
        // An empty timeline gives a null uid, which no stored id's uid equals, so nothing matches.
        Object periodUid = timeline.isEmpty() ? null : timeline.getUidOfPeriod(periodIndex);
        if(!player.isPlayingAd() && !timeline.isEmpty()) {
            // Converts the position to a position within the period. For example, 5,000 ms becomes
            // 5,000,000 us; minus a 1,000,000 us window offset, that leaves 4,000,000 us.
            nextAdGroupIndex = timeline.getPeriod(periodIndex, period).getAdGroupIndexAfterPositionUs(MediaUtil.msToUs(player.getCurrentPosition()) - period.getPositionInWindowUs());
        }
        else {
            // -1 while an ad plays or the timeline is empty. Content matches then need e equal to
            // -1.
            nextAdGroupIndex = -1;
        }

        // Returns the first matching id in list order.
        for(int i = 0; i < playingPeriodList.size(); ++i) {
            f0 mediaPeriodId = (f0)playingPeriodList.get(i);
            if(PeriodTracker.isSamePeriod(mediaPeriodId, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), nextAdGroupIndex)) {
                return mediaPeriodId;
            }
        }

        // Falls back to playingMediaPeriod only when the list is empty.
        if(!playingPeriodList.isEmpty() || playingMediaPeriod == null) {
            return null;
        }

        return !PeriodTracker.isSamePeriod(playingMediaPeriod, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), nextAdGroupIndex) ? null : playingMediaPeriod;
    }

    public static boolean isSamePeriod(f0 mediaPeriodId, Object periodUid, boolean isPlayingAd, int adGroupIndex, int adIndexInAdGroup, int nextAdGroupIndex) {
        // a must be non-null, or equals throws.
        Object mediaPeriodUid = mediaPeriodId.a;
        int periodAdGroupIndex = mediaPeriodId.b;
        // An ad period must match both group and index. A content period needs b of -1 and e equal
        // to the next ad group.
        return mediaPeriodUid.equals(periodUid) && (isPlayingAd && periodAdGroupIndex == adGroupIndex && mediaPeriodId.c == adIndexInAdGroup || !isPlayingAd && periodAdGroupIndex == -1 && mediaPeriodId.e == nextAdGroupIndex);
    }

    public final void notifyPeriod(m0_2 builder, f0 mediaPeriodId, Timeline timeline) {
        // A null id adds nothing.
        if(mediaPeriodId == null) {
            return;
        }

        // Prefers the new timeline while it still contains the period. Otherwise it keeps the
        // previously saved timeline. With neither, the id drops out of the rebuilt map.
        if(timeline.getIndexOfPeriod(mediaPeriodId.a) != -1) {
            builder.r(mediaPeriodId, timeline);
            return;
        }

        Timeline oldTimeline = (Timeline)this.timelines.get(mediaPeriodId);
        if(oldTimeline != null) {
            builder.r(mediaPeriodId, oldTimeline);
        }
    }

    public final void updatePeriods(Timeline timeline) {
        m0_2 builder = new m0_2(4);
        // With an empty queue, reading, loading and playing are recorded, and an id shared by more
        // than one of them is recorded once.
        if(this.periodQueue.isEmpty()) {
            this.notifyPeriod(builder, this.readingPeriod, timeline);
            if(!com.bumptech.glide.c_2.o(this.loadingPeriod, this.readingPeriod)) {
                this.notifyPeriod(builder, this.loadingPeriod, timeline);
            }

            if(!com.bumptech.glide.c_2.o(this.playingPeriod, this.readingPeriod) && !com.bumptech.glide.c_2.o(this.playingPeriod, this.loadingPeriod)) {
                this.notifyPeriod(builder, this.playingPeriod, timeline);
            }
        }
        else {
            for(int i = 0; i < this.periodQueue.size(); ++i) {
                this.notifyPeriod(builder, (f0)this.periodQueue.get(i), timeline);
            }

            // The playing period is added once unless it is already queued.
            if(!this.periodQueue.contains(this.playingPeriod)) {
                this.notifyPeriod(builder, this.playingPeriod, timeline);
            }
        }

        // The map is replaced only at the end, because notifyPeriod reads the old map while the
        // new one is built.
        this.timelines = builder.c();
    }
}
