/*
 * Displays the signed-in member's name and avatar with a QR code that encodes a signed,
 * timestamped scan URL, and regenerates that code every ten seconds while the screen is visible.
 * init draws the first code right away so the view is never blank before the first tick. onResume
 * posts CreateQrCodeRunnable after delayTime, and the runnable only sends a message to mHandler.
 * mHandler redraws the code on the main thread and posts the runnable again, which makes a loop
 * that onPause ends by removing the pending callback.
 */
package com.belnedex.mobile.activity;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.utils.Constants;
import com.belnedex.mobile.utils.QRCodeUtil;

import org.xutils.common.util.MD5;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_emember)
public class EMemberShipActivity extends BaseActivity {

    @ViewInject(R.id.iv_qrcode)
    private ImageView iv_qrcode;

    @ViewInject(R.id.sdv_cover)
    private SimpleDraweeView sdv_cover;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    /**
     * 10 * 1000 ms gives 10 seconds between QR code refreshes.
     */
    long delayTime = 10 * 1000L;
    private CreateQrCodeRunnable createQrCodeRunnable ;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each rebuild calls getQrCode, so every refresh carries a new timestamp and
            // signature, and posting the runnable again here keeps the refresh repeating.
            iv_qrcode.setImageBitmap(QRCodeUtil.createQRCodeWithLogo(getQrCode(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)));
            x.task().postDelayed(createQrCodeRunnable, delayTime);
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_name.setText(App.getInstance().getUserInfo().getRealName());
        sdv_cover.setImageURI(Uri.parse(App.getInstance().getUserInfo().getAvatar()));

        createQrCodeRunnable = new CreateQrCodeRunnable();
        iv_qrcode.setImageBitmap(QRCodeUtil.createQRCodeWithLogo(getQrCode(), BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher)));
    }

    public class CreateQrCodeRunnable implements Runnable {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };

    public String getQrCode(){
        long timestamp = System.currentTimeMillis();
        // The "{0}" in the scan URL template is replaced with the member id, then timestamp and
        // sign are appended, so member 42 at timestamp 5000 ends with "&timestamp=5000&sign="
        // followed by the hash.
        String url = Constants.EMEMBER_SCAN_URL.replace("{0}",""+App.getInstance().getUserInfo().getMemberId());
        StringBuffer stringBuffer = new StringBuffer(url);
        stringBuffer.append("&timestamp=").append(timestamp);
        stringBuffer.append("&sign=").append(getSign(timestamp));

        return stringBuffer.toString();
    }

    public String getSign(long timestamp) {
        //拼接参数
        String sb = "memberId=" + App.getInstance().getUserInfo().getMemberId() +
                "timestamp=" + timestamp +
                "SIGN_SALT_PLACEHOLDER";

        // The hashed string joins its parts with no separators, so member 42 at timestamp 5000
        // gives "memberId=42timestamp=5000" plus the fixed suffix, and the MD5 hex digest is
        // uppercased.
        return MD5.md5(sb).toUpperCase();
    }

    @Event(value = {R.id.tv_back})
    private void click(View v){
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        x.task().postDelayed(createQrCodeRunnable, delayTime);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending runnable stops the refresh loop while the screen is hidden, and
        // onResume starts it again.
        x.task().removeCallbacks(createQrCodeRunnable);
    }
}
