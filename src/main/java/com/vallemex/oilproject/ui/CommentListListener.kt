/*
 * Feeds the paged comment list of OilStationDetailActivity from the callbacks of a list request.
 * Success appends the page to the activity's comments, refreshes commentLayoutAdapter and advances
 * pageNumber. The hasMore, noMore and fail callbacks set the activity's hasMore flag and tell the
 * adapter that load-more completed, ended or failed. Each of the four callbacks clears isLoad.
 * When no comment has been loaded, noMore hides the list and, on the comment tab, shows the
 * empty-comment view.
 */
package com.vallemex.oilproject.ui

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.CommentBean
import com.vallemex.oilproject.network.NetworkListListener

/**
 * Updates the comment list and its empty-state views for each page loaded.
 */
class CommentListListener(private val activity: OilStationDetailActivity) : Function1<NetworkListListener<List<CommentBean>>, Unit> {

    override fun invoke(listener: NetworkListListener<List<CommentBean>>) {
        listener.success { result ->
            activity.run {
                findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.container_no_comment).visibility = View.GONE
                findViewById<LinearLayout>(R.id.container_no_order).visibility = View.GONE
                // When comments is null the page is not kept, but pageNumber still advances, so
                // the next request asks for the following page.
                comments?.addAll(result)
                commentLayoutAdapter.notifyDataSetChanged()
                pageNumber++
                if (isLoad) {
                    isLoad = false
                }
            }
        }
        listener.hasMore {
            activity.run {
                findViewById<LinearLayout>(R.id.container_no_comment).visibility = View.GONE
                findViewById<LinearLayout>(R.id.container_no_order).visibility = View.GONE
                hasMore = true
                if (isLoad) {
                    isLoad = false
                }
                findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
                // loadMoreComplete lets the adapter offer another load-more. The !! throws if the
                // adapter is null.
                commentLayoutAdapter!!.loadMoreComplete()
                Log.e("test", "hasMore")
            }
        }
        listener.noMore {
            activity.run {
                hasMore = false
                if (isLoad) {
                    isLoad = false
                }
                Log.e("test", "noMore")
                commentLayoutAdapter!!.loadMoreEnd()
                // no comments at all: show the empty state instead of the list
                if (comments == null || comments!!.isEmpty() || comments!!.size == 0) {
                    findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
                    // Off the comment tab, only the list is hidden and neither empty view is
                    // shown.
                    if (isCommentTap) {
                        findViewById<LinearLayout>(R.id.container_no_comment).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.container_no_order).visibility = View.GONE
                    }
                }
            }
        }
        listener.fail {
            activity.run {
                findViewById<LinearLayout>(R.id.container_no_comment).visibility = View.GONE
                findViewById<LinearLayout>(R.id.container_no_order).visibility = View.GONE
                hasMore = false
                if (isLoad) {
                    isLoad = false
                }
                Log.e("test", "fail")
                // Unlike the other callbacks, this one uses ?., so a null adapter just skips the
                // fail state.
                commentLayoutAdapter?.loadMoreFail()
            }

        }
    }
}
