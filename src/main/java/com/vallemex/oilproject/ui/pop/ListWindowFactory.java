/*
 * Popup that shows a list of PopBindText entries and reports the one tapped. The constructor fixes
 * the window size, given in dp or in pixels. initOtherView sets up the RecyclerView with the inner
 * adapter, which reads from the shared mListData. Each show variant replaces the contents of
 * mListData, refreshes the adapter and opens the window: below the anchor, at an offset from it,
 * at the anchor's bottom edge, or at the screen bottom with centred text. Tapping a row passes its
 * entry to the listener, if one is set, and closes the popup.
 */
package com.vallemex.oilproject.ui.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallemex.oilproject.R;
import com.vallemex.oilproject.base.BasePopWindowFactory;

import java.util.ArrayList;

public class ListWindowFactory extends BasePopWindowFactory {

    /**
     * One row holds an id, a name and a target class. The adapter only displays name; the whole
     * object goes to the listener unchanged.
     */
    public static class PopBindText {
        public String id;
        public String name;
        public Class<?> target;
    }

    public interface OnItemSelectListener {
        void onSelect(PopBindText t);
    }


    public OnItemSelectListener mOnItemSelectListener;

    RecyclerView mRecyclerView;
    ThisAdapter mThisAdapter;
    /**
     * Only the bottom-anchored show sets this, and nothing resets it, so once that show is used
     * every later show also centres the text.
     */
    boolean isCenter = false;
    ArrayList<PopBindText> mListData = new ArrayList<>();

    public ListWindowFactory(int w, int h, boolean isDp, Context mContext) {
        this.mContext = mContext;
        // With isDp true, w and h are converted through dip2px; otherwise they are used as pixels.
        if (isDp) {
            this.width = dip2px(this.mContext, w);
            this.height = dip2px(this.mContext, h);
        } else {
            this.width = w;
            this.height = h;
        }

    }

    @Override
    public void setPopBackground() {
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setPopSize(int w, int h) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dip2px(mContext, w), dip2px(mContext, h));
        popupView.setLayoutParams(params);
    }


    public void show(ArrayList<PopBindText> texList, View targetView) {
        // The given list is copied into mListData rather than replacing it, so the adapter keeps
        // reading the same list object.
        mListData.clear();
        mListData.addAll(texList);
        mThisAdapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(targetView, 0, 0);
    }

    public void showLcation(ArrayList<PopBindText> texList, View targetView) {
        mListData.clear();
        mListData.addAll(texList);
        mThisAdapter.notifyDataSetChanged();
        // getLocationOnScreen gives the anchor's top-left corner. Adding the anchor's height puts
        // the popup's top at the anchor's bottom edge, and gravity 0 applies no gravity
        // adjustment.
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        popupWindow.showAtLocation(targetView, 0, x, y + targetView.getHeight());
    }

    public void show(ArrayList<PopBindText> texList, View targetView, int leftPadding, int hieght) {
        mListData.clear();
        mListData.addAll(texList);
        mThisAdapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(targetView, leftPadding, hieght);
    }

    public void show(ArrayList<PopBindText> texList) {
        isCenter = true;
        mListData.clear();
        mListData.addAll(texList);
        mThisAdapter.notifyDataSetChanged();
        // Here popupView serves only to supply a window token. Gravity.BOTTOM with zero offsets
        // places the popup at the bottom of the screen.
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
    }


    public void setOnItemSelectListener(OnItemSelectListener l) {
        this.mOnItemSelectListener = l;
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().
                getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void initOtherView() {
        mRecyclerView = (RecyclerView) popupView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mThisAdapter = new ThisAdapter();
        mRecyclerView.setAdapter(mThisAdapter);
    }

    class ThisAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ListWindowFactory.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_text_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.txText.setText(mListData.get(position).name);
            // The divider is hidden on the last row only; for example, with three entries,
            // position 2 gives 3 == size.
            if (position + 1 == mListData.size())
                holder.line.setVisibility(View.GONE);
            else
                holder.line.setVisibility(View.VISIBLE);
            // Gravity is only ever set to centre and never set back, so a recycled row keeps
            // centred text once isCenter is true.
            if (isCenter) holder.txText.setGravity(Gravity.CENTER);
            holder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemSelectListener != null)
                        mOnItemSelectListener.onSelect(mListData.get(position));
                    popupWindow.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows mListData directly, so it stays zero until a show call fills
            // the list.
            return mListData.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View mItemView, line;
        TextView txText;

        public ViewHolder(View itemView) {
            super(itemView);
            txText = (TextView) itemView.findViewById(R.id.txText);
            line = itemView.findViewById(R.id.line);
            mItemView = itemView;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_list_window_layout;
    }

    @Override
    protected void setPopAnimation() {

    }
}
