/*
 * Shows a screen titled 扶贫商城 with two columns, each of which opens a web page in NewNewsActivity
 * when tapped. Both click handlers follow the same pattern: they throttle repeated taps using a
 * last-click time read and written through the getLastClickTime and setLastClickTime extensions on
 * the tapped view, and then require checkLogin before opening the page.
 */
package com.belnedex.mobile.module_new.welfare_paradise

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.belnedex.mobile.R
import com.belnedex.mobile.base.BaseActivityNew
import com.belnedex.mobile.base.NewNewsActivity
import com.belnedex.mobile.module_new.common.getLastClickTime
import com.belnedex.mobile.module_new.common.setLastClickTime
import org.xutils.view.annotation.ContentView

@ContentView(R.layout.activity_poverty_alleviation_zone)
class PovertyAlleviationZoneActivity : BaseActivityNew() {

    private val tvTitle by lazy { findViewById<View>(com.gbs.sz.zdh.R.id.tv_title) as TextView }
    private val ivBack by lazy { findViewById<View>(com.gbs.sz.zdh.R.id.iv_back) as ImageView }

    override fun init(savedInstanceState: Bundle?) {

        tvTitle.text = "扶贫商城"
        ivBack.setOnClickListener {
            finish()
        }

        findViewById<View>(R.id.poverty_alleviation_zone_column_first).let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // A click counts only when more than 800 ms have passed since the recorded
                    // time. For example, with a last click at 1000, a click at 1700 is ignored and
                    // one at 1900 passes. A Checkable view skips this check.
                    if (currentTimeMillis - (it.getLastClickTime()) > 800 || it is Checkable) {
                        // The time is stored before checkLogin runs, so a click that fails the
                        // login check still starts a new 800 ms window.
                        it.setLastClickTime(currentTimeMillis)
                        // Nothing opens when checkLogin returns false.
                        if (checkLogin()) NewNewsActivity.jump(mContext, "", "央企消费扶贫", "http://dsfp.esgcc.com.cn/site/index.html")
                    }
                }
            })
        }
        // Repeats the first column's throttling and login check for the second column.
        findViewById<View>(R.id.poverty_alleviation_zone_column_second).let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - (it.getLastClickTime()) > 800 || it is Checkable) {
                        it.setLastClickTime(currentTimeMillis)
                        if (checkLogin()) NewNewsActivity.jump(mContext, "", "中国中铁鲁班商城", "https://mall.example/shop/index")
                    }
                }
            })
        }
    }
}
