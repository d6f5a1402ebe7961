/*
 * Loads the column tags under one parent id from the server and shows them as a horizontal tab
 * strip above a ViewPager that holds one child list page per tag. The tag list is requested once
 * the fragment initialises, and the same data drives both the strip and the pager. The shared
 * columnData list keeps them in step: a tab click moves the pager, and a page swipe marks the
 * matching tab. LoadingLayout shows the request state, and tapping its error or empty view repeats
 * the request.
 */
package com.belnedex.mobile.module_new.learning_park

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.belnedex.mobile.R
import com.belnedex.mobile.base.BaseFragment
import com.belnedex.mobile.callback.RequestCallBack
import com.belnedex.mobile.module_new.common.ColumnTypeAdapter
import com.belnedex.mobile.module_new.common.ColumnTypeModel
import com.belnedex.mobile.module_new.common.MyPagerAdapter
import com.belnedex.mobile.module_new.widget.LoadingLayout
import com.belnedex.mobile.utils.WebUtils

import org.json.JSONObject
import org.xutils.http.RequestParams

class CommonColumnListFragment : BaseFragment() {
    private val typeRv by lazy {
        this.findViewById(com.gbs.sz.zdh.R.id.rv) as RecyclerView
    }
    private lateinit var columnTypeAdapter: ColumnTypeAdapter
    private val vp by lazy {
        this.findViewById(com.gbs.sz.zdh.R.id.s_viewpager) as ViewPager
    }
    private val loadingLayout by lazy {
        findViewById(R.id.loading_layout) as LoadingLayout
    }
    /**
     * Shared by the tag adapter and the pager, so list index N is both tab N and page N; selection
     * is kept by having exactly one item with isSelect set.
     */
    private val columnData = arrayListOf<ColumnTypeModel>()
    /**
     * Both stay -1 when the argument is missing, and parentId is then sent to the server as the
     * string "-1".
     */
    private var parentId = -1
    private var courseType = -1

    override fun init() {
        // initData must run before initView because initView hands the lateinit columnTypeAdapter
        // to the RecyclerView, and reading it before assignment throws.
        initData()
        initView()
        loadingLayout.showLoading()
        getColumnTypeData()
    }

    private fun initData() {
        arguments?.let {
            parentId = it.getInt("parent_id", -1)
            courseType = it.getInt("course_type", -1)
        }
        // On a tab click every flag is cleared and only the tapped one is set, so tapping position
        // 2 of four tags leaves only item 2 selected before the pager scrolls to page 2.
        columnTypeAdapter = ColumnTypeAdapter(mContext, columnData) { position ->
            columnData.forEach { item ->
                item.isSelect = false
            }
            columnData[position].isSelect = true
            columnTypeAdapter.setNewData(columnData)
            vp.setCurrentItem(position, true)
        }
    }

    private fun initView() {
        typeRv.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        typeRv.adapter = columnTypeAdapter
        // Error and empty states both retry the same way, by showing the spinner again and
        // re-requesting the tags.
        loadingLayout.setErrorClickListener(View.OnClickListener {
            loadingLayout.showLoading()
            getColumnTypeData()
        })
        loadingLayout.setEmptyClickListener(View.OnClickListener {
            loadingLayout.showLoading()
            getColumnTypeData()
        })
    }

    private fun getColumnTypeData() {
        val params = RequestParams(WebUtils.getRequestUrl("course/getCourseTag"))
        params.addQueryStringParameter("id", parentId.toString())
        WebUtils.doGetNoCache(params, object : RequestCallBack() {
            override fun onFailBack(jsonObject: JSONObject?) {
                loadingLayout.hideLoading()
                loadingLayout.showError()
            }

            override fun onSuccessBack(jsonObject: JSONObject?) {
                loadingLayout.hideLoading()
                // A successful response whose JSON object is null only hides the spinner, so
                // neither the tabs nor the empty view appear.
                if (jsonObject != null) {
                    val jsonArray = jsonObject.optJSONArray("data")
                    if (jsonArray == null || jsonArray.length() == 0) {
                        loadingLayout.showEmpty()
                    } else {
                        for (i in 0 until jsonArray.length()) {
                            val jsonTemp = jsonArray.optJSONObject(i)
                            val typeModel = ColumnTypeModel()
                            // A tag without an "id" gets -1, and that value is passed on to its
                            // child page.
                            typeModel.id = jsonTemp.optInt("id", -1)
                            typeModel.name = jsonTemp.optString("title")
                            // The first tag starts selected to match the ViewPager, which opens on
                            // page 0.
                            if (i == 0) {
                                typeModel.isSelect = true
                            }
                            columnData.add(typeModel)
                        }
                        columnTypeAdapter.setNewData(columnData)
                        initVp(columnData)
                    }
                }
            }
        })
    }

    private fun initVp(typeData: List<ColumnTypeModel>) {
        val homeFragments = arrayListOf<Fragment>()
        typeData.forEach { item ->
            homeFragments.add(
                CommonColumnChildListFragment.getInstance(
                    parentId,
                    item.id,
                    courseType
                )
            )
        }
        // Setting the limit to the tag count keeps every child page alive once built, so with five
        // tags all five fragments stay in memory while swiping.
        vp.offscreenPageLimit = typeData.size
        vp.adapter = MyPagerAdapter(childFragmentManager, homeFragments)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // A swipe updates the flags the same way as a tab click, so the strip always
            // highlights the page on screen.
            override fun onPageSelected(position: Int) {
                columnData.forEach { item ->
                    item.isSelect = false
                }
                columnData[position].isSelect = true
                columnTypeAdapter.setNewData(columnData)
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.layout_common_column_list
    }

    companion object {
        /**
         * Both ids go into the arguments Bundle, which initData reads back under the same keys.
         */
        fun newInstance(parentId: Int, courseType: Int): CommonColumnListFragment {
            val fragment = CommonColumnListFragment()
            val bundle = Bundle()
            bundle.putInt("parent_id", parentId)
            bundle.putInt("course_type", courseType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
