/*
 * Serializable detail record whose constructor parameters all have defaults, so it can be created
 * empty and filled field by field.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * Every parameter has a default, so the JVM also gets a no-argument constructor; platform_activity
 * is an ArrayList while product and site_activity are plain Lists.
 */
class StationDetailBean(
    var id:Int=0,
    var oil_brand_id:Int=0,
    var name: String?=null,
    var address: String?=null,
    var longitude: Double=0.0,
    var latitude: Double=0.0,
    var site_star: Double=0.0,
    var product: List<ProductBean>?=null,
    var ordercount:Int=0,
    var pointdistance: Double=0.0,
    var price: Double=0.0,
    var is_has_wc:Int=0,
    var is_has_shop:Int=0,
    var is_can_wash_car:Int=0,
    var is_collection:Int=0,
    var manage_tel:String?=null,
    var platform_activity: ArrayList<OilActivityBean>?=null,
    var site_activity: List<ActivityBean>?=null,
    var brand_site_icon:String="",
    var brand_site_img:String=""
):Serializable{

}
