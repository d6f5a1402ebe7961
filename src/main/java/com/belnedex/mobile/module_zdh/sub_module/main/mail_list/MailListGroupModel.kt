/*
 * Contact group with id, name and integer type.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.mail_list

/**
 * 通讯录分组（tel/category），type 为 2 时是任务通讯录。
 */
class MailListGroupModel {
    var id: String = ""
    var name: String = ""
    var type: Int = 0
}
