/*
 * A loading dialog whose content is set up entirely by its nested builder. The builder's setters
 * record the message, whether it is shown, and the two cancel flags. Then create inflates the
 * loading layout, fills or hides the tip text, and applies the flags to a new dialog. Each dialog
 * keeps the builder that made it, so a caller can change settings on it and call create again to
 * get a fresh dialog.
 */
package com.belnedex.mobile.module_zdh.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.belnedex.mobile.R

class LoadingDialog(context: Context, themeResId: Int, var builder: Builder) : Dialog(context, themeResId) {


    class Builder(private val context: Context) {
        /**
         * The message is lateinit and is read in create only when isShowMessage is true, so
         * setMessage must be called before create in that case; otherwise reading it throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var message: String
        private var isShowMessage: Boolean = false

        /**
         * 点击返回键是否能够关闭
         */
        private var isCancelable = false
        /**
         * 点击外部是否能够关闭
         */
        private var isCancelOutside = false

        /**
         * 设置提示信息文本
         * @param message 提示信息文本
         * @return 构造器
         */
        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        /**
         * 设置提示信息文本是否显示
         * @param isShowMessage 是否显示消息提示
         * @return 构造器
         */
        fun setShowMessage(isShowMessage: Boolean): Builder {
            this.isShowMessage = isShowMessage
            return this
        }

        /**
         * 设置是否能够被关闭
         * @param isCancelable 是否允许关闭
         * @return 构造器
         */
        fun setCancelable(isCancelable: Boolean): Builder {
            this.isCancelable = isCancelable
            return this
        }

        /**
         * 设置点击外部区域是否能够关闭对话框
         * @param isCancelOutside 是否允许点击屏幕关闭对话框
         * @return 构造器
         */
        fun setCancelOutside(isCancelOutside: Boolean): Builder {
            this.isCancelOutside = isCancelOutside
            return this
        }

        /**
         * 创建菊花提示对话框
         * @return 菊花提示对话框，[LoadingDialog]
         */
        @SuppressLint("InflateParams")
        fun create(): LoadingDialog {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.dialog_loading, null)
            // Passing this builder lets the dialog expose it for later rebuilding with changed
            // settings.
            val dialog = LoadingDialog(context, R.style.MyDialogStyle, this)
            val llLoading = view.findViewById<TextView>(R.id.tipTextView)
            if (isShowMessage) {
                llLoading.text = message
            } else {
                // GONE, unlike INVISIBLE, also removes the hidden text's space from the layout.
                llLoading.visibility = View.GONE
            }
            dialog.setContentView(view)
            dialog.setCancelable(isCancelable)
            dialog.setCanceledOnTouchOutside(isCancelOutside)
            return dialog
        }
    }
}
