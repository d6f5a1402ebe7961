/*
 * Message tab that links an indicator to a three-page pager of message lists.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.msg

import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager

import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.belnedex.mobile.R
import com.belnedex.mobile.module_zdh.base.BaseFragment

/**
 * 消息标签页：日程提醒、通知确认、系统通知三个消息列表（MsgTabAdapter）。
 */
class MsgFragment : BaseFragment() {

    override fun getContentRes(): Int = R.layout.zdh_fragment_msg

    override fun initData() {
    }

    override fun init() {
        // init runs from onViewCreated, so requireView() already has a view here.
        val indicator = requireView().findViewById<FixedIndicatorView>(R.id.zdh_msg_indicator)
        val vp = requireView().findViewById<ViewPager>(R.id.zdh_msg_vp)
        indicator.setOnTransitionListener(TabTextListener(R.id.msg_tab_tv).setColor(
                ContextCompat.getColor(mContext, R.color.zdh_title_bg),
                ContextCompat.getColor(mContext, R.color.zdh_text_normal)))
        // Keeps all three lists alive, so switching between them does not rebuild them.
        vp.offscreenPageLimit = 3
        // Uses childFragmentManager because the list pages are nested inside this fragment.
        IndicatorViewPager(indicator, vp).setAdapter(MsgTabAdapter(childFragmentManager))
    }
}
