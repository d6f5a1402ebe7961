// Stand-in for PictureSelector: one picked or shot picture. path is the file path for file:// media
// and the uri string otherwise; compressPath is a local file (see PictureSelector.obtainMultipleResult).
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final boolean compressed;
    private final String compressPath;

    public LocalMedia(String path, boolean compressed, String compressPath) {
        this.path = path;
        this.compressed = compressed;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
