/*
 * Shows a full-width confirmation dialog for a sign-up, displaying a title, address and time that
 * are stored by chained setters before the dialog is created. onCreate copies those values into
 * the layout and stretches the window to the screen width. The close button only dismisses; the
 * confirm button dismisses and then forwards the click to the caller's listener.
 */
package com.belnedex.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnedex.mobile.R;

/**
 * @ClassName SignUpDialog
 */

public class SignUpDialog extends Dialog {
    /**
     * These are held until onCreate copies them into the TextViews. Calling a setter after the
     * dialog is first shown does not update the views.
     */
    private String title;
    private String address;
    private String time;
    private TextView tv_act_title;
    private TextView tv_act_address;
    private TextView tv_act_time;
    private View.OnClickListener onClickListener;

    public SignUpDialog(Context context) {
        super(context, R.style.noticeDialog);
    }

    public SignUpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SignUpDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_up);

        tv_act_title = findViewById(R.id.tv_act_title);
        tv_act_address = findViewById(R.id.tv_act_address);
        tv_act_time = findViewById(R.id.tv_act_time);
        tv_act_title.setText(title);
        tv_act_address.setText(address);
        tv_act_time.setText(time);
        //获取对话框所在的窗体
        Window dialogWindow = getWindow();
        // Zero decor padding lets the MATCH_PARENT width set below reach the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //获取窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为填满父容器
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismiss();
                // Dismisses first, then forwards the click to the listener passed to
                // setOnClickListener, which has to be set before the confirm button is pressed.
                onClickListener.onClick(view);
            }
        });
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it. A String argument
     * picks this version, which only stores the text for tv_act_title and returns this for
     * chaining.
     */
    public SignUpDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SignUpDialog setAddress(String address) {
        this.address = address;
        return this;
    }

    public SignUpDialog setTime(String time) {
        this.time = time;
        return this;
    }
}
