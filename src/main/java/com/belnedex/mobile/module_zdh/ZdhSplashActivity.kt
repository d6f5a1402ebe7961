/*
 * Shows a splash layout for three seconds, then opens LoginActivity if App has no zdh user info,
 * or MainActivity if it does. It then finishes itself with a fade transition. The wait runs inside
 * a coroutine launched with a CustomExceptionHandler.
 */
package com.belnedex.mobile.module_zdh

import android.content.Intent
import com.belnedex.mobile.App
import com.belnedex.mobile.R
import com.belnedex.mobile.module_zdh.base.BaseActivity
import com.belnedex.mobile.module_zdh.network.CustomExceptionHandler
import com.belnedex.mobile.module_zdh.sub_module.login.LoginActivity
import com.belnedex.mobile.module_zdh.sub_module.main.msg.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZdhSplashActivity : BaseActivity() {

    override fun getContentRes(): Int {
        return R.layout.activity_new_splash
    }

    override fun initData() {
    }

    override fun init() {
        setTitleVisible(false)
        launch(CustomExceptionHandler {}) {
            withContext(io) {
                // 停留一段时间
                delay(3000)
            }
            // 如果没有登陆过进行登陆
            if (App.getInstance().getZdhUserInfo()== null) {
                start(LoginActivity::class.java)
            } else {
                // 已经登陆过跳转到首页
                val i = Intent(mContext, MainActivity::class.java)
                startActivity(i)
            }
            // Finishing after the next screen starts removes the splash, so pressing Back there
            // does not return here.
            this@ZdhSplashActivity.finish()
            // Called right after finish so that the fade and hold animations apply to this closing
            // transition.
            this@ZdhSplashActivity.overridePendingTransition(R.anim.fade, R.anim.hold)
        }
    }

}
