/*
 * Shows the signed-in user's delegation, name and avatar from the user info held by App, and lets
 * the user replace the avatar. Tapping the head row opens an action dialog. Choosing an item
 * requests camera and storage permissions, then launches PictureSelector for a square, cropped
 * image from the camera (request 2) or the gallery (request 188). onActivityResult posts each
 * returned file to the upload endpoint, and the server's file path is then sent to the profile
 * update endpoint. That response is copied into the shared user object and the avatar is reloaded,
 * with a loading indicator covering both requests.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.my

import android.app.Activity
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.hjq.permissions.OnPermission
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.belnedex.mobile.App
import com.belnedex.mobile.R
import com.belnedex.mobile.module_new.common.singleClick
import com.belnedex.mobile.module_zdh.base.BaseActivity
import com.belnedex.mobile.module_zdh.common.Urls
import com.belnedex.mobile.module_zdh.common.ZdhCallBack
import com.belnedex.mobile.module_zdh.model.ZdhUserInfo
import com.belnedex.mobile.module_zdh.sub_module.common.FrescoUtil
import com.belnedex.mobile.utils.WebUtils
import com.belnedex.mobile.view.actiondialog.ActionDialog
import org.json.JSONObject
import org.xutils.http.RequestParams
import java.io.File

/**
 * 个人信息页
 */
class ZdhUserInfoActivity : BaseActivity(), ActionDialog.OnEventListener {

    /**
     * Photo-source picker. Its item positions drive the branch in onActionItemClick, so the order
     * of the actions must match the when cases there.
     */
    private lateinit var actionDialog: ActionDialog

    override fun getContentRes(): Int {
        return R.layout.activity_zdh_user_info
    }

    override fun initData() {
        actionDialog = ActionDialog(this)
        // Item order fixes the positions: 0 is the camera and 1 is the gallery. Reordering these
        // means changing the when branches in onActionItemClick too.
        actionDialog.setActions(arrayOf("相机", "从手机相册选择"))
        actionDialog.setEventListener(this)
    }

    override fun init() {

        setTitle("个人信息")

        loadUserInfo()

        // Tapping the head row opens the photo-source dialog, so actionDialog must already be
        // assigned in initData.
        findViewById<ConstraintLayout>(R.id.user_info_head_cl).singleClick(800) {
            actionDialog.show()
        }

    }

    private fun loadUserInfo() {
        // With no user info held by App, the views keep their layout defaults. Otherwise
        // delegation, name and the avatar URL are bound.
        App.getInstance().zdhUserInfo?.apply {
            findViewById<TextView>(R.id.user_info_dbt_tv).text = this.meetingDelegation
            findViewById<TextView>(R.id.user_info_name_tv).text = this.name
            FrescoUtil.getInstance().loadNetImage(findViewById<SimpleDraweeView>(R.id.user_info_head_sdv), this.photo)
        }
    }

    override fun onActionItemClick(dialog: ActionDialog?, item: ActionDialog.ActionItem?, position: Int) {
        // All three permissions are requested for either source, and the picker opens only when
        // every one is granted.
        XXPermissions.with(this).permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE).request(object : OnPermission {
            override fun noPermission(denied: MutableList<String>?, never: Boolean) {
                showToast("没有文件读写权限")
            }

            override fun hasPermission(granted: MutableList<String>?, all: Boolean) {
                // all is false on a partial grant, which falls through to the toast below instead
                // of opening the picker.
                if (all) {
                    when (position) {
                        // Camera capture, cropped 1:1 and saved as PNG. Request code 2 is matched
                        // in onActivityResult.
                        0 -> {
                            //name="相机"
                            PictureSelector.create(this@ZdhUserInfoActivity) // 启动相机
                                .openCamera(PictureMimeType.ofImage())
                                .minimumCompressSize(100)
                                // 是否裁剪
                                .enableCrop(true)
                                // 是否压缩
                                .compress(true)
                                // 裁剪比例
                                .withAspectRatio(1, 1)
                                // 结果图片格式
                                .imageFormat(".png")
                                .forResult(2)
                        }
                        // Gallery pick limited to exactly one image (min and max 1), shown four
                        // per row, with a camera entry inside the gallery. Request code 188 is
                        // matched in onActivityResult.
                        1 -> {
                            //name="从手机相册选择"
                            PictureSelector.create(this@ZdhUserInfoActivity).openGallery(PictureMimeType.ofImage()) // 图片格式
                                // 最大图片选择数量
                                .maxSelectNum(1) // 最小选择数量
                                .minSelectNum(1)
                                // 每行显示个数
                                .imageSpanCount(4) // 是否裁剪
                                .enableCrop(true)
                                // 是否可拍照
                                .isCamera(true)
                                // 裁剪比例
                                .withAspectRatio(1, 1)
                                .compress(true)
                                .minimumCompressSize(100)
                                .imageFormat(".png")
                                .forResult(188)
                        }
                    }
                } else {
                    showToast("没有文件读写权限")
                }
            }
        })
    }

    /**
     * Cancelling the dialog does nothing.
     */
    override fun onCancelItemClick(dialog: ActionDialog?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed picks return a non-OK result and are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2, 188 -> {
                    // Each returned item starts its own upload chain. With maxSelectNum 1, a
                    // gallery pick yields one item, so one chain runs per pick.
                    PictureSelector.obtainMultipleResult(data).forEach {

                        // Because compress(true) was set, the compressed file is preferred. The
                        // original path is used when the item was not compressed.
                        var path = if (it.isCompressed) {
                            it.compressPath
                        } else {
                            it.path
                        }

                        // A null or empty path skips the upload, so no loading indicator appears
                        // for it.
                        if (!path.isNullOrEmpty()) {
                            uploadHead(path)
                        }
                    }
                }
            }
        }
    }

    private fun uploadHead(filePath: String) {
        // The indicator stays up across both requests. It is hidden in either failure callback or
        // after updateUserInfo succeeds.
        showLoading()

        val params = RequestParams(Urls.getRequestUrl("tools/upload"))
        // Sent as a multipart file part with type 1. Each timeout is 20000 ms, i.e. 20 seconds.
        params.addBodyParameter("file", File(filePath))
        params.addBodyParameter("type", "1")
        params.connectTimeout = 20000
        params.readTimeout = 20000
        params.isMultipart = true

        WebUtils.doPost(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                if (jsonObject != null) {
                    // data.filePath from the reply is the stored image path passed on to the
                    // profile update. If it is empty, the chain stops here.
                    val photoPath = jsonObject.optJSONObject("data").optString("filePath")
                    if (!photoPath.isNullOrEmpty()) {
                        updateUserInfo(photoPath)
                    }
                }
            }

            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                hideLoading()
            }
        })
    }

    private fun updateUserInfo(photoPath: String) {

        // Only the photo field is sent; the reply carries the updated profile.
        val params = RequestParams(Urls.getRequestUrl("user/updateInfo"))
        params.addBodyParameter("photo", photoPath)

        WebUtils.doPostZdh(params, object : ZdhCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject?) {
                hideLoading()

                if (jsonObject != null) {
                    showToast("修改成功")
                    val gson = Gson()
                    val data = jsonObject.optJSONObject("data").toString()
                    val newUserInfo = gson.fromJson(data, ZdhUserInfo::class.java)
                    // Fields are copied onto the existing App object rather than replacing it, so
                    // fields not listed here, such as meetingDelegation, keep their current
                    // values. If no user info is held, nothing is stored or reloaded.
                    val oldUserInfo = App.getInstance().zdhUserInfo ?: return
                    oldUserInfo.name = newUserInfo.name
                    oldUserInfo.birthday = newUserInfo.birthday
                    oldUserInfo.cid = newUserInfo.cid
                    oldUserInfo.email = newUserInfo.email
                    oldUserInfo.phone = newUserInfo.phone
                    oldUserInfo.photo = newUserInfo.photo
                    oldUserInfo.unitsDuties = newUserInfo.unitsDuties
                    App.getInstance().updateZdhUserInfo(oldUserInfo)

                    // Reloads the avatar from the photo value just stored in App.
                    FrescoUtil.getInstance().loadNetImage(findViewById<SimpleDraweeView>(R.id.user_info_head_sdv), App.getInstance().zdhUserInfo.photo)

                }
            }

            // Runs the base failure handling first, then hides the indicator started in
            // uploadHead.
            override fun onFailBack(jsonObject: JSONObject?) {
                super.onFailBack(jsonObject)
                hideLoading()
            }
        })
    }
}
