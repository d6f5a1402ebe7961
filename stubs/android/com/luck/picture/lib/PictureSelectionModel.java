// Stand-in for PictureSelector: options of one picker or camera request. forResult opens Android's
// own picker (ACTION_GET_CONTENT, EXTRA_ALLOW_MULTIPLE when more than one may be picked) or camera
// (ACTION_IMAGE_CAPTURE, writing to a new MediaStore entry when one can be made) with the caller's
// request code. Grid, crop and count limits are remembered only: the system screens have no such settings.
package com.luck.picture.lib;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class PictureSelectionModel {
    /** Dropped once the request is started, so the remembered options hold no activity. */
    private PictureSelector selector;
    private final int mimeType;
    private final boolean camera;

    int maxSelectNum = 1;
    int minSelectNum;
    int imageSpanCount;
    boolean isCamera;
    boolean enableCrop;
    int aspectRatioX;
    int aspectRatioY;
    boolean compress;
    String compressSavePath;
    int minimumCompressSize;
    String imageFormat = ".jpg";
    /** Where the camera was asked to write the photo, until obtainMultipleResult reads it. */
    Uri cameraOutput;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int num) {
        maxSelectNum = num;
        return this;
    }

    public PictureSelectionModel minSelectNum(int num) {
        minSelectNum = num;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        imageSpanCount = count;
        return this;
    }

    public PictureSelectionModel isCamera(boolean show) {
        isCamera = show;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean crop) {
        enableCrop = crop;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    /** With compression on, every result also gets a compressed local copy (compressPath). */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        compressSavePath = path;
        return this;
    }

    /** Pictures of at most this many kilobytes are kept as they are instead of re-encoded. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSize = kb;
        return this;
    }

    /** File suffix of photos the camera takes, such as ".png". */
    public PictureSelectionModel imageFormat(String suffix) {
        imageFormat = suffix;
        return this;
    }

    public void forResult(int requestCode) {
        Context context = selector.context();
        PictureSelector.remember(context, this);
        Intent intent;
        if (camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraOutput = newPhotoUri(context);
            if (cameraOutput != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(PictureSelector.mimeOf(mimeType));
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (maxSelectNum > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        PictureSelector target = selector;
        selector = null;
        target.startForResult(intent, requestCode);
    }

    /** A new MediaStore picture entry, or null when none can be made (the camera then returns a thumbnail). */
    private Uri newPhotoUri(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + imageFormat);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
