/*
 * Shows a paged, pull-to-refresh list of shows filtered by the auid given to getInstance, and lets
 * the user post a show or comment on one. getData requests a page, and analyze merges cached and
 * network results into showUpModels, the list handed to the adapter, so each change to it is
 * followed by a notify or setNewData. The page counter is set by onRefresh and onLoadMore and
 * stepped back by the error callback. Comments go through one shared popup: showInputView attaches
 * the target show, the popup's OK button calls doComment, and the success callback prepends the
 * new comment locally.
 */
package com.belnedex.mobile.fragment.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.jzvd.Jzvd;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.show.PublishXiuActivity;
import com.belnedex.mobile.adapter.show.ShowListAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.delegate.show.ShowModelFatherDelegate;
import com.belnedex.mobile.model.ShowCommentModel;
import com.belnedex.mobile.model.ShowUpModel;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.KeyboardUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.easypopup.CmmtPopup;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class XiubaFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.xrv_show)
    private XRecyclerView xrv_show;

    /**
     * Sent as the auid query parameter of every list request; stays "" when the fragment has no
     * arguments.
     */
    private String auid="";

    private List<ShowUpModel> showUpModels=null;

    /**
     * Holds the items from the last cache callback, so the network callback that follows can take
     * them back out of showUpModels before adding fresh ones.
     */
    private List<ShowUpModel> showUpCacheModels=null;

    private ShowListAdapter showListAdapter=null;

    /**
     * Added to the list only inside init, so setHeadView must be called before init runs for the
     * header to appear.
     */
    private View headView=null;

    private CmmtPopup mCmmtPopup;

    /**
     * Puts auid into the arguments bundle, which init reads back.
     */
    public static XiubaFragment getInstance(String auid){
        XiubaFragment xiubaFragment=new XiubaFragment();
        Bundle bundle=new Bundle();
        bundle.putString("auid",auid);
        xiubaFragment.setArguments(bundle);
        return xiubaFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_xiuba;
    }

    @Event(value = {R.id.iv_post})
    private void click(View view){
        switch (view.getId()){
            case R.id.iv_post:
                // Publishing needs a login first; a logged-in user whose VIP level is exactly 1
                // opens the publish screen, and any other level gets the certification prompt
                // instead.
                if (checkLogin()){
                    if (App.getInstance().getUserInfo().getVipLevel()==1){
                        mIntent=new Intent(getActivity(), PublishXiuActivity.class);
                        startActivity(mIntent);
                    }else{
                        doJumpRz();
                    }
                }
                break;
        }
    }

    BindCardNoticeDialog bindCardNoticeDialog;
    //跳转身份认证
    private void doJumpRz() {
        // A new dialog is built on every call and kept in the field so the confirm listener can
        // dismiss the one it belongs to.
        bindCardNoticeDialog = new BindCardNoticeDialog(getActivity(), R.style.MyDialog,1);
        bindCardNoticeDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent=new Intent(getActivity(),SfrzActivity.class);
                startActivity(mIntent);
                bindCardNoticeDialog.dismiss();
            }
        });
        bindCardNoticeDialog.setTitle("您尚未认证会员,请前往认证!");
        bindCardNoticeDialog.show();
    }

    /**
     * Edits showUpModels, the list passed to the adapter in init, and then only notifies the
     * adapter.
     */
    public void removeXiu(ShowUpModel showUpModel){
        showUpModels.remove(showUpModel);
        showListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void init() {

        if (getArguments()!=null){
            auid=getArguments().getString("auid");
        }

        // The popup must exist before any row can ask for it through the comment callback set
        // below.
        initCommentPopup();
        setXrecyclerAttribute(xrv_show);
        showUpModels=new ArrayList<>();
        showUpCacheModels=new ArrayList<>();
        xrv_show.setLoadingListener(this);
        showListAdapter=new ShowListAdapter(getActivity(),showUpModels);
        showListAdapter.setShowCommentPopupWindow(new ShowModelFatherDelegate.ShowCommentPopupWindow() {
            @Override
            public void showComment(ShowUpModel showUpModel) {
                showInputView(showUpModel);
            }
        });
        if (getHeadView()!=null){
            xrv_show.addHeaderView(getHeadView());
        }
        xrv_show.setAdapter(showListAdapter);

        xrv_show.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row scrolls out, its player is looked up; if it holds the URL the current
                // player is using, all playback is released, unless the current player's screen
                // value is 1, in which case it keeps playing.
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

    }

    /**
     * Remembers which show is being commented on so the OK handler can pass it to doComment, then
     * opens the popup with the keyboard at the bottom of the list.
     */
    public void showInputView(ShowUpModel showUpModel){
        mCmmtPopup.setShowUpModel(showUpModel);
        mCmmtPopup.showSoftInput().showAtLocation(xrv_show, Gravity.BOTTOM, 0,0);
    }

    public void initCommentPopup(){
        mCmmtPopup
                = CmmtPopup.create(getActivity())
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons act only while the popup is showing, and hide the keyboard
                        // twice, once for the activity and once through the popup, before
                        // dismissing.
                        if (mCmmtPopup.isShowing()) {

                            KeyboardUtils.hideSoftInput(getActivity());
                            mCmmtPopup.hideSoftInput()
                                    .dismiss();
                        }
                    }
                })
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCmmtPopup.isShowing()) {
                            // Empty input sends nothing and leaves the popup open with the
                            // keyboard up.
                            if (TextUtils.isEmpty(mCmmtPopup.getCommentContent())){
                                return;
                            }
                            // The popup is dismissed right after the request is sent, but its text
                            // is not cleared here, because the success callback reads it again to
                            // build the local comment.
                            doComment(mCmmtPopup.getShowUpModel());
                            KeyboardUtils.hideSoftInput(getActivity());
                            mCmmtPopup.hideSoftInput()
                                    .dismiss();
                        }
                    }
                })
                .apply();
    }

    public void doComment(final ShowUpModel showUpModel){

        // Posts the show id and the popup text; on success the server's message is shown as a
        // toast.
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("show/comment/write"));

        requestParams.addBodyParameter("showId",showUpModel.getId()+"");
        requestParams.addBodyParameter("content",mCmmtPopup.getCommentContent());

        WebUtils.doPost(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject json) {
                showToast(json.optString("message"),false);
                // Instead of reloading the list, a local comment with the current user's nickname
                // is inserted at index 0 so it shows first, e.g. a show with comments [A, B]
                // becomes [new, A, B].
                ShowCommentModel showCommentModel=new ShowCommentModel();
                showCommentModel.setNick_name(App.getInstance().getUserInfo().getNickName());
                showCommentModel.setContent(mCmmtPopup.getCommentContent());
                showUpModel.getShowCommentModelArrayList().add(0,showCommentModel);
                showListAdapter.notifyDataSetChanged();
                // Cleared only on success, so after a request that does not succeed the text is
                // still in the popup.
                mCmmtPopup.setCommentContent("");
            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Every resume asks the list to refresh, which starts again from the first page.
        xrv_show.refresh();
    }

    public void getData(){

        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("show/list"));
        // Pages hold 15 items; analyze uses the same 15 to decide whether another page may exist.
        requestParams.addQueryStringParameter("pageIndex",page+"");
        requestParams.addQueryStringParameter("pageSize","15");
        requestParams.addQueryStringParameter("auid",auid);

        // One request can deliver cached data and then network data; both go through analyze,
        // steered by the isFromCache flag.
        WebUtils.doGet(requestParams, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject json) {
                analyze(json,true);
            }

            @Override
            public void onNetWorkData(JSONObject json) {
                analyze(json,false);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showToast(R.string.network_error,false);
                // Page 1 is never stepped back, so a failed refresh keeps page at 1.
                if (page>1){
                    page--;
                }
                // Both loading indicators are stopped because the same callback serves refresh and
                // load more.
                xrv_show.loadMoreComplete();
                xrv_show.refreshComplete();
            }
        });

    }

    public void analyze(JSONObject json,boolean isFromCache){

        // A null response returns before the loading indicators are stopped.
        if (json==null){
            return;
        }

        if (json.optInt("code")==200){
            // Page 1 replaces the whole list; later pages append.
            if (page==1){
                showUpModels.clear();
            }
            // Cache pass: replace the remembered cache items and append them to the list.
            if (isFromCache){
                showUpCacheModels.clear();
                showUpCacheModels.addAll(ShowUpModel.getShowList(json.optJSONArray("data"),isFromCache));
                showUpModels.addAll(showUpCacheModels);
            }else{
                // Network pass: the items the cache pass appended are removed before the network
                // items are added, so a page is not shown twice. For example, page 2 from cache
                // adds 15 items to the first 15, then the network pass removes those 15 and adds
                // its own 15, leaving 30.
                showUpModels.removeAll(showUpCacheModels);
                showUpCacheModels.clear();
                showUpModels.addAll(ShowUpModel.getShowList(json.optJSONArray("data"),isFromCache));
            }
            if (page==1 && showUpModels.size()==0){
                setEmptyView(xrv_show,showListAdapter);
            }
            // A size that is a whole multiple of 15 enables loading more: 30 items enables it, 27
            // disables it, and an empty list gives 0 and so also enables it.
            xrv_show.setLoadingMoreEnabled(showUpModels.size()%15==0);
            showListAdapter.setNewData(showUpModels);
        }else{
            // A code other than 200 shows the server message and leaves the list unchanged.
            showToast(json.optString("message"),false);
        }
        xrv_show.loadMoreComplete();
        xrv_show.refreshComplete();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes analyze clear the list when the response arrives.
        page=1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request is made and is rolled back in getData if the request fails.
        page++;
        getData();
    }

    public View getHeadView() {
        return headView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }
}
