/*
 * Reads a type and a title from the launching intent, fetches the category list for that type, and
 * builds one tab and one list fragment per category. Startup, the error view's retry and the empty
 * view's retry all take the same path: show loading, then call getCategory. On success the "data"
 * array is parsed with Gson into CategoryModel objects and handed to initIndicatorAndVp. That
 * method pairs tab titles with fragments by index and keeps the tab strip and the pager in step
 * through two listeners.
 */
package com.belnedex.mobile.module_zdh.sub_module.meeting_data

import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager

import com.google.gson.Gson
import com.belnedex.mobile.R
import com.belnedex.mobile.module_new.common.MyPagerAdapter
import com.belnedex.mobile.module_new.common.ParameterizedTypeImpl
import com.belnedex.mobile.module_zdh.base.BaseActivity
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.module_zdh.sub_module.information.ZdhInformationListFragment
import com.belnedex.mobile.module_zdh.widget.SegmentTabLayout.SegmentTabLayout
import com.belnedex.mobile.module_zdh.widget.SegmentTabLayout.listener.OnTabSelectListener
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.WebUtils
import kotlinx.android.synthetic.main.activity_meeting_data.*

import org.json.JSONObject
import org.xutils.http.RequestParams

class MeetingDataActivity : BaseActivity() {

    /**
     * Sent as the "type" query parameter; stays -1 when the launching intent has no "type" extra.
     */
    private var type = -1

    override fun getContentRes(): Int {
        return R.layout.activity_meeting_data
    }

    override fun initData() {
        type = intent.getIntExtra("type", -1)
        val title = intent.getStringExtra("title")
        // getStringExtra returns null when the extra is absent, so the title falls back to an
        // empty string.
        setTitle(title ?: "")
    }

    override fun init() {
        showCustomLoading()
        getCategory()
    }

    override fun errorClickCallback() {
        showCustomLoading()
        getCategory()
    }

    override fun emptyClickCallback() {
        showCustomLoading()
        getCategory()
    }

    private fun getCategory() {
        val params = RequestParams(Urls.getRequestUrl("article/getCategoryList"))
        params.addQueryStringParameter("type", type.toString())
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(obj: JSONObject?) {
                hideCustomLoading()
                // A null body only hides the loading view; it builds no tabs and shows no error
                // view.
                if (obj != null) {
                    // A response without a "data" array yields null here; show the error view so
                    // errorClickCallback can retry.
                    val dataArr = obj.optJSONArray("data")
                    if (dataArr == null) {
                        showCustomError()
                        return
                    }
                    val dataStr = dataArr.toString()
                    // Gson is given a type built from CategoryModel, so each JSON object in the
                    // array becomes one CategoryModel.
                    val dataList: List<CategoryModel> = Gson().fromJson(
                        dataStr,
                        ParameterizedTypeImpl(CategoryModel::class.java)
                    )
                    initIndicatorAndVp(dataList)
                }
            }

            override fun onFailBack(obj: JSONObject?) {
                super.onFailBack(obj)
                showCustomError()
            }
        })
    }


    private fun initIndicatorAndVp(dataList: List<CategoryModel>) {
        val titleList = ArrayList<String>()
        val fragmentList = ArrayList<ZdhInformationListFragment>()
        // Titles and fragments are added in the same loop, so tab i and page i refer to the same
        // category; an empty list gives no tabs and no pages.
        for (item in dataList) {
            titleList.add(item.categoryName)
            fragmentList.add(ZdhInformationListFragment.newInstance(item.id))
        }
        sliding_tab_layout.setTabData(titleList.toTypedArray())
        // With four or more categories the tab strip gets 10dp of padding on the left and the
        // right; with fewer it keeps the layout's padding.
        if (fragmentList.size >= 4) {
            sliding_tab_layout.setPadding(
                CommonUtils.dipToPix(mContext, 10f),
                0,
                CommonUtils.dipToPix(mContext, 10f),
                0
            )
        }
        category_vp.adapter = MyPagerAdapter(supportFragmentManager, fragmentList)
        // The limit equals the page count, so every page is retained; for example, 5 categories
        // keep all 5 fragments alive instead of rebuilding them when swiped away.
        category_vp.offscreenPageLimit = fragmentList.size
        // Tab taps move the pager, and the page listener below moves the tab, so tapping and
        // swiping stay in sync.
        sliding_tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                category_vp.currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })

        category_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                sliding_tab_layout.currentTab = position
            }
        })
    }

    companion object {
        /**
         * Puts the "type" and "title" extras under the same keys that initData reads.
         */
        fun start(context: Context, title: String, type: Int) {
            val intent = Intent(context, MeetingDataActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }


}
