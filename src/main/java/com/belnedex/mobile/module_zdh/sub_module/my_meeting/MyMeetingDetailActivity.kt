/*
 * Shows one meeting, received as an Intent extra, and offers buttons that open its schedule,
 * message board and materials screens by meeting id. The confirm button first fetches the
 * meeting's schedule items from the server, then loads them into MeetingConfirmDialog and shows
 * it. The dialog's sign listener calls back into meetingSign, which posts the sign request and
 * then updates that dialog row's status. confirmDialog is created in initData, so that must run
 * before any confirm click or request callback touches it.
 */
package com.belnedex.mobile.module_zdh.sub_module.my_meeting

import android.content.Context
import android.content.Intent

import com.google.gson.Gson
import com.belnedex.mobile.R
import com.belnedex.mobile.module_new.common.ParameterizedTypeImpl
import com.belnedex.mobile.module_new.common.singleClick
import com.belnedex.mobile.module_zdh.base.BaseActivity
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.module_zdh.sub_module.common.FrescoUtil
import com.belnedex.mobile.module_zdh.sub_module.schedule_manager.schedule.ScheduleManageActivity
import com.belnedex.mobile.module_zdh.sub_module.schedule_manager.schedule.ScheduleModel
import com.belnedex.mobile.module_zdh.sub_module.meeting_data.ScheduleMeetingDataActivity
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.WebUtils

import kotlinx.android.synthetic.main.activity_my_meeting_detail.*

import org.json.JSONObject
import org.xutils.http.RequestParams

/**
 * @ClassName: MyMeetingDetailActivity  <br>
 * @Description: 我的会议详情  <br>
 */
class MyMeetingDetailActivity : BaseActivity() {

    companion object {
        /**
         * initData reads the model back with getSerializableExtra under the same "model" key, so
         * the model must travel as a Serializable.
         */
        fun start(context: Context, model: MyMeetingModel) {
            Intent(context, MyMeetingDetailActivity::class.java).apply {
                putExtra("model", model)
                context.startActivity(this)
            }
        }
    }

    override fun getContentRes() = R.layout.activity_my_meeting_detail

    /**
     * This is lateinit, so reading it before initData assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var confirmDialog: MeetingConfirmDialog

    /**
     * This stays null if the extra is missing; the buttons and requests then send an empty id and
     * loadMeetingData leaves the views as laid out.
     */
    var meetingModel: MyMeetingModel? = null

    override fun initData() {
        intent.getSerializableExtra("model")?.let {
            meetingModel = it as MyMeetingModel
        }

        confirmDialog = MeetingConfirmDialog(mContext)
        // The listener passes the row position along with its schedule item, so meetingSign can
        // update that exact row once the server replies.
        confirmDialog.setSignListener { i, scheduleModel ->
            meetingSign(i, scheduleModel)
        }
    }

    override fun init() {
        setTitle("会议详情")

        initListener()

        my_meeting_detail_sdv.let {
            // The height follows a 335:500 ratio with integer division; for example, a width of
            // 960 px gives 960 * 500 / 335 = 1432 px.
            val width = CommonUtils.getScreenWidth(mContext) - CommonUtils.dipToPix(mContext, 40f)
            //图片宽高对应335:500
            it.layoutParams.height = width * 500 / 335
        }

        loadMeetingData()

    }

    private fun initListener() {
        tv_schedule.singleClick {
            ScheduleManageActivity.start(mContext, meetingModel?.id ?: "")
        }
        tv_online.singleClick {
            MeetingMessageBoardActivity.start(mContext, meetingModel?.id ?: "")
        }
        tv_data.singleClick {
            ScheduleMeetingDataActivity.start(
                mContext,
                "会议资料",
                meetingModel?.id ?: "",
                1
            )
        }
        tv_confirm.singleClick {
            // The dialog is not opened here; it only appears after the schedule request succeeds.
            getSmallMeetingData()
        }
    }

    private fun loadMeetingData() {
        meetingModel?.let { model ->
            meeting_detail_title.text = model.congressName
            tv_address.text = "地点：${model.congressAddress}"
            tv_date.text = "时间：${model.congressTimeFrom} - ${model.congressTimeEnd}"

            // The meeting's noticeContent is used as the URL of the notice image.
            FrescoUtil.getInstance()
                .loadNetImage(my_meeting_detail_sdv, model.noticeContent)
        }
    }

    fun getSmallMeetingData() {
        showLoading()

        val params =
            RequestParams(Urls.getRequestUrl("meeting/scheduleMeeting"))
        params.addQueryStringParameter("id", meetingModel?.id ?: "")
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                // Loading is hidden on both the success and failure paths, so the spinner never
                // outlives the request.
                hideLoading()
                jsonObject?.let {
                    // A missing "data" array parses as "[]", so the dialog still opens, with no
                    // rows.
                    val data = Gson().fromJson<List<ScheduleModel>>(
                        it.optJSONArray("data")?.toString() ?: "[]",
                        ParameterizedTypeImpl(ScheduleModel::class.java)
                    )
                    confirmDialog.updateData(data)
                    confirmDialog.show()
                    confirmDialog.setTitle(meetingModel?.congressName ?: "")
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)

                hideLoading()
            }
        })

    }

    private fun meetingSign(position: Int, model: ScheduleModel) {
        showLoading()

        val params = RequestParams(Urls.getRequestUrl("meeting/meetingSign"))
        // Type "1" is sent when isJoin is "1", and "3" for any other value, including null.
        params.addBodyParameter("type", if (model.isJoin == "1") "1" else "3")
        params.addBodyParameter("meetingId", model.id)

        WebUtils.doPostZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideLoading()
                jsonObject?.let {
                    showToast(it.optString("message", ""))
                }

                // This runs outside the let, so the row is updated even when the body is null. Its
                // status becomes "2" if isJoin was "1", and "1" otherwise.
                confirmDialog.updateStatus(position, if (model.isJoin == "1") "2" else "1")

            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                hideLoading()

            }
        })

    }

}
