/*
 * Name and phone of one task contact.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.mail_list

/**
 * 任务通讯录的联系人（tel/list type=2）。
 */
class MissionContactModel {
    var name: String = ""
    var phone: String = ""
}
