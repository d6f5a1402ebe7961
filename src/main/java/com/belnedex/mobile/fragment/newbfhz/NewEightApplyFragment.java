/*
 * One step of a multi-page form hosted by NewKnbfActivity, which holds the shared model that this
 * step reads and writes. The step collects two certificate images, the model's
 * MarriageCertificate1File and MarriageCertificate2File paths. On each lazy start it registers
 * itself with the host, shows both images from the model and updates the next button. Tapping an
 * image records which slot it is in `type` and offers camera or gallery through PictureSelector
 * with request code 188. onActivityResult writes the compressed path into the slot that `type`
 * selects. In read-only mode the next button is hidden and image taps are ignored.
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
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.bfhz.NewKnbfActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.view.actiondialog.ActionDialog;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class NewEightApplyFragment extends BaseFragment {

    @ViewInject(R.id.sdv_front_idcard)
    private SimpleDraweeView sdv_front_idcard;

    @ViewInject(R.id.sdv_back_idcard)
    private SimpleDraweeView sdv_back_idcard;

    @ViewInject(R.id.btn_next)
    private Button btn_next;

    private ActionDialog actionDialog;

    private NewKnbfActivity bfhzActivity = null;

    private int type = 0; //0 为第一张证件图片 1为第二张证件图片

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host has to be a NewKnbfActivity, or this cast throws; every other method depends on
        // this field.
        bfhzActivity = (NewKnbfActivity) context;
    }

    @Override
    protected void init() {
        monitorVal();
        if (bfhzActivity.isOnlyRead()) {
            btn_next.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.new_fragment_eight_apply;
    }

    public void initFirstData() {
        // The fragment registers itself with the host as the current step each time it starts.
        bfhzActivity.setCurrentFragment(this);

        String imageUrl1 = bfhzActivity.getBfbzModel().getMarriageCertificate1File();
        if (TextUtils.isEmpty(imageUrl1)) {
            sdv_front_idcard.setImageURI(Uri.parse("res:///2131624083"));
        } else {
            if (imageUrl1.startsWith("http://")) {
                sdv_front_idcard.setImageURI(Uri.parse(imageUrl1));
            } else {
                Uri imageUri = new Uri.Builder().scheme("file").path(imageUrl1).build();
                sdv_front_idcard.setImageURI(imageUri);
            }
        }

        String imageUrl2 = bfhzActivity.getBfbzModel().getMarriageCertificate2File();
        if (TextUtils.isEmpty(imageUrl2)) {
            sdv_back_idcard.setImageURI(Uri.parse("res:///2131624081"));
        } else {
            if (imageUrl2.startsWith("http://")) {
                sdv_back_idcard.setImageURI(Uri.parse(imageUrl2));
            } else {
                Uri imageUri = new Uri.Builder().scheme("file").path(imageUrl2).build();
                sdv_back_idcard.setImageURI(imageUri);
            }
        }
        // The button state is recomputed from the model every time the images are reloaded.
        canNext();

    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        initFirstData();
    }

    @Event({R.id.sdv_front_idcard, R.id.sdv_back_idcard, R.id.btn_next, R.id.btn_pre})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.sdv_front_idcard:
                if (!bfhzActivity.isOnlyRead()) {
                    // `type` picks the slot that the next picker result will fill;
                    // onActivityResult reads it later.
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
            case R.id.btn_pre:
                // The host moves back a step; no image data is cleared here.
                bfhzActivity.removeFragment();
                break;
            case R.id.btn_next:
                // The host does the submission using the model that these images filled in.
                bfhzActivity.dosubmit();
                break;
        }
    }

    //是否可以下一步
    public boolean canNext() {
        // The button starts disabled and is enabled only when both paths are non-empty. The return
        // value is always true, so the button state is what carries the result.
        btn_next.setEnabled(false);

        boolean hasCertificate1 = !TextUtils.isEmpty(bfhzActivity.getBfbzModel().getMarriageCertificate1File());

        boolean hasCertificate2 = !TextUtils.isEmpty(bfhzActivity.getBfbzModel().getMarriageCertificate2File());

        if (hasCertificate1 && hasCertificate2) {
            btn_next.setEnabled(true);
        } else {
            btn_next.setEnabled(false);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 188 matches the request code given to forResult in both takeCamer and
                // selectPicture.
                case 188:
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    if (localMedia != null && localMedia.size() > 0) {
                        // The compressed path is used because both pickers call compress(true);
                        // the model keeps this local path until it is submitted.
                        String path = localMedia.get(0).getCompressPath();
                        Uri imageUri = new Uri.Builder().scheme("file").path(path).build();

                        // type 0 fills the first certificate and the front view; any other value
                        // fills the second certificate and the back view.
                        if (type == 0) {

                            bfhzActivity.getBfbzModel().setMarriageCertificate1File(path);
                            sdv_front_idcard.setImageURI(imageUri);
                        } else {
                            bfhzActivity.getBfbzModel().setMarriageCertificate2File(path);
                            sdv_back_idcard.setImageURI(imageUri);
                        }
                        canNext();
                    }
                    break;
            }
        }

    }

    public void showSelectDialog() {
        // The dialog is created once, on first use, and reused after that, so the listener is
        // attached only once.
        if (actionDialog == null) {
            actionDialog = new ActionDialog(getActivity());
            actionDialog.setActions(new String[]{"拍照", "我的相册"});
            actionDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    // Position 0 is the first action and opens the camera; any other position
                    // opens the gallery.
                    if (position == 0) {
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
        PictureSelector.create(getActivity())
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .forResult(188);
    }

    public void selectPicture() {
        // The gallery is limited to exactly one image, which matches onActivityResult reading only
        // the first entry.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isCamera(true)// 是否显示拍照按钮 true or false
                .compress(true)// 是否压缩 true or false
                .compressSavePath(getActivity().getExternalCacheDir().getPath())// 压缩图片保存地址
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .imageFormat(".png")// 拍照保存图片格式后缀
                .forResult(188);//结果回调onActivityResult code
    }

    private void monitorVal() {

    }
}
