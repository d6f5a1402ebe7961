/*
 * Shows one category's courses as a paged list driven by BaseListFragment's hooks. initLazy reads
 * the arguments, builds the adapter over courseModelList and loads the first page; refresh resets
 * page to 1, loadMore requests with page as it stands, and error or empty taps show loading and
 * request again. getData asks course/listPlus for 15 items, and analyzeData clears the list on
 * page 1, appends the new batch, pushes the list to the adapter and reports the batch through
 * success.
 */
package com.belnedex.mobile.module_new.learning_park

import android.os.Bundle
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

/**
 * 频道列表页-某个分类列表
 *
 */
class CommonColumnChildListFragment : BaseListFragment() {

    private lateinit var courseListAdapter: CourseListAdapter
    private val courseModelList = arrayListOf<CourseModel>()

    private var typeId = -1

    private var columnId = -1

    //courseType 为课程参数type，为 -1 时不传
    private var courseType = -1

    override fun refresh() {
        page = 1
        getData()
    }

    /**
     * This class sets page only in refresh, to 1; loadMore sends whatever value page holds.
     */
    override fun loadMore() {
        getData()
    }

    /**
     * initData must come first: it creates the lateinit courseListAdapter that analyzeData uses.
     */
    override fun initLazy() {
        initData()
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

    private fun initData() {
        arguments?.run {
            columnId = getInt("column_id", -1)
            typeId = getInt("type_id", -1)
            courseType = getInt("course_type", -1)
        }
        courseListAdapter = CourseListAdapter(activity, courseModelList)
        courseListAdapter.onItemClickListener = object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // position indexes courseModelList, the same list the adapter shows.
                val model = courseModelList[position]
                // The id is recorded as clicked and the title recolored at once, then the course
                // opens with its id, title, jumpUrl and the fixed argument "1".
                CommonUtils.setClickStatus("" + model.id.toString())
                val tvInformationTitle = view.findViewById(R.id.tv_information_title) as TextView
                CommonUtils.setTextColor(tvInformationTitle, "" + model.id.toString())
                NewNewsActivity.jumpCourse(mContext
                        , "" + model.id.toString(), model.title, model.jumpUrl, "1"
                )
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        }
        baseRv.adapter = courseListAdapter
    }

    /**
     * 获取某个分类的列表
     */
    private fun getData() {
        val params = RequestParams(WebUtils.getRequestUrl("course/listPlus"))
        params.addQueryStringParameter("categoryId", "" + columnId)
        params.addQueryStringParameter("tagId", "" + typeId)
        // A value of -1 leaves type out of the query, while for example courseType 3 adds type=3;
        // columnId and typeId are sent even when -1.
        if (-1 != courseType) {
            params.addQueryStringParameter("type", "" + courseType)
        }
        params.addQueryStringParameter("pageIndex", "" + page)
        params.addQueryStringParameter("pageSize", "15")
        WebUtils.doGetNoCache(params, object : RequestCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject) {
                analyzeData(jsonObject)
            }

            override fun onFailBack(jsonObject: JSONObject) {
                // error gets the list as loaded so far, so a failed load does not clear earlier
                // pages.
                error(courseModelList)
            }

        })
    }

    private fun analyzeData(jsonObject: JSONObject) {
        val code = jsonObject.optInt("code")
        if (code == 200) {
            // Page 1 replaces the list instead of appending to it, so a refresh does not duplicate
            // items.
            if (page == 1) {
                this.courseModelList.clear()
            }
            val jsonArray = jsonObject.optJSONArray("data")
            val arrayList = CourseModel.getCourseList(jsonArray)
            courseModelList.addAll(arrayList)
            courseListAdapter.setNewData(courseModelList)
            // success gets only this batch, not the whole list; after 30 items, a batch of 15
            // passes 15.
            success(arrayList)
        } else {
            // Not reached from getData: RequestCallBack hands a non-200 code to onFailBack, which
            // ends the loading state through error.
            showToast(jsonObject.optString("message"), false)
        }
    }

    companion object {

        /**
         *
         * @param columnId 栏目 id
         */
        fun getInstance(columnId: Int, typeId: Int, courseType: Int): CommonColumnChildListFragment {
            // The bundle keys must match the ones initData reads.
            val fragment = CommonColumnChildListFragment()
            val bundle = Bundle()
            bundle.putInt("column_id", columnId)
            bundle.putInt("type_id", typeId)
            bundle.putInt("course_type", courseType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
