/*
 * Shows the message history of one meeting as a list. start() passes the meeting id as the
 * "meeting_id" extra, and initLazy reads it, binds the adapter to dataList and sends the first
 * request. Refresh, load-more and the error and empty retry hooks all go through getHistoryData.
 * That method sends the current page, the page size and the meeting id. When page is 1 the parsed
 * rows replace dataList; otherwise they are appended.
 */
package com.belnedex.mobile.module_zdh.sub_module.my_meeting

import android.content.Context
import android.content.Intent

import com.google.gson.Gson
import com.belnedex.mobile.module_new.base.BaseListActivity
import com.belnedex.mobile.module_new.common.ParameterizedTypeImpl
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.utils.WebUtils

import org.json.JSONObject
import org.xutils.http.RequestParams

/**
 * Pages through the message history of one meeting, Constants.PAGE_SIZE items per request, and
 * keeps every loaded page in dataList.
 */
class HistoryMessageBoardActivity : BaseListActivity() {
    private var dataList = ArrayList<HistoryMessageBoardModel>()
    private lateinit var adapter: HistoryMessageBoardAdapter
    private var meetingId = ""
    companion object{
        fun start(context: Context, meetingId:String){
            val intent = Intent(context,HistoryMessageBoardActivity::class.java)
            intent.putExtra("meeting_id",meetingId)
            context.startActivity(intent)
        }
    }

    override fun initLazy() {
        setTitle("历史留言")
        // A missing extra leaves meetingId empty, and that empty value is still sent as the query
        // parameter.
        meetingId = intent.getStringExtra("meeting_id")?:""
        adapter = HistoryMessageBoardAdapter(mContext, dataList)
        baseRv.adapter = adapter
        getHistoryData()
    }

    override fun refresh() {
        // Setting page to 1 makes the success handler clear dataList before adding, so refreshed
        // rows replace the old ones instead of duplicating them.
        page = 1
        getHistoryData()
    }

    override fun loadMore() {
        getHistoryData()
    }

    override fun errorClick() {
        // Retrying from the error or empty view shows the loading indicator first; refresh and
        // loadMore do not.
        showCustomLoading()
        getHistoryData()
    }

    override fun emptyClick() {
        showCustomLoading()
        getHistoryData()
    }
    
    private fun getHistoryData(){
        val params = RequestParams(Urls.getRequestUrl("meeting/msgHistory"))
        params.addQueryStringParameter("page", page.toString())
        params.addQueryStringParameter("limit", com.belnedex.mobile.utils.Constants.PAGE_SIZE.toString())
        params.addQueryStringParameter("meetingId", meetingId)
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack(){
            override fun onSuccessBack(jsonObject: JSONObject?) {
                // A null body in a success callback leaves the list untouched and calls neither
                // success nor error.
                if (jsonObject != null) {
                    // Only the "data" array is parsed; a response without it is treated as an
                    // empty list.
                    val data = jsonObject.optJSONArray("data")?.toString() ?: "[]"
                    // ParameterizedTypeImpl supplies the element type, so Gson builds a List of
                    // HistoryMessageBoardModel from the JSON array.
                    val list: List<HistoryMessageBoardModel> = Gson().fromJson(data, ParameterizedTypeImpl(
                        HistoryMessageBoardModel::class.java
                    )
                    )
                    if (page==1){
                        dataList.clear()
                    }
                    dataList.addAll(list)
                    adapter.setNewData(dataList)
                    // success receives only this page's rows, not the accumulated dataList.
                    success(list)
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                // error receives the rows loaded so far.
                error(dataList)
            }
        })
    }
}
