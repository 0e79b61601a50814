/*
 * Deserializes one of many parcelable types from an Android Parcel, with the integer kind given at
 * construction deciding which type a single shared Creator builds. Each kind either passes the
 * Parcel to that type's own constructor or reads the fields here, in the exact order the writer
 * put them, because a Parcel is read sequentially. Kind 2 converts a framework MediaDescription
 * into its compat form, kind 13 rebuilds a binder-backed callback, and any kind outside 0–28
 * decodes a safe-parcel status record by field id. newArray switches on the same kind, so arrays
 * and single objects agree in type.
 */
package app.parcelable;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;

import androidx.fragment.app.c_2;
import androidx.fragment.app.i0_2;
import androidx.fragment.app.n0_2;
import androidx.fragment.app.r0_2;
import androidx.leanback.widget.o_2;
import androidx.leanback.widget.p_2;
import androidx.versionedparcelable.ParcelImpl;

import api.ApiCallback;

import checks.NullChecks;

import indicator.IndicatorState;

import java.util.ArrayList;
import java.util.Locale;

import labels.CodeLabel;

import options.OptionClickListener;
import options.OptionEntry;
import options.OptionState;

import pairs.PairRecord;
import pairs.StringPair;

import records.StoredRecord;

import remote.RemoteCallback;
import remote.RemoteCallbackProxy;
import remote.RemoteCallbackStub;
import remote.RemoteReceiver;

import safeparcel.MainFragment;

import state.FlagSavedState;

import status.StatusResult;

/**
 * Creator shared by several parcelable types; {@code kind} selects which one is built.
 */
public final class ParcelCreator implements Parcelable.Creator {

    /**
     * Fixed for the creator's lifetime and read by both createFromParcel and newArray. Any value
     * without its own case, negatives included, falls to the StatusResult branch.
     */
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds that read fields inline must consume exactly what the matching writer wrote, in the
     * same order. One extra or missing read shifts every later value in the Parcel.
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        switch (kind) {
            case 0:
                return new StringPairItem(in);
            case 1:
                return new MediaBrowserCompat$MediaItem(in);
            case 2:
                Object obj;
                // The framework creator reads the description first. A null result is passed back
                // as null rather than wrapped in a compat object.
                Object item = MediaDescription.CREATOR.createFromParcel(in);
                if (item == null) {
                    obj = null;
                } else {
                    MediaDescription d = (MediaDescription) item;
                    String string = android.support.v4.media.a_2.g(d);
                    CharSequence title = android.support.v4.media.a_2.i(d);
                    CharSequence subtitle = android.support.v4.media.a_2.h(d);
                    CharSequence descriptionText = android.support.v4.media.a_2.c(d);
                    Bitmap bitmap = android.support.v4.media.a_2.e(d);
                    Uri uri = android.support.v4.media.a_2.f(d);
                    Bundle extras = android.support.v4.media.a_2.d(d);
                    if (extras != null) {
                        extras = android.support.v4.media.session.b_2.F(extras);
                    }
                    Uri mediaUri = extras != null ? (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI") : null;
                    if (mediaUri != null) {
                        // If the bundle holds only the URI and the null-bundle flag, so its size
                        // is exactly 2, the extras become null instead of an empty bundle.
                        // Otherwise both marker keys are removed and the caller's own entries are
                        // kept.
                        if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                            extras = null;
                        } else {
                            extras.remove("android.support.v4.media.description.MEDIA_URI");
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                        }
                    }
                    Uri u;
                    if (mediaUri != null) {
                        u = mediaUri;
                    } else {
                        u = android.support.v4.media.b_2.a(d);
                    }
                    MediaDescriptionCompat compat = new MediaDescriptionCompat(string, title, subtitle, descriptionText, bitmap, uri, extras, u);
                    compat.s = d;
                    obj = compat;
                }
                return obj;
            case 3:
                return new MediaMetadataCompat(in);
            case 4:
                // The int is read before the float, so the writer must write them in that order.
                return new RatingCompat(in.readInt(), in.readFloat());
            case 5:
                return new androidx.activity.result.a_2(in);
            case 6:
                Parcel parcel = in;
                // Java evaluates constructor arguments left to right, so the reads below happen in
                // parcel order: IntentSender, Intent, int, int. The IntentSender must be non-null
                // or checkNotNull fails, but the Intent may be null.
                NullChecks.checkNotNullParameter(parcel, "inParcel");
                Parcelable readParcelable = in.readParcelable(IntentSender.class.getClassLoader());
                NullChecks.checkNotNull(readParcelable);
                return new androidx.activity.result.h((IntentSender) readParcelable, (Intent) in.readParcelable(Intent.class.getClassLoader()), in.readInt(), in.readInt());
            case 7:
                return new androidx.fragment.app.b_2(in);
            case 8:
                return new c_2(in);
            case 9:
                i0_2 info = new i0_2();
                info.b = in.readString();
                info.l = in.readInt();
                return info;
            case 10:
                // These defaults are all overwritten below. Parcel order is: two string lists, a
                // typed array, an int, a string, a string list, and two typed lists.
                n0_2 managerState = new n0_2();
                managerState.o = null;
                managerState.p = new ArrayList();
                managerState.q = new ArrayList();
                managerState.b = in.createStringArrayList();
                managerState.l = in.createStringArrayList();
                managerState.m = in.createTypedArray(androidx.fragment.app.b_2.CREATOR);
                managerState.n = in.readInt();
                managerState.o = in.readString();
                managerState.p = in.createStringArrayList();
                managerState.q = in.createTypedArrayList(c_2.CREATOR);
                managerState.r = in.createTypedArrayList(i0_2.CREATOR);
                return managerState;
            case 11:
                return new r0_2(in);
            case 12:
                o_2 rowState = new o_2();
                // EMPTY is only a placeholder until readBundle runs. That call uses p_2's class
                // loader so the bundle's parcelable contents can be resolved.
                rowState.l = Bundle.EMPTY;
                rowState.b = in.readInt();
                rowState.l = in.readBundle(p_2.class.getClassLoader());
                return rowState;
            case 13:
                RemoteCallback callback;
                RemoteReceiver receiver = new RemoteReceiver();
                callback = null;
                // A null binder leaves the receiver's callback null. queryLocalInterface returns
                // the in-process implementation when the binder is local, and a remote binder is
                // wrapped in a proxy that keeps the raw IBinder.
                IBinder readStrongBinder = in.readStrongBinder();
                int transactionCode = RemoteCallbackStub.transactionCode;
                if (readStrongBinder != null) {
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(RemoteCallback.DESCRIPTOR);
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof RemoteCallback)) {
                        RemoteCallbackProxy proxy = new RemoteCallbackProxy();
                        callback = proxy;
                        proxy.remote = readStrongBinder;
                    } else {
                        callback = (RemoteCallback) queryLocalInterface;
                    }
                }
                receiver.callback = callback;
                return receiver;
            case 14:
                return new ParcelImpl(in);
            case 15:
                // Parcel order is start, end, openAt, validator, then the int. The constructor
                // takes validator before openAt, so keep the reads in this order and do not
                // reorder them to match the argument list.
                com.google.android.material.datepicker.p_2 start = (com.google.android.material.datepicker.p_2) in.readParcelable(com.google.android.material.datepicker.p_2.class.getClassLoader());
                com.google.android.material.datepicker.p_2 end = (com.google.android.material.datepicker.p_2) in.readParcelable(com.google.android.material.datepicker.p_2.class.getClassLoader());
                com.google.android.material.datepicker.p_2 openAt = (com.google.android.material.datepicker.p_2) in.readParcelable(com.google.android.material.datepicker.p_2.class.getClassLoader());
                com.google.android.material.datepicker.d_2 validator = (com.google.android.material.datepicker.d_2) in.readParcelable(com.google.android.material.datepicker.d_2.class.getClassLoader());
                int firstDayOfWeek = in.readInt();
                return new com.google.android.material.datepicker.b_2(start, end, validator, openAt, firstDayOfWeek);
            case 16:
                return new com.google.android.material.datepicker.d_2(in.readLong());
            case 17:
                return com.google.android.material.datepicker.p_2.a(in.readInt(), in.readInt());
            case 18:
                FlagSavedState savedState = new FlagSavedState(in);
                // The superclass constructor has already consumed its part of the Parcel. The
                // trailing byte maps 0 to false and any other value to true.
                savedState.flag = in.readByte() != (byte) 0;
                return savedState;
            case 19:
                return new OptionState(in);
            case 20:
                return new OptionClickListener(in);
            case 21:
                return new OptionEntry(in);
            case 22:
                ApiCallback apiCallback = new ApiCallback(in);
                // The int follows whatever the ApiCallback constructor read.
                apiCallback.value = in.readInt();
                return apiCallback;
            case 23:
                // Every default set here, alpha, number, maxCharacterCount, maxNumber and visible,
                // is reread from the Parcel below. The values only stand until those reads happen.
                IndicatorState indicatorState = new IndicatorState(0);
                indicatorState.alpha = 255;
                indicatorState.number = -2;
                indicatorState.maxCharacterCount = -2;
                indicatorState.maxNumber = -2;
                indicatorState.visible = Boolean.TRUE;
                indicatorState.resourceId = in.readInt();
                // readSerializable can return null, and casting null to Integer gives null. So any
                // of these boxed fields may end up null.
                indicatorState.backgroundColor = (Integer) in.readSerializable();
                indicatorState.textColor = (Integer) in.readSerializable();
                indicatorState.textAppearance = (Integer) in.readSerializable();
                indicatorState.textAppearanceWithText = (Integer) in.readSerializable();
                indicatorState.shapeAppearance = (Integer) in.readSerializable();
                indicatorState.shapeAppearanceOverlay = (Integer) in.readSerializable();
                indicatorState.shapeAppearanceWithText = (Integer) in.readSerializable();
                indicatorState.alpha = in.readInt();
                indicatorState.text = in.readString();
                indicatorState.number = in.readInt();
                indicatorState.maxCharacterCount = in.readInt();
                indicatorState.maxNumber = in.readInt();
                indicatorState.contentDescription = in.readString();
                indicatorState.contentDescriptionNumberless = in.readString();
                indicatorState.contentDescriptionPlurals = in.readInt();
                indicatorState.gravity = (Integer) in.readSerializable();
                indicatorState.horizontalPadding = (Integer) in.readSerializable();
                indicatorState.verticalPadding = (Integer) in.readSerializable();
                indicatorState.horizontalOffsetWithoutText = (Integer) in.readSerializable();
                indicatorState.verticalOffsetWithoutText = (Integer) in.readSerializable();
                indicatorState.horizontalOffsetWithText = (Integer) in.readSerializable();
                indicatorState.verticalOffsetWithText = (Integer) in.readSerializable();
                indicatorState.largeFontVerticalOffset = (Integer) in.readSerializable();
                indicatorState.additionalHorizontalOffset = (Integer) in.readSerializable();
                indicatorState.additionalVerticalOffset = (Integer) in.readSerializable();
                indicatorState.visible = (Boolean) in.readSerializable();
                indicatorState.locale = (Locale) in.readSerializable();
                indicatorState.autoAdjust = (Boolean) in.readSerializable();
                return indicatorState;
            case 24:
                return new pl.droidsonroids.gif.d_2(in);
            case 25:
                String string2 = in.readString();
                // The string comes first in the Parcel even though the constructor takes the int
                // first. A null string makes checkNotNull fail.
                NullChecks.checkNotNull(string2);
                return new CodeLabel(in.readInt(), string2);
            case 26:
                return new StoredRecord(in);
            case 27:
                return new PairRecord(in);
            case 28:
                return new StringPair(in);
            default:
                // Safe-parcel layout: each field header carries its field id in the low 16 bits.
                int objectEnd = MainFragment.validateObjectHeader(in);
                // If a field id never appears, its default stays: version 0, status 0, and null
                // message and resolution.
                int versionCode = 0;
                int statusCode = 0;
                String message = null;
                PendingIntent resolution = null;
                // validateObjectHeader returned the end offset of this object's payload. Fields
                // are consumed until the read position reaches that offset.
                while (in.dataPosition() < objectEnd) {
                    int header = in.readInt();
                    // Masking keeps only the low 16 bits as the field id. For example, a header of
                    // 0x00100002 masks to 2 and sets statusCode. The fields may arrive in any
                    // order, and a repeated id overwrites the earlier value.
                    switch ((char) (65535 & header)) {
                        case 1:
                            versionCode = MainFragment.readInt(in, header);
                            break;
                        case 2:
                            statusCode = MainFragment.readInt(in, header);
                            break;
                        case 3:
                            resolution = (PendingIntent) MainFragment.createParcelable(in, header, PendingIntent.CREATOR);
                            break;
                        case 4:
                            message = MainFragment.createString(in, header);
                            break;
                        default:
                            // Unrecognised ids are skipped instead of failing, so extra fields
                            // from a writer do not break decoding.
                            MainFragment.skipUnknownField(in, header);
                            break;
                    }
                }
                MainFragment.ensureAtEnd(in, objectEnd);
                return new StatusResult(versionCode, statusCode, resolution, message);
        }
    }

    /**
     * Each case must name the same type that createFromParcel builds for that kind. Kind 2 yields
     * MediaDescriptionCompat and the default yields StatusResult.
     */
    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new StringPairItem[size];
            case 1:
                return new MediaBrowserCompat$MediaItem[size];
            case 2:
                return new MediaDescriptionCompat[size];
            case 3:
                return new MediaMetadataCompat[size];
            case 4:
                return new RatingCompat[size];
            case 5:
                return new androidx.activity.result.a_2[size];
            case 6:
                return new androidx.activity.result.h[size];
            case 7:
                return new androidx.fragment.app.b_2[size];
            case 8:
                return new c_2[size];
            case 9:
                return new i0_2[size];
            case 10:
                return new n0_2[size];
            case 11:
                return new r0_2[size];
            case 12:
                return new o_2[size];
            case 13:
                return new RemoteReceiver[size];
            case 14:
                return new ParcelImpl[size];
            case 15:
                return new com.google.android.material.datepicker.b_2[size];
            case 16:
                return new com.google.android.material.datepicker.d_2[size];
            case 17:
                return new com.google.android.material.datepicker.p_2[size];
            case 18:
                return new FlagSavedState[size];
            case 19:
                return new OptionState[size];
            case 20:
                return new OptionClickListener[size];
            case 21:
                return new OptionEntry[size];
            case 22:
                return new ApiCallback[size];
            case 23:
                return new IndicatorState[size];
            case 24:
                return new pl.droidsonroids.gif.d_2[size];
            case 25:
                return new CodeLabel[size];
            case 26:
                return new StoredRecord[size];
            case 27:
                return new PairRecord[size];
            case 28:
                return new StringPair[size];
            default:
                return new StatusResult[size];
        }
    }
}
