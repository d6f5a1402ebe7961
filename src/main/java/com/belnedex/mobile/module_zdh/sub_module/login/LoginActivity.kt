/*
 * Logs a user in with a phone number and an SMS code. initData builds a 60-second countdown that
 * relabels the code button on each tick and re-enables it at the end, and it pre-fills the phone
 * field from the disk cache. init hides the title and attaches the click handlers. getCode checks
 * the phone and, on success, disables the button and starts the countdown. doLogin checks phone
 * and code, posts them, and on success stores the parsed user info in App, caches the phone, opens
 * MainActivity and finishes.
 */
package com.belnedex.mobile.module_zdh.sub_module.login

import android.text.TextUtils

import com.google.gson.Gson
import com.belnedex.mobile.App
import com.belnedex.mobile.R
import com.belnedex.mobile.module_new.common.getContent
import com.belnedex.mobile.module_new.common.singleClick
import com.belnedex.mobile.module_zdh.base.BaseActivity
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.module_zdh.model.ZdhUserInfo
import com.belnedex.mobile.module_zdh.sub_module.main.msg.MainActivity
import com.belnedex.mobile.module_zdh.widget.TimeCount
import com.belnedex.mobile.utils.CacheDiskStaticUtils
import com.belnedex.mobile.utils.RegexUtils
import com.belnedex.mobile.utils.WebUtils
import kotlinx.android.synthetic.main.activity_zdh_login.*

import org.json.JSONObject
import org.xutils.common.util.MD5
import org.xutils.http.RequestParams

class LoginActivity : BaseActivity() {

    /**
     * Assigned in initData. getCode's success callback calls start on it, so it must exist by
     * then.
     */
    private lateinit var timeCount: TimeCount

    override fun getContentRes(): Int {
        return R.layout.activity_zdh_login
    }

    override fun initData() {
        // 60000 ms in total, with a tick every 1000 ms.
        timeCount = TimeCount(60000, 1000)
        timeCount.setTickListener {
            // The tick value is integer-divided by 1000, so 42500 shows as 42 followed by the
            // seconds suffix.
            login_get_code.text = (it / 1000).toString() + "秒"
        }
        timeCount.setFinishListener {
            login_get_code.text = "发送验证码"
            login_get_code.isEnabled = true
        }
        val phone = CacheDiskStaticUtils.getString("cache_phone", "")
        if (phone.isNotEmpty()) {
            login_et_phone.setText(phone)
            // Puts the cursor after the pre-filled number.
            login_et_phone.setSelection(login_et_phone.getContent().length)
        }
    }

    override fun init() {
        setTitleVisible(false)
        initListener()
    }

    private fun initListener() {
        login_get_code.singleClick(800) {
            getCode()
        }
        login_login_btn.singleClick(800) {
            doLogin()
        }
    }

    fun doLogin() {
        // Checks run in order: empty phone, malformed phone, empty code. The first failure shows a
        // toast, and no request is sent.
        if (TextUtils.isEmpty(login_et_phone.getContent())) {
            showToast("请输入您的手机号")
            return
        }
        if (!RegexUtils.isMobileSimple(login_et_phone.getContent())) {
            showToast("请输入正确的手机号码")
            return
        }
        if (TextUtils.isEmpty(login_code.getContent())) {
            showToast("请输入验证码")
            return
        }
        showLoading()
        val params = RequestParams(Urls.getRequestUrl("user/login"))
        params.addBodyParameter("mobile", login_et_phone.getContent())
        params.addBodyParameter("password", MD5.md5("111111"+"QGGH_AS"))
        params.addBodyParameter("mobileCode", login_code.getContent())

        WebUtils.doPostZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideLoading()
                jsonObject?.let {
                    val gson = Gson()
                    // If data is absent, optJSONObject gives null, whose toString is "null", and
                    // Gson parses that to a null userInfo.
                    val json = it.optJSONObject("data").toString()
                    val userInfo = gson.fromJson(json, ZdhUserInfo::class.java)
                    App.getInstance().updateZdhUserInfo(userInfo)
                    // The phone is cached only after a successful login, and initData reads it
                    // back on the next launch.
                    CacheDiskStaticUtils.put("cache_phone", login_et_phone.getContent())
                    start(MainActivity::class.java)
                    finish()
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                // Only the loading view is cleared, and the entered phone and code stay in place
                // for another try.
                hideLoading()
            }
        })
    }

    /**
     * Uses the same phone checks as doLogin but needs no code.
     */
    fun getCode() {
        if (TextUtils.isEmpty(login_et_phone.getContent())) {
            showToast("请输入您的手机号")
            return
        }
        if (!RegexUtils.isMobileSimple(login_et_phone.getContent())) {
            showToast("请输入正确的手机号码")
            return
        }
        showLoading()
        val params = RequestParams(Urls.getRequestUrl("user/getMobileCode"))
        params.addBodyParameter("mobile", login_et_phone.getContent())
        WebUtils.doPost(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideLoading()
                timeCount.start()
                // The button stays disabled until the countdown's finish listener enables it
                // again.
                login_get_code.isEnabled = false
                // Sets the first label now instead of waiting for the first tick.
                login_get_code.text = "59秒"
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                // On failure the button stays enabled and no countdown starts.
                hideLoading()
            }
        })
    }
}
