/*
 * Edits a post whose pictures live in one list shared with the grid adapter. The list holds the
 * picked paths first, then an empty string as the "add" slot while fewer than nine are picked.
 * Picking and removing both rebuild that list through showPictures, which restores the slot rule
 * and refreshes the grid. doPublish sends the title, the content and each picture as a repeated
 * "attachment" file part, choosing the endpoint by the "type" extra.
 */
package com.belnedex.mobile.activity.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.belnedex.mobile.adapter.show.AttachPictureAdpater;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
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
 * 发布话题: a title, a text and up to 9 pictures, uploaded as files with the post.
 * With the "groupId" extra it posts into that group (interact/createPost); with "type" 1 (from the
 * maker park's forum) it posts a forum topic (cky/createTopic). Closes once posted; both callers
 * reload their lists when they come back.
 */
@ContentView(R.layout.activity_publish_topic)
public class PublishTopicActivity extends BaseActivity {

    private static final int MAX_PICTURES = 9;

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_topic_title)
    private EditText et_topic_title;
    @ViewInject(R.id.et_topic_content)
    private EditText et_topic_content;
    @ViewInject(R.id.rv_topic_pics)
    private RecyclerView rv_topic_pics;

    /**
     * A value of 1 selects the forum endpoint. Any other value, including the default 0 when the
     * extra is absent, posts into groupId.
     */
    private int type;
    private String groupId;
    /**
     * Local paths of the picked pictures; an empty entry at the end is the "add picture" slot,
     * kept while fewer than MAX_PICTURES are picked.
     */
    private List<String> images = new ArrayList<>();
    private AttachPictureAdpater pictureAdpater;

    @Override
    protected void init(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        groupId = getIntent().getStringExtra("groupId");
        tv_title.setText(type == 1 ? "发布帖子" : "发布话题");
        // The list starts with only the add slot, so an empty grid still shows one tappable cell.
        images.add("");
        pictureAdpater = new AttachPictureAdpater(this, R.layout.attach_picture_item, images);
        pictureAdpater.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only the add slot reacts to taps; tapping a picture does nothing.
                if (TextUtils.isEmpty(images.get(position))) {
                    selectPicture();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv_topic_pics.setLayoutManager(new GridLayoutManager(this, 3));
        rv_topic_pics.setAdapter(pictureAdpater);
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

    private List<String> getPictures() {
        // Works on a copy and drops its one empty add slot. Because it is a copy, showPictures can
        // clear images before adding from it without losing the pictures.
        List<String> pictures = new ArrayList<>(images);
        pictures.remove("");
        return pictures;
    }

    @Override
    public void selectPicture() {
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
                // Items beyond nine are dropped rather than added.
                if (pictures.size() < MAX_PICTURES) {
                    // Falls back to the original path when no compressed copy was made.
                    pictures.add(TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath());
                }
            }
            showPictures(pictures);
        }
    }

    /**
     * Called by the picture grid's close button with the picture's path.
     */
    @Override
    public void removePictureItem(String path) {
        // indexOf gives -1 for an unknown path, and removeImageAttach ignores that.
        removeImageAttach(images.indexOf(path));
    }

    /**
     * Removes the picture at the given index of the grid (PublistTopicAdapter calls it with a
     * row position).
     */
    public void removeImageAttach(int position) {
        // Out-of-range positions and the add slot itself are ignored, so the slot can never be
        // removed.
        if (position < 0 || position >= images.size() || TextUtils.isEmpty(images.get(position))) {
            return;
        }
        images.remove(position);
        // Rebuilding brings back the add slot if the grid was full: removing one of nine pictures
        // leaves eight plus the slot.
        showPictures(getPictures());
    }

    private void showPictures(List<String> pictures) {
        images.clear();
        images.addAll(pictures);
        // At exactly nine pictures no slot is added, so the grid stops offering more.
        if (images.size() < MAX_PICTURES) {
            images.add("");
        }
        pictureAdpater.notifyDataSetChanged();
    }

    private void doPublish() {
        String title = et_topic_title.getText().toString().trim();
        String content = et_topic_content.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题", false);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容", false);
            return;
        }
        showLoading("发布中...");
        RequestParams params;
        // The forum post carries no groupId.
        if (type == 1) {
            params = new RequestParams(WebUtils.getRequestUrl("cky/createTopic"));
        } else {
            params = new RequestParams(WebUtils.getRequestUrl("interact/createPost"));
            params.addBodyParameter("groupId", groupId);
        }
        params.addBodyParameter("title", title);
        params.addBodyParameter("content", content);
        // Each file is another part under the same name. With no pictures, the request has only
        // text fields.
        for (String path : getPictures()) {
            params.addBodyParameter("attachment", new File(path));
        }
        params.setMultipart(true);
        params.setConnectTimeout(20 * 1000);
        params.setReadTimeout(20 * 1000);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                dismissLoading();
                showToast(jsonObject.optString("message"), false);
                // The screen closes only on success; a failure keeps the draft for another try.
                finish();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                dismissLoading();
                super.onFailBack(jsonObject);
            }
        });
    }
}
