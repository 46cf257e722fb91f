/*
 * Holds fixed codes and lookup tables. Oil type codes map to grade labels. Site sort ids "1" and
 * "2" map one way to OrderByModeEnum mode strings and display names, and back again from mode to
 * id.
 */
package com.vallemex.oilproject.constant

object Constant {

    //油 字符串和type
    const val OIL_TYPE_92: String = "10" //92
    const val OIL_TYPE_95: String = "11"//95
    const val OIL_TYPE_98: String = "12"//98
    const val OIL_TYPE_0: String = "20"//0

    val OIL_NAME = mapOf(
        OIL_TYPE_92 to "92#",
        OIL_TYPE_95 to "95#",
        OIL_TYPE_98 to "98#",
        OIL_TYPE_0 to "0#",
    )

    /**
     * For example, SITE_SORTMODE["1"] gives "distance" and SITE_SORTID["distance"] gives "1", so
     * these two maps must stay exact inverses.
     */
    val SITE_SORTMODE = mapOf(
        "1" to OrderByModeEnum.DISTANCE.mode, "2" to OrderByModeEnum.PRICE.mode
    )
    val SITE_SORTNAME = mapOf(
        "1" to "距离最近", "2" to "价格最低"
    )
    val SITE_SORTID = mapOf(
        OrderByModeEnum.DISTANCE.mode to "1", OrderByModeEnum.PRICE.mode to "2"
    )


    /**
     * These equal the keys of SITE_SORTMODE and SITE_SORTNAME.
     */
    const val SITE_SORT_TYPE_NEAREST: String = "1"//排序距离最近
    const val SITE_SORT_TYPE_LOWEST: String = "2"//排序价格最低


    const val PUSH_ON: Int = 1//推送开
    const val PUSH_OFF: Int = 2 //推送关


    //列表、地图 选择布局
    const val DISPLAY_TYPE_LIST: String = "list"
    const val DISPLAY_TYPE_MAP: String = "map"


}
