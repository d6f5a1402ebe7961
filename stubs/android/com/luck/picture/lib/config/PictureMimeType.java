// Stand-in for PictureSelector: media kinds a picker opens, and the camera file suffix.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";

    private PictureMimeType() {
    }

    /** Pictures (MIME type image/*). */
    public static int ofImage() {
        return 1;
    }
}
