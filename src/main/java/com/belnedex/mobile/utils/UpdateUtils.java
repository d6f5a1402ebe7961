/*
 * Checks the server for a newer app version, offers it in a dialog, then downloads it and opens
 * the package installer. update() compares the returned version_name with the current one through
 * compareVersion. Only when the server's version is newer does it store download_url and then show
 * the dialog. The update button hands control to the ConfirmCallBack. downloadApk reads the stored
 * URL, so it depends on update() having run first, and it passes the saved file to installApk.
 */
package com.belnedex.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.belnedex.mobile.App;
import com.belnedex.mobile.callback.RequestCallBack;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 版本更新：向服务器（validAppVersion）查询最新版本，比当前版本新就弹框提示；
 * 用户确认后交给 ConfirmCallBack（调用方申请存储权限后再调 downloadApk），下载完成后打开安装界面。
 * 强制更新的提示框不能取消。
 */
public class UpdateUtils {

    private Activity mActivity;
    /**
     * 已是最新版本（或查询失败）时是否提示，自动检查时为 false
     */
    private boolean showNoUpdateTip;
    /**
     * When null, the update button just closes the dialog, because AlertDialog buttons dismiss it
     * after running their listener.
     */
    private ConfirmCallBack confirmCallBack;
    private String downloadUrl;

    public UpdateUtils(Activity activity, boolean showNoUpdateTip) {
        this.mActivity = activity;
        this.showNoUpdateTip = showNoUpdateTip;
    }

    public void setConfirmCallBack(ConfirmCallBack confirmCallBack) {
        this.confirmCallBack = confirmCallBack;
    }

    /**
     * 检查更新：返回的 data 中 version_name 为最新版本号，content 为更新说明，
     * download_url 为安装包地址，is_force 为 1 表示强制更新
     */
    public void update() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(Constants.CHECK_VERSION_URL));
        params.addQueryStringParameter("version_name", App.getInstance().getVersionName());
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                // A missing data object gives an empty name, which is read as 0. It never beats a
                // current version that has a nonzero part, so the data calls below are skipped.
                String versionName = data == null ? "" : data.optString("version_name");
                if (compareVersion(versionName, App.getInstance().getVersionName()) > 0) {
                    downloadUrl = data.optString("download_url");
                    // optInt gives 0 for a missing or non-number is_force, so only the value 1
                    // forces the update.
                    showUpdateDialog(versionName, data.optString("content"), data.optInt("is_force") == 1);
                } else if (showNoUpdateTip) {
                    Toast.makeText(mActivity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                // Automatic checks stay silent on failure; only manual checks pass the reply on to
                // the base callback.
                if (showNoUpdateTip) {
                    super.onFailBack(jsonObject);
                }
            }
        });
    }

    private void showUpdateDialog(String versionName, String content, final boolean isForce) {
        // The reply arrives later, when the activity may already be finishing.
        if (mActivity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本 V" + versionName)
                .setMessage(content)
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmCallBack != null) {
                            confirmCallBack.confirm(isForce);
                        }
                    }
                });
        // A forced update gets no later button, and setCancelable(false) blocks back presses and
        // outside taps, so the update button is the only way to close it.
        if (!isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * 按 "." 分段逐段比较数字（非数字字符忽略，缺的段按 0），如 1.10.0 > 1.9.2
     *
     * @return 正数表示 v1 较新，0 表示相同，负数表示 v2 较新
     */
    static int compareVersion(String v1, String v2) {
        // Example: "1.10.0" against "1.9.2" gives [1,10,0] and [1,9,2]; segment 0 ties and segment
        // 1 has 10 > 9, so the result is 1. "1.2" against "1.2.0" pads the missing third segment
        // with 0 and returns 0. A null version has no segments and compares equal to "0".
        String[] parts1 = v1 == null ? new String[0] : v1.split("\\.");
        String[] parts2 = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            long n1 = i < parts1.length ? toNumber(parts1[i]) : 0;
            long n2 = i < parts2.length ? toNumber(parts2[i]) : 0;
            if (n1 != n2) {
                return n1 > n2 ? 1 : -1;
            }
        }
        return 0;
    }

    private static long toNumber(String part) {
        // Example: "2-beta" reads as 2, "1a2" as 12, and a segment with no digits as 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * 下载安装包（带进度框）到外部缓存目录的 update.apk，完成后打开安装界面
     */
    public void downloadApk() {
        // It is not cancellable, so it stays open until the success, error or cancel callback
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestParams params = new RequestParams(downloadUrl);
        params.setSaveFilePath(new File(mActivity.getExternalCacheDir(), "update.apk").getAbsolutePath());
        WebUtils.doDownFile(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Total is 0 or less when the size is unknown, and the bar then stays as it was.
                // Example: 2,500,000 of 10,000,000 bytes gives 25; the product stays in long until
                // it is divided.
                if (total > 0) {
                    progressDialog.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(File result) {
                progressDialog.dismiss();
                installApk(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.dismiss();
                Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 打开系统安装界面；7.0 起通过 FileProvider（authority 为 包名.fileprovider）提供文件
     */
    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7.0, a file URI passed to another app is refused. A FileProvider content
        // URI is used instead, and the installer is granted read permission; the authority must
        // match a provider declared under that name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }

    public interface ConfirmCallBack {
        void confirm(boolean isForce);
    }
}
