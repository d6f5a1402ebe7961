/*
 * Drives a home screen with four parts: a grid of shortcut columns, a flipping strip of recent
 * notices, a paged pull-to-refresh list of articles, and a camera scan that posts the scanned URL.
 * initData builds both adapters and init attaches them to views, so initData has to run first.
 * Both feeds call the same article/getList endpoint with different category ids. The article feed
 * shares the page counter with success, error, onRefresh and onLoadMore, which together move the
 * refresh layout between its states. Scan results arrive in onActivityResult and are posted only
 * when their scheme and host match the base request URL.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.center

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.belnedex.mobile.App
import com.belnedex.mobile.R
import com.belnedex.mobile.activity.scan.ScanActivity
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter
import com.belnedex.mobile.module_new.common.MyUtils
import com.belnedex.mobile.module_new.common.ParameterizedTypeImpl
import com.belnedex.mobile.module_new.common.singleClick
import com.belnedex.mobile.module_zdh.base.BaseFragment
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.module_zdh.sub_module.ZdhNewsActivity
import com.belnedex.mobile.module_zdh.sub_module.common.CommonModel
import com.belnedex.mobile.module_zdh.sub_module.information.InformationListAdapter
import com.belnedex.mobile.module_zdh.sub_module.information.InformationModel
import com.belnedex.mobile.module_zdh.sub_module.information.ZdhInformationListActivity
import com.belnedex.mobile.module_zdh.sub_module.main.search.SearchActivity
import com.belnedex.mobile.module_zdh.sub_module.meeting_data.MeetingDataActivity
import com.belnedex.mobile.module_zdh.sub_module.my_meeting.MyMeetingListActivity
import com.belnedex.mobile.module_zdh.sub_module.schedule_manager.schedule.ScheduleManageActivity
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.WebUtils

import kotlinx.android.synthetic.main.fragment_center.*

import org.json.JSONObject
import org.xutils.http.RequestParams

class CenterFragment : BaseFragment(), OnRefreshLoadMoreListener {

    /**
     * Running total of vertical scroll in the article list, summed from every onScrolled dy, so
     * scrolling back up lowers it again.
     */
    private var mDistanceY = 0

    /**
     * Flipper item views, kept in the same order as noticeList so that a flipper index also
     * indexes noticeList.
     */
    private var upViews = ArrayList<View>()
    private var noticeList = ArrayList<InformationModel>()

    private lateinit var columnAdapter: TopColumnAdapter
    private lateinit var columnDataList: MutableList<CommonModel>
    private lateinit var listAdapter: InformationListAdapter
    private lateinit var newsList: MutableList<InformationModel>


    /**
     * Next page to request. Reset to 1 by onRefresh and advanced by success only when another page
     * may exist.
     */
    private var page = 1


    /**
     * Builds the adapters that init later attaches to views. init reads the lateinit adapters, so
     * calling it before this method throws UninitializedPropertyAccessException.
     */
    override fun initData() {

        columnDataList = CommonModel.getCenterTopColumnList()
        columnAdapter = TopColumnAdapter(mContext, columnDataList)
        columnAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {

                // The position indexes columnDataList directly because the adapter was built over
                // that same list.
                columnOperate(columnDataList[position])


            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })


        newsList = ArrayList()
        listAdapter = InformationListAdapter(mContext, newsList)
        listAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Greys the tapped title at once and passes the item id to MyUtils.setClickStatus
                // before leaving, so the row shows as read without a reload.
                if (view != null) {
                    view.findViewById<TextView>(R.id.information_title).setTextColor(Color.parseColor("#999999"))
                    MyUtils.setClickStatus(newsList[position].id)

                    MyUtils.informationSkip(mContext, newsList[position])
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })


    }

    override fun init() {

        // The listener, header and footer are set before any request starts, so the first response
        // can finish the layout's states.
        MyUtils.setRefreshAttribute(mContext, refresh_layout)

        refresh_layout.setOnRefreshLoadMoreListener(this)

        refresh_layout.setRefreshHeader(getRefreshHeader(mContext))
        refresh_layout.setRefreshFooter(getRefreshFooter(mContext))


        // Four shortcut columns per row.
        center_top_column_rv.layoutManager = GridLayoutManager(mContext, 4)
        center_top_column_rv.adapter = columnAdapter


        center_top_user_name.text = "欢迎" + App.getInstance().zdhUserInfo.name


        // The list and its listeners are wired before the two requests start, because their
        // callbacks write into the adapters and the flipper.
        initRv()
        initListener()

        getNoticeData()
        getInformationList()
    }

    private fun initRv() {
        center_ifm_rv.layoutManager = LinearLayoutManager(mContext)
        center_ifm_rv.adapter = listAdapter
    }

    // 给控件添加各种事件监听
    private fun initListener() {

        center_notice_more_iv.singleClick(800) {
            ZdhInformationListActivity.start(mContext, "通知公告", "810")
        }

        // i is the flipper position, and it lines up with noticeList because getNoticeData fills
        // both lists in one pass.
        center_view_upv.setOnItemClickListener { i, _ ->
            ZdhNewsActivity.start(mContext, noticeList[i].title, noticeList[i].contentLocation)
        }

        center_ifm_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Example: with a 120 px search bar and 20 dp equal to 60 px, the button appears
                // once the total passes 180 px and hides again below it.
                mDistanceY += dy

                // 判断距离是否大于标准值
                if (mDistanceY <= center_top_search_cl.measuredHeight + CommonUtils.dipToPix(mContext, 20f)) {
                    // 屏幕内全部显示
                    return_top_iv.visibility = View.GONE
                } else {
                    // 屏幕内不全部显示
                    return_top_iv.visibility = View.VISIBLE
                }
            }
        })

        return_top_iv.singleClick(800) {

            // Scrolling the list alone leaves the app bar collapsed. Setting the behavior's offset
            // back to 0 expands the header as well.
            center_ifm_rv.smoothScrollToPosition(0)

            val layoutParams = center_app_bar.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = layoutParams.behavior

            if (behavior is AppBarLayout.Behavior) {
                val topAndBottomOffset = behavior.topAndBottomOffset
                if (topAndBottomOffset != 0) {
                    behavior.topAndBottomOffset = 0
                }
            }
        }

        center_search_tv.singleClick(800) {
            start(SearchActivity::class.java)
        }

        iv_scan.singleClick(800) {
            doScan()
        }
    }

    /**
     * 获取通知公告
     */
    private fun getNoticeData() {

        // Requests only the first 5 notices with no paging. Refreshing is the only way to reload
        // them.
        val params = RequestParams(Urls.getRequestUrl("article/getList"))

        params.addQueryStringParameter("categoryId", "810")
        params.addQueryStringParameter("keyword", "")
        params.addQueryStringParameter("pageIndex", "1")
        params.addQueryStringParameter("pageSize", "5")

        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {

                jsonObject?.run {

                    val jArr = optJSONArray("data")

                    // A missing data array becomes "[]", which empties both the notices and the
                    // flipper instead of throwing.
                    val noticeDataList: MutableList<InformationModel> = Gson().fromJson(jArr?.toString() ?: "[]", ParameterizedTypeImpl(InformationModel::class.java))

                    noticeList.run {

                        clear()
                        addAll(noticeDataList)
                    }

                    upViews.run {

                        clear()
                        for (itemModel in noticeDataList) {
                            add(createUpView(itemModel.title))
                        }
                    }
                    // The views are replaced as a whole after both lists are rebuilt, so stale
                    // notices never stay paired with new indexes.
                    center_view_upv.setViews(upViews)
                }
            }
        })
    }

    /**
     * 生成upView
     *
     * @param str string
     * @return view
     */
    private fun createUpView(str: String): View {
        // Inflated with no parent. The layout's root must be a TextView, or the cast throws
        // ClassCastException.
        val view = layoutInflater.inflate(R.layout.center_flipper_item, null) as TextView
        view.text = str
        return view
    }

    /**
     * 获取综合信息
     */
    private fun getInformationList() {

        val params = RequestParams(Urls.getRequestUrl("article/getList"))

        params.addQueryStringParameter("categoryId", "110")
        params.addQueryStringParameter("keyword", "")
        // Sends the current page, with a fixed page size of 10 that success also uses to decide
        // whether more pages exist.
        params.addQueryStringParameter("pageIndex", "$page")
        params.addQueryStringParameter("pageSize", "${10}")

        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {

                jsonObject?.run {

                    val jArr = optJSONArray("data")

                    val dataList: MutableList<InformationModel> =
                            Gson().fromJson(jArr?.toString() ?: "[]", ParameterizedTypeImpl(InformationModel::class.java))
                    // Only a first-page response clears the list. Later pages are appended after
                    // the rows already shown.
                    if (page == 1) {
                        newsList.clear()
                    }

                    newsList.addAll(dataList)
                    // Hands back the same list the adapter was built with, now holding the new
                    // rows.
                    listAdapter.setNewData(newsList)
                    success(dataList)
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                // page is left unchanged, so the next pull or load-more asks for the same page
                // again.
                error()
            }
        })
    }

    // 数据请求失败
    private fun error() {

        // Finishes whichever animation is running and flags it as failed. When the layout is idle,
        // neither call happens.
        if (refresh_layout.state == RefreshState.Refreshing)
            refresh_layout.finishRefresh(false)
        if (refresh_layout.state == RefreshState.Loading)
            refresh_layout.finishLoadMore(false)

    }

    private fun success(currentList: List<*>) {

        //判断是否还有分页
        if (1 == page && currentList.size != 10) {
            refresh_layout.setEnableLoadMore(false)
        } else {
            refresh_layout.setNoMoreData(false)
            refresh_layout.setEnableLoadMore(true)
            page++
        }

        // Checked after the paging step, so it only fires when the first page came back empty and
        // page stayed at 1.
        if (currentList.isEmpty() && 1 == page) {
            showCustomEmpty()
        }

        // Any short page, on the first request or a later one, marks the footer as having no more
        // data.
        if (currentList.size != 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }


        if (refresh_layout.state == RefreshState.Refreshing)
            refresh_layout.finishRefresh(true)
        if (refresh_layout.state == RefreshState.Loading)
            refresh_layout.finishLoadMore(true)

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

        // Uses page as success last left it, which is already the next page number.
        getInformationList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        // Resetting page makes the next article response clear the old rows. The notices are
        // reloaded too.
        page = 1

        getInformationList()
        getNoticeData()
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_center
    }


    /**
     * Header for pull-to-refresh: white accent and arrow, with the last-refresh time hidden.
     */
    private fun getRefreshHeader(ctx: Context) = ClassicsHeader(ctx).apply {
        setTextSizeTitle(14f)
        setEnableLastTime(false)
        setArrowResource(R.mipmap.ic_pulltorefresh_arrow_white)
        setDrawableSize(15f)
        setDrawableMarginRight(7f)
        setAccentColor(Color.WHITE)
    }

    /**
     * Footer for load-more on a white background. It stays for 500 ms after a load finishes.
     */
    private fun getRefreshFooter(ctx: Context) = ClassicsFooter(ctx).apply {
        setTextSizeTitle(14f)
        setArrowResource(R.mipmap.ic_pulltorefresh_arrow)
        setDrawableSize(15f)
        setDrawableMarginRight(7f)
        setFinishDuration(500)
        setBackgroundColor(Color.WHITE)
    }

    /**
     * 顶部栏目点击处理
     *
     * @param model 数据model
     */
    private fun columnOperate(model: CommonModel) {

        // Each type opens its own screen. Types 1 and 8 open the same activity with different mode
        // numbers, types 4 and 5 open the same list with different category ids, and any other
        // type does nothing.
        when (model.type) {

            1 -> {  // 会议资料
                MeetingDataActivity.start(mContext, "会议资料", 1)
            }
            2 -> {  // 日程管理
                ScheduleManageActivity.start(mContext, "")
            }
            4 -> {  // 提案办复
                ZdhInformationListActivity.start(mContext, "提案办复", "777")
            }
            5 -> {  // 优秀提案
                ZdhInformationListActivity.start(mContext, "优秀提案", "666")
            }
            6 -> {
                showToast("敬请期待")
            }
            7 -> {  // 我的会议
                start(MyMeetingListActivity::class.java)
            }
            8 -> {  // 会议须知
                MeetingDataActivity.start(mContext, "会议须知", 2)
            }
        }
    }

    /**
     * 二维码扫描操作
     */
    internal fun doScan() {

        //权限申请
        XXPermissions.with(activity)
                .permission(Manifest.permission.CAMERA)
                .request(object : OnPermission{
                    override fun hasPermission(granted: MutableList<String>, all: Boolean) {

                        // all is true only when every requested permission was granted, so
                        // anything less shows the denial toast.
                        if (all) {

                            val intent = Intent(mContext, ScanActivity::class.java)
                            // Request code 107 is the code that onActivityResult checks to pick up
                            // the scan result.
                            startActivityForResult(intent, 107)
                        } else {
                            showToast("相机访问权限被拒绝")
                        }
                    }

                    override fun noPermission(denied: MutableList<String>, never: Boolean) {
                        showToast("相机访问权限被拒绝")
                    }
                })
    }

    /**
     * 扫到二维码后, 将二维码里的url进行post请求(签到)
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 107) {
                data?.run {

                    // The scanned text comes back in the "data" extra and may be null, which
                    // isRequestHost rejects.
                    val uri = getStringExtra("data")

                    if (!isRequestHost(uri)) {
                        showToast("无法识别的二维码")
                        return@run
                    }

                    // The loading indicator is hidden in both callbacks, so it is cleared on
                    // success and on failure.
                    showLoading()
                    WebUtils.doPostZdh(RequestParams(uri), object : ZdhCallBack() {

                        override fun onSuccessBack(jsonObject: JSONObject?) {
                            hideLoading()
                            showToast("签到成功")
                        }

                        override fun onFailBack(jsonObject: JSONObject?) {
                            super.onFailBack(jsonObject)
                            hideLoading()
                        }
                    })
                }
            }
        }
    }

    /**
     * Compares scheme and host without regard to case against the base request URL. Null input, an
     * unparsable host or a mismatch gives false. Path and query are not checked.
     */
    private fun isRequestHost(url: String?): Boolean {
        if (url == null) return false
        val target = Uri.parse(url)
        val base = Uri.parse(Urls.getRequestUrl(""))
        val host = target.host ?: return false
        return target.scheme.equals(base.scheme, true) && host.equals(base.host, true)
    }
}
