/*
 * Shows the signed-in user's profile from the shared UserInfo held by App and lets the user edit
 * it. Row taps open TeamFormActivity for nickname or real name, action dialogs for sex or avatar
 * source, or a transfer-status check. Edits stay only in the views until the save button runs
 * doUpdate: sex is kept as a numeric code string in tv_sex's tag, and a new avatar's compressed
 * file path in iv_my_head's tag. doUpdate posts the edits as multipart and copies the fields the
 * server returns back into the shared UserInfo. Sex and real name cannot be changed when vipLevel
 * is 1.
 */
package com.belnedex.mobile.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.show.TeamFormActivity;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.ProcessLogModel;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.actiondialog.ActionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity implements ActionDialog.OnEventListener{

    @ViewInject(R.id.iv_my_head)
    SimpleDraweeView iv_my_head;
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_right)
    TextView tv_right;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_sex)
    TextView tv_sex;
    @ViewInject(R.id.tv_nickname)
    TextView tv_nickname;
    @ViewInject(R.id.tv_hyqx)
    TextView tv_hyqx;
    @ViewInject(R.id.tv_unit)
    TextView tv_unit;
    /**
     * Both dialogs are created on first tap and reused; actionDialog reports to this activity's
     * listener methods, sexActionDialog to an anonymous listener.
     */
    private ActionDialog actionDialog,sexActionDialog;
    /**
     * Index order gives the code sent to the server as position + 1, so "男" at index 0 becomes
     * "1", matching the 1/2/other mapping in init.
     */
    private String[] sex = {"男","女","其他"};

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("个人信息");
        tv_right.setText("保存");
        tv_right.setVisibility(View.VISIBLE);
        iv_my_head.setImageURI(Uri.parse(App.getInstance().getUserInfo().getAvatar()));
        String realName = App.getInstance().getUserInfo().getRealName();
        // A null or empty real name is shown as blank text.
        tv_name.setText(TextUtils.isEmpty(realName) ? "" : realName);
        tv_nickname.setText(App.getInstance().getUserInfo().getNickName());
        //1男2女，其余为其他
        int sex = App.getInstance().getUserInfo().getSex();
        if(sex == 1){
            tv_sex.setText("男");
        }else if(sex == 2){
            tv_sex.setText("女");
        }else{
            tv_sex.setText("其他");
        }
        // Without member info the unit row shows a placeholder, and tapping it later only shows a
        // toast.
        if(App.getInstance().getUserInfo().getMemberInfo() != null){
            tv_unit.setText(App.getInstance().getUserInfo().getMemberInfo().getUnionName());
        }else{
            tv_unit.setText("暂无");
        }
        // The raw code is kept even when it is neither 1 nor 2: a stored 0 shows "其他" but stays
        // "0" in the tag and is sent as "0" unless the user picks again.
        tv_sex.setTag(""+sex);
    }

    /**
     * 事件处理
     *
     * @param view 当前view
     */
    @Event({R.id.tv_back, R.id.rl_head, R.id.tv_right,R.id.rl_nickname,R.id.rl_hyqx,R.id.rl_sex,R.id.rl_real_name
            ,R.id.rl_unit, 2131297571})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                doUpdate();
                break;
            case R.id.rl_nickname:
                // The current nickname is passed as "data", and the edited text comes back in the
                // "data" extra under request code 1000.
                mIntent = new Intent(this, TeamFormActivity.class);
                mIntent.putExtra("type", 3);
                mIntent.putExtra("data",tv_nickname.getText().toString());
                startActivityForResult(mIntent,1000);
                break;
            case R.id.rl_hyqx://会员权限
                mIntent = new Intent(mContext,MemberLevelActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_sex:
                // Uses return instead of break, so a verified user never gets the dialog.
                if(App.getInstance().getUserInfo().getVipLevel() == 1){
                    showToast("身份已认证性别无法修改",false);
                    return;
                }
                // Built once; later taps reuse the same dialog and listener.
                if(sexActionDialog == null){
                    sexActionDialog = new ActionDialog(this);
                    sexActionDialog.setActions(sex);
                    sexActionDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog actionDialog, ActionDialog.ActionItem actionItem, int position) {
                            tv_sex.setText(sex[position]);
                            // Choosing the third entry stores "3", although init shows that label
                            // for any code other than 1 or 2.
                            tv_sex.setTag(""+(position+1));
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog actionDialog) {

                        }
                    });
                }
                sexActionDialog.show();
                break;
            case R.id.rl_real_name:
                if(App.getInstance().getUserInfo().getVipLevel() == 1){
                    showToast("身份已认证姓名无法修改",false);
                    return;
                }
                mIntent = new Intent(this, TeamFormActivity.class);
                mIntent.putExtra("type", 4);
                mIntent.putExtra("data",tv_name.getText().toString());
                // Handled under 1100 in onActivityResult, which copies the returned "data" extra
                // into tv_name.
                startActivityForResult(mIntent,1100);
                break;
            case R.id.rl_unit:
                if(App.getInstance().getUserInfo().getMemberInfo() != null){
                    // Opens a screen only after the server reports the transfer status.
                    checkStatus();
                }else{
                    showToast("暂无工会组织信息",false);
                }
                break;
            case R.id.rl_head:
                if (actionDialog == null) {
                    actionDialog = new ActionDialog(this);
                    // Position 0 opens the camera and position 1 the gallery in onActionItemClick.
                    actionDialog.setActions(new String[]{"相机", "从手机相册选择"});
                    actionDialog.setEventListener(this);
                }
                actionDialog.show();
                break;
        }
    }

    /**
     * Routes by the "status" in the response: -1 or 0 opens ProcessListActivity with the parsed
     * "logs" list, 1 or -2 opens MyUnitActivity, and any other value only dismisses the loading
     * indicator.
     */
    private void checkStatus() {
        showLoading("检测转会状态中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("member/transferLogs"));
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                dismissLoading();
                JSONObject data = jsonObject.optJSONObject("data");
                JSONArray array = data.optJSONArray("logs");
                int status = data.optInt("status");
                if(status == -1 || status == 0){
                    ArrayList<ProcessLogModel> processModelList = ProcessLogModel.getProcessModelList(array);
                    mIntent = new Intent(mContext, ProcessListActivity.class);
                    mIntent.putExtra("list",processModelList);
                    startActivity(mIntent);
                }else if(status == 1 || status == -2){
                    mIntent = new Intent(mContext, MyUnitActivity.class);
                    startActivity(mIntent);
                }
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                super.onFailBack(jsonObject);
                dismissLoading();
            }

            @Override
            public void onError() {
                super.onError();
                dismissLoading();
            }
        });
    }

    @Override
    public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem actionItem, int position) {
        if (position == 0) {//拍照
            // Camera capture under request code 2, cropped square and compressed as PNG into the
            // external cache directory.
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .compress(true)      //是否压缩
                    .compressSavePath(getExternalCacheDir().getPath())
                    .minimumCompressSize(100) // 单位kb
                    .enableCrop(true)
                    .withAspectRatio(1, 1) //裁剪比
                    .imageFormat(".png")
                    .forResult(2);
        } else if (position == 1) {//从相册
            // Gallery pick of exactly one image under request code 188, with the same crop and
            // compression settings as the camera path.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .enableCrop(true)
                    .isCamera(true)
                    .withAspectRatio(1, 1) //裁剪比
                    .compress(true)      //是否压缩
                    .compressSavePath(getExternalCacheDir().getPath())
                    .minimumCompressSize(100) // 单位kb
                    .imageFormat(".png")
                    .forResult(188);
        }
    }

    @Override
    public void onCancelItemClick(ActionDialog dialog) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 2:
                // Both picker codes share this branch; with one image selected the loop runs once,
                // and if more came back the last one would win.
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        // The compressed copy is used because both picker calls enable
                        // compression; its path becomes the avatar file sent by doUpdate.
                        String path = media.getCompressPath();
                        iv_my_head.setImageURI(Uri.parse("file:///" + path));
                        iv_my_head.setTag(path);
                    }
                    break;
                case 1000://昵称
                    // TeamFormActivity returns the edited text in the "data" extra.
                    String nickName = data.getStringExtra("data");
                    tv_nickname.setText(nickName);
                    break;
                case 1100:
                    String name = data.getStringExtra("data");
                    tv_name.setText(name);
                    break;
            }
        }
    }

    /**
     * Validates both names, then posts every field in one request; the avatar is included only
     * when a new picture was picked, otherwise the server keeps the current one.
     */
    public void doUpdate(){
        String nickName = tv_nickname.getText().toString();
        String name = tv_name.getText().toString();
        // The tag is set in init and on each dialog choice, so it always holds a numeric code
        // string here.
        String sex = ""+tv_sex.getTag();
        if(TextUtils.isEmpty(nickName)){
            showToast("昵称不能为空",false);
        }else if(TextUtils.isEmpty(name)){
            showToast("姓名不能为空",false);
        }else{
            showLoading("努力修改中...");
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("user/setUserInfo"));
            params.addBodyParameter("nickname",nickName);
            params.addBodyParameter("realName",name);
            params.addBodyParameter("sex",sex);
            // A tag is set only by the picker result, so an unchanged avatar is not uploaded.
            if(iv_my_head.getTag() != null){
                params.addBodyParameter("avatar",new File(""+iv_my_head.getTag()));
            }
            params.setConnectTimeout(20*1000);
            params.setReadTimeout(20*1000);
            // Multipart is needed to send the avatar File, and the 20 second timeouts allow time
            // for the upload.
            params.setMultipart(true);
            WebUtils.doPost(params, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject jsonObject) {
                    dismissLoading();
                    JSONObject data = jsonObject.optJSONObject("data");
                    //重置用户信息
                    UserInfo userInfo = App.getInstance().getUserInfo();
                    if(data.has("avatar")){
                        userInfo.setAvatar(data.optString("avatar"));
                    }
                    if(data.has("real_name")){
                        userInfo.setRealName(data.optString("real_name"));
                    }
                    if(data.has("nickname")){
                        userInfo.setNickName(data.optString("nickname"));
                    }
                    if(data.has("sex")){
                        userInfo.setSex(data.optInt("sex"));
                    }
                    // The updated object is handed back to App so later screens read the new
                    // values; the fields on this screen already show them.
                    App.getInstance().setUserInfo(userInfo);
                    showToast("修改成功",false);
                }

                @Override
                public void onFailBack(JSONObject jsonObject) {
                    super.onFailBack(jsonObject);
                    dismissLoading();
                }

                @Override
                public void onError() {
                    super.onError();
                    dismissLoading();
                }
            });
        }
    }
}
