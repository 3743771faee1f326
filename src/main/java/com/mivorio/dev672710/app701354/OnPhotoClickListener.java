/*
 * Callback for a tap on a photo, given the photo's position as an int.
 */
package com.mivorio.dev672710.app701354;

public interface OnPhotoClickListener {

    void openPhoto(int itemNumber);
}
