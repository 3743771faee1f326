/*
 * Marks a value with no fields as Parcelable: writeToParcel writes nothing and CREATOR builds a
 * new instance without reading the parcel, so a round trip always yields a fresh, empty object.
 */
package com.mivorio.dev672710.app701354;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {

        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }

    };

}
