/*
 * Builds REST request addresses from a base host and a relative path. HOST is read once from the
 * app.zdh.base system property and falls back to a built-in default when the property is unset.
 * getRequestUrl then appends one of the path constants to it.
 */
package com.belnedex.mobile.module_zdh.common

object Urls {
    /**
     * The default ends with a slash and no path starts with one, so a value given through the
     * property must also end with a slash.
     */
    val HOST: String = System.getProperty("app.zdh.base", "https://203.0.113.1:8085/rest/")

    /**
     * This is plain concatenation with no encoding or checks. For example, getRequestUrl(LOGIN)
     * gives HOST followed by user/login.
     */
    fun getRequestUrl(url: String) = "$HOST$url"

    const val LOGIN = "user/login"
    const val GET_CODE = "user/getMobileCode"
    const val GET_SCHEDULE_LIST_DATA = "meeting/scheduleMeeting"
    const val GET_SCHEDULE_MEETING_DATA_SMALL = "meeting/getConferenceMate"
    const val GET_SCHEDULE_MEETING_DATA_BIG = "meeting/getSeriesMate"
    const val GET_MESSAGE_COUNT = "user/getUnread"
    const val GET_MESSAGE_BOARD_HISTORY = "meeting/msgHistory"
    const val ADD_MESSAGE_BOARD = "meeting/msgSave"
    const val GET_MISSION_GROUP = "tel/delegation"
    const val GET_MY_MEETING_LIST = "meeting/seriesPage"
    const val DO_SIGN_LEAVE = "meeting/meetingSign"
    const val MSG_LIST = "msg/getMsgList"
    const val MSG_READ = "user/openMessage"
    const val CHANGE_MSG_STATUS = "msg/updateJoinStatus"
    const val UPDATE_USER_INFO = "user/updateInfo"
    const val GET_INFORMATION_CATEGORY = "article/getCategoryList"
    const val GET_INFORMATION_LIST = "article/getList"
    const val GET_MAIL_LIST_GROUP = "tel/category"
    const val GET_MISSION_CONTACT_DATA = "tel/list"
    const val GET_SERVICE_TOOL_URL = "tools/viewArticle"
    const val GET_REVIEW_MATERIALS = "meeting/getSurveyArticle"
    const val GET_VOTING_LIST = "meeting/voteInfoList"
    const val GET_VOTING_SURVEY_LIST = "meeting/surveyInfoList"
    const val GET_VOTE_DETAIL = "meeting/voteDetail"
    const val GET_VOTE_SURVEY_DETAIL = "meeting/surveyQuestionList"
    const val DO_POST_VOTE = "meeting/commitVote"
    const val DO_POST_SURVEY = "meeting/surveySave"
    const val DO_POST_MEETING_VOTE = "meeting/putVoteCommit"
    const val UPLOAD_FILE = "tools/upload"


    /**
     * 加密秘钥
     */
    const val APP_SECRET = "YOUR_APP_SECRET"
}
