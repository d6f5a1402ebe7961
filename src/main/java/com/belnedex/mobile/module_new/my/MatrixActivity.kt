/*
 * Screen that sets a fixed title, makes the back icon call finish(), and fills fl_container with a
 * MatrixFragment created with arguments 1 and an empty string.
 */
package com.belnedex.mobile.module_new.my

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belnedex.mobile.R
import com.belnedex.mobile.base.BaseActivityNew
import com.belnedex.mobile.fragment.index.MatrixFragment

import org.xutils.view.annotation.ContentView

@ContentView(R.layout.activity_matrix_new)
class MatrixActivity : BaseActivityNew() {
    /**
     * Resolved lazily, so the lookup runs only when init first touches the view.
     */
    private val tvTitle: TextView by lazy { findViewById<View>(com.gbs.sz.zdh.R.id.tv_title) as TextView }
    private val ivBack: ImageView by lazy { findViewById<View>(com.gbs.sz.zdh.R.id.iv_back) as ImageView }
    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "矩阵"
        ivBack.setOnClickListener { finish() }
        // replace swaps out any fragment already in the container, and commitAllowingStateLoss
        // lets the commit run even after state is saved, though that change may then be lost on
        // restore.
        supportFragmentManager.beginTransaction().replace(com.gbs.sz.zdh.R.id.fl_container, MatrixFragment.getInstance(1, ""))
                .commitAllowingStateLoss()
    }
}
