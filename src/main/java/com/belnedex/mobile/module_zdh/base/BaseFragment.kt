/*
 * Base fragment that builds its view as a frame holding the subclass's layout, with PageHelper's
 * overlay on top, and forwards the loading, toast, start and overlay calls to that helper. The
 * context comes from onAttach, and the view and helper from onCreateView. initData() then init()
 * run from onViewCreated, so both can use requireView(). Two helpers end a SmartRefreshLayout
 * refresh or load-more with success or failure.
 */
package com.belnedex.mobile.module_zdh.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

/**
 * 职代会 Fragment 基类：getContentRes() 的内容 + 加载/错误/空页面。
 * initData() 与 init() 在 onViewCreated 中依次调用，此时 view 已可用。
 */
abstract class BaseFragment : Fragment() {

    lateinit var mContext: Context
    /**
     * Built in onCreateView, so the forwarding methods throw if called before the view exists.
     */
    private lateinit var helper: PageHelper

    abstract fun getContentRes(): Int

    abstract fun initData()

    abstract fun init()

    /**
     * 点击错误页面时调用。
     */
    open fun errorClickCallback() {}

    /**
     * 点击空页面时调用。
     */
    open fun emptyClickCallback() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Content is inflated first and PageHelper appends the overlay after it, so in this
        // FrameLayout the overlay draws over the content.
        val root = FrameLayout(mContext)
        inflater.inflate(getContentRes(), root, true)
        helper = PageHelper(mContext, root, { errorClickCallback() }, { emptyClickCallback() })
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        init()
    }

    /**
     * 页面根视图，视图创建前调用会抛出异常。
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")

    fun start(cls: Class<*>) = helper.start(cls)

    fun showToast(msg: String) = helper.showToast(msg)

    fun showLoading() = helper.showLoading()

    fun hideLoading() = helper.hideLoading()

    fun showCustomLoading() = helper.showState(com.belnedex.mobile.R.id.zdh_state_loading)

    fun hideCustomLoading() = helper.hideState()

    fun showCustomError() = helper.showState(com.belnedex.mobile.R.id.zdh_state_error)

    fun showCustomEmpty() = helper.showState(com.belnedex.mobile.R.id.zdh_state_empty)

    /**
     * 结束正在进行的刷新或加载（成功）。
     */
    fun refreshOrLoadSuccess(layout: SmartRefreshLayout) {
        // Checks the state for each action separately, so only the one in progress is finished.
        // When the layout is idle, nothing happens.
        if (layout.state == RefreshState.Refreshing) layout.finishRefresh(true)
        if (layout.state == RefreshState.Loading) layout.finishLoadMore(true)
    }

    /**
     * 结束正在进行的刷新或加载（失败）。
     */
    fun refreshOrLoadError(layout: SmartRefreshLayout) {
        if (layout.state == RefreshState.Refreshing) layout.finishRefresh(false)
        if (layout.state == RefreshState.Loading) layout.finishLoadMore(false)
    }
}
