/*
 * Column entry pairing a label, a platform drawable and an integer type, with factories for the
 * two fixed column lists.
 */
package com.belnedex.mobile.module_zdh.sub_module.common

/**
 * 栏目：名称、图标资源与类型（中心页顶部栏目按 type 跳转；大会服务栏目把 type 传给 tools/viewArticle）。
 */
class CommonModel(var name: String, var resourceId: Int, var type: Int) {

    /**
     * Each call builds a new mutable list, so a caller can change it freely. The types are keys,
     * not positions: the center list skips 3 and puts 6 last, after 7 and 8, while the service
     * list runs 1 to 6 in order.
     */
    companion object {

        /**
         * 中心页顶部栏目，四个一行。
         */
        @JvmStatic
        fun getCenterTopColumnList(): MutableList<CommonModel> = mutableListOf(
                CommonModel("会议资料", android.R.drawable.ic_menu_agenda, 1),
                CommonModel("日程管理", android.R.drawable.ic_menu_my_calendar, 2),
                CommonModel("提案办复", android.R.drawable.ic_menu_edit, 4),
                CommonModel("优秀提案", android.R.drawable.btn_star_big_on, 5),
                CommonModel("我的会议", android.R.drawable.ic_menu_month, 7),
                CommonModel("会议须知", android.R.drawable.ic_menu_info_details, 8),
                CommonModel("更多", android.R.drawable.ic_menu_more, 6))

        /**
         * 大会服务栏目，三个一行。
         */
        @JvmStatic
        fun getServiceColumnList(): MutableList<CommonModel> = mutableListOf(
                CommonModel("大会指南", android.R.drawable.ic_menu_info_details, 1),
                CommonModel("会场导航", android.R.drawable.ic_menu_mapmode, 2),
                CommonModel("交通指引", android.R.drawable.ic_menu_directions, 3),
                CommonModel("食宿安排", android.R.drawable.ic_menu_today, 4),
                CommonModel("医疗保障", android.R.drawable.ic_menu_help, 5),
                CommonModel("联系我们", android.R.drawable.ic_menu_call, 6))
    }
}
