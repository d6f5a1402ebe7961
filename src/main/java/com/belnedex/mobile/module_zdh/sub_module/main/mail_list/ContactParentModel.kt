/*
 * One contact section: its name and its contacts. telList stays null until parsed, so readers must
 * check it.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.mail_list

/**
 * 通讯录分区（tel/list type=1）：分区名和其下的联系人。
 */
class ContactParentModel {
    var partitionName: String = ""
    var telList: List<ContactGroupChildModel>? = null

    /**
     * groupName 与 headerGroupId 由列表展开时填入，用于吸顶分组头。
     */
    class ContactGroupChildModel {
        var userName: String = ""
        var phone: String = ""
        var groupName: String = ""
        var headerGroupId: Int = 0
    }
}
