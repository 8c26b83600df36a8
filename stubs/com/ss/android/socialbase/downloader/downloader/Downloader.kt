// A plain stand-in for the downloader library, which no registry serves.
package com.ss.android.socialbase.downloader.downloader

import android.content.Context
import com.ss.android.socialbase.downloader.depend.IDownloadSettings

class DownloaderBuilder(context: Context?) {
    fun downloadMonitorListener(listener: Any) = this

    fun downloadSetting(settings: IDownloadSettings) = this
}

object Downloader {
    fun init(builder: DownloaderBuilder) {}
}
