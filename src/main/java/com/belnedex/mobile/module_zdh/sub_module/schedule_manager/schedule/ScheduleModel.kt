/*
 * Serializable record of one meeting shown in the schedule list; every text field defaults to an
 * empty string and signFlag defaults to true.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.schedule

import java.io.Serializable

class ScheduleModel : Serializable {
    var id: String = ""
    var congressName: String = ""
    var congressAddress: String = ""
    var congressTimeFrom: String = ""
    var congressTimeEnd: String = ""
    var signIn: String = ""
    var isJoin: String = ""
    var meetingSeatsPath: String = ""
    var noticeContent: String = ""
    var signFlag: Boolean = true
}
