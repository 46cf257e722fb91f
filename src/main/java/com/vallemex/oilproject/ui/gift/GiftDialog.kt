/*
 * Shows gift cards in a closable three-column grid and hands the tapped card to a callback.
 * Callers call setData first, then show with a callback. The adapter holds the same mData list, so
 * show refreshes it once the dialog is open.
 */
package com.vallemex.oilproject.ui.gift

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.GiftCardBean
import com.vallemex.oilproject.view.BaseDialog

class GiftDialog(context: Context) : BaseDialog(context) {

    private lateinit var recycler_view: RecyclerView

    private lateinit var mAdapter: GiftAdapter

    override fun initView(view: View) {
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }
        recycler_view = view.findViewById(R.id.recycler_view)
        mAdapter = GiftAdapter(mData)
        recycler_view.setHasFixedSize(true)
        recycler_view.layoutManager = GridLayoutManager(mContext, 3)
        recycler_view.adapter = mAdapter
        // Index i points into mData. The callback gets that card, then the dialog closes.
        mAdapter.setOnItemClickListener { _, _, i ->
            mOnSelectListener?.invoke(mData[i])
            this.dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_gift
    }

    private val mData: MutableList<GiftCardBean> = ArrayList()

    private var mOnSelectListener: ((GiftCardBean) -> Unit)? = null

    /**
     * Refills the existing list instead of replacing it, so the adapter still sees the same
     * object.
     */
    fun setData(list: List<GiftCardBean>) {
        mData.clear()
        mData.addAll(list)
    }

    /**
     * The listener is stored once the dialog is open.
     */
    fun show(onSelectListener: (GiftCardBean) -> Unit) {
        this.show()
        mAdapter.notifyDataSetChanged()
        this.mOnSelectListener = onSelectListener
    }

}
