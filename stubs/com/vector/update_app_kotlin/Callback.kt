// Stand-in for AppUpdate-Kotlin 1.x (com.vector.update_app_kotlin): an UpdateCallback whose steps
// are set with lambdas, as in Callback().apply { onBefore { }; parseJson { }; noNewApp { }; onAfter { } }.
package com.vector.update_app_kotlin

import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateCallback

class Callback : UpdateCallback() {

    private var before: () -> Unit = {}
    private var parser: ((String?) -> UpdateAppBean)? = null
    private var noNew: () -> Unit = {}
    private var after: () -> Unit = {}

    fun onBefore(block: () -> Unit) {
        before = block
    }

    fun parseJson(block: (String?) -> UpdateAppBean) {
        parser = block
    }

    fun noNewApp(block: () -> Unit) {
        noNew = block
    }

    fun onAfter(block: () -> Unit) {
        after = block
    }

    override fun onBefore() = before()

    override fun parseJson(json: String?): UpdateAppBean = parser?.invoke(json) ?: super.parseJson(json)

    override fun noNewApp(error: String?) = noNew()

    override fun onAfter() = after()
}
