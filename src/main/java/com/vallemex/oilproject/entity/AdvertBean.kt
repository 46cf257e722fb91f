/*
 * Minimal advertisement holder whose three mutable strings start empty, never null.
 */
package com.vallemex.oilproject.entity

class AdvertBean {
    var image=""
    var url=""
    var target=""
}
