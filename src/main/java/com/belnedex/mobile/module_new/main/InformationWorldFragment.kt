/*
 * Shows three news-category list pages under an auto-playing image banner whose entries come from
 * the server. init wires the pager first, then sizes and configures the banner, then requests
 * banner data. The request callback fills topBannerDataList, and updateBannerInfo either pushes
 * titles and cover URLs into the banner or hides it. The click listener reads topBannerDataList by
 * position, so that list and the lists handed to the banner must keep the same order.
 */
package com.belnedex.mobile.module_new.main

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.ScrollIndicatorView
import com.youth.banner.Banner
import com.belnedex.mobile.R
import com.belnedex.mobile.adapter.MyIndicatorAdapter
import com.belnedex.mobile.base.BaseFragment
import com.belnedex.mobile.base.NewNewsActivity
import com.belnedex.mobile.callback.RequestCallBack
import com.belnedex.mobile.fragment.ListFragment
import com.belnedex.mobile.model.Information
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.GlideImageLoader
import com.belnedex.mobile.utils.WebUtils
import org.json.JSONObject
import org.xutils.http.RequestParams

class InformationWorldFragment :BaseFragment(){
    private val indicator:ScrollIndicatorView by lazy {
        findViewById(R.id.indicator) as ScrollIndicatorView
    }
    private val viewPager by lazy {
        findViewById(com.gbs.sz.zdh.R.id.vp) as ViewPager
    }
    private val topBanner :Banner by lazy {
        findViewById(R.id.information_world_banner) as Banner
    }
    /**
     * Filled only by the banner request and never cleared here; a tap on banner position n opens
     * entry n.
     */
    private val topBannerDataList=ArrayList<Information>()
    /**
     * titles and codes are matched by index: page i is labelled titles[i] and lists category
     * codes[i], and both hold three entries.
     */
    private val titles= arrayListOf<String>("\u4e2d\u56fd\u4e2d\u94c1\u8981\u95fb","\u4e2d\u94c1\u5de5\u4f1a\u8981\u95fb","\u57fa\u5c42\u5de5\u4f1a\u52a8\u6001")
    private val codes= arrayOf("602","601","603")
    private val fragmentList=ArrayList<Fragment>()



    override fun getContentViewId(): Int {
        return R.layout.fragment_information_world
    }



    override fun init() {
        initVpAndIndicator()
        initBanner()
        getBannerData()
    }

    private fun initBanner() {
        // Height keeps a 365:205 width-to-height ratio of the screen width minus 10dp. For
        // example, 1080px wide with 10dp = 30px gives (1050*205)/365 = 589px, using integer
        // division.
        topBanner.layoutParams.height =
            (CommonUtils.getScreenWidth(mContext) - CommonUtils.dipToPix(
                mContext,
                10f
            )) * 205 / 365
        topBanner.setBannerStyle(5)
        topBanner.setImageLoader(GlideImageLoader())
        topBanner.isAutoPlay(true)
        topBanner.setDelayTime(5000)
        topBanner.setIndicatorGravity(6)
        topBanner.setOnBannerListener { pos ->
            val information= topBannerDataList[pos]
            NewNewsActivity.jump(mContext, information.id, information.title, information.detailUrl)
        }
    }


    private fun initVpAndIndicator() {
        for (code in codes){
            fragmentList.add(ListFragment.getInstance(code,0))
        }
        CommonUtils.setScrollIndicatorViewAttributeNew(mContext, indicator)
        val pagerAdapter = IndicatorViewPager(indicator, viewPager)
        // Keeping all three pages alive stops ViewPager from destroying ListFragment pages as the
        // user moves across tabs.
        viewPager.offscreenPageLimit = fragmentList.size
        pagerAdapter.setAdapter(MyIndicatorAdapter(childFragmentManager, mContext, titles, fragmentList))
    }

    private fun getBannerData() {
        val params = RequestParams(WebUtils.getRequestUrl("information/getBanner"))
        params.addQueryStringParameter("type", "1")
        WebUtils.doGetNoCache(params, object : RequestCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject) {
                topBannerDataList.addAll(Information.getIndexBannerListAsJson(jsonObject.optJSONArray("data")))
                updateBannerInfo()
            }
        })
    }

    private fun updateBannerInfo() {
        // An empty result hides the banner rather than leaving an empty slider on screen.
        if (topBannerDataList.size > 0) {
            topBanner.visibility = View.VISIBLE
            val titles = ArrayList<String>()
            val imageUrls = ArrayList<String>()
            for (banner in topBannerDataList) {
                titles.add(banner.title)
                imageUrls.add(banner.cover)
            }
            topBanner.update(imageUrls, titles)
        } else {
            topBanner.visibility = View.GONE
        }
    }

}
