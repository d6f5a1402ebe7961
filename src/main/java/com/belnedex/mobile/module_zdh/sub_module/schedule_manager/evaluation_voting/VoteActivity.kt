/*
 * Shows one vote and submits the user's choices. It loads the vote detail for voteId and builds a
 * numbered section per position, with an agree/oppose/waive row for each candidate, then a resume
 * card for each candidate. Each row writes its choice back into the same VotePersonModel objects
 * that are held in both votePositionList and personList. doSubmit checks those objects and
 * doRequest serializes them. The countdown blocks submission only when lottery is 1.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import cn.iwgang.countdownview.CountdownView

import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.belnedex.mobile.R
import com.belnedex.mobile.module_new.common.ParameterizedTypeImpl
import com.belnedex.mobile.module_new.common.singleClick
import com.belnedex.mobile.module_zdh.base.BaseActivity
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.module_zdh.sub_module.ZdhNewsActivity
import com.belnedex.mobile.module_zdh.sub_module.common.FrescoUtil
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.WebUtils
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog

import org.json.JSONArray
import org.json.JSONObject
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView
import org.xutils.http.RequestParams

/**
 * 投票选人
 */

class VoteActivity : BaseActivity() {
    /**
     * Passed to CountdownView.start; a value of zero from the server means the vote has already
     * ended.
     */
    private var countDownTime = 0L
    /**
     * Set either by a zero countDownTime or by the countdown end listener. It is read only when
     * lottery is 1.
     */
    private var isCountDownEnd = false
    private var votePositionList = ArrayList<VotePositionModel>()
    private var voteId = ""
    /**
     * Stays -1 until the detail loads. A value of 0 hides the countdown, 1 also blocks submission
     * once the countdown has ended, and any other value shows the countdown without blocking.
     */
    private var lottery=-1
    /**
     * A flat list of every candidate, appended in addPositionView. It holds the same object
     * references as votePositionList, so a choice made through one list is seen in the other.
     */
    private var personList=ArrayList<VotePersonModel>()

    companion object {
        // The extra keys "title" and "vote_id" must match the ones read in initData.
        fun start(context: Context, title: String, voteId: String) {
            val intent = Intent(context, VoteActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("vote_id", voteId)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        title = intent.getStringExtra("title") ?: ""
        voteId = intent.getStringExtra("vote_id")
    }

    override fun getContentRes(): Int {
        return R.layout.activity_vote
    }

    /**
     * The loading view is shown before the request starts; success hides it and failure replaces
     * it with the error view.
     */
    override fun init() {
        showCustomLoading()
        initListener()
        getPersonData()
    }

    /**
     * Retry from the error state repeats the same load.
     */
    override fun errorClickCallback() {
        showCustomLoading()
        getPersonData()
    }

    override fun emptyClickCallback() {
        showCustomLoading()
        getPersonData()
    }

    private fun initListener() {
        val tvSubmit = findViewById<TextView>(R.id.tv_submit)
        // singleClick ignores repeat taps within 800 ms.
        tvSubmit.singleClick(800L) {
            // Only lottery 1 checks whether the countdown has ended; every other value submits
            // straight away.
            if (lottery==1){
                if (isCountDownEnd) {
                    showToast("投票已结束")
                } else {
                    doSubmit()
                }
            }else{
                doSubmit()
            }
        }

        findViewById<CountdownView>(R.id.count_down_time).setOnCountdownEndListener { isCountDownEnd = true }
    }

    /**
     * Sends a GET to meeting/voteDetail with no cache and type=1. On success it fills the header,
     * lottery, countdown and votePositionList, then calls initPerson.
     */
    private fun getPersonData() {
        val params = RequestParams(Urls.getRequestUrl("meeting/voteDetail"))
        params.addQueryStringParameter("voteId", voteId)
        params.addQueryStringParameter("type", "1")
        WebUtils.doGetNoCacheZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideCustomLoading()
                jsonObject?.let {
                    val obj = it.optJSONObject("data")
                    val tvTitle = findViewById<TextView>(R.id.vote_title)
                    tvTitle.text = obj.optString("title")
                    val htmlTextView = findViewById<HtmlTextView>(R.id.tv_content)
                    // HtmlHttpImageGetter lets the description HTML load its images into the view.
                    htmlTextView.setHtml(obj.optString("description"), HtmlHttpImageGetter(htmlTextView, null, true))

                    lottery=obj.optInt("lottery",-1)
                    countDownTime = obj.optLong("countDownTime", 0)
                    // A countDownTime that is missing or zero counts as already ended.
                    if (countDownTime == 0L) {
                        isCountDownEnd = true
                    }

                    // The positions array is nested at data.voteOptionList.voteIntroOptionList.
                    val listString = obj.optJSONObject("voteOptionList")
                            .optJSONArray("voteIntroOptionList").toString()

                    // The element class is passed explicitly because a generic type argument alone
                    // is erased at runtime, so Gson could not otherwise build VotePositionModel
                    // objects.
                    val tempList = Gson().fromJson<List<VotePositionModel>>(listString, ParameterizedTypeImpl(VotePositionModel::class.java))
                    // Clearing before adding makes a reload replace the positions instead of
                    // appending to them.
                    votePositionList.clear()
                    votePositionList.addAll(tempList)
                    initPerson()

                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                showCustomError()
            }
        })
    }

    /**
     * Must run after lottery, countDownTime and votePositionList are set. Positions are added
     * first because addPositionView fills personList, which the resume loop then reads.
     */
    private fun initPerson() {

        if (lottery==0){
            findViewById<CountdownView>(R.id.count_down_time).visibility=View.GONE
            findViewById<TextView>(R.id.tv_time_desc).visibility=View.GONE
        }else{
            findViewById<CountdownView>(R.id.count_down_time).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_time_desc).visibility=View.VISIBLE
            findViewById<CountdownView>(R.id.count_down_time).start(countDownTime)
        }
        for ((i, model) in votePositionList.withIndex()) {
            addPositionView(i, model)
        }

        for (model in personList){
            val personResumeView = getResumeView(model)
            findViewById<LinearLayout>(R.id.ll_resume_container).addView(personResumeView)
        }
    }

    /**
     * Numbers each title from 1; for example, index 0 with intro "A" shows "1、A". It also
     * registers each candidate in personList.
     */
    private fun addPositionView(position: Int, votePosition: VotePositionModel) {
        val view = layoutInflater.inflate(R.layout.schedule_manager_vote_item, null)
        val title = view.findViewById<TextView>(R.id.tv_position)
        title.text = (position + 1).toString() + "、" + votePosition.intro
        val container = view.findViewById<LinearLayout>(R.id.ll_person_container)
        votePosition.voteOptionList?.let {
            for ((index, personModel) in it.withIndex()) {
                val personView = getPersonView(position, index, personModel)
                container.addView(personView)
                personList.add(personModel)
            }
        }

        findViewById<LinearLayout>(R.id.ll_position_container).addView(view)

    }

    /**
     * firstPos and secondPos locate the same object as personModel inside votePositionList, so the
     * listeners below update the model that doRequest later reads.
     */
    private fun getPersonView(firstPos: Int, secondPos: Int, personModel: VotePersonModel): View {
        val view = layoutInflater.inflate(R.layout.schedule_manager_vote_person_item, null)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        tvName.text = personModel.name
        val etOther = view.findViewById<EditText>(R.id.tv_other)
        etOther.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each keystroke stores the whole current text, not just the change.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!=null){
                    votePositionList[firstPos].voteOptionList?.let {
                        it[secondPos]?.let { model ->
                            model.inputOtherName=s.toString()
                        }
                    }
                }
            }

        })
        val rbAgree = view.findViewById<RadioButton>(R.id.rb_agree)
        val rbOpposition = view.findViewById<RadioButton>(R.id.rb_opposition)
        val rbWaiver = view.findViewById<RadioButton>(R.id.rb_waiver)

        // Agree maps to "1", oppose to "2" and waive to "3". Only oppose enables the other-name
        // field. An unmatched id leaves type empty, which clears the choice.
        view.findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { group, i ->
            var type: String? = ""
            when (i) {
                rbAgree.id -> {
                    etOther.isEnabled = false
                    type = "1"
                }
                rbOpposition.id -> {
                    etOther.isEnabled = true
                    type = "2"
                }
                rbWaiver.id -> {
                    etOther.isEnabled = false
                    type = "3"
                }
            }

            votePositionList[firstPos].voteOptionList?.let {
                it[secondPos]?.let { model ->
                    model.optionItem = type.toString()
                }
            }
        }

        return view
    }

    /**
     * Builds a resume card from the head photo, name and synopsis; tapping the underlined link
     * opens ZdhNewsActivity with the name and synopsisUrl.
     */
    private fun getResumeView(personModel: VotePersonModel): View {
        val view = layoutInflater.inflate(R.layout.schedule_manager_vote_resume_item, null)

        val sdvHead = view.findViewById<SimpleDraweeView>(R.id.sdv)
        FrescoUtil.getInstance().loadNetImage(sdvHead, personModel.headPhoto)

        val tvName = view.findViewById<TextView>(R.id.tv_name)
        tvName.text = personModel.name

        val tvContent = view.findViewById<TextView>(com.gbs.sz.zdh.R.id.tv_content)
        tvContent.text = personModel.synopsis

        val tvLook = view.findViewById<TextView>(R.id.tv_look)
        tvLook.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        tvLook.singleClick(800L) {
            ZdhNewsActivity.start(mContext, personModel.name, personModel.synopsisUrl)
        }

        return view
    }


    /**
     * Checks run in order: opposing the voting method (the page-level radio_group, not a candidate
     * row) blocks the vote, then the first candidate with no choice stops it. Only after both
     * checks pass does a confirm dialog appear.
     */
    internal fun doSubmit() {
        val radioGroup=findViewById<RadioGroup>(R.id.radio_group)
        if (radioGroup.checkedRadioButtonId== R.id.rb_opposition){
            showToast("不同意投票办法，不能进行投票！")
            return
        }

        for (model in personList){
            if (model.optionItem.isEmpty()){
                showToast("请选择您的投票")
                return
            }
        }

        // doRequest runs only when the user confirms; cancel just closes the dialog.
        val dialog = CommonUtils.getConfirmDialog(mContext, "提示", "是否提交选票?", "提交", "取消", SweetAlertDialog.OnSweetClickListener {
            doRequest()
            it.dismiss()
        })
        dialog.show()
    }

    /**
     * Builds one JSON object per candidate, in display order across all positions, and posts them
     * all as one array.
     */
    private fun doRequest() {
        showLoading()
        val data = JSONArray()
        votePositionList.forEach {
            it.voteOptionList?.forEach { model ->
                val obj = JSONObject()
                // For an oppose vote, a typed replacement name is sent with an empty id. For
                // example, typing "Li" gives name "Li" and id "". If nothing was typed, the name
                // is empty and the candidate's id is sent.
                if (model.optionItem=="2"){
                    obj.put("name",model.inputOtherName)
                    if (model.inputOtherName.isNullOrEmpty()){
                        obj.put("id",model.id)
                    }else{
                        obj.put("id","")
                    }
                }else{
                    obj.put("id",model.id)
                    obj.put("name",model.name)
                }
                obj.put("introId", model.introId)
                obj.put("optionItem",model.optionItem)
                obj.put("voteId",it.voteId)
                data.put(obj)
            }

        }
        val params = RequestParams(Urls.getRequestUrl("meeting/commitVote"))
        // The whole array is sent as a single form field named "data", holding the JSON text.
        params.addBodyParameter("data", data.toString())
        WebUtils.doPostZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideLoading()
                showToast("提交成功")
                // On success the activity closes, dropping the local choices.
                finish()
            }

            // On failure the loading view is hidden but the choices remain, so the user can submit
            // again.
            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                hideLoading()
            }
        })
    }

}
