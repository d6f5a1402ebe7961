/*
 * Abstract fragment base for list pages, built around a SmartRefreshLayout, a RecyclerView and a
 * LoadingLayout from fragment_base_list. It works like BaseListActivity but has no title or back
 * button. refreshLayout and showCustomEmpty are exposed to subclasses. Subclasses implement the
 * load, refresh and click hooks and report each response through success, successHideEmpty or
 * error. Those methods use the inherited page counter and a page size of 15.
 */
package com.belnedex.mobile.module_new.base

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.belnedex.mobile.R
import com.belnedex.mobile.base.BaseFragment
import com.belnedex.mobile.module_new.common.MyUtils
import com.belnedex.mobile.module_new.widget.LoadingLayout

abstract class BaseListFragment : BaseFragment() {

    /**
     * This is protected so subclasses can change refresh behaviour directly, beyond what success
     * and error set.
     */
    protected val refreshLayout: SmartRefreshLayout by lazy {
        findViewById(R.id.base_refresh_layout) as SmartRefreshLayout

    }

    protected val baseRv: RecyclerView by lazy {
        findViewById(R.id.base_rv) as RecyclerView
    }

    private val loadingLayout: LoadingLayout by lazy {
        findViewById(R.id.loading_layout) as LoadingLayout
    }

    private val parentCl: View by lazy {
        findViewById(R.id.base_list_parent_cl)
    }

    /**
     * The lazy view lookups below search this inflated layout, so it must contain every id they
     * use.
     */
    override fun getContentViewId(): Int {
        return R.layout.fragment_base_list
    }

    override fun init() {
        loadingLayout.showLoading()
        MyUtils.setRefreshAttribute(mContext, refreshLayout!!)
        refreshLayout.setOnLoadMoreListener {
            loadMore()
        }
        refreshLayout.setOnRefreshListener {
            refresh()
        }

        // The fragment's mContext serves as the layout manager's context.
        baseRv.layoutManager = LinearLayoutManager(mContext)
        initLazy()
        loadingLayout.setErrorClickListener {
            errorClick()
        }
        loadingLayout.setEmptyClickListener {
            emptyClick()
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
        if (1 == page) {
            hideCustomLoading()
        }

        // A short first page turns load-more off and keeps page at 1. A full page of 15 turns it
        // on and advances page. Any later page advances page whatever its size.
        if (1 == page && currentList.size != 15) {
            refreshLayout!!.setEnableLoadMore(false)
        } else {
            refreshLayout!!.setNoMoreData(false)
            refreshLayout!!.setEnableLoadMore(true)
            page++
        }

        // Only an empty first page reaches this with page still at 1.
        if (currentList.isEmpty() && 1 == page) {
            showCustomEmpty()
        }

        if (currentList.size != 15) {
            refreshLayout!!.finishLoadMoreWithNoMoreData()
        }

        if (refreshLayout!!.state == RefreshState.Refreshing) {
            refreshLayout!!.finishRefresh(true)
        }

        if (refreshLayout!!.state == RefreshState.Loading) {
            refreshLayout!!.finishLoadMore(true)
        }
    }

    /**
     * 接口请求成功 数据为空不展示空页面
     */
    protected fun successHideEmpty(currentList: List<*>) {
        if (1 == page) {
            hideCustomLoading()
        }

        // This matches success but leaves showing the empty view to the subclass, which can call
        // the protected showCustomEmpty itself.
        if (1 == page && currentList.size != 15) {
            refreshLayout!!.setEnableLoadMore(false)
        } else {
            refreshLayout!!.setNoMoreData(false)
            refreshLayout!!.setEnableLoadMore(true)
            page++
        }

        if (currentList.size != 15) {
            refreshLayout!!.finishLoadMoreWithNoMoreData()
        }

        if (refreshLayout!!.state == RefreshState.Refreshing) {
            refreshLayout!!.finishRefresh(true)
        }

        if (refreshLayout!!.state == RefreshState.Loading) {
            refreshLayout!!.finishLoadMore(true)
        }
    }

    /**
     * 接口请求失败
     */
    protected fun error(allList: List<*>) {
        if (refreshLayout!!.state == RefreshState.Refreshing) {
            refreshLayout!!.finishRefresh(false)
        }

        if (refreshLayout!!.state == RefreshState.Loading) {
            refreshLayout!!.finishLoadMore(false)
        }

        // Existing items keep the list visible; the error page covers the list only when allList
        // is empty.
        showCustomError(allList)
    }

    /**
     * 显示自定义加载错误页面
     */
    private fun showCustomError(list: List<*>) {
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
    protected fun showCustomEmpty() {
        // Unlike the activity version, this is protected, so a subclass using successHideEmpty can
        // still decide when to show the empty view.
        loadingLayout.showEmpty()
    }

    /**
     * 显示自定义加载进度框
     */
    protected fun showCustomLoading() {
        loadingLayout.showLoading()
    }

}
