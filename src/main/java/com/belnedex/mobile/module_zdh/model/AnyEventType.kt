package com.belnedex.mobile.module_zdh.model

/**
 *事件类型，包含eventType来区分同一类型Class不同的实例
 */
class AnyEventType(var eventType: Int = -1,//事件的类型
                   var type: Int = -1 //自定义Type
) {
}
