/*
 * Opens a web page in an embedded AgentWeb view, using the title and url that start puts into the
 * Intent. initData shortens the title and reads the url. init then shows the close icon, builds
 * the web view inside fl_container and loads the url.
 */
package com.belnedex.mobile.module_zdh.sub_module

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.belnedex.mobile.R
import com.belnedex.mobile.module_new.common.singleClick
import com.belnedex.mobile.module_zdh.base.BaseActivity

class ZdhNewsActivity : BaseActivity() {

    private var mAgentWeb: AgentWeb? = null
    private var url: String = ""

    override fun getContentRes(): Int = R.layout.activity_zdh_news

    override fun initData() {
        var titleText = intent.getStringExtra("title") ?: ""
        // Titles longer than 8 characters are cut to 8 and get two dots. For example, a
        // 10-character title becomes its first 8 characters followed by "..".
        if (titleText.length > 8) {
            titleText = titleText.substring(0, 8)
            title = "$titleText.."
        } else title = titleText

        url = intent.getStringExtra("url")
    }

    override fun init() {
        ivClose?.visibility = View.VISIBLE
        ivClose?.singleClick(800) {
            finish()
        }

        // In the layout params, -1 is MATCH_PARENT, so the web view fills the container. The
        // progress indicator uses the red_title color.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<FrameLayout>(R.id.fl_container), -1, LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(ContextCompat.getColor(mContext, R.color.red_title), 2)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url)
        // Downloads are not saved in the app. The download URL is handed to another app through an
        // ACTION_VIEW intent instead.
        mAgentWeb?.webCreator?.webView?.setDownloadListener { s, _, _, _, _ ->
            val uri = Uri.parse(s)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    companion object {
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, ZdhNewsActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
