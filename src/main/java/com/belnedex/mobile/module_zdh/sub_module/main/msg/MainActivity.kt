/*
 * Home screen of the module: a pager of five fragments driven by a tab indicator, with the unread
 * message count shown on the message tab. initData fills the fragment list. init wires the
 * indicator, adapter and pager, opens on the center page, registers for EventBus events and
 * fetches the count. Count events fetch it again, and a logout event opens the login screen and
 * closes this one. The registration is dropped in onDestroy.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.msg

import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.shizhefei.view.viewpager.SViewPager
import com.belnedex.mobile.R
import com.belnedex.mobile.module_zdh.base.BaseActivity
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.module_zdh.common.ZdhConstants
import com.belnedex.mobile.module_zdh.model.AnyEventType
import com.belnedex.mobile.module_zdh.sub_module.login.LoginActivity
import com.belnedex.mobile.module_zdh.sub_module.main.TabAdapter
import com.belnedex.mobile.module_zdh.sub_module.main.center.CenterFragment
import com.belnedex.mobile.module_zdh.sub_module.main.mail_list.MailListFragment
import com.belnedex.mobile.module_zdh.sub_module.main.my.ZdhMyFragment
import com.belnedex.mobile.module_zdh.sub_module.main.other.ZdhServiceFragment
import com.belnedex.mobile.utils.WebUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.xutils.http.RequestParams

/**
 * 职代会首页：底部五个标签（消息、通讯录、中心、大会服务、我的），打开时停在中心。
 * 消息标签上显示未读总数；收到消息变化事件时重新获取，收到退出登录事件时回到登录页。
 */
class MainActivity : BaseActivity() {

    /**
     * List index is the page index, so position 2 is CenterFragment.
     */
    private val fragmentList = ArrayList<Fragment>()
    private val viewPager: SViewPager by lazy { findViewById<SViewPager>(R.id.zdh_main_vp) }

    override fun getContentRes(): Int = R.layout.zdh_activity_main

    override fun initData() {
        // 顺序与 TabAdapter 的标签一致
        fragmentList.add(MsgFragment())
        fragmentList.add(MailListFragment())
        fragmentList.add(CenterFragment())
        fragmentList.add(ZdhServiceFragment())
        fragmentList.add(ZdhMyFragment())
    }

    override fun init() {
        setTitleVisible(false)
        val indicator = findViewById<FixedIndicatorView>(R.id.zdh_main_indicator)
        // setColor takes the selected colour first, then the unselected one.
        indicator.setOnTransitionListener(TabTextListener(R.id.tab_main_name).setColor(
                ContextCompat.getColor(mContext, R.color.zdh_title_bg),
                ContextCompat.getColor(mContext, R.color.zdh_text_gray)))
        IndicatorViewPager(indicator, viewPager).setAdapter(TabAdapter(supportFragmentManager, fragmentList))
        // Swiping is off, so pages change only through tab taps and the center button.
        viewPager.setCanScroll(false)
        // A limit equal to the page count, here 5, keeps every page alive once created, so
        // switching tabs never rebuilds a fragment.
        viewPager.offscreenPageLimit = fragmentList.size
        viewPager.setCurrentItem(2, false)
        // 中间标签没有文字，由上面的“首页”按钮切换
        findViewById<View>(R.id.zdh_main_center).setOnClickListener { viewPager.setCurrentItem(2, false) }
        // Registered only once the views are set up, since a count event leads to a lookup of the
        // badge view.
        EventBus.getDefault().register(this)
        getMsgCount()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AnyEventType) {
        when (event.eventType) {
            ZdhConstants.MSG_CHANGE_COUNT, ZdhConstants.AGAIN_REQUEST_MAIN_MSG_COUNT -> getMsgCount()
            // isFinishing stops a repeat. If two failing calls both post logout, the first starts
            // the login screen and finishes, and the second finds the activity finishing and does
            // nothing.
            ZdhConstants.ZDH_LOGIN_OUT -> if (!isFinishing) {
                start(LoginActivity::class.java)
                finish()
            }
        }
    }

    /**
     * 未读消息数：各类数目之和，大于 0 时显示在消息标签上。
     */
    private fun getMsgCount() {
        WebUtils.doGetNoCacheZdh(RequestParams(Urls.getRequestUrl(Urls.GET_MESSAGE_COUNT)), object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                // A response without a data object leaves the badge as it was.
                val data = jsonObject?.optJSONObject("data") ?: return
                val model = Gson().fromJson(data.toString(), MsgCountModel::class.java)
                // Example: 1 alert, 0 schedules, 2 system and 3 work messages give 6 on the badge,
                // while a total of 0 hides it.
                val count = model.alertCount + model.scheduleCount + model.systemCount + model.workCount
                val countTv = findViewById<TextView>(R.id.zdh_main_msg_count)
                countTv.text = count.toString()
                countTv.visibility = if (count > 0) View.VISIBLE else View.GONE
            }
        })
    }
}

/**
 * 标签文字变色：文字控件按 id 在标签视图中查找。
 */
internal class TabTextListener(private val textId: Int) : OnTransitionTextListener() {
    override fun getTextView(tabItemView: View, position: Int): TextView = tabItemView.findViewById(textId)
}
