/*
 * An Exception that carries a numeric code and a message, both of them mutable.
 */
package com.belnedex.mobile.module_zdh.network

/**
 *错误Bean类
 */
class CustomException(var code: Int, var msg: String) : Exception() {
    companion object {
        //本地异常code
        const val INNER_ERROR_CODE = 5000
        // 业务异常code
        const val CODE = 3000
    }
}
