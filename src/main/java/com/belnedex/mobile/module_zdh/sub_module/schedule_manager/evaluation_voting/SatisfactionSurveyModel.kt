/*
 * Holds one satisfaction survey entry as plain string fields. It is Serializable so it can be put
 * into an Intent or Bundle.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting

import java.io.Serializable

/**
 * 满意度测评Model
 */

class SatisfactionSurveyModel : Serializable {
    var id: String = ""
    var title: String = ""
    var surveyId: String = ""
    var type:String=""
    var extra: String = ""
    var inputCount: String = ""
}
