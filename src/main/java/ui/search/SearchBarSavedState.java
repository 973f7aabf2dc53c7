/*
 * Parcelable state that adds the search bar's text to the parent saved state; writeToParcel writes
 * the parent's data and then the text, and the parcel constructor reads them back in that order.
 */
package ui.search;

import android.os.Parcel;
import android.os.Parcelable;

import app.tasks.ParcelCreator;

import customview.SavedStateBase;

import state.SuperState;

/**
 * Represents the saved state of the SearchBar.
 */
public final class SearchBarSavedState extends SavedStateBase {
    public static final Parcelable.Creator<SearchBarSavedState> CREATOR;
    public String text;

    static {
        CREATOR = new ParcelCreator(16);
    }

    public SearchBarSavedState(Parcel parcel0, ClassLoader classLoader0) {
        super(parcel0, classLoader0);
        // Must mirror writeToParcel: parent state first, then the text, which may be null.
        this.text = parcel0.readString();
    }

    @Override  // customview.SavedStateBase
    public final void writeToParcel(Parcel parcel0, int v) {
        super.writeToParcel(parcel0, v);
        parcel0.writeString(this.text);
    }

    /**
     * Leaves text null; a null text is written to the parcel and read back as null.
     */
    public SearchBarSavedState(SuperState superState0) {
        super(superState0);
    }
}
