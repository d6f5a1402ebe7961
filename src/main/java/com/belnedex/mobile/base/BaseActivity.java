/*
 * Base class for the app's screens. onCreate prepares the like animation view, xUtils view
 * injection and a loading dialog, then runs the subclass's init, fills the feature key lists and
 * styles the status bar. It provides loading and toast helpers, recycler adapter wrapping, a login
 * gate, a like-or-favorite request that updates a counter TextView, and feature gating by login
 * and vipLevel. Between onStart and onStop it listens for a sticky MessageEvent that logs the user
 * out. getResources resets the configuration on every call.
 */
package com.belnedex.mobile.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cxz.swipelibrary.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.wrapper.EmptyWrapper;
import com.belnedex.mobile.base.adapter.wrapper.HeaderAndFooterWrapper;
import com.belnedex.mobile.base.adapter.wrapper.LoadMoreWrapper;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.MessageEvent;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog;
import com.belnedex.mobile.view.good.GoodView;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import crossoverone.statuslib.StatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
    Activity 基类
        1. sweetalert
        2. 初始化View (xutils)
        3. showToast("");  showLoading(); dismissLoading();
        4. 通用点赞、收藏
 */
public abstract class BaseActivity extends SwipeBackActivity {

    // 参数key
    public static final int LOGIN_REQUEST = 1001; //登录

    /**
     * Request codes for startActivityForResult; this class itself only starts LoginActivity with
     * LOGIN_REQUEST.
     */
    public static final int RECORD_VIDEO_REQUEST = 1109; //录视频
    public static final int SELECT_VIDEO_REQUEST = 1110; //选视频

    protected Context mContext;
    protected SweetAlertDialog loadingDialog;
    protected int page = 1; // 分页页码
    /**
     * One shared Intent field that is overwritten by each navigation this class starts.
     */
    protected Intent mIntent;
    private BindCardNoticeDialog bindCardNoticeDialog;

    /**
     * Created in onCreate and used by zan to float "+1" or "-1" over the counter view.
     */
    private GoodView goodView = null;

    /**
     * Filled by initKeyData and read by checkLevel. keyList1 holds the features allowed to
     * logged-in users whose vipLevel is not 1, and keyList2 holds the smaller set allowed to
     * guests. Every entry of keyList2 is also in keyList1.
     */
    private List<String> keyList1 = new ArrayList<String>();
    private List<String> keyList2 = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodView =  new GoodView(this);
        // Injection runs before init so that annotated view fields are already bound when the
        // subclass uses them.
        x.view().inject(this);
        mContext = this;
        loadingDialog = CommonUtils.getLoadingDialog(this, "正在加载..");
        // init runs after loadingDialog exists, so it may call showLoading. It runs before
        // initKeyData, so a checkLevel call made inside init sees empty key lists and refuses
        // every key except for vipLevel 1 users.
        init(savedInstanceState);
        initKeyData();
        setStatusColor();
        setSystemInvadeBlack();
    }

    abstract protected void init(Bundle savedInstanceState);

    // 状态栏颜色
    protected void setStatusColor() {
        StatusUtil.setUseStatusBarColor(this, Color.parseColor("#eb2b21"));
    }

    // 状态栏字体模式
    protected void setSystemInvadeBlack() {
        StatusUtil.setSystemStatus(this, false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session statistics, paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }



    /**
     * Called when the error view set by setErrorView is tapped; the default does nothing, so
     * subclasses override it to reload.
     */
    public void onNetErrorRefresh() {
    };

    // 全局检查是否登录
    public boolean checkLogin() {
        // Returns false right away when no user is stored. The dialog only offers a way to log in,
        // and the caller gets no retry after login through this method.
        UserInfo userInfo = App.getInstance().getUserInfo();
        if (userInfo == null) {
            SweetAlertDialog confirmDialog = CommonUtils.getConfirmDialog(this, "提示", this.getString(R.string.my_not_login_hint), "登录", "取消", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    mIntent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(mIntent, LOGIN_REQUEST);
                    sweetAlertDialog.dismiss();
                }
            });
            confirmDialog.show();
        }
        return userInfo != null;
    }

    /**
     * Empty hooks that subclasses override.
     */
    public void removePictureItem(String path){};
    public void removeItem(){};
    public void removePdfItem(){};
    public void playAudio(){};
    public void initRecordAudio(){};
    public void selectPicture(){};
    public void initPlayer(ProgressBar pb_audio, final TextView tv_audio_time, TextView tv_audio_dot){};

    // 带文字的加载框
    public void showLoading(String text) {
        // If the dialog is already showing, this call does nothing, so the title is not changed to
        // the new text.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setTitleText(text);
            loadingDialog.show();
        }
    }

    // 普通加载
    protected void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showToast(String msg, boolean isLong) {
        Toast.makeText(this, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showToast(int msg, boolean isLong) {
        Toast.makeText(this, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void setEmptyView(XRecyclerView recyclerView, MultiItemTypeAdapter multiItemTypeAdapter) {
        if (recyclerView != null) {
            // The given adapter is wrapped three times: HeaderAndFooterWrapper innermost, then
            // LoadMoreWrapper, with EmptyWrapper outermost. The recycler gets the EmptyWrapper,
            // not the original adapter.
            EmptyWrapper emptyWrapper = new EmptyWrapper(new LoadMoreWrapper(new HeaderAndFooterWrapper(multiItemTypeAdapter)));
            emptyWrapper.setEmptyView(R.layout.layout_empty_view);
            recyclerView.setAdapter(emptyWrapper);
        }
    }

    protected void setEmptyView(XRecyclerView recyclerView, MultiItemTypeAdapter multiItemTypeAdapter, int emptyViewId) {
        if (recyclerView != null) {
            EmptyWrapper emptyWrapper = new EmptyWrapper(new LoadMoreWrapper(new HeaderAndFooterWrapper(multiItemTypeAdapter)));
            emptyWrapper.setEmptyView(emptyViewId);
            recyclerView.setAdapter(emptyWrapper);
        }
    }

    protected void setErrorView(XRecyclerView recyclerView, MultiItemTypeAdapter multiItemTypeAdapter) {
        if (recyclerView != null) {
            EmptyWrapper emptyWrapper = new EmptyWrapper(new LoadMoreWrapper(new HeaderAndFooterWrapper(multiItemTypeAdapter)));
            emptyWrapper.setEmptyView(R.layout.layout_error_view);
            //点击 刷新
            emptyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNetErrorRefresh();
                }
            });
            recyclerView.setAdapter(emptyWrapper);
        }
    }

    protected void setXrecyclerAttribute(XRecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // getDefaultRefreshHeaderView must be non-null here, so this relies on XRecyclerView
            // having its default header.
            recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        }
    }

    protected void destoryXrecycler(XRecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.destroy();
        }
    }


    // 通用 请求接口地址 ---- 点赞 传递id collectOrThumbsUp  which 类型（1新闻 2 晒单 ）  operation 1-点赞 2-收藏

    /**
     * @param id
     * @param type // 1新闻 2 晒单
     * @param like
     * @param tv_zan
     */
    public void zan(String id, final String type, final String like, final TextView tv_zan) {
        if (checkLogin()) {
            if("1".equals(like)){
                showLoading("点赞中...");
            }else{
                showLoading("收藏中...");
            }
            RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("collectOrThumbsUp"));
            requestParams.addBodyParameter("targetId", id);
            requestParams.addBodyParameter("which", type);
            requestParams.addBodyParameter("operation", like);
            WebUtils.doPost(requestParams, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject jsonObject) {
                    if("1".equals(like)){
                        goodView.setTextInfo("+1", Color.RED, 20);
                        goodView.show(tv_zan);
                        int i = Integer.valueOf(tv_zan.getText().toString());
                        tv_zan.setText((i+1) + "");
                        if("2".equals(type)){
                            tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.show_zaned, 0, 0, 0);
                        }else{
                            tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.news_zaned, 0, 0, 0);
                        }
                    }else{
                        goodView.setTextInfo("+1", Color.RED, 20);
                        goodView.show(tv_zan);
                        int i = Integer.valueOf(tv_zan.getText().toString());
                        tv_zan.setText((i+1) + "");
                        tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.stared, 0, 0, 0);
                    }
                    // The toast shows the server's message field; optString gives an empty string
                    // when it is absent.
                    showToast(jsonObject.optString("message"), false);
                    dismissLoading();
                }

                @Override
                public void onError() {
                    // On a transport error only the loading dialog is closed; the counter and icon
                    // stay unchanged.
                    super.onError();
                    dismissLoading();
                }

                @Override
                public void onFailBack(JSONObject jsonObject) {
                    super.onFailBack(jsonObject);
                    dismissLoading();
                    // Code 201 is handled as an undo of the earlier like or favorite. Other
                    // failure codes leave the view unchanged apart from closing the loading
                    // dialog.
                    if(jsonObject.optInt("code") == 201){
                        if("1".equals(like)){
                            goodView.setTextInfo("-1", Color.parseColor("#999999"), 20);
                            goodView.show(tv_zan);
                            int i = Integer.valueOf(tv_zan.getText().toString());
                            tv_zan.setText((i-1) + "");
                            if("2".equals(type)){
                                tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.show_zan, 0, 0, 0);
                            }else{
                                tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.news_zan, 0, 0, 0);
                            }
                        }else{
                            goodView.setTextInfo("-1", Color.parseColor("#999999"), 20);
                            goodView.show(tv_zan);
                            int i = Integer.valueOf(tv_zan.getText().toString());
                            tv_zan.setText((i-1) + "");
                            tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.unstar, 0, 0, 0);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means only started screens receive
        // events. A sticky MessageEvent posted while this screen was stopped is delivered on the
        // next register.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        App.getInstance().removeUser();
        CommonUtils.getConfirmDialog(mContext, "提示",
                event.getMsg(), "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, LOGIN_REQUEST);
                    }
                }).show();
        MessageEvent stickyEvent = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        if(stickyEvent != null){
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    // 重置为默认配置
    @Override
    public Resources getResources() {

        // Runs on every call. setToDefaults resets values such as fontScale to 1, so the system
        // font size setting does not enlarge this app's text.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * The confirm button opens SfrzActivity and closes the dialog. Each call builds a new dialog
     * and replaces the field.
     */
    protected void doJumpRz() {
        bindCardNoticeDialog = new BindCardNoticeDialog(mContext, R.style.MyDialog, 1);
        bindCardNoticeDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, SfrzActivity.class);
                startActivity(mIntent);
                bindCardNoticeDialog.dismiss();
            }
        });
        bindCardNoticeDialog.setTitle("您尚未认证会员,请前往认证!");
        bindCardNoticeDialog.show();
    }

    /**
     * Called once per onCreate, after init. A second call would append duplicates, which contains
     * ignores.
     */
    private void initKeyData() {
        keyList1.add("网上商城");
        keyList1.add("巾帼建功");
        keyList1.add("巾帼绽放");

        keyList1.add("厂务公开");
        keyList1.add("职工书屋");
        keyList1.add("健康医疗");

        keyList1.add("政策资讯");
        keyList1.add("资讯天地");
        keyList1.add("我的收藏");

        keyList1.add("联系我们");
        keyList1.add("点赞");
        keyList1.add("收藏");
        keyList1.add("分享");

        keyList2.add("巾帼建功");
        keyList2.add("巾帼绽放");

        keyList2.add("厂务公开");
        keyList2.add("健康医疗");

        keyList2.add("资讯天地");
        keyList2.add("联系我们");
    }

    // 未登录时只放行 keyList2 中的功能；非认证会员只放行 keyList1 中的功能
    protected boolean checkLevel(String keyName) {
        UserInfo userInfo = App.getInstance().getUserInfo();
        // Example: for a guest, "点赞" is not in keyList2, so the login dialog appears and false is
        // returned; for "联系我们" a guest gets true.
        if (userInfo == null) {
            if (!keyList2.contains(keyName)) {
                SweetAlertDialog confirmDialog = CommonUtils.getConfirmDialog(this, "提示", this.getString(R.string.my_not_login_hint), "登录", "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, LOGIN_REQUEST);
                        sweetAlertDialog.dismiss();
                    }
                });
                confirmDialog.show();
                return false;
            }
        } else {
            // A vipLevel of 1 passes every key. Any other level passes only keys in keyList1, so
            // for example "点赞" returns true, while a name in neither list opens the certification
            // dialog and returns false.
            if (userInfo.getVipLevel() != 1) {
                if (!keyList1.contains(keyName)) {
                    doJumpRz();
                    return false;
                }
            }
        }
        return true;
    }
}
