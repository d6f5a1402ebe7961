/*
 * Holds one voting entry's id, intro text, parent vote id and a nullable option list.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting

class VotePositionModel {
    var id = ""
    var intro = ""
    var voteId = ""
    var voteOptionList: List<VotePersonModel>? = null
}
