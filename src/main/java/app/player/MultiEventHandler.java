package app.player;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.emoji2.text.v_2;
import androidx.media3.common.ParserException;
import androidx.media3.datasource.BitmapUtil;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import components.InstanceFactory;
import deferred.ReadyCallback;
import deferred.ValueProvider;
import drm.SessionReleaser;
import functions.Mapper;
import imaging.ImageDecodeException;
import immutables.FixedList;
import immutables.ListTransforms;
import listing.ListingResult;
import mapping.CaseMapper;
import mediautil.ListenerEvent;
import metadata.FrameFilter;
import persistence.StoreFunction;
import priority.PriorityCodec;
import registry.ComponentSource;
import sessions.SessionController;
import transport.ContextBuilders;

public final class MultiEventHandler implements ListenerEvent, StoreFunction, Mapper, SessionReleaser, FrameFilter, ReadyCallback, InstanceFactory {
    public final int eventType;

    public MultiEventHandler(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Wraps both failure types in ImageDecodeException. Only the parse failure adds a message with
     * the array length and the input length.
     */
    public static Bitmap decodeBitmap(byte[] data, int length) throws ImageDecodeException {

        try {
            return BitmapUtil.decode(data, length, null, -1);
        } catch (ParserException e) {
            throw new ImageDecodeException("Could not decode image data with BitmapFactory. (data.length = " + data.length + ", input length = " + length + ")", e);
        } catch (IOException e) {
            throw new ImageDecodeException(e);
        }
    }

    @Override
    public boolean accepts(int version, int id0, int id1, int id2, int id3) {
        // Always rejects, whatever version or ids are passed.
        return false;
    }

    @Override
    public Object apply(Object input) {
        switch (this.eventType) {
            case 10: {
                SQLiteDatabase database = (SQLiteDatabase) input;
                // The join returns only contexts that have at least one event. DISTINCT stops a
                // context with many events from appearing more than once.
                Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList contexts = new ArrayList();
                    // Getter indices 1 to 3 follow the SELECT column order; index 0 is not read.
                    // With no matching rows, an empty list is returned.
                    while (cursor.moveToNext()) {
                        v_2 builder = ContextBuilders.newBuilder();
                        builder.b0(cursor.getString(1));
                        builder.n = PriorityCodec.fromValue(cursor.getInt(2));
                        String extras = cursor.getString(3);
                        // A null extras column stays null. Otherwise it is decoded with default
                        // Base64 flags, and malformed text throws out of the loop.
                        builder.m = extras == null ? null : Base64.decode(extras, 0);
                        contexts.add(builder.E());
                    }
                    return contexts;
                } finally {
                    // Closes the cursor even when a row fails to decode.
                    cursor.close();
                }
            }
            case 11: {
                return FixedList.of(((ListingResult) input).entries);
            }
            default: {
                // checkState runs before state.items is read. Inputs that are neither a database
                // nor a ListingResult must be a SessionController.
                SessionController controller = (SessionController) input;
                controller.checkState();
                List entries = controller.state.items;
                CaseMapper mapper = new CaseMapper(17);
                return FixedList.copyOf(ListTransforms.transform(entries, mapper));
            }
        }
    }

    @Override
    public Object create(ComponentSource source) {
        return FirebaseInstallationsRegistrar.a(source);
    }

    @Override
    public void invoke(Object listener) {
        PlaybackListener l;
        // Every type only casts and null-checks the listener; no callback is called.
        switch (this.eventType) {
            case 0: {
                l = (PlaybackListener) listener;
                l.getClass();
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

    @Override
    public void onReady(ValueProvider provider) {
    }

    @Override
    public void release() {
    }
}
