package com.synerel.vstv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ProductSize objects through its protected Parcel constructor, which is reachable here
 * because both classes share a package, and allocates null-filled arrays of them.
 */
final class ProductSizeCreator implements Parcelable.Creator<ProductSize> {
    @Override
    public ProductSize createFromParcel(Parcel source) {
        return new ProductSize(source);
    }

    @Override
    public ProductSize[] newArray(int size) {
        return new ProductSize[size];
    }
}
