package app.billing.override;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Parcel;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.play_billing.p1_2;
import com.google.android.gms.internal.play_billing.r5_2;
import com.google.android.gms.internal.play_billing.s5_2;
import com.google.android.gms.internal.play_billing.t5_2;
import com.google.android.gms.internal.play_billing.u5_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.realm.internal.OsCollectionChangeSet;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import s4.d0_2;

import shtv.shadeed.tiviapps.models.DataRequestBody;
import shtv.shadeed.tiviapps.pages.catchup.CatchupFragment;

import api.DataRequestListener;
import app.dialogs.LockListener;
import app.livetv.ChannelFragment;
import app.movies.MoviesFragment;
import util.TextUtils2;

/**
 * Holds one int, one object and a kind code, and serves many unrelated interfaces; each method
 * assumes the payload type set by its matching constructor, so calling a method built for another
 * kind throws ClassCastException.
 */
public final class TaggedHolder implements Callback, io.realm.r_2, LockListener, l0.r_2, x4.a_2, z1.z_2 {

    public int kind;
    public Object payload;
    public int size;

    public TaggedHolder(int size, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.size = size;
    }

    @Override
    public MediaCodecInfo a(int index) {
        // The codec list is fetched lazily on first use and cached in payload; size holds the
        // MediaCodecList kind passed to its constructor.
        if (((MediaCodecInfo[]) this.payload) == null) {
            this.payload = new MediaCodecList(this.size).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.payload)[index];
    }

    @Override
    public io.realm.q_2[] b() {
        return ((OsCollectionChangeSet) this.payload).b();
    }

    @Override
    public io.realm.q_2[] c() {
        return ((OsCollectionChangeSet) this.payload).c();
    }

    @Override
    public boolean d(View view) {
        ((BottomSheetBehavior) this.payload).B(this.size);
        return true;
    }

    @Override
    public l4.x_2 e(l4.x_2 resource, j4.i_2 options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress((Bitmap.CompressFormat) this.payload, this.size, byteArrayOutputStream);
        // The source resource is released once compressed; only the encoded bytes live on.
        resource.a();
        return new d0_2(byteArrayOutputStream.toByteArray());
    }

    @Override
    public boolean f(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureSupported(feature);
    }

    @Override
    public io.realm.q_2[] g() {
        return ((OsCollectionChangeSet) this.payload).g();
    }

    @Override
    public void onPinMissing() {
        // Kind 9 is catchup, 12 is live channels, and every other kind is treated as movies.
        switch (this.kind) {
            case 9:
                CatchupFragment catchupFragment = (CatchupFragment) this.payload;
                Toast.makeText(catchupFragment.j(), catchupFragment.wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                return;
            case 12:
                ChannelFragment channelFragment = (ChannelFragment) this.payload;
                Toast.makeText(channelFragment.j(), channelFragment.wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                return;
            default:
                MoviesFragment moviesFragment = (MoviesFragment) this.payload;
                Toast.makeText(moviesFragment.j(), moviesFragment.wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override
    public boolean i(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureRequired(feature);
    }

    @Override
    public void onPinIncorrect() {
        switch (this.kind) {
            case 9:
                CatchupFragment catchupFragment = (CatchupFragment) this.payload;
                Toast.makeText(catchupFragment.j(), catchupFragment.wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                return;
            case 12:
                ChannelFragment channelFragment = (ChannelFragment) this.payload;
                Toast.makeText(channelFragment.j(), channelFragment.wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                return;
            default:
                MoviesFragment moviesFragment = (MoviesFragment) this.payload;
                Toast.makeText(moviesFragment.j(), moviesFragment.wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override
    public int k() {
        if (((MediaCodecInfo[]) this.payload) == null) {
            this.payload = new MediaCodecList(this.size).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.payload).length;
    }

    public void appendValue(long value) {
        // Doubles capacity when full, e.g. a 32-slot array grows to 64 on the 33rd value; a
        // zero-length array would stay empty and overflow.
        if (this.size == ((long[]) this.payload).length) {
            this.payload = Arrays.copyOf((long[]) this.payload, this.size * 2);
        }
        ((long[]) this.payload)[this.size] = value;
        this.size++;
    }

    @Override
    public boolean m() {
        return true;
    }

    @Override
    public void onPinCorrect() {
        switch (this.kind) {
            case 9:
                CatchupFragment catchupFragment = (CatchupFragment) this.payload;
                // Here size carries the chosen category position, applied before reloading so the
                // load sees it.
                catchupFragment.categoryPosition = this.size;
                catchupFragment.loadChannels(new androidx.activity.e_2(1, this));
                return;
            case 12:
                ChannelFragment channelFragment = (ChannelFragment) this.payload;
                channelFragment.currentPositions[0] = this.size;
                channelFragment.loadChannels(new androidx.activity.e_2(3, this));
                return;
            default:
                MoviesFragment moviesFragment = (MoviesFragment) this.payload;
                moviesFragment.selectedIndices[0] = this.size;
                moviesFragment.loadCategories();
                return;
        }
    }

    public void appendAll(long[] buffer) {
        int oldSize = this.size;
        int newSize = oldSize + buffer.length;
        long[] values = (long[]) this.payload;
        if (newSize > values.length) {
            // Grows to at least the needed size, so a large batch is never truncated by doubling
            // alone.
            this.payload = Arrays.copyOf(values, Math.max(values.length * 2, newSize));
        }
        System.arraycopy(buffer, 0, (long[]) this.payload, this.size, buffer.length);
        this.size = newSize;
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        ((DataRequestListener) this.payload).onResult(null, this.size);
    }

    @Override
    public void onResponse(Call call, Response response) {
        int requestCode = this.size;
        DataRequestListener listener = (DataRequestListener) this.payload;
        try {
            // Any exception from the listener is reported once more as a null result with the same
            // request code.
            listener.onResult((DataRequestBody) response.body(), requestCode);
        } catch (Exception exception) {
            listener.onResult(null, requestCode);
            exception.printStackTrace();
        }
    }

    public long valueAt(int index) {
        // Only the first size slots hold values; spare capacity past size is rejected.
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException(TextUtils2.newBuilder("Invalid index ", index, ", size is ").append(this.size).toString());
        }
        return ((long[]) this.payload)[index];
    }

    /**
     * Reads a length-prefixed integer whose first byte's leading set bit marks how many bytes
     * follow; a zero first byte has no marker and yields Long.MIN_VALUE.
     */
    public long readVarLong(j2.r_2 input) {
        int dataIndex;
        l1.u_2 scratch = (l1.u_2) this.payload;
        input.o(scratch.a, 0, 1);
        byte firstByte = scratch.a[0];
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int readCount = 0;
        int firstValue = firstByte & 0xFF;
        int mask = 128;
        int extraBytes = 0;
        // The position of the first set bit gives the number of extra bytes
        while (true) {
            dataIndex = 1;
            if ((firstValue & mask) != 0) {
                break;
            }
            extraBytes++;
            mask >>= 1;
        }
        int inverseMask = ~mask;
        int value = firstValue & inverseMask;
        input.o(scratch.a, 1, extraBytes);
        while (true) {
            int totalLength = 1 + extraBytes;
            if (readCount >= extraBytes) {
                // Size here is a running count of bytes consumed, e.g. a first byte 0x40 means one
                // extra byte and adds 2.
                this.size += totalLength;
                return (long) value;
            }
            // Accumulates in an int, so encodings longer than four bytes overflow.
            value = (value << 8) + (scratch.a[dataIndex] & 255);
            dataIndex++;
            readCount++;
        }
    }

    public void sendBillingRequest(s5_2 completer) {
        BillingOverrideClient client = (BillingOverrideClient) this.payload;
        int requestType = this.size;
        try {
            if (client.overrideService == null) {
                throw null;
            }
            com.google.android.gms.internal.play_billing.j_2 service = client.overrideService;
            String packageName = client.context.getPackageName();
            // Maps request codes 2, 3, 6 and 7 to named operations; any other code falls back to
            // QUERY_SKU_DETAILS_ASYNC.
            String operation = requestType != 2
                    ? requestType != 3
                    ? requestType != 6 ? requestType != 7 ? "QUERY_SKU_DETAILS_ASYNC" : "QUERY_PRODUCT_DETAILS_ASYNC" : "START_CONNECTION"
                    : "ACKNOWLEDGE_PURCHASE" : "LAUNCH_BILLING_FLOW";
            BillingOverrideCallback callback = new BillingOverrideCallback(completer);
            com.google.android.gms.internal.play_billing.e_2 proxy = (com.google.android.gms.internal.play_billing.h) service;
            Parcel parcel = proxy.c();
            parcel.writeString(packageName);
            parcel.writeString(operation);
            int ignored = com.google.android.gms.internal.play_billing.g.a;
            parcel.writeStrongBinder(callback);
            try {
                // Oneway transaction with no reply parcel; the result arrives through the callback
                // binder.
                proxy.c.transact(1, parcel, null, 1);
            } finally {
                // The parcel is recycled even if transact throws.
                parcel.recycle();
            }
        } catch (Exception exception) {
            // On any failure the completer is resolved with 0 so waiters are not left blocked.
            client.reportError(107, 28, BillingErrors.OVERRIDE_ERROR);
            p1_2.g("BillingClientTesting", "An error occurred while retrieving billing override.", exception);
            Integer result = 0;
            completer.d = true;
            u5_2 future = completer.b;
            if (future != null) {
                t5_2 delegate = future.l;
                // Only the caller that successfully sets the value clears the completer's
                // references.
                if (r5_2.p.w(delegate, null, result)) {
                    r5_2.d(delegate);
                    completer.a = null;
                    completer.b = null;
                    completer.c = null;
                }
            }
        }
    }

    public TaggedHolder(OsCollectionChangeSet changeSet) {
        this.kind = 7;
        this.payload = changeSet;
        // Size 1 or 2 records the change-set state read once at construction.
        this.size = changeSet.d() ? 1 : 2;
    }

    public TaggedHolder(v5.a_2 intList, int limit) {
        this.kind = 16;
        y5.o_2.e(intList);
        this.payload = intList;
        this.size = limit;
    }

    /**
     * Size starts at 0, so the array is empty of values until appended.
     */
    public TaggedHolder(int capacity) {
        this.kind = 10;
        this.payload = new long[capacity];
    }

    public TaggedHolder(int k, byte dummy) {
        this.kind = k;
        switch (k) {
            case 10:
                this.payload = new long[32];
                return;
            case 15:
                this.payload = Bitmap.CompressFormat.JPEG;
                this.size = 100;
                return;
            default:
                // Other kinds use an 8-byte scratch buffer, enough for a one-byte marker plus up
                // to seven following bytes.
                this.payload = new l1.u_2(8);
                return;
        }
    }

    public TaggedHolder(int size, h0.g[] entries) {
        this.kind = 5;
        this.size = size;
        this.payload = entries;
    }

    public TaggedHolder(boolean first, boolean second) {
        this.kind = 17;
        int flag = 1;
        // Size is 1 when either flag is set, 0 only when both are false.
        if (!first && !second) {
            flag = 0;
        }
        this.size = flag;
    }
}
