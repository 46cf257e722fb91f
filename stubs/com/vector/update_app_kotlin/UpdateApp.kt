// Stand-in for AppUpdate-Kotlin 1.x (com.vector.update_app_kotlin), which no registry serves. The
// app calls updateApp as a plain top-level function with the Activity as first argument.
package com.vector.update_app_kotlin

import android.app.Activity
import com.vector.update_app.HttpManager
import com.vector.update_app.UpdateAppManager

/** Builds an UpdateAppManager for [url], configured by [init]. */
fun updateApp(activity: Activity, url: String, http: HttpManager,
              init: UpdateAppManager.Builder.() -> Unit): UpdateAppManager {
    val builder = UpdateAppManager.Builder(activity, url, http)
    builder.init()
    return builder.build()
}
