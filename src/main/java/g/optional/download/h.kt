/*
 * Logs one line per finished download with its url, its outcome and every value of the registered
 * i except e(); before a(depend) it logs nothing.
 */
package g.optional.download

import java.util.logging.Logger

object h {
    private val logger = Logger.getLogger("DownloadMonitor")

    private var depend: i? = null

    fun a() = this

    fun a(depend: i) {
        this.depend = depend
    }

    fun b(url: String, success: Boolean) {
        val d = depend ?: return
        logger.info("$url $success ${d.a()} ${d.b()} ${d.c()} ${d.d()} ${d.f()} ${d.g()} ${d.h()?.toList()}")
    }
}
