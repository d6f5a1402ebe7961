/*
 * Shows a paged list of information items from the "information/list" endpoint and routes taps
 * either to a detail screen or to a nested list. The getInstance factories put categoryId,
 * matrixId, keyword and isCatalog into the arguments. initLazy reads them, builds the adapter and
 * loads the first page. refresh, doSearch and changeColumn set page to 1 before getData, so
 * analyze replaces the list, while loadMore requests the page value kept by BaseListFragment.
 * informationList is shared by reference with listAdapter, and analyze must not run before
 * initData has created listAdapter.
 */
package com.belnedex.mobile.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.belnedex.mobile.R
import com.belnedex.mobile.activity.ListActivity
import com.belnedex.mobile.activity.jgh.NzxtActivity
import com.belnedex.mobile.adapter.ListAdapter
import com.belnedex.mobile.base.NewNewsActivity
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter
import com.belnedex.mobile.callback.RequestCallBack
import com.belnedex.mobile.model.Information
import com.belnedex.mobile.module_new.base.BaseListFragment
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.WebUtils

import org.json.JSONObject
import org.xutils.http.RequestParams

class ListFragment : BaseListFragment() {

    /**
     * Backing list handed to ListAdapter; click positions index straight into it, so it has to
     * hold exactly what the adapter shows.
     */
    private val informationList = ArrayList<Information>()
    private lateinit var listAdapter: ListAdapter
    /**
     * Filter values default to empty or 0 when the chosen factory did not set them; an empty value
     * is still sent as an empty query parameter, not omitted.
     */
    private var categoryId: String = ""
    private var matrixId: String = ""
    private var keyword: String = ""
    private var isCatalog: Int = 0

    override fun refresh() {
        page = 1
        getData()
    }

    override fun loadMore() {
        getData()
    }

    /**
     * Arguments are read first so getData sends them, and initData runs before getData because
     * analyze uses the lateinit listAdapter, which would throw if the response arrived before it
     * was assigned.
     */
    override fun initLazy() {
        arguments?.let {
            categoryId = it.getString("categoryId") ?: ""
            matrixId = it.getString("matrixId") ?: ""
            keyword = it.getString("keyword") ?: ""
            isCatalog = it.getInt("isCatalog", 0)
        }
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
        listAdapter = ListAdapter(mContext, informationList)
        listAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                val information = informationList[position]
                // itemType 1 rows are marked as clicked and their title recolored before opening;
                // which 0 opens through jump, any other value through jumpCourse with "1".
                if (information.itemType == 1) {
                    CommonUtils.setClickStatus(information.id)
                    // The cast requires the clicked item layout to contain tv_information_title as
                    // a TextView.
                    CommonUtils.setTextColor(view.findViewById<View>(R.id.tv_information_title) as TextView, information.id)
                    if (information.which == 0) {
                        NewNewsActivity.jump(activity, information.id, information.title, information.detailUrl)
                    } else {
                        NewNewsActivity.jumpCourse(activity, information.id, information.title, information.detailUrl, "1")
                    }
                } else {
                    // Rows of other types open a further list: id "202" opens NzxtActivity only
                    // when checkLevel passes, and any other id opens ListActivity for that id and
                    // title.
                    if ("202" == information.id) {
                        val title = "女子学堂"
                        if(checkLevel(title)) {
                            val intent = Intent(mContext, NzxtActivity::class.java)
                            intent.putExtra("title", title)
                            mContext.startActivity(intent)
                        }
                    } else {
                        ListActivity.jump(mContext, information.id, information.title)
                    }
                }
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                // Returning false leaves long presses unconsumed.
                return false
            }
        })
        baseRv.adapter = listAdapter
    }

    /**
     * Builds the query with a fixed page size of 15 and sends it with doGetNoCache; success goes
     * to analyze, failure to the base error handling.
     */
    private fun getData() {
        val requestParams = RequestParams(WebUtils.getRequestUrl("information/list"))
        requestParams.addQueryStringParameter("pageIndex", page.toString() + "")
        requestParams.addQueryStringParameter("pageSize", "15")
        requestParams.addQueryStringParameter("categoryId", if (TextUtils.isEmpty(categoryId)) "" else categoryId)
        requestParams.addQueryStringParameter("keyword", if (TextUtils.isEmpty(keyword)) "" else keyword)
        requestParams.addQueryStringParameter("isCatalog", isCatalog.toString() + "")
        requestParams.addQueryStringParameter("matrixId", if (TextUtils.isEmpty(matrixId)) "" else matrixId)
        WebUtils.doGetNoCache(requestParams, object : RequestCallBack() {

            override fun onSuccessBack(result: JSONObject) {
                analyze(result)
            }

            override fun onFailBack(result: JSONObject) {
                // On failure the current list is handed to error unchanged; nothing is cleared.
                error(informationList)
            }
        })
    }

    /**
     * The new keyword replaces the old one and the reload starts at page 1, so results replace the
     * list instead of appending.
     */
    fun doSearch(content: String) {
        keyword = content
        refresh()
    }

    /**
     * Each overload stores only the keys it takes; absent keys fall back to "" or 0 in initLazy.
     */
    companion object {
        fun getInstance(categoryId: String, matrixId: String): ListFragment {
            val fragment = ListFragment()
            val bundle = Bundle()
            bundle.putString("categoryId", categoryId)
            bundle.putString("matrixId", matrixId)
            fragment.arguments = bundle
            return fragment
        }

        fun getInstance(categoryId: String): ListFragment {
            val fragment = ListFragment()
            val bundle = Bundle()
            bundle.putString("categoryId", categoryId)
            fragment.arguments = bundle
            return fragment
        }

        fun getInstance(categoryId: String, isCatalog: Int): ListFragment {
            val fragment = ListFragment()
            val bundle = Bundle()
            bundle.putString("categoryId", categoryId)
            bundle.putInt("isCatalog", isCatalog)
            fragment.arguments = bundle
            return fragment
        }

        fun getInstance(categoryId: String, isCatalog: Int, keyword: String): ListFragment {
            val fragment = ListFragment()
            val bundle = Bundle()
            bundle.putString("categoryId", categoryId)
            bundle.putString("keyword", keyword)
            bundle.putInt("isCatalog", isCatalog)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * With code 200, page 1 clears the list first and other pages append, so a page-1 response of
     * 15 items followed by a later page of 15 leaves 30. Any other code only shows the server
     * message as a toast and leaves the list untouched.
     */
    fun analyze(
        result: JSONObject,
    ) {
        var code = result.optInt("code")
        if (code == 200) {
            if(page == 1){
                informationList.clear()
            }
            val list = Information.getInformationListAsJson(result.optJSONArray("data"))
            informationList.addAll(list)
            // The adapter gets the whole accumulated list, while success below receives only the
            // items from this response.
            listAdapter.setNewData(informationList)
            success(list)
        } else {
            showToast(result.optString("message"), false)
        }
    }

    /**
     * Switches category and reloads from page 1, keeping the current keyword, matrixId and
     * isCatalog.
     */
    public fun changeColumn(columnId: String) {
        page = 1
        categoryId = columnId
        refresh()
    }

}
