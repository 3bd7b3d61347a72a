/*
 * Application base class that stores itself in its own instance field, sApplication, during
 * attachBaseContext.
 */
package com.mivinor.lib_common.base

import android.app.Application
import android.content.Context

open class BaseApplication : Application() {
    var sApplication: BaseApplication? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        sApplication = this
    }
}
