/*
 * Supplies the values h writes into each download log line; h never reads e().
 */
package g.optional.download

import android.content.Context

interface i {
    fun a(): Long
    fun b(): String
    fun c(): String
    fun d(): String
    fun e(): Context?
    fun f(): String
    fun g(): Boolean
    fun h(): Array<out String>?
}
