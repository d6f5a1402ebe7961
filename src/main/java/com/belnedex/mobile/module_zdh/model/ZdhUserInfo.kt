/*
 * Holds the logged-in user's profile and token; every field is a string that starts empty.
 */
package com.belnedex.mobile.module_zdh.model

/**
 * 职代会登录用户，由登录接口的 data 解析而来（Gson），token 用于请求头。
 */
class ZdhUserInfo {
    var token: String = ""
    var name: String = ""
    var photo: String = ""
    var meetingDelegation: String = ""
    var birthday: String = ""
    var cid: String = ""
    var email: String = ""
    var phone: String = ""
    var unitsDuties: String = ""
}
