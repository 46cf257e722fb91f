/*
 * Serializable record of mutable body properties with no constructor parameters, so it is created
 * empty and each field is set afterwards. Numbers default to zero, flags to false, and strings and
 * the product list to null.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

class StationInfoBean: Serializable {
    var gun_num:Int=0
    var id: Int=0
    var agent_id: Int=0
    /**
     * market_price is an Int here, while StationListBean keeps market_price as a Double.
     */
    var market_price:Int=0
    var bank_name:String?=null
    var account_no:String?=null
    var latitude: Double=0.0
    var longitude: Double=0.0
    var ratio: Double=0.0
    var product_num:Int=0
    var ordercount: Int=0
    var IsSiteHasProduct:Boolean=false

    /**
     * pointdistance is an Int here but a Double in StationDetailBean, so copying between them
     * needs a conversion.
     */
    var pointdistance:Int=0
    var activity_num:Int=0
    var oil_mode:Int=0
    var settlement_to:Int=0
    var oil_card_money: Double=0.0
    var is_deposit: Int=0
    var merchant_id: Int=0
    var image:String?=null
    var site_star: Double = 0.0
    var cnpc_voucher_money: Double = 0.0
    var name: String?=null
    var address:String?=null
    var account_name:String?=null
    /**
     * is_collection is a Boolean here but an Int in StationDetailBean.
     */
    var is_collection:Boolean=false
    /**
     * Typed Any?, so any reader must check or cast its runtime type before use; it stays null
     * unless assigned.
     */
    var discount_content:Any?=null
    var discount_mode:Int=0
    var is_disable:Int=0
    /**
     * price is an Int here, unlike the Double price in StationDetailBean.
     */
    var price:Int=0
    var product: List<ProductBean>?=null

    var settlement_method:Int=0
    /**
     * MinLat through MaxLng are Ints, unlike the Double latitude and longitude fields above.
     */
    var MinLat:Int=0
    var MinLng:Int=0
    var MaxLat:Int=0
    var MaxLng:Int=0
    var type:Int=0
    var settlement_mode:Int=0
    var image_list:String?=null
    var deposit:Int=0
    var city_id:Int=0
    var province_id:Int=0
    var product_type_id:Int=0
    var create_time:String?=null
    var district_id:Int=0
    var oil_brand_id:Int=0
    var manage_name:String?=null
    var manage_tel:String?=null
    var manage_sex:Int=0
    var manage_card_front:String?=null
    var manage_card_back:String?=null
    var manage_card:String?=null
    var manage_address:String?=null
    var profile_mini_print_style:Int=0
    var profile_mini_is_auto_print:Int=0

}
