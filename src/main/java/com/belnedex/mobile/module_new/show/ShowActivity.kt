/*
 * Shows a screen titled 秀吧 with a back icon that closes the activity, and fills its container with
 * a XiubaFragment when init runs.
 */
package com.belnedex.mobile.module_new.show

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belnedex.mobile.R
import com.belnedex.mobile.base.BaseActivityNew
import com.belnedex.mobile.fragment.show.XiubaFragment
import org.xutils.view.annotation.ContentView

@ContentView(R.layout.activity_show)
class ShowActivity : BaseActivityNew() {

    private val tvTitle by lazy { findViewById<View>(com.gbs.sz.zdh.R.id.tv_title) as TextView }
    private val ivBack by lazy { findViewById<View>(com.gbs.sz.zdh.R.id.iv_back) as ImageView }

    override fun init(savedInstanceState: Bundle?) {

        tvTitle.text = "秀吧"
        ivBack.setOnClickListener {
            finish()
        }

        // Each init call places a new XiubaFragment in fl_container, replacing any fragment
        // already there; commitAllowingStateLoss lets the commit go through even after state has
        // been saved, though it may then be lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(com.gbs.sz.zdh.R.id.fl_container, XiubaFragment())
            .commitAllowingStateLoss()
    }
}
