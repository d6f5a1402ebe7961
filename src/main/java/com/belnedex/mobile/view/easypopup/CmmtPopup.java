/*
 * Builds a full-width comment input popup: apply() inflates the layout, finds the text field and
 * wires the cancel and send buttons to whatever listeners the caller has set, then sets up focus,
 * outside-touch closing and keyboard handling. The text field exists only after apply(), so
 * showSoftInput, hideSoftInput, getCommentContent and setCommentContent all need apply() to have
 * run first. The ShowUpModel is only held for the caller to read back; the popup itself never uses
 * it.
 */
package com.belnedex.mobile.view.easypopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belnedex.mobile.R;
import com.belnedex.mobile.model.ShowUpModel;

/**
 * 评论输入弹窗：一个输入框和取消/发送两个按钮，按钮点击交给调用方。showUpModel 是正在评论的动态。
 * 布局在 apply() 时加载。
 */
public class CmmtPopup extends PopupWindow {

    private Context mContext;
    private EditText mEtContent;
    private View.OnClickListener mOnCancelClickListener;
    private View.OnClickListener mOnOkClickListener;
    private ShowUpModel mShowUpModel;

    public CmmtPopup(Context context) {
        super(context);
        mContext = context;
    }

    public static CmmtPopup create(Context context) {
        return new CmmtPopup(context);
    }

    public CmmtPopup setOnCancelClickListener(View.OnClickListener listener) {
        mOnCancelClickListener = listener;
        return this;
    }

    public CmmtPopup setOnOkClickListener(View.OnClickListener listener) {
        mOnOkClickListener = listener;
        return this;
    }

    /**
     * Builds a new view on every call. The button wrappers read the listener fields at click time,
     * so listeners set after apply() still take effect, and a null listener makes its button do
     * nothing.
     */
    public CmmtPopup apply() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cmmt_popup_layout, null);
        mEtContent = view.findViewById(R.id.et_cmmt_content);
        view.findViewById(R.id.tv_cmmt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onClick(v);
                }
            }
        });
        view.findViewById(R.id.tv_cmmt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOkClickListener != null) {
                    mOnOkClickListener.onClick(v);
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the text field can take keyboard input; together with the non-null
        // background set below, a touch outside closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup sits above the keyboard rather than under it.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    /**
     * Focuses the input and opens the keyboard once the popup is on screen; call before showing.
     */
    public CmmtPopup showSoftInput() {
        // The field must hold focus so that the keyboard shown by the posted call attaches to it.
        mEtContent.requestFocus();
        mEtContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                getInputMethodManager().showSoftInput(mEtContent, 0);
            }
        }, 200L);
        return this;
    }

    public CmmtPopup hideSoftInput() {
        // Hides the keyboard for the popup's window, which is found through the text field's
        // window token.
        getInputMethodManager().hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
        return this;
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * @return 输入的评论，去掉首尾空白
     */
    public String getCommentContent() {
        // For example "  nice  " gives "nice", and a field holding only spaces gives an empty
        // string.
        return mEtContent.getText().toString().trim();
    }

    public void setCommentContent(String content) {
        // Replaces the field's whole text; unlike getCommentContent, nothing is trimmed here.
        mEtContent.setText(content);
    }

    public ShowUpModel getShowUpModel() {
        return mShowUpModel;
    }

    public void setShowUpModel(ShowUpModel showUpModel) {
        mShowUpModel = showUpModel;
    }
}
