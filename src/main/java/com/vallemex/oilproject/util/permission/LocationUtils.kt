/*
 * Starts a one-shot location request: any earlier LocationTask is destroyed first, then a task
 * built from the application context gets the listener and is started.
 */
package com.vallemex.oilproject.util.permission

import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.util.Location.LocationTask
import com.vallemex.oilproject.util.Location.OnLocationGetListener

object LocationUtils {
    private var locationTask : LocationTask?=null
    fun getLocation(onGetLocationListener : OnLocationGetListener){
        locationTask?.onDestroy()
        locationTask=LocationTask.getInstance(OMApp.getInstance().applicationContext)
        locationTask!!.setOnLocationGetListener(onGetLocationListener)
        locationTask!!.startSingleLocate()
    }
}
