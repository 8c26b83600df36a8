// A plain stand-in for the downloader library, which no registry serves.
package com.ss.android.socialbase.downloader.depend

import org.json.JSONObject

interface IDownloadSettings {
    fun get(): JSONObject
}
