/*
 * Wraps CountDownTimer so callers supply tick and finish lambdas. Both setters must run before the
 * first tick or the finish, because the unset lateinit fields would throw.
 */
package com.belnedex.mobile.module_zdh.widget

import android.os.CountDownTimer

class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    private lateinit var onTick: (Long) -> Unit
    private lateinit var finish: () -> Unit

    fun setTickListener(f: (Long) -> Unit) {
        onTick = f
    }

    fun setFinishListener(f: () -> Unit) {
        finish = f
    }


    override fun onFinish() {
        finish.invoke()
    }

    override fun onTick(millisUntilFinished: Long) {
        onTick.invoke(millisUntilFinished)
    }

}
