/*
 * Abstract base for list screens that use a layout injected by xUtils: a SmartRefreshLayout around
 * a RecyclerView, a LoadingLayout overlay, a title and a back button. init connects
 * pull-to-refresh, load-more and the overlay's error and empty clicks to abstract hooks that
 * subclasses implement. Subclasses fetch a page and report the result through success,
 * successHideEmpty or error. These use the inherited page counter and a fixed page size of 15 to
 * decide whether more pages exist and to close the running refresh or load-more animation. All
 * views are looked up lazily on first access, so they are only usable once the content view
 * exists.
 */
package com.belnedex.mobile.module_new.base

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import com.gbs.sz.zdh.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.belnedex.mobile.base.BaseActivityNew
import com.belnedex.mobile.module_new.common.MyUtils
import com.belnedex.mobile.module_new.common.getLastClickTime
import com.belnedex.mobile.module_new.common.setLastClickTime
import com.belnedex.mobile.module_new.widget.LoadingLayout

import org.xutils.view.annotation.ContentView

@ContentView(com.belnedex.mobile.R.layout.activity_base_list)
abstract class BaseListActivity : BaseActivityNew() {


    private val refreshLayout: SmartRefreshLayout by lazy {
        findViewById(com.belnedex.mobile.R.id.base_refresh_layout) as SmartRefreshLayout
    }


    protected val baseRv: RecyclerView by lazy {
        findViewById(com.belnedex.mobile.R.id.base_rv) as RecyclerView
    }

    private val loadingLayout: LoadingLayout by lazy {
        findViewById(com.belnedex.mobile.R.id.loading_layout) as LoadingLayout
    }

    private val parentCl: View by lazy {
        findViewById<View>(com.belnedex.mobile.R.id.base_list_parent_cl)
    }

    private val tvTitle: TextView by lazy {
        findViewById(R.id.tv_title) as TextView
    }
    override fun init(savedInstanceState: Bundle?) {
        // The overlay starts in its loading state and stays there until a first-page success or an
        // error hides it.
        loadingLayout.showLoading()
        MyUtils.setRefreshAttribute(mContext, refreshLayout)
        refreshLayout.setOnLoadMoreListener {
            loadMore()
        }
        refreshLayout.setOnRefreshListener {
            refresh()
        }

        baseRv.layoutManager = LinearLayoutManager(this)
        // initLazy runs after the linear layout manager is set, so a subclass can attach its
        // adapter here and trigger the first request.
        initLazy()

        loadingLayout.setErrorClickListener {
            errorClick()
        }
        loadingLayout.setEmptyClickListener {
            emptyClick()
        }

        val view = findViewById<View>(R.id.iv_back)
        // Ignore repeated clicks within 800 ms
        view.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // This ignores a click that comes within 800 ms of the last accepted one; for example,
            // a click at 1000 followed by one at 1500 is ignored, while one at 1900 finishes.
            // Checkable views skip this check.
            if (currentTimeMillis - view.getLastClickTime() > 800
                    || view is Checkable) {
                view.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
    }

    /**
     * 初始化懒加载的View
     */
    abstract fun initLazy()

    abstract fun loadMore()

    abstract fun refresh()

    abstract fun errorClick()

    abstract fun emptyClick()
    /**
     * 接口请求成功
     */
    protected fun success(currentList: List<*>) {
        // Only a first-page result hides the loading overlay. Later pages are appended under an
        // already visible list.
        if (1 == page) {
            hideCustomLoading()
        }

        // Page 1 with 7 items turns load-more off and leaves page at 1. Page 1 with 15 items turns
        // it on and moves page to 2. On any later page the else branch runs for every size, so
        // page keeps advancing.
        if (1 == page && currentList.size != 15) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.setNoMoreData(false)
            refreshLayout.setEnableLoadMore(true)
            page++
        }

        // page is still 1 here only when the first page came back short, so an empty first page is
        // the one case that shows the empty view.
        if (currentList.isEmpty() && 1 == page) {
            showCustomEmpty()
        }

        // Any result other than exactly 15 items marks the end, so the footer shows no more data.
        if (currentList.size != 15) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }

        // The state is checked first so that only the animation actually running gets finished.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(true)
        }

        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
        }
    }

    /**
     * 接口请求成功 数据为空不展示空页面
     */
    protected fun successHideEmpty(currentList: List<*>) {
        // This follows success step by step but never shows the empty view, so an empty first page
        // leaves a blank list with the loading overlay hidden.
        if (1 == page) {
            hideCustomLoading()
        }

        if (1 == page && currentList.size != 15) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.setNoMoreData(false)
            refreshLayout.setEnableLoadMore(true)
            page++
        }

        if (currentList.size != 15) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }

        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(true)
        }

        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
        }
    }

    /**
     * 接口请求失败
     */
    protected fun error(allList: List<*>) {
        // Both animations are finished with a failure flag.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(false)
        }

        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(false)
        }

        // The error page appears only when allList is empty, so items already shown stay visible
        // after a failed load-more.
        showCustomError(allList)
    }

    /**
     * 设置父布局的背景颜色
     */
    protected fun setBgColor(colorRes: Int) {
        // Both views are coloured, so the refresh header area matches the parent background.
        parentCl.setBackgroundColor(ContextCompat.getColor(mContext, colorRes))
        refreshLayout.setBackgroundColor(ContextCompat.getColor(mContext, colorRes))
    }

    /**
     * 设置父布局的背景颜色
     */
    protected fun setBgColor(colorString: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        parentCl.setBackgroundColor(Color.parseColor(colorString))
        refreshLayout.setBackgroundColor(Color.parseColor(colorString))
    }

    /**
     * 显示自定义加载错误页面
     */
    private fun showCustomError(list: List<*>) {
        // Loading is hidden even when the list is not empty, so a failed first load with cached
        // items still clears the overlay.
        hideCustomLoading()
        if (list.isEmpty()) loadingLayout.showError()
    }

    /**
     * 隐藏自定义加载进度框
     */
    protected fun hideCustomLoading() {
        loadingLayout.hideLoading()
    }

    /**
     * 显示自定义空页面
     */
    private fun showCustomEmpty() {
        loadingLayout.showEmpty()
    }

    /**
     * 显示自定义加载进度框
     */
    protected fun showCustomLoading() {
        loadingLayout.showLoading()
    }

    /**
     * 设置标题
     */
    protected fun setTitle(title: String) {
        tvTitle.text = title
    }
}
