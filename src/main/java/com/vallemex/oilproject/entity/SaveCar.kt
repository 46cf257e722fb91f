package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * Every field, including ids and tank capacity, is nullable text and starts as null.
 */
class SaveCar : Serializable {
    var id: String? = null// 自己车辆id
    var brand_id: String? = null// 车辆品牌标识，如：教多拉"
    var series_id: String? = null//车辆型号ID
    var series_name: String? = null//车辆系列
    var form_id: String? = null//具体型号id
    var form_name: String? = null//具体型号
    var car_name: String? = null//车辆名称
    var tank_capacity: String? = null//油箱容量
}
