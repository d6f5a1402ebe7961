/*
 * Binds OnlineSurveyModel rows to layout_online_survey_item, loads the cover into a
 * SimpleDraweeView and reports taps on content_cd by position to the onClick lambda.
 */
package com.belnedex.mobile.module_new.activity_park

import android.content.Context
import android.view.View

import com.facebook.drawee.view.SimpleDraweeView
import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.utils.CommonUtils

class OnlineSurveyListAdapter(context: Context, dataList: List<OnlineSurveyModel>, val onClick: (position: Int) -> Unit) :
    CommonAdapter<OnlineSurveyModel>(context, R.layout.layout_online_survey_item, dataList) {

    override fun convert(holder: ViewHolder, t: OnlineSurveyModel, position: Int) {
        // The first row gets 7.5dp top padding and the last row gets 7.5dp bottom padding; each
        // setPadding call sets all four sides, so a single-row list keeps only the bottom padding.
        if (position == 0) {
            holder.itemView.setPadding(0, CommonUtils.dipToPix(mContext, 7.5f), 0, 0)
        }
        if (position == mDatas.size - 1) {
            holder.itemView.setPadding(0, 0, 0, CommonUtils.dipToPix(mContext, 7.5f))
        }
        holder.apply {
            getView<SimpleDraweeView>(R.id.item_sdv).apply {
                setImageURI(t.cover)
            }
            // An empty endTime is shown as "- -" after the label.
            setText(R.id.item_tv_name, t.title)
                .setText(R.id.item_tv_time, "结束时间：${if (t.endTime.isEmpty()) "- -" else t.endTime}")
                .setText(R.id.item_tv_count, t.allCount)
                .setOnClickListener(
                    R.id.content_cd,
                    object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            // The qualified this calls the constructor lambda, because inside this
                            // object the plain name onClick refers to the override itself.
                            this@OnlineSurveyListAdapter.onClick(position)
                        }
                    }
                )
        }
    }
}
