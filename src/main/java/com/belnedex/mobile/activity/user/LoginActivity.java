/*
 * Runs one screen in two modes chosen by isRegister. Login sends the phone and a hashed password.
 * Register also needs an SMS code and a password that passes length and pattern checks. Both
 * requests end in LoginCallBack, which stores the returned user. The code button starts its
 * countdown only after the server accepts the code request, and the countdown's finish callback
 * restores the button's background. checkPhone checks the phone for all three requests.
 */
package com.belnedex.mobile.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.module_new.common.AnyEvent;
import com.belnedex.mobile.utils.Constants;
import com.belnedex.mobile.utils.RegexUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.CountDownButtonHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe:登录 / 注册
 * 登录：手机号 + 密码；注册：手机号 + 短信验证码 + 密码。
 * 成功后保存用户、通知首页和“我的”刷新，以 RESULT_OK 关闭（BaseActivity.LOGIN_REQUEST）
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements CountDownButtonHelper.OnFinishListener {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.et_phone)
    private EditText et_phone;//手机号

    @ViewInject(R.id.et_password)
    private EditText et_password;//密码

    @ViewInject(R.id.ll_code)
    private View ll_code;//验证码一行，仅注册时显示

    @ViewInject(R.id.et_phone_code)
    private EditText et_phone_code;//验证码

    @ViewInject(R.id.tv_send_code)
    private TextView tv_send_code;//发送验证码

    @ViewInject(R.id.btn_login)
    private Button btn_login;

    @ViewInject(R.id.tv_switch)
    private TextView tv_switch;//登录/注册切换

    @ViewInject(R.id.tv_agreement)
    private TextView tv_agreement;//用户注册协议

    /**
     * Starts false, so the screen opens in login mode. Only the switch link flips it, and showMode
     * then redraws the views to match.
     */
    private boolean isRegister = false;

    /**
     * 定时器
     */
    private CountDownButtonHelper countDownButtonHelper;

    @Override
    protected void init(Bundle savedInstanceState) {
        countDownButtonHelper = new CountDownButtonHelper(60, 1);
        countDownButtonHelper.setView(tv_send_code);
        countDownButtonHelper.setOnFinishListener(this);
        // Applies the starting login mode to the views.
        showMode();
    }

    @Event({R.id.tv_back, R.id.btn_login, R.id.tv_send_code, R.id.tv_switch, R.id.tv_agreement})
    private void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_login:
                if (isRegister) {
                    doRegister();
                } else {
                    doLogin();
                }
                break;
            case R.id.tv_send_code:
                sendCode();
                break;
            case R.id.tv_switch:
                // Switching modes keeps whatever phone and password were already typed.
                isRegister = !isRegister;
                showMode();
                break;
            case R.id.tv_agreement:
                NewNewsActivity.jump(mContext, "", "用户注册协议", Constants.YHZC_XY);
                break;
        }
    }

    /**
     * 按当前是登录还是注册切换标题、按钮和验证码一行
     */
    private void showMode() {
        tv_title.setText(isRegister ? "注册" : "登录");
        btn_login.setText(isRegister ? "注册" : "登录");
        tv_switch.setText(isRegister ? "已有账号？去登录" : "没有账号？立即注册");
        ll_code.setVisibility(isRegister ? View.VISIBLE : View.GONE);
        tv_agreement.setVisibility(isRegister ? View.VISIBLE : View.GONE);
    }

    /**
     * 手机号为空或格式不对时提示并返回 null
     */
    private String checkPhone() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码", false);
            return null;
        }
        // The phone is trimmed before the empty and pattern checks, and the trimmed value is the
        // one that gets sent.
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("请输入正确的手机号码", false);
            return null;
        }
        return phone;
    }

    /**
     * 登录
     */
    private void doLogin() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        String pwd = et_password.getText().toString().trim();
        // Login only checks that a password was typed. The length and pattern rules apply to
        // registration only.
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码", false);
            return;
        }

        showLoading("登录中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(Constants.LOGIN_URL));
        params.addBodyParameter("mobile", phone);
        // The server gets the MD5 of the password plus a fixed suffix, not the password as typed.
        // doRegister hashes the same way, so a password set at registration matches at login.
        params.addBodyParameter("password", MD5.md5(pwd + "MD5_SALT_PLACEHOLDER"));
        WebUtils.doPost(params, new LoginCallBack());
    }

    /**
     * 注册，成功后即为登录状态
     */
    private void doRegister() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        String code = et_phone_code.getText().toString().trim();
        String pwd = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码", false);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码", false);
            return;
        }
        // Length is counted after trim. For example, "abc12" (5 characters) or a 17-character
        // password is refused, while 6 to 16 characters go on to the pattern check.
        if (pwd.length() < 6 || pwd.length() > 16) {
            showToast("请输入6-16位密码", false);
            return;
        }
        if (!RegexUtils.checkPassWord(pwd)) {
            showToast("密码必须包含数字和字母", false);
            return;
        }

        showLoading("注册中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(Constants.REGEISTER_URL));
        params.addBodyParameter("mobile", phone);
        // The code is sent as typed and is not checked locally.
        params.addBodyParameter("mobileCode", code);
        params.addBodyParameter("password", MD5.md5(pwd + "MD5_SALT_PLACEHOLDER"));
        WebUtils.doPost(params, new LoginCallBack());
    }

    /**
     * 登录、注册成功都返回用户信息（data）
     */
    private class LoginCallBack extends RequestCallBack {
        @Override
        public void onSuccessBack(JSONObject jsonObject) {
            // Order: close loading, save the user in App, post the refresh events, show the
            // message, then set the result before finish, since a result set after finishing would
            // not reach the caller.
            dismissLoading();
            UserInfo userInfo = UserInfo.getUserInfo(jsonObject.optJSONObject("data"));
            App.getInstance().setUserInfo(userInfo);
            // 首页、“我的”按登录状态刷新
            EventBus.getDefault().post(new AnyEvent(AnyEvent.REFRESH_HOME));
            EventBus.getDefault().post(new AnyEvent(AnyEvent.REFRESH_MY));
            showToast(jsonObject.optString("message"), false);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailBack(JSONObject jsonObject) {
            // On failure the screen stays open with its fields intact for another try.
            dismissLoading();
            super.onFailBack(jsonObject);
        }
    }

    /**
     * 发送注册验证码
     */
    private void sendCode() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }

        showLoading("获取验证码中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(Constants.GET_CODE_URL));
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("type", "2");//注册
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                dismissLoading();
                // The countdown starts only after the server accepts the request, so a failed send
                // does not start it.
                countDownButtonHelper.start();
                // This sent-state background is swapped back by countDownFinish.
                tv_send_code.setBackgroundResource(R.mipmap.register_code_send_bg);
                showToast(jsonObject.optString("message"), false);
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                dismissLoading();
                super.onFailBack(jsonObject);
            }
        });
    }

    /**
     * 倒计时完成后调用，这里主要将切换按钮的背景图片
     */
    @Override
    public void countDownFinish() {
        tv_send_code.setBackgroundResource(R.mipmap.register_code_bg);
    }
}
