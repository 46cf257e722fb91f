/*
 * Lets the user place up to four gift cards into slots and submit them to be merged into one.
 * mData holds the card list, reloaded from the server on each resume. A card's is_checked flag
 * marks that it sits in a slot, while mSelectData and mGiftView hold each slot's card and view by
 * the same index. Slots are filled by tapping one, which opens a picker of free cards, or by the
 * add button, which fills them automatically. The clear button empties them, and compose sends the
 * chosen ids, shows a result dialog, then clears the slots and reloads.
 */
package com.vallemex.oilproject.ui.gift

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.entity.GiftCardBean
import com.vallemex.oilproject.network.WebUrlConstant
import com.vallemex.oilproject.network.api.GiftVoucherModelApi
import com.vallemex.oilproject.ui.message.WebActivity
import com.vallemex.oilproject.view.GiftCardView
import com.vallemex.oilproject.view.TitleView
import java.util.Random

class GiftActivity : BaseFragmentActivity() {

    private val mApi by lazy { GiftVoucherModelApi() }
    /**
     * Full card list from the last load; a card with is_checked true is in a slot and is kept out
     * of the picker and auto-fill.
     */
    private val mData: MutableList<GiftCardBean> = mutableListOf()
    private val mGiftDialog = GiftDialog(this)
    /**
     * Slot contents by index, matching mGiftView and the click tags set in initView; null marks an
     * empty slot.
     */
    private val mSelectData = arrayOfNulls<GiftCardBean?>(4)
    private val mGiftView = arrayOfNulls<GiftCardView?>(4)

    override fun initView() {
        findViewById<TitleView>(R.id.title_view).setRightTextColor(Color.parseColor("#FF414352"))
        // Each child of rl_add_gift is one slot: its index is stored as its tag, and its first
        // child is taken as that slot's GiftCardView.
        for (i in 0 until findViewById<RelativeLayout>(R.id.rl_add_gift).childCount) {
            findViewById<RelativeLayout>(R.id.rl_add_gift).getChildAt(i).tag = i
            val viewGroup = findViewById<RelativeLayout>(R.id.rl_add_gift).getChildAt(i) as RelativeLayout
            mGiftView[i] = viewGroup.getChildAt(0) as GiftCardView
            findViewById<RelativeLayout>(R.id.rl_add_gift).getChildAt(i).setOnClickListener {
                val tag = it.tag as Int
                // The picker offers only unchecked cards, so a card already in another slot can't
                // be picked twice.
                val dataScope = mutableListOf<GiftCardBean>()
                for (item in mData) {
                    if (!item.is_checked) {
                        dataScope.add(item)
                    }
                }
                mGiftDialog.setData(dataScope)
                mGiftDialog.show { gift ->
                    mSelectData[tag]?.is_checked = false
                    gift.is_checked = true
                    mSelectData[tag] = gift
                    mGiftView[tag]?.visibility = View.VISIBLE
                    mGiftView[tag]?.setData(gift)
                }
            }
        }
        findViewById<TitleView>(R.id.title_view).setOnClickRightListener { _ ->
            mApi.couponmergerule(bindToLifecycle(), {
                success {
                    WebActivity.intentToThis(this@GiftActivity, "合成规则", it)
                    LogUtils.e(it)
                }
            })
        }
        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            cleanCard()
            // num is 1 to 3, but the check is size <= num, so auto-fill tries to place num + 1
            // cards: num 1 lets size 0 and 1 through, giving 2 cards, and num 3 gives up to 4. It
            // places fewer if free cards run out.
            val num = 1 + Random().nextInt(3)
            var size = 0
            for (item in mData) {
                if (!item.is_checked && size <= num) {
                    for (i in mSelectData.indices) {
                        // Each card goes into the first empty slot; once all four are full, no
                        // slot is found and size stops rising.
                        if (mSelectData[i] == null) {
                            mSelectData[i] = item
                            item.is_checked = true
                            mGiftView[i]?.visibility = View.VISIBLE
                            mGiftView[i]?.setData(item)
                            size++
                            break
                        }
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            cleanCard()
        }
        findViewById<ImageView>(R.id.iv_compose).setOnClickListener {
            var size = 0
            var ids = ""
            for (gift in mSelectData) {
                if (gift != null) {
                    size++
                    ids += (gift.coupon_to_user_id).toString() + ","
                }
            }
            // At least two cards are needed; with none or one selected, only the warning toast
            // appears.
            if (size > 1) {
                ids = ids.substring(0, ids.length - 1)
                mApi.couponmerge(ids, bindToLifecycle(), {
                    success {
                        // Only code "success" counts as merged; the star count then picks which
                        // result dialog is shown.
                        if (it.code == "success") {
                            if (it.star_count < 3) {//福气
                                SyntheticBlessingDialog(this@GiftActivity).show(it)
                            } else {
                                SyntheticCouponsDialog(this@GiftActivity).show(it)
                            }
                            // The slots are emptied and the list reloaded, so the new list
                            // replaces the cards that were merged.
                            cleanCard()
                            getData()
                        } else {
                            val msg: CharSequence = "合成失败"
                            if (msg.isNotEmpty()) {
                                // The toast sits offset 80 from the bottom.
                                ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                                ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = msg
                            }
                        }
                    }
                })
            } else {
                val msg: CharSequence = "必须要两张或者两张以上才可以合成"
                if (msg.isNotEmpty()) {
                    ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                    ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = msg
                }
            }
        }
        CourseHelper.showCourseDialog(this, "merge", WebUrlConstant.MERGE_COURSE_URL)
    }

    /**
     * Unchecks every slotted card so it returns to the picker and auto-fill, empties its slot and
     * hides its view.
     */
    private fun cleanCard() {
        for (i in mSelectData.indices) {
            mSelectData[i]?.is_checked = false
            mSelectData[i] = null
            mGiftView[i]?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first, so mData is refilled each time the screen
        // comes back.
        getData()
    }

    private fun getData() {
        // mData is cleared and refilled, so card objects from the earlier load are no longer in
        // the list.
        mApi.my_conponmodel4s(bindToLifecycle(), { success { mData.clear();mData.addAll(it)
            // Cards still in a slot take their fresh copies there and stay checked, so a reload
            // offers none of them again.
            for (i in mSelectData.indices) {
                val fresh = mData.find { gift -> gift.coupon_to_user_id == mSelectData[i]?.coupon_to_user_id } ?: continue
                fresh.is_checked = true
                mSelectData[i] = fresh
            }
        } })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gift
    }

}
