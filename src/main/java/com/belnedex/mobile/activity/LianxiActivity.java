/*
 * Shows two contact entries, each with a name, phone and email fetched from the
 * "mzt/showContactUs" endpoint. init first fills every field with placeholder text and then posts
 * the request. On a response with code 200 the callback overwrites the texts and stores the raw
 * phone and email in each view's tag. The click handler reads those tags to open the dialer for a
 * phone or copy an email to the clipboard, so taps made before a successful load do nothing.
 */
package com.belnedex.mobile.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.utils.WebUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lianxi)
public class LianxiActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_jl_name)
    private TextView tv_jl_name;
    @ViewInject(R.id.tv_jl_mobile)
    private TextView tv_jl_phone;
    @ViewInject(R.id.tv_jl_email)
    private TextView tv_jl_email;
    @ViewInject(R.id.tv_zt_name)
    private TextView tv_zt_name;
    @ViewInject(R.id.tv_zt_mobile)
    private TextView tv_zt_phone;
    @ViewInject(R.id.tv_zt_email)
    private TextView tv_zt_email;

    ClipboardManager cm = null;

    @Override
    protected void init(Bundle savedInstanceState) {

        // The clipboard service is fetched once here and reused by every email tap in click.
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        tv_title.setText("联系我们");
        tv_jl_name.setText("暂无");
        tv_jl_phone.setText("电 话 暂无");
        tv_jl_email.setText("邮 箱 暂无");
        tv_zt_name.setText("暂无");
        tv_zt_phone.setText("电 话 暂无");
        tv_zt_email.setText("邮 箱 暂无");

        WebUtils.doPost(new RequestParams(WebUtils.getRequestUrl("mzt/showContactUs")), new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                // Only code 200 updates the views; any other code leaves the placeholders in place
                // and sets no tags, so the phone and email taps do nothing.
                if (jsonObject.optInt("code") == 200) {

                    JSONObject object = jsonObject.optJSONObject("data");
                    JSONObject contactUs = object.optJSONObject("contactUs");

                    // optString returns an empty string for a missing key, so an absent field
                    // shows as just the "电 话 " or "邮 箱 " prefix.
                    String name = contactUs.optString("name");
                    String phone = contactUs.optString("phone");
                    String email = contactUs.optString("email");
                    String ztName = contactUs.optString("zt_name");
                    String ztEmail = contactUs.optString("zt_email");
                    String ztPhone = contactUs.optString("zt_phone");

                    tv_jl_name.setText(name);
                    tv_jl_phone.setText("电 话 " + phone);
                    // The tag keeps the bare value without the display prefix, ready for dialing
                    // or copying.
                    tv_jl_phone.setTag(phone);
                    tv_jl_email.setText("邮 箱 " + email);
                    tv_jl_email.setTag(email);
                    tv_zt_name.setText(ztName);
                    tv_zt_phone.setText("电 话 " + ztPhone);
                    tv_zt_phone.setTag(ztPhone);
                    tv_zt_email.setText("邮 箱 " + ztEmail);
                    tv_zt_email.setTag(ztEmail);
                }
            }
        });
    }

    @Event(value = {R.id.tv_back, R.id.tv_jl_mobile, R.id.tv_zt_mobile, R.id.tv_jl_email, R.id.tv_zt_email})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_jl_mobile:
            case R.id.tv_zt_mobile:
                // A null tag means the contact data has not loaded, so the tap is ignored.
                if (v.getTag() != null) {
                    dealPhone("" + v.getTag());
                }
                break;
            case R.id.tv_jl_email:
            case R.id.tv_zt_email:
                if (v.getTag() != null) {
                    // "Label" is only the clip's description; the copied content is the email
                    // address alone.
                    ClipData clip = ClipData.newPlainText("Label", "" + v.getTag());
                    cm.setPrimaryClip(clip);

                    showToast("邮箱复制成功", false);
                }
                break;
        }
    }

    /**
     * 拨打电话（跳转到拨号界面，用户手动点击拨打）
     *
     * @param phoneNum 电话号码
     */
    public void dealPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // A tel: URI such as "tel:12345" lets ACTION_DIAL prefill the number.
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
}
