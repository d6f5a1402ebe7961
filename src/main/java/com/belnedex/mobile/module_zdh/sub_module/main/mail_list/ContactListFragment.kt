/*
 * Shows the contacts of one group, fetched from "tel/list" with the group id passed in through
 * newInstance, in a list with sticky group headers. initLazy reads the argument, sets the layout
 * manager, builds the adapter and its header decoration, and only then requests data, because the
 * response callback writes into the adapter. Each response replaces allGroupData. loadData then
 * flattens each group's telList into contactModels and tags every child with its group name and
 * group index for the headers. refresh, errorClick and emptyClick all request the whole list
 * again, and loadMore does nothing.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.mail_list

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.google.gson.Gson
import com.belnedex.mobile.module_new.base.BaseListFragment
import com.belnedex.mobile.module_new.common.ParameterizedTypeImpl
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.module_zdh.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.belnedex.mobile.module_zdh.widget.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener
import com.belnedex.mobile.utils.WebUtils

import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.http.RequestParams

class ContactListFragment : BaseListFragment() {
    /**
     * Assigned in initAdapter, so any use before initLazy runs throws.
     */
    private lateinit var adapter : ContactListAdapter
    /**
     * Read from the "category_type" argument written by newInstance, and sent as the groupId query
     * parameter.
     */
    private var groupId = ""
    /**
     * The flattened child list that the adapter shows; it is rebuilt from allGroupData on each
     * successful response.
     */
    private var contactModels = ArrayList<ContactParentModel.ContactGroupChildModel>()
    /**
     * Groups from the latest response, cleared and refilled as a whole each time.
     */
    private var allGroupData = ArrayList<ContactParentModel>();
    companion object {
        fun newInstance(groupId :String) : ContactListFragment{
            val fragment = ContactListFragment()
            val bundle = Bundle()
            bundle.putString("category_type", groupId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun refresh() {
        // The request sends no page parameter, so each refresh reloads the full contact list.
        page = 1
        getContactData()
    }

    override fun initLazy() {
        val bundle = arguments
        if (bundle != null) {
            groupId = bundle.getString("category_type", "")
        }
        baseRv.layoutManager = LinearLayoutManager(mContext)
        // Must run before getContactData, since the success callback reaches the adapter through
        // loadData.
        this.initAdapter()
        this.getContactData()
    }

    override fun errorClick() {
        showCustomLoading()
        getContactData()
    }

    override fun emptyClick() {
        this.showCustomLoading()
        getContactData()
    }

    private fun initAdapter(){
        adapter = ContactListAdapter()
        adapter.addAll(contactModels)
        baseRv.adapter = adapter
        // 设置联系人头部分组
        val headersDecor = StickyRecyclerHeadersDecoration(adapter)
        baseRv.addItemDecoration(headersDecor)
        // 添加组头 触摸事件
        val touchListener = StickyRecyclerHeadersTouchListener(baseRv , headersDecor)
        baseRv.addOnItemTouchListener(touchListener)
        // Cached header views are dropped whenever the adapter reports a full data change, so
        // headers follow the regrouped list.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headersDecor.invalidateHeaders()
            }
        })

        adapter.setContactItemClickListener(object :ContactListAdapter.ContactItemClickListener{
            override fun callClick(phone: String) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                val callIntent = Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:$phone"))
                startActivity(callIntent)
            }

            override fun msgClick(phone: String) {
                // If starting the messaging activity throws, the exception is logged and not
                // passed on.
                try {
                    val uri = Uri.parse("smsto:$phone")
                    val it = Intent(Intent.ACTION_SENDTO, uri)
                    startActivity(it)
                } catch (e: Exception) {
                    LogUtil.e("调用发短信异常")
                }
            }
        })
    }
    private fun getContactData(){
        val params = RequestParams(Urls.getRequestUrl("tel/list"))
        params.addQueryStringParameter("groupId", groupId)
        params.addQueryStringParameter("type", "1")
        WebUtils.doGetNoCacheZdh(params, object :ZdhCallBack(){
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideCustomLoading()
                // A null body only hides the loading view, and the list keeps its previous
                // contents.
                if (jsonObject != null) {
                    val data = jsonObject.optJSONArray("data")
                    val gson = Gson()
                    // An absent "data" array makes optJSONArray return null, which is treated
                    // as an empty list.
                    val list =  if (data == null) emptyList<ContactParentModel>() else gson.fromJson<List<ContactParentModel>>(
                            data.toString(), ParameterizedTypeImpl(ContactParentModel::class.java))
                    allGroupData.clear()
                    allGroupData.addAll(list)
                    loadData()
                    refreshOrLoadSuccess(refreshLayout)
                    // The empty view is shown after the empty list is applied, so earlier contacts
                    // are already cleared.
                    if (list.isEmpty()) {
                        showCustomEmpty()
                    }
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                error(contactModels)
            }
        })

    }

    private fun loadData() {
        contactModels.clear()
        // Example: groups A with two entries, B with a null telList and C with one entry give
        // three rows with headerGroupId 0, 0 and 2. The index counts every group, including
        // skipped ones.
        for ((index , model) in allGroupData.withIndex()) {
            val telList = model.telList
            if (telList != null)
                for (model1 in telList) {
                    model1.groupName = model.partitionName
                    model1.headerGroupId = index
                    contactModels.add(model1)
                }
        }
        adapter.clearAddAll(contactModels)
    }

    override fun loadMore() {

    }

}
