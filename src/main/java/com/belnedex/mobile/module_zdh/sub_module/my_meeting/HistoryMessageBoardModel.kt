/*
 * One history message; every field defaults to an empty string.
 */
package com.belnedex.mobile.module_zdh.sub_module.my_meeting

import java.io.Serializable

class HistoryMessageBoardModel:Serializable{
    var id = ""
    var message = ""
    var createTime = ""
}
