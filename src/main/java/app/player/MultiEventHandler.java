/*
 * Serves as a listener event, a DRM session reference and an ID3 frame predicate in one type, and
 * offers a static bitmap decoder. invoke only casts the listener for every eventType; release does
 * nothing and evaluate only returns a constant.
 */
package app.player;

import android.graphics.Bitmap;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.BitmapUtil;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.image.ImageDecoderException;
import androidx.media3.extractor.metadata.id3.Id3Decoder;

import java.io.IOException;

public final class MultiEventHandler implements ListenerSet.Event, DrmSessionManager.DrmSessionReference, Id3Decoder.FramePredicate {
    /**
     * Read by invoke; no value changes what it does to the listener.
     */
    public final int eventType;

    public MultiEventHandler(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Wraps both failure types in ImageDecoderException. Only the parse failure adds a message with
     * the array length and the input length.
     */
    public static Bitmap decodeBitmap(byte[] data, int length) throws ImageDecoderException {

        try {
            // Passes null as the options argument to BitmapUtil.decode and returns its bitmap
            // unchanged.
            return BitmapUtil.decode(data, length, null);
        } catch (ParserException e) {
            // Message example: a 2048-byte array with length 1000 reads "(data.length = 2048,
            // input length = 1000)".
            throw new ImageDecoderException("Could not decode image data with BitmapFactory. (data.length = " + data.length + ", input length = " + length + ")", e);
        } catch (IOException e) {
            throw new ImageDecoderException(e);
        }
    }

    @Override
    public boolean evaluate(int version, int id0, int id1, int id2, int id3) {
        // Returns false for every version and frame ID, so the predicate accepts no frame.
        return false;
    }

    @Override
    public void invoke(Object listener) {
        PlaybackListener playbackListener;
        // Each case, including the default, casts and calls getClass, so a non-PlaybackListener
        // throws ClassCastException and null throws NullPointerException; no listener method runs.
        switch (this.eventType) {
            case 0: {
                playbackListener = (PlaybackListener) listener;
                playbackListener.getClass();
                return;
            }
            case 1: {
                ((PlaybackListener) listener).getClass();
                return;
            }
            case 2: {
                ((PlaybackListener) listener).getClass();
                return;
            }
            case 3: {
                ((PlaybackListener) listener).getClass();
                return;
            }
            case 4: {
                ((PlaybackListener) listener).getClass();
                return;
            }
            case 5: {
                ((PlaybackListener) listener).getClass();
                return;
            }
            case 6: {
                ((PlaybackListener) listener).getClass();
                return;
            }
            case 7: {
                ((PlaybackListener) listener).getClass();
                return;
            }
            case 8: {
                ((PlaybackListener) listener).getClass();
                return;
            }
            default: {
                ((PlaybackListener) listener).getClass();
            }
        }
    }

    /**
     * Releasing the reference does nothing.
     */
    @Override
    public void release() {
    }
}
