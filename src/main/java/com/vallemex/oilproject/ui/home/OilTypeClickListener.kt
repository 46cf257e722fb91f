/*
 * Shows the oil type popup under the select row and keeps the row's arrow icon in step with it.
 * The arrow shows the up icon while the list is open. Once an item is picked, the activity stores
 * the chosen name and id and the icon returns to normal.
 */
package com.vallemex.oilproject.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.vallemex.oilproject.R
import com.umeng.analytics.MobclickAgent

internal class OilTypeClickListener(val activity: HomeActivity) : View.OnClickListener {

    override fun onClick(v: View?) {

        activity.clickInitInfo()
        var mPopupWindowTicketType = PopOilType(activity)
        mPopupWindowTicketType.init(activity)
        mPopupWindowTicketType.setOnItem(object : PopOilType.CallBack {
            override fun onItemClickedID(id: String?, name: String?) {
                activity.selectOilName(name, id)
                activity.findViewById<ImageView>(R.id.iv_select_oil).setImageResource(R.mipmap.icon_zk_nor)
            }
        })
        // The popup is anchored to the row and takes the row's width, which is zero if the row has
        // not been laid out yet.
        mPopupWindowTicketType.show(activity.findViewById<LinearLayout>(R.id.ll_select_oil), activity.findViewById<LinearLayout>(R.id.ll_select_oil).width)
        activity.findViewById<ImageView>(R.id.iv_select_oil).setImageResource(R.mipmap.icon_zk_nor_up)

        MobclickAgent.onEvent(activity, "25")
    }
}
