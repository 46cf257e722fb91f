/*
 * Carries one required, non-null display text that stays mutable after construction.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

class OilActivityBean(//返回展示的文字

        var display_text: String) : Serializable
