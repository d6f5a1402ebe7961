/*
 * Lets the user post a message to one meeting's board and open that meeting's message history.
 * start() passes the meeting id as the "meeting_id" extra, and initData reads it. init sets the
 * title, shows the right-hand header text as a link to HistoryMessageBoardActivity and wires the
 * submit button. addMessageBoard checks the text, posts congressMeetingId and message to
 * meeting/msgSave, and clears the input on success.
 */
package com.belnedex.mobile.module_zdh.sub_module.my_meeting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.belnedex.mobile.R
import com.belnedex.mobile.module_new.common.getContent
import com.belnedex.mobile.module_new.common.singleClick
import com.belnedex.mobile.module_zdh.base.BaseActivity
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.utils.WebUtils

import org.json.JSONObject
import org.xutils.http.RequestParams

/**
 * 会议留言板 /meeting/msgSave
 */
class MeetingMessageBoardActivity : BaseActivity(){
    var meetingId = ""
    companion object{
        fun start(context: Context,meetingId:String){
            val intent = Intent(context,MeetingMessageBoardActivity::class.java)
            intent.putExtra("meeting_id",meetingId)
            context.startActivity(intent)
        }
    }
    override fun initData() {
        // A missing extra leaves meetingId empty, and that empty value is used for both the post
        // and the history screen.
        meetingId = intent.getStringExtra("meeting_id")?:""
    }

    override fun init() {
        setTitle("会议留言板")
        getTvRight()?.visibility = View.VISIBLE
        getTvRight()?.text = "历史留言"
        initListener()
    }

    private fun initListener(){
        getTvRight()?.singleClick {
            HistoryMessageBoardActivity.start(mContext,meetingId)
        }
        findViewById<TextView>(R.id.tv_submit).singleClick {
            addMessageBoard()
        }
    }

    fun addMessageBoard(){
        // Empty text is rejected with a toast before any loading indicator or request.
        if (getContent(findViewById<EditText>(R.id.et_msg)).isEmpty()){
            showToast("留言内容不能为空")
            return
        }
        showLoading()
        val params = RequestParams(Urls.getRequestUrl("meeting/msgSave"))
        params.addBodyParameter("congressMeetingId",meetingId)
        // The text is read from the field again here instead of reusing the value from the check.
        params.addBodyParameter("message",getContent(findViewById<EditText>(R.id.et_msg)))
        WebUtils.doPostZdh(params, object : ZdhCallBack(){
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideLoading()
                showToast("提交成功")
                findViewById<EditText>(R.id.et_msg).setText("")
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                // The base failure handling runs first, then the loading indicator is hidden; the
                // input keeps its text so it can be submitted again.
                super.onFailBack(jsonObject)
                hideLoading()
            }
        })
    }
    override fun getContentRes(): Int {
        return R.layout.activity_meeting_message_board
    }


}
