/*
 * Shows a full-screen popup of share buttons for one InformationOperate and turns each press into
 * a share through the Umeng ShareAction API, or into a clipboard copy. The constructor picks the
 * mode. The two-argument form shows all buttons and shares a web link. The three-argument form
 * hides QQ and copy and stores a type; any type other than 1 makes the WeChat buttons share only
 * the cover image. After a handled click the popup dismisses itself.
 */
package com.belnedex.mobile.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.model.InformationOperate;

public class SharePopupwindow extends PopupWindow {

    /**
     * Supplies the link, title, cover and description for every share. It can be replaced through
     * setInformationOperate, and while it is null, clicks do nothing.
     */
    private InformationOperate informationOperate;

    private BaseActivity baseActivity;
    /**
     * Only the two-argument constructor sets this, and that constructor is the one that keeps the
     * copy button visible.
     */
    private ClipboardManager cm = null;

    /**
     * 1 means web-link sharing with a copy option; any other value sends clicks to shareCode. The
     * two-argument constructor leaves it at 1.
     */
    private int type = 1;

    public SharePopupwindow(Context context, InformationOperate operate) {
        this.informationOperate = operate;
        baseActivity = (BaseActivity) context;
        cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);
        view.findViewById(R.id.iv_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_share_wx).setOnClickListener(shareClickListener);
        view.findViewById(R.id.tv_share_wx_circles).setOnClickListener(shareClickListener);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(shareClickListener);
        view.findViewById(R.id.tv_share_copy).setOnClickListener(shareClickListener);
        setContentView(view);
        // MATCH_PARENT in both directions, together with the coloured background below, lets the
        // popup cover the whole screen behind the share panel.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popwin_anim_style);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    public SharePopupwindow(Context context, InformationOperate operate, int type) {
        this.informationOperate = operate;
        baseActivity = (BaseActivity) context;
        this.type = type;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);
        view.findViewById(R.id.iv_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_share_wx).setOnClickListener(shareClickListener);
        view.findViewById(R.id.tv_share_wx_circles).setOnClickListener(shareClickListener);
        // In this mode only the WeChat and Moments buttons stay visible.
        view.findViewById(R.id.tv_share_qq).setVisibility(View.GONE);
        view.findViewById(R.id.tv_share_copy).setVisibility(View.GONE);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popwin_anim_style);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    public void setInformationOperate(InformationOperate informationOperate) {
        this.informationOperate = informationOperate;
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view's tag is read as text and parsed to an int, which selects the
            // action below.
            int tag = Integer.valueOf(view.getTag() + "");
            if (informationOperate == null) {
                // Returning here skips dismiss, so the popup stays open.
                return;
            }
            if (type == 1) {
                // Tags 1 to 4 map to WeChat, Moments, QQ and Sina; for example, tag 2 shares to
                // WEIXIN_CIRCLE. A tag below 1 matches nothing but still dismisses the popup.
                if (tag < 5) {
                    if (1 == tag) {
                        doShare(SHARE_MEDIA.WEIXIN);
                    } else if (2 == tag) {
                        doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else if (3 == tag) {
                        doShare(SHARE_MEDIA.QQ);
                    } else if (4 == tag) {
                        doShare(SHARE_MEDIA.SINA);
                    }
                } else {
                    // Any tag of 5 or more copies the share link as plain text and confirms with a
                    // toast.
                    ClipData clip = ClipData.newPlainText("Label", informationOperate.getShareLink());
                    cm.setPrimaryClip(clip);
                    baseActivity.showToast("链接复制成功", false);
                }
            } else {
                // For example, tag 2 shares the cover image to Moments, and any other tag shares
                // it to WeChat.
                shareCode(tag);
            }
            // This runs right after the share starts, so any result toast from shareListener
            // appears after the popup has closed.
            dismiss();
        }
    };
    /**
     * Only doShare attaches this listener. shareCode sets no callback, so image shares show no
     * result toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            baseActivity.showToast( "分享成功", false);
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            baseActivity.showToast( t.getMessage(), false);
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            baseActivity.showToast( "分享取消", false);
        }

        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }
    };

    /**
     * Builds a web card from the operate's link, title, cover and content, then shares it to the
     * given platform and reports the outcome through shareListener.
     */
    public void doShare(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(informationOperate.getShareLink());
        web.setTitle(informationOperate.getShareTitle());//标题
        web.setThumb(new UMImage(baseActivity, informationOperate.getShareCover()));  //缩略图
        web.setDescription(informationOperate.getShareContent());//描述
        new ShareAction(baseActivity).withMedia(web).setCallback(shareListener).setPlatform(platform)
            .share();
    }

    public void shareCode(int tag) {
        ShareAction action = new ShareAction(baseActivity);
        if (tag == 2) {
            action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            action.setPlatform(SHARE_MEDIA.WEIXIN);
        }
        UMImage image = new UMImage(baseActivity, informationOperate.getShareCover());
        action.withMedia(image);
        action.share();
    }
}
