/*
 * Plain holder for one category's id and display name.
 */
package com.belnedex.mobile.module_zdh.sub_module.meeting_data

class CategoryModel {
    var id = ""
    var categoryName = ""
}
