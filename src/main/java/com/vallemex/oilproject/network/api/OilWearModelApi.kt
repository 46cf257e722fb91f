/*
 * Builds signed form requests for the car and fuel-record endpoints of OilWearService and feeds
 * each reply into an RxJava chain that ends in a NetworkObserver. Every method fills a map with
 * token, uuid and ts (only when a token is stored) plus its own fields. It then sorts the map by
 * key, takes an HmacSHA256 digest over it with the app instance, and stores the MD5 of that digest
 * as sign. The same MD5 also goes as the first service argument. A per-endpoint transformer or
 * RxHttpResultHelper unwraps the reply, and the lifecycle transformer, where one is given, ends
 * the stream with its owner.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.AllCarBean
import com.vallemex.oilproject.entity.CarBrand
import com.vallemex.oilproject.entity.CarFromType
import com.vallemex.oilproject.entity.CarListBean
import com.vallemex.oilproject.entity.CarSeries
import com.vallemex.oilproject.entity.DataBean
import com.vallemex.oilproject.entity.OilWearBean
import com.vallemex.oilproject.entity.RecordLocalBean
import com.vallemex.oilproject.entity.SaveCar
import com.vallemex.oilproject.entity.SaveOliRecord
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.LisenterHelper
import com.vallemex.oilproject.network.NetworkListListener
import com.vallemex.oilproject.network.NetworkListener
import com.vallemex.oilproject.network.NetworkObserver
import com.vallemex.oilproject.network.RxHttpResultHelper
import com.vallemex.oilproject.network.service.OilWearService
import com.vallemex.oilproject.util.ApiUtil
import com.vallemex.oilproject.util.HmacSHA256Utils
import com.trello.rxlifecycle2.LifecycleTransformer

/**
 * Holds no fields. Every call reads token, uuid and other stored values through SPUtils when it
 * runs, and creates its own OilWearService proxy from ApiService's retrofit instance.
 */
class OilWearModelApi {

    /**
     * Signs only the auth fields, so with no stored token the digest is taken over an empty map.
     * GetAllCarResultTransformer returns an empty AllCarBean instead of null when the reply has no
     * data, and lifecycle then cuts the stream when its owner ends.
     */
    fun getAllCar(lifecycle: LifecycleTransformer<AllCarBean>, listener: NetworkListener<AllCarBean>.() -> Unit, msg: String = "加载中") {
        val params: MutableMap<String, String> = HashMap()
        // token, uuid and ts are added together or not at all. Without a stored token, the request
        // carries only sign and the call's own fields.
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }

        // 参数按 key 排序后做 HmacSHA256 签名
        val allsortmap = ApiUtil.sortMapByKey(params)
        // OMApp.getInstance()!! throws NullPointerException if no application instance is set,
        // before any request is made.
        val sign =
            HmacSHA256Utils.digest(OMApp.getInstance()!!, allsortmap)
        // sign is added after the digest, so it never feeds its own signature; any field put after
        // this line would reach the server unsigned.
        params["sign"] = ApiUtil.getMD5(sign)

        // The same MD5 value is passed both as the first service argument and inside params as
        // sign.
        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .getCarList(ApiUtil.getMD5(sign), params)
            .compose(GetAllCarResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 车品牌
     */
    fun getCarBrand(listener: NetworkListener<List<CarBrand>>.() -> Unit, msg: String = "加载中") {
        val params: MutableMap<String, String> = HashMap()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }

        val allsortmap = ApiUtil.sortMapByKey(params)
        val sign =
            HmacSHA256Utils.digest(OMApp.getInstance()!!, allsortmap)
        params["sign"] = ApiUtil.getMD5(sign)

        // No lifecycle transformer is composed here, so nothing disposes this subscription before
        // its reply or error arrives. RxHttpResultHelper.handleListResult unwraps the list
        // payload.
        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .getCarTypeList(ApiUtil.getMD5(sign), params)
            .compose(RxHttpResultHelper.handleListResult())
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 车系
     * brand_id  车品牌id
     */
    fun getCarSeries(brandId: String, listener: NetworkListener<List<CarSeries>>.() -> Unit, msg: String = "加载中") {
        val params: MutableMap<String, String> = HashMap()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }

        // brand_id is put before sorting, so it is covered by the digest along with the auth
        // fields.
        params["brand_id"] = brandId

        val allsortmap = ApiUtil.sortMapByKey(params)
        val sign =
            HmacSHA256Utils.digest(OMApp.getInstance()!!, allsortmap)
        params["sign"] = ApiUtil.getMD5(sign)

        // Like getCarBrand, this call has no lifecycle binding; the observer receives the
        // unwrapped List<CarSeries>.
        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .getCarSeriesList(ApiUtil.getMD5(sign), params)
            .compose(RxHttpResultHelper.handleListResult())
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 车款
     */
    fun getCarType(brandId: String, series_id: String, listener: NetworkListener<List<CarFromType>>.() -> Unit, msg: String = "加载中") {
        val params: MutableMap<String, String> = HashMap()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }

        params["brand_id"] = brandId
        // Both ids are signed. Their place in the digest input is set by the key sort, not by the
        // order of these puts.
        params["series_id"] = series_id
        val allsortmap = ApiUtil.sortMapByKey(params)
        val sign =
            HmacSHA256Utils.digest(OMApp.getInstance()!!, allsortmap)
        params["sign"] = ApiUtil.getMD5(sign)

        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .getCarFromList(ApiUtil.getMD5(sign), params)
            .compose(RxHttpResultHelper.handleListResult())
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 添加车辆
     */
    fun onSaveCar(pa: SaveCar, lifecycle: LifecycleTransformer<String>, listener: NetworkListener<String>.() -> Unit, msg: String = "加载中") {
        val params: MutableMap<String, String> = HashMap()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }

        // Every SaveCar field is force-unwrapped, so a null in any of the eight, id included,
        // throws NullPointerException before the service is called.
        params["id"] = pa.id!!

        params["brand_id"] = pa.brand_id!!

        params["series_id"] = pa.series_id!!

        params["series_name"] = pa.series_name!!

        params["form_id"] = pa.form_id!!

        params["form_name"] = pa.form_name!!

        params["car_name"] = pa.car_name!!

        params["tank_capacity"] = pa.tank_capacity!!

        val allsortmap = ApiUtil.sortMapByKey(params)
        val sign =
            HmacSHA256Utils.digest(OMApp.getInstance()!!, allsortmap)
        params["sign"] = ApiUtil.getMD5(sign)

        // OnSaveCarResultTransformer hands the listener "" when the reply's data is null, and
        // throws for non-zero codes.
        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .saveCar(ApiUtil.getMD5(sign), params)
            .compose(OnSaveCarResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 车辆列表
     */
    fun getCarList(lifecycle: LifecycleTransformer<List<DataBean<CarListBean>>>, listener: NetworkListener<List<CarListBean>>.() -> Unit, msg: String = "加载中") {
        val params: MutableMap<String, String> = HashMap()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }
        val allsortmap = ApiUtil.sortMapByKey(params)
        val sign =
            HmacSHA256Utils.digest(OMApp.getInstance()!!, allsortmap)
        params["sign"] = ApiUtil.getMD5(sign)

        // handleListWithPageResult has to emit List<DataBean<CarListBean>> to match lifecycle.
        // LisenterHelper.transformList adapts the caller's List<CarListBean> listener to that
        // stream type.
        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .getUserCarList(ApiUtil.getMD5(sign), params)
            .compose(RxHttpResultHelper.handleListWithPageResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, LisenterHelper.transformList(listener)))
    }

    /**
     * 设置默认车辆
     */
    fun setDefaultCar(id: String, lifecycle: LifecycleTransformer<String>, msg: String = "加载中", listener: NetworkListener<String>.() -> Unit) {
        // msg sits before listener in this signature, so a trailing lambda can supply listener
        // while msg keeps its default.
        val params: MutableMap<String, String> = HashMap()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }
        // car_id is the only field besides the auth ones, and it is signed with them.
        params["car_id"] = id
        val allsortmap = ApiUtil.sortMapByKey(params)
        val sign =
            HmacSHA256Utils.digest(OMApp.getInstance()!!, allsortmap)
        params["sign"] = ApiUtil.getMD5(sign)

        // SetDefaultCarResultTransformer turns code -2 into LoginExpiredException and other
        // non-zero codes into ApiException, which reach NetworkObserver as errors.
        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .setDefaultCar(ApiUtil.getMD5(sign), params)
            .compose(SetDefaultCarResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 删除车辆
     */
    fun deleteCar(id: String, lifecycle: LifecycleTransformer<String>, msg: String = "加载中", listener: NetworkListener<String>.() -> Unit) {
        val params: MutableMap<String, String> = HashMap()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }
        // The request has the same shape as setDefaultCar; only the endpoint and
        // DeleteCarResultTransformer differ.
        params["car_id"] = id
        val allsortmap = ApiUtil.sortMapByKey(params)
        val sign =
            HmacSHA256Utils.digest(OMApp.getInstance()!!, allsortmap)
        params["sign"] = ApiUtil.getMD5(sign)

        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .deleteCar(ApiUtil.getMD5(sign), params)
            .compose(DeleteCarResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 添加 加油 记录
     */
    fun addNewOtherRecord(data: SaveOliRecord, lifecycle: LifecycleTransformer<String>, listener: NetworkListener<String>.() -> Unit, msg: String = "加载中") {
        val params: MutableMap<String, String> = HashMap()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }
        // id is the only SaveOliRecord field put without !!. The other eleven are force-unwrapped,
        // so any null among them throws NullPointerException before sending.
        params["id"] = data.id

        params["oil_time"] = data.oil_time!!

        params["oil_product_type"] = data.oil_product_type!!

        params["price"] = data.price!!

        params["amt"] = data.amt!!

        params["oil_litre"] = data.oil_litre!!

        params["car_id"] = data.car_id!!

        params["car_mileage"] = data.car_mileage!!

        params["is_oil_empty"] = data.is_oil_empty!!

        params["is_add_full"] = data.is_add_full!!

        params["is_last_forgot"] = data.is_last_forgot!!

        params["site_name"] = data.site_name!!

        val allsortmap = ApiUtil.sortMapByKey(params)
        val sign =
            HmacSHA256Utils.digest(OMApp.getInstance()!!, allsortmap)
        params["sign"] = ApiUtil.getMD5(sign)

        // AddNewOtherRecordResultTransformer yields "" for a null data on code 0.
        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .saveOtherOilRecord(ApiUtil.getMD5(sign), params)
            .compose(AddNewOtherRecordResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    fun addNewLocalRecord(data: SaveOliRecord, lifecycle: LifecycleTransformer<String>, msg: String = "加载中", listener: NetworkListener<String>.() -> Unit) {
        // Sends order_id with the car, mileage and is_ fields, but without the oil_time,
        // oil_product_type, price, amt, oil_litre and site_name fields that addNewOtherRecord
        // sends. It posts to saveOilRecord rather than saveOtherOilRecord.
        val params: MutableMap<String, String> = HashMap()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }
        params["id"] = data.id

        // order_id, car_id, car_mileage and the three is_ fields are force-unwrapped; a null in
        // any of them throws before the request is built.
        params["order_id"] = data.order_id!!

        params["car_id"] = data.car_id!!

        params["car_mileage"] = data.car_mileage!!

        params["is_oil_empty"] = data.is_oil_empty!!

        params["is_add_full"] = data.is_add_full!!

        params["is_last_forgot"] = data.is_last_forgot!!

        val allsortmap = ApiUtil.sortMapByKey(params)
        val sign =
            HmacSHA256Utils.digest(OMApp.getInstance()!!, allsortmap)
        params["sign"] = ApiUtil.getMD5(sign)

        // AddNewLocalRecordResultTransformer moves the call to the io scheduler and delivers the
        // String result or error on the main thread.
        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .saveOilRecord(ApiUtil.getMD5(sign), params)
            .compose(AddNewLocalRecordResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 所有加油记录列表
     */
    fun getLocalList(pagenumber: String, lifecycle: LifecycleTransformer<List<DataBean<RecordLocalBean>>>, listener: NetworkListListener<List<RecordLocalBean>>.() -> Unit, msg: String = "加载中", pagesize: String = ApiService.DEFULT_PAGE_SIZE) {
        val params: MutableMap<String, String> = HashMap()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }
        // pagesize defaults to ApiService.DEFULT_PAGE_SIZE and pagenumber is sent as given; both
        // are signed with the rest.
        params["pagesize"] = pagesize
        params["pagenumber"] = pagenumber
        // Stored longitude and latitude are read from SPUtils on every call and join the signed
        // fields.
        params["longitude"] = SPUtils.getInstance().getString(SPConstant.LONGITUDE)
        params["latitude"] = SPUtils.getInstance().getString(SPConstant.LATITUDE)
        val allsortmap = ApiUtil.sortMapByKey(params)
        val sign = HmacSHA256Utils.digest(OMApp.getInstance(), allsortmap)
        params["sign"] = ApiUtil.getMD5(sign)

        // For this paged reply, handleListWithPageResult feeds lifecycle, and transformList adapts
        // the NetworkListListener for List<RecordLocalBean>.
        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .getOilRecordList(ApiUtil.getMD5(sign), params)
            .compose(RxHttpResultHelper.handleListWithPageResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, LisenterHelper.transformList(listener)))
    }

    /**
     * 车辆加油记录列表
     */
    fun getAllList(car_id: String, pagenumber: String, lifecycle: LifecycleTransformer<List<DataBean<RecordLocalBean>>>, listener: NetworkListListener<List<RecordLocalBean>>.() -> Unit, msg: String = "加载中", pagesize: String = ApiService.DEFULT_PAGE_SIZE) {
        val params: MutableMap<String, String> = HashMap()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }
        params["pagesize"] = pagesize
        params["pagenumber"] = pagenumber
        // Sends the same fields as getOtherList; the two methods differ only in the endpoint they
        // call.
        params["car_id"] = car_id
        val allsortmap = ApiUtil.sortMapByKey(params)
        val sign = HmacSHA256Utils.digest(OMApp.getInstance(), allsortmap)
        params["sign"] = ApiUtil.getMD5(sign)

        // The reply is unwrapped as a page of DataBean<RecordLocalBean> items before lifecycle and
        // the list listener adapter apply.
        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .getAllOilRecordList(ApiUtil.getMD5(sign), params)
            .compose(RxHttpResultHelper.handleListWithPageResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, LisenterHelper.transformList(listener)))
    }

    /**
     * 其它 加油记录列表
     */
    fun getOtherList(car_id: String, pagenumber: String, lifecycle: LifecycleTransformer<List<DataBean<RecordLocalBean>>>, listener: NetworkListListener<List<RecordLocalBean>>.() -> Unit, msg: String = "加载中", pagesize: String = ApiService.DEFULT_PAGE_SIZE) {
        val params: MutableMap<String, String> = HashMap()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }
        params["pagesize"] = pagesize
        params["pagenumber"] = pagenumber
        params["car_id"] = car_id
        val allsortmap = ApiUtil.sortMapByKey(params)
        val sign = HmacSHA256Utils.digest(OMApp.getInstance(), allsortmap)
        params["sign"] = ApiUtil.getMD5(sign)

        // Posts to getOtherOilRecordList and unwraps the paged reply the same way getAllList does.
        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .getOtherOilRecordList(ApiUtil.getMD5(sign), params)
            .compose(RxHttpResultHelper.handleListWithPageResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, LisenterHelper.transformList(listener)))
    }

    fun getOilConsumer(car_id: String, date_symbol: String, lifecycle: LifecycleTransformer<OilWearBean>, listener: NetworkListener<OilWearBean>.() -> Unit, msg: String = "加载中") {
        val params: MutableMap<String, String> = HashMap()

        // date_symbol and car_id are put before the auth fields. Since the map is sorted by key
        // before digesting, insertion order does not change the signature.
        params["date_symbol"] = date_symbol
        params["car_id"] = car_id
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }
        val allsortmap = ApiUtil.sortMapByKey(params)

        val sign =
            HmacSHA256Utils.digest(OMApp.getInstance()!!, allsortmap)
        params["sign"] = ApiUtil.getMD5(sign)
        // GetOilConsumerResultTransformer gives a new OilWearBean when data is null, so on code 0
        // the stream never emits null.
        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .getOilConSumer(ApiUtil.getMD5(sign), params)
            .compose(GetOilConsumerResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))

    }

    fun getOilAmt(car_id: String, date_symbol: String, lifecycle: LifecycleTransformer<OilWearBean>, listener: NetworkListener<OilWearBean>.() -> Unit, msg: String = "加载中") {
        val params: MutableMap<String, String> = HashMap()
        // Builds the same request as getOilConsumer; only the service method and result
        // transformer differ.
        params["date_symbol"] = date_symbol
        params["car_id"] = car_id
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            params["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            params["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            params["ts"] = ApiUtil.getTimeStamp()
        }
        val allsortmap = ApiUtil.sortMapByKey(params)

        val sign =
            HmacSHA256Utils.digest(OMApp.getInstance()!!, allsortmap)
        params["sign"] = ApiUtil.getMD5(sign)

        // GetOilAmtResultTransformer also substitutes an empty OilWearBean for null data.
        ApiService.getInstance().retrofit.create(OilWearService::class.java)
            .getOilAmt(ApiUtil.getMD5(sign), params)
            .compose(GetOilAmtResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }
}
