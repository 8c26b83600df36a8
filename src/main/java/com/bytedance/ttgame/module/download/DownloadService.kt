/*
 * Wraps the socialbase Downloader behind IDownloadService. initDownloadMonitor registers an
 * anonymous i implementation through h.a(), then initialises Downloader with h.a() as its monitor
 * listener and a settings provider. startDownload records the context, file path and listener from
 * its DownloadConfig and passes them, with the shared task limit, to b.b_2. Pause, resume, delete
 * and query reuse those recorded values, so they act with whatever the latest startDownload stored
 * and pass nulls before the first one.
 */
package com.bytedance.ttgame.module.download

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.applog.AppLogContext
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.module.download.api.DownloadConfig
import com.bytedance.ttgame.module.download.api.DownloadData
import com.bytedance.ttgame.module.download.api.IDownloadListener
import com.bytedance.ttgame.module.download.api.IDownloadService
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.ss.android.socialbase.downloader.depend.IDownloadSettings
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder
import g.main.azo
import g.optional.download.b
import g.optional.download.h
import g.optional.download.i
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

class DownloadService : IDownloadService {

    /**
     * Written only by startDownload; each later per-URL call forwards the value from the most
     * recent start, together with mFilePath and mCallback.
     */
    private var mContext: Context? = null

    private var mFilePath: String? = null

    private var mCallback: IDownloadListener? = null

    /**
     * Starts at 3 on first access; this same AtomicInteger object, not a copied number, is passed
     * to b.b_2.a on every start.
     */
    private val mMaxTaskCount: AtomicInteger by lazy { AtomicInteger(3) }

    /**
     * A single empty JSONObject, created once and returned by the settings provider on every
     * get().
     */
    private val mDownloadSetting: JSONObject by lazy { JSONObject() }

    private val AMERICA_DOMAIN = "monitor-us.example"

    private val SINGAPORE_DOMAIN = "monitor-sg.example"

    override fun initDownloadMonitor(context: Context?, sdkConfig: SdkConfig?) {
        // App and device details reported to the download monitor
        h.a().a(object : i {

            override fun a(): Long {
                return azo.getAppVersionCode(context).toLong()
            }

            override fun b(): String {
                return AppLogContext.getInstance().serverDeviceId
            }

            override fun c(): String {
                // c() and f() fall back to an empty string when no SdkConfig was given.
                return if (sdkConfig != null) sdkConfig.appId else ""
            }

            override fun d(): String = "GSDK"

            override fun e(): Context? = context

            override fun f(): String {
                return if (sdkConfig != null) sdkConfig.packageName else ""
            }

            override fun g(): Boolean = isI18nFlavor()

            // Only the i18n flavour gets a one-element array: the America domain when
            // I18nUtils.isAmerica() is true, otherwise the Singapore domain; every other flavour
            // gets null.
            override fun h(): Array<out String>? {
                if (isI18nFlavor()) {
                    return if (I18nUtils.isAmerica()) {
                        arrayOf(AMERICA_DOMAIN)
                    } else {
                        arrayOf(SINGAPORE_DOMAIN)
                    }
                }
                return null
            }
        })

        // Runs only after the i object above has been registered through h.a().
        Downloader.init(
            DownloaderBuilder(context)
                .downloadMonitorListener(
                    h.a()
                )
                .downloadSetting(object : IDownloadSettings {
                    override fun get(): JSONObject {
                        return mDownloadSetting
                    }
                })
        )
    }

    override fun startDownload(configInfo: DownloadConfig, callback: IDownloadListener?) {
        mContext = configInfo.context
        mFilePath = configInfo.filePath
        mCallback = callback
        b.b_2.a(mContext, mMaxTaskCount, configInfo, mCallback)
    }

    override fun pauseDownload(url: String) {
        b.b_2.a(mContext, url, mFilePath, mCallback)
    }

    override fun resumeDownload(url: String) {
        b.b_2.b(mContext, url, mFilePath, mCallback)
    }

    override fun deleteDownload(url: String) {
        b.b_2.c(mContext, url, mFilePath, mCallback)
    }

    override fun queryDownloadInfo(url: String): DownloadData? {
        return b.b_2.a(mContext, url, mFilePath)
    }

    /**
     * Stores the value as given with no range check, so zero or negative counts are kept too, and
     * always returns true.
     */
    override fun setDownlodingTaskCountMax(maxTaskCount: Int): Boolean {
        mMaxTaskCount.set(maxTaskCount)
        return true
    }

    override fun getDownlodingTaskCountMax(): Int {
        return mMaxTaskCount.get()
    }
}
