/*
 * Keeps every text and button setting in fields and copies them to the views through applyTexts,
 * which does nothing until onCreate has found the views. onCreate calls it once, so values set
 * earlier are applied then, and later setters update the dialog while it shows. The type only
 * decides, in onCreate, whether the spinner or the button bar appears; the other type constants
 * change nothing in this class. Both buttons go through one onClick, which picks the listener by
 * view id.
 */
package com.belnedex.mobile.view.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnedex.mobile.R;

/**
 * Alert dialog with a title, a content text and confirm/cancel buttons; the progress type shows a
 * spinner with the title instead of buttons (the loading dialog). Setters may be called before or
 * after show().
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    private final int alertType;
    private String titleText;
    private CharSequence contentText;
    private String confirmText = "确定";
    private String cancelText = "取消";
    /**
     * False by default, so a new dialog shows only the confirm button.
     */
    private boolean showCancel;
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;
    /** Any object the caller wants to read back in its click listener. */
    private Object data;

    /**
     * Null until onCreate runs; applyTexts treats a null titleView as the sign that none of the
     * four views has been found yet.
     */
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.shared_alert_dialog);
        this.alertType = alertType;
        // The back button closes the dialog, but a tap outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shared_sweet_alert_dialog);
        titleView = findViewById(R.id.title_text);
        contentView = findViewById(R.id.content_text);
        confirmButton = findViewById(R.id.confirm_button);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        boolean progress = alertType == PROGRESS_TYPE;
        findViewById(R.id.progress_bar).setVisibility(progress ? View.VISIBLE : View.GONE);
        findViewById(R.id.button_bar).setVisibility(progress ? View.GONE : View.VISIBLE);
        applyTexts();
    }

    private void applyTexts() {
        // Before onCreate, setters only store their value, and onCreate applies it later.
        if (titleView == null) {
            return;
        }
        titleView.setText(titleText);
        // A null or empty title or content hides its view rather than leaving a blank area.
        titleView.setVisibility(titleText == null || titleText.isEmpty() ? View.GONE : View.VISIBLE);
        contentView.setText(contentText);
        contentView.setVisibility(contentText == null || contentText.length() == 0 ? View.GONE : View.VISIBLE);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        applyTexts();
        return this;
    }

    public SweetAlertDialog setContentText(CharSequence text) {
        contentText = text;
        applyTexts();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        applyTexts();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        applyTexts();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        applyTexts();
        return this;
    }

    /** Confirm calls this listener instead of closing the dialog; without one confirm closes it. */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /** Cancel calls this listener instead of closing the dialog; without one cancel closes it. */
    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setData(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button counts as cancel; only the two buttons use this
        // listener.
        OnSweetClickListener listener = v.getId() == R.id.confirm_button ? confirmClickListener : cancelClickListener;
        if (listener != null) {
            // A listener that wants the dialog closed must call dismiss itself.
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
