/*
 * Hosts the app's four bottom tabs and runs start-up work when the activity is created. init
 * disables swipe-back, fills titles and fragmentList in parallel, and builds the tab indicator
 * over a pager that can't be swiped. It then binds the push register ID, starts the update check
 * and handles any push payload in the launch intent. An update confirmation sets isForce before
 * downLoadApk runs, and the permission callbacks read that flag to decide whether a refusal closes
 * the activity. Tab changes are reported as analytics events named by tabEvents.
 */
package com.belnedex.mobile.module_new.main

import android.graphics.Color
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.hjq.permissions.OnPermission
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.shizhefei.view.viewpager.SViewPager
import com.umeng.analytics.MobclickAgent
import com.belnedex.mobile.App
import com.belnedex.mobile.R
import com.belnedex.mobile.activity.my.MessageListActivity
import com.belnedex.mobile.base.BaseActivityNew
import com.belnedex.mobile.base.NewNewsActivity
import com.belnedex.mobile.callback.RequestCallBack
import com.belnedex.mobile.module_new.my.NewMyFragment
import com.belnedex.mobile.module_new.service_hall.ServiceHallFragment
import com.belnedex.mobile.utils.CacheDiskStaticUtils
import com.belnedex.mobile.utils.UpdateUtils
import com.belnedex.mobile.utils.WebUtils
import org.json.JSONObject
import org.xutils.http.RequestParams
import org.xutils.view.annotation.ContentView

@ContentView(R.layout.activity_new_main)
class NewMainActivity : BaseActivityNew() {


    private lateinit var update: UpdateUtils

    private val titles = ArrayList<String>()
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Event names are picked by the new tab's index; the page-change listener skips any index past
     * the end of this array.
     */
    private val tabEvents=arrayOf("bottom_tab_index","bottom_tab_spical","bottom_tab_service","bottom_tab_matrix","bottom_tab_my")

    /**
     * Set from the update dialog's confirm callback; when true, a storage-permission refusal
     * closes the activity.
     */
    private var isForce: Boolean = false

    override fun init(savedInstanceState: Bundle?) {
        getSwipeBackLayout().setEnableGesture(false)
        initData()
        initIndicator()
        //绑定registerId
        bindRegister()
        // The confirm callback records whether the update is forced, then asks for storage
        // permission before downloading.
        update = UpdateUtils(this, false)
        update.update()
        update.setConfirmCallBack(object : UpdateUtils.ConfirmCallBack {
            override fun confirm(isForce: Boolean) {
                this@NewMainActivity.isForce = isForce
                downLoadApk()
            }
        })
        //后台发送的推送
        val intent = intent
        dealPush(intent)
    }

    private fun initData() {
        // Titles and fragments are added in the same order, so they pair up by index when handed
        // to MainTabAdapter.
        titles.add("\u9996\u9875")
        titles.add("\u8d44\u8baf\u5929\u5730")
        titles.add("\u670d\u52a1\u5927\u5385")
        titles.add("\u6211\u7684")

        fragmentList.add(NewMainFragment())
        fragmentList.add(InformationWorldFragment())
        fragmentList.add(ServiceHallFragment())
        fragmentList.add(NewMyFragment())
    }

    private fun initIndicator() {

        val indicatorView=findViewById<FixedIndicatorView>(R.id.tab_indicator)
        indicatorView.run {
            setOnTransitionListener(
                OnTransitionTextListener().setColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.top_color
                    ), Color.parseColor("#494949")
                )
            )
        }
        val indicatorViewPager=IndicatorViewPager(findViewById<FixedIndicatorView>(R.id.tab_indicator),
            findViewById<SViewPager>(R.id.s_viewpager))
        indicatorViewPager.run {
            setAdapter(MainTabAdapter(supportFragmentManager, titles, fragmentList))
        }
        val sViewPager=findViewById<SViewPager>(R.id.s_viewpager)
        sViewPager.run {
            // Swiping between pages is turned off, so pages change through the tab indicator.
            setCanScroll(false)
        }
        findViewById<SViewPager>(R.id.s_viewpager).run {
            // A limit of 4 keeps every tab's fragment alive, so switching tabs does not rebuild
            // them.
            offscreenPageLimit=4
        }
        indicatorViewPager.run {
            setOnIndicatorPageChangeListener(object : IndicatorViewPager.OnIndicatorPageChangeListener{
                override fun onIndicatorPageChange(preItemPosition: Int, currentItemPosition: Int) {
                    if(currentItemPosition<tabEvents.size){
                        MobclickAgent.onEvent(mContext, tabEvents[currentItemPosition])
                    }
                }
            })
        }

    }


    private fun bindRegister() {
        // Runs only for a logged-in user whose register ID is not yet bound, and only once a
        // non-empty ID has been cached under "regId".
        if (App.getInstance().userInfo != null && !App.getInstance().userInfo.isBindRegisterId) {
            val registerId = CacheDiskStaticUtils.getString("regId")
            if (!TextUtils.isEmpty(registerId)) {
                val requestUrl = WebUtils.getRequestUrl("user/bindRegisterId")
                val params = RequestParams(requestUrl)
                params.addBodyParameter("registerId", registerId)
                WebUtils.doPost(params, object : RequestCallBack(){

                    override fun onSuccessBack(result: JSONObject) {
                        val userInfo = App.getInstance().userInfo
                        // Writing the changed userInfo back records the binding, so later calls
                        // skip the request. A failure leaves the flag false, and the next init
                        // tries again.
                        userInfo.isBindRegisterId = true
                        App.getInstance().userInfo = userInfo
                    }
                    override fun onFailBack(result: JSONObject) {
                    }
                })
            }
        }
    }

    private fun downLoadApk() {
        XXPermissions.with(this!!)
            .permission(
                Permission.WRITE_EXTERNAL_STORAGE,
                Permission.READ_EXTERNAL_STORAGE
            )
            .request(object : OnPermission {

                override fun hasPermission(granted: List<String>?, isAll: Boolean) {
                    // A partial grant falls through without downloading and without any message.
                    if (isAll) {
                        update.downloadApk()
                    }
                }

                override fun noPermission(denied: List<String>?, quick: Boolean) {
                    showToast("\u6ca1\u6709\u6587\u4ef6\u8bfb\u5199\u6743\u9650", false)
                    // When the update is forced, refusing storage access closes the activity.
                    if (isForce) {
                        finish()
                    }
                }
            })
    }

    /**
     * 处理推送消息
     */
    private fun dealPush(intent: Intent) {
        val model = intent.getStringExtra("model")
        // Model "0" opens the message list. Models "1", "2" and "5" open the news page with an
        // empty id and the pushed title and jumpUrl. A missing or other model does nothing.
        if ("0" == model) {
            mIntent = Intent(mContext, MessageListActivity::class.java)
            startActivity(mIntent)
        } else if ("1" == model || "2" == model || "5" == model) {
            val title = intent.getStringExtra("title")
            val url = intent.getStringExtra("jumpUrl")
            NewNewsActivity.jump(mContext, "", title, url)
        }
    }

    fun jumpMsgActivity() {
        // Opens the message list only when checkLevel returns true.
        if (checkLevel("\u6211\u7684\u6d88\u606f")) {
            mIntent = Intent(mContext, MessageListActivity::class.java)
            startActivity(mIntent)
        }
    }
}
