/*
 * Shows a full-width popup holding a single cover image loaded from imageUrl. Tapping the close
 * icon only dismisses it, while tapping the image opens NewNewsActivity with the stored title and
 * jumpUrl and then dismisses. The setters must be called before the dialog is first shown, because
 * onCreate reads imageUrl once when the window is built, and the image click handler reads title
 * and jumpUrl later.
 */
package com.belnedex.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.NewNewsActivity;

//================活动通告弹出框================
/**
 * 活动通告弹出框
 */

public class ActNoticeDialog extends Dialog {

    private String imageUrl;
    private String jumpUrl;
    private String title;

    SimpleDraweeView sdv_cover;

    /**
     * Applies the noticeDialog style so callers need not pass a theme.
     */
    public ActNoticeDialog(Context context) {
        super(context, R.style.noticeDialog);
    }

    public ActNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ActNoticeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notice_dialog);
        Window window = this.getWindow();
        // Clearing the decor padding together with a MATCH_PARENT width lets the layout span the
        // full screen width instead of the theme's inset window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        findViewById(R.id.iv_act_close).setOnClickListener(new View.OnClickListener() {// 取消  关闭窗口
            @Override
            public void onClick(View view) {
                closeDialog();//关闭弹出框
            }
        });

        //设置图片
        sdv_cover = (SimpleDraweeView) findViewById(R.id.sdv_cover);
        // The image is fixed here, and onCreate runs only once per dialog instance, so changing
        // imageUrl after the first show does not change what is displayed.
        sdv_cover.setImageURI(Uri.parse(imageUrl));
        sdv_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到新闻详情界面
                NewNewsActivity.jump(getContext(), "", title, jumpUrl);
                // 关闭Dialog
                closeDialog();
            }
        });
    }

    /**
     * The isShowing guard makes repeated or late calls, such as one from each click handler, do
     * nothing once the dialog is already closed.
     */
    public void closeDialog() {// 关闭窗口
        if (isShowing()) {
            dismiss();
        }
    }

    public void setShowTitle(String showTitle) {
        this.title = showTitle;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
