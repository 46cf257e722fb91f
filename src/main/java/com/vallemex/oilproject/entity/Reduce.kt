/*
 * Pairs a name with an amount held as text, defaulting to 0.00.
 */
package com.vallemex.oilproject.entity

class Reduce {
    var name = ""
    var amt = "0.00"
}
