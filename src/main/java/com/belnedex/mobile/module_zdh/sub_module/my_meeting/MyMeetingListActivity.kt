/*
 * Shows the user's meetings as a paged list loaded from "meeting/seriesPage". BaseListActivity
 * supplies page, baseRv and success/error, and it drives refresh, loadMore, errorClick and
 * emptyClick. Each of these ends in getMyMeetingListData. Results pile up in dataList, which the
 * adapter shares and which item clicks index to open the detail screen.
 */
package com.belnedex.mobile.module_zdh.sub_module.my_meeting

import android.support.v7.widget.RecyclerView
import android.view.View

import com.google.gson.Gson
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter
import com.belnedex.mobile.module_new.base.BaseListActivity
import com.belnedex.mobile.module_new.common.ParameterizedTypeImpl
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.utils.WebUtils

import org.json.JSONObject
import org.xutils.http.RequestParams

/**
 * @ClassName: MyMeetingListActivity  <br>
 * @Description: 我的会议列表  <br>
 */
class MyMeetingListActivity : BaseListActivity(), MultiItemTypeAdapter.OnItemClickListener {
    /**
     * The adapter holds this same list. It is cleared when page is 1 and appended to otherwise.
     */
    private val dataList = ArrayList<MyMeetingModel>()

    private lateinit var adapter: MyMeetingListAdapter

    override fun initLazy() {
        setTitle("我的会议")

        adapter = MyMeetingListAdapter(mContext, dataList)
        adapter.setOnItemClickListener(this)
        baseRv.adapter = adapter

        getMyMeetingListData()
    }

    override fun refresh() {
        // Resetting page to 1 makes the success callback clear dataList before adding the fresh
        // results.
        page = 1
        getMyMeetingListData()
    }

    override fun loadMore() {
        // page is not changed here, so the request uses whatever page value is current.
        getMyMeetingListData()
    }

    override fun errorClick() {
        showCustomLoading()
        getMyMeetingListData()
    }

    override fun emptyClick() {
        showCustomLoading()
        getMyMeetingListData()
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // position indexes dataList directly, since the adapter renders that same list in the same
        // order.
        MyMeetingDetailActivity.start(mContext, dataList[position])
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        // Returning false leaves the long press unconsumed.
        return false
    }

    private fun getMyMeetingListData() {
        val params = RequestParams(Urls.getRequestUrl("meeting/seriesPage"))
        params.addQueryStringParameter("page", "$page")
        // The page size is Constants.PAGE_SIZE; the base class uses success(data) to judge
        // whether more pages exist.
        params.addQueryStringParameter("limit", com.belnedex.mobile.utils.Constants.PAGE_SIZE.toString())
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                jsonObject?.let {
                    val data = Gson().fromJson<List<MyMeetingModel>>(
                        it.optJSONArray("data")?.toString() ?: "[]",
                        ParameterizedTypeImpl(MyMeetingModel::class.java)
                    )

                    // The clear happens only once the response arrives, so the old rows stay
                    // visible while a refresh is in flight.
                    if (page == 1) {
                        dataList.clear()
                    }
                    dataList.addAll(data)

                    adapter.setNewData(dataList)

                    // Only this page's items go to success, not the accumulated list.
                    success(data)
                }

            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)

                // On failure, error receives the whole accumulated list rather than an empty one.
                error(dataList)
            }
        })
    }

}
