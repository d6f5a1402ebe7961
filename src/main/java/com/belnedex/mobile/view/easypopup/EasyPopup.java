/*
 * Wraps PopupWindow so that the layout is inflated lazily. setContentView(int, int, int) records
 * the layout id and size, and apply(), run by the caller or by either show override, inflates the
 * layout once, makes the popup focusable, outside-touchable and transparent, and hands the new
 * view to OnViewListener.initViews for binding.
 */
package com.belnedex.mobile.view.easypopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 布局弹窗：先设好布局和大小，第一次显示时（或调用 apply 时）才加载布局并回调 OnViewListener
 * 绑定控件。默认可获得焦点，点外部或返回键关闭。
 */
public class EasyPopup extends PopupWindow {

    protected Context mContext;
    private int mLayoutId;
    private OnViewListener mOnViewListener;

    public EasyPopup(Context context) {
        super(context);
        mContext = context;
    }

    public static EasyPopup create(Context context) {
        return new EasyPopup(context);
    }

    /**
     * @param layoutId 弹窗布局
     * @param width    宽，可用 ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT
     * @param height   高
     */
    public EasyPopup setContentView(int layoutId, int width, int height) {
        mLayoutId = layoutId;
        setWidth(width);
        setHeight(height);
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        mOnViewListener = listener;
        return this;
    }

    /**
     * 加载布局并回调 initViews；已加载过则什么也不做
     */
    public EasyPopup apply() {
        // The null check limits the inflation and initViews to the first call. A layout id of 0
        // means there is nothing to inflate, so apply() leaves the popup empty, and a layout id
        // changed after inflation is ignored.
        if (getContentView() == null && mLayoutId != 0) {
            View view = LayoutInflater.from(mContext).inflate(mLayoutId, null);
            setContentView(view);
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mOnViewListener != null) {
                mOnViewListener.initViews(view, this);
            }
        }
        return this;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        apply();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        apply();
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Called once, right after the first inflation, with the new root view and this popup.
     */
    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }
}
