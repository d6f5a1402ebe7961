/*
 * Shared helpers for the information screens. They style SmartRefreshLayout pull-to-refresh with a
 * classic header and footer, record opened items in a disk-cached string and grey out their
 * titles, format and parse dates in the China locale, and route an information item to the news or
 * PDF screen. An item shows as read only after setClickStatus has stored its id, because
 * setTextColor reads the same "union_information_status" cache key.
 */
package com.belnedex.mobile.module_new.common

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.belnedex.mobile.R
import com.belnedex.mobile.module_zdh.sub_module.PdfViewerActivity
import com.belnedex.mobile.module_zdh.sub_module.ZdhNewsActivity
import com.belnedex.mobile.module_zdh.sub_module.information.InformationModel
import com.belnedex.mobile.utils.CacheDiskStaticUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MyUtils {

    fun setRefreshAttribute(ctx: Context, refresh: SmartRefreshLayout) {
        refresh.setReboundDuration(500)
        // Load-more starts disabled, so the footer set below only appears if a caller re-enables
        // it.
        refresh.setEnableAutoLoadMore(false)
        refresh.setEnableLoadMore(false)
        refresh.setRefreshHeader(getRefreshHeader(ctx))
        refresh.setRefreshFooter(getRefreshFooter(ctx))
    }

    private fun getRefreshHeader(ctx: Context): ClassicsHeader {
        val header = ClassicsHeader(ctx)
        header.setTextSizeTitle(14f)//标题文本尺寸
        header.setEnableLastTime(false) //是否启用最后更新显示
        header.setArrowResource(R.mipmap.ic_pulltorefresh_arrow) //箭头图片资源
        header.setDrawableSize(15f)//箭头图片的尺寸
        header.setDrawableMarginRight(7f) //指定箭头图片的右外侧间隙，设置间距（单位::dp）
        header.setFinishDuration(500)
        return header
    }

    private fun getRefreshFooter(ctx: Context): ClassicsFooter {
        val footer = ClassicsFooter(ctx)
        footer.setTextSizeTitle(14f)//标题文本尺寸
        footer.setArrowResource(R.mipmap.ic_pulltorefresh_arrow) //箭头图片资源
        footer.setDrawableSize(15f)//箭头图片的尺寸
        footer.setDrawableMarginRight(7f) //指定箭头图片的右外侧间隙，设置间距（单位::dp）
        footer.setFinishDuration(500)
        footer.setBackgroundColor(Color.WHITE)
        return footer
    }

    /**
     * Grey #999999 marks ids already recorded by setClickStatus, and #333333 marks unread ones. An
     * empty id counts as unread.
     */
    fun setTextColor(tv: TextView, id: String) {
        if (getClickStatus(id)) {
            tv.setTextColor(Color.parseColor("#999999"))
        } else {
            tv.setTextColor(Color.parseColor("#333333"))
        }

    }

    private fun getClickStatus(id: String): Boolean {
        if (TextUtils.isEmpty(id)) {
            return false
        }
        // Clicked ids are stored as one comma-joined string; the check matches whole entries, so
        // "12" does not match when "123" is stored.
        val str = CacheDiskStaticUtils.getString("union_information_status")
        // Prefixing a comma lets the first entry match too: the stored "5,12," becomes ",5,12,",
        // which contains ",12,".
        return !(str == null || str.isEmpty()) && ("," + str).contains("," + id + ",")
    }

    fun setClickStatus(id: String) {
        if (TextUtils.isEmpty(id)) {
            return
        }
        val str = CacheDiskStaticUtils.getString("union_information_status")

        // Each id is appended with a trailing comma and skipped if already present, so the string
        // holds no duplicates. For example, "5," plus id 12 gives "5,12,".
        if (str == null || str.isEmpty()) {
            CacheDiskStaticUtils.put("union_information_status", id + ",")
        } else if (("," + str).contains("," + id + ",").not()) {
            CacheDiskStaticUtils.put("union_information_status", str + id + ",")
        }
    }

    /**
     * 将 Date 转成字符串
     *
     * @param formatString 格式化的字符串模式
     * @param date         日期对象
     * @return
     */
    fun formatDate(formatString: String, date: Date): String {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        return SimpleDateFormat(formatString, Locale.CHINA).format(date)
    }

    /**
     * 将字符串转成日期
     *
     * @param formatString 格式化的字符串模式
     * @param dateString   日期字符串
     * @return
     */
    @Throws(ParseException::class)
    fun parseDate(formatString: String, dateString: String): Date {
        val simpleDateFormat = SimpleDateFormat(formatString, Locale.CHINA)
        return simpleDateFormat.parse(dateString)
    }

    /**
     * 资讯跳转
     * @param ifm InformationModel
     */
    fun informationSkip(ctx: Context, ifm: InformationModel) {

        // Types 1 and 2 open the news screen with the content location. Type 3 opens the PDF
        // viewer only when the location ends in lowercase ".pdf". Any other case does nothing.
        if (ifm.infoType == 1 || ifm.infoType == 2) {
            ZdhNewsActivity.start(ctx, ifm.title, ifm.contentLocation)
        } else if (ifm.infoType == 3) {
            if (ifm.contentLocation.endsWith(".pdf")) {
                PdfViewerActivity.start(ctx, ifm.title, ifm.contentLocation)
            }
        }
    }
}
