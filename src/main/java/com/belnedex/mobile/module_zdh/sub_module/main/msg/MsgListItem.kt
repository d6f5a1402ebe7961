/*
 * One message entry. id may be null, and with default zeros a fresh item counts as unread,
 * unconfirmed and shown with the confirm button.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.msg

/**
 * 消息（msg/getMsgList）。openFlag 0 未读；joinStatus 0 未确认；msgShowType 在本地设置，0 显示确认按钮。
 */
class MsgListItem {
    var id: String? = null
    var title: String = ""
    var content: String = ""
    var createTime: String = ""
    var openFlag: Int = 0
    var joinStatus: Int = 0
    var msgShowType: Int = 0
}
