/*
 * One article entry with up to three cover paths. Numbers start at 0 and text fields start as
 * empty strings.
 */
package com.belnedex.mobile.module_zdh.sub_module.information

/**
 * 资讯条目（article/getList 的 data 元素）。coverType 0..7 选择列表模板，infoType 1/2 网页、3 PDF。
 */
class InformationModel {
    var id: String = ""
    var title: String = ""
    var updateTime: String = ""
    var hitNum: Int = 0
    var coverType: Int = 0
    var coverPath1st: String = ""
    var coverPath2nd: String = ""
    var coverPath3rd: String = ""
    var author: String = ""
    var describe: String = ""
    var contentLocation: String = ""
    var infoType: Int = 0
}
