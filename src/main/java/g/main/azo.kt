/*
 * Reads the app's versionCode from the package manager, giving 0 without a context.
 */
package g.main

import android.content.Context

object azo {
    fun getAppVersionCode(context: Context?): Int =
        context?.packageManager?.getPackageInfo(context.packageName, 0)?.versionCode ?: 0
}
