/*
 * Base xUtils string callback that parses each response as JSON and routes it by its code field to
 * onSuccessBack or onFailBack. Unparseable bodies and network errors reach onFailBack with an
 * empty object, which the default handler leaves silent.
 */
package com.belnedex.mobile.module_zdh.common

import android.widget.Toast

import com.belnedex.mobile.App
import com.belnedex.mobile.module_zdh.model.AnyEventType

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.xutils.common.Callback

/**
 * 职代会接口回调：返回体 code 为 200 时走 onSuccessBack，其余走 onFailBack。
 * code 100 表示登录失效：先清除职代会用户，再发送退出登录事件（106）。
 */
abstract class ZdhCallBack : Callback.CommonCallback<String> {

    abstract fun onSuccessBack(jsonObject: JSONObject?)

    /**
     * 默认以短 Toast 显示返回体的 message，message 为空时不提示。
     */
    open fun onFailBack(jsonObject: JSONObject?) {
        val message = jsonObject?.optString("message")
        if (!message.isNullOrEmpty()) {
            Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSuccess(result: String?) {
        // 无法解析的返回体按失败处理（空对象，不提示）
        val jsonObject = try {
            JSONObject(result)
        } catch (e: Exception) {
            onFailBack(JSONObject())
            return
        }
        // A body with no code field reads as 0 and goes to the failure path.
        val code = jsonObject.optInt("code")
        if (code == 200) {
            onSuccessBack(jsonObject)
        } else {
            if (code == 100) {
                // The user is cleared before the logout event is posted, so subscribers that react
                // to it already see no user. The message is then still passed to onFailBack.
                App.getInstance().updateZdhUserInfo(null)
                EventBus.getDefault().post(AnyEventType(ZdhConstants.ZDH_LOGIN_OUT, -1))
            }
            onFailBack(jsonObject)
        }
    }

    /**
     * 网络错误传入空对象，因此默认不提示。
     */
    override fun onError(ex: Throwable?, isOnCallback: Boolean) {
        onFailBack(JSONObject())
    }

    override fun onCancelled(cex: Callback.CancelledException?) {
    }

    override fun onFinished() {
    }
}
