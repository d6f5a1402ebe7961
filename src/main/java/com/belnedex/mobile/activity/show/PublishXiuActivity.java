/*
 * Lets the user write a post, pick up to nine pictures and send both to show/create. The picture
 * paths live in the attachment list of the one ShowUpModel handed to the adapter. Every change
 * copies that list through getPictures, edits the copy and writes it back with showPictures.
 * selectPicture opens the picker for the slots still free, onActivityResult appends what was
 * chosen, removePictureItem drops one path, and doPublish uploads the text and the files as one
 * multipart request.
 */
package com.belnedex.mobile.activity.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.show.ShowPostAttachAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.ShowUpModel;
import com.belnedex.mobile.utils.WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 秀一下: a text and up to 9 pictures posted to show/create (type 0 text only, 1 with pictures;
 * the pictures go up as files). The picture grid is the picture attachment row of
 * ShowPostAttachAdapter, which calls back selectPicture and removePictureItem.
 * Closes once posted.
 */
@ContentView(R.layout.activity_publish_xiu)
public class PublishXiuActivity extends BaseActivity {

    /**
     * Cap on pictures per post. It is applied both when the picker is opened and again when its
     * results are added.
     */
    private static final int MAX_PICTURES = 9;

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_xiu_content)
    private EditText et_xiu_content;
    @ViewInject(R.id.rv_xiu_attach)
    private RecyclerView rv_xiu_attach;

    /**
     * The picture attachment (type 1); its attachment list holds the local paths, plus the empty
     * "add picture" slot the picture delegate keeps at the end.
     */
    private ShowUpModel pictureAttach;
    private ShowPostAttachAdapter showPostAttachAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("秀一下");
        // pictureAttach is the only item in the adapter's list, so showPictures can redraw the
        // grid by editing its attachment list in place.
        pictureAttach = new ShowUpModel(1, 0);
        List<ShowUpModel> attachs = new ArrayList<>();
        attachs.add(pictureAttach);
        showPostAttachAdapter = new ShowPostAttachAdapter(this, attachs);
        rv_xiu_attach.setLayoutManager(new LinearLayoutManager(this));
        rv_xiu_attach.setAdapter(showPostAttachAdapter);
    }

    @Event({R.id.tv_back, R.id.tv_right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                doPublish();
                break;
        }
    }

    /**
     * Copy of the chosen paths without the first empty entry, which is the add slot. Editing the
     * copy leaves the adapter's list as it is until showPictures writes it back.
     */
    private List<String> getPictures() {
        List<String> pictures = new ArrayList<>(pictureAttach.getAttachment());
        pictures.remove("");
        return pictures;
    }

    @Override
    public void selectPicture() {
        // The picker's limit is what is left of the nine: with 3 pictures already chosen it allows
        // up to 6. Compressed copies are saved in the app's cache directory.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(MAX_PICTURES - getPictures().size())
                .minSelectNum(1)
                .imageSpanCount(4)
                .isCamera(true)
                .compress(true)
                .compressSavePath(getCacheDir().getPath())
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<String> pictures = getPictures();
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                // Checked again for each item, so the list never grows past nine even if the
                // picker returns more than the remaining count.
                if (pictures.size() < MAX_PICTURES) {
                    // Uses the compressed file when the picker made one, and the original path
                    // otherwise.
                    pictures.add(TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath());
                }
            }
            showPictures(pictures);
        }
    }

    @Override
    public void removePictureItem(String path) {
        List<String> pictures = getPictures();
        // Removes only the first entry equal to the path.
        pictures.remove(path);
        showPictures(pictures);
    }

    /**
     * The picture delegate adds the "add picture" slot back when it binds, while fewer than 9.
     */
    private void showPictures(List<String> pictures) {
        // The list is refilled in place rather than replaced, because the adapter holds this same
        // model. The add slot is left out here.
        pictureAttach.getAttachment().clear();
        pictureAttach.getAttachment().addAll(pictures);
        showPostAttachAdapter.notifyDataSetChanged();
    }

    private void doPublish() {
        String content = et_xiu_content.getText().toString().trim();
        List<String> pictures = getPictures();
        // A post needs text or at least one picture. Text made only of spaces is empty after trim.
        if (TextUtils.isEmpty(content) && pictures.isEmpty()) {
            showToast("请输入内容或添加图片", false);
            return;
        }
        showLoading("发布中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("show/create"));
        params.addBodyParameter("content", content);
        // The type follows the pictures: none gives 0, one or more gives 1. Each picture is added
        // as its own file part, all under the name attachment.
        params.addBodyParameter("type", pictures.isEmpty() ? "0" : "1");
        for (String path : pictures) {
            params.addBodyParameter("attachment", new File(path));
        }
        // Multipart is needed for the file parts. Both the connect and the read timeout are 20
        // seconds (20 * 1000 ms).
        params.setMultipart(true);
        params.setConnectTimeout(20 * 1000);
        params.setReadTimeout(20 * 1000);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                // On success the server's message is shown and the screen closes, so the text and
                // pictures are not kept.
                dismissLoading();
                showToast(jsonObject.optString("message"), false);
                finish();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                // The loading dialog is closed before the base callback handles the failure. The
                // screen stays open with the post intact.
                dismissLoading();
                super.onFailBack(jsonObject);
            }
        });
    }
}
