/*
 * Parcelable string pair whose CREATOR is ParcelCreator kind 0, which rebuilds it through the
 * Parcel constructor.
 */
package app.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import pairs.StringPair;

public final class StringPairItem extends StringPair {

    public static final Parcelable.Creator<StringPairItem> CREATOR = new ParcelCreator(0);

    public StringPairItem(Parcel parcel) {
        super(parcel);
    }

    public StringPairItem(String key, String value) {
        super(key, value);
    }
}
