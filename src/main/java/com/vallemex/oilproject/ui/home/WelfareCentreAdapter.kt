/*
 * Binds each WelfareCentreBean to an item_welfare_centre row: title, a date range joined from
 * start and end times, an image loaded with displayImage, and an expiry label.
 */
package com.vallemex.oilproject.ui.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.WelfareCentreBean
import com.vallemex.oilproject.util.displayImage

class WelfareCentreAdapter(data: List<WelfareCentreBean>?) : BaseQuickAdapter<WelfareCentreBean, BaseViewHolder>(R.layout.item_welfare_centre, data) {
    override fun convert(helper: BaseViewHolder, item: WelfareCentreBean) {
        helper.setText(R.id.tv_title,"${item.title}")
                .setText(R.id.tv_welfare_date,item.start_time+" - "+item.end_time)
        val img = helper.getView<ImageView>(R.id.iv_welfare)
        img.displayImage(item.image)
        // Any nonzero value shows the label; both branches set visibility because rows are reused.
        if (item.is_out_of_time==0){
            helper.setVisible(R.id.tv_time_out,false)
        }else{
            helper.setVisible(R.id.tv_time_out,true)
        }
    }
}
