/*
 * Shows one user's show posts: the intent's "showUpModel" gives the nickname, avatar and auid, a
 * header view is built from the first two, and a XiubaFragment made for that auid receives the
 * header and is placed in fl_content. canShowMenu tells whether that user is the one logged in,
 * showMenu opens a one-action dialog for a given post, and delTopic sends the removal and, on
 * success, has the fragment drop that post.
 */
package com.belnedex.mobile.activity.show;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivityNew;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.fragment.show.XiubaFragment;
import com.belnedex.mobile.model.ShowUpModel;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.actiondialog.ActionDialog;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户动秀列表
 */
@ContentView(R.layout.activity_user_show)
public class UserShowActivity extends BaseActivityNew {
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    private TextView tv_nick_name;
    private SimpleDraweeView sdv_avatar;

    /**
     * 个人中心动秀展示fragment
     */
    private XiubaFragment xiubaFragment = null;

    private ShowUpModel showUpModel;

    private  ActionDialog actionDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("秀吧");
        showUpModel = (ShowUpModel) getIntent().getSerializableExtra("showUpModel");
        // The header is inflated with no parent and handed to the fragment before the transaction
        // commits.
        View headerView = getLayoutInflater().inflate(R.layout.show_head_view,null);
        tv_nick_name =  headerView.findViewById(R.id.tv_nick_name);
        tv_nick_name.setText(showUpModel.getNickname());
        sdv_avatar =  headerView.findViewById(R.id.sdv_avatar);
        sdv_avatar.setImageURI(Uri.parse(showUpModel.getAvatar()));
        xiubaFragment = XiubaFragment.getInstance(showUpModel.getAuid());
        xiubaFragment.setHeadView(headerView);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,xiubaFragment).commit();
    }

    @Event(value = {com.gbs.sz.zdh.R.id.iv_back})
    private void click(View view){
        switch (view.getId()){
            case com.gbs.sz.zdh.R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 只有自己的帖子才显示菜单
     * @return
     */
    public boolean canShowMenu(){
        // Returns true only when the shown user's auid equals the logged-in user's; it calls
        // getUserInfo with no null check.
        if (showUpModel.getAuid().equals(App.getInstance().getUserInfo().getAuid())){
            return  true;
        }
        return false;
    }


    /**
     * 删除的话，调用activity中的删除方法
     * @param showUpModel
     */
    public void showMenu(final ShowUpModel showUpModel){
        // The dialog is created once; the listener is set on each call, for the tapped post.
        if (actionDialog == null){
            actionDialog = new ActionDialog(this);
            actionDialog.addAction("删除帖子");
        }
            // The listener captures this call's showUpModel parameter, which hides the field of
            // the same name, so deletion acts on the post passed in.
            actionDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    delTopic(showUpModel);
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        actionDialog.show();
    }


    public void delTopic(final ShowUpModel showUpModel){
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("show/remove"));
        // The post id goes in the query string even though the request is sent by POST.
        requestParams.addQueryStringParameter("id",showUpModel.getId()+"");
        WebUtils.doPost(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject response) {
                // The post is removed from the fragment's list only after the server answers with
                // success.
                xiubaFragment.removeXiu(showUpModel);
                showToast("删除成功",false);
            }

            // The empty override leaves out the base class handling, so a failed delete shows
            // nothing.
            @Override
            public void onFailBack(JSONObject response) {
            }
        });
    }
}
