/*
 * Shows the contacts of one group, picked from a dropdown list of groups. getMissionGroupData
 * fetches the groups, takes the first one's name into missionName and starts an auto refresh. The
 * refresh listener then calls getMissionContactData, which loads the contacts for that name.
 * Choosing another group in the popup sets missionName and triggers the same refresh. Each contact
 * row can open the SMS composer or the dialer for its phone number. initPopupWindow reads
 * popListAdapter, so initData must create it before init runs.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.mail_list

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter
import com.belnedex.mobile.module_new.common.MyUtils
import com.belnedex.mobile.module_new.common.ParameterizedTypeImpl
import com.belnedex.mobile.module_new.common.getLastClickTime
import com.belnedex.mobile.module_new.common.setLastClickTime
import com.belnedex.mobile.module_zdh.base.BaseFragment
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.WebUtils

import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.http.RequestParams

class MissionListFragment : BaseFragment() {

    /**
     * The group name sent as groupName. It is set from the first loaded group or a popup choice,
     * and stays "" until then.
     */
    private var missionName: String = ""
    /**
     * The adapter is built on this list, which is only ever cleared and refilled in place. The row
     * click lambdas index into it by adapter position, so its order must match the rows shown.
     */
    private var missionContactModels: ArrayList<MissionContactModel> = ArrayList()

    /**
     * popListAdapter is given this same instance, so it is refilled with clear/addAll and never
     * reassigned.
     */
    var missionList: ArrayList<MissionGroupModel> = ArrayList()

    lateinit var popupWindow: PopupWindow
    private lateinit var popListAdapter: MissionPopListAdapter
    private lateinit var popRv: RecyclerView
    private lateinit var missionContactAdapter: MissionContactAdapter

    override fun getContentRes(): Int = R.layout.fragment_mission_list

    /**
     * Both retry paths restart from the group request, because the contact request needs a group
     * name first.
     */
    override fun errorClickCallback() {
        showCustomLoading()
        getMissionGroupData()
    }

    override fun emptyClickCallback() {
        showCustomLoading()
        getMissionGroupData()
    }

    override fun initData() {
        // This must exist before init calls initPopupWindow, or reading the lateinit field throws.
        popListAdapter = MissionPopListAdapter(mContext!!, missionList)
        popListAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The header and missionName change before autoRefresh, so the refresh callback
                // queries the newly chosen group.
                this@MissionListFragment.view!!.findViewById<TextView>(R.id.mission_name).text = missionList[position].name
                missionName = missionList[position].name
                this@MissionListFragment.view!!.findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                popupWindow.dismiss()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {

                // Returning false leaves long presses unconsumed.
                return false
            }

        })
        // The first lambda opens SMS and the second opens the dialer. Each receives a row
        // position. Only the SMS start is wrapped: its failure is logged and nothing more happens.
        missionContactAdapter = MissionContactAdapter(mContext!!, missionContactModels, { value ->
            try {
                val phone = Uri.parse("smsto:${missionContactModels[value].phone}")
                val intent = Intent(Intent.ACTION_SENDTO, phone)
                startActivity(intent)
            } catch (e: Exception) {
                LogUtil.e("调用发短信异常")
            }
        }, { value ->
            val phone = Uri.parse("tel:${missionContactModels[value].phone}")
            val intent = Intent(Intent.ACTION_DIAL, phone)
            startActivity(intent)
        })
        view!!.findViewById<RecyclerView>(R.id.rv).adapter = missionContactAdapter
        // Every refresh, by pull or by autoRefresh, reloads the contacts for the current
        // missionName.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getMissionContactData()
            }
        })
    }

    override fun init() {
        // This loading view is hidden in the group request's success callback.
        showCustomLoading()//加载通讯录中
        MyUtils.setRefreshAttribute(mContext!!, view!!.findViewById<SmartRefreshLayout>(R.id.refresh))
        view!!.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mContext)
        initPopupWindow()
        getMissionGroupData()
        val topRl = view!!.findViewById<LinearLayout>(R.id.top_ll)

        topRl.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // Clicks are debounced against the last accepted click. If one is accepted at 1000 ms,
            // a click at 1500 (500 ≤ 800) is ignored. A click at 1900 (900 > 800) passes and
            // becomes the new reference.
            if (currentTime - topRl.getLastClickTime() > 800 || topRl is Checkable) {
                topRl.setLastClickTime(currentTime)
                //正常的点击代码
                topRl as LinearLayout
                // The dropdown opens only after at least one group has loaded.
                if (missionList.size > 0)
                    popupWindow.showAsDropDown(view!!.findViewById<LinearLayout>(R.id.top_ll))
            }
        }
    }

    /**
     * Builds the popup once and binds its list to popListAdapter. The popup is focusable, and its
     * content is sized to the screen height minus 80.
     */
    private fun initPopupWindow() {
        //这里就是加载弹窗布局了，其它和正常的使用一样
        popupWindow = PopupWindow(context)
        val contentView = LayoutInflater.from(context).inflate(R.layout.mission_list_pop, null)
        popRv = contentView.findViewById(R.id.pop_rv)
        popRv.layoutManager = LinearLayoutManager(context)
        popRv.adapter = popListAdapter
        //弹窗布局设置，为渲染的布局所包含的视图
        //设置显示界面大小
        contentView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.getScreenHeight(mContext) - 80)

        popupWindow!!.contentView = contentView
        //设置弹窗的宽高
        popupWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置弹窗是否可以获取焦点
        popupWindow!!.isFocusable = true
        //给弹窗设置背景颜色
        val dw = ColorDrawable(0xb0000000.toInt())
        popupWindow!!.setBackgroundDrawable(dw)
    }

    /**
     * 获取组列表数据
     */
    private fun getMissionGroupData() {
        val params = RequestParams(Urls.getRequestUrl("tel/delegation"))
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideCustomLoading()
                // A null body only hides the loading view. The group list and header stay
                // unchanged.
                if (null != jsonObject) {
                    val data = jsonObject.optJSONArray("data")
                    // A missing "data" array parses as an empty list.
                    val dataStr = data?.toString() ?: "[]"
                    val type = ParameterizedTypeImpl(MissionGroupModel::class.java)
                    val group: List<MissionGroupModel> = Gson().fromJson(dataStr, type)
                    missionList.clear()
                    missionList.addAll(group)
                    // If no groups arrive, missionName keeps its previous value ("" on the first
                    // load). The refresh below still runs with that name.
                    if (missionList.size > 0)
                        missionName = missionList[0].name
                    view!!.findViewById<TextView>(R.id.mission_name).text = missionName
                    // This auto refresh is what starts the first contact request.
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                // The error view's click leads back through errorClickCallback to retry.
                showCustomError()
            }
        })
    }

    /**
     * 获取组通讯录列表
     */
    private fun getMissionContactData() {
        val params = RequestParams(Urls.getRequestUrl("tel/list"))
        //组名称
        params.addQueryStringParameter("groupName", missionName)
        //类型2
        params.addQueryStringParameter("type", "2")
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                // The refresh is finished before parsing, so it also ends when the body is null.
                refreshOrLoadSuccess(view!!.findViewById<SmartRefreshLayout>(R.id.refresh))
                if (null != jsonObject) {
                    val data = jsonObject.optJSONArray("data")
                    val dataStr = data?.toString() ?: "[]"
                    val type = ParameterizedTypeImpl(MissionContactModel::class.java)
                    val contactModels: List<MissionContactModel> = Gson().fromJson(dataStr, type)
                    // The list is refilled in place so the click lambdas and the adapter index the
                    // same data.
                    missionContactModels.clear()
                    missionContactModels.addAll(contactModels)
                    missionContactAdapter.setNewData(missionContactModels)
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                // On failure the refresh ends in its error state and the contacts already shown
                // remain.
                refreshOrLoadError(view!!.findViewById<SmartRefreshLayout>(R.id.refresh))
            }
        })
    }
}
