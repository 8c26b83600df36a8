/*
 * Carries an app id and package name, handed to initDownloadMonitor.
 */
package com.bytedance.ttgame.core

class SdkConfig(val appId: String, val packageName: String)
