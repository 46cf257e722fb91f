/*
 * Binds one collected station to a list row: name, price, distance, address, star rating and up to
 * two platform activity tags. It also registers the navigation button, so that taps on it reach
 * the activity's child-click listener.
 */
package com.vallemex.oilproject.ui.collect

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.idlestar.ratingstar.RatingStarView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.StationBean

class CollectAdapter(list:List<StationBean>):
    BaseQuickAdapter<StationBean, BaseViewHolder>(R.layout.item_oil_station_layout,list){
    override fun convert(helper: BaseViewHolder, item: StationBean) {
        helper?.getView<TextView>(R.id.title)?.text = item.name
        helper?.getView<TextView>(R.id.tv_price)?.text = item.price
        // pointdistance is in km; this is the same distance in whole metres, truncated, e.g.
        // 0.8567 gives 856 and 1.2 gives 1200.
        val dis = (item.pointdistance * 1000).toInt()
        // From 1000 m up the km value is shown as stored, so 1.2 reads 1.2km; below that, 856
        // reads 856m.
        if (dis >= 1000){
            helper?.getView<TextView>(R.id.tv_distance)?.text = "距您约${item.pointdistance}km"
        }else{
            helper?.getView<TextView>(R.id.tv_distance)?.text = "距您约${dis}m"
        }
        // Rows are recycled, so every branch sets both tags' visibility explicitly to avoid
        // showing a previous station's tags. Only the first two activities are shown and any
        // further ones are ignored.
        if(item.platform_activity!=null&&item.platform_activity.isNotEmpty()){
            val tvAct1=helper.getView<TextView>(R.id.tv_act1)
            val tvAct2=helper.getView<TextView>(R.id.tv_act2)
                if(item.platform_activity.size>0){//0,1,2条时的分别处理
                    tvAct1.visibility= View.VISIBLE
                    tvAct1.text=item.platform_activity[0].display_text
                }else{
                    tvAct1.visibility=View.INVISIBLE
                }
                if(item.platform_activity.size>1){
                    tvAct2.visibility= View.VISIBLE
                    tvAct2.text=item.platform_activity[1].display_text
                }else{
                    tvAct2.visibility=View.INVISIBLE
                }
        }else{
            helper.getView<TextView>(R.id.tv_act1).visibility=View.INVISIBLE
            helper.getView<TextView>(R.id.tv_act2).visibility=View.INVISIBLE
        }
        helper?.getView<TextView>(R.id.tv_loc)?.text = item.address
        // site_star is converted to a float for the star view.
        helper.getView<RatingStarView>(R.id.rating_star).rating = item.site_star.toFloat()
        helper?.addOnClickListener(R.id.tv_oil_nav)
    }
}
