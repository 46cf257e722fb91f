/*
 * Wraps one required, non-null display text in a serializable object.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

class OilActivity(//返回展示的文字

        var display_text: String) : Serializable
