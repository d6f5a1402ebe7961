/*
 * Builds timestamped file paths for photos and videos.
 */
package com.belnedex.mobile.activity.show.record;

import android.os.Environment;

import com.belnedex.mobile.App;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照/录像文件的存放位置
 */
public class CameraHelper {

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * 新建一个以时间命名的媒体文件路径（文件本身不创建）：
     * 图片为 Pictures/IMG_yyyyMMdd_HHmmss.jpg，视频为 Movies/VID_yyyyMMdd_HHmmss.mp4，
     * 都在应用自己的外部存储目录下，无外部存储时退回到应用内部目录
     */
    public static File getOutputMediaFile(int type) {
        // Any type other than MEDIA_TYPE_IMAGE, not only MEDIA_TYPE_VIDEO, gets a video path.
        boolean image = type == MEDIA_TYPE_IMAGE;
        File dir = App.getInstance().getExternalFilesDir(image ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = App.getInstance().getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names resolve only to the second, so two calls within the same second return the same
        // file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return new File(dir, (image ? "IMG_" : "VID_") + timeStamp + (image ? ".jpg" : ".mp4"));
    }
}
