/*
 * Menu screen that opens the voting list for one of three vote kinds. It takes a schedule id from
 * its launching intent. start puts the id under "schedule_id", and initData reads it back. Each of
 * the three buttons passes that same id to VotingListActivity.start together with kind 1, 2 or 3.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting

import android.content.Context
import android.content.Intent

import com.belnedex.mobile.R
import com.belnedex.mobile.module_zdh.base.BaseActivity
import com.belnedex.mobile.module_new.common.singleClick
import kotlinx.android.synthetic.main.activity_evaluation_voting.*

class EvaluationVotingActivity : BaseActivity() {
    private var scheduleId: String = ""
    override fun getContentRes(): Int {
        return R.layout.activity_evaluation_voting
    }

    override fun initData() {
        // Falls back to empty, so a missing extra still gives a non-null id to pass on.
        scheduleId = intent.getStringExtra("schedule_id") ?: ""
    }

    override fun init() {
        setTitle("评测表决")
        initListener()
    }

    private fun initListener() {
        tv_vote_into.singleClick(800) {
            // Kind codes follow the button order: 1 for this button, 2 and 3 for the next two;
            // VotingListActivity interprets them.
            VotingListActivity.start(mContext, scheduleId, 1)
        }

        tv_vote_evaluating.singleClick(800) {
            VotingListActivity.start(mContext, scheduleId, 2)
        }

        tv_vote_satisfaction.singleClick(800) {
            VotingListActivity.start(mContext, scheduleId, 3)
        }
    }

    companion object {
        fun start(context: Context, scheduleId: String) {
            val intent = Intent(context, EvaluationVotingActivity::class.java)
            intent.putExtra("schedule_id", scheduleId)
            context.startActivity(intent)
        }
    }
}
