/*
 * Lets a user reset their password with an SMS code: the phone field is prefilled from the
 * logged-in account, sendCode asks the server for a code, and doUpdate checks the form and posts
 * the phone, the code and an MD5 hash of the new password. The send-code view is driven by a
 * countdown helper that starts only after a code request succeeds. When the countdown ends,
 * countDownFinish restores the view's idle background. Both requests show a loading indicator that
 * every callback dismisses, and a successful reset closes the screen.
 */
package com.belnedex.mobile.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.utils.RegexUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.CountDownButtonHelper;

import org.json.JSONObject;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe:修改密码
 */

@ContentView(R.layout.activity_update_pwd)
public class UpdatePwdActivity extends BaseActivity implements CountDownButtonHelper.OnFinishListener {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title = null;

    @ViewInject(R.id.et_phone)
    private EditText et_phone;//手机号

    @ViewInject(R.id.et_phone_code)
    private EditText et_phone_code;//验证码

    @ViewInject(R.id.tv_send_code)
    private TextView tv_send_code;//发送验证码

    @ViewInject(R.id.et_new_pwd)
    private EditText et_new_pwd;//新密码

    @ViewInject(R.id.et_new_pwd_confirm)
    private EditText et_new_pwd_confirm;//确认密码

    /**
     * 定时器
     */
    private CountDownButtonHelper countDownButtonHelper;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("修改密码");

        // The helper is created with 60 and 1 and bound to tv_send_code here in init, because the
        // sendCode success callback calls start() on it and needs it to exist.
        countDownButtonHelper = new CountDownButtonHelper(60, 1);
        countDownButtonHelper.setView(tv_send_code);
        countDownButtonHelper.setOnFinishListener(this);

        // The field is prefilled only when user info exists; setSelection puts the cursor after
        // the last character, so an 11-character account puts it at index 11.
        if (App.getInstance().getUserInfo() != null) {
            String account = App.getInstance().getUserInfo().getAccount();
            et_phone.setText(account);
            et_phone.setSelection(account.length());
        }
    }

    /**
     * One handler serves all three views, and the view id picks the action.
     */
    @Event({R.id.tv_back, R.id.btn_next_step, R.id.tv_send_code})
    private void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_next_step:
                //执行修改操作
                doUpdate();
                break;
            case R.id.tv_send_code:
                //发送验证码
                sendCode();
                break;
        }
    }

    /**
     * 执行修改操作
     */
    private void doUpdate() {
        // All values are trimmed first, so a field holding only spaces counts as empty. The checks
        // below stop at the first failure, so only one toast appears at a time.
        String phone = et_phone.getText().toString().trim();
        String code = et_phone_code.getText().toString().trim();
        String newPwd = et_new_pwd.getText().toString().trim();
        String confirmPwd = et_new_pwd_confirm.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码", false);
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("请输入正确的手机号码", false);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码", false);
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            showToast("请输入新密码", false);
            return;
        }
        // The bounds are inclusive and use the trimmed length: 6 and 16 characters pass, while 5
        // or 17 are rejected.
        if (newPwd.length() < 6 || newPwd.length() > 16) {
            showToast("请输入6-16位密码", false);
            return;
        }
        if (!RegexUtils.checkPassWord(newPwd)) {
            showToast("密码必须包含数字和字母", false);
            return;
        }
        // The confirmation must match exactly and is case-sensitive, after both values were
        // trimmed.
        if (!newPwd.equals(confirmPwd)) {
            showToast("两次输入的密码不匹配", false);
            return;
        }

        // Loading is shown only after every check passes; each of the three callbacks dismisses
        // it.
        showLoading("修改密码中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("user/modifyPassword"));
        // The plain password is never sent. The body carries the MD5 of the trimmed new password
        // with a constant string appended.
        String md5Encrypt = MD5.md5(newPwd + "MD5_SALT_PLACEHOLDER");
        params.addBodyParameter("password", md5Encrypt);
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("code", code);

        // On success the server message is shown and the screen closes. On failure the message is
        // shown and the form stays open so the user can retry. On error only the loading indicator
        // is dismissed, with no message.
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                dismissLoading();
                showToast(jsonObject.optString("message"), false);
                finish();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                dismissLoading();
                showToast(jsonObject.optString("message"), false);
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // The same two phone checks as doUpdate run here, so no code is requested for an empty or
        // malformed number.
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码", false);
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("请输入正确的手机号码", false);
            return;
        }

        showLoading("获取验证码中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("user/getMobileCode"));
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("type", "1");
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                dismissLoading();
                // The countdown and the "sent" background are applied only on success, so a failed
                // request leaves the view in its idle look.
                countDownButtonHelper.start();
                tv_send_code.setBackgroundResource(R.mipmap.register_code_send_bg);
                showToast(jsonObject.optString("message"), false);
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                dismissLoading();
                showToast(jsonObject.optString("message"), false);
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /**
     * 倒计时完成后调用，这里主要将切换按钮的背景图片
     */
    @Override
    public void countDownFinish() {
        // This reverses the background change made when a code was sent.
        tv_send_code.setBackgroundResource(R.mipmap.register_code_bg);
    }

}
