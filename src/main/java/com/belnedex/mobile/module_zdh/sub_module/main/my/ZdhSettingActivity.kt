/*
 * Settings screen that shows the cache size when it opens and lets the user log out after
 * confirming, open the about page, view the privacy policy page, or clear the cache. init wires
 * each row with an 800 ms single-click guard. Cache clearing runs in a coroutine: file deletion
 * happens on the io context, and the label and toast update only after it returns.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.my

import android.support.constraint.ConstraintLayout
import android.widget.TextView

import com.belnedex.mobile.R
import com.belnedex.mobile.module_zdh.base.BaseActivity
import com.belnedex.mobile.module_zdh.network.CustomExceptionHandler
import com.belnedex.mobile.module_zdh.sub_module.ZdhNewsActivity
import com.belnedex.mobile.utils.FileCacheUtils
import com.belnedex.mobile.App
import com.belnedex.mobile.module_new.common.singleClick
import com.belnedex.mobile.module_zdh.common.CacheClearUtils
import com.belnedex.mobile.module_zdh.model.AnyEventType
import com.belnedex.mobile.module_zdh.sub_module.my_meeting.AboutActivity
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog

import org.greenrobot.eventbus.EventBus

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZdhSettingActivity : BaseActivity() {
    override fun getContentRes(): Int {
        return R.layout.activity_zdh_setting
    }

    override fun init() {
        setTitle("设置")
        initCacheSize()
        val exit = findViewById<TextView>(R.id.setting_exit)
        exit.singleClick(800) {
            CommonUtils.getConfirmDialog(mContext, "提示", "是否退出登录？", "确认", "取消",
                            SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                                sweetAlertDialog.dismiss()
                                // Clears the stored user info and posts AnyEventType(106, -1)
                                // before finish(), so subscribers get the event before this screen
                                // closes.
                                App.getInstance().updateZdhUserInfo(null)
                                EventBus.getDefault().post(AnyEventType(106, -1))
                                finish()
                            }).show()
        }
        val aboutRl = findViewById<ConstraintLayout>(R.id.setting_about_rl)
        aboutRl.singleClick(800) {
            start(AboutActivity::class.java)
        }
        val ysRl = findViewById<ConstraintLayout>(R.id.setting_ys_rl)
        ysRl.singleClick(800) {
            getUrl()
        }
        val clearRl = findViewById<ConstraintLayout>(R.id.setting_clear_rl)
        clearRl.singleClick(800) {
            clearCache()
        }
    }

    private fun getUrl() {
        // The page address is built from a relative path through Urls.getRequestUrl, and the title
        // is shown by ZdhNewsActivity.
        ZdhNewsActivity.start(mContext, "隐私政策说明", com.belnedex.mobile.module_zdh.common.Urls.getRequestUrl("tools/getWebPage?pageType=15"))
    }

    override fun initData() {

    }

    private fun initCacheSize() {
        val dir = mContext.getCacheDir()
        // If reading the size fails, the exception is only logged and the label keeps its layout
        // text.
        try {
            val s = FileCacheUtils.getCacheSize(dir)
            val tvCache = findViewById<TextView>(R.id.tv_cache_name)
            tvCache.text = s
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun clearCache() = launch(CustomExceptionHandler{}) {
        // If clearAllCache throws, the exception goes to the handler passed to launch, and the
        // label reset and toast below are skipped.
        withContext(io) {
            CacheClearUtils.clearAllCache(mContext)
        }
        val tvCache = findViewById<TextView>(R.id.tv_cache_name)
        tvCache.text = "0K"
        showToast("清除成功")
    }
}
