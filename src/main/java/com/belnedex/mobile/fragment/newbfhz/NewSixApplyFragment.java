/*
 * Works the same way as NewSevenApplyFragment but handles two images, stored in the model's YhkZm
 * and YhkFm fields. On each lazy start, initFirstData loads both from the model shared through
 * NewKnbfActivity and enables btn_next only when both are set. Clicking an image records its slot
 * in type and opens the camera/gallery dialog. onActivityResult then writes the first picked image
 * back to the model and the matching view. Next always pushes NewSevenApplyFragment, and previous
 * removes this step.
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

public class NewSixApplyFragment extends BaseFragment {
    /**
     * Cast from the host context in onAttach; the shared model and all navigation calls go through
     * it.
     */
    private NewKnbfActivity bfhzActivity = null;
    @ViewInject(R.id.sdv_front_idcard)
    private SimpleDraweeView sdv_front_idcard;
    @ViewInject(R.id.sdv_back_idcard)
    private SimpleDraweeView sdv_back_idcard;
    @ViewInject(R.id.btn_next)
    private Button btn_next;

    private ActionDialog actionDialog;
    /**
     * 0 routes the picker result to YhkZm and sdv_front_idcard. Any other value routes it to YhkFm
     * and sdv_back_idcard.
     */
    private int type = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bfhzActivity = (NewKnbfActivity) context;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.new_fragment_six_apply;
    }

    @Override
    protected void init() {
        // Unlike NewSevenApplyFragment, no resource images are set here; the views stay as the
        // layout defines them until initFirstData runs.
        monitorVal();
    }

    public void initFirstData() {
        bfhzActivity.setCurrentFragment(this);
        String img1 = bfhzActivity.getBfbzModel().getYhkZm();
        if (TextUtils.isEmpty(img1)) {
            sdv_front_idcard.setImageURI(Uri.parse("res:///2131624090"));
        } else if (img1.startsWith("http://")) {
            sdv_front_idcard.setImageURI(Uri.parse(img1));
        } else {
            Uri imageUri = new Uri.Builder().scheme("file").path(img1).build();
            sdv_front_idcard.setImageURI(imageUri);
        }

        String img2 = bfhzActivity.getBfbzModel().getYhkFm();
        if (TextUtils.isEmpty(img2)) {
            sdv_back_idcard.setImageURI(Uri.parse("res:///2131624087"));
        } else if (img2.startsWith("http://")) {
            sdv_back_idcard.setImageURI(Uri.parse(img2));
        } else {
            Uri imageUri = new Uri.Builder().scheme("file").path(img2).build();
            sdv_back_idcard.setImageURI(imageUri);
        }

        // Enables btn_next immediately when the model already holds both paths.
        canNext();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        initFirstData();
    }

    @Event({R.id.sdv_front_idcard, R.id.sdv_back_idcard, R.id.btn_next, R.id.btn_pre})
    private void click(View view) {
        // Runs before every branch, navigation included.
        hideInput();
        switch (view.getId()) {
            case R.id.btn_next:
                // There is no check here; a missing image is blocked only by btn_next being
                // disabled through canNext.
                bfhzActivity.addFragment(new NewSevenApplyFragment());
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
        }
    }


    /**
     * Both paths must be non-empty to enable btn_next, and the method returns true either way.
     */
    public boolean canNext() {
        btn_next.setEnabled(false);
        if (!TextUtils.isEmpty(bfhzActivity.getBfbzModel().getYhkZm())
                && !TextUtils.isEmpty(bfhzActivity.getBfbzModel().getYhkFm())) {
            btn_next.setEnabled(true);
        } else {
            btn_next.setEnabled(false);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for CHOOSE_REQUEST with at least one item changes anything. The first
        // item's compressed path is stored and then shown as a file URI.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> imgList = PictureSelector.obtainMultipleResult(data);
                if (imgList != null && imgList.size() > 0) {
                    LocalMedia localMedia = imgList.get(0);
                    // 图片选择结果回调
                    String imgPath = localMedia.getCompressPath();
                    Uri imgUri = new Uri.Builder().scheme("file").path(imgPath).build();
                    // The else covers every non-zero type, so any value other than 0 updates the
                    // back image.
                    if (type == 0) {
                        bfhzActivity.getBfbzModel().setYhkZm(imgPath);
                        sdv_front_idcard.setImageURI(imgUri);
                    } else {
                        bfhzActivity.getBfbzModel().setYhkFm(imgPath);
                        sdv_back_idcard.setImageURI(imgUri);
                    }
                    // Re-evaluates the button after each pick so the second image enables it.
                    canNext();
                }
            }
        }
    }

    public void showSelectDialog() {
        // Built once per fragment instance and reused on later image clicks.
        if (actionDialog == null) {
            actionDialog = new ActionDialog(getActivity());
            actionDialog.setActions(new String[]{"\u62cd\u7167", "\u6211\u7684\u76f8\u518c"});
            actionDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int id) {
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
        // Camera capture with compression, started from the activity rather than from this
        // fragment.
        PictureSelector.create(getActivity()).openCamera(PictureMimeType.ofImage()).compress(true).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void selectPicture() {
        // A one-image gallery pick started from this fragment with the same request code as
        // takeCamer.
        PictureSelector.create(NewSixApplyFragment.this).openGallery(PictureMimeType.ofImage())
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

    private void hideInput() {
    }

    private void monitorVal() {
    }
}
