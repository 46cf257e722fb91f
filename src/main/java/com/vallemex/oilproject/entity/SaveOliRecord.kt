package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * Every value is a String, so numbers from RecordLocalBean must be converted. Only id has a
 * non-null default, "0".
 */
class SaveOliRecord : Serializable {
    var id = "0" // 加油id
    var order_id: String? = null // 订单id
    var car_id: String? = null
    var car_mileage: String? = null //里程数
    var is_oil_empty: String? = null //是否加满 0 未确定 1 加满 2
    var is_add_full: String? = null //0 错误 1正确
    var is_last_forgot: String? = null //0正确    1      错误
    var oil_time: String? = null   //加油时间
    var oil_product_type: String? = null   //油品号
    var price: String? = null      //单价
    var amt: String? = null       //总价
    var oil_litre: String? = null  //升数
    var site_name: String? = null   //加油站名
}
