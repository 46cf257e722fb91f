/*
 * Placeholder and error images both use the same drawable resource.
 */
package com.vallemex.oilproject.constant

import com.vallemex.oilproject.R

object ImageConfig {

    val IMAGE_PLACEHOLDER = R.drawable.ic_bitmap
    val IMAGE_ERROR = R.drawable.ic_bitmap

}
