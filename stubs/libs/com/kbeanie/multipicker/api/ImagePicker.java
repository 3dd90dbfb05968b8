/*
 * Stand-in for the multipicker library, which no registry serves. pickImage() starts the system's
 * gallery; the activity hands the result to submit(), which copies the chosen image into a JPEG
 * file in the app's cache, within the maximum size and at the quality set, and reports that file
 * to the callback. It makes no thumbnails or metadata.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class ImagePicker {
    protected final Activity activity;
    private ImagePickerCallback callback;
    private int quality = 100;
    private int maxWidth = 0;
    private int maxHeight = 0;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void shouldGenerateThumbnails(boolean generate) {
        // No thumbnails are made.
    }

    public void shouldGenerateMetadata(boolean generate) {
        // No metadata is read.
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void ensureMaxSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, Picker.PICK_IMAGE_DEVICE);
    }

    /**
     * This runs on the caller's thread and calls back before returning. The library instead
     * processes the image on a worker thread and calls back on the UI thread.
     */
    public void submit(Intent data) {
        try {
            Bitmap bitmap = chosenBitmap(data);
            if (bitmap == null) {
                callback.onError("No image was returned");
                return;
            }
            if (maxWidth > 0 && maxHeight > 0 && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
                float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            File file = new File(activity.getCacheDir(), "image-" + System.currentTimeMillis() + ".jpeg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            callback.onImagesChosen(Collections.singletonList(new ChosenImage(file.getAbsolutePath())));
        } catch (IOException e) {
            callback.onError(e.getMessage());
        }
    }

    /**
     * The image the returned intent points at, or null when it carries none.
     */
    protected Bitmap chosenBitmap(Intent data) throws IOException {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        try (InputStream stream = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream);
        }
    }
}
