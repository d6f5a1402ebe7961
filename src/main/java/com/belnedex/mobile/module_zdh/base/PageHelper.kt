package com.belnedex.mobile.module_zdh.base

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.belnedex.mobile.R
import com.belnedex.mobile.module_zdh.widget.LoadingDialog

/**
 * Shared by BaseActivity and BaseFragment: the loading dialog, toasts, starting activities and the
 * loading/error/empty overlay laid over the page content (tapping error or empty calls back).
 */
internal class PageHelper(private val context: Context, container: ViewGroup,
                          onError: () -> Unit, onEmpty: () -> Unit) {

    /**
     * Inflated without attaching so the container's layout params apply; init then appends it as
     * the container's last child.
     */
    private val stateLayout = LayoutInflater.from(context)
            .inflate(R.layout.zdh_layout_state, container, false) as ViewGroup

    /**
     * Built on first use. Calling hideLoading before any showLoading also builds it.
     */
    private val loadingDialog by lazy {
        LoadingDialog.Builder(context).setMessage("正在加载..").setShowMessage(true).create()
    }

    init {
        container.addView(stateLayout)
        stateLayout.findViewById<View>(R.id.zdh_state_error).setOnClickListener { onError() }
        stateLayout.findViewById<View>(R.id.zdh_state_empty).setOnClickListener { onEmpty() }
    }

    /**
     * Shows the overlay with only the child of the given id visible.
     */
    fun showState(id: Int) {
        stateLayout.visibility = View.VISIBLE
        // Every child except the one with this id is hidden. An id no child has leaves the overlay
        // visible but blank.
        for (i in 0 until stateLayout.childCount) {
            val child = stateLayout.getChildAt(i)
            child.visibility = if (child.id == id) View.VISIBLE else View.GONE
        }
    }

    fun hideState() {
        stateLayout.visibility = View.GONE
    }

    fun showLoading() {
        // The isShowing check makes repeated calls harmless.
        if (!loadingDialog.isShowing) loadingDialog.show()
    }

    fun hideLoading() {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }

    fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun start(cls: Class<*>) {
        context.startActivity(Intent(context, cls))
    }
}
