/*
 * Backs the "my" screen, where three entries open the user info, system help and settings
 * activities through singleClick with an 800 argument. The avatar and name are reloaded from App's
 * zdhUserInfo on every onResume, so changes made on other screens show when the user returns here.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.my

import com.belnedex.mobile.App
import com.belnedex.mobile.R
import com.belnedex.mobile.module_new.common.singleClick
import com.belnedex.mobile.module_zdh.base.BaseFragment
import com.belnedex.mobile.module_zdh.sub_module.common.FrescoUtil
import kotlinx.android.synthetic.main.fragment_zdh_my.*

class ZdhMyFragment : BaseFragment() {
    override fun init() {
        my_user_tv.singleClick(800) {
            start(ZdhUserInfoActivity::class.java)
        }
        my_system_tv.singleClick(800) {
            start(SystemHelpActivity::class.java)
        }
        my_setting_tv.singleClick(800) {
            start(ZdhSettingActivity::class.java)
        }
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_zdh_my
    }

    override fun initData() {
    }

    /**
     * 加载用户信息
     */
    private fun loadUserInfo() {
        val userInfo = App.getInstance().zdhUserInfo
        // With no user info, the avatar and name views keep whatever they already showed.
        userInfo?.let {
            FrescoUtil.getInstance().loadNetImage(user_head_sdv, it.photo)
            my_user_name.text = it.name
        }
    }

    override fun onResume() {
        super.onResume()
        loadUserInfo()
    }
}
