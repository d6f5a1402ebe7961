/*
 * Shared constants: integer event codes, a page size of 10 for paged lists, and several string
 * keys.
 */
package com.belnedex.mobile.module_zdh.common

object ZdhConstants {
    // 消息变化，需要更新消息数目
    const val MSG_CHANGE_COUNT = 103
    const val AGAIN_REQUEST_MAIN_MSG_COUNT = 105
    const val ZDH_LOGIN_OUT = 106
    const val DO_SCAN = 107
    const val PAGE_SIZE = 10
    const val APP_IMAGE = "image"
    const val INFORMATION_CLICK_STATUS = "union_information_status"
    const val MAIN_SEARCH_KEY = "main_search_cache"
}
