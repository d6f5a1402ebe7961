/*
 * Shows a scoring survey: it loads questions for a survey id from "meeting/surveyQuestionList",
 * renders the title and HTML description, and builds one score row per question, each with a text
 * field and minus/plus buttons. Answers are then posted to "meeting/surveySave". start() passes
 * the title and "vote_id"; initData reads them and shows loading; init wires the submit button and
 * then fetches. Each row's text watcher writes its text back into dataList[index].inputCount, so
 * doSubmit builds the payload from dataList alone. The submit button is shown only when the
 * response's "submit" flag is true.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.belnedex.mobile.R
import com.belnedex.mobile.module_new.common.ParameterizedTypeImpl
import com.belnedex.mobile.module_new.common.getContent
import com.belnedex.mobile.module_new.common.singleClick
import com.belnedex.mobile.module_zdh.base.BaseActivity
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.WebUtils
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog
import org.json.JSONArray
import org.json.JSONObject
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView
import org.xutils.http.RequestParams

/**
 * @Description: 满意度调查表
 */

class SatisfactionSurveyActivity : BaseActivity() {
    private var voteId = ""
    /**
     * Mirrors the server's "submit" value and controls both the submit button's visibility and the
     * container's bottom margin.
     */
    private var submitFlag = false
    /**
     * One model per question; rows refer to it by index, and inputCount holds the answer being
     * edited.
     */
    val dataList = ArrayList<SatisfactionSurveyModel>()
    override fun initData() {
        // Hidden in the success callback; on failure, showCustomError replaces it.
        showCustomLoading()
        setTitle(intent.getStringExtra("title") ?: "")
        voteId = intent.getStringExtra("vote_id")
    }

    override fun init() {
        // The listener is set before the fetch so the button already works whenever it becomes
        // visible.
        initListener()
        getSurveyData()
    }

    private fun initListener() {
        // 800ms guard against repeated taps on the submit button
        findViewById<TextView>(R.id.tv_submit).singleClick(800L) {
            doSubmit()
        }
    }

    override fun getContentRes(): Int {
        return R.layout.activity_satisfaction_survey
    }

    override fun errorClickCallback() {
        showCustomLoading()
        getSurveyData()
    }

    override fun emptyClickCallback() {
        showCustomLoading()
        getSurveyData()
    }

    private fun getSurveyData() {
        val params = RequestParams(Urls.getRequestUrl("meeting/surveyQuestionList"))
        params.addQueryStringParameter("surveyId", voteId)
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideCustomLoading()
                jsonObject?.let {
                    val data = it.optJSONObject("data")
                    findViewById<TextView>(R.id.vote_title).text = data.optString("title")
                    findViewById<HtmlTextView>(R.id.tv_content).setHtml(data.optString("description"),
                            HtmlHttpImageGetter(findViewById<HtmlTextView>(R.id.tv_content), null, true))
                    //设置提交按钮和content底部间隔问题。
                    submitFlag = data.optBoolean("submit", false)
                    // With submit enabled the container gets a 20dp bottom margin; otherwise it
                    // gets 0.
                    findViewById<TextView>(R.id.tv_submit).visibility = if (submitFlag) View.VISIBLE else View.GONE
                    val lp = findViewById<LinearLayout>(R.id.ll_container).layoutParams as ViewGroup.MarginLayoutParams
                    lp.bottomMargin = if (submitFlag) CommonUtils.dipToPix(mContext, 20F) else 0
                    //数据处理
                    val dataString = data.optJSONArray("surveyQuestionPojoList").toString()
                    val newData: MutableList<SatisfactionSurveyModel> = Gson().fromJson(dataString, ParameterizedTypeImpl(SatisfactionSurveyModel::class.java))
                    // New questions are appended to, not substituted for, any already in dataList.
                    dataList.addAll(newData)
                    // Rows are built only after dataList is filled, because each row's watcher
                    // indexes into it.
                    initScoreData()
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                showCustomError()
            }
        })
    }

    private fun initScoreData() {
        dataList.forEachIndexed { index, model ->
            val view = layoutInflater.inflate(R.layout.schedule_satisfaction_survey_item, null)
            val etCount = view.findViewById<EditText>(R.id.et_count)
            // The watcher is attached below, so this initial "0" is not written back; an untouched
            // row keeps its original inputCount in dataList.
            if (model.inputCount.isNullOrEmpty()) {
                etCount.setText("0")
            } else {
                etCount.setText(model.inputCount)
            }
            // Example: index 0, title "A", extra "10" gives "1、A(满分10)".
            view.findViewById<TextView>(R.id.tv_name).text = (index + 1).toString() + "、" + model.title + "(满分" + model.extra + ")"
            etCount.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Clamps to the maximum: with extra "10", typing "15" resets the text to "10".
                // That setText re-enters this watcher, where 10 is not above 10, so the value is
                // simply stored. Empty or non-numeric text throws, and the exception is caught.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    try {
                        if (s != null && s.toString().toInt() > model.extra.toInt()) {
                            etCount.setText(model.extra)
                            etCount.setSelection(etCount.getContent().length)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Runs even after a caught parse error, so clearing the field stores "" in the
                    // model.
                    dataList[index].inputCount = etCount.getContent()
                }
            })
            view.findViewById<ImageView>(R.id.iv_reduce).setOnClickListener {
                try {
                    // The button never takes the value below 0; empty text throws on toInt and
                    // leaves the field unchanged.
                    if (etCount.getContent().toInt() > 0) {
                        etCount.setText((etCount.getContent().toInt() - 1).toString())
                        etCount.setSelection(etCount.getContent().length)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            view.findViewById<ImageView>(R.id.iv_plus).setOnClickListener {
                try {
                    // No upper check here: the watcher clamps instead. With extra "5", pressing
                    // plus at "5" sets "6", which is immediately reset to "5".
                    etCount.setText((etCount.getContent().toInt() + 1).toString())
                    etCount.setSelection(etCount.getContent().length)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // Rows are added in dataList order, matching the numbering in the titles.
            findViewById<LinearLayout>(R.id.ll_container).addView(view)
        }
    }

    fun doSubmit() {
        // The answers are captured before the dialog opens; edits made while it is showing are not
        // sent.
        val array = JSONArray()
        dataList.forEach {
            val obj = JSONObject()
            obj.put("surveyId", it.surveyId)
            obj.put("questionId", it.id)
            // org.json drops a key whose value is null, so a never-edited row with a null
            // inputCount is sent without "answer".
            obj.put("answer", it.inputCount)
            array.put(obj)
        }
        // The request is sent only on confirm; cancelling just closes the dialog.
        CommonUtils.getConfirmDialog(getMContext(), "提示", "是否提交?", "确认", "取消", object : SweetAlertDialog.OnSweetClickListener {
            override fun onClick(sweetAlertDialog: SweetAlertDialog?) {
                doRequest(array)
                sweetAlertDialog?.dismiss()
            }
        }).show()
    }

    private fun doRequest(array: JSONArray) {
        showLoading()
        val params = RequestParams(Urls.getRequestUrl("meeting/surveySave"))
        // The whole answer list travels as one form field, "data", holding the JSON array text.
        params.addBodyParameter("data", array.toString())
        WebUtils.doPostZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideLoading()
                showToast("提交成功")
                // The screen closes only on success; on failure, loading is hidden and the user
                // stays on the survey.
                finish()
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                hideLoading()
            }
        })
    }

    companion object {
        fun start(context: Context, title: String, voteId: String) {
            // Puts the "title" and "vote_id" extras that initData reads back.
            val intent = Intent(context, SatisfactionSurveyActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("vote_id", voteId)
            context.startActivity(intent)
        }
    }
}
