package com.vallemex.oilproject.view.carselect

import com.vallemex.oilproject.view.carselect.model.City
import com.vallemex.oilproject.view.carselect.model.County
import com.vallemex.oilproject.view.carselect.model.Province

/**
 * Hears the finished three-level choice. A level whose list is empty ends the choice early and
 * arrives as null.
 */
interface OnAddressSelectedListener {
    fun onAddressSelected(province: Province?, city: City?, county: County?)
}
