/*
 * Drives a whole download through DownloadService against a local file: pause after the first
 * chunk, resume, compare bytes, delete, then a start refused by a zero limit.
 */
package com.bytedance.ttgame.module.download

import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.module.download.api.DownloadConfig
import com.bytedance.ttgame.module.download.api.DownloadData.Status
import org.junit.Test
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.logging.Logger

class DownloadServiceTest {
    @Test
    fun downloadsAsAnAppDoes() {
        // Bytes repeat every 251, and 8,192 mod 251 is 160, so a chunk appended at a wrong offset
        // fails the comparison.
        val source = File.createTempFile("source", ".bin").apply { writeBytes(ByteArray(50_000) { (it % 251).toByte() }) }
        val url = source.toURI().toString()
        val config = DownloadConfig(null, url, File("$source.d").apply { mkdir() }.path)
        val saved = File(config.filePath, source.name)
        val service = DownloadService()
        service.initDownloadMonitor(null, SdkConfig("1128", "com.game"))
        val lines = ArrayList<String>()
        // add returns true, so the filter keeps each message yet rejects the record and nothing is
        // printed.
        Logger.getLogger("DownloadMonitor").setFilter { lines.add(it.message) && false }
        val statuses = LinkedBlockingQueue<Status>()
        service.startDownload(config) {
            // Runs on the download thread; only the first chunk leaves exactly 8,192 bytes saved,
            // so this pauses once.
            if (it.status != Status.DOWNLOADING) statuses.add(it.status)
            else if (it.currentBytes == DEFAULT_BUFFER_SIZE.toLong()) service.pauseDownload(url)
        }
        assert(statuses.take() == Status.PAUSED && service.queryDownloadInfo(url)!!.currentBytes == DEFAULT_BUFFER_SIZE.toLong())
        service.resumeDownload(url)
        // A single log line means the paused run logged nothing.
        assert(statuses.take() == Status.SUCCESS && lines.single().contains("1128"))
        assert(saved.readBytes().contentEquals(source.readBytes()))
        service.deleteDownload(url)
        assert(statuses.take() == Status.CANCELED && !saved.exists() && service.queryDownloadInfo(url) == null)
        service.setDownlodingTaskCountMax(0)
        service.startDownload(config) { statuses.add(it.status) }
        assert(statuses.take() == Status.FAILED)
    }
}
