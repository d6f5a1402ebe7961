/*
 * Serializable value holder for one column entry shown by MainColumnAdapter.
 */
package com.belnedex.mobile.module_new.main

import java.io.Serializable

class MainColumnItem:Serializable {
    var id = 0
    var columnName = ""
    var columnImgRes = -1
    /**
     * 0f is the default from the three-argument constructor and tells the adapter to leave the
     * icon alpha alone.
     */
    var transparency=0f

    constructor(id: Int, columnName: String, columnImgRes: Int) {
        this.id = id
        this.columnName = columnName
        this.columnImgRes = columnImgRes
    }
    constructor(id: Int, columnName: String, columnImgRes: Int,transparency:Float) {
        this.id = id
        this.columnName = columnName
        this.columnImgRes = columnImgRes
        this.transparency=transparency
    }
}
