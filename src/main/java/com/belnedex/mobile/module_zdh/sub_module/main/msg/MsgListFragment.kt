/*
 * Shows the messages of one category in a pull-to-refresh list and keeps their read and join state
 * in step with the server. The category comes from the "msg_type" argument set by newInstance.
 * initLazy reads it, builds the adapter and fetches the first list, and refresh, errorClick and
 * emptyClick fetch again. Opening an unread item posts it as read, and confirming an item whose
 * joinStatus is 0 posts joinStatus 1. On success, both broadcast an AnyEventType carrying 103 and
 * the category.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.msg

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.google.gson.Gson
import com.belnedex.mobile.R
import com.belnedex.mobile.module_new.base.BaseListFragment
import com.belnedex.mobile.module_new.common.ParameterizedTypeImpl
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.module_zdh.model.AnyEventType
import com.belnedex.mobile.module_zdh.widget.LoadingDialogFragment
import com.belnedex.mobile.utils.WebUtils
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.xutils.http.RequestParams

class MsgListFragment : BaseListFragment() {

    /**
     * Sent as the "category" query parameter; stays 0 when the fragment has no arguments.
     */
    private var category: Int = 0
    private lateinit var msgListAdapter: MsgLIstAdapter
    /**
     * Shared with the adapter by reference. The click handlers index it by adapter position, so it
     * must match what the adapter shows.
     */
    val allMsgList = arrayListOf<MsgListItem>()

    companion object {

        fun newInstance(type: Int): MsgListFragment {
            val f = MsgListFragment()
            val bundle = Bundle()
            bundle.putInt("msg_type", type)
            f.arguments = bundle
            return f
        }

    }

    override fun refresh() {
        page = 1
        getData()
    }

    override fun loadMore() {
    }

    override fun initLazy() {

        if (arguments != null) {
            category = arguments!!.getInt("msg_type", 0)
        }

        loadingDialogFragment = LoadingDialogFragment.newInstance()

        msgListAdapter = MsgLIstAdapter(mContext,
                allMsgList
                , { view, pos ->
            val msg = allMsgList[pos]
            // Only unread items (openFlag 0) are reported to the server. The local item is marked
            // open and its mark hidden either way, before any reply arrives.
            if (msg.openFlag == 0) {
                val msgId = msg.id
                msgRead(msgId!!)
            }
            //item打开
            val img = view.findViewById<ImageView>(R.id.msg_item_mark)
            img.visibility = View.GONE
            msg.openFlag = 1
            msgListAdapter.notifyItemChanged(pos, msg)
        }, { _, pos ->

            val item = allMsgList[pos]

            // The confirm dialog shows only while joinStatus is 0, so once it becomes 1 this click
            // does nothing.
            if (item.joinStatus == 0)
                CommonUtils.getConfirmDialog(mContext, "提示", "是否确认?", "确认", "取消", SweetAlertDialog.OnSweetClickListener {
                    changeMsgStatus(pos)
                    it.dismiss()
                }).show()
        })

        baseRv.adapter = msgListAdapter
        getData()

        refreshLayout.setBackgroundColor(Color.parseColor("#F9F9F9"))
    }


    override fun errorClick() {
        showCustomLoading()
        getData()
    }

    override fun emptyClick() {
        showCustomLoading()
        getData()
    }

    private fun getData() {
        val params = RequestParams(Urls.getRequestUrl("msg/getMsgList"))
        params.addQueryStringParameter("category", category.toString())
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideCustomLoading()
                if (jsonObject != null) {
                    // A missing "data" array is parsed as an empty list, which ends in the empty
                    // view.
                    val dataArray = jsonObject.optJSONArray("data")?.toString() ?: "[]"

                    val msgList = Gson().fromJson<List<MsgListItem>>(dataArray,
                            ParameterizedTypeImpl(MsgListItem::class.java)
                    )
                    loadMsgData(msgList)
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                error(allMsgList)
            }
        })
    }

    private fun loadMsgData(msgList: List<MsgListItem>) {
        for (i in msgList) {
            // Category 0 gets display type 0, and every other category gets 1.
            i.msgShowType = if (category == 0) 0 else 1
            allMsgList.add(i)
        }
        // On page 1 the clear drops all earlier items, including the ones just appended, so addAll
        // leaves exactly the fetched list.
        if (page == 1) {
            allMsgList.clear()
        }
        allMsgList.addAll(msgList)
        msgListAdapter.setNewData(allMsgList)
        refreshOrLoadSuccess(refreshLayout)

        // Checks the fetched list, not allMsgList.
        if (msgList.size == 0) showCustomEmpty()
    }

    private fun msgRead(msgId: String) {
        val params = RequestParams(Urls.getRequestUrl("user/openMessage"))
        params.addBodyParameter("messageId", msgId)
        WebUtils.doPostZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                // Only a successful reply broadcasts. On failure the item still stays marked open
                // locally.
                EventBus.getDefault().post(AnyEventType(103, category))
            }
        })
    }

    internal fun changeMsgStatus(pos: Int) {

        // Needs initLazy to have run first, since loadingDialogFragment is assigned there.
        loadingDialogFragment.show(childFragmentManager, "loadingDialogFragment")

        val item = allMsgList[pos]

        val params = RequestParams(Urls.getRequestUrl("msg/updateJoinStatus"))
        params.addBodyParameter("id", item.id)
        params.addBodyParameter("joinStatus", "1")
        WebUtils.doPostZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                loadingDialogFragment.dismiss()
                // Reuses the position captured before the request, so the item is looked up again
                // when the reply arrives.
                val it1 = allMsgList[pos]
                it1.joinStatus = 1
                msgListAdapter.notifyItemChanged(pos)
                EventBus.getDefault().post(AnyEventType(103, category))

            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                loadingDialogFragment.dismiss()
            }
        })
    }

    /**
     * Assigned in initLazy. Reading it earlier throws because it is still uninitialized.
     */
    private lateinit var loadingDialogFragment: LoadingDialogFragment
}
