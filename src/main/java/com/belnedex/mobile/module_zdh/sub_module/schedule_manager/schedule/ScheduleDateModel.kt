/*
 * Holds one schedule date as a full date string plus separate month and day strings, each empty by
 * default.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.schedule

class ScheduleDateModel{

    /**
     * Date
     */
    var dateString: String = ""

    /**
     * month
     */
    var month: String = ""

    /**
     * day
     */
    var day: String = ""

}
