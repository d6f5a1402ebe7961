/*
 * Drives one step of a multi-step application hosted by NewKnbfActivity. The step shows three
 * images whose paths live in the activity's shared model, lets the user replace each one with a
 * camera or gallery pick, and moves forward or back. When the fragment becomes visible,
 * onFragmentStartLazy fills each view from the model and enables btn_next only when all three
 * paths are set. A click on an image stores its slot in type before the picker opens, so
 * onActivityResult knows which model field and view the single returned image belongs to. For two
 * marital-status values, btn_next submits through the activity instead of adding
 * NewEightApplyFragment.
 */
package com.belnedex.mobile.fragment.newbfhz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.bfhz.NewKnbfActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.view.actiondialog.ActionDialog;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class NewSevenApplyFragment extends BaseFragment {
    /**
     * Set in onAttach by casting the host context, so this fragment only works when attached to a
     * NewKnbfActivity. Every other method reads and writes the shared model and calls navigation
     * through it.
     */
    private NewKnbfActivity bfhzActivity = null;
    @ViewInject(R.id.sdv_front_idcard)
    private SimpleDraweeView sdv_front_idcard;
    @ViewInject(R.id.sdv_back_idcard)
    private SimpleDraweeView sdv_back_idcard;
    @ViewInject(R.id.sdv_profile_idcard)
    private SimpleDraweeView sdv_profile_idcard;
    @ViewInject(R.id.btn_next)
    private Button btn_next;

    private ActionDialog actionDialog;
    /**
     * Slot for the pending picker result: 0 for sdv_front_idcard, 1 for sdv_back_idcard, 2 for
     * sdv_profile_idcard. It is set in click before the dialog opens and read in onActivityResult.
     * Any other value leaves the model and views unchanged.
     */
    private int type = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bfhzActivity = (NewKnbfActivity) context;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.new_fragment_seven_apply;
    }

    @Override
    protected void init() {
        sdv_front_idcard.setImageURI(Uri.parse("res:///2131624068"));
        sdv_back_idcard.setImageURI(Uri.parse("res:///2131624066"));
        sdv_profile_idcard.setImageURI(Uri.parse("res:///2131624071"));
        monitorVal();
    }

    public void initFirstData() {
        // Marks this fragment as the activity's current one each time it becomes visible, before
        // the model is read.
        bfhzActivity.setCurrentFragment(this);
        String img1 = bfhzActivity.getBfbzModel().getSubsistenceAllowances1File();
        if (TextUtils.isEmpty(img1)) {
            sdv_front_idcard.setImageURI(Uri.parse("res:///2131624068"));
        } else if (img1.startsWith("http://")) {
            sdv_front_idcard.setImageURI(Uri.parse(img1));
        } else {
            Uri imageUri = new Uri.Builder().scheme("file").path(img1).build();
            sdv_front_idcard.setImageURI(imageUri);
        }

        String img2 = bfhzActivity.getBfbzModel().getSubsistenceAllowances2File();
        if (TextUtils.isEmpty(img2)) {
            sdv_back_idcard.setImageURI(Uri.parse("res:///2131624066"));
        } else if (img2.startsWith("http://")) {
            sdv_back_idcard.setImageURI(Uri.parse(img2));
        } else {
            Uri imageUri = new Uri.Builder().scheme("file").path(img2).build();
            sdv_back_idcard.setImageURI(imageUri);
        }

        String img3 = bfhzActivity.getBfbzModel().getSubsistenceAllowances3File();
        if (TextUtils.isEmpty(img3)) {
            sdv_profile_idcard.setImageURI(Uri.parse("res:///2131624071"));
        } else if (img3.startsWith("http://")) {
            sdv_profile_idcard.setImageURI(Uri.parse(img3));
        } else {
            Uri imageUri = new Uri.Builder().scheme("file").path(img3).build();
            sdv_profile_idcard.setImageURI(imageUri);
        }

        // Recomputes the enabled state after loading, so a model that already holds all three
        // paths allows moving on at once.
        canNext();

        // Either of these two marital-status values makes this the final step. The button text is
        // swapped, and the button is hidden in read-only mode. For other values, the text and
        // visibility stay as the layout set them.
        if ("\u672a\u5a5a".equals(bfhzActivity.getBfbzModel().getMaritalStatus()) || "\u79bb\u5a5a".equals(bfhzActivity.getBfbzModel().getMaritalStatus())) {
            btn_next.setText("\u63d0\u4ea4");
            if (bfhzActivity.isOnlyRead()) {
                btn_next.setVisibility(View.GONE);
            } else {
                btn_next.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        initFirstData();
    }

    /**
     * Image clicks open the picker only when the activity is not read-only; otherwise they do
     * nothing. btn_pre pops this step through removeFragment.
     */
    @Event({R.id.sdv_front_idcard, R.id.sdv_back_idcard, R.id.btn_next, R.id.btn_pre, R.id.sdv_profile_idcard})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Uses the same test as initFirstData, so the button relabelled for the final step
                // calls dosubmit instead of pushing another fragment.
                if ("\u672a\u5a5a".equals(bfhzActivity.getBfbzModel().getMaritalStatus()) || "\u79bb\u5a5a".equals(bfhzActivity.getBfbzModel().getMaritalStatus())) {
                    bfhzActivity.dosubmit();
                } else {
                    bfhzActivity.addFragment(new NewEightApplyFragment());
                }
                break;
            case R.id.btn_pre:
                bfhzActivity.removeFragment();
                break;
            case R.id.sdv_front_idcard:
                if (!bfhzActivity.isOnlyRead()) {
                    type = 0;
                    showSelectDialog();
                }
                break;
            case R.id.sdv_back_idcard:
                if (!bfhzActivity.isOnlyRead()) {
                    type = 1;
                    showSelectDialog();
                }
                break;
            case R.id.sdv_profile_idcard:
                if (!bfhzActivity.isOnlyRead()) {
                    type = 2;
                    showSelectDialog();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results for other request codes. Only the first returned
        // item is used, which matches maxSelectNum(1) in selectPicture.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> imgList = PictureSelector.obtainMultipleResult(data);
                if (imgList != null && imgList.size() > 0) {
                    LocalMedia localMedia = imgList.get(0);
                    // 图片选择结果回调
                    String imgPath = localMedia.getCompressPath();
                    // The same compressed path is stored in the model and shown, so a later
                    // initFirstData reload takes the file branch for it.
                    Uri imgUri = new Uri.Builder().scheme("file").path(imgPath).build();
                    if (type == 0) {
                        bfhzActivity.getBfbzModel().setSubsistenceAllowances1File(imgPath);
                        sdv_front_idcard.setImageURI(imgUri);
                    } else if (type == 1) {
                        bfhzActivity.getBfbzModel().setSubsistenceAllowances2File(imgPath);
                        sdv_back_idcard.setImageURI(imgUri);
                    } else if (type == 2) {
                        bfhzActivity.getBfbzModel().setSubsistenceAllowances3File(imgPath);
                        sdv_profile_idcard.setImageURI(imgUri);
                    }
                    // Rechecks after each pick, so the button becomes enabled as soon as the last
                    // missing slot is filled.
                    canNext();
                }
            }
        }
    }

    /**
     * Enables btn_next only when all three model paths are non-empty; a single empty or null path
     * keeps it disabled. The method returns true in every case, so the return value does not
     * report the outcome.
     */
    public boolean canNext() {
        btn_next.setEnabled(false);
        if (!TextUtils.isEmpty(bfhzActivity.getBfbzModel().getSubsistenceAllowances1File())
                && !TextUtils.isEmpty(bfhzActivity.getBfbzModel().getSubsistenceAllowances2File())
                && !TextUtils.isEmpty(bfhzActivity.getBfbzModel().getSubsistenceAllowances3File())) {
            btn_next.setEnabled(true);
        } else {
            btn_next.setEnabled(false);
        }
        return true;
    }

    public void showSelectDialog() {
        // The dialog and its listener are built once and reused. The listener does not read a slot
        // itself, so the type set just before show() decides where the result goes.
        if (actionDialog == null) {
            actionDialog = new ActionDialog(getActivity());
            actionDialog.setActions(new String[]{"\u62cd\u7167", "\u6211\u7684\u76f8\u518c"});
            actionDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int id) {
                    // Item id 0 opens the camera, and any other id opens the gallery.
                    if (id == 0) {//拍照
                        takeCamer();
                    } else {
                        selectPicture();
                    }
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionDialog.show();
    }

    public void takeCamer() {
        // Started from the activity rather than from this fragment, unlike selectPicture, but it
        // uses the same CHOOSE_REQUEST code.
        PictureSelector.create(getActivity()).openCamera(PictureMimeType.ofImage()).compress(true).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void selectPicture() {
        // Started from this fragment, so the result is delivered to onActivityResult above and
        // handled in its CHOOSE_REQUEST branch.
        PictureSelector.create(NewSevenApplyFragment.this).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isCamera(true)// 是否显示拍照按钮 true or false
                .compress(true)// 是否压缩 true or false
                .compressSavePath(getActivity().getExternalCacheDir().getPath()) //压缩图片保存地址
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    private void monitorVal() {
    }
}
