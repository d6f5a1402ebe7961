/*
 * Holds only the name of one task group.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.mail_list

/**
 * 任务通讯录的组（tel/delegation）。
 */
class MissionGroupModel {
    var name: String = ""
}
