/*
 * Value object pairing the player's old and new timeline, period index, media period ID, position
 * and content position. equals and hashCode cover the same ten fields, so equal snapshots hash
 * alike and can serve as map keys while the held Timeline and MediaPeriodId objects stay
 * unchanged.
 */
package app.player;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import com.google.common.base.Objects;

import java.util.Arrays;

/** Immutable snapshot of the player state. */
public final class TimelineSnapshot {
    /**
     * Fields are final, but the Timeline and MediaPeriodId objects are held by reference, not copied.
     */
    public final long oldPositionUs;
    /**
     * Compared with Objects.equal, so equality follows Timeline.equals.
     */
    public final Timeline oldTimeline;
    public final int oldPeriodIndex;
    public final MediaPeriodId oldMediaPeriodId;
    public final long newPositionUs;
    public final Timeline newTimeline;
    public final int newPeriodIndex;
    public final MediaPeriodId newMediaPeriodId;
    public final long oldContentPositionUs;
    public final long newContentPositionUs;

    /**
     * Stores each argument as given; nulls are accepted for the object fields, which equals and
     * hashCode handle.
     */
    public TimelineSnapshot(
            long oldPositionUs,
            Timeline oldTimeline,
            int oldPeriodIndex,
            MediaPeriodId oldMediaPeriodId,
            long newPositionUs,
            Timeline newTimeline,
            int newPeriodIndex,
            MediaPeriodId newMediaPeriodId,
            long oldContentPositionUs,
            long newContentPositionUs) {
        this.oldPositionUs = oldPositionUs;
        this.oldTimeline = oldTimeline;
        this.oldPeriodIndex = oldPeriodIndex;
        this.oldMediaPeriodId = oldMediaPeriodId;
        this.newPositionUs = newPositionUs;
        this.newTimeline = newTimeline;
        this.newPeriodIndex = newPeriodIndex;
        this.newMediaPeriodId = newMediaPeriodId;
        this.oldContentPositionUs = oldContentPositionUs;
        this.newContentPositionUs = newContentPositionUs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Requires the exact same class, so no other type compares equal.
        if (TimelineSnapshot.class != other.getClass()) {
            return false;
        }
        TimelineSnapshot o = (TimelineSnapshot) other;
        // Primitive fields are compared first, which is cheap; the object fields go through
        // Objects.equal, so two nulls match.
        return oldPositionUs == o.oldPositionUs
                && oldPeriodIndex == o.oldPeriodIndex
                && newPositionUs == o.newPositionUs
                && newPeriodIndex == o.newPeriodIndex
                && oldContentPositionUs == o.oldContentPositionUs
                && newContentPositionUs == o.newContentPositionUs
                && Objects.equal(oldTimeline, o.oldTimeline)
                && Objects.equal(oldMediaPeriodId, o.oldMediaPeriodId)
                && Objects.equal(newTimeline, o.newTimeline)
                && Objects.equal(newMediaPeriodId, o.newMediaPeriodId);
    }

    @Override
    public int hashCode() {
        // Boxes the longs and ints into an array; Arrays.hashCode hashes a null element as 0, so a
        // snapshot with all object fields null still hashes.
        return Arrays.hashCode(
                new Object[]{
                        oldPositionUs,
                        oldTimeline,
                        oldPeriodIndex,
                        oldMediaPeriodId,
                        newPositionUs,
                        newTimeline,
                        newPeriodIndex,
                        newMediaPeriodId,
                        oldContentPositionUs,
                        newContentPositionUs
                });
    }
}
