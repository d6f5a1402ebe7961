/*
 * Measures and clears the app's internal and external cache directories. getTotalCacheSize adds
 * the byte totals of both trees, which come from the recursive getFolderSize, and turns the sum
 * into a size text with getFormatSize. clearAllCache walks both trees with the recursive deleteDir
 * instead. Either directory may be null, and then it counts as 0 bytes and nothing is deleted.
 */
package com.belnedex.mobile.module_zdh.common

import android.content.Context

import java.io.File
import java.math.BigDecimal

object CacheClearUtils {
    /**
     * 获取总缓存
     */
    fun getTotalCacheSize(context: Context): String {
        // A Long plus a Double gives a Double byte total, which is the type getFormatSize takes.
        return getFormatSize(getFolderSize(context.cacheDir) + getFolderSize(context.externalCacheDir).toDouble())
    }

    /**
     * 清除缓存
     */
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        // The success flag that deleteDir returns is not checked here.
        deleteDir(context.getExternalCacheDir())
    }

    /**
     * Deletes depth-first, so each child goes before its parent. The first child that fails stops
     * the walk and returns false, and later siblings and the parent stay in place. A plain file
     * skips the loop and is deleted directly, and the top directory is removed as well.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            if (children != null) {
                for (i in children.indices) {
                    val success = deleteDir(File(dir, children[i]))
                    if (!success) {
                        return false
                    }
                }
            }
        }
        return dir != null && dir.delete()
    }

    /**
     * Sums file lengths recursively. A null or missing path counts as 0, and so does a path whose
     * listFiles returns null.
     */
    private fun getFolderSize(file: File?): Long {
        var size: Long = 0
        if (file!=null && file!!.exists()) {
            val fileList = file!!.listFiles()
            if (fileList != null) {
                for (aFileList in fileList) {
                    size += if (aFileList.isDirectory) {
                        getFolderSize(aFileList)
                    } else {
                        aFileList.length()
                    }
                }
            }
        }
        return size
    }

    private fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        // Example: 1536 bytes gives 1.5 KB, which is under 1 MB, so the result is "1.50K". Any
        // total under 1024 bytes shows as "0K".
        if (kiloByte < 1) {
            return "0K"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "K"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M"
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB"
        }
        val result4 = BigDecimal(teraBytes)
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB"
    }
}
