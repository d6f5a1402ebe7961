/*
 * Shows the user's membership level and, when the App user's VIP level is 1, switches the badge to
 * the member_formal image and turns tv_wyrz into a plain red label. The level is read in onResume
 * rather than init, so it is rechecked every time the screen returns to the front, for example
 * after SfrzActivity closes. At level 0, tapping tv_wyrz opens SfrzActivity; at any other level
 * the tap does nothing.
 */
package com.belnedex.mobile.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_member_level)
public class MemberLevelActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.iv_member_formal)
    ImageView iv_member_formal;
    @ViewInject(R.id.rl_member_formal)
    RelativeLayout rl_member_formal;
    @ViewInject(R.id.iv_member_normal)
    ImageView iv_member_normal;
    @ViewInject(R.id.rl_member_normal)
    RelativeLayout rl_member_normal;
    @ViewInject(R.id.tv_wyrz)
    TextView tv_wyrz;
    @ViewInject(R.id.iv_member_level)
    ImageView iv_member_level;
    @ViewInject(R.id.tv_normal)
    TextView tv_normal;


    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("会员等级");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // There is no else branch, so these view changes are only ever applied and never undone
        // while the activity lives.
        if (App.getInstance().getUserInfo().getVipLevel() == 1) {
            iv_member_level.setImageResource(R.mipmap.member_formal);
            tv_normal.setVisibility(View.GONE);
            tv_wyrz.setBackground(null);
            tv_wyrz.setText("当前等级");
            tv_wyrz.setTextColor(getResources().getColor(R.color.red_title));
        }
    }

    @Event(value = {R.id.tv_back, R.id.tv_wyrz})
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_wyrz) {
            if (App.getInstance().getUserInfo().getVipLevel() == 0) {
                mIntent = new Intent(mContext, SfrzActivity.class);
                startActivity(mIntent);
            }
        }
    }
}
