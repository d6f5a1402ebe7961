/*
 * Shows the signed-in member's profile card (avatar, nickname, masked account, points, unread
 * message count, certification state and union name) or a guest prompt, and routes taps on the
 * card's tiles to the matching screens. showUserView draws the card from the user held by App and
 * switches between the logged-in and guest views. getJfRequest then fetches the live points total
 * and unread count and overwrites those two fields. Both run on every lazy start and resume, so
 * coming back from another screen refreshes the card. The fragment listens on EventBus from init
 * until its view is destroyed, and a sticky MessageEvent clears the stored user and redraws the
 * card as a guest.
 */
package com.belnedex.mobile.fragment.index;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.EMemberShipActivity;
import com.belnedex.mobile.activity.LianxiActivity;
import com.belnedex.mobile.activity.my.MemberLevelActivity;
import com.belnedex.mobile.activity.my.MessageListActivity;
import com.belnedex.mobile.activity.my.MyCollectActivity;
import com.belnedex.mobile.activity.my.MyTeamActivity;
import com.belnedex.mobile.activity.my.MyUnitActivity;
import com.belnedex.mobile.activity.my.ProcessListActivity;
import com.belnedex.mobile.activity.my.SettingActivity;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.my.UserInfoActivity;
import com.belnedex.mobile.activity.show.UserShowActivity;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.MessageEvent;
import com.belnedex.mobile.model.ProcessLogModel;
import com.belnedex.mobile.model.ShowUpModel;
import com.belnedex.mobile.utils.Constants;
import com.belnedex.mobile.utils.WebUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MyFragment extends BaseFragment {
    @ViewInject(R.id.iv_head)
    SimpleDraweeView iv_head;
    @ViewInject(R.id.iv_qd)
    ImageView iv_qd;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.tv_jf)
    TextView tv_jf;
    @ViewInject(R.id.tv_xx)
    TextView tv_xx;
    @ViewInject(R.id.tv_rz)
    TextView tv_rz;
    @ViewInject(R.id.tv_unit)
    TextView tv_unit;
    /**
     * Red dot beside the points total. getJfRequest shows it when the server reports new points,
     * and tapping the points tile hides it.
     */
    @ViewInject(R.id.iv_jf_tips)
    ImageView iv_jf_tips;
    @ViewInject(R.id.iv_xx_tips)
    ImageView iv_xx_tips;
    @ViewInject(R.id.rl_zhsq)
    RelativeLayout rl_zhsq;
    @ViewInject(R.id.tv_guest)
    TextView tv_guest;
    @ViewInject(R.id.ll_logged)
    LinearLayout ll_logged;


    @Override
    protected void init() {
        // Registering here lets onMessageEvent receive sticky events posted before the fragment
        // existed. The matching unregister is in onDestroyViewLazy.
        EventBus.getDefault().register(this);
    }

    /**
     * The ids above the checkLogin call are handled first and return early, so guests can reach
     * login, settings and contact without signing in. Every other id falls through to the switch,
     * which only runs when checkLogin passes. Most entries are also gated by checkLevel with the
     * feature's display name.
     */
    @Event({R.id.tv_guest, R.id.iv_head, R.id.rl_zhsq, R.id.iv_setting, R.id.tv_my_team, R.id.rl_wdjf, R.id.tv_name, R.id.tv_wdsc, R.id.rl_lxwm, R.id.rl_dzhyz,
            R.id.tv_wdhd, R.id.tv_wdxb, R.id.tv_rz, R.id.iv_qd, R.id.ll_wdxx, R.id.tv_phone, R.id.tv_wdtp})
    private void onClick(View view) {
        if (view.getId() == R.id.tv_guest) {//去登录
            mIntent = new Intent(mContext, LoginActivity.class);
            startActivity(mIntent);
            return;
        } else if (view.getId() == R.id.iv_setting) {//设置
            mIntent = new Intent(mContext, SettingActivity.class);
            startActivity(mIntent);
            return;
        } else if (view.getId() == R.id.ll_wdxx) {//消息
            if (checkLevel("我的消息")) {
                mIntent = new Intent(mContext, MessageListActivity.class);
                startActivity(mIntent);
            }
            return;
        } else if (view.getId() == R.id.rl_lxwm) {//联系我们
            mIntent = new Intent(mContext, LianxiActivity.class);
            startActivity(mIntent);
            return;
        } else if (view.getId() == R.id.rl_dzhyz) {//电子会员
            if (checkLevel("电子会员证")) {
                // Even after checkLevel passes, only vipLevel 1 opens the e-membership card. Any
                // other level gets a toast instead.
                if (App.getInstance().getUserInfo().getVipLevel() == 1) {
                    mIntent = new Intent(mContext, EMemberShipActivity.class);
                    startActivity(mIntent);
                } else {
                    showToast("认证会员才能使用电子会员证", false);
                }
            }
            return;
        }
        if (checkLogin()) {
            switch (view.getId()) {
                case R.id.iv_head:
                case R.id.tv_name:
                case R.id.tv_phone:
                    mIntent = new Intent(mContext, UserInfoActivity.class);
                    startActivity(mIntent);
                    break;
                case R.id.rl_zhsq:
                    if (checkLevel("转会申请")) {
                        // The transfer-status request is only sent when the user has member info,
                        // because the transfer flow needs an existing union.
                        if (App.getInstance().getUserInfo().getMemberInfo() != null) {
                            checkStatus();
                        } else {
                            showToast("暂无工会组织信息", false);
                        }
                    }
                    break;
                case R.id.tv_wdsc:
                    if (checkLevel("我的收藏")) {
                        mIntent = new Intent(mContext, MyCollectActivity.class);
                        startActivity(mIntent);
                    }
                    break;
                case R.id.tv_my_team:
                    if (checkLevel("我的小组")) {
                        mIntent = new Intent(mContext, MyTeamActivity.class);
                        startActivity(mIntent);
                    }
                    break;
                case R.id.tv_wdxb:
                    if (checkLevel("我的秀吧")) {
                        mIntent = new Intent(mContext, UserShowActivity.class);
                        // The show page is opened for the current user, so a ShowUpModel is built
                        // from the stored user's auid, nickname and avatar.
                        ShowUpModel showUpModel=new ShowUpModel();
                        showUpModel.setAuid(App.getInstance().getUserInfo().getAuid());
                        showUpModel.setNickname(App.getInstance().getUserInfo().getNickName());
                        showUpModel.setAvatar(App.getInstance().getUserInfo().getAvatar());
                        mIntent.putExtra("showUpModel",showUpModel);
                        startActivity(mIntent);
                    }
                    break;
                case R.id.tv_wdhd:
                    if (checkLevel("我的活动")) {
                        NewNewsActivity.jump(mContext, "", "我的活动", Constants.WDHD_URL);
                    }
                    break;
                case R.id.tv_wdtp:
                    if (checkLevel("我的投票")) {
                        NewNewsActivity.jump(mContext, "", "我的投票", Constants.WDTP_URL);
                    }
                    break;
                case R.id.rl_wdjf:
                    if (checkLevel("我的积分")) {
                        NewNewsActivity.jump(mContext, "", "我的积分", Constants.WDJF_URL);
                        // The new-points dot is hidden as soon as the points page opens. It stays
                        // hidden until the next getJfRequest reports has_new 1 again.
                        iv_jf_tips.setVisibility(View.GONE);
                    }
                    break;
                case R.id.iv_qd:
                    if (checkLevel("积分签到")) {
                        NewNewsActivity.jump(mContext, "", "签到", Constants.QD_URL);
                    }
                    break;
                case R.id.tv_rz:
                    // vipLevel 0 sends the user to identity certification. Any other level opens
                    // the member-level page instead.
                    if (App.getInstance().getUserInfo().getVipLevel() == 0) {
                        mIntent = new Intent(mContext, SfrzActivity.class);
                        startActivity(mIntent);
                    } else {
                        mIntent = new Intent(mContext, MemberLevelActivity.class);
                        startActivity(mIntent);
                    }
                    break;
            }
        }
    }

    /**
     * Both lazy hooks refresh the cached view first and then request fresh numbers, so cached
     * values show until the network answers.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        showUserView();
        getJfRequest();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        showUserView();
        getJfRequest();
    }

    /**
     * Reads App's user on every call, so the card follows whatever login or logout has happened
     * since the last refresh.
     */
    public void showUserView() {
        if (App.getInstance().getUserInfo() != null) {
            ll_logged.setVisibility(View.VISIBLE);
            tv_guest.setVisibility(View.GONE);
            tv_name.setVisibility(View.VISIBLE);
            iv_head.setImageURI(Uri.parse(App.getInstance().getUserInfo().getAvatar()));
            tv_name.setText(App.getInstance().getUserInfo().getNickName());
            tv_jf.setText(App.getInstance().getUserInfo().getIntegral() + "");
            String phone = App.getInstance().getUserInfo().getAccount();
            // Keeps the first three and the last characters from index 7 on, so the account must
            // be at least seven characters long. For example, 12345678901 becomes 123****8901.
            tv_phone.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));

            if (App.getInstance().getUserInfo().getVipLevel() == 0) {
                tv_rz.setText("我要认证");
            } else {
                tv_rz.setText("认证会员");
            }
            iv_qd.setVisibility(View.VISIBLE);

            // Without member info the union field shows a placeholder rather than staying empty.
            if (App.getInstance().getUserInfo().getMemberInfo() != null) {
                tv_unit.setText(App.getInstance().getUserInfo().getMemberInfo().getUnionName());
            } else {
                tv_unit.setText("暂无");
            }
        } else {
            // Guest mode hides the logged-in block and the sign-in icon and blanks the points and
            // avatar, so no data from a previous user stays on screen.
            ll_logged.setVisibility(View.GONE);
            tv_guest.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.GONE);
            iv_qd.setVisibility(View.GONE);
            tv_jf.setText("");
            iv_head.setImageURI("");
        }
    }

    /**
     * Sends nothing for guests. For a signed-in user it fires two independent GETs, points and
     * unread count, whose answers may arrive in either order. Failures are ignored and the cached
     * values stay on screen.
     */
    public void getJfRequest() {
        if (App.getInstance().getUserInfo() != null) {
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("user/integral"));
            WebUtils.doGetNoCache(params, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject object) {

                    JSONObject data = object.optJSONObject("data");
                    int integral = data.optInt("integral");
                    int hasNew = data.optInt("has_new");
                    // has_new 1 shows the points dot, and any other value hides it.
                    iv_jf_tips.setVisibility(hasNew == 1 ? View.VISIBLE : View.GONE);
                    tv_jf.setText(integral + "");
                    // The fetched total is written back to the stored user only when has_new is 1.
                    // Setting the user again on App pushes the changed object back through
                    // setUserInfo.
                    if (App.getInstance().getUserInfo() != null&&hasNew==1) {
                        App.getInstance().getUserInfo().setIntegral(integral);
                        App.getInstance().setUserInfo(App.getInstance().getUserInfo());
                    }

                }

                @Override
                public void onFailBack(JSONObject object) {

                }
            });

            RequestParams newMessageRequest = new RequestParams(WebUtils.getRequestUrl("user/newMessageCount"));
            WebUtils.doGetNoCache(newMessageRequest, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject object) {
                    // The unread count is the bare data field. A count of 0 or below blanks the
                    // number and hides the dot, and for example 3 shows "3" with the dot.
                    int count = object.optInt("data");
                    if (count > 0) {
                        tv_xx.setText(count + "");
                    } else {
                        tv_xx.setText("");
                    }
                    iv_xx_tips.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

                }

                @Override
                public void onFailBack(JSONObject object) {

                }
            });
        }
    }

    /**
     * Asks the server for the member's transfer logs and status while a loading dialog is shown.
     * The dialog is dismissed on success, failure and error alike.
     */
    private void checkStatus() {
        showLoading("检测转会状态中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("member/transferLogs"));
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject object) {
                dismissLoading();
                JSONObject data = object.optJSONObject("data");

                JSONArray logs = data.optJSONArray("logs");
                int status = data.optInt("status");//审核状态
                // Status -1 or 0 opens the process list with the parsed logs. Status 1 or -2 opens
                // the unit page. Any other status opens nothing.
                if (status == -1 || status == 0) {
                    ArrayList<ProcessLogModel> list = ProcessLogModel.getProcessModelList(logs);
                    mIntent = new Intent(mContext, ProcessListActivity.class);
                    mIntent.putExtra("list", list);
                    startActivity(mIntent);
                } else if (status == 1 || status == -2) {
                    mIntent = new Intent(mContext, MyUnitActivity.class);
                    startActivity(mIntent);
                }
            }

            @Override
            public void onFailBack(JSONObject object) {
                super.onFailBack(object);
                dismissLoading();
            }

            @Override
            public void onError() {
                super.onError();
                dismissLoading();
            }
        });
    }

    /**
     * Delivered on the main thread, and delivered even when the event was posted before
     * registration, because it is sticky. Any MessageEvent is treated as a reason to drop the
     * current user.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        App.getInstance().removeUser();
        showUserView();
        // The sticky copy is removed after handling so that a later registration does not replay
        // it and clear a user who has signed in again.
        MessageEvent event = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Unregisters with the view's teardown, pairing with the register call in init.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_my;
    }
}
