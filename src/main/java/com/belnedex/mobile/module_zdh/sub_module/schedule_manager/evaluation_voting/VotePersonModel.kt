/*
 * Holds one candidate's profile fields. optionItem and inputOtherName start empty and are filled
 * in as the user votes.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting

/**
 * 投票Model
 */

class VotePersonModel {
    var id: String = ""
    var introId: String = ""
    var name: String = ""
    var headPhoto: String = ""
    var synopsis: String = ""
    var synopsisUrl: String = ""
    var optionItem: String = ""
    var inputOtherName:String=""
}
