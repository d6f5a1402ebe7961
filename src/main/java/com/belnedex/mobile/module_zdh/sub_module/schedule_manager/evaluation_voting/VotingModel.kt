/*
 * Serializable record of one vote or survey, read by Gson from the list response; every field
 * defaults to an empty string.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting

import java.io.Serializable

class VotingModel : Serializable {
    var id = ""
    var title = ""
    var description = ""
    var meetingId = ""

    var voteType = ""

    var lottery = ""

    var countDownTime = ""

    /**
     * VotingListAdapter expects yyyyMMddHHmm here and in endTime; any other form hides the row's
     * time views.
     */
    var startTime = ""
    var endTime = ""

    var fileUrl = ""
    var fileName = ""

}
