/*
 * Handles JSON responses from xUtils requests by reading the server's "code" field. A code of 200
 * goes to the subclass's onSuccessBack, and any other code goes to onFailBack, which shows the
 * response's "message" as a short toast when there is one. Transport errors also end in
 * onFailBack. An optional data object can travel with the callback for the caller's use.
 */
package com.belnedex.mobile.callback;

import android.text.TextUtils;
import android.widget.Toast;

import com.belnedex.mobile.App;
import com.belnedex.mobile.module_new.common.AnyEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.Callback;

public abstract class RequestCallBack implements Callback.CommonCallback<JSONObject> {

    public RequestCallBack() {

    }

    public RequestCallBack(Object o) {
        this.data = o;
    }

    public void onFailBack(JSONObject jsonObject) {
        // optString gives an empty string when "message" is missing, so no toast appears in that
        // case.
        String message = jsonObject.optString("message");
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }


    public abstract void onSuccessBack(JSONObject jsonObject);

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // A missing "code" reads as 0 and takes the failure path.
        int code = jsonObject.optInt("code");
        if (code == 200) {
            onSuccessBack(jsonObject);
        } else {
            // Code 100: the login is no longer valid
            if (code == 100) {
                App.getInstance().removeUser();
                EventBus.getDefault().post(new AnyEvent(10003));
            }
            onFailBack(jsonObject);
        }
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        // An empty JSONObject has no message, so a transport error reaches onFailBack without a
        // toast unless a subclass overrides it.
        onFailBack(new JSONObject());
    }

    public void onError() {

    }

    @Override
    public void onCancelled(CancelledException e) {

    }

    @Override
    public void onFinished() {

    }

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object obj) {
        this.data = obj;
    }
}
