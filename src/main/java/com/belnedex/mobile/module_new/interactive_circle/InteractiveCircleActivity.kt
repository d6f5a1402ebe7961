/*
 * Shows a screen titled 互动圈 whose back button closes it, and places a NewHdqFragment in the
 * fl_container view once init runs.
 */
package com.belnedex.mobile.module_new.interactive_circle

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.belnedex.mobile.R
import com.belnedex.mobile.base.BaseActivityNew
import com.belnedex.mobile.fragment.show.NewHdqFragment
import org.xutils.view.annotation.ContentView

/**
 * 互动圈
 */

@ContentView(R.layout.activity_interactive_circle)
class InteractiveCircleActivity : BaseActivityNew() {

    private val tvTitle: TextView by lazy { findViewById(com.gbs.sz.zdh.R.id.tv_title) as TextView }

    private val ivBack: ImageView by lazy { findViewById(com.gbs.sz.zdh.R.id.iv_back) as ImageView }

    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "互动圈"
        ivBack.setOnClickListener {
            finish()
        }
        // commitAllowingStateLoss commits even after the activity state has been saved, so the
        // fragment swap is not refused then, but it may be missing after a restore.
        supportFragmentManager
                .beginTransaction()
                .replace(com.gbs.sz.zdh.R.id.fl_container, NewHdqFragment())
                .commitAllowingStateLoss()
    }

}
