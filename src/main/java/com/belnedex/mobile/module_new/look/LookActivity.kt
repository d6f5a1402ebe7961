/*
 * Screen with a fixed title and a back arrow that closes it, whose body is a KspListFragment
 * placed in its container.
 */
package com.belnedex.mobile.module_new.look

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.belnedex.mobile.R
import com.belnedex.mobile.base.BaseActivityNew
import com.belnedex.mobile.fragment.show.KspListFragment

import org.xutils.view.annotation.ContentView

@ContentView(R.layout.activity_look)
class LookActivity : BaseActivityNew() {
    private val tvTitle by lazy {
        findViewById<TextView>(com.gbs.sz.zdh.R.id.tv_title)
    }
    private val ivBack by lazy {
        findViewById<ImageView>(com.gbs.sz.zdh.R.id.iv_back)
    }
    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "看吧"
        ivBack.setOnClickListener {
            finish()
        }
        // commitAllowingStateLoss lets the replace go through even after state is saved, at the
        // cost of losing it on restore.
        supportFragmentManager
                .beginTransaction()
                .replace(com.gbs.sz.zdh.R.id.fl_container, KspListFragment())
                .commitAllowingStateLoss()
    }
}
