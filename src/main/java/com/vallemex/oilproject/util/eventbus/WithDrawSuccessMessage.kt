/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.vallemex.oilproject.util.eventbus

class WithDrawSuccessMessage {
    constructor()
}
