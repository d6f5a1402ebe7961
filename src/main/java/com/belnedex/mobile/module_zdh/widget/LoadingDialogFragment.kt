package com.belnedex.mobile.module_zdh.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager

class LoadingDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(): LoadingDialogFragment {
            val fragment = LoadingDialogFragment()
            return fragment
        }
    }

    private lateinit var dialog: LoadingDialog
    private lateinit var mContext: Context
    private var loadingText: String = "正在加载.."

    /**
     * Returns the dialog built in onCreate, so onCreate must run first; a fresh dialog with
     * the current loading text is built on each onCreate.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return dialog
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity as Context
        dialog = getLoadingDialog(mContext, loadingText)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Only rebuilds while hidden, because replacing a showing dialog would leave the old one on
     * screen; calls before onCreate only keep the text for the dialog built in onCreate.
     */
    fun setLoadingText(text: String){
        loadingText = text
        if (!this::dialog.isInitialized) return
        if (!dialog.isShowing) {
            dialog = dialog.builder.setMessage(text).create()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Allows state loss so showing after the activity saved state does not throw, at the cost
        // of the fragment possibly not being restored.
        ft.commitAllowingStateLoss()
    }


    private fun getLoadingDialog(ctx: Context, msg: String): LoadingDialog {
        return LoadingDialog.Builder(ctx).setMessage(msg)
                .setCancelable(true)
                .setShowMessage(true)
                .setCancelOutside(true).create()
    }
}
