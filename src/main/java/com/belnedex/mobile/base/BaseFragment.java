/*
 * Base for fragments whose view is built in MyLazyFragment's onCreateViewLazy hook. That hook
 * inflates the subclass layout, injects views with xUtils, calls the event-bus hook, creates the
 * loading dialog, fills the access key lists and finally calls the subclass init. Subclasses
 * supply getContentViewId and init, and may override the event-bus and network-error hooks.
 * Helpers wrap list adapters in header/footer, load-more and empty-view layers, show toasts and
 * the loading dialog, and close SmartRefreshLayout refresh or load-more states. checkLogin and
 * checkLevel gate actions by login and VIP level, sending denied users to LoginActivity or
 * SfrzActivity.
 */
package com.belnedex.mobile.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.wrapper.EmptyWrapper;
import com.belnedex.mobile.base.adapter.wrapper.HeaderAndFooterWrapper;
import com.belnedex.mobile.base.adapter.wrapper.LoadMoreWrapper;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public abstract class BaseFragment extends MyLazyFragment {
    /**
     * Matches unsigned digits with an optional fractional part: "12" and "3.50" match, while "-1",
     * ".5" and "1." do not.
     */
    protected String regexNumber = "^\\d+(\\.\\d+)?$";
    protected int page = 1;
    /**
     * Set in onAttach and set again from getActivity in onCreateViewLazy, before the dialogs that
     * need it are built.
     */
    public Context mContext;
    public Intent mIntent;
    protected LayoutInflater inflater;
    protected SweetAlertDialog loadingDialog;
    protected abstract int getContentViewId();
    protected abstract void init();
    private BindCardNoticeDialog bindCardNoticeDialog;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before injection, because inject reads it back through
        // getContentView.
        setContentView(getContentViewId());
        x.view().inject(this,getContentView());
        registerEventBus();
        this.inflater = LayoutInflater.from(mContext=this.getActivity());
        loadingDialog=CommonUtils.getLoadingDialog(mContext,"正在加载..");
        // The key lists are filled before the subclass init runs, so init may already call
        // checkLevel.
        initKeyData();
        init();
    }


    /**
     * Uses App's instance rather than mContext as the toast context.
     */
    protected void showToast(String msg, boolean isLong) {
        Toast.makeText(App.getInstance(), msg, isLong ? Toast.LENGTH_LONG :
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast消息
     */
    protected void showToast(int messageId, boolean isLong) {
        Toast.makeText(App.getInstance(), messageId, isLong ? Toast.LENGTH_LONG : Toast
                .LENGTH_SHORT).show();
    }

    protected void showLoading(String loadingText){
        // A dialog that is already showing is left as it is, and its title is not changed.
        if(loadingDialog!=null && !loadingDialog.isShowing()) {
            loadingDialog.setTitleText(loadingText);
            loadingDialog.show();
        }
    }

    protected void showLoading(){
        if(loadingDialog!=null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoading(){
        if(loadingDialog!=null && loadingDialog.isShowing())
        loadingDialog.dismiss();

    }
    /**
     * The adapter is wrapped inside out: HeaderAndFooterWrapper, then LoadMoreWrapper, then
     * EmptyWrapper, which is set on the view. A null view does nothing.
     */
    protected void setEmptyView(XRecyclerView xRecyclerView, MultiItemTypeAdapter adapter){
        if(xRecyclerView!=null) {
            EmptyWrapper emptyWrapper = new EmptyWrapper(
                    new LoadMoreWrapper(new HeaderAndFooterWrapper(adapter)));
            emptyWrapper.setEmptyView(R.layout.layout_empty_view);
            xRecyclerView.setAdapter(emptyWrapper);
        }
    }

    protected void setEmptyView(XRecyclerView xRecyclerView, MultiItemTypeAdapter adapter, int emptyView){
        if(xRecyclerView!=null) {
            EmptyWrapper emptyWrapper = new EmptyWrapper(
                    new LoadMoreWrapper(new HeaderAndFooterWrapper(adapter)));
            emptyWrapper.setEmptyView(emptyView);
            xRecyclerView.setAdapter(emptyWrapper);
        }
    }

    /**
     * Same wrapping, but with the error layout; a tap on it calls onNetErrorRefresh, which does
     * nothing unless a subclass overrides it.
     */
    protected void setErrorView(XRecyclerView xRecyclerView, MultiItemTypeAdapter adapter){
        if(xRecyclerView!=null) {
            EmptyWrapper mEmptyWrapper = new EmptyWrapper(
                    new LoadMoreWrapper(new HeaderAndFooterWrapper(adapter)));
            mEmptyWrapper.setEmptyView(R.layout.layout_error_view);
            mEmptyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNetErrorRefresh();
                }
            });

            xRecyclerView.setAdapter(mEmptyWrapper);
        }
    }


    /**
     * 检查用户登录是否有效
     */
    public boolean checkLogin() {
        // Returns at once. When no user is stored it shows a login prompt and returns false
        // without waiting for the dialog; the Login button opens LoginActivity.
        UserInfo userInfo = App.getInstance().getUserInfo();
        if (userInfo == null) {
            CommonUtils.getConfirmDialog(mContext,"提示",getString(R.string.my_not_login_hint),
                    "登录","取消",new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    mIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(mIntent);
                    sweetAlertDialog.dismiss();
                }
            }).show();
        }
        return userInfo != null;
    }
    protected void setXrecyclerAttribute(XRecyclerView xRecyclerView){
        if(xRecyclerView!=null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            xRecyclerView.setLayoutManager(layoutManager);
            // Assumes the view already has a default refresh header, which is then told to show
            // its refresh time.
            xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        }
    }
    /**
     * Null-safe wrapper around XRecyclerView.destroy.
     */
    protected void destoryXrecycler(XRecyclerView xRecyclerView){
        if(xRecyclerView!=null){
            xRecyclerView.destroy();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }
   /**
    * Empty hook; onCreateViewLazy calls it, and its pair unRegisterEventBus runs in onDestroy.
    */
   protected void registerEventBus(){

   }
   protected void unRegisterEventBus(){

   }
   protected void onNetErrorRefresh(){

   }

   // keyList1: entries open to logged-in users without VIP level 1; keyList2: entries open without login
   private List<String> keyList1= new ArrayList<>();
   private List<String> keyList2= new ArrayList<>();
   /**
    * keyList1 holds twelve keys and keyList2 holds six, all of which are also in keyList1.
    */
   private void initKeyData(){
       keyList1.add("网上商城");
       keyList1.add("巾帼建功");
       keyList1.add("巾帼绽放");
       keyList1.add("厂务公开");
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

    /**
     * Returns true when the key is allowed, and otherwise shows a prompt and returns false. With
     * no user, only keys in keyList2 pass, so "巾帼建功" returns true while "点赞" shows the login
     * prompt. A user whose VIP level is 1 passes for any key. Any other user passes only for keys
     * in keyList1: "点赞" returns true, and a key in neither list opens the certification dialog.
     */
    public boolean checkLevel(String key) {
        UserInfo userInfo = App.getInstance().getUserInfo();
        if (userInfo == null) {
            if(!keyList2.contains(key)){
                CommonUtils.getConfirmDialog(mContext,"提示",getString(R.string.my_not_login_hint),
                        "登录","取消",new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                mIntent = new Intent(mContext, LoginActivity.class);
                                startActivity(mIntent);
                                sweetAlertDialog.dismiss();
                            }
                        }).show();
                return false;
            }else {
                return true;
            }
        }else {
            if(userInfo.getVipLevel()!=1) {
                if(!keyList1.contains(key)){
                    doJumpRz();
                    return false;
                }else {
                    return  true;
                }
            }else {
                return  true;
            }
        }
    }

    /**
     * Each call builds a new dialog and stores it in the field so the confirm listener can dismiss
     * it. Confirm opens SfrzActivity, then closes the dialog.
     */
    private void doJumpRz(){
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the unregister hook after the parent's own teardown.
        unRegisterEventBus();
    }


    /**
     * Only the operation that matches the current state is finished, and it is marked as
     * succeeded. When the layout is neither refreshing nor loading, nothing changes. The layout
     * must not be null.
     */
    protected void refreshOrLoadSuccess(SmartRefreshLayout smartRefreshLayout){
        if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh(true);
        }
        if (smartRefreshLayout.getState() == RefreshState.Loading) {
            smartRefreshLayout.finishLoadMore(true);
        }
    }

    /**
     * Mirrors refreshOrLoadSuccess but passes false, so the refresh or load-more ends as failed.
     */
    protected void refreshOrLoadError(SmartRefreshLayout smartRefreshLayout){
        if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh(false);//刷新失败
        }
        if (smartRefreshLayout.getState() == RefreshState.Loading) {
            smartRefreshLayout.finishLoadMore(false);//加载失败
        }
    }
}
