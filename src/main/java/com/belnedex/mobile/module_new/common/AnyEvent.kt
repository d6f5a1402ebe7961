/*
 * Event carrying an int type code and an optional untyped payload.
 */
package com.belnedex.mobile.module_new.common

class AnyEvent(var eventType: Int) {
    var eventData: Any? = null

    companion object {
        const val REFRESH_HOME = 10002
        const val REFRESH_MY = 10003
    }
}
