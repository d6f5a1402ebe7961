/*
 * A coroutine exception handler, registered under the CoroutineExceptionHandler key, that reports
 * every failure to the invoke callback as a CustomException.
 */
package com.belnedex.mobile.module_zdh.network

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 错误处理
 */
class CustomExceptionHandler(var invoke: (CustomException) -> Unit) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (exception is CustomException) {
            invoke.invoke(exception)
        } else {
            // Any other throwable becomes code 3000, the same value as CustomException.CODE, with
            // a fixed network error message.
            invoke.invoke(CustomException(3000, "网络有了点问题，请稍后重试"))
        }
    }
}
