/*
 * Extracts a ZIP archive into a directory and refuses any entry whose canonical path would land
 * outside that directory. The path-based overload opens the file and delegates to the stream-based
 * one. `unzip` runs the path overload on a worker thread and reports the result through
 * `Callback`. Any exception, including the `SecurityException` thrown for an escaping entry,
 * reaches the callback as a failure with code -1.
 */
package com.wellevex.common.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipInputStream

class ZipUtils {

    companion object {

        @Throws(Exception::class)
        @JvmStatic
        fun unZipFolder(inputStream: InputStream, outPathString: String) {
            LogUtils.e("outPath = > $outPathString")

            // The output directory is created up front because its canonical path becomes the
            // prefix that every entry must fall under.
            val targetPath = File(outPathString)
            if (!targetPath.exists()) {
                targetPath.mkdirs()
            }

            //根据ZIP文件创建ZipInputStream对象
            ZipInputStream(inputStream).use {
                while (true) {
                    //读取一个进入点
                    val zipEntry = it.nextEntry ?: break

                    //获取文件名
                    val szName = zipEntry.name
                    LogUtils.e("szName = $szName")
                    if (zipEntry.isDirectory) {
                        //获取部件的文件名
                        val name: String = szName.substring(0, szName.length - 1)

                        val folder = File(outPathString, name)
                        // 目录同样必须位于解压目录之内 (the output directory itself is allowed)
                        if (!(folder.canonicalPath + File.separator).startsWith(targetPath.canonicalPath.trimEnd(File.separatorChar) + File.separator)) {
                            throw SecurityException("The zip name is illegal.[$szName]")
                        }
                        folder.mkdirs()
                    } else {
                        val target = File(outPathString, szName)

                        val targetDirPath = target.canonicalPath
                        val targetPathPath = targetPath.canonicalPath
                        // 目标文件必须位于解压目录之内
                        val targetPathPrefix = if (targetPathPath.endsWith(File.separator)) {
                            targetPathPath
                        } else {
                            targetPathPath + File.separator
                        }
                        // Unlike directories, a file must lie strictly below the output directory.
                        // An entry named "../x" resolves outside it and is rejected before
                        // anything is written.
                        if (!targetDirPath.startsWith(targetPathPrefix)) {
                            LogUtils.e("unzip path = ${target.canonicalPath}")
                            throw SecurityException("The zip name is illegal.[$szName]")
                        }

                        // Entries can list a file before its directories, so missing parent
                        // folders are created here.
                        if (target.parentFile == null || !target.parentFile.exists()) {
                            LogUtils.d("${target.parentFile} is not exists, mkdirs.")
                            target.parentFile?.mkdirs()
                        }

                        target.createNewFile()

                        FileOutputStream(target).use { outputStream ->
                            //新建一个存放文件的buffer
                            val buffer = ByteArray(1024)
                            var i: Int
                            // The outer `it` is the zip stream and the inner `it` is the byte
                            // count. `read` returns -1 at the end of the current entry, so each
                            // loop copies exactly one entry's data.
                            while (it.read(buffer).also { i = it } != -1) {
                                //将字节流写入当前文件
                                outputStream.write(buffer, 0, i)
                                //刷新二进制流缓冲区
                                outputStream.flush()
                            }
                        }
                    }
                }
            }
        }

        @Throws(Exception::class)
        @JvmStatic
        fun unZipFolder(zipFileString: String?, outPathString: String) {
            LogUtils.e("zipFilePath = $zipFileString, outPath = > $outPathString")

            // The file stream is closed after extraction, whether it succeeds or throws.
            FileInputStream(zipFileString).use {
                unZipFolder(it, outPathString)
            }
        }

        @JvmStatic
        fun unzip(zipFilePath: String, outFileDirPath: String, callback: Callback) {
            ThreadHelper.postWorkThread {
                try {
                    unZipFolder(zipFilePath, outFileDirPath)
                    // The reported directory is the archive path without its extension, not
                    // `outFileDirPath`. For example, "/a/b.zip" gives "/a/b". A path with no "."
                    // makes `substring` throw after extraction has finished, which leads to
                    // `onFailed`.
                    val unzipDirPath = zipFilePath.substring(0, zipFilePath.lastIndexOf(".")) //处理解压后的目录
                    callback.onSuccess(unzipDirPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.onFailed(-1, e.message)
                }
            }
        }
    }

    /**
     * Both methods are invoked on the worker thread that ran the extraction.
     */
    interface Callback {
        fun onSuccess(unzipDirPath: String)
        fun onFailed(code: Int, msg: String?)
    }
}
