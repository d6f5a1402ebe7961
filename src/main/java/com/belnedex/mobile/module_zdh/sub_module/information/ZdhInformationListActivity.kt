/*
 * Shows a paged list of information items for one category and an optional keyword, and hands a
 * tapped item to MyUtils.informationSkip. start puts the title, category code and search text into
 * the intent, and initLazy reads them back, attaches the adapter to dataList and makes the first
 * request. Refresh, load-more and both retries all call getInformationList, whose callback
 * replaces or extends dataList depending on page.
 */
package com.belnedex.mobile.module_zdh.sub_module.information

import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import com.belnedex.mobile.utils.WebUtils

import org.json.JSONObject
import org.xutils.http.RequestParams

class ZdhInformationListActivity : BaseListActivity(), MultiItemTypeAdapter.OnItemClickListener {

    companion object {
        /**
         * searchContent defaults to empty, and that empty value is sent as the keyword.
         */
        fun start(context: Context, title: String, columnCode: String, searchContent: String = "") {
            context.startActivity(Intent(context, ZdhInformationListActivity::class.java).apply {
                putExtra("title", title)
                putExtra("code", columnCode)
                putExtra("search_content", searchContent)
            })
        }
    }

    // 适配器
    private lateinit var adapter: InformationListAdapter

    // 数据列表
    private val dataList: ArrayList<InformationModel> = arrayListOf()

    // 栏目Code
    private var columnCode = ""
    private var searchText = ""

    override fun refresh() {
        // Resetting page to 1 makes the success callback clear dataList before adding, so a
        // refresh replaces the list instead of appending to it.
        page = 1
        getInformationList()
    }

    override fun loadMore() {
        // page is not changed here; the request uses whatever value page already holds.
        getInformationList()
    }

    override fun initLazy() {
        searchText = intent.getStringExtra("search_content") ?: ""
        columnCode = intent.getStringExtra("code") ?: ""
        setTitle(intent.getStringExtra("title") ?: "")
        setBgColor("#f5f5f5")
        // The adapter is created before the first request because the success callback uses the
        // lateinit adapter.
        adapter = InformationListAdapter(mContext, dataList)
        adapter.setOnItemClickListener(this)
        baseRv.adapter = adapter
        getInformationList()
    }

    override fun errorClick() {
        showCustomLoading()
        // The retry keeps the current page instead of resetting it.
        getInformationList()
    }

    override fun emptyClick() {
        showCustomLoading()
        getInformationList()
    }

    private fun getInformationList() {
        val params = RequestParams(Urls.getRequestUrl("article/getList"))
        params.addQueryStringParameter("categoryId", columnCode)
        params.addQueryStringParameter("keyword", searchText)
        // The page size is Constants.PAGE_SIZE; the base class compares the size of each loaded
        // page with 15, so changing it here alone could break paging.
        params.addQueryStringParameter("pageIndex", page.toString())
        params.addQueryStringParameter("pageSize", com.belnedex.mobile.utils.Constants.PAGE_SIZE.toString())
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                // A null response does nothing, so neither success nor error is reported.
                jsonObject?.let {
                    // A missing data array parses as an empty list.
                    val data = Gson().fromJson<List<InformationModel>>(it.optJSONArray("data")?.toString() ?: "[]",
                            ParameterizedTypeImpl(InformationModel::class.java))
                    if (page == 1) {
                        dataList.clear()
                    }
                    dataList.addAll(data)
                    adapter.setNewData(dataList)
                    // success receives only the newly loaded page, while error below receives the
                    // whole accumulated list.
                    success(data)
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                error(dataList)
            }
        })
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        view?.let {
            // The tapped row's title turns grey at once, its id is recorded, and then the item is
            // opened; position indexes dataList, the same list the adapter shows.
            it.findViewById<TextView>(R.id.information_title).setTextColor(Color.parseColor("#999999"))
            MyUtils.setClickStatus(dataList[position].id)
            MyUtils.informationSkip(mContext, dataList[position])
        }
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return false
    }
}
