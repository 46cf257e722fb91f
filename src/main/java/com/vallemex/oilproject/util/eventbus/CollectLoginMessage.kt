/*
 * Holds one optional string, fromWitch, set through the constructor.
 */
package com.vallemex.oilproject.util.eventbus

class CollectLoginMessage {
    constructor(fromWitch: String?) {
        this.fromWitch = fromWitch
    }

    var fromWitch :String?=null
}
