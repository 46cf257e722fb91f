/*
 * Groups brand, form-type and series lists in one serializable object; each list stays null until
 * assigned.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable
import java.util.ArrayList

class AllCarBean : Serializable {
    var brandlist: ArrayList<CarBrand>? = null
    var formlist: ArrayList<CarFromType>? = null
    var serieslist: ArrayList<CarSeries>? = null
}
