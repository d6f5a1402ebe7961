/*
 * Shows a paged list of votes, resolutions or surveys for one schedule, picked by the integer type
 * passed to start. initLazy reads the intent extras, sets the title, attaches an adapter over
 * dataList and runs the first fetch. refresh, loadMore, errorClick and emptyClick all run
 * getVotingListData again. Each fetch adds the current page, on success replaces dataList on page
 * 1 or appends to it, then reports this page to the base class. Tapping a row opens one of three
 * detail screens, again chosen by type.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting

import android.content.Context
import android.content.Intent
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

class VotingListActivity : BaseListActivity(), MultiItemTypeAdapter.OnItemClickListener {

    private lateinit var adapter: VotingListAdapter

    private val dataList = ArrayList<VotingModel>()
    private var scheduleId: String = ""

    /**
     * 1 投票 2 表决 3 满意度调研
     */
    private var type: Int = -1


    override fun initLazy() {
        // A missing extra leaves type at -1, so the title is empty, the vote endpoint gets type=-1
        // and taps open nothing.
        type = intent.getIntExtra("type", -1)
        scheduleId = intent.getStringExtra("schedule_id") ?: ""


        var title = ""
        when (type) {
            1 -> title = "投票"
            2 -> title = "表决"
            3 -> title = "满意度调研"
        }
        setTitle(title)


        adapter = VotingListAdapter(mContext, dataList)
        adapter.onItemClickListener = this
        baseRv.adapter = adapter

        getVotingListData()
    }


    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // Indexes dataList directly, which holds because the adapter is always given this same
        // list.
        val model = dataList[position]
        when (type) {
            1 -> VoteActivity.start(mContext, model.title, model.id)
            2 -> MeetingVotingActivity.start(mContext, model.title, model.id)
            3 -> SatisfactionSurveyActivity.start(mContext, model.title, model.id)
        }
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return false
    }


    override fun refresh() {
        // Going back to page 1 makes the success handler clear dataList before adding, so a
        // refresh replaces the rows instead of duplicating them.
        page = 1
        getVotingListData()

    }

    override fun loadMore() {
        getVotingListData()
    }

    override fun errorClick() {
        showCustomLoading()
        getVotingListData()
    }

    override fun emptyClick() {
        showCustomLoading()
        getVotingListData()
    }


    private fun getVotingListData() {
        // Type 3 has its own endpoint and sends no type parameter, while types 1 and 2 share the
        // vote endpoint and are told apart by the type query value.
        val params = if (type == 3) {
            RequestParams(Urls.getRequestUrl("meeting/surveyInfoList"))
        } else {
            RequestParams(Urls.getRequestUrl("meeting/voteInfoList"))
        }

        params.addQueryStringParameter("page", page.toString())
        // Constants.PAGE_SIZE rows per page; loadMore does not change page here.
        params.addQueryStringParameter("limit", com.belnedex.mobile.utils.Constants.PAGE_SIZE.toString())
        params.addQueryStringParameter("meetingId", scheduleId)
        if (type != 3) {
            params.addQueryStringParameter("type", type.toString())
        }

        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                // A null body is ignored, so neither success nor error is reported for that
                // request.
                if (jsonObject != null) {
                    // A missing "data" array is read as an empty list.
                    val dataJsonArray = jsonObject.optJSONArray("data")?.toString() ?: "[]"

                    val array = Gson().fromJson<List<VotingModel>>(
                            dataJsonArray,
                            ParameterizedTypeImpl(VotingModel::class.java)
                    )
                    // For example, a refresh that returns 3 rows shows 3 rows, while a second page
                    // of 10 after a first page of 10 shows 20.
                    if (page == 1) {
                        dataList.clear()
                    }
                    dataList.addAll(array)
                    adapter.setNewData(dataList)
                    // success gets only this page's rows, not the whole list.
                    success(array)
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                // error gets the whole accumulated list, so rows already loaded are passed along
                // with the failure.
                error(dataList)
            }
        })
    }


    companion object {
        /**
         * type should be 1, 2 or 3, because only those values give a title, a matching endpoint
         * and a screen to open on tap.
         */
        fun start(context: Context, scheduleId: String, type: Int) {
            val intent = Intent(context, VotingListActivity::class.java)
            intent.putExtra("schedule_id", scheduleId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

}
