/*
 * Stand-in for the multipicker library, which no registry serves. pickImage() starts the system's
 * camera; submit() takes the picture it returns (the bitmap in the "data" extra, or the image its
 * URI points at) through the same file and callback as ImagePicker.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.IOException;

public class CameraImagePicker extends ImagePicker {

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    @Override
    public void pickImage() {
        // Unlike the library, no EXTRA_OUTPUT file is passed, so cameras return only a small
        // "data" bitmap.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Picker.PICK_IMAGE_CAMERA);
    }

    @Override
    protected Bitmap chosenBitmap(Intent data) throws IOException {
        if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            return (Bitmap) data.getExtras().get("data");
        }
        return super.chosenBitmap(data);
    }
}
