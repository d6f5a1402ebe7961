/*
 * Serializable tab entry holding a display name, a code, a numeric id and a selection flag, which
 * ColumnTypeAdapter reads to style the item.
 */
package com.belnedex.mobile.module_new.common

import java.io.Serializable

class ColumnTypeModel : Serializable {
    var name:String =""
    var columnCode:String ="" //栏目编号
    var id: Int = 0
    var isSelect = false

    constructor() {}
    constructor(id: Int, name: String, isSelect: Boolean = false) {
        this.id = id
        this.name = name
        this.isSelect = isSelect
    }
    constructor(id: Int, name: String,code:String, isSelect: Boolean) {
        this.id = id
        this.name = name
        this.isSelect = isSelect
        this.columnCode = code
    }
}
