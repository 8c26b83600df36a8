/*
 * Download service API: a DownloadConfig goes in, and the same mutable DownloadData is passed to
 * the listener at every progress or status change.
 */
package com.bytedance.ttgame.module.download.api

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig

interface IDownloadService {
    fun initDownloadMonitor(context: Context?, sdkConfig: SdkConfig?)
    fun startDownload(configInfo: DownloadConfig, callback: IDownloadListener?)
    fun pauseDownload(url: String)
    fun resumeDownload(url: String)
    fun deleteDownload(url: String)
    fun queryDownloadInfo(url: String): DownloadData?
    fun setDownlodingTaskCountMax(maxTaskCount: Int): Boolean
    fun getDownlodingTaskCountMax(): Int
}

class DownloadConfig(val context: Context?, val url: String, val filePath: String)

class DownloadData(val url: String, val filePath: String?) {
    /**
     * Volatile because pause and cancel set it on the caller's thread while the download thread
     * polls it between chunks.
     */
    @Volatile var status = Status.DOWNLOADING
    var currentBytes = 0L

    enum class Status { DOWNLOADING, PAUSED, SUCCESS, FAILED, CANCELED }
}

fun interface IDownloadListener {
    fun onDownloadChanged(data: DownloadData)
}
