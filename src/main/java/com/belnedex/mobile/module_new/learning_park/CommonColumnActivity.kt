/*
 * Shows one tab per course category fetched from the server, each tab backed by a
 * CommonColumnListFragment. start packs title, type and course_type into the Intent; init reads
 * them, shows the loading view and requests course/getCourseCategory with type. On success the
 * data array becomes ColumnTypeModel objects, which initIndicator turns into tab names and
 * fragments bound through an IndicatorViewPager. A failed request shows the error view, and
 * tapping the error or empty view shows loading again and repeats the request.
 */
package com.belnedex.mobile.module_new.learning_park

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.TextView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.ScrollIndicatorView
import com.belnedex.mobile.R
import com.belnedex.mobile.adapter.MyIndicatorAdapter
import com.belnedex.mobile.base.BaseActivityNew
import com.belnedex.mobile.callback.RequestCallBack
import com.belnedex.mobile.module_new.common.ColumnTypeModel
import com.belnedex.mobile.module_new.widget.LoadingLayout
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.WebUtils
import org.json.JSONObject
import org.xutils.http.RequestParams
import org.xutils.view.annotation.ContentView

/**
 * 频道列表页
 */

@ContentView(R.layout.activity_common_column)
class CommonColumnActivity : BaseActivityNew() {

    private val tvTitle: TextView by lazy { findViewById(com.gbs.sz.zdh.R.id.tv_title) as TextView }

    private val ivBack: ImageView by lazy { findViewById(com.gbs.sz.zdh.R.id.iv_back) as ImageView }

    private val indicator: ScrollIndicatorView by lazy { findViewById(R.id.indicator) as ScrollIndicatorView }

    private val vp: ViewPager by lazy { findViewById(com.gbs.sz.zdh.R.id.s_viewpager) as ViewPager }

    private val loadingLayout: LoadingLayout by lazy { findViewById(R.id.loading_layout) as LoadingLayout }

    /**
     * Category type sent to the server; it is -1 when the Intent has no type extra, and it is
     * still sent then.
     */
    private var type: Int = -1

    //courseType 为传给各分类列表的课程参数type
    private var courseType: Int = -1

    override fun init(savedInstanceState: Bundle?) {
        loadingLayout.showLoading()
        // The extras must be read before getColumnData, since the request uses type and every
        // tab's fragment receives courseType.
        type = intent.getIntExtra("type", -1)
        tvTitle.text = intent.getStringExtra("title")
        courseType = intent.getIntExtra("course_type", -1)
        initListener()
        getColumnData()
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
        // Both retry paths do the same: show loading again and repeat the whole category request,
        // so a success builds the tabs afresh.
        loadingLayout.setEmptyClickListener {
            loadingLayout.showLoading()
            getColumnData()
        }
        loadingLayout.setErrorClickListener {
            loadingLayout.showLoading()
            getColumnData()
        }
    }

    private fun getColumnData() {
        //频道列表
        val params = RequestParams(WebUtils.getRequestUrl("course/getCourseCategory"))
        params.addQueryStringParameter("type", "$type")
        WebUtils.doGetNoCache(params, object : RequestCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                loadingLayout.hideLoading()
                // A null body only hides the loading view, leaving no tabs and no error view.
                jsonObject?.let {
                    val jsonArray = jsonObject.optJSONArray("data")
                    val columnData = arrayListOf<ColumnTypeModel>()
                    //频道列表
                    for (i in 0 until (jsonArray?.length() ?: 0)) {
                        val tempJson = jsonArray.optJSONObject(i)
                        val channelTypeModel = ColumnTypeModel()
                        channelTypeModel.id = tempJson.optInt("id", -1)
                        channelTypeModel.name = tempJson.optString("title")
                        columnData.add(channelTypeModel)
                    }
                    initIndicator(columnData)
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                loadingLayout.hideLoading()
                loadingLayout.showError()
            }
        })
    }

    /**
     * 初始化标题栏
     */
    private fun initIndicator(columnData: List<ColumnTypeModel>) {
        CommonUtils.setScrollIndicatorViewAttributeNew(mContext, indicator)
        val names = arrayListOf<String>()
        val fragments = arrayListOf<Fragment>()
        // names and fragments grow in step, so tab i shows the title of category i over that
        // category's fragment; courseType is the same for every tab.
        for (model in columnData) {
            names.add(model.name)
            fragments.add(CommonColumnListFragment.newInstance(model.id, courseType))
        }
        val indicatorViewPager = IndicatorViewPager(indicator, vp)
        // The limit equals the tab count, so every page is kept once created; with 6 categories,
        // all 6 fragments stay alive while switching.
        vp.offscreenPageLimit = fragments.size
        val indicatorAdapter = MyIndicatorAdapter(supportFragmentManager, mContext, names, fragments)
        indicatorViewPager.setAdapter(indicatorAdapter)
    }

    companion object {
        /**
         * Entry point: the three extras written here use the keys that init reads.
         */
        fun start(context: Context, title: String, type: Int, courseType: Int) {
            val intent = Intent(context, CommonColumnActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            intent.putExtra("course_type", courseType)
            context.startActivity(intent)
        }
    }
}
