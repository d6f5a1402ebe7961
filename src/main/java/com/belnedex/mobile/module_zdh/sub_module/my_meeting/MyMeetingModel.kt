/*
 * Plain serializable holder for one meeting's id, name, address, notice, picture and time range,
 * with every field a string defaulting to empty.
 */
package com.belnedex.mobile.module_zdh.sub_module.my_meeting

import java.io.Serializable

class MyMeetingModel: Serializable {
    var id: String = ""
    var congressName: String = ""
    var congressAddress: String = ""
    var noticeContent: String = ""
    var reportPicture: String = ""
    var createTime: String = ""
    var congressTimeFrom: String = ""
    var congressTimeEnd: String = ""
}
