/*
 * Builds the personal-center screen: a four-column grid of eight feature entries, a header that
 * switches between logged-in and logged-out layouts, and debounced shortcuts that open activities
 * or web pages. init fills the grid and wires the listeners once. Each lazy resume redraws the
 * header from App's cached userInfo, then fetches the points total and the new-message count from
 * the server. Most entries must pass checkLevel before they navigate, and the transfer entry sends
 * a POST whose returned status decides which screen opens. EventBus events either clear the cached
 * user and redraw the header, or only redraw it.
 */
package com.belnedex.mobile.module_new.my

import android.content.Intent
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.belnedex.mobile.App
import com.belnedex.mobile.R
import com.belnedex.mobile.activity.EMemberShipActivity
import com.belnedex.mobile.activity.LianxiActivity
import com.belnedex.mobile.activity.my.MyCollectActivity
import com.belnedex.mobile.activity.my.MyTeamActivity
import com.belnedex.mobile.activity.my.MyUnitActivity
import com.belnedex.mobile.activity.my.ProcessListActivity
import com.belnedex.mobile.activity.user.LoginActivity
import com.belnedex.mobile.activity.my.SettingActivity
import com.belnedex.mobile.activity.my.MessageListActivity
import com.belnedex.mobile.activity.show.UserShowActivity
import com.belnedex.mobile.activity.my.MemberLevelActivity
import com.belnedex.mobile.activity.my.SfrzActivity
import com.belnedex.mobile.activity.my.UserInfoActivity
import com.belnedex.mobile.base.BaseFragment
import com.belnedex.mobile.base.NewNewsActivity
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter
import com.belnedex.mobile.callback.RequestCallBack
import com.belnedex.mobile.model.MessageEvent
import com.belnedex.mobile.model.ProcessLogModel
import com.belnedex.mobile.model.ShowUpModel
import com.belnedex.mobile.module_new.common.AnyEvent
import com.belnedex.mobile.module_new.common.getLastClickTime
import com.belnedex.mobile.module_new.common.setLastClickTime
import com.belnedex.mobile.module_new.main.MainColumnItem
import com.belnedex.mobile.module_new.service_hall.ServiceHallColumnAdapter
import com.belnedex.mobile.utils.Constants
import com.belnedex.mobile.utils.WebUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.xutils.http.RequestParams

/**
 * Reads the logged-in state only from App.getInstance().userInfo, and treats null there as logged
 * out. mIntent, mContext and the loading and toast helpers come from BaseFragment.
 */
class NewMyFragment : BaseFragment() {
    /**
     * Every view field below is looked up by id on its first access. That access must therefore
     * happen after the layout from getContentViewId has been inflated.
     */
    private val columnRv: RecyclerView by lazy {
        findViewById(R.id.my_column_rv) as RecyclerView
    }
    /**
     * Holds the grid entries in display order. Each entry's id, not its position, is what
     * doOperate switches on.
     */
    private val columnDataList = ArrayList<MainColumnItem>()
    /**
     * Assigned only in initData, so nothing may touch it before init has run.
     */
    private lateinit var columnAdapter: ServiceHallColumnAdapter

    private val loginGroupUser: Group by lazy { findViewById(R.id.login_group_user) as Group }
    private val loginGroupCount: Group by lazy { findViewById(R.id.login_group_count) as Group }
    private val btnLogin: Button by lazy { findViewById(R.id.btn_login) as Button }
    private val unLoginGroup: Group by lazy { findViewById(R.id.un_login_group) as Group }
    private val ivHead: SimpleDraweeView by lazy { findViewById(R.id.iv_head) as SimpleDraweeView }
    private val tvName: TextView by lazy { findViewById(R.id.tv_my_name) as TextView }
    private val tvPhone: TextView by lazy { findViewById(R.id.tv_my_phone) as TextView }
    private val tvVipLevel: TextView by lazy { findViewById(R.id.tv_vip_level) as TextView }
    private val tvIntegralCount: TextView by lazy { findViewById(R.id.tv_integral_count) as TextView }
    private val tvMsgCount: TextView by lazy { findViewById(R.id.tv_msg_count) as TextView }
    private val signCl: ConstraintLayout by lazy { findViewById(R.id.my_sign_cl) as ConstraintLayout }

    override fun getContentViewId(): Int {
        return R.layout.layout_new_my
    }

    override fun init() {
        initData()
        initListener()
    }

    /**
     * Builds the eight entries and binds them to the grid. Running it twice would add the entries
     * again, because the list is never cleared.
     */
    private fun initData() {
        columnDataList.add(MainColumnItem(1, "我的专享", R.mipmap.my_column_icon1))
        columnDataList.add(MainColumnItem(2, "我的收藏", R.mipmap.my_column_icon2))
        columnDataList.add(MainColumnItem(3, "我的活动", R.mipmap.my_column_icon3))
        columnDataList.add(MainColumnItem(4, "我的投票", R.mipmap.my_column_icon4))
        columnDataList.add(MainColumnItem(5, "我的小组", R.mipmap.my_column_icon5))
        columnDataList.add(MainColumnItem(6, "申请转会", R.mipmap.my_column_icon6))
        columnDataList.add(MainColumnItem(7, "会员证", R.mipmap.my_column_icon7))
        columnDataList.add(MainColumnItem(8, "联系我们", R.mipmap.my_column_icon8))

        columnAdapter = ServiceHallColumnAdapter(mContext, columnDataList)
        columnAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                doOperate(position)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
        // Four columns means the eight entries lay out as two rows of four.
        columnRv.setLayoutManager(GridLayoutManager(mContext, 4))
        columnRv.setAdapter(columnAdapter)
    }

    /**
     * Maps a tapped position to its entry id and then acts on that id. Entries 1 to 7 only act
     * when checkLevel returns true, and they show a toast or do nothing otherwise. Entry 8 opens
     * without any check.
     */
    private fun doOperate(position: Int) {
        when (columnDataList[position].id) {
            1 -> {//我的专享
                if (checkLevel("\u4e13\u4eab")) {
                    // A non-empty ownerUrl opens that URL in the web page activity. An empty
                    // ownerUrl falls back to the native VIP list screen.
                    if (App.getInstance().userInfo!!.ownerUrl.length > 0) {
                        NewNewsActivity.jump(mContext, "", "专享", App.getInstance().userInfo!!.ownerUrl)
                    } else {
                        mIntent = Intent(mContext, VipListActivity::class.java)
                        startActivity(mIntent)
                    }
                }
            }
            2 -> {//我的收藏
                if (checkLevel("我的收藏")) {
                    mIntent = Intent(mContext, MyCollectActivity::class.java)
                    startActivity(mIntent)
                }
            }
            3 -> {//我的活动
                if (checkLevel("我的活动")) {
                    NewNewsActivity.jump(mContext, "", "我的活动", Constants.WDHD_URL)
                }
            }
            4 -> {//我的投票
                if (checkLevel("我的投票")) {
                    NewNewsActivity.jump(mContext, "", "我的投票", Constants.WDTP_URL)
                }
            }
            5 -> {//我的小组
                if (checkLevel("我的小组")) {
                    mIntent = Intent(mContext, MyTeamActivity::class.java)
                    startActivity(mIntent)
                }
            }
            6 -> {//申请转会
                if (checkLevel("转会申请")) {
                    // The transfer flow needs memberInfo. Without it, only a toast is shown and no
                    // request is sent.
                    if (App.getInstance().userInfo!!.memberInfo != null) {
                        checkStatus()
                    } else {
                        showToast("暂无工会组织信息", false)
                    }
                }
            }
            7 -> {//电子会员证
                if (checkLevel("电子会员证")) {
                    // Only vipLevel 1 opens the membership card. Every other level, including 0,
                    // gets the toast instead.
                    if (App.getInstance().userInfo!!.vipLevel == 1) {
                        mIntent = Intent(mContext, EMemberShipActivity::class.java)
                        startActivity(mIntent)
                    } else {
                        showToast("认证会员才能使用电子会员证", false)
                    }
                }
            }
            8 -> {//联系我们
                mIntent = Intent(mContext, LianxiActivity::class.java)
                startActivity(mIntent)
            }
        }
    }

    /**
     * Every click handler here uses the same 800 ms debounce, keyed on the time last stored on
     * that view. For example, clicks at 1000 ms and 1500 ms differ by 500, which is not above 800,
     * so the second click is ignored. Checkable views skip the debounce check.
     */
    private fun initListener() {
        //登录
        findViewById(R.id.btn_login).setOnClickListener { view ->
            val currentClickTime = System.currentTimeMillis()

            // The time is stored only when a click passes, so repeated rapid taps do not keep
            // pushing the window forward.
            if (currentClickTime - view.getLastClickTime() > 800 || view is Checkable) {
                view.setLastClickTime(currentClickTime)

                mIntent = Intent(mContext, LoginActivity::class.java)
                startActivity(mIntent)
            }
        }

        //设置
        findViewById(R.id.tv_setting).setOnClickListener { view ->
            val currentClickTime = System.currentTimeMillis()

            if (currentClickTime - view.getLastClickTime() > 800 || view is Checkable) {
                view.setLastClickTime(currentClickTime)

                mIntent = Intent(mContext, SettingActivity::class.java)
                startActivity(mIntent)
            }
        }

        //积分签到
        signCl.setOnClickListener { v ->
            val currentClickTime = System.currentTimeMillis()

            if (currentClickTime - v.getLastClickTime() > 800 || v is Checkable) {
                v.setLastClickTime(currentClickTime)

                // Sign-in, points, messages and the show page all check checkLevel after the
                // debounce. A rejected tap still counts as the last click.
                if (checkLevel("积分签到")) {
                    NewNewsActivity.jump(mContext, "", "签到", Constants.QD_URL)
                }
            }
        }

        //我的积分
        findViewById(R.id.view_integral).setOnClickListener { v ->
            val currentClickTime = System.currentTimeMillis()

            if (currentClickTime - v.getLastClickTime() > 800 || v is Checkable) {
                v.setLastClickTime(currentClickTime)

                if (checkLevel("我的积分")) {
                    NewNewsActivity.jump(mContext, "", "我的积分", Constants.WDJF_URL)
                }
            }
        }

        //我的消息
        findViewById(R.id.view_msg).setOnClickListener { v ->
            val currentClickTime = System.currentTimeMillis()

            if (currentClickTime - v.getLastClickTime() > 800 || v is Checkable) {
                v.setLastClickTime(currentClickTime)

                if (checkLevel("我的消息")) {
                    mIntent = Intent(mContext, MessageListActivity::class.java)
                    startActivity(mIntent)
                }
            }
        }

        //我的矩阵
        findViewById(R.id.view_matrix).setOnClickListener { v ->
            val currentClickTime = System.currentTimeMillis()

            if (currentClickTime - v.getLastClickTime() > 800 || v is Checkable) {
                v.setLastClickTime(currentClickTime)

                // The matrix shortcut opens with no level or login check.
                mIntent = Intent(mContext, MatrixActivity::class.java)
                startActivity(mIntent)
            }
        }

        //我的秀吧
        findViewById(R.id.view_xb).setOnClickListener { v ->
            val currentClickTime = System.currentTimeMillis()

            if (currentClickTime - v.getLastClickTime() > 800 || v is Checkable) {
                v.setLastClickTime(currentClickTime)

                if (checkLevel("我的秀吧")) {
                    mIntent = Intent(mContext, UserShowActivity::class.java)
                    // Passes the current user's id, nickname and avatar as a ShowUpModel extra, so
                    // the show screen opens on this user's own page.
                    val model = ShowUpModel()
                    model.auid = App.getInstance().userInfo!!.auid
                    model.nickname = App.getInstance().userInfo!!.nickName
                    model.avatar = App.getInstance().userInfo!!.avatar
                    mIntent.putExtra("showUpModel", model)
                    startActivity(mIntent)
                }
            }
        }

        //会员
        tvVipLevel.setOnClickListener { view ->
            val currentClickTime = System.currentTimeMillis()

            if (currentClickTime - view.getLastClickTime() > 800 || view is Checkable) {
                view.setLastClickTime(currentClickTime)

                // vipLevel 0 means not yet verified, so the tap opens the verification screen. Any
                // other value opens the member level screen. The same 0 test picks the label in
                // showUserView.
                if (App.getInstance().userInfo!!.vipLevel == 0) {
                    mIntent = Intent(mContext, SfrzActivity::class.java)
                    startActivity(mIntent)
                } else {
                    mIntent = Intent(mContext, MemberLevelActivity::class.java)
                    startActivity(mIntent)
                }
            }
        }

        //个人信息页面 用户头像
        ivHead.setOnClickListener { view ->
            val currentClickTime = System.currentTimeMillis()

            if (currentClickTime - view.getLastClickTime() > 800 || view is Checkable) {
                view.setLastClickTime(currentClickTime)

                // Uses checkLogin rather than checkLevel, so the profile page only needs a
                // logged-in user.
                if (checkLogin()) {
                    mIntent = Intent(mContext, UserInfoActivity::class.java)
                    startActivity(mIntent)
                }
            }
        }
    }

    override fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    override fun unRegisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Redraws the header from cached data first, so it appears at once. The network refresh of
     * points and messages then overwrites the counts when it returns.
     */
    override fun onResumeLazy() {
        super.onResumeLazy()
        showUserView()
        getJfRequest()
    }

    /**
     * Switches the visibility groups by login state and fills the header fields. The logged-out
     * branch clears the text and avatar, so no earlier user's data is left on screen.
     */
    private fun showUserView() {
        if (App.getInstance().userInfo != null) {//登录了
            loginGroupCount.visibility = View.VISIBLE
            loginGroupUser.visibility = View.VISIBLE

            btnLogin.visibility = View.GONE
            unLoginGroup.visibility = View.GONE

            //加载用户信息
            ivHead.setImageURI(App.getInstance().userInfo!!.avatar)//头像
            tvName.text = App.getInstance().userInfo!!.nickName//昵称
            // The unit character is appended last on purpose, because getText styles everything
            // except the final character.
            tvIntegralCount.text = getText(App.getInstance().userInfo!!.integral.toString() + "分")//积分
            val phone = App.getInstance().userInfo!!.account
            // Keeps the first three characters and everything from index 7 onward, with four
            // asterisks in between. For example, 12345678901 becomes 123****8901.
            tvPhone.text = "${phone.substring(0, 3)}****${phone.substring(7, phone.length)}"//账号

            if (App.getInstance().userInfo!!.vipLevel == 0) {//会员
                tvVipLevel.text = "我要认证"
            } else {
                tvVipLevel.text = "认证会员"
            }

            //签到
            signCl.visibility = View.VISIBLE
        } else {
            loginGroupCount.visibility = View.GONE
            loginGroupUser.visibility = View.GONE

            btnLogin.visibility = View.VISIBLE
            unLoginGroup.visibility = View.VISIBLE

            ivHead.setImageURI("")
            tvName.text = ""
            tvIntegralCount.text = ""
            tvPhone.text = ""
        }
    }

    /**
     * 获取积分数
     */
    private fun getJfRequest() {
        // Neither request is sent when no user is cached. In that case the counts keep whatever
        // showUserView last set.
        if (App.getInstance().userInfo != null) {
            val params = RequestParams(WebUtils.getRequestUrl("user/integral"))
            WebUtils.doGetNoCache(params, object : RequestCallBack() {
                override fun onSuccessBack(jsonObject: JSONObject) {
                    val data = jsonObject.optJSONObject("data")
                    // optInt returns 0 when the integral field is absent, so a response without it
                    // shows 0 points.
                    val jf = data.optInt("integral")
                    tvIntegralCount.text = getText("$jf\u5206")
                    // userInfo is checked again because the user may have logged out while the
                    // request was in flight.
                    if (App.getInstance().userInfo != null) {
                        App.getInstance().userInfo!!.integral = jf
                        // Assigning the same object back sends the changed integral through App's
                        // userInfo setter, instead of only changing the object in place.
                        App.getInstance().userInfo = App.getInstance().userInfo
                    }
                }
            })

            val msgParams = RequestParams(WebUtils.getRequestUrl("user/newMessageCount"))
            WebUtils.doGetNoCache(msgParams, object : RequestCallBack() {
                override fun onSuccessBack(jsonObject: JSONObject) {
                    val msgCount = jsonObject.optInt("data")
                    // Zero, negative or missing data (optInt defaults to 0) all display as a count
                    // of 0.
                    if (msgCount > 0) {
                        tvMsgCount.text = getText("$msgCount\u4e2a")
                    } else {
                        tvMsgCount.text = getText("0\u4e2a")
                    }
                }

                // Overridden with an empty body, so a failed message-count request leaves the
                // previous count on screen. super is not called here.
                override fun onFailBack(jsonObject: JSONObject) {

                }
            })
        }
    }

    /**
     * Applies a red colour and an 18dp size to every character except the last one. For "120分"
     * (length 4), the spans cover indices 0 to 3, so only the number is styled. The content must
     * not be empty, or the end index would be -1.
     */
    private fun getText(content: String): SpannableString {
        val ss = SpannableString(content)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#EC2D13"))
        ss.setSpan(colorSpan, 0, content.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val sizeSpan = AbsoluteSizeSpan(18, true)
        ss.setSpan(sizeSpan, 0, content.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        return ss
    }

    /**
     * Sticky, so a MessageEvent posted before registration is still delivered on register. The
     * event's content is ignored, and any delivery logs the user out locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: MessageEvent?) {
        App.getInstance().removeUser()
        showUserView()

        // Removing the sticky event after handling it stops the logout from being delivered again
        // on the next registration.
        val eventSticky = EventBus.getDefault().getStickyEvent(MessageEvent::class.java)
        if (eventSticky != null) {
            EventBus.getDefault().removeStickyEvent(eventSticky)
        }
    }

    /**
     * Only event type 10003 triggers a header redraw. Every other AnyEvent is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUI(event: AnyEvent) {
        if (event.eventType == 10003) {
            showUserView()
        }
    }

    /**
     * Shows a loading dialog and POSTs to the transfer-log endpoint. Success, failure and error
     * all dismiss the dialog, so it cannot stay on screen after any response.
     */
    private fun checkStatus() {
        showLoading("检测转会状态中...")
        WebUtils.doPost(RequestParams(WebUtils.getRequestUrl("member/transferLogs")),
                object : RequestCallBack() {
                    override fun onSuccessBack(jsonObject: JSONObject) {
                        dismissLoading()
                        val data = jsonObject.optJSONObject("data")
                        val logsArr = data.optJSONArray("logs")
                        val status = data.optInt("status")
                        // Status -1 or 0 opens the process list, with the parsed log entries as
                        // the "list" extra. Status 1 or -2 opens the unit screen. Any other status
                        // only closes the dialog.
                        if (status == -1 || status == 0) {
                            val list = ProcessLogModel.getProcessModelList(logsArr)
                            mIntent = Intent(mContext, ProcessListActivity::class.java)
                            mIntent.putExtra("list", list)
                            startActivity(mIntent)
                        } else if (status == 1 || status == -2) {
                            mIntent = Intent(mContext, MyUnitActivity::class.java)
                            startActivity(mIntent)
                        }
                    }

                    override fun onFailBack(jsonObject: JSONObject) {
                        // super is called first so the base callback's failure handling still runs
                        // before the dialog is dismissed.
                        super.onFailBack(jsonObject)
                        dismissLoading()
                    }

                    override fun onError() {
                        super.onError()
                        dismissLoading()
                    }
                })
    }
}
