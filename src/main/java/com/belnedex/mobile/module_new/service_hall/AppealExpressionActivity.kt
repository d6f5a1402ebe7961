/*
 * Screen with a fixed title, a back icon and a right-hand text action made visible here. Its
 * container holds an SqbdFragment created with 2. Tapping the right action opens
 * FeedBackListActivity with a type extra of 2 and a title extra.
 */
package com.belnedex.mobile.module_new.service_hall

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belnedex.mobile.R
import com.belnedex.mobile.activity.feed.FeedBackListActivity
import com.belnedex.mobile.base.BaseActivityNew
import com.belnedex.mobile.fragment.SqbdFragment
import com.belnedex.mobile.module_new.common.singleClick

import org.xutils.view.annotation.ContentView

@ContentView(R.layout.layout_appeal_expression)
class AppealExpressionActivity : BaseActivityNew() {
    private val tvTitle: TextView by lazy { findViewById<View>(com.gbs.sz.zdh.R.id.tv_title) as TextView }
    private val ivBack: ImageView by lazy { findViewById<View>(com.gbs.sz.zdh.R.id.iv_back) as ImageView }
    private val tvRight: TextView by lazy { findViewById<View>(R.id.tv_right) as TextView }
    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "诉求表达"
        tvRight.visibility = View.VISIBLE
        tvRight.text = "我的诉求"
        tvRight.singleClick(800) {
            // mIntent is an inherited field, and it is reassigned on each tap so extras from an
            // earlier tap don't carry over.
            mIntent = Intent(mContext, FeedBackListActivity::class.java)
            // The type value 2 is the same number passed to SqbdFragment.getInstance below.
            mIntent.putExtra("type", 2)
            mIntent.putExtra("title", "我的诉求")
            startActivity(mIntent)
        }
        ivBack.setOnClickListener { finish() }
        supportFragmentManager.beginTransaction().replace(com.gbs.sz.zdh.R.id.fl_container, SqbdFragment.getInstance(2))
                .commitAllowingStateLoss()
    }
}
