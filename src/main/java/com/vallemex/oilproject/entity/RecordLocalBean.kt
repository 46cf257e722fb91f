package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * Numeric fields here are Int or Double, while SaveOliRecord holds the same fields as Strings.
 */
class RecordLocalBean : Serializable {
    var id = 0
    var site_id = 0 // 站点ID
    var car_id = 0 // 车辆ID
    var amt = 0.0 // 加油金额
    var oil_litre = 0.0 // 加油升数
    var avg_money = 0.0 // 均价
    var car_mileage = 0.0 // 几万公里
    /**
     * 0 means not yet determined; 1 and 2 are the full or not-full answers.
     */
    var is_oil_empty: Int = 0   //0  不确定  1有加满。2没加满
    var is_add_full: Int = 0    //  自定义添加
    var edited = false//是否点击编辑
    var address: String? = null
    var longitude = 0.0
    var latitude = 0.0
    var pointdistance = 0.0
    var create_time: Any? = null
    var image: String? = null // 加油图片
    var order_id = 0 // 订单ID
    var is_last_forgot: Int = 0     //0  需要判断是否没加满  1，确认加满，2有遗漏没加满
    var oil_time: String? = null //2020-05-29 09:30:00
    var user_id = 0 // 用户ID
    var site_name: String? = null // 站点名称
    var product_type_name: String? = null // 油品类型
    var ordercount = 0   //评价次数
    var site_star = 0f   //站点星星数
    var price = 0.0 // 单价
    var gun_id = 0   //枪号Id
    /**
     * Kept as text in compact date form, separate from the full date-time in oil_time.
     */
    var oil_date: String? = null //加油时间 20201122
    var oil_consumption = 0.0//油耗
    var oil_product_type = 0 //油品类型
}
