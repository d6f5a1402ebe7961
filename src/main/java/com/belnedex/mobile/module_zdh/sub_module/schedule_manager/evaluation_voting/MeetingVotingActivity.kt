/*
 * Shows one vote's detail, lets the user pick agree, oppose or abstain, and posts the choice. init
 * shows a loading view and wires the countdown and submit listeners. It then calls getData, which
 * fetches meeting/voteDetail for the vote id with type 2. On success the JSON "data" object is
 * parsed into VotingModel, and loadMeetingVoteData fills in the title, HTML description, countdown
 * and one file row. The lottery and isCountDownEnd flags, set while loading, decide in the submit
 * listener whether submission is still allowed. The row's radio group stores the choice in
 * optionItem, and doRequest posts it after a confirmation dialog.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import cn.iwgang.countdownview.CountdownView

import com.google.gson.Gson
import com.belnedex.mobile.R
import com.belnedex.mobile.module_zdh.base.BaseActivity
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.module_zdh.sub_module.PdfViewerActivity
import com.belnedex.mobile.module_new.common.singleClick
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.WebUtils
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog

import kotlinx.android.synthetic.main.activity_meeting_voting.*
import org.json.JSONObject
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.xutils.http.RequestParams

class MeetingVotingActivity : BaseActivity() {
    private var voteId: String = ""
    private var isCountDownEnd = false // 标识倒计时是否结束
    /**
     * Copied from the loaded model; "1" makes the vote timed, so submission is refused once the
     * countdown ends, and any other value skips that check.
     */
    private var lottery: String = "0"
    /**
     * Set by the row's radio group: "1" agree, "2" oppose, "3" abstain, empty when nothing is
     * checked; posted as-is by doRequest.
     */
    private var optionItem: String = "" // 选择

    override fun getContentRes(): Int {
        return R.layout.activity_meeting_voting
    }

    override fun initData() {
        setTitle(intent.getStringExtra("title") ?: "")
        voteId = intent.getStringExtra("vote_id")
    }

    override fun init() {
        showCustomLoading()
        initListener()
        getData()
    }

    private fun initListener() {
        // 倒计时结束
        count_down_time.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
            override fun onEnd(cv: CountdownView) {
                isCountDownEnd = true
            }
        })

        // 提交
        tv_submit.singleClick(800) {
            // For lottery "1", a tap after the countdown ends only shows a toast; in every other
            // case, including before data loads while lottery is still "0", the confirm flow runs.
            if ("1" == lottery) {
                if (isCountDownEnd) {
                    showToast("表决已结束")
                } else {
                    doSubmit()
                }
            } else {
                doSubmit()
            }
        }
    }

    /**
     * Retry from the error view repeats the initial load with the loading overlay shown; the empty
     * view below does the same.
     */
    override fun errorClickCallback() {
        showCustomLoading()
        getData()
    }

    override fun emptyClickCallback() {
        showCustomLoading()
        getData()
    }

    /**
     * 获取数据
     */
    private fun getData() {
        val params = RequestParams(Urls.getRequestUrl("meeting/voteDetail"))
        params.addQueryStringParameter("voteId", voteId)
        params.addQueryStringParameter("type", "2")
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            // Loading is hidden first, so it clears even when the body is null and nothing is
            // drawn.
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideCustomLoading()
                if (jsonObject != null) {
                    val jData = jsonObject.optJSONObject("data")
                    val model = Gson().fromJson(jData.toString(), VotingModel::class.java)
                    loadMeetingVoteData(model)
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                // Replaces the content with the error view, whose retry lands in
                // errorClickCallback.
                showCustomError()
            }
        })
    }

    private fun loadMeetingVoteData(model: VotingModel) {
        lottery = model.lottery
        if ("0" == model.lottery) {
            count_down_time.visibility = View.GONE
            tv_time_desc.visibility = View.GONE
        } else {
            count_down_time.visibility = View.VISIBLE
            tv_time_desc.visibility = View.VISIBLE
            // An empty countdown leaves the timer idle and isCountDownEnd false, so a timed vote
            // stays submittable; a value of 0 sets the flag directly instead of waiting for the
            // end listener.
            if (model.countDownTime.isNotEmpty()) {
                count_down_time.start(model.countDownTime.toLong())
                if (model.countDownTime.toLong() == 0L) {
                    isCountDownEnd = true
                }
            }
        }

        vote_title.text = model.title
        // The description is HTML; HtmlHttpImageGetter loads its remote images into tv_content.
        tv_content.setHtml(
            model.description,
            HtmlHttpImageGetter(
                tv_content,
                null,
                true
            )
        )
        val fileUrl = model.fileUrl
        val fileName = model.fileName
        // 添加文件列表内容
        ll_file_container.addView(createFileContentView(fileName, fileUrl))
    }

    /**
     * 获取文件列表View
     */
    private fun createFileContentView(fileName: String, fileUrl: String): View {
        val view: View = layoutInflater.inflate(
            R.layout.schedule_manager_meeting_vote_content_item,
            null
        )
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        tv_name.text = fileName
        val content_cl = view.findViewById<ConstraintLayout>(R.id.content_cl)
        content_cl.singleClick(800) {
            // Only URLs ending in ".pdf" open the viewer; a tap on any other file does nothing.
            if (fileUrl.endsWith(".pdf")) {
                PdfViewerActivity.start(mContext, fileName, fileUrl)
            }
        }
        // Looked up through the com.gbs.sz.zdh R class, unlike the row's other views.
        val rg = view.findViewById<RadioGroup>(com.gbs.sz.zdh.R.id.radio_group)
        rg.setOnCheckedChangeListener { group, checkedId ->
            optionItem = when (checkedId) {
                R.id.rb_agree -> "1"
                R.id.rb_opposition -> "2"
                R.id.rb_waiver -> "3"
                else -> {
                    ""
                }
            }
        }
        return view
    }

    /**
     * Reads the checked button from radio_group found through the activity's view hierarchy.
     * Opposing is rejected with a toast before any dialog opens, so this path never posts "2".
     */
    fun doSubmit() {
        // 反对
        val radioGroup = findViewById<RadioGroup>(R.id.radio_group)
        val checkedRadioButtonId = radioGroup.checkedRadioButtonId
        if (checkedRadioButtonId == R.id.rb_opposition) {
            showToast("不同意表决办法，不能进行表决！")
            return
        }
        CommonUtils.getConfirmDialog(
            mContext, "提示",
            "是否提交表决?", "提交", "取消",
            object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                    // doRequest runs only from the dialog's confirm button, and the request starts
                    // before the dialog is dismissed.
                    doRequest()
                    sweetAlertDialog.dismiss()
                }
            }
        ).show()
    }

    /**
     * 提交
     */
    private fun doRequest() {
        // Posts the vote id and the current optionItem, which is empty if no option was chosen.
        // Success shows a toast and closes the screen; failure only hides the loading view, so the
        // user can submit again.
        showLoading()
        val params = RequestParams(Urls.getRequestUrl("meeting/putVoteCommit"))
        params.addBodyParameter("voteId", voteId)
        params.addBodyParameter("optionItem", optionItem)
        WebUtils.doPostZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideLoading()
                showToast("提交成功")
                finish()
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                hideLoading()
            }
        })
    }

    companion object {
        /**
         * The extra keys must match the ones initData reads: "title" and "vote_id".
         */
        fun start(context: Context, title: String, voteId: String) {
            val intent = Intent(context, MeetingVotingActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("vote_id", voteId)
            context.startActivity(intent)
        }
    }
}
