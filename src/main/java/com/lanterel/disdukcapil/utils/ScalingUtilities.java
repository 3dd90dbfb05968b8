package com.lanterel.disdukcapil.utils;

import android.graphics.Bitmap;

/**
 * Scales bitmaps down to a bounding box before upload.
 */
public class ScalingUtilities {

    public enum ScalingLogic {
        /**
         * The whole image fits inside the box, keeping its aspect ratio.
         */
        FIT
    }

    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        float scale = Math.min((float) dstWidth / unscaledBitmap.getWidth(), (float) dstHeight / unscaledBitmap.getHeight());
        int width = Math.max(1, Math.round(unscaledBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(unscaledBitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(unscaledBitmap, width, height, true);
    }
}
