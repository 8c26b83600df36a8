/*
 * Mutable global flavor string; isI18nFlavor is true only when it equals i18n.
 */
package com.bytedance.ttgame.framework.module.util

var flavor = ""

fun isI18nFlavor() = flavor == "i18n"
