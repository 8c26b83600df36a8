/*
 * Keeps downloads in a map keyed by url plus folder and streams each one on its own thread. Pause
 * and cancel only change the shared status, which the running thread checks before every chunk.
 * Resume calls run again, and the new thread appends from the saved file's length once the old
 * thread releases the task's lock.
 */
package g.optional.download

import android.content.Context
import com.bytedance.ttgame.module.download.api.*
import com.bytedance.ttgame.module.download.api.DownloadData.Status
import java.io.File
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

class b {
    private val tasks = HashMap<String, DownloadData>()

    fun a(context: Context?, maxTaskCount: AtomicInteger, config: DownloadConfig, callback: IDownloadListener?) {
        val data = DownloadData(config.url, config.filePath)
        // A start is allowed while fewer tracked tasks are DOWNLOADING than the limit; with a
        // limit of 0 every start fails at once, on the caller's thread, and is never stored.
        if (tasks.values.count { it.status == Status.DOWNLOADING } < maxTaskCount.get()) {
            tasks[config.url + config.filePath] = data
            return run(data, callback)
        }
        data.status = Status.FAILED
        callback?.onDownloadChanged(data)
    }

    /**
     * An unknown key does nothing; the running thread sees PAUSED before its next chunk and exits
     * without a final report.
     */
    fun a(context: Context?, url: String, filePath: String?, callback: IDownloadListener?) {
        val data = tasks[url + filePath] ?: return
        data.status = Status.PAUSED
        callback?.onDownloadChanged(data)
    }

    fun b(context: Context?, url: String, filePath: String?, callback: IDownloadListener?) {
        run(tasks[url + filePath] ?: return, callback)
    }

    fun c(context: Context?, url: String, filePath: String?, callback: IDownloadListener?) {
        val data = tasks.remove(url + filePath) ?: return
        data.status = Status.CANCELED
        callback?.onDownloadChanged(data)
        // The lock makes this wait for a running thread to leave its loop before the partial file
        // is deleted.
        synchronized(data) { file(data).delete() }
    }

    fun a(context: Context?, url: String, filePath: String?): DownloadData? = tasks[url + filePath]

    private fun file(data: DownloadData) = File(data.filePath, data.url.substringAfterLast('/'))

    private fun run(data: DownloadData, callback: IDownloadListener?) {
        data.status = Status.DOWNLOADING
        thread {
            // Held for the whole run: a resumed run waits for the paused one to stop.
            synchronized(data) {
                val file = file(data)
                val success = runCatching {
                    URL(data.url).openStream().use { input ->
                        input.skipNBytes(file.length())
                        while (data.status == Status.DOWNLOADING) {
                            val chunk = input.readNBytes(DEFAULT_BUFFER_SIZE)
                            // A 50,000-byte source read in 8,192-byte chunks ends after six full
                            // chunks, one of 848, then an empty read.
                            if (chunk.isEmpty()) return@use true
                            file.appendBytes(chunk)
                            data.currentBytes = file.length()
                            callback?.onDownloadChanged(data)
                        }
                        // Status changed: this returns from the whole thread, closing the stream
                        // and releasing the lock, with no final report.
                        return@thread
                    }
                }.getOrDefault(false)
                // A pause or cancel that lands after the last check also suppresses the final
                // report and log.
                if (data.status == Status.DOWNLOADING) {
                    h.a().b(data.url, success)
                    data.status = if (success) Status.SUCCESS else Status.FAILED
                    callback?.onDownloadChanged(data)
                }
            }
        }
    }

    companion object {
        val b_2 = b()
    }
}
