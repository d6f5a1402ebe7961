/*
 * Shows a paged list of articles for one category, loaded when the fragment's lazy initialisation
 * runs. newInstance stores the category id in the arguments, and initLazy reads it, connects the
 * adapter to dataList and sends the first request. refresh, loadMore, errorClick and emptyClick
 * all lead to getInformationList, which reads the inherited page counter. A response for page 1
 * replaces the list and later pages are appended. Tapping a row greys its title, records the
 * article id and passes the article to MyUtils.
 */
package com.belnedex.mobile.module_zdh.sub_module.information

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter
import com.belnedex.mobile.module_new.base.BaseListFragment
import com.belnedex.mobile.module_new.common.MyUtils
import com.belnedex.mobile.module_new.common.ParameterizedTypeImpl
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.utils.WebUtils

import org.json.JSONObject
import org.xutils.http.RequestParams

class ZdhInformationListFragment : BaseListFragment(), MultiItemTypeAdapter.OnItemClickListener {

    private lateinit var adapter: InformationListAdapter
    /**
     * Filled only by getInformationList and handed to the adapter. onItemClick indexes it by row
     * position, so its order must match the rows shown.
     */
    private val dataList: ArrayList<InformationModel> = ArrayList()
    private var columnCode: String = ""

    companion object {
        fun newInstance(columnId: String): ZdhInformationListFragment {
            val fragment = ZdhInformationListFragment()
            val bundle = Bundle()
            bundle.putString("column_id", columnId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initLazy() {
        arguments?.let {
            // If the argument is missing, columnCode stays empty and requests still go out with an
            // empty categoryId.
            columnCode = it.getString("column_id", "")
        }
        adapter = InformationListAdapter(mContext, dataList)
        adapter.setOnItemClickListener(this)
        baseRv.adapter = adapter
        getInformationList()
    }

    override fun refresh() {
        // Resetting before the request makes the success branch clear dataList instead of
        // appending.
        page = 1
        getInformationList()
    }

    override fun loadMore() {
        getInformationList()
    }

    /**
     * Retries at the unchanged page after showing the loading view.
     */
    override fun errorClick() {
        showCustomLoading()
        getInformationList()
    }

    /**
     * Same retry path as errorClick.
     */
    override fun emptyClick() {
        showCustomLoading()
        getInformationList()
    }

    /**
     * Requests one page of Constants.PAGE_SIZE articles for columnCode at the current page index;
     * the page counter is read here but only reset in refresh().
     */
    private fun getInformationList() {
        val params = RequestParams(Urls.getRequestUrl("article/getList"))
        params.addQueryStringParameter("categoryId", columnCode)
        params.addQueryStringParameter("keyword", "")
        params.addQueryStringParameter("pageIndex", page.toString())
        params.addQueryStringParameter("pageSize", com.belnedex.mobile.utils.Constants.PAGE_SIZE.toString())
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                if (null != jsonObject) {
                    val data = jsonObject.optJSONArray("data")
                    // A missing or non-array data field falls back to "[]", so items is an empty
                    // list, not null.
                    val json = data?.toString() ?: "[]"
                    val items = Gson().fromJson<MutableList<InformationModel>>(json, ParameterizedTypeImpl(InformationModel::class.java))
                    // Example: page 1 with 10 items leaves 10 in dataList, and a following page
                    // with 10 more makes 20.
                    if (page == 1) {
                        this@ZdhInformationListFragment.dataList.clear()
                    }
                    this@ZdhInformationListFragment.dataList.addAll(items)
                    this@ZdhInformationListFragment.adapter.setNewData(dataList)
                    // success gets only this page's items, not the accumulated list.
                    this@ZdhInformationListFragment.success(items)
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                // error gets the accumulated list, which the failed request leaves unchanged.
                this@ZdhInformationListFragment.error(dataList)
            }
        })
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        view?.let {
            // Greys the tapped title at once, before the click is recorded and navigation starts.
            it.findViewById<TextView>(R.id.information_title).setTextColor(Color.parseColor("#999999"))
            val id = dataList[position].id
            MyUtils.setClickStatus(id)
            MyUtils.informationSkip(mContext, dataList[position])
        }
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return false
    }
}
