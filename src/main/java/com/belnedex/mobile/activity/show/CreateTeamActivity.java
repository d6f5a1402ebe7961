/*
 * Collects a new group's fields on one form and posts them as a multipart request. The cover comes
 * from the picture selector as a square, possibly compressed image. The type comes from an action
 * dialog that is refilled from the server on each tap. The description and member count round-trip
 * through TeamFormActivity and come back in onActivityResult. doCreate checks name, type,
 * description and count in that order and stops at the first empty one; the cover alone is
 * optional.
 */
package com.belnedex.mobile.activity.show;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.actiondialog.ActionDialog;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 创建小组: cover, name, type (from interact/types), description and member count (both edited in
 * TeamFormActivity), sent to interact/createGroup. Closes once the group exists; the group list
 * reloads when it comes back.
 */
@ContentView(R.layout.activity_create_team)
public class CreateTeamActivity extends BaseActivity implements ActionDialog.OnEventListener {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.sdv_team_cover)
    private SimpleDraweeView sdv_team_cover;
    @ViewInject(R.id.et_team_name)
    private EditText et_team_name;
    @ViewInject(R.id.tv_team_type)
    private TextView tv_team_type;
    @ViewInject(R.id.tv_team_desc)
    private TextView tv_team_desc;
    @ViewInject(R.id.tv_team_count)
    private TextView tv_team_count;

    /**
     * Local file of the picked cover. It stays null until a picture is chosen, and then the upload
     * has no cover part.
     */
    private String coverPath;
    /**
     * Server id of the chosen type, as text. It stays empty until a dialog item is tapped, and
     * doCreate refuses to send while it is empty.
     */
    private String teamType;
    /**
     * Created on first use and reused afterwards, with its actions rebuilt each time it opens.
     */
    private ActionDialog typeDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("创建小组");
    }

    @Event({R.id.tv_back, R.id.tv_right, R.id.sdv_team_cover, R.id.tv_team_type, R.id.tv_team_desc, R.id.tv_team_count})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                doCreate();
                break;
            case R.id.sdv_team_cover:
                // Picks exactly one image, with the camera allowed, cropped to 1:1 and compressed
                // into the cache directory. The result arrives in onActivityResult under
                // CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .isCamera(true)
                        .enableCrop(true)
                        .withAspectRatio(1, 1)
                        .compress(true)
                        .compressSavePath(getCacheDir().getPath())
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.tv_team_type:
                getTeamTypes();
                break;
            case R.id.tv_team_desc:
                // Mode 1 opens the form with the current text; onActivityResult reads the edited
                // text back from the "desc" extra. Mode 2 below reads it back from "count".
                mIntent = new Intent(mContext, TeamFormActivity.class);
                mIntent.putExtra("type", 1);
                mIntent.putExtra("data", tv_team_desc.getText().toString());
                startActivityForResult(mIntent, TeamFormActivity.DESC_CODE);
                break;
            case R.id.tv_team_count:
                mIntent = new Intent(mContext, TeamFormActivity.class);
                mIntent.putExtra("type", 2);
                mIntent.putExtra("data", tv_team_count.getText().toString());
                startActivityForResult(mIntent, TeamFormActivity.COUNT_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled form or picker leaves the current values untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == TeamFormActivity.DESC_CODE) {
            tv_team_desc.setText(data.getStringExtra("desc"));
        } else if (requestCode == TeamFormActivity.COUNT_CODE) {
            tv_team_count.setText(data.getStringExtra("count"));
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                // The compress path can be empty when no compressed copy was made, and the
                // original path is used then.
                coverPath = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
                sdv_team_cover.setImageURI(Uri.parse("file:///" + coverPath));
            }
        }
    }

    /**
     * 小组类型: data[] of {id, name}, offered in an action dialog keyed by id.
     */
    private void getTeamTypes() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/types"));
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                if (typeDialog == null) {
                    typeDialog = new ActionDialog(CreateTeamActivity.this);
                    typeDialog.setEventListener(CreateTeamActivity.this);
                }
                // Clearing before refilling keeps repeated taps from stacking duplicate entries.
                typeDialog.clearActions();
                JSONArray types = jsonObject.optJSONArray("data");
                // A missing "data" array leaves the dialog with no entries, but it is still shown.
                for (int i = 0; types != null && i < types.length(); i++) {
                    JSONObject type = types.optJSONObject(i);
                    typeDialog.addAction(type.optString("name"), type.optString("id"));
                }
                typeDialog.show();
            }
        });
    }

    @Override
    public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
        // Concatenating with "" turns the key into a String whatever its stored type; it holds the
        // id added in getTeamTypes.
        teamType = "" + item.key;
        tv_team_type.setText(item.title);
    }

    @Override
    public void onCancelItemClick(ActionDialog dialog) {

    }

    private void doCreate() {
        // Only the name is trimmed, so a name made only of spaces counts as empty. The description
        // and count are used as the form screen returned them.
        String name = et_team_name.getText().toString().trim();
        String desc = tv_team_desc.getText().toString();
        String count = tv_team_count.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入小组名称", false);
            return;
        }
        if (TextUtils.isEmpty(teamType)) {
            showToast("请选择小组类型", false);
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            showToast("请输入小组描述信息", false);
            return;
        }
        if (TextUtils.isEmpty(count)) {
            showToast("请输入小组成员数量", false);
            return;
        }
        showLoading("创建小组中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/createGroup"));
        params.addBodyParameter("name", name);
        params.addBodyParameter("type", teamType);
        params.addBodyParameter("introduce", desc);
        params.addBodyParameter("maxMember", count);
        if (coverPath != null) {
            params.addBodyParameter("cover", new File(coverPath));
        }
        // Multipart is needed for the File part. The timeouts are raised to 20 seconds for the
        // upload.
        params.setMultipart(true);
        params.setConnectTimeout(20 * 1000);
        params.setReadTimeout(20 * 1000);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                dismissLoading();
                showToast(jsonObject.optString("message"), false);
                // The screen closes only on success. On failure the form stays filled, so the user
                // can retry.
                finish();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                // Dismissing first keeps the loading dialog from staying up over the default
                // failure handling.
                dismissLoading();
                super.onFailBack(jsonObject);
            }
        });
    }
}
