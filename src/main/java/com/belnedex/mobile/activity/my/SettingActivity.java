/*
 * Settings screen that hides account-only entries when no user is stored and shows the size of the
 * external cache. Each tap on a row goes to its screen, dialog or action. Logout, after
 * confirmation, sends a logout request without waiting for the reply, removes the local user and
 * restarts the main screen in a new task. Clearing the cache, after confirmation, deletes the
 * external cache and two webview databases, then refreshes the displayed size.
 */
package com.belnedex.mobile.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.user.UpdatePwdActivity;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.Constants;
import com.belnedex.mobile.utils.FileCacheUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.ChangePhoneDialog;
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog;

import java.io.File;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.ll_update_pwd)
    LinearLayout ll_update_pwd;
    @ViewInject(R.id.ll_user_manager)
    LinearLayout ll_user_manager;
    @ViewInject(R.id.tv_cache)
    TextView tv_cache;
    @ViewInject(R.id.tv_login_out)
    TextView tv_login_out;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("设置");
        // A null user means nobody is signed in, so these three entries are hidden. The
        // mobile-change row stays visible but is guarded separately by checkLogin.
        if (App.getInstance().getUserInfo() == null) {
            ll_user_manager.setVisibility(View.GONE);
            ll_update_pwd.setVisibility(View.GONE);
            tv_login_out.setVisibility(View.GONE);
        }
        initCacheSize();
    }

    @Event({R.id.tv_back, R.id.ll_user_manager, R.id.ll_update_pwd, R.id.ll_about, R.id.ll_cache, R.id.tv_login_out, R.id.ll_update_mobile, R.id.ll_xx})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.ll_user_manager:
                mIntent = new Intent(mContext, UserInfoActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ll_update_pwd:
                mIntent = new Intent(mContext, UpdatePwdActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ll_update_mobile:
                // The change-phone dialog opens only when checkLogin() returns true.
                if (checkLogin()) {
                    showChangeDialog();
                }
                break;
            case R.id.ll_about:
                mIntent = new Intent(mContext, AboutActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ll_xx:
                // Opens the privacy policy page, whose address comes from Constants.YHZC_XY.
                NewNewsActivity.jump(mContext, "", "隐私政策说明", Constants.YHZC_XY);
                break;
            case R.id.ll_cache:
                clearCache();
                break;
            case R.id.tv_login_out:
                CommonUtils.getConfirmDialog(this, "提示", "是否退出登录？", "确认", "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        //退出登录清除用户信息
                        logout();
                        // logout() only sends the request. The local user is removed right away,
                        // before the server replies.
                        App.getInstance().removeUser();
                        mIntent = new Intent(mContext, NewMainActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task,
                        // this one included. Back therefore cannot return to screens that were
                        // opened while signed in.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mIntent);
                    }
                }).show();
                break;
        }
    }

    public void showChangeDialog() {
        ChangePhoneDialog dialog = new ChangePhoneDialog(this);
        dialog.show();
    }

    public void logout() {
        // Both callbacks are empty, so the result of the logout request is ignored, whether it
        // succeeds or fails.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("user/logout"));
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {

            }

            @Override
            public void onFailBack(JSONObject jsonObject) {

            }
        });
    }

    private void clearCache() {
        CommonUtils.getConfirmDialog(this, "提示", "是否确认清除缓存?", "确认", "取消", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The dialog is dismissed before the file work starts.
                sweetAlertDialog.dismiss();
                FileCacheUtils.cleanExternalCache(mContext);
                // Any exception from deleting the databases is caught, so the size refresh below
                // still runs.
                try {
                    deleteDatabase("webview.db");
                    deleteDatabase("webviewCache.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Recomputes the shown size of the external cache just cleared.
                initCacheSize();
            }
        }).show();
    }

    private void initCacheSize() {
        // getExternalCacheDir can return null when external storage is unavailable. Any exception
        // while measuring is caught and leaves the label's previous text.
        File cacheDir = mContext.getExternalCacheDir();
        try {
            String cacheSize = FileCacheUtils.getCacheSize(cacheDir);
            tv_cache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
