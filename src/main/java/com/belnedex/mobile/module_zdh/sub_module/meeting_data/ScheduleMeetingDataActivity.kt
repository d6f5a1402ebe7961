/*
 * Shows a paged list of information items for one meeting, using the title, meeting id and type
 * passed by start. initLazy reads the extras, wires an InformationListAdapter over the shared
 * dataList and makes the first request. refresh, loadMore, errorClick and emptyClick all reuse
 * getMeetingDataList. A successful response replaces dataList on page 1 or appends to it
 * otherwise; a failure reports the list as it stands.
 */
package com.belnedex.mobile.module_zdh.sub_module.meeting_data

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

class ScheduleMeetingDataActivity : BaseListActivity(), MultiItemTypeAdapter.OnItemClickListener {


    /**
     * Sent as the meetingId query parameter; empty when the "meeting_id" extra is absent.
     */
    private var meetingId = ""
    /**
     * Chooses the endpoint in getMeetingDataList; it stays -1 when there is no "type" extra, and
     * -1 selects the conference endpoint.
     */
    private var type = -1

    override fun initLazy() {
        val title = intent.getStringExtra("title")
        setTitle(title ?: "")
        meetingId = intent.getStringExtra("meeting_id") ?: ""
        type = intent.getIntExtra("type", -1)
        setBgColor("#f5f5f5")
        // The adapter gets the same dataList instance that getMeetingDataList fills.
        adapter = InformationListAdapter(mContext, dataList)
        adapter.setOnItemClickListener(this)
        baseRv.adapter = adapter
        getMeetingDataList()
    }

    private val dataList = ArrayList<InformationModel>()
    /**
     * Being lateinit, reading adapter before initLazy has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: InformationListAdapter

    override fun refresh() {
        // Resetting page to 1 makes the next successful response replace dataList instead of
        // appending to it.
        page = 1
        getMeetingDataList()
    }

    override fun loadMore() {
        // Sends page as it stands; within this class only refresh sets it.
        getMeetingDataList()
    }

    override fun errorClick() {
        showCustomLoading()
        getMeetingDataList()
    }

    override fun emptyClick() {
        showCustomLoading()
        getMeetingDataList()
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // A null view leaves no row to recolour, so the click is ignored.
        if (view == null) return
        // Greys the tapped row's title at once; the item's id then goes to MyUtils.setClickStatus,
        // and the item goes to informationSkip.
        view.findViewById<TextView>(R.id.information_title).setTextColor(Color.parseColor("#999999"))
        val id = dataList[position].id
        MyUtils.setClickStatus(id)
        MyUtils.informationSkip(mContext, dataList[position])

    }


    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        // Returning false leaves long presses unhandled.
        return false
    }


    /**
     * type 1 selects the series endpoint, any other value the conference endpoint; both get
     * meetingId, page and a page size of Constants.PAGE_SIZE.
     */
    private fun getMeetingDataList() {
        val params: RequestParams
        params = if (type == 1) {
            RequestParams(Urls.getRequestUrl("meeting/getSeriesMate"))
        } else {
            RequestParams(Urls.getRequestUrl("meeting/getConferenceMate"))
        }
        params.addQueryStringParameter("meetingId", meetingId)
        params.addQueryStringParameter("page", page.toString())
        params.addQueryStringParameter("limit", com.belnedex.mobile.utils.Constants.PAGE_SIZE.toString())
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(obj: JSONObject?) {
                if (obj != null) {
                    // A missing "data" array is parsed as "[]", which gives an empty page rather
                    // than a null list.
                    val dataStr = obj.optJSONArray("data")?.toString() ?: "[]"
                    val gson = Gson()
                    val informationModels: List<InformationModel> = gson.fromJson(
                        dataStr,
                        ParameterizedTypeImpl(InformationModel::class.java)
                    )
                    // Example: on page 1 with 10 items the list becomes those 10; a later page
                    // with 10 more is appended, giving 20.
                    if (page == 1) {
                        dataList.clear()
                    }
                    dataList.addAll(informationModels)
                    adapter.setNewData(dataList)
                    // success receives only this page's items, while the adapter holds the whole
                    // accumulated list.
                    success(informationModels)
                }
            }

            override fun onFailBack(obj: JSONObject?) {
                super.onFailBack(obj)
                // error is given the items loaded so far, not an empty list.
                error(dataList)
            }
        })
    }

    companion object {
        /**
         * These extra keys must match the ones initLazy reads: "title", "meeting_id" and "type".
         */
        fun start(context: Context, title: String, meetingId: String, type: Int) {
            val intent = Intent(context, ScheduleMeetingDataActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("meeting_id", meetingId)
            intent.putExtra("type", type)
            context.startActivity(intent)

        }
    }

}
