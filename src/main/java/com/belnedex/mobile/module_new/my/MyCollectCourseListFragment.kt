/*
 * Shows a paged list of collected courses, with BaseListFragment calling into it. initLazy sets up
 * the adapter and loads the first page. refresh resets page to 1 before loading, while loadMore,
 * errorClick and emptyClick request whatever page is current. Each response goes through
 * analyzeData, which replaces the list on page 1 and appends otherwise, then hands only the new
 * batch to success.
 */
package com.belnedex.mobile.module_new.my

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.belnedex.mobile.R
import com.belnedex.mobile.adapter.CourseListAdapter
import com.belnedex.mobile.base.NewNewsActivity
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter
import com.belnedex.mobile.callback.RequestCallBack
import com.belnedex.mobile.model.CourseModel
import com.belnedex.mobile.module_new.base.BaseListFragment
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.WebUtils

import org.json.JSONObject
import org.xutils.http.RequestParams

class MyCollectCourseListFragment : BaseListFragment() {
    private lateinit var courseListAdapter: CourseListAdapter
    /**
     * Backing list shared with the adapter; the click handler indexes it by position, so it must
     * match what the adapter shows.
     */
    private val courseModelList: ArrayList<CourseModel> = ArrayList()
    override fun refresh() {
        page = 1
        getData()
    }

    override fun loadMore() {
        getData()
    }

    override fun initLazy() {
        courseListAdapter = CourseListAdapter(activity, courseModelList)
        courseListAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // The adapter position is used directly as an index into courseModelList.
                val model = courseModelList[position]
                //文章阅读记录储存
                CommonUtils.setClickStatus(model.id.toString() + "")
                //文章标题阅读状态
                val tvInformationTitle = view.findViewById<View>(R.id.tv_information_title) as TextView
                CommonUtils.setTextColor(tvInformationTitle, model.id.toString() + "")
                NewNewsActivity.jumpCourse(mContext, model.id.toString() + "", model.title, model.jumpUrl, "1")
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
        baseRv.adapter = courseListAdapter
        getData()
    }

    override fun errorClick() {
        showCustomLoading()
        getData()
    }

    override fun emptyClick() {
        showCustomLoading()
        getData()
    }

    private fun getData() {
        val params = RequestParams(WebUtils.getRequestUrl("user/collect/course"))
        // The page number is sent as is, and the page size is fixed at 15.
        params.addQueryStringParameter("pageIndex", page.toString() + "")
        params.addQueryStringParameter("pageSize", "15")
        WebUtils.doGetNoCache(params, object : RequestCallBack() {
            public override fun onSuccessBack(jsonObject: JSONObject) {
                analyzeData(jsonObject)
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                // On failure, error gets the whole accumulated list rather than a batch.
                error(courseModelList)
            }
        })
    }

    private fun analyzeData(jsonObject: JSONObject) {
        // Only code 200 counts as success; any other code just shows the server message and leaves
        // the list unchanged.
        if (jsonObject.optInt("code") == 200) {
            // Clearing here rather than in refresh keeps the old rows on screen until the first
            // page actually arrives.
            if (page == 1) courseModelList.clear()
            val courseList = CourseModel.getCourseList(jsonObject.optJSONArray("data"))
            courseModelList.addAll(courseList)
            courseListAdapter.setNewData(courseModelList)
            // success gets only this batch, for example 15 items for a full page or 3 for a short
            // last page. The adapter has already been given the full list.
            success(courseList)
        } else showToast(jsonObject.optString("message"), false)
    }
}
