/*
 * Shows a paged list of materials for one survey, fetched from "meeting/getSurveyArticle" using
 * the survey id that start() puts in the launching Intent. initLazy reads that id, attaches the
 * adapter to the shared dataList and requests the first page. refresh resets the page to 1, while
 * loadMore and the error and empty retries re-request with the current page. On success, page 1
 * replaces the list and later pages are appended; both outcomes are then reported to the base
 * class through success() or error().
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting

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
import com.belnedex.mobile.module_zdh.sub_module.information.InformationListAdapter
import com.belnedex.mobile.module_zdh.sub_module.information.InformationModel
import com.belnedex.mobile.utils.WebUtils
import org.json.JSONObject
import org.xutils.http.RequestParams

/**
 * @Description: 会议材料
 */

class ReviewMaterialsActivity : BaseListActivity(), MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Lists materials for one survey, paged Constants.PAGE_SIZE at a time; clicking an item greys
     * its title and opens it.
     */
    private lateinit var adapter: InformationListAdapter
    /**
     * Backing list shared with the adapter: cleared only when a page-1 response arrives, otherwise
     * appended to.
     */
    private val dataList = ArrayList<InformationModel>()
    /**
     * Sent as surveyId on every request; stays empty if the launching Intent has no "id" extra.
     */
    private var id = ""
    override fun refresh() {
        // Resetting page before the request makes the success callback clear dataList instead of
        // appending to it.
        page = 1
        getReviewMaterials()
    }

    override fun loadMore() {
        // Sends whatever page value the base class currently holds.
        getReviewMaterials()
    }

    override fun initLazy() {
        id = intent.getStringExtra("id") ?: ""
        setTitle("资料库")
        setBgColor("#f5f5f5")
        adapter = InformationListAdapter(mContext, dataList)
        adapter.setOnItemClickListener(this)
        baseRv.adapter = adapter
        getReviewMaterials()
    }

    override fun errorClick() {
        // Shows the loading state, then retries with the current page.
        showCustomLoading()
        getReviewMaterials()
    }

    override fun emptyClick() {
        showCustomLoading()
        getReviewMaterials()
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // A null view means nothing happens: no status is recorded and no navigation occurs.
        view?.let {
            val title: TextView = view.findViewById(R.id.information_title)
            // Greys only this row's visible title straight away, without rebinding the adapter.
            title.setTextColor(Color.parseColor("#999999"))
            // Records the item's id as clicked before opening it.
            MyUtils.setClickStatus(dataList[position].id)
            MyUtils.informationSkip(mContext, dataList[position])
        }
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        // Returning false leaves the long press unconsumed.
        return false
    }

    private fun getReviewMaterials() {
        val params = RequestParams(Urls.getRequestUrl("meeting/getSurveyArticle"))
        params.addQueryStringParameter("page", page.toString())
        params.addQueryStringParameter("limit", com.belnedex.mobile.utils.Constants.PAGE_SIZE.toString())
        params.addQueryStringParameter("surveyId", id)
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                jsonObject?.let {
                    // A missing "data" array becomes "[]", so Gson yields an empty list instead of
                    // failing.
                    val data = it.optJSONArray("data")?.toString() ?: "[]"
                    val newData: MutableList<InformationModel> = Gson().fromJson(data, ParameterizedTypeImpl(InformationModel::class.java))
                    if (page == 1) dataList.clear()
                    dataList.addAll(newData)
                    adapter.setNewData(dataList)
                    // Passes only this page's items, not the accumulated list.
                    success(newData)
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                // On failure the base class receives everything loaded so far.
                error(dataList)
            }
        })
    }

    companion object {
        /**
         * Puts the survey id under the "id" key that initLazy reads back.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, ReviewMaterialsActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
