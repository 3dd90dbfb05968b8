/*
 * Stand-in for the multipicker library, which no registry serves: an image a picker has written
 * to a file of this app.
 */
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {
    private final String originalPath;

    public ChosenImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
