/*
 * Shows the front and back ID-card images for one page of the application flow and lets the user
 * replace either one by camera or gallery. The image paths live in the host activity's shared
 * model. initFirstData renders them, onActivityResult stores and shows a newly picked compressed
 * image, and canNext enables Next only when both paths are set. The type field records which side
 * was tapped, so the asynchronous picker result lands on the right image.
 */
package com.belnedex.mobile.fragment.newbfhz;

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

public class NewFiveApplyFragment extends BaseFragment {

    @ViewInject(R.id.sdv_front_idcard)
    private SimpleDraweeView sdv_front_idcard;

    @ViewInject(R.id.sdv_back_idcard)
    private SimpleDraweeView sdv_back_idcard;

    @ViewInject(R.id.btn_next)
    private Button btn_next;

    /**
     * Set in onAttach; throws ClassCastException for any other host activity.
     */
    private NewKnbfActivity bfhzActivity = null;

    /**
     * 0 means front and 1 means back. It is set just before the chooser opens and read when the
     * picker result arrives, so it must not change in between.
     */
    private int type = 0;

    /**
     * Built once and shared by both images; which side gets updated comes from type, not from the
     * dialog.
     */
    private ActionDialog actionDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bfhzActivity = (NewKnbfActivity) context;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.new_fragment_five_apply;
    }

    @Override
    protected void init() {
        monitorVal();
    }
    private void monitorVal() {

    }

    public void initFirstData() {
        // Registers this page as the activity's current fragment each time it starts.
        bfhzActivity.setCurrentFragment(this);
        String frontUrl = bfhzActivity.getBfbzModel().getIdCardPositiveFile();
        if (TextUtils.isEmpty(frontUrl)) {
            sdv_front_idcard.setImageURI(Uri.parse("res:///2131624076"));
        } else {
            if(frontUrl.startsWith("http://")){
                sdv_front_idcard.setImageURI(Uri.parse(frontUrl));
            }else{
                Uri uri =new Uri.Builder().scheme("file").path(frontUrl).build();
                sdv_front_idcard.setImageURI(uri);
            }
        }


        String backUrl = bfhzActivity.getBfbzModel().getIdCardOtherSideFile();
        if (TextUtils.isEmpty(backUrl)) {
            sdv_back_idcard.setImageURI(Uri.parse("res:///2131624073"));
        } else {
            if(backUrl.startsWith("http://")){
                sdv_back_idcard.setImageURI(Uri.parse(backUrl));
            }else{
                Uri uri =new Uri.Builder().scheme("file").path(backUrl).build();
                sdv_back_idcard.setImageURI(uri);
            }
        }
        canNext();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        initFirstData();
    }

    @Event({R.id.btn_next, R.id.btn_pre, R.id.sdv_front_idcard, R.id.sdv_back_idcard})
    private void click(View view) {
        hideInput();
        switch (view.getId()) {
            case R.id.btn_next:
                // Completeness is not re-checked here; this relies on canNext having disabled the
                // button.
                bfhzActivity.addFragment(new NewSixApplyFragment());
                break;
            case R.id.btn_pre:
                bfhzActivity.removeFragment();
                break;
            case R.id.sdv_front_idcard:
                // Read-only mode only blocks replacing images; Next and previous still work.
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
            default:
                break;
        }
    }

    public void showSelectDialog() {
        if (actionDialog == null) {
            actionDialog = new ActionDialog(getActivity());
            String[] titles = new String[]{"拍照", "我的相册"};
            actionDialog.setActions(titles);
            actionDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {

                    // Position 0 is the first title, 拍照, which opens the camera; any other
                    // position opens the gallery.
                    if(position == 0){
                        takeCamer();
                    }else{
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 即 RESULT_OK
        if (resultCode == -1) {
            // 188 is the request code that both picker calls pass to forResult, so only their
            // results are handled here.
            if(requestCode == 188 ){
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                if(localMedias!=null && localMedias.size()>0){
                    // Only the first item's compressed path is kept. It is stored in the model as
                    // a plain path and shown in the view as a file URI.
                    String path= localMedias.get(0).getCompressPath();
                    Uri uri =new Uri.Builder().scheme("file").path(path).build();
                    if(type == 0 ){
                        bfhzActivity.getBfbzModel().setIdCardPositiveFile(path);
                        sdv_front_idcard.setImageURI(uri);
                    }else{
                        bfhzActivity.getBfbzModel().setIdCardOtherSideFile(path);
                        sdv_back_idcard.setImageURI(uri);
                    }
                    canNext();
                }

            }
        }
    }
    public void takeCamer() {
        PictureSelector.create(getActivity())
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .forResult(188);//结果回调onActivityResult code

    }

    /**
     * Limits the gallery to exactly one image, which is compressed and saved as .png under the
     * app's external cache directory.
     */
    public void selectPicture() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isCamera(true)
                .compress(true)
                .compressSavePath(getActivity().getExternalCacheDir().getPath())
                .minimumCompressSize(100)
                .imageFormat(".png")
                .forResult(188);
    }


    private void hideInput() {
    }

    /**
     * Enables Next only when both image paths in the model are non-empty; the returned true never
     * varies and carries no information.
     */
    public boolean canNext() {
        btn_next.setEnabled(false);
        if(!TextUtils.isEmpty(bfhzActivity.getBfbzModel().getIdCardPositiveFile()) && !TextUtils.isEmpty(bfhzActivity.getBfbzModel().getIdCardOtherSideFile())){
            btn_next.setEnabled(true);
        }else{
            btn_next.setEnabled(false);
        }
        return true;
    }
}
