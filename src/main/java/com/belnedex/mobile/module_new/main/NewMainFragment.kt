/*
 * Builds the home screen as one scrolling column of sections and fills its banners, rolling
 * notices and message badge from a server response. init fills the fixed column lists, inflates
 * each section into llContainer, wires the header buttons and pull-to-refresh, asks for the pop-up
 * notice, and then loads the home data. requestData drives loadingLayout from loading to content
 * or to an error view, and analyzeData sends the parsed arrays to the two banners and the marquee.
 * Taps on grid items, banners and notices go through doOperate, skipYsWk and clickListener, which
 * open screens or web pages, mostly only after a checkLevel gate passes.
 */
package com.belnedex.mobile.module_new.main

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hjq.permissions.OnPermission
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.youth.banner.Banner
import com.belnedex.mobile.App
import com.belnedex.mobile.R
import com.belnedex.mobile.activity.ListActivity
import com.belnedex.mobile.activity.cky.CkyjlzActivity
import com.belnedex.mobile.activity.scan.ScanActivity
import com.belnedex.mobile.activity.search.SearchActivity
import com.belnedex.mobile.activity.show.NewTeamDetailActivity
import com.belnedex.mobile.base.BaseFragment
import com.belnedex.mobile.base.NewNewsActivity
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter
import com.belnedex.mobile.callback.RequestCallBack
import com.belnedex.mobile.model.Information
import com.belnedex.mobile.model.TeamModel
import com.belnedex.mobile.module_new.activity_park.OnlineSurveyActivity
import com.belnedex.mobile.module_new.audio_books.AudioBooksActivity
import com.belnedex.mobile.module_new.common.AnyEvent
import com.belnedex.mobile.module_new.common.getLastClickTime
import com.belnedex.mobile.module_new.common.setLastClickTime
import com.belnedex.mobile.module_new.health_paradise.HeartStationActivity
import com.belnedex.mobile.module_new.interactive_circle.InteractiveCircleActivity
import com.belnedex.mobile.module_new.learning_park.CommonColumnActivity
import com.belnedex.mobile.module_new.look.LookActivity
import com.belnedex.mobile.module_new.show.ShowActivity
import com.belnedex.mobile.module_new.welfare_paradise.PovertyAlleviationZoneActivity
import com.belnedex.mobile.module_new.widget.LoadingLayout
import com.belnedex.mobile.module_new.widget.UPMarqueeView
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.Constants
import com.belnedex.mobile.utils.GlideImageLoader
import com.belnedex.mobile.utils.WebUtils
import com.belnedex.mobile.view.ActNoticeDialog
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import org.xutils.common.util.MD5
import org.xutils.http.RequestParams

/**
 * 首页
 */
class NewMainFragment : BaseFragment() {

    /**
     * Assigned only in initViews; analyzeData and the banner setters use it, so they must not run
     * before initViews has finished.
     */
    private lateinit var topBanner: Banner
    private lateinit var upMarqueeView: UPMarqueeView
    private lateinit var beltBanner: Banner
    /**
     * Positions in this list match the top banner's slide positions, so the banner click handler
     * can look an item up by position. It is cleared and refilled before each banner update so the
     * two stay in step.
     */
    private val topBannerDataList = ArrayList<Information>()
    private val beltBannerDataList = ArrayList<Information>()
    /**
     * Holds one inflated page per marquee slide. loadRollInfoData clears it and rebuilds it on
     * every load before handing it to upMarqueeView.
     */
    private val viewList = ArrayList<View>()

    /**
     * Looked up on first use from the fragment's content view, so it must not be read before that
     * view exists.
     */
    private val refreshLayout by lazy { findViewById(com.gbs.sz.zdh.R.id.refresh_layout) as SmartRefreshLayout }
    private val llContainer by lazy { findViewById(com.gbs.sz.zdh.R.id.ll_container) as LinearLayout }
    private val ivScan by lazy { findViewById(R.id.main_scan) as ImageView }
    private val tvMsgPoint by lazy { findViewById(R.id.tv_msg_point) as TextView }

    /**
     * Each column list is filled once in initData and then shared by reference with a
     * MainColumnAdapter in createColumnView. Changing a list later does not notify its adapter.
     */
    private val welfareColumnList = ArrayList<MainColumnItem>()//福利乐园列表
    private val studyColumnList = ArrayList<MainColumnItem>()//学习乐园列表
    private val recuperationColumnList = ArrayList<MainColumnItem>()//康养乐园列表
    private val interactionColumnList = ArrayList<MainColumnItem>()//互动乐园列表
    private val activityColumnList = ArrayList<MainColumnItem>()//活动乐园列表
    private val loadingLayout by lazy { findViewById(R.id.loading_layout) as LoadingLayout }

    override fun getContentViewId(): Int {
        return R.layout.layout_new_main
    }

    override fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    override fun unRegisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * The order matters. initData fills the column lists before initViews passes them to adapters,
     * and initViews assigns the lateinit banners and marquee that requestData's success path
     * writes to. The loading view is shown first and is hidden only when requestData returns.
     */
    override fun init() {
        loadingLayout.showLoading()
        initData()
        initViews()
        initListener()
        getActInfo()//弹框
        requestData()
    }

    /**
     * Each id must match a branch in doOperate's when. The id, not the position in the list,
     * decides what a tap opens, so the gaps (3–8, 17, 18, 22) are never hit by these lists.
     */
    private fun initData() {
        //福利乐园列表
        welfareColumnList.add(MainColumnItem(1, "扶贫专区", R.mipmap.main_column1_icon1))
        welfareColumnList.add(MainColumnItem(2, "网上商城", R.mipmap.main_column1_icon2))

        //学习乐园
        studyColumnList.add(MainColumnItem(9, "课程超市", R.mipmap.main_column2_icon1))
        studyColumnList.add(MainColumnItem(10, "女子学院", R.mipmap.main_column2_icon2))
        studyColumnList.add(MainColumnItem(11, "职工书屋", R.mipmap.main_column2_icon3))
        studyColumnList.add(MainColumnItem(12, "有声微刊", R.mipmap.main_column2_icon4))
        studyColumnList.add(MainColumnItem(13, "闯关练兵", R.mipmap.main_column2_icon5))
        studyColumnList.add(MainColumnItem(14, "网上比武", R.mipmap.main_column2_icon6))

        //康养乐园
        recuperationColumnList.add(MainColumnItem(15, "心灵驿站", R.mipmap.main_column3_icon1))
        recuperationColumnList.add(MainColumnItem(16, "健康医疗", R.mipmap.main_column3_icon2))
        recuperationColumnList.add(MainColumnItem(19, "重疾保险", R.mipmap.main_column3_icon5))


        //互动乐园
        interactionColumnList.add(MainColumnItem(20, "贴吧", R.mipmap.main_column4_icon1))
        interactionColumnList.add(MainColumnItem(21, "看吧", R.mipmap.main_column4_icon2))
        interactionColumnList.add(MainColumnItem(23, "听吧", R.mipmap.main_column4_icon4))
        interactionColumnList.add(MainColumnItem(24, "秀吧", R.mipmap.main_column4_icon5))
        interactionColumnList.add(MainColumnItem(25, "互动圈", R.mipmap.main_column4_icon6))

        //活动乐园
        activityColumnList.add(MainColumnItem(26, "线上活动", R.mipmap.main_column5_icon1))
        activityColumnList.add(MainColumnItem(27, "婚恋交友", R.mipmap.main_column5_icon2))
        activityColumnList.add(MainColumnItem(28, "赛事回顾", R.mipmap.main_column5_icon3))
        activityColumnList.add(MainColumnItem(29, "网上调查", R.mipmap.main_column5_icon4))
        activityColumnList.add(MainColumnItem(30, "在线投票", R.mipmap.main_column5_icon5))
        activityColumnList.add(MainColumnItem(31, "积分抽奖", R.mipmap.main_column5_icon6))

    }

    /**
     * The scan, message and search buttons all use the same debounce. A click counts only if more
     * than 800 ms have passed since the last accepted click recorded on that view, or if the view
     * is Checkable. For example, a click at 1000 ms after an accepted click at 500 ms is dropped,
     * and one at 1400 ms is accepted.
     */
    private fun initListener() {
        //监听扫描
        ivScan.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 800L ||
                it is Checkable
            ) {
                it.setLastClickTime(currentTimeMillis)
                doScan()
            }
        }

        //上下拉布局
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setRefreshHeader(getRefreshHeader(mContext))
        refreshLayout.setOnRefreshListener {
            requestData()
        }

        //加载失败
        loadingLayout.setErrorClickListener(View.OnClickListener {
            loadingLayout.showLoading()
            requestData()
        })

        //监听消息
        (findViewById(R.id.main_msg) as ImageView).apply {
            this.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - this.getLastClickTime() > 800L ||
                    this is Checkable
                ) {
                    this.setLastClickTime(currentTimeMillis)
                    // The cast assumes that the host activity is a NewMainActivity. The null check
                    // only covers the case where the fragment is detached.
                    if (activity != null) {
                        (activity as NewMainActivity).jumpMsgActivity()
                    }
                }
            }
        }
        //监听搜索
        findViewById(R.id.tv_search_bg).apply {
            this.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - this.getLastClickTime() > 800L ||
                    this is Checkable
                ) {
                    this.setLastClickTime(currentTimeMillis)
                    mIntent = Intent(mContext, SearchActivity::class.java)
                    startActivity(mIntent)
                }
            }
        }
    }

    /**
     * Sections are added to llContainer in this order: top banner, marquee, welfare, study, waist
     * banner, recuperation, interaction, activity. Reordering the addView calls reorders the
     * screen.
     */
    private fun initViews() {
        val view_top =
            layoutInflater.inflate(R.layout.layout_main_item_top_banner, null)
        topBanner = view_top.findViewById(R.id.top_banner) as Banner
        // The height keeps a 365:205 ratio against the screen width minus 10 dp. For example, with
        // a 1080 px width and 10 dp = 30 px, (1080 − 30) × 205 / 365 = 589 px after integer
        // division.
        topBanner.layoutParams.height =
            (CommonUtils.getScreenWidth(mContext) - CommonUtils.dipToPix(mContext, 10f)) * 205 / 365
        //轮播图
        topBanner
            .setBannerStyle(1)
            .setImageLoader(GlideImageLoader())
            .isAutoPlay(true)
            .setDelayTime(5000)
            .setIndicatorGravity(6)
            .setOnBannerListener { position ->
                val information = topBannerDataList[position]
                val detailUrl = information.getDetailUrl()
                // A detail URL starting with "OLP" is not opened directly. Its text after the
                // first "-" becomes the jumpUrlType for skipYsWk. For example, "OLP-X" splits into
                // ["OLP", "X"] and requests type "X" with the banner's title. A URL with no "-"
                // gives one part and does nothing.
                if (detailUrl.startsWith("OLP")) {//e学院
                    val regex = Regex("-")
                    if (checkLevel("e学院")) {
                        val ss = information.detailUrl.split(regex)
                        if (ss.size > 1) {
                            skipYsWk(information.title, ss[1])
                        }
                    }
                } else {
                    NewNewsActivity.jump(
                        activity,
                        information.id,
                        information.title,
                        information.detailUrl
                    )
                }
            }
        // The inflated view has no parent when it is inflated, so it takes its layout params from
        // llContainer when added.
        llContainer.addView(view_top)


        //上下滚动
        val marquee_item_view =
            layoutInflater.inflate(R.layout.layout_main_item_marquee, null)
        // The marquee starts empty. loadRollInfoData supplies its pages after each successful
        // load.
        upMarqueeView = marquee_item_view.findViewById(R.id.marquee_view)
        llContainer.addView(marquee_item_view)


        //福利乐园
        val welfareView = createColumnView("福利乐园", welfareColumnList, 5)
        llContainer.addView(welfareView)


        //学习乐园
        val studyView = createColumnView("学习乐园", studyColumnList, 6)
        llContainer.addView(studyView)

        //腰部轮播图
        val view_belt =
            layoutInflater.inflate(R.layout.layout_main_item_belt_banner, null)
        beltBanner = view_belt.findViewById(R.id.belt_banner) as Banner
        // Same rule as the top banner with a 365:110 ratio. With the same 1050 px width the height
        // is 1050 × 110 / 365 = 316 px.
        beltBanner.layoutParams.height =
            (CommonUtils.getScreenWidth(mContext) - CommonUtils.dipToPix(mContext, 10f)) * 110 / 365
        //轮播图
        beltBanner
            .setBannerStyle(1)
            .setImageLoader(GlideImageLoader())
            .isAutoPlay(true)
            .setDelayTime(5000)
            .setIndicatorGravity(6)
            .setOnBannerListener { position ->
                val information = beltBannerDataList[position]
                NewNewsActivity.jump(
                    activity,
                    information.id,
                    information.title,
                    information.detailUrl
                )
            }
        llContainer.addView(view_belt)

        //康养乐园
        val recuperationView =
            createColumnView("康养乐园", recuperationColumnList, 5)
        llContainer.addView(recuperationView)

        //互动乐园
        val interactionView = createColumnView("互动乐园", interactionColumnList, 6)
        llContainer.addView(interactionView)

        //活动乐园
        val activityView = createColumnView("活动乐园", activityColumnList, 6)
        llContainer.addView(activityView)
    }

    /**
     * 创建所有区域view
     */
    private fun createColumnView(
        columnName: String,
        childColumnList: MutableList<MainColumnItem>,
        rowColumnSize: Int
    ): View {
        // Each call inflates a fresh section with its title and a grid. Taps resolve to the item
        // in childColumnList at the tapped position, so the list order must match the adapter's
        // order.
        val view = layoutInflater.inflate(R.layout.layout_main_item_column, null)
        view.findViewById<TextView>(R.id.tv_column_name).text = columnName
        val rv = view.findViewById<RecyclerView>(com.gbs.sz.zdh.R.id.column_rv)
        rv.layoutManager = GridLayoutManager(mContext, rowColumnSize)
        // With nested scrolling off, the grid does not take scroll gestures itself, so the outer
        // page scrolls as one.
        rv.isNestedScrollingEnabled = false
        val adapter = MainColumnAdapter(mContext, childColumnList)
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Dispatch is by the item's id in doOperate, not by its position.
                doOperate(childColumnList[position])
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                // Returning false leaves long presses unhandled.
                return false
            }
        })
        rv.adapter = adapter
        return view
    }

    private fun doOperate(column: MainColumnItem) {
        // Most branches open their target only when checkLevel returns true for the given label.
        // That label is not always the column title: for example, id 10 passes "女子学堂" and ids 21,
        // 23, 24 and 25 all pass "职工社区". Id 15 uses checkLogin instead, and ids 1 and 16 have no
        // gate.
        when (column.id) {
            1 -> {
                mIntent = Intent(mContext, PovertyAlleviationZoneActivity::class.java)
                startActivity(mIntent)
            }
            2 -> {
                if (checkLevel("网上商城")) {
                    NewNewsActivity.jump(mContext, "", "网上商城", WebUtils.getShoppingUrl())
                }
            }
            3, 4, 5, 6, 7, 8 -> {
                showToast("敬请期待", false)
            }
            9 -> {
                if (checkLevel("课程超市")) {
                    CommonColumnActivity.start(mContext, "课程超市", 1, 0)
                }
            }
            10 -> {
                if (checkLevel("女子学堂")) {
                    CommonColumnActivity.start(mContext, "女子学院", 2, 2)
                }
            }
            11 -> {
                if (checkLevel("职工书屋")) {
                    // When no user is logged in, the account becomes an empty string, and both the
                    // uid parameter and the signature are built from that.
                    val account = if (App.getInstance().userInfo != null) {
                        App.getInstance().userInfo.account
                    } else {
                        ""
                    }
                    // The signature is the MD5 of the account, then CommonUtils.formatDate(), then
                    // a fixed suffix, joined in that order. Changing the order or the date format
                    // changes the hash the page receives.
                    val signkey =
                        MD5.md5(account + CommonUtils.formatDate() + "YOUR_SIGN_KEY")
                    val url = StringBuffer("http://wk.bookan.com.cn/index.php?op=Authentication.redirect_sy&id=438")
                    url.append("&uid=$account")
                    url.append("&signkey=$signkey")
                    NewNewsActivity.jump(mContext, "", "职工书屋", url.toString())
                }
            }
            12 -> {
                if (checkLevel("e学院")) {
                    skipYsWk()
                }
            }
            13 -> {
                if (checkLevel("闯关练兵")) {
                    NewNewsActivity.jump(mContext, "", "闯关练兵", Constants.CGLB_URL)
                }
            }
            14 -> {
                if (checkLevel("网上比武")) {
                    NewNewsActivity.jump(mContext, "", "网上比武", Constants.WSBW_URL)
                }
            }
            15 -> {
                if (checkLogin()) {
                    startActivity(Intent(mContext, HeartStationActivity::class.java))
                }
            }
            16 -> {
                // Opens the list screen for category "702" with no login or level check.
                ListActivity.jump(mContext, "702", "健康医疗")
            }
            17, 18 -> {
                showToast("敬请期待", false)
            }
            19 -> {
                // Gated by the "福利社" level although the item is titled "重疾保险".
                if (checkLevel("福利社")) {
                    NewNewsActivity.jump(
                            mContext,
                            "",
                            "重疾保险",
                            Constants.SERIOUS_ILLNESS_INSURANCE_URL
                    )
                }
            }
            20 -> {
                if (checkLevel("贴吧")) {
                    mIntent = Intent(mContext, CkyjlzActivity::class.java)
                    startActivity(mIntent)
                }
            }
            21 -> {
                if (checkLevel("职工社区")) {
                    mIntent = Intent(mContext, LookActivity::class.java)
                    startActivity(mIntent)
                }
            }
            22 -> {
                showToast("敬请期待", false)
            }
            23 -> {
                if (checkLevel("职工社区")) {
                    mIntent = Intent(mContext, AudioBooksActivity::class.java)
                    startActivity(mIntent)
                }
            }
            24 -> {
                if (checkLevel("职工社区")) {
                    mIntent = Intent(mContext, ShowActivity::class.java)
                    startActivity(mIntent)
                }
            }
            25 -> {
                if (checkLevel("职工社区")) {
                    mIntent = Intent(mContext, InteractiveCircleActivity::class.java)
                    startActivity(mIntent)
                }
            }
            26 -> {
                if (checkLevel("线上活动")) {
                    NewNewsActivity.jump(
                            mContext,
                            "",
                            "线上活动",
                            Constants.ONLINE_ACTIVITIES_URL
                    )
                }
            }
            27 -> {
                if (checkLevel("婚恋交友")) {
                    NewNewsActivity.jump(mContext, "", "婚恋交友", Constants.MARRIAGE_URL)
                }
            }
            28 -> {
                if (checkLevel("赛事回顾")) {
                    NewNewsActivity.jump(mContext, "", "赛事回顾", Constants.EVENT_REVIEW_URL)
                }
            }
            29 -> {
                if (checkLevel("网上调查")) {
                    mIntent = Intent(mContext, OnlineSurveyActivity::class.java)
                    startActivity(mIntent)
                }
            }
            30 -> {
                if (checkLevel("在线投票")) {
                    NewNewsActivity.jump(mContext, "", "在线投票", Constants.ONLINE_VOTING_URL)
                }
            }
            31 -> {
                if (checkLevel("积分抽奖")) {
                    NewNewsActivity.jump(mContext, "", "积分抽奖", Constants.POINTS_LOTTERY_URL)
                }
            }
        }
    }

    /**
     * The defaults serve the grid item with id 12. The top banner passes its own title and the
     * type taken from an "OLP-" URL. A progress dialog covers the request, and the target page URL
     * comes back in the response's "data" field.
     */
    private fun skipYsWk(title: String = "有声微刊", type: String = "LK1") {
        showLoading()
        val params = RequestParams(
            WebUtils.getRequestUrl(
                "getRealUrl"
            )
        )
        params.addQueryStringParameter("jumpUrlType", type)
        WebUtils.doGetNoCache(params, object : RequestCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject) {
                // The loading dialog is dismissed on every exit path: success, fail and error.
                dismissLoading()
                NewNewsActivity.jump(
                    mContext,
                    "",
                    title,
                    jsonObject.optString("data")
                )
            }

            override fun onFailBack(jsonObject: JSONObject) {
                super.onFailBack(jsonObject)
                dismissLoading()
            }

            override fun onError() {
                super.onError()
                dismissLoading()
            }
        })

    }

    /**
     * 下拉刷新
     */
    private fun getRefreshHeader(ctx: Context): ClassicsHeader {
        // Builds the pull-down header used by refreshLayout: 14 sp title, no last-refresh time,
        // and a custom arrow of size 15 with a 7 margin.
        val header = ClassicsHeader(ctx)
        header.setTextSizeTitle(14f)
        header.setEnableLastTime(false)
        header.setArrowResource(R.mipmap.ic_pulltorefresh_arrow_white)
        header.setDrawableSize(15f)
        header.setDrawableMarginRight(7f)
        // -1 as an ARGB int is opaque white, so the header's text and arrow tint are white.
        header.setAccentColor(-1)
        return header
    }

    /**
     * 获取活动弹框
     */
    private fun getActInfo() {
        // The server decides whether a notice is shown. Its title, target URL and image are passed
        // unchanged to ActNoticeDialog.
        val url = WebUtils.getRequestUrl("getDialog")
        val params = RequestParams(url)
        WebUtils.doPost(params, object : RequestCallBack() {
            override fun onSuccessBack(result: JSONObject) {
                // optJSONObject returns null when "data" is missing or not an object, and then
                // no dialog is shown.
                val data = result.optJSONObject("data") ?: return
                val title = data.optString("title")
                val jump_url = data.optString("jump_url")
                val show_img = data.optString("show_img")
                // The dialog is built on the host activity, and the callback runs whenever the
                // POST completes, so the fragment is expected to still be attached then.
                val dialog = ActNoticeDialog(activity)
                dialog.setShowTitle(title)
                dialog.setJumpUrl(jump_url)
                dialog.setImageUrl(show_img)
                dialog.show()
            }
        })
    }

    fun doScan() {
        // Asks for the camera permission through XXPermissions before opening the scanner.
        XXPermissions.with(activity)
            // 申请单个权限
            .permission(Permission.CAMERA)
            .request(object : OnPermission {
                override fun hasPermission(granted: MutableList<String>, all: Boolean) {
                    // all is true only when every requested permission was granted. With a single
                    // permission, a false value here means the camera was not granted.
                    if (all) {
                        mIntent = Intent(mContext, ScanActivity::class.java)
                        startActivity(mIntent)
                    } else {
                        showToast("相机访问权限被拒绝", false)
                    }
                }

                // Called on denial. Whether it was denied permanently (never) is ignored, and the
                // same toast is shown either way.
                override fun noPermission(denied: MutableList<String>, never: Boolean) {
                    showToast("相机访问权限被拒绝", false)
                }
            })
    }

    /**
     * Fetches the home data without cache. Both the first load and each pull-to-refresh go through
     * here, and so does the retry from the error view.
     */
    private fun requestData() {
        val url = WebUtils.getRequestUrl(
            "home_v2"
        )
        val params = RequestParams(url)
        WebUtils.doGetNoCache(params, object : RequestCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                // The refresh animation is ended and the loading view hidden before parsing, so a
                // reply without code 200 leaves the previous content on screen.
                refreshLayout.finishRefresh()
                loadingLayout.hideLoading()
                if (jsonObject != null) {
                    analyzeData(jsonObject)
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                // Passing false marks the refresh as failed. The page then switches to the error
                // view.
                refreshLayout.finishRefresh(false)
                showCustomError()
            }
        })
    }

    /**
     * 解析数据
     */
    private fun analyzeData(jsonObject: JSONObject) {
        // Only code 200 updates the screen. Any other code leaves the badge, banners and marquee
        // as they were.
        val code = jsonObject.optInt("code")
        if (code == 200) {
            val data = jsonObject.optJSONObject("data")
            // 消息提醒
            val messageCount = data.optInt("message_count")
            // The badge is hidden for zero or negative counts. It shows the number up to 99 and
            // "99+" above, so 7 shows "7" and 150 shows "99+".
            tvMsgPoint.visibility = if (messageCount > 0) View.VISIBLE else View.GONE
            if (messageCount > 99) {
                tvMsgPoint.text = "99+"
            } else {
                tvMsgPoint.text = messageCount.toString()
            }

            // A missing array is replaced by an empty one, so each setter still runs and clears
            // its old items.
            val topBannerJson = data.optJSONArray("top_banner") ?: JSONArray()//上部banner
            setTopBannerInfo(topBannerJson)

            val rollingJson = data.optJSONArray("rolling") ?: JSONArray()//滚动数据
            loadRollInfoData(rollingJson)

            val waistBannerData = data.optJSONArray("waist_banner") ?: JSONArray()//腰部banner
            setBeltBanner(waistBannerData)
        }
    }

    /**
     * Rebuilds the waist banner from the array. With no items the whole banner is hidden rather
     * than shown empty.
     */
    private fun setBeltBanner(waist_banner: JSONArray) {
        beltBannerDataList.clear()
        val indexBannerList = Information.getIndexBannerListAsJson(waist_banner)
        beltBannerDataList.addAll(indexBannerList)
        // Image URLs are collected in the same order as beltBannerDataList, so a slide's position
        // is also its index in the list.
        if (beltBannerDataList.size > 0) {
            beltBanner.visibility = View.VISIBLE
            val imageList = ArrayList<String>()
            for (information in beltBannerDataList) {
                imageList.add(information.cover)
            }
            beltBanner.update(imageList)
        } else {
            beltBanner.visibility = View.GONE
        }
    }

    //设置顶部轮播
    private fun setTopBannerInfo(topBannerJson: JSONArray) {
        // Unlike the waist banner, the top banner stays visible and is updated even when the list
        // is empty.
        topBannerDataList.clear()
        val indexBannerList = Information.getIndexBannerListAsJson(topBannerJson)
        topBannerDataList.addAll(indexBannerList)
        val imageList = ArrayList<String>()
        for (information in topBannerDataList) {
            imageList.add(information.cover)
        }
        topBanner.update(imageList)
    }

    /**
     * 加载滚动的数据，每页两条
     */
    private fun loadRollInfoData(array: JSONArray) {
        // Entries that are not JSON objects come back from optJSONObject as null and are added as
        // they are.
        val jsonObjects = ArrayList<JSONObject>()
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i)
            jsonObjects.add(obj)
        }
        val dataSize = jsonObjects.size
        // Items are paired two per marquee page. With 5 items, pageSize is 2, the count is odd,
        // and the pages cover subList ranges [0,2), [2,4) and [4,5). An empty array gives zero
        // pages and an empty marquee.
        val pageSize = dataSize / 2
        val isIntegral = dataSize % 2 == 0
        val realPageSize = if (isIntegral) {
            // An even count needs just pageSize pages; an odd count adds one more page for the
            // last single item. For example, 5 items give 3 pages and 4 items give 2.
            pageSize
        } else {
            pageSize + 1
        }
        // Old pages are dropped first, because setRollView appends to viewList rather than
        // replacing it.
        viewList.clear()
        for (i in 0 until realPageSize) {
            val dataList: List<JSONObject>
            if (isIntegral) {
                // An even count always takes full pairs. For 4 items these are [0,2) and [2,4).
                dataList = jsonObjects.subList(2 * i, 2 * (i + 1))
            } else {
                if (i == realPageSize - 1) {
                    // Only the last page of an odd count holds a single item.
                    dataList = jsonObjects.subList(2 * i, dataSize)
                } else {
                    dataList = jsonObjects.subList(2 * i, 2 * (i + 1))
                }
            }
            setRollView(dataList)
        }
        // The marquee receives the full rebuilt page list in one call after every page has been
        // built.
        upMarqueeView.setViews(viewList)
    }

    /**
     * Each page shows its first item in tv_first. Its second item, if any, goes in tv_second with
     * a divider mark.
     */
    private fun setRollView(dataList: List<JSONObject>) {
        val item_view = layoutInflater.inflate(R.layout.layout_marquee_item_view, null)
        val tv_first = item_view.findViewById<TextView>(R.id.tv_first)
        setRollTxtInfo(dataList[0], tv_first)
        tv_first.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tv_first.getLastClickTime() > 800L ||
                tv_first is Checkable
            ) {
                tv_first.setLastClickTime(currentTimeMillis)
                clickListener(tv_first)
            }
        }
        // For a one-item page, the second slot and its mark are made INVISIBLE, not GONE, so they
        // still take up space and pages keep the same layout.
        if (dataList.size > 1) {
            val tv_second = item_view.findViewById<TextView>(R.id.tv_second)
            tv_second.visibility = View.VISIBLE
            setRollTxtInfo(dataList[1], tv_second)
            tv_second.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - tv_second.getLastClickTime() > 800L ||
                    tv_second is Checkable
                ) {
                    tv_second.setLastClickTime(currentTimeMillis)
                    clickListener(tv_second)
                }
            }
            val view_mark2 = item_view.findViewById<View>(R.id.view_mark2)
            view_mark2.visibility = View.VISIBLE
        } else {
            val tv_second = item_view.findViewById<View>(R.id.tv_second)
            tv_second.visibility = View.INVISIBLE
            val view_mark2 = item_view.findViewById<View>(R.id.view_mark2)
            view_mark2.visibility = View.INVISIBLE
        }
        viewList.add(item_view)
    }

    /**
     * The tag set by setRollTxtInfo decides what a tap does. Type "1" or "2" opens jump_url in
     * NewNewsActivity with the notice text as the title.
     */
    fun clickListener(tv: TextView) {
        val tag = tv.tag
        if (tag != null) {
            val tag_map = tag as HashMap<*, *>
            val type = tag_map["type"].toString()
            if ("1" == type || "2" == type) {
                NewNewsActivity.jump(
                    activity,
                    "",
                    tv.text.toString(),
                    tag_map["jump_url"].toString()
                )
            } else {
                // Every other type, including a missing type that optString reads as "", takes the
                // group path. That path is gated by the "职工社区" level and opens the team detail
                // screen.
                if (checkLevel("职工社区")) {
                    val model = TeamModel()
                    model.id = tag_map["group_id"].toString()
                    mIntent = Intent(mContext, NewTeamDetailActivity::class.java)
                    // The team is passed as a Serializable extra under the key "teamModel", with
                    // only its id filled in from group_id.
                    mIntent.putExtra("teamModel", model as Serializable)
                    startActivity(mIntent)
                }
            }
        }
    }

    private fun setRollTxtInfo(obj: JSONObject, tv: TextView) {
        // The type is read twice. The int picks which extra field to store, and the string is
        // stored for clickListener's comparison. A missing type reads as 0 and stores group_id.
        val child_type = obj.optInt("type")
        val data_map = HashMap<String, String>()
        val type = obj.optString("type")
        data_map["type"] = type
        // Types 1 and 2 store jump_url and type 0 stores group_id. Any other type stores only the
        // type.
        when (child_type) {
            0 -> {
                val group_id = obj.optString("group_id")
                data_map["group_id"] = group_id
            }
            1 -> {
                val jump_url = obj.optString("jump_url")
                data_map["jump_url"] = jump_url
            }
            2 -> {
                val jump_url = obj.optString("jump_url")
                data_map["jump_url"] = jump_url
            }
        }
        tv.text = obj.optString("tip")
        // The map is kept as the view's tag so the click handler can read it back later without
        // holding the JSON.
        tv.tag = data_map
    }

    private fun showCustomError() {
        // The loading view is hidden before the error view is shown, so only one of them is
        // visible.
        loadingLayout.hideLoading()
        loadingLayout.showError()
    }

    /**
     * Runs on the main thread because it touches views through requestData's callbacks. It is
     * delivered only while the fragment is registered with the default EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(event: AnyEvent) {
        // 登录成功后刷新
        if (event.eventType == 10002) {
            requestData()
        }
    }

}
