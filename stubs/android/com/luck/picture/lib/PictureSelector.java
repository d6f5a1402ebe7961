// Stand-in for PictureSelector: starts Android's picture picker or camera for a result (see
// PictureSelectionModel) and turns the returned Intent into LocalMedia. With compress(true), each
// picture is read through the ContentResolver and written as a local file under compressSavePath
// (or the cache directory): re-encoded as a down-sampled JPEG when above minimumCompressSize,
// copied (or, for a local file, kept) otherwise.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /** Application context and options of the last request, read when its result comes back. */
    private static Context appContext;
    private static PictureSelectionModel lastRequest;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /** The result is delivered to the fragment's onActivityResult. */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    Context context() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    static void remember(Context context, PictureSelectionModel request) {
        appContext = context.getApplicationContext();
        lastRequest = request;
    }

    static String mimeOf(int mimeType) {
        return mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*";
    }

    /**
     * The pictures in a picker or camera result: the Intent's clip data or data uri, else the
     * camera's output entry, else the camera's thumbnail (saved to the cache directory).
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The options come from the last forResult call, held statically, not from the result
        // Intent as in PictureSelector, whose Intent carries the selected media list; an old
        // result read after a newer request gets the newer request's options.
        PictureSelectionModel request = lastRequest;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data != null ? data.getClipData() : null;
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (request != null && request.cameraOutput != null) {
            uris.add(request.cameraOutput);
        } else if (data != null && data.getParcelableExtra("data") instanceof Bitmap && appContext != null) {
            Uri thumbnail = saveThumbnail((Bitmap) data.getParcelableExtra("data"), request);
            if (thumbnail != null) uris.add(thumbnail);
        }
        if (request != null) request.cameraOutput = null;

        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            String compressPath = request != null && request.compress && appContext != null ? compress(uri, request) : null;
            result.add(new LocalMedia(path, compressPath != null, compressPath));
        }
        return result;
    }

    private static Uri saveThumbnail(Bitmap bitmap, PictureSelectionModel request) {
        boolean png = request != null && ".png".equalsIgnoreCase(request.imageFormat);
        File file = new File(appContext.getCacheDir(), "IMG_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            Log.w("PictureSelector", "cannot save camera picture", e);
            return null;
        }
    }

    /** @return the path of the compressed local file, or null when the picture cannot be read. */
    private static String compress(Uri uri, PictureSelectionModel request) {
        try {
            byte[] bytes;
            try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
                if (in == null) return null;
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
                bytes = buffer.toByteArray();
            }
            File dir = request.compressSavePath != null ? new File(request.compressSavePath) : appContext.getCacheDir();
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            String name = "IMG_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000);

            if (bytes.length <= request.minimumCompressSize * 1024L) {
                if ("file".equals(uri.getScheme())) return uri.getPath();
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(appContext.getContentResolver().getType(uri));
                File out = new File(dir, name + "." + (extension != null ? extension : "jpg"));
                try (OutputStream stream = new FileOutputStream(out)) {
                    stream.write(bytes);
                }
                return out.getPath();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("not a picture: " + uri);
            // Unlike the Luban compression PictureSelector uses, the size here is cut only by
            // power-of-two sampling until the longer side is at most 1280: a 4000×3000 picture
            // gives 4000, then 2000, then 1000, so sample 4 decodes about 1000×750.
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (bitmap == null) throw new IOException("cannot decode " + uri);
            int degrees = rotation(new ExifInterface(new ByteArrayInputStream(bytes)));
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            File out = new File(dir, name + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) throw new IOException("cannot encode " + uri);
            }
            return out.getPath();
        } catch (IOException | RuntimeException e) {
            Log.w("PictureSelector", "cannot compress " + uri, e);
            return null;
        }
    }

    private static int rotation(ExifInterface exif) {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90: return 90;
            case ExifInterface.ORIENTATION_ROTATE_180: return 180;
            case ExifInterface.ORIENTATION_ROTATE_270: return 270;
            default: return 0;
        }
    }
}
