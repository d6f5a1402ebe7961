/*
 * Shows a paged list of help articles from the "article/getList" endpoint in the base list
 * activity's RecyclerView. initLazy builds the adapter, click handling and divider, then starts
 * the first fetch. refresh resets page to 1, while loadMore, errorClick and emptyClick fetch again
 * with the current page. getData fills the one dataList shared with the adapter, clearing it only
 * for page 1, and then calls success or error on the base class.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.my

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter
import com.belnedex.mobile.module_new.base.BaseListActivity
import com.belnedex.mobile.module_new.common.MyUtils
import com.belnedex.mobile.module_new.common.ParameterizedTypeImpl
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.module_zdh.sub_module.information.InformationModel
import com.belnedex.mobile.utils.WebUtils

import org.json.JSONObject
import org.xutils.http.RequestParams

/**
 * 描述：系统帮助
 **/
class SystemHelpActivity : BaseListActivity() {
    /**
     * Assigned in initLazy, and getData's callback uses it, so getData must not run before
     * initLazy.
     */
    private lateinit var listAdapter: SystemHelpAdapter
    /**
     * The adapter receives this same list instance and it is changed in place, so click positions
     * index straight into it.
     */
    private var dataList = arrayListOf<InformationModel>()

    override fun refresh() {
        page = 1
        getData()
    }

    override fun loadMore() {
        getData()
    }

    override fun initLazy() {
        setTitle("系统帮助")
        // The adapter gets dataList itself, not a copy.
        listAdapter = SystemHelpAdapter(mContext, dataList)
        listAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder, position: Int) {
                // A null view skips everything here, including recording the click.
                view?.let {
                    val tvInformationTitle = it.findViewById<TextView>(R.id.information_title)
                    // Greys the visible title at once, because the row is not rebound here; the id
                    // recorded next is what the adapter's MyUtils.setTextColor reads on later
                    // binds.
                    tvInformationTitle.setTextColor(Color.parseColor("#999999"))
                    MyUtils.setClickStatus(dataList[position].id)
                    MyUtils.informationSkip(mContext, dataList[position])
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                // Returning false leaves the long press unconsumed.
                return false
            }
        })

        val itemDecoration = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        // The !! throws if the drawable resolves to null.
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.my_gray_diverline_10)!!)
        baseRv.addItemDecoration(itemDecoration)

        baseRv.adapter = listAdapter

        // Initial load, using whatever page value the base class holds.
        getData()
    }

    override fun errorClick() {
        // Shows the loading view, then repeats the same request.
        showCustomLoading()
        getData()
    }

    override fun emptyClick() {
        showCustomLoading()
        getData()
    }

    private fun getData() {
        val params = RequestParams(Urls.getRequestUrl("article/getList"))
        // 分类id
        params.addQueryStringParameter("categoryId", "910")
        // 搜索关键字
        params.addQueryStringParameter("keyword", "")
        // For example, page 3 with PAGE_SIZE 10 asks for items 21–30, assuming 1-based pages,
        // since refresh sets page to 1.
        params.addQueryStringParameter("pageIndex", page.toString())
        params.addQueryStringParameter("pageSize", com.belnedex.mobile.utils.Constants.PAGE_SIZE.toString())
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                jsonObject?.let {
                    // A missing "data" array is read as an empty JSON array, so Gson returns an
                    // empty list.
                    val dataString = it.optJSONArray("data")?.toString() ?: "[]"
                    val listData = Gson().fromJson<List<InformationModel>>(dataString, ParameterizedTypeImpl(InformationModel::class.java))
                    // Page 1 replaces the list and later pages append, so two pages of 10 items
                    // leave 20 in dataList.
                    if (page == 1) {
                        dataList.clear()
                    }
                    dataList.addAll(listData)
                    // Passes the same accumulated list back to the adapter.
                    listAdapter.setNewData(dataList)

                    // success receives only this page's items, while dataList holds every page
                    // loaded so far.
                    success(listData)
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)

                // error receives the whole accumulated list, so rows already loaded are still
                // passed back.
                error(dataList)
            }
        })
    }
}
