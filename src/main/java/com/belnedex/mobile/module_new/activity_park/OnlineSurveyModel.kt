/*
 * Serializable holder for one survey row, filled field by field from the list response; every
 * field starts as an empty string except allCount, which starts as "0".
 */
package com.belnedex.mobile.module_new.activity_park

import java.io.Serializable

class OnlineSurveyModel : Serializable {

    var cover = ""

    var title = ""

    var endTime = ""

    var allCount = "0"

    var detailUrl = ""
}
