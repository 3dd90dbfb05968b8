/*
 * Stand-in for the cropping image picker library, which no registry serves. with(activity)...
 * createIntent() builds the system's gallery pick intent for the given mime types; the result
 * carries the chosen image's URI. It neither crops nor scales: Form scales the image before upload.
 */
package com.github.drjacky.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    public static Builder with(Activity activity) {
        return new Builder();
    }

    public static class Builder {
        private String[] mimeTypes = {"image/*"};

        public Builder crop() {
            return this;
        }

        public Builder galleryOnly() {
            return this;
        }

        public Builder maxResultSize(int width, int height, boolean keepRatio) {
            return this;
        }

        public Builder galleryMimeTypes(String[] mimeTypes) {
            this.mimeTypes = mimeTypes;
            return this;
        }

        /**
         * Unlike the library, whose createIntent opens its own picker activity, this goes straight
         * to the system chooser.
         */
        public Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            return intent;
        }
    }
}
