package com.belnedex.mobile.module_new.common

import android.view.View
import android.widget.EditText

/**
 * 上次点击时间, the same value as the lastClickTime property (kept in the View's tag), in
 * function form.
 */
fun View.getLastClickTime(): Long = lastClickTime

/**
 * Writes the same lastClickTime property, so both forms always agree.
 */
fun View.setLastClickTime(time: Long) {
    lastClickTime = time
}

/**
 * 获取EditText去除首尾空格后的文本
 */
fun getContent(editText: EditText): String = editText.getContent()
