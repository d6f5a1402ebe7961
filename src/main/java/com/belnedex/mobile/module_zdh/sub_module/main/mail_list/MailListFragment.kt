/*
 * Builds a tabbed address book: init styles the scroll indicator, binds it to the ViewPager and
 * requests the group list from "tel/category". On success, each group becomes one tab title and
 * one child fragment. Groups of type 2 get a MissionListFragment, and all others get a
 * ContactListFragment for that group's id. A failed request shows the error view, and the empty
 * and error click callbacks show loading and request the groups again.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.mail_list

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager

import com.google.gson.Gson
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.ScrollIndicatorView
import com.belnedex.mobile.R
import com.belnedex.mobile.adapter.MyIndicatorAdapter
import com.belnedex.mobile.module_new.common.ParameterizedTypeImpl
import com.belnedex.mobile.module_zdh.base.BaseFragment
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.WebUtils

import org.json.JSONObject
import org.xutils.http.RequestParams

class MailListFragment : BaseFragment() {
    /**
     * Set in init before the request is sent, because the success callback attaches the adapter to
     * it.
     */
    private lateinit var indicatorViewPager: IndicatorViewPager

    override fun init() {
        this.showCustomLoading()
        CommonUtils.setScrollIndicatorViewAttributeNew(mContext,
                view!!.findViewById<ScrollIndicatorView>(R.id.scroll_indicator))

        indicatorViewPager = IndicatorViewPager(
                this.view!!.findViewById<ScrollIndicatorView>(R.id.scroll_indicator),
                this.view!!.findViewById<ViewPager>(R.id.vp))
        getGroupData()
    }

    override fun emptyClickCallback() {
        showCustomLoading()
        getGroupData()
    }

    override fun errorClickCallback() {
        showCustomLoading()
        getGroupData()
    }

    private fun getGroupData(){
        val params = RequestParams(Urls.getRequestUrl("tel/category"))
        params.addQueryStringParameter("showFlg", "1")
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideCustomLoading()
                if (jsonObject != null) {
                    val data = jsonObject.optJSONArray("data")
                    val gson = Gson()
                    // A missing "data" array is parsed as "[]", giving an empty list and an
                    // adapter with no pages.
                    val list:List<MailListGroupModel> = gson.fromJson(data?.toString() ?: "[]",
                            ParameterizedTypeImpl(MailListGroupModel::class.java))
                    val indicatorList = ArrayList<String>() //标题栏集合
                    val fragmentList = ArrayList<Fragment>() //Fragment集合
                    for (model in list) {
                        indicatorList.add(model.name)
                        if(model.type==2){  //任务通讯录
                            fragmentList.add(MissionListFragment())
                        }else{
                            fragmentList.add(ContactListFragment.newInstance(model.id))
                        }

                    }
                    val vp = view!!.findViewById(R.id.vp) as ViewPager
                    // Setting the limit to the tab count keeps every page's fragment alive once
                    // created; for example, three groups give a limit of 3. ViewPager raises a
                    // value of 0 to 1.
                    vp.offscreenPageLimit = indicatorList.size
                    // The child fragment manager is used because the page fragments are nested
                    // inside this fragment.
                    val adapter = MyIndicatorAdapter(childFragmentManager,mContext,
                            indicatorList,fragmentList)
                    indicatorViewPager.setAdapter(adapter)
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                showCustomError()
            }
        })
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_mail_list
    }

    override fun initData() {

    }
}
