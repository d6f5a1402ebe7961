/*
 * Shows one day's meetings in a lazily loaded list. On first display it reads the tab position,
 * date and meeting id from its arguments, builds the adapter and requests that date's meetings.
 * Taps from the adapter return through ScheduleManagerListener; signing in asks for confirmation,
 * posts a sign request and then hides that row's sign button. After each load or sign-in, the
 * number of meetings still awaiting sign-in is sent to the hosting ScheduleManageActivity under
 * this fragment's tab position.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.schedule

import android.os.Bundle
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.belnedex.mobile.R
import com.belnedex.mobile.module_new.base.BaseListFragment
import com.belnedex.mobile.module_new.common.ParameterizedTypeImpl
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.module_zdh.sub_module.meeting_data.ScheduleMeetingDataActivity
import com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting.EvaluationVotingActivity
import com.belnedex.mobile.module_zdh.widget.LoadingDialogFragment
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.WebUtils
import com.belnedex.mobile.view.PhotoShowDialog
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog

import kotlin.collections.arrayListOf

import org.json.JSONObject
import org.xutils.http.RequestParams

class ScheduleListFragment : BaseListFragment(), ScheduleManagerListener {

    companion object {
        /**
         * Stores the tab position, schedule date and optional meeting id in the arguments;
         * initData reads them back under the same keys.
         */
        fun newInstance(pos: Int, date: String, meetingId: String): ScheduleListFragment {
            val scheduleListFragment = ScheduleListFragment()
            val bundle = Bundle()
            bundle.putInt("pos", pos)
            bundle.putString("date", date)
            bundle.putString("meeting_id", meetingId)
            scheduleListFragment.arguments = bundle
            return scheduleListFragment
        }
    }

    private lateinit var llm: LinearLayoutManager
    private lateinit var adapter: ScheduleListAdapter
    /**
     * Shared with the adapter and refilled in place on every successful load, so positions from
     * the adapter index straight into it.
     */
    private val dataList = mutableListOf<ScheduleModel>()
    private var date: String = ""
    private var meetingId: String = ""
    private var pos: Int = 0
    private lateinit var loadingDialogFragment: LoadingDialogFragment

    /**
     * The request sends no page parameter, so the whole day's list arrives in one response.
     */
    override fun loadMore() {
    }

    private fun initData() {
        loadingDialogFragment = LoadingDialogFragment.newInstance()
        val bundle = arguments
        if (null != bundle) {
            date = bundle.getString("date", "")
            pos = bundle.getInt("pos", 0)
            meetingId = bundle.getString("meeting_id", "")
        }

        llm = LinearLayoutManager(mContext)
        adapter = ScheduleListAdapter(mContext, dataList)
        adapter.listener = this
        baseRv.layoutManager = llm
        baseRv.adapter = adapter
    }

    /**
     * initData must run first, because the request callbacks use the adapter and the loading
     * dialog it creates.
     */
    override fun initLazy() {
        initData()
        getScheduleListData()
    }

    override fun refresh() {
        page = 1
        getScheduleListData()
    }

    override fun errorClick() {
        showCustomLoading()
        getScheduleListData()
    }

    override fun emptyClick() {
        showCustomLoading()
        getScheduleListData()
    }

    override fun moreClick(view: View, position: Int) {
        val itemGroup = view.findViewById<Group>(R.id.item_group)
        val textView = view.findViewById<TextView>(R.id.tv_more)
        // Expanding shows the group, and shows the sign button only for sign-enabled meetings
        // whose signIn is "0". Collapsing hides both. This matches the adapter's rule for rows
        // that are already expanded.
        if (itemGroup.visibility == View.GONE) {
            textView.text = "收起"
            itemGroup.visibility = View.VISIBLE

            if (dataList[position].signFlag) {
                val signTV = view.findViewById<TextView>(R.id.tv_sign)
                signTV.visibility = if (dataList[position].signIn == "0") View.VISIBLE else View.GONE
            } else {
                val signTV = view.findViewById<TextView>(R.id.tv_sign)
                signTV.visibility = View.GONE
            }

        } else {
            textView.text = "展开"
            itemGroup.visibility = View.GONE

            val signTV = view.findViewById<TextView>(R.id.tv_sign)
            signTV.visibility = View.GONE
        }
    }

    override fun meetingSignClick(position: Int) {
        CommonUtils.getConfirmDialog(mContext, "提示", "是否签到？", "确认",
                "取消", SweetAlertDialog.OnSweetClickListener {
            meetingSign(position)
            it.dismiss()
        }).show()
    }

    override fun meetingDataClick(position: Int) {
        ScheduleMeetingDataActivity.start(mContext, "会议资料", dataList[position].id, 2)
    }

    override fun meetingSeatClick(position: Int) {
        // The dialog gets a one-item list holding the seat image path and opens at index 0.
        val photoShowDialog = PhotoShowDialog(mContext, arrayListOf(dataList[position].meetingSeatsPath), 0)
        photoShowDialog.show()
    }

    override fun meetingVoteClick(position: Int) {
        EvaluationVotingActivity.start(mContext, dataList[position].id)
    }

    /**
     * 获取会议列表
     */
    private fun getScheduleListData() {
        val requestParams = RequestParams(Urls.getRequestUrl("meeting/scheduleMeeting"))
        requestParams.addQueryStringParameter("scheduleTime", date)
        // Without a meeting id, every meeting scheduled on date is requested.
        if (meetingId.isNotEmpty()) {
            requestParams.addQueryStringParameter("id", meetingId)
        }
        WebUtils.doGetNoCacheZdh(requestParams, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideCustomLoading()
                refreshOrLoadSuccess(refreshLayout)

                // A null body leaves the old list and badge count unchanged, though the loading
                // view is already hidden.
                if (null == jsonObject) return
                // A missing data array parses as an empty list, which clears the rows and shows
                // the empty view below.
                var items = Gson().fromJson<MutableList<ScheduleModel>>(jsonObject.optJSONArray("data")
                        ?.toString() ?: "[]", ParameterizedTypeImpl(ScheduleModel::class.java))

                dataList.clear()
                dataList.addAll(items)
                adapter.setNewData(dataList)

                if (items.isEmpty()) {
                    showCustomEmpty()
                }

                updateCount()
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                // error is passed the current list, which the failed request has not changed.
                error(dataList)
            }
        })
    }

    /**
     * 签到
     */
    private fun meetingSign(position: Int) {
        // The dialog stays up until either callback dismisses it.
        loadingDialogFragment.show(childFragmentManager, "loading")
        val requestParams = RequestParams(Urls.getRequestUrl("meeting/meetingSign"))
        requestParams.addBodyParameter("type", "2")
        requestParams.addBodyParameter("meetingId", dataList[position].id)
        WebUtils.doPostZdh(requestParams, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                loadingDialogFragment.dismiss()
                if (null != jsonObject) {
                    showToast(jsonObject.optString("message", ""), false)
                }

                // Setting signIn to "2" removes this meeting from getCount and keeps its sign
                // button hidden on later binds, because only "0" shows it.
                dataList[position].signIn = "2"
                // findViewByPosition returns null for a row that is off screen; then only the
                // model changes, and the button stays hidden on that row's next bind.
                val itemView = llm.findViewByPosition(position)
                if (null != itemView) {
                    val signTV = itemView.findViewById<TextView>(R.id.tv_sign)
                    signTV.visibility = View.GONE
                }

                updateCount()
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                loadingDialogFragment.dismiss()
            }
        })
    }

    /**
     * 待签到会议数量
     */
    private fun getCount(): Int {
        // Counts only sign-enabled meetings whose signIn is still "0". For example, three
        // sign-enabled meetings, one of them signed with "2", give 2.
        return dataList.filter { it.signIn == "0" && it.signFlag }.size
    }

    /**
     * The host must be a ScheduleManageActivity, or the cast throws ClassCastException. Once the
     * fragment is detached, activity is null and nothing is updated.
     */
    private fun updateCount() {
        activity?.let {
            (it as ScheduleManageActivity).changeTabMarkCount(pos, getCount())
        }
    }

}
