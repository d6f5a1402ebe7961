/*
 * Screen with a fixed title and a back icon that calls finish(). When App holds user info, it
 * fills fl_container with a ListFragment keyed by the member's unionId as a string, or by "0" when
 * memberInfo is null. With no user info, no fragment is added and the container stays empty.
 */
package com.belnedex.mobile.module_new.my

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belnedex.mobile.App
import com.belnedex.mobile.R
import com.belnedex.mobile.base.BaseActivityNew
import com.belnedex.mobile.fragment.ListFragment

import org.xutils.view.annotation.ContentView

@ContentView(R.layout.activity_vip_list)
class VipListActivity : BaseActivityNew() {
    private val tvTitle: TextView by lazy { findViewById<View>(com.gbs.sz.zdh.R.id.tv_title) as TextView }
    private val ivBack: ImageView by lazy { findViewById<View>(com.gbs.sz.zdh.R.id.iv_back) as ImageView }

    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "我的专享"
        ivBack.setOnClickListener { finish() }
        val info = App.getInstance().userInfo
        if (info != null) {
            val listFragment: ListFragment = if (info.memberInfo != null) {
                val member = info.memberInfo
                ListFragment.getInstance("", member.unionId.toString())
            } else {
                ListFragment.getInstance("", "0")
            }
            supportFragmentManager.beginTransaction().replace(com.gbs.sz.zdh.R.id.fl_container, listFragment).commitAllowingStateLoss()
        }
    }
}
