package com.belnedex.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnedex.mobile.R;

/**
 * Notice dialog with a title, a confirm and a cancel button. Types 1 and 4 prompt the user to
 * certify as a member (confirm "去认证"); type 2 asks to confirm an action whose title the caller
 * sets (confirm "确定"). Confirm only calls the listener given to setOnConfirmListener; cancel
 * closes the dialog.
 */
public class BindCardNoticeDialog extends Dialog implements View.OnClickListener {

    private final int type;
    private String title;
    private View.OnClickListener onConfirmListener;
    private TextView tvTitle;

    public BindCardNoticeDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        // Fixed at construction. Only 1 and 4 have a default title.
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shared_bind_card_notice_dialog);
        tvTitle = findViewById(R.id.title_text);
        Button confirm = findViewById(R.id.confirm_button);
        Button cancel = findViewById(R.id.cancel_button);
        // Type 2 shows "确定" and every other type "去认证".
        confirm.setText(type == 2 ? "确定" : "去认证");
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // A title set before the dialog is shown is applied here, since tvTitle is null until now.
        tvTitle.setText(title != null ? title : defaultTitle());
    }

    private String defaultTitle() {
        if (type == 1) {
            return "您尚未认证会员,请前往认证!";
        } else if (type == 4) {
            return "该功能仅对认证会员开放,请前往认证!";
        }
        // Any other type, including 2, gets an empty title unless setTitle is called.
        return "";
    }

    /**
     * Works before or after showing: stored for onCreate, and applied at once if the view exists.
     */
    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_button) {
            if (onConfirmListener != null) {
                // Confirm does not dismiss. The listener must dismiss if the dialog should close.
                onConfirmListener.onClick(v);
            }
        } else {
            // Any other view is the cancel button, which only closes the dialog.
            dismiss();
        }
    }
}
