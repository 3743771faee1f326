/*
 * Checks that AudioItem's Parcelable CREATOR builds an item, writes it back, and reads back a
 * distinct instance.
 */
package com.mivorio.dev672710.app701354;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {

    @Test
    public void parcelRoundTripGivesAFreshInstance() {
        Parcel parcel = Parcel.obtain();
        // Built from an empty, freshly obtained parcel. The written item is then read from
        // position 0 of the same parcel.
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNotSame(item, AudioItem.CREATOR.createFromParcel(parcel));
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        parcel.recycle();
    }
}
