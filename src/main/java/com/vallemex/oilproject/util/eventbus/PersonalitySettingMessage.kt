/*
 * Holds default map, oil and site-sort settings plus an optional witchFormActivity string; the
 * constructor sets all four, and defaultOil and defaultSiteSort are non-null.
 */
package com.vallemex.oilproject.util.eventbus

class PersonalitySettingMessage {
    var witchFormActivity: String? = null

    constructor(defaultMap: String?, defaultOil: String, defaultSiteSort: String, witchFormActivity: String?) {
        this.defaultMap = defaultMap
        this.defaultOil = defaultOil
        this.defaultSiteSort = defaultSiteSort
        this.witchFormActivity = witchFormActivity
    }

    var defaultMap: String?=null //默认使用地图
    var defaultOil: String  //默认油品
    var defaultSiteSort: String //默认站点排序依据
}
