package com.vallemex.oilproject.view.carselect.model

/**
 * One entry of the picker's third level: its id, the name shown, and the object it stands for.
 */
class County {
    var id: Int = 0
    var name: String? = null
    var `object`: Any? = null

    constructor()

    constructor(id: Int, name: String?, obj: Any?) {
        this.id = id
        this.name = name
        this.`object` = obj
    }
}
