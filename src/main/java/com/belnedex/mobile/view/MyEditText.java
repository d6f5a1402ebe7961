/*
 * EditText that reports each finished edit together with itself, so one listener shared by many
 * copies of a layout can tell the fields apart. addTextViewWatcher installs the TextWatcher and
 * setTextViewWatcherInterface supplies the receiver. The two can be called in either order,
 * because the watcher reads the field at each change.
 */
package com.belnedex.mobile.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框：内容变化时把自身和新内容交给 TextViewWatcherInterface（同一布局反复添加时，
 * 回调能据此找到是哪一个输入框）
 */
public class MyEditText extends EditText {

    private TextViewWatcherInterface textViewWatcherInterface;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextViewWatcherInterface(TextViewWatcherInterface textViewWatcherInterface) {
        this.textViewWatcherInterface = textViewWatcherInterface;
    }

    /**
     * 开始监听内容变化，每次变化后回调 onTextChange
     */
    public void addTextViewWatcher() {
        // Each call adds another watcher, so calling it twice reports every change twice.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a receiver is set are dropped.
                if (textViewWatcherInterface != null) {
                    textViewWatcherInterface.onTextChange(MyEditText.this, s.toString());
                }
            }
        });
    }

    public interface TextViewWatcherInterface {
        void onTextChange(View view, String s);
    }
}
