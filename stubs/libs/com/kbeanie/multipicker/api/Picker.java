/*
 * Stand-in for the multipicker library, which no registry serves: the request codes its pickers
 * start their activities with. Form hands results with these codes back to submit().
 */
package com.kbeanie.multipicker.api;

public final class Picker {
    public static final int PICK_IMAGE_DEVICE = 3111;
    public static final int PICK_IMAGE_CAMERA = 4222;

    private Picker() {
    }
}
