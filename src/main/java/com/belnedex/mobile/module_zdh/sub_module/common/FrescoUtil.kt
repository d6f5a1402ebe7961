/*
 * Shared helper that loads network images into Fresco views, either at full size or decoded down
 * to a thumbnail size.
 */
package com.belnedex.mobile.module_zdh.sub_module.common

import android.net.Uri

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * 网络图片加载（Fresco）。空地址清空图片。
 */
class FrescoUtil private constructor() {

    fun loadNetImage(view: SimpleDraweeView, url: String?) {
        // A null or empty url sets a null URI, which clears the view.
        view.setImageURI(if (url.isNullOrEmpty()) null else Uri.parse(url))
    }

    /**
     * 按缩略图尺寸（dp）解码，减少列表小图的内存占用。
     */
    fun showThumb(view: SimpleDraweeView, url: String?, width: Int, height: Int) {
        if (url.isNullOrEmpty()) {
            view.setImageURI(null as Uri?)
            return
        }
        // Sizes are in dp: 40 by 30 at density 3 asks Fresco to decode at 120 by 90 pixels.
        val density = view.resources.displayMetrics.density
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(ResizeOptions((width * density).toInt(), (height * density).toInt()))
                .build()
        // Handing over the old controller lets Fresco reuse it for this view.
        view.controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.controller)
                .build()
    }

    companion object {
        private val instance = FrescoUtil()

        @JvmStatic
        fun getInstance(): FrescoUtil = instance
    }
}
