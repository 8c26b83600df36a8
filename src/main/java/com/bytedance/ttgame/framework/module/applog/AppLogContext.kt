/*
 * Process-wide holder of a server device id, empty until something assigns it.
 */
package com.bytedance.ttgame.framework.module.applog

object AppLogContext {
    var serverDeviceId = ""

    fun getInstance() = this
}
