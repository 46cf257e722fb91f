/*
 * Lets the user pick a fuel product, a pump gun and an amount for one station, then opens order
 * confirmation. initView reads the station from the intent, fills the product list, preselects a
 * product and starts the gun request. The gun list arrives later, and checkGun filters it by the
 * chosen product. The product and gun pickers are two SelectListFactory pop-ups whose listeners
 * write back to the mSelect fields. Every change to product, gun or amount runs setSubmitStatus,
 * which sets isCanSubmit, and the submit button checks that flag before passing the choices on.
 */
package com.vallemex.oilproject.ui

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.GunBean
import com.vallemex.oilproject.entity.ProductBean
import com.vallemex.oilproject.entity.StationDetailBean
import com.vallemex.oilproject.network.api.OilSiteModelApi
import com.vallemex.oilproject.ui.order.OrderConfirmActivity
import com.vallemex.oilproject.ui.pop.SelectListFactory
import com.vallemex.oilproject.ui.pop.SelectWindowModel
import java.util.regex.Pattern

class OilConfirmActivity : BaseFragmentActivity() {
    var mSelectGun: GunBean? = null
    var mSelectProduct: ProductBean? = null
    /**
     * Set only when the gun request succeeds, so any code that reads it must check isInitialized
     * first, as checkGun does.
     */
    lateinit var mGunBeans: List<GunBean>

    private var siteApi: OilSiteModelApi? = null
    private var stationBean: StationDetailBean? = null
    var mSelectOilNumFactory: SelectListFactory? = null
    var mSelectGunFactory: SelectListFactory? = null
    var mOilNum: ArrayList<SelectWindowModel>? = null
    var mOilGun: ArrayList<SelectWindowModel>? = null
    var mProduct: List<ProductBean>? = null
    /**
     * Gate for the submit button, kept in step with the button color by setSubmitStatus.
     */
    var isCanSubmit = false
    private var mId: String? = null

    /**
     * Stays "0" in this class and is passed unchanged to the order screen.
     */
    var shareSiteUserId = "0";

    override fun initBack() {
        super.initBack()
        findViewById<LinearLayout>(R.id.btn_back).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_oil_confirm

    override fun initView() {
        mSelectOilNumFactory = SelectListFactory()
        mSelectGunFactory = SelectListFactory()
        mOilNum = ArrayList()
        mOilGun = ArrayList()

        // Without a "data" extra the block below is skipped, which leaves no products to choose
        // and the price fields untouched.
        stationBean = intent.getSerializableExtra("data") as StationDetailBean?
        mId = intent.getStringExtra("id")

        siteApi = OilSiteModelApi()

        stationBean?.let { data ->
            findViewById<TextView>(R.id.tv_station_name).text = data.name
            findViewById<TextView>(R.id.tv_address).text = data.address
            mProduct = data.product
            mProduct?.apply {
                if (this.size > 0) {
                    val lastOilName = SPUtils.getInstance().getString(SPConstant.LAST_OIL_NAME)
                    var chosen = 0
                    this.forEachIndexed { index, productBean ->
                        // Preselect the product last used; the first match wins, so with no name
                        // stored the first product is preselected.
                        if (mSelectProduct == null && productBean.product_type_name?.trim()?.startsWith(lastOilName.trim())!!) {
                            mSelectProduct = productBean
                            chosen = index
                        }
                        mOilNum?.add(SelectWindowModel().apply {
                            this.name = productBean.product_type_name
                            this.data = productBean
                            // The position is the product's index in mProduct, which the selection
                            // listener uses to look up the prices again.
                            this.position = index
                        })
                    }

                    // Prices and the chosen mark follow the preselected product, or the first one
                    // when none matches.
                    findViewById<TextView>(R.id.tv_mark_price).text = "市场价¥${mProduct?.get(chosen)?.market_price}"
                    findViewById<TextView>(R.id.tv_price).text = "¥${mProduct?.get(chosen)?.price}"
                    findViewById<TextView>(R.id.tv_oil_num).text = mSelectProduct?.product_type_name

                    if (mOilNum?.size!! > 0) {
                        mOilNum?.get(chosen)?.isChose = true
                    }
                }
            }

        }

        mSelectOilNumFactory?.setOnSelectListener(object : SelectListFactory.OnSelectListener {
            override fun onSelect(model: SelectWindowModel?) {
                // Picking a product rebuilds the gun list for it and resets the gun choice, so the
                // gun label can change as well.
                findViewById<TextView>(R.id.tv_oil_num).text = model?.name
                mSelectProduct = model?.data as ProductBean?
                checkGun()

                // Positions were assigned as indices into mProduct, so these reads return the
                // chosen product's own prices.
                val position = model?.position
                findViewById<TextView>(R.id.tv_mark_price).text = "市场价¥${position?.let { mProduct?.get(it)?.market_price }}"
                findViewById<TextView>(R.id.tv_price).text = "¥${position?.let { mProduct?.get(it)?.price }}"
                setSubmitStatus()
            }

            override fun close() {
            }

        })

        mSelectGunFactory?.setOnSelectListener(object : SelectListFactory.OnSelectListener {
            override fun onSelect(model: SelectWindowModel?) {
                findViewById<TextView>(R.id.tv_oil_gun).text = model?.name
                // Picking a gun only updates the label and the submit state; only checkGun
                // rebuilds the gun list.
                mSelectGun = model?.data as GunBean?
                setSubmitStatus()
            }

            override fun close() {
            }

        })

        // Started after both listeners are set, and the reply fills the gun list later through
        // checkGun.
        getOilGun()

        findViewById<LinearLayout>(R.id.select_oil_num).setOnClickListener {
            mSelectOilNumFactory?.show(supportFragmentManager, "", mOilNum)
        }

        findViewById<LinearLayout>(R.id.select_oil_gun).setOnClickListener {
            mSelectGunFactory?.show(supportFragmentManager, "", mOilGun)
        }

        findViewById<RadioGroup>(R.id.mAmt_group).setOnCheckedChangeListener { group, checkedId ->
            var amt = ""
            // Any other checked id leaves amt empty, so the amount field is cleared.
            when (checkedId) {
                R.id.amt1 -> amt = "200"

                R.id.amt2 -> amt = "300"

                R.id.amt3 -> amt = "500"

            }

            findViewById<EditText>(R.id.input_amt).setText(amt)
            // lastIndex+1 equals the text length, so the cursor lands after the last digit.
            findViewById<EditText>(R.id.input_amt).setSelection(findViewById<EditText>(R.id.input_amt).text.lastIndex+1)

        }

        findViewById<EditText>(R.id.input_amt).addTextChangedListener(mTextChange)


        findViewById<TextView>(R.id.btn_submit).setOnClickListener {

            // Taps do nothing while the product, the gun or the amount is missing.
            if (!isCanSubmit) return@setOnClickListener

            // The next screen receives the station id, the typed amount as text, and the chosen
            // gun and product objects.
            startActivity(Intent(this, OrderConfirmActivity::class.java).also { intent ->
                intent.putExtra("id", mId)
                intent.putExtra("shareSiteUserId", shareSiteUserId)
                intent.putExtra("amt", findViewById<EditText>(R.id.input_amt).text.toString())
                intent.putExtra("gunInfo", mSelectGun)
                intent.putExtra("numInfo", mSelectProduct)
            })
        }
    }

    private fun setSubmitStatus() {
        // Only an empty amount blocks here; any non-empty text counts, even a single character.
        if (mSelectGun != null && mSelectProduct != null && findViewById<EditText>(R.id.input_amt).text.toString().length > 0) {
            isCanSubmit = true
            // The two colors show the user whether submit is enabled.
            findViewById<TextView>(R.id.btn_submit).setBackgroundColor(0xffffae00.toInt())
        } else {
            isCanSubmit = false
            findViewById<TextView>(R.id.btn_submit).setBackgroundColor(0xdddddddd.toInt())
        }
    }

    var mTextChange = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Allow at most two more characters after the current input
            if (Pattern.compile("^\\d+.$").matcher(s).matches()) {
                findViewById<EditText>(R.id.input_amt).filters = arrayOf(InputFilter.LengthFilter(s.toString().length + 2))
            }
        }

        override fun afterTextChanged(s: Editable?) {

            // Runs on every edit, including the setText from the preset buttons, so choosing 200
            // can enable submit.
            setSubmitStatus()

        }

    }

    /**
     * Rebuilds the gun choices for mSelectProduct from mGunBeans and preselects the first match.
     * It is called both when a product is picked and when the gun reply arrives.
     */
    fun checkGun() {
        mOilGun?.clear()
        // The earlier product's gun does not serve this one; only a matching gun is preselected.
        mSelectGun = null
        findViewById<TextView>(R.id.tv_oil_gun).text = "请选择"
        // Before the gun reply arrives, this returns with the list empty and no gun chosen; the
        // reply later calls this method again.
        if (!::mGunBeans.isInitialized) return
        mGunBeans?.apply {
            if (this.size > 0) {
                var index = 0
                this.forEach { gunBean ->
                    if (mSelectProduct?.product_type_name.equals(gunBean.product_type_name)) {
                        mOilGun?.add(SelectWindowModel().apply {
                            name = gunBean.number
                            data = gunBean
                            // index counts only matching guns, so with guns A, B, A and product A
                            // the two entries get positions 0 and 1.
                            position = index++
                        })
                    }
                }

                if (mOilGun?.size!! > 0) {
                    mOilGun?.get(0)?.isChose = true
                    // The first matching gun becomes the default, so when only one gun fits the
                    // user needs no extra tap.
                    mSelectGun = mOilGun?.get(0)?.data as GunBean?
                    findViewById<TextView>(R.id.tv_oil_gun).text = mSelectGun?.number
                }
            }
        }
    }

    fun getOilGun() {
        siteApi?.apply {
            // The id extra must be present and numeric, or this line throws. Only a success
            // handler is given, so after a failed request mGunBeans stays uninitialized and the
            // gun picker stays empty.
            this.payOilGunList(mId!!.toInt(), bindToLifecycle(), {
                success {
                    mGunBeans = it
                    checkGun()
                }
            })

        }

    }


}
