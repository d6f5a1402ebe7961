/*
 * Kotlin extensions for trimmed text, debounced clicks, typed Gson parsing and display density.
 * singleClick keeps its last accepted time in the view's tag, so each view is throttled on its
 * own.
 */
package com.belnedex.mobile.module_new.common

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.belnedex.mobile.App

/**
 * 获取TextView去除首尾空格后的文本
 * @return String
 */
fun TextView.getContent(): String = text.toString().trim()

/**
 * 获取EditText去除首尾空格后的文本
 * @return String
 */
fun EditText.getContent(): String = text.toString().trim()

/**
 * 点击事件扩展,防止重复点击
 */
fun <T : View> T.singleClick(time: Long = 800, block: (T) -> Unit) {
    this.setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        //点击一次后需间隔time毫秒才能接着点击，Checkable控件不受限制
        if (currentTimeMillis - lastClickTime > time || this is Checkable) {
            lastClickTime = currentTimeMillis
            block(this)
        }
    }
}

//上次点击时间，存放在View的tag中
var <T : View> T.lastClickTime: Long
    get() = (getTag(1766613352) as? Long) ?: 0
    set(value) {
        setTag(1766613352, value)
    }

//用来简化带泛型转型的gson解析
inline fun <reified T> Gson.fromJson(json: String): T {
    return this.fromJson(json, T::class.java)
}

//string转对象集合
inline fun <reified T> String.toBeanList(): List<T> {
    val gson = Gson()
    // Gson gets a List type whose element is T's class, so the elements come back as T rather than
    // as generic maps.
    return gson.fromJson(this, ParameterizedTypeImpl(T::class.java))
}

fun getDpi(): Int {
    // Truncates, so a density of 2.75 yields 2.
    return getDp().toInt()
}

fun getDp(): Float {
    val system = Resources.getSystem()
    return system.displayMetrics.density
}

fun getDrawable(drawRes: Int): Drawable? {
    return ContextCompat.getDrawable(App.getInstance(), drawRes)
}
