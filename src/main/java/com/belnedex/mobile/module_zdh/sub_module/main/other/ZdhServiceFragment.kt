/*
 * Shows the service columns from CommonModel.getServiceColumnList in a three-column grid. On a
 * tap, it asks the server for that column's article URL and opens it in ZdhNewsActivity, titled
 * with the column name. initData builds the list and the adapter and registers this fragment as
 * the click listener. init then attaches the layout manager, divider and adapter to the recycler.
 * The same dataList backs both the adapter and the click lookup, so positions line up.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.other

import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter
import com.belnedex.mobile.module_zdh.base.BaseFragment
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.module_zdh.sub_module.ZdhNewsActivity
import com.belnedex.mobile.module_zdh.sub_module.common.CommonModel
import com.belnedex.mobile.module_zdh.widget.GridDividerItemDecoration
import com.belnedex.mobile.utils.WebUtils
import org.json.JSONObject
import org.xutils.http.RequestParams

/**
 * 履职服务
 */
class ZdhServiceFragment : BaseFragment(), MultiItemTypeAdapter.OnItemClickListener {

    private lateinit var dataList: MutableList<CommonModel>
    private lateinit var adapter: ZdhServiceColumnAdapter

    override fun getContentRes(): Int {
        return R.layout.fragment_zdh_service
    }

    override fun initData() {
        dataList = CommonModel.getServiceColumnList()
        adapter = ZdhServiceColumnAdapter(mContext, dataList)
        adapter.setOnItemClickListener(this)
    }

    override fun init() {

        // Three spans per row: for example, seven columns fill two full rows and put one item on a
        // third.
        requireView().findViewById<RecyclerView>(R.id.column_rv).layoutManager = GridLayoutManager(mContext, 3)
        requireView().findViewById<RecyclerView>(R.id.column_rv).addItemDecoration(GridDividerItemDecoration(1, ContextCompat.getColor(mContext, R.color.gray_f2)))
        requireView().findViewById<RecyclerView>(R.id.column_rv).adapter = adapter

    }

    /**
     * Long presses are not consumed.
     */
    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return false
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {

        // position indexes the same list given to the adapter, so type and name belong to the
        // tapped cell.
        var type = dataList[position].type
        var name = dataList[position].name

        getUrl(type, name)
    }

    private fun getUrl(type: Int, pageTitle: String) {

        showLoading()

        val params = RequestParams(Urls.getRequestUrl("tools/viewArticle"))
        // The column type goes as a query parameter, and the request uses the no-cache GET helper.
        params.addQueryStringParameter("type", type.toString())

        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {

                // Loading is hidden before the null check, so it ends even when the body is
                // missing.
                hideLoading()

                if (jsonObject != null) {
                    // The data field is read as the URL string and opened with the tapped column's
                    // name as the page title.
                    val url = jsonObject.optString("data") ?: ""
                    ZdhNewsActivity.start(mContext, pageTitle, url)
                }

            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                // Hides the indicator after the base failure handling runs.
                hideLoading()
            }
        })
    }
}
