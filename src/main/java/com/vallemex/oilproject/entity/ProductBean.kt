/*
 * Holds one fuel product type, with its category code and four price figures that all default to
 * zero.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * Every parameter has a default, so ProductBean() builds an all-zero instance.
 */
data class ProductBean(
        var id: Int = 0,            //油品类型编号
        var product_type_name: String? = null,   //油品类型名称
        var product_category: Int = 0,   //油品类型：1.汽油；2.柴油；3.天然气
        var product_type_id: Int = 0,            //合作商油站的油品类型编号
        var price: Double = 0.0,         //油站标准价格
        var minus_price: Double = 0.0,  //  立减价格
        var market_price: Double = 0.0, //  市场价格
        var settlement_price: Double = 0.0, //  结算价格
) : Serializable
