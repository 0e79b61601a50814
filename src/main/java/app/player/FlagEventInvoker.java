/*
 * Dispatches one event to a PlaybackListener chosen by eventType; only type 11 calls a listener
 * method, onStarted, while every other type only casts the listener and calls getClass. The
 * FlagSet variant of invoke does nothing, so the iteration-finished callback has no effect.
 */
package app.player;

import androidx.media3.common.FlagSet;
import androidx.media3.common.util.ListenerSet.Event;
import androidx.media3.common.util.ListenerSet.IterationFinishedEvent;

/** Dispatches one analytics event type to a listener. */
public final class FlagEventInvoker implements Event, IterationFinishedEvent {
    /**
     * Selects the switch branch in invoke; the second constructor always sets it to 11.
     */
    public final int eventType;

    public FlagEventInvoker(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Ignores snapshot and type and fixes eventType at 11, so an invoker built this way always
     * calls onStarted.
     */
    public FlagEventInvoker(TimelineSnapshot snapshot, int type) {
        this.eventType = 11;
    }

    @Override
    public void invoke(Object listener) {
        // The cast in each branch throws ClassCastException for a listener that is not a
        // PlaybackListener, and getClass throws NullPointerException for null.
        switch (this.eventType) {
            case 0:
                ((PlaybackListener) listener).getClass();
                break;
            case 1:
                ((PlaybackListener) listener).getClass();
                break;
            case 2:
                ((PlaybackListener) listener).getClass();
                break;
            case 3:
                ((PlaybackListener) listener).getClass();
                break;
            case 4:
                ((PlaybackListener) listener).getClass();
                break;
            case 5:
                ((PlaybackListener) listener).getClass();
                break;
            case 7:
                ((PlaybackListener) listener).getClass();
                break;
            case 8:
                ((PlaybackListener) listener).getClass();
                break;
            case 9:
                ((PlaybackListener) listener).getClass();
                break;
            case 10:
                ((PlaybackListener) listener).getClass();
                break;
            // The only branch that reaches the listener; for example new FlagEventInvoker(11) and
            // new FlagEventInvoker(snapshot, 0) both end here.
            case 11:
                PlaybackListener playbackListener = (PlaybackListener) listener;
                playbackListener.getClass();
                // Runs after the cast and null check, so onStarted never sees a null listener.
                playbackListener.onStarted();
                break;
            case 12:
                ((PlaybackListener) listener).getClass();
                break;
            case 13:
                ((PlaybackListener) listener).getClass();
                break;
            case 14:
                ((PlaybackListener) listener).getClass();
                break;
            case 15:
                ((PlaybackListener) listener).getClass();
                break;
            case 16:
                ((PlaybackListener) listener).getClass();
                break;
            case 17:
                ((PlaybackListener) listener).getClass();
                break;
            case 18:
                ((PlaybackListener) listener).getClass();
                break;
            case 19:
                ((PlaybackListener) listener).getClass();
                break;
            case 20:
                ((PlaybackListener) listener).getClass();
                break;
            case 21:
                ((PlaybackListener) listener).getClass();
                break;
            case 22:
                ((PlaybackListener) listener).getClass();
                break;
            case 23:
                ((PlaybackListener) listener).getClass();
                break;
            case 24:
                ((PlaybackListener) listener).getClass();
                break;
            case 25:
                ((PlaybackListener) listener).getClass();
                break;
            case 26:
                ((PlaybackListener) listener).getClass();
                break;
            case 27:
                ((PlaybackListener) listener).getClass();
                break;
            case 28:
                ((PlaybackListener) listener).getClass();
                break;
            // Also covers 6, which has no case of its own, and any negative or larger value, for
            // example 29.
            default:
                ((PlaybackListener) listener).getClass();
        }
    }

    /**
     * Does nothing with listener or flags.
     */
    @Override
    public void invoke(Object listener, FlagSet flags) {
    }
}
