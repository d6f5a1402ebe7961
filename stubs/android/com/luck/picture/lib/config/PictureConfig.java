// Stand-in for PictureSelector: the usual request code of a picker launched for a result.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
