/*
 * Shows a PDF inside the app, using the title and pdf_uri that start puts into the Intent. init
 * first looks for a copy under the cache directory named after pdf_uri, and if one exists it is
 * rendered at once. Otherwise storage permissions are requested, and only when all of them are
 * granted does downLoadFile fetch the file to that path and render it with loadPdf. The same
 * string is therefore both the download address and the cached file name.
 */
package com.belnedex.mobile.module_zdh.sub_module

import android.Manifest
import android.content.Context
import android.content.Intent

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.belnedex.mobile.R
import com.belnedex.mobile.module_zdh.base.BaseActivity
import com.belnedex.mobile.utils.WebUtils

import java.io.File

import org.xutils.common.Callback
import org.xutils.http.RequestParams

class PdfViewerActivity : BaseActivity() {

    private var pdfUri: String = ""

    override fun getContentRes(): Int = R.layout.activity_pdf_viewer

    override fun initData() {
        title = intent.getStringExtra("title") ?: ""
        pdfUri = intent.getStringExtra("pdf_uri")
    }

    override fun init() {
        // With no uri there is nothing to load, so the page stays empty.
        if (pdfUri.isEmpty()) return
        val file = File("${mContext.cacheDir}/$pdfUri")
        if (file.exists()) {
            loadPdf(file)
        } else {
            XXPermissions.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).request(object : OnPermission {
                override fun noPermission(denied: MutableList<String>, never: Boolean) {
                    showToast("没有文件读写权限")
                }

                override fun hasPermission(granted: MutableList<String>?, all: Boolean) {
                    // A partial grant is treated the same as a denial.
                    if (all) {
                        downLoadFile()
                    } else {
                        showToast("没有文件读写权限")
                    }
                }

            })
        }
    }

    private fun downLoadFile() {
        showLoading()
        val params = RequestParams(pdfUri)
        // Saving to the same path that init checks lets a later open skip both the permission
        // request and the download.
        params.setSaveFilePath("${mContext.cacheDir}/$pdfUri")
        WebUtils.doDownFile(params, object : Callback.ProgressCallback<File> {
            override fun onSuccess(result: File?) {
                // A null result only hides the loading view.
                result?.let { loadPdf(it) }
                hideLoading()
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                hideLoading()
                showToast("加载失败")
            }

            override fun onStarted() {
            }

            override fun onWaiting() {
            }

            override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {

            }

            // Success, error and cancel each hide the loading view, so it does not stay on screen
            // after the request ends.
            override fun onCancelled(cex: Callback.CancelledException?) {
                hideLoading()
            }

            override fun onFinished() {
            }

        })
    }

    private fun loadPdf(file: File) {
        // Starts at the first page, fits each page to the view width and adds a scroll handle.
        findViewById<PDFView>(R.id.pdf_view).fromFile(file)
                .defaultPage(0)
                .scrollHandle(DefaultScrollHandle(this))
                .spacing(20)  // in dp
                .pageFitPolicy(FitPolicy.WIDTH)
                .load()
    }

    companion object {
        fun start(context: Context, title: String, pdfUri: String) {
            val intent = Intent(context, PdfViewerActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("pdf_uri", pdfUri)
            context.startActivity(intent)
        }
    }
}
