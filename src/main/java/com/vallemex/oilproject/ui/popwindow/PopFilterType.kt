/*
 * Builds a dropdown popup that lists one sort option per OrderByModeEnum value and highlights the
 * option matching the sort id saved in preferences. A tap reports that option's id and label
 * through CallBack and closes the popup. initOtherView must have found list_pop before list()
 * runs, because list() dereferences it with !!, and setOnItem must be called before the first tap.
 */
package com.vallemex.oilproject.ui.popwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BasePopWindowFactory
import com.vallemex.oilproject.constant.Constant
import com.vallemex.oilproject.constant.OrderByModeEnum
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.ui.pop.PopFilterTypeAdapter

class PopFilterType(private val context: Context) : BasePopWindowFactory() {
    private var list_pop: RecyclerView? = null
    private var sAdapter: PopFilterTypeAdapter? = null
    interface CallBack {
        fun onItemClickedID(id: String,name:String)
    }
    private var list: ArrayList<Map<String, Any>>? = null
    /**
     * A tap before setOnItem throws UninitializedPropertyAccessException, since this is lateinit.
     */
    internal lateinit var cBack: CallBack

    fun setOnItem(cBack: CallBack) {
        this.cBack = cBack
    }

    //展示自定义的popWindow
    //show the custom popWindow
    fun show(view: View,width:Int) {
        // Drops the popup 10dp below the anchor view, then builds its contents. The rows are
        // rebuilt on every show.
        popupWindow.showAsDropDown(view, 0, ConvertUtils.dp2px(10f))
        list()
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_oil_type
    }
    //拥有的背景色
    override fun setPopBackground() {
        // The ARGB value 0x8f000000 is black with alpha 0x8f, which gives a translucent dim.
        // toInt() is needed because the literal is too large for a signed Int and so is typed as
        // Long.
        popupWindow.setBackgroundDrawable(ColorDrawable(0x8f000000.toInt()))
    }

    //宽度
    override fun initWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    //动画（可选）
    override fun setPopAnimation() {
    }

    //设置菜单
    //set menu view
    override fun initOtherView() {
        list_pop = popupView.findViewById(R.id.list_pop)
    }

    fun list() {
        list = ArrayList()
        for (obme in OrderByModeEnum.values()) {
            val map = HashMap<String, Any>()
            // Every mode other than PRICE gets the distance label, so each enum value yields
            // exactly one row.
            if (obme.mode == OrderByModeEnum.PRICE.mode) {
                map["names"] = "价格最低 "
            } else {
                map["names"] = "距离最近 "
            }
            // The mode is stored as given and later read back through toString.
            map["ids"] = obme.mode
            list?.add(map)
        }
        list_pop!!.setBackgroundColor(Color.WHITE)
        list_pop!!.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        sAdapter = PopFilterTypeAdapter(list)
        // The saved sort id is translated through Constant.SITE_SORTMODE. If no mapping exists,
        // setDefSelect is skipped and every row keeps the plain colour.
        var sortId = SPUtils.getInstance().getString(SPConstant.LAST_SITE_SORT_ID)
        var sortMode = Constant.SITE_SORTMODE[sortId]
        if (sortMode != null) {
            sAdapter!!.setDefSelect(sortMode)
        }

        list_pop!!.adapter = sAdapter
        list_pop!!.layoutManager = LinearLayoutManager(context)
        sAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                // Records the tapped id in the adapter. The next show builds a new adapter from
                // the saved preference rather than from this value.
                sAdapter?.setDefSelect(list!![i]["ids"].toString())
                cBack.onItemClickedID(list!![i]["ids"].toString(), list!![i]["names"].toString())
                popupWindow.dismiss()
            }
        })
    }


}
