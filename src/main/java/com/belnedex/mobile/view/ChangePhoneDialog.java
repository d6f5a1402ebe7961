/*
 * Lets the user bind a new mobile number in two steps: request an SMS code for the typed number,
 * then submit the number and the code together. The send button is tied to a 60-second
 * CountDownButtonHelper that starts only after the code request succeeds. This dialog listens for
 * the end of that countdown so it can restore the button background. A successful change replaces
 * the app-wide UserInfo with the one returned by the server and closes the dialog. Both steps read
 * the two EditText fields set up in onCreate, so neither step can run before the dialog is shown.
 */
package com.belnedex.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.utils.RegexUtils;
import com.belnedex.mobile.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

//================修改手机号弹出框================

public class ChangePhoneDialog extends Dialog implements CountDownButtonHelper.OnFinishListener {

    /**
     * Created in onCreate and bound to register_tv_get_code. Its start disables the button, and
     * when the countdown finishes it re-enables the button and resets the text.
     */
    private CountDownButtonHelper countDownButtonHelper;
    private EditText et_new_phone;
    private EditText et_validate_code;
    private TextView register_tv_get_code;

    public ChangePhoneDialog(Context context) {
        super(context, R.style.noticeDialog);
    }

    public ChangePhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ChangePhoneDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {// 创建
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone_dialog_notice);
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {// 关闭窗口
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //******************修改手机号**************************
        et_new_phone = (EditText) findViewById(R.id.et_new_phone);
        et_validate_code = (EditText) findViewById(R.id.et_validate_code);

        register_tv_get_code = (TextView) findViewById(R.id.register_tv_get_code);//发送短信验证码
        register_tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSendCode();// 发送验证码
            }
        });

        // The countdown runs 60 seconds in 1-second steps. The helper shortens each step by 10 ms,
        // so ticks fire about every 990 ms.
        countDownButtonHelper = new CountDownButtonHelper(60, 1);
        countDownButtonHelper.setView(register_tv_get_code);
        // The dialog itself receives the finish callback. Nothing here cancels the timer on
        // dismiss, so countDownFinish checks isShowing.
        countDownButtonHelper.setOnFinishListener(this);

        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {// 确认
            @Override
            public void onClick(View view) {
                doChangePhone();// 绑定新手机号
            }
        });
    }

    // 发送验证码
    private void doSendCode() {
        String mobile = et_new_phone.getText().toString().trim();
        // The format is checked with RegexUtils before any request. If it does not match, only a
        // toast appears, and no request is sent and no countdown starts.
        if (!RegexUtils.isMobileSimple(mobile)) {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        } else {
            String url = WebUtils.getRequestUrl("user/getMobileCode");
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("mobile", mobile);
            params.addBodyParameter("type", "4");//更换手机号

            WebUtils.doPost(params, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject object) {
                    try {
                        //设置倒计时时间，通过事件显示
                        Toast.makeText(getContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                        // The countdown starts only after the server accepts the request, so the
                        // button stays enabled for a retry if the send fails. If "message" is
                        // missing, getString throws, and the countdown and background change are
                        // both skipped.
                        countDownButtonHelper.start();
                        register_tv_get_code.setBackgroundResource(R.mipmap.register_code_send_bg);//设置发送短信验证码背景
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailBack(JSONObject object) {
                    // The failure goes to RequestCallBack's default handling; the button stays
                    // enabled and no countdown runs.
                    super.onFailBack(object);
                }
            });
        }
    }

    // 修改手机号
    private void doChangePhone() {
        String mobile = et_new_phone.getText().toString().trim();
        String mobileCode = et_validate_code.getText().toString().trim();
        // This step checks only for a non-empty value of exactly 11 characters, not the RegexUtils
        // pattern used when sending the code.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is only checked for being non-empty; whether it matches is decided by the
        // server.
        if (TextUtils.isEmpty(mobileCode)) {
            Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = WebUtils.getRequestUrl("user/changeAccount");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("mobileCode", mobileCode);
        // Only onSuccessBack is overridden, so a failed change goes to RequestCallBack's default
        // handling and the dialog stays open.
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject object) {
                // If the user closed the dialog before the response arrived, the app's UserInfo is
                // left as it was and no toast is shown.
                if (ChangePhoneDialog.this != null && ChangePhoneDialog.this.isShowing()) {// 如果Dialog存在且正在显示
                    // Reading "data" with optJSONObject yields null rather than throwing when the
                    // key is absent or not an object.
                    JSONObject dataObj = object.optJSONObject("data");
                    UserInfo userInfo = UserInfo.getUserInfo(dataObj); // 解析得到User
                    App.getInstance().setUserInfo(userInfo);// 更新UserInfo
                    Toast.makeText(getContext(), object.optString("message"), Toast.LENGTH_SHORT).show();
                    dismiss();//关闭Dialog
                }
            }
        });
    }

    /**
     * The helper has already reset the text and enabled state, so only the background is restored
     * here. This is skipped when the dialog is no longer showing.
     */
    @Override
    public void countDownFinish() {
        if (this.isShowing()) {
            register_tv_get_code.setBackgroundResource(R.mipmap.register_code_bg);//设置发送短信验证码背景
        }
    }
}
