/*
 * Parcelable creator for two types, chosen by the int a given at construction: 0 builds
 * CheckableImageButton$SavedState and any other value builds ParcelableSparseArray. Each method
 * switches on a, so one instance always produces the same type.
 */
package com.google.android.material.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class b implements Parcelable.ClassLoaderCreator {
    public final int a;

    public b(int i) {
        this.a = i;
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.a) {
            case 0:
                return new CheckableImageButton$SavedState[i];
            default:
                return new ParcelableSparseArray[i];
        }
    }

    /**
     * The one-argument form passes a null class loader to the same constructors.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.a) {
            case 0:
                return new CheckableImageButton$SavedState(parcel, null);
            default:
                return new ParcelableSparseArray(parcel, null);
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.a) {
            case 0:
                return new CheckableImageButton$SavedState(parcel, classLoader);
            default:
                return new ParcelableSparseArray(parcel, classLoader);
        }
    }
}
