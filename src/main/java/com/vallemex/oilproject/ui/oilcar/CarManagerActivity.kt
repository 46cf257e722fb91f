/*
 * Loads the user's cars from the server into a list where each car can be made default, returned
 * to the caller, edited or deleted, and a new car can be added. initView sets up the header
 * buttons, the long-press menu and the adapter, then fetches. onResume fetches again, so the list
 * refreshes after returning from AddNewCarActivity. A tap either returns the car via onBackData or
 * asks the server to make it default and stores it in SPUtils. cId, mCurentDefault and mCarList
 * are shared between the adapter's binding and the network callbacks.
 */
package com.vallemex.oilproject.ui.oilcar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.entity.CarListBean
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.api.OilWearModelApi
import com.vallemex.oilproject.ui.pop.CarMenuPop
import com.vallemex.oilproject.ui.pop.ConfirmDialog
import com.vallemex.oilproject.ui.pop.PopBindText
import com.vallemex.oilproject.util.Msg
import com.vallemex.oilproject.util.Utils
import com.vallemex.oilproject.util.invisible
import com.vallemex.oilproject.util.visible
import kotlinx.android.synthetic.main.activity_car_manager.*

class CarManagerActivity : BaseFragmentActivity() {

    var mCarList: ArrayList<CarListBean>? = null

    var x: Int = 0
    var y: Int = 0

    private lateinit var mCarLisAdapter: CarLisAdapter

    // Set during binding to the last bound bean with is_selected 1, so it reflects only rows bound
    // so far; setDefaultCar clears that bean's flag before marking the new one.
    var mCurentDefault: CarListBean? = null

    private var mListWindowFactory: CarMenuPop? = null

    var mConfirmDialog: ConfirmDialog? = null

    lateinit var mOilWearModelApi: OilWearModelApi

    // When false, tapping a row returns that car to the caller through onBackData instead of
    // calling the server.
    var mIsSet = true

    // Id of the chosen car as a string. It is seeded from SPUtils, overwritten by getCarList when
    // the first car is flagged default, refreshed after setDefaultCar, and compared against each
    // row's id when binding.
    var cId = ""

    private val dateTime = arrayOf("编辑", "删除")
    private val mPopData2 = ArrayList<PopBindText>()

    // When false, a successful setDefaultCar also sends the car back as the activity result and
    // finishes.
    var isUser = true

    override fun getLayoutId(): Int
        = R.layout.activity_car_manager

    override fun initView() {
        mOilWearModelApi = OilWearModelApi()
        tx_center.text = "车辆管理"
        tx_right.text = "添加车辆"
        // Both extras default to true when absent, so a plain launch manages the default car
        // rather than picking one for a caller.
        mIsSet = intent.getBooleanExtra("isSet", true)
        isUser = intent.getBooleanExtra("isUser", true)
        btn_back.setOnClickListener {
            finish()
        }

        tx_right.setOnClickListener {
            val intent = Intent(this, AddNewCarActivity::class.java)
            startActivity(intent)
        }

        tv_add_car.setOnClickListener {
            val intent = Intent(this, AddNewCarActivity::class.java)
            startActivity(intent)
        }

        // When nothing is saved, cId stays empty and onBindViewHolder leaves every row's isSelect
        // visibility untouched.
        cId = SPUtils.getInstance().getString(Utils.SAVE_CAR_ID)

        mListWindowFactory = CarMenuPop(this@CarManagerActivity)
        mListWindowFactory?.init(this@CarManagerActivity)

        mConfirmDialog = ConfirmDialog()

        mCarLisAdapter = CarLisAdapter()
        mOilWearModelApi = OilWearModelApi()

        mRecyclerView.layoutManager = LinearLayoutManager(this@CarManagerActivity)
        mRecyclerView.adapter = mCarLisAdapter

        getCarList()


    }

    // Rows come from objects, which setData only replaces. The caller must call
    // notifyDataSetChanged afterwards, as getCarList does.
    inner class CarLisAdapter : RecyclerView.Adapter<CarLisAdapter.ThisViewHolder>() {
        var objects: List<CarListBean>? = null
        private var context: Context? = null
        internal var selectView: View? = null

        internal var CItemView: View? = null

        fun setData(data: List<CarListBean>) {
            this.objects = data
        }

        override fun getItemCount(): Int {
            // A null list yields zero rows, so onBindViewHolder never dereferences objects before
            // data arrives.
            return objects?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThisViewHolder {
            // Cached from the first parent so ThisViewHolder.setData can hand it to Glide.
            if (context == null)
                context = parent.context
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_car_list_layout, parent, false)
            return ThisViewHolder(view)
        }

        override fun onBindViewHolder(holder: ThisViewHolder, position: Int) {
            // Remember the last touch position on the item
            holder.itemView.setOnTouchListener { v, event ->
                x = event!!.x.toInt()
                y = event.y.toInt()
                false
            }
            // Captured per bind; the long-press and menu callbacks act on this bean, and rebinding
            // a recycled holder replaces them.
            val item = objects!![position]
            holder.itemView.setOnLongClickListener { v ->
                mListWindowFactory?.show(holder.ItemView, holder.ItemView.width / 2, holder.ItemView.height)
                // Set anew on every long press, replacing the previous listener so the menu always
                // acts on the row just pressed.
                mListWindowFactory?.setOnItemSelectListener(object : CarMenuPop.OnItemSelectListener {
                    override fun onSelect(id: Int) {
                        // Menu id 1 opens AddNewCarActivity in edit mode with the bean; any other
                        // id asks for confirmation and then deletes.
                        if (id == 1) {
                            val intent = Intent(this@CarManagerActivity, AddNewCarActivity::class.java)
                            intent.putExtra("isEdit", true)
                            intent.putExtra("data", item)
                            startActivity(intent)

                        } else {
                            mConfirmDialog?.setOnSureClickListener(object : ConfirmDialog.OnSureClickListener {
                                override fun onSure() {
                                    deleteCar(item)
                                }
                            })
                            mConfirmDialog?.show(supportFragmentManager, "确认", "确认删除该车辆吗？")
                        }
                    }
                })
                // Returning true consumes the long press, so the click listener does not also run
                // when the finger lifts.
                true
            }

            // The position is the one captured at bind time and indexes objects, which is the same
            // list as mCarList. For example, tapping row 2 uses mCarList[2].
            holder.itemView.setOnClickListener {
                if (!mIsSet) {
                    onBackData(objects!![position])
                } else {
                    setDefaultCar(position)
                }
            }
            // Example with cId "17": the row whose id is 17 hides isSelect and is kept in
            // selectView, and every other row shows it.
            if (!TextUtils.isEmpty(cId)) {
                if (cId == item.id.toString()) {
                    holder.isSelect.visibility = View.GONE
                    selectView = holder.ItemView
                } else {
                    holder.isSelect.visibility = View.VISIBLE
                }
            }

            holder.setData(objects!![position])
        }

        inner class ThisViewHolder(internal var ItemView: View) : RecyclerView.ViewHolder(ItemView) {
            val v_bg: View = ItemView.findViewById<View>(R.id.v_bg)
            val v_on_default: View = ItemView.findViewById<View>(R.id.v_on_default)
            val imgCarIcon_1: ImageView = ItemView.findViewById(R.id.imgCarIcon_1)
            val txCarBrand: TextView = ItemView.findViewById(R.id.txCarBrand)
            val txCarFrom: TextView = ItemView.findViewById(R.id.txCarFrom)
            val txCarPlate: TextView = ItemView.findViewById(R.id.txCarPlate)
            val isSelect: View = ItemView.findViewById(R.id.isSelect)

            fun setData(bean: CarListBean) {
                // When car_name is null the plate text is not assigned on this bind.
                if (bean.car_name != null) {
                    txCarPlate.text = bean.car_name + ""
                }
                txCarBrand.text = bean.series_name + ""
                txCarFrom.text = bean.form_name
                // The icon URL is the server prefix plus the brand id plus ".png"; for brand_id 5
                // it ends in "5.png". The placeholder shows until the image loads.
                Glide.with(context).load(ApiService.CAR_IMAGE_SERVER + bean.brand_id + ".png").placeholder(R.drawable.car_default_none).into(imgCarIcon_1)
                // Flag 1 gives the default styling and records the bean in mCurentDefault; any
                // other value gives the plain styling.
                if (bean.is_selected == 1) {
                    v_on_default.visibility = View.VISIBLE
                    mCurentDefault = bean
                    v_bg.setBackgroundResource(R.drawable.shape_round_car_bg)
                    txCarPlate.setBackgroundResource(R.drawable.shape_car_num_on_5dp)
                } else {
                    v_on_default.visibility = View.GONE
                    v_bg.setBackgroundResource(R.drawable.shape_round_car_no_bg)
                    txCarPlate.setBackgroundResource(R.drawable.shape_car_num_no_5dp)
                }
            }
        }
    }


    // The request is bound to the activity lifecycle. Both branches call isHaveData, so the empty
    // or list state is updated even when the fetch fails.
    private fun getCarList() {
        mOilWearModelApi.getCarList(bindToLifecycle(), {
            success { carList ->
                if (carList.isNotEmpty()) {
                    // Only the first car is checked, so cId changes here only when the server
                    // lists the default car first.
                    if (carList[0].is_selected == 1) {
                        cId = carList[0].id.toString()
                    }
                }
                mCarList = carList as ArrayList<CarListBean>?
                mCarLisAdapter.setData(mCarList!!)
                mCarLisAdapter.notifyDataSetChanged()
                isHaveData()
            }
            fail {
                Msg.showToast(it)
                isHaveData()
            }
        })
    }

    // A successful delete reloads the whole list, so the removed row disappears and the default
    // markers come from the server again; a failure only shows the message.
    private fun deleteCar(car: CarListBean) {
        val id = car.id.toString()
        mOilWearModelApi.deleteCar(id, bindToLifecycle()) {
            success {
                Msg.showToast("删除成功")
                getCarList()
            }
            fail {
                Msg.showToast(it)
            }
        }
    }

    // The result is applied locally without refetching: the old default's flag is cleared, the
    // tapped car is flagged, and the list is redrawn. This needs mCarList to be loaded and
    // position to still match it.
    fun setDefaultCar(position: Int) {
        val car_id = mCarList!![position].id.toString()
        mOilWearModelApi.setDefaultCar(car_id, bindToLifecycle()) {
            success {

                mCurentDefault?.is_selected = 0
                mCarList!![position].is_selected = 1
                mCarLisAdapter.notifyDataSetChanged()

                // Id, name and form are stored, so cId and any later launch read the new default
                // car.
                SPUtils.getInstance().put(Utils.SAVE_CAR_ID, mCarList!![position].id.toString())
                SPUtils.getInstance().put(Utils.SAVE_CAR_NAME, mCarList!![position].car_name.toString())
                SPUtils.getInstance().put(Utils.SAVE_CAR_FORM, mCarList!![position].form_name.toString())

                if (!isUser) {
                    val intent = Intent()
                    // The id is put with its own type here, while onBackData puts it as a String,
                    // so a caller reading "id" gets a different type depending on the path.
                    intent.putExtra("id", mCarList!![position].id)
                    intent.putExtra("name", mCarList!![position].car_name)
                    intent.putExtra("form", mCarList!![position].form_name)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                // cId is re-read from the value just saved so later binds mark the newly chosen
                // car.
                cId = SPUtils.getInstance().getString(Utils.SAVE_CAR_ID)
            }
        }
    }

    // A null list (no successful fetch yet) shows the list area. An empty list shows noDtaView.
    // Only a non-empty list shows the header's add button.
    fun isHaveData() {
        if (mCarList == null) {
            noDtaView.visibility = View.INVISIBLE
            mRecyclerView.visibility = View.VISIBLE
            tx_right.invisible()
        } else {
            if (mCarList!!.size <= 0) {
                noDtaView.visibility = View.VISIBLE
                mRecyclerView.visibility = View.INVISIBLE
                tx_right.invisible()
            } else {
                noDtaView.visibility = View.INVISIBLE
                mRecyclerView.visibility = View.VISIBLE
                tx_right.visible()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getCarList()
    }

    // The id is sent as a string along with name and form, then the screen closes with RESULT_OK.
    private fun onBackData(data: CarListBean) {
        val intent = Intent()
        intent.putExtra("id", data.id.toString())
        intent.putExtra("name", data.car_name)
        intent.putExtra("form", data.form_name)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
