/*
 * Lists online surveys from "onlineSurvey/list" in pages of 15 and opens a tapped survey's answer
 * URL in NewNewsActivity. initLazy creates the adapter before the first getData, because the
 * response callback uses the lateinit adapter. refresh sets page to 1 so the next response
 * replaces dataList, and other loads append to it. dataList is shared by reference with the
 * adapter, and the click lambda reads it by position.
 */
package com.belnedex.mobile.module_new.activity_park

import com.belnedex.mobile.base.NewNewsActivity
import com.belnedex.mobile.callback.RequestCallBack
import com.belnedex.mobile.module_new.base.BaseListActivity
import com.belnedex.mobile.utils.WebUtils

import org.json.JSONObject
import org.xutils.http.RequestParams

class OnlineSurveyActivity : BaseListActivity() {

    private lateinit var onlineSurveyListAdapter: OnlineSurveyListAdapter
    private val dataList = ArrayList<OnlineSurveyModel>()

    override fun refresh() {
        page = 1
        getData()
    }

    override fun loadMore() {
        getData()
    }

    override fun initLazy() {
        setTitle("网上调查")
        initData()
        setBgColor("#F3F4F5")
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
        // The click lambda passes an empty id and takes title and detailUrl from dataList at the
        // tapped position.
        onlineSurveyListAdapter = OnlineSurveyListAdapter(mContext, dataList) { position ->
            NewNewsActivity.jump(
                mContext,
                "",
                dataList[position].title,
                dataList[position].detailUrl
            )
        }
        baseRv.adapter = onlineSurveyListAdapter
    }

    /**
     * 获取数据
     */
    private fun getData() {
        val requestParams = RequestParams(WebUtils.getRequestUrl("onlineSurvey/list"))
        requestParams.addQueryStringParameter("pageIndex", "$page")
        requestParams.addQueryStringParameter("pageSize", "15")
        WebUtils.doGetNoCache(requestParams, object : RequestCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                // A null response does nothing: neither success nor error is called.
                jsonObject?.let { data ->
                    val jsonArray = data.optJSONArray("data")
                    // Clearing waits for the response, so the old rows stay visible until new data
                    // arrives.
                    if (page == 1) {
                        dataList.clear()
                    }
                    // temp holds only this page, so success gets just the new rows while the
                    // adapter gets the whole list.
                    val temp = ArrayList<OnlineSurveyModel>()
                    // A missing "data" array yields no entries; each entry maps finishTime to
                    // endTime and answerNum to allCount.
                    for (i in 0 until (jsonArray?.length() ?: 0)) {
                        jsonArray.optJSONObject(i).apply {
                            val model = OnlineSurveyModel()
                            model.title = optString("title")
                            model.cover = optString("cover")
                            model.endTime = optString("finishTime")
                            model.allCount = optString("answerNum")
                            model.detailUrl = optString("answerUrl")
                            temp.add(model)
                        }
                    }
                    dataList.addAll(temp)
                    onlineSurveyListAdapter.setNewData(dataList)
                    success(temp)
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                // On failure the list is kept as it is and passed to error.
                error(dataList)
            }
        })
    }
}
