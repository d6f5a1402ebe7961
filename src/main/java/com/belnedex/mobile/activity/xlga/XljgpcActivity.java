/*
 * Shows a mental-health assessment intro page with a fixed remote video and a button that leads to
 * the assessment site. The button first opens a notice dialog with a single confirm button, and
 * only confirming it opens the web page in NewNewsActivity. The back key goes to the video player
 * first, and pausing releases every player.
 */
package com.belnedex.mobile.activity.xlga;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.view.JZVideoPlayerStandardFresco;
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_xljgpc)
public class XljgpcActivity extends BaseActivity {

    @ViewInject(R.id.xlga_video)
    JZVideoPlayerStandardFresco video;

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void init(Bundle savedInstanceState) {
        tvTitle.setText("心理健康测评");

        JZDataSource jzDataSource = new JZDataSource("http://media.example:9080/zt-upload/article/20190731/1dc46917b9f841f587440698eff2ef32/cc1553dda8794fddae43b0da0e501cd9.mp4");
        video.setUp(jzDataSource, 1);
        video.thumbImageView.setImageURI(Uri.parse("res:///2131624364"));
    }

    @Event({R.id.tv_back, R.id.btn})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.btn:
                doJump();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void doJump() {
        // The message uses <br/> tags for line breaks. Dismissing the dialog happens before the
        // jump so it does not stay on screen.
        CommonUtils.getTipsOnlyConfirmDialog(this, "提示", "本心理测试平台由中国eap在线开发，具体运营维护、数据安全均由该公司负责。若有相关疑问，请咨询<br/>联系人：陈晓<br />联系电话：13800000000<br />", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                NewNewsActivity.jump(mContext, "", "心理健康测评", "https://assessment.example");
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // If the player takes the back press, the activity stays open; otherwise normal back
        // handling runs.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing every player on pause stops playback from going on after the screen leaves the
        // foreground.
        Jzvd.releaseAllVideos();
    }
}
